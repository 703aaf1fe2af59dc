/*
 * Turns each row of a diary cursor into a list item view. The row's "number" column picks the
 * layout and how it is filled: "10" is a text entry, "20" is styled text loaded from a stored
 * Bundle, "30" is text with an image file, "40" is a drawable resource, "50" is a heading, and any
 * other value is a plain name row. The constructor reads the font, text size and layout variant
 * preferences and the screen size once, and getView reuses them for every row. getItemId and
 * getView both move the shared cursor, so each one positions it before reading. The adapter never
 * closes that cursor.
 */
package com.dorsarex.way.milky.blognoter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdapterDiary extends BaseAdapter {

    private static final String TAG = "AAA";
    public int numer = 0;
    Typeface textTypeface;

    Typeface woodTypeface;
    private Context context;
    private LayoutInflater inflater;
    SharedPreferences prefs;
    /**
     * Text size from the preference "opa_key", default 20. It also sizes type "40" images, and
     * description text uses it minus 6.
     */
    int xSize = 0;
    /**
     * "std" picks the layouts named with a trailing 2 or the 101/202/302 suffix; any other value
     * of "glav_vision" picks the plain variants.
     */
    String vision = "std";
    /**
     * Holds the view built by the latest getView call; each call overwrites it and returns it.
     */
    private RelativeLayout pageLayout;
    private Cursor cursor;
    private MainBase dbHelper;

    /**
     * Screen size in pixels, read once in the constructor; type "30" images use the full width and
     * a third of the height.
     */
    int height;
    int width;

    public AdapterDiary(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        inflater = LayoutInflater.from(context);
        woodTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/wood.ttf");
        dbHelper = new MainBase(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        xSize = prefs.getInt("opa_key", 20);
        // The font preference names an asset: "normal" selects the system monospace face,
        // otherwise fonts/<value>.ttf is loaded, so the default "casandr" loads fonts/casandr.ttf.
        String fotofont = prefs.getString(context.getString(R.string.custom_icon_key3), "casandr");
        if (fotofont.equals("normal")) {
            textTypeface = Typeface.MONOSPACE;
        } else {
            textTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fotofont + ".ttf");
        }
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        height = display.heightPixels;
        width = display.widthPixels;
        vision = prefs.getString("glav_vision", "std");
        Log.i(TAG, "Переменная " + vision);
    }

    @Override
    public int getCount() {
        Log.i(TAG, "Count :" + cursor.getCount());
        return cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not row data; row fields are read
        // through the cursor.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Moves the shared cursor; getView repositions it before reading, so the two calls may
        // interleave.
        cursor.moveToPosition(position);
        return cursor.getLong(cursor.getColumnIndex("_id"));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh layout is inflated on each call and convertView is not used, so a row's layout
        // always matches its own type.
        cursor.moveToPosition(position);
        // The "number" column selects the row type; it must not be null, because equals is called
        // on it.
        String oper = cursor.getString(cursor.getColumnIndex("number"));
        if (oper.equals("10")) {

            if(vision.equals("std")) {
                pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_dia101, null);
            } else {
                pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_dia10, null);
            }
            TextView Sname = (TextView) pageLayout.findViewById(R.id.textView9);
            TextView Snames = (TextView) pageLayout.findViewById(R.id.textView31);
            TextView Sdesc = (TextView) pageLayout.findViewById(R.id.textView30);
            TextView Sdia = (TextView) pageLayout.findViewById(R.id.dia);
            Sdia.setTypeface(textTypeface);
            Sname.setTypeface(textTypeface);
            Snames.setTypeface(textTypeface);
            Sname.setTextSize(xSize);
            Snames.setTextSize(xSize);
            // Description text is 6 smaller than the name text: with the default size 20 it is 14.
            Sdesc.setTextSize(xSize - 6);
            Sdia.setText(cursor.getString(cursor.getColumnIndex("dopg")));
            Sname.setText(cursor.getString(cursor.getColumnIndex("name")));
            Snames.setText(cursor.getString(cursor.getColumnIndex("name")));
            Sdesc.setText(cursor.getString(cursor.getColumnIndex("fulldescription")));

        } else if (oper.equals("20")) {

            if(vision.equals("std")) {
                pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_dia202, null);
            } else {
                pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_dia20, null);
            }
            TextView Sname = (TextView) pageLayout.findViewById(R.id.textView9);
            TextView Snames = (TextView) pageLayout.findViewById(R.id.textView31);
            TextView Sdesc = (TextView) pageLayout.findViewById(R.id.textView30);
            TextView Sdia = (TextView) pageLayout.findViewById(R.id.dia);


                Sdia.setTypeface(textTypeface);
                Sname.setTypeface(textTypeface);
                Snames.setTypeface(textTypeface);
                Sname.setTextSize(xSize);
                Snames.setTextSize(xSize);

                Sdia.setText(cursor.getString(cursor.getColumnIndex("dopg")));
                Sname.setText(cursor.getString(cursor.getColumnIndex("name")));
                Snames.setText(cursor.getString(cursor.getColumnIndex("name")));

                // The description column holds the key of a stored, parcelled Bundle with styled text
                String num = cursor.getString(cursor.getColumnIndexOrThrow("fulldescription"));
                Cursor cursor2 = dbHelper.getBundle(num);
                byte[] byteArray = cursor2.getBlob(cursor2.getColumnIndex("bundle"));
                Parcel parcel = Parcel.obtain();
                // The data position must be reset to 0 after unmarshall, or createFromParcel would
                // start reading at the end of the bytes just loaded.
                parcel.unmarshall(byteArray, 0, byteArray.length);
                parcel.setDataPosition(0);
                android.os.Bundle bundle = android.os.Bundle.CREATOR.createFromParcel(parcel);
                Sdesc.setText(bundle.getCharSequence("spanter"));
                // The Parcel is recycled and the lookup cursor closed only after the styled text
                // has been read out of the Bundle and set.
                parcel.recycle();
                cursor2.close();


        } else if (oper.equals("30")) {

            if(vision.equals("std")) {
                pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_dia302, null);
            } else {
                pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_dia30, null);
            }
            TextView Sname = (TextView) pageLayout.findViewById(R.id.textView9);
            TextView Snames = (TextView) pageLayout.findViewById(R.id.textView31);
            TextView Sdesc = (TextView) pageLayout.findViewById(R.id.textView30);
            RoundRectCornerImageView Simg = (RoundRectCornerImageView) pageLayout.findViewById(R.id.imageView137);
            Sname.setTypeface(textTypeface);
            Snames.setTypeface(textTypeface);
            Sname.setTextSize(xSize);
            Snames.setTextSize(xSize);
            TextView Sdia = (TextView) pageLayout.findViewById(R.id.dia);
            Sdia.setTypeface(textTypeface);

            Sdia.setText(cursor.getString(cursor.getColumnIndex("dopg")));
            Sname.setText(cursor.getString(cursor.getColumnIndex("name")));
            Snames.setText(cursor.getString(cursor.getColumnIndex("name")));
            String description = cursor.getString(cursor.getColumnIndex("fulldescription"));
            // "zero" marks an entry with no description, so the inflated layout's own text stays.
            if (!description.equals("zero")) {
                Sdesc.setText(description);
            }
            String imgo = cursor.getString(cursor.getColumnIndex("dopc"));
            // The "dopc" column holds a file path; createFromPath may return null, which leaves
            // the image view empty.
            Drawable d = Drawable.createFromPath(imgo);

            Simg.setImageDrawable(d);
            ViewGroup.LayoutParams layoutParams = Simg.getLayoutParams();
            // The image spans the screen width and a third of its height: on a 1080×1920 screen it
            // is 1080×640.
            layoutParams.width = width;
            layoutParams.height = height / 3;
            Simg.setLayoutParams(layoutParams);


        } else if (oper.equals("40")) {


            if(vision.equals("std")) {
                pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_bravo_raz2, null);
            } else {
                pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_bravo_raz, null);
            }

            ImageView Simg = (ImageView) pageLayout.findViewById(R.id.imageView25);
            int id;
            // The "name" column holds a drawable resource name, resolved to an id at run time;
            // getIdentifier gives 0 when no such drawable exists, and getDrawable rejects that id.
            String sDrawable = cursor.getString(cursor.getColumnIndex("name"));
            id = context.getResources().getIdentifier(sDrawable, "drawable", context.getPackageName());
            Simg.setBackground(context.getResources().getDrawable(id));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Simg.getLayoutParams();
            // The params object is changed in place and grows with the text size: with the default
            // 20 this gives 520 by 60 pixels (20 / 2 + 50).
            params.width = xSize + 500; //pixels
            params.height = xSize / 2 + 50; //pixels


        } else if (oper.equals("50")) {


            if(vision.equals("std")) {
                pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_bravo_zag2, null);
            } else {
                pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_bravo_zag, null);
            }


            TextView Sname = (TextView) pageLayout.findViewById(R.id.textView9);
            TextView Snames = (TextView) pageLayout.findViewById(R.id.textView96);

            Sname.setTypeface(textTypeface);
            Snames.setTypeface(textTypeface);
            Sname.setText(cursor.getString(cursor.getColumnIndex("name")));
            Snames.setText(cursor.getString(cursor.getColumnIndex("name")));


        } else {
            // Any other type, including unknown numbers, uses the one row_bravo layout whatever
            // vision holds.
            pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_bravo, null);
            TextView Sname = (TextView) pageLayout.findViewById(R.id.textView9);
            TextView Snum = (TextView) pageLayout.findViewById(R.id.textView8);


                Sname.setTypeface(textTypeface);
                // The second view gets the wood face and the text size, but no text from the
                // cursor.
                Snum.setTypeface(woodTypeface);
                Sname.setTextSize(xSize);
                Snum.setTextSize(xSize);
                Sname.setText(cursor.getString(cursor.getColumnIndex("name")));

        }
        return pageLayout;
    }
}
