/*
 * Shows a cursor of note rows as list items, building a fresh row view whose layout and content
 * depend on the row's "number" column. The constructor reads display settings once from default
 * shared preferences: a text size, a font and a "glav_vision" flag that picks one of two layout
 * sets. It also reads the screen size. getView moves the shared cursor to the requested position
 * and fills type 10 rows with plain text, type 20 with styled text rebuilt from a Bundle stored
 * through MainBase, type 30 with text and an image file, type 40 with a named drawable, and type
 * 50 with a header. Any other type gets a default row. The cursor belongs to the caller and is
 * never closed here.
 */
package com.dorsarex.way.milky.blognoter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

public class AdapterProject extends BaseAdapter {
    private static final String TAG ="AAA";
    private Context context;
    private LayoutInflater inflater;
    public int numer = 0;
    private Cursor cursor;
    private RelativeLayout pageLayout;
    private MainBase dbHelper;
    SharedPreferences prefs;
    Typeface textTypeface;
    int height;
    int width;
    Typeface woodTypeface;
    /**
     * Base text size from "opa_key" (default 20). Titles use it as is, plain descriptions use it
     * minus 6, and type 40 derives pixel sizes from it.
     */
    int xSize = 0;
    /**
     * "std" selects the layouts with the extra trailing digit (row_pro101, row_pro202, row_pro302,
     * row_bravo_raz2, row_bravo_zag2). Any other value selects the other set.
     */
    String vision = "std";


    public AdapterProject(Context context, Cursor cursor) {
        this.context = context;
        this.cursor=cursor;
        inflater = LayoutInflater.from(context);
        // Used only for the number label of the default row type.
        woodTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/wood.ttf");
        dbHelper = new MainBase(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        xSize=prefs.getInt("opa_key",20);
        // "normal" maps to the system monospace face. Any other value is taken as a file name
        // under assets/fonts with ".ttf" appended, so the default "casandr" loads
        // fonts/casandr.ttf, and the value must match an existing asset.
        String fotofont = prefs.getString(this.context.getString(R.string.custom_icon_key3), "casandr");
        if (fotofont.equals("normal")) {
            textTypeface =Typeface.MONOSPACE;
        }
        else {
            textTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fotofont + ".ttf");
        }
        // Screen pixels are captured once here and used to size type 30 images, so later size
        // changes are not seen until the adapter is rebuilt.
        DisplayMetrics display = this.context.getResources().getDisplayMetrics();
        height = display.heightPixels;
        width = display.widthPixels;
        vision = prefs.getString("glav_vision","std");
        Log.i(TAG,"Переменная "+vision);
    }

    public int getCount() {
        Log.i(TAG,"Count :"+cursor.getCount() );
        return cursor.getCount();
    }

    /**
     * Returns the position itself, not row data; the row's database id comes from getItemId.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        // Moves the same cursor that getView reads, so code using the cursor after this call must
        // seek again. Returning "_id" is what lets list click handlers receive the database id.
        cursor.moveToPosition(position);
        return cursor.getLong(cursor.getColumnIndex("_id"));
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // Every branch below reads columns at this position, so the move has to come first; the
        // "number" value must be non-null for the comparisons.
        cursor.moveToPosition(position);
        String oper = cursor.getString(cursor.getColumnIndex("number"));

        if (oper.equals("10"))
        {   if (vision .equals("std")) {
            // convertView is ignored and inflation has no parent, so each call creates a new view
            // and the last one is also kept in pageLayout.
            pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_pro101, null);
        }
        else {
            pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_pro10, null);
        }

            TextView Sname =(TextView) pageLayout.findViewById(R.id.textView9);
            TextView Snames =(TextView) pageLayout.findViewById(R.id.textView31);
            TextView Sdesc =(TextView) pageLayout.findViewById(R.id.textView30);
            Sname.setTypeface(textTypeface);
            Snames.setTypeface(textTypeface);
            Sname.setTextSize(xSize);
            Snames.setTextSize(xSize);
            // Descriptions are 6 units smaller than titles: the default 20 gives 14.
            Sdesc.setTextSize(xSize-6);
            Sname.setText(cursor.getString(cursor.getColumnIndex("name")));
            Snames.setText(cursor.getString(cursor.getColumnIndex("name")));
            Sdesc.setText(cursor.getString(cursor.getColumnIndex("fulldescription")));



        }
        else if (oper.equals("20"))
        { if (vision .equals("std")) {
            pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_pro202, null);
        }
        else {
            pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_pro20, null);
        }
            TextView Sname =(TextView) pageLayout.findViewById(R.id.textView9);
            TextView Snames =(TextView) pageLayout.findViewById(R.id.textView31);
            TextView Sdesc =(TextView) pageLayout.findViewById(R.id.textView30);
            Sname.setTypeface(textTypeface);
            Snames.setTypeface(textTypeface);
            Sname.setTextSize(xSize);
            Snames.setTextSize(xSize);
            Sname.setText(cursor.getString(cursor.getColumnIndex("name")));
            Snames.setText(cursor.getString(cursor.getColumnIndex("name")));

            // the styled text is stored as a parcelled Bundle in a separate table
            String num = cursor.getString(cursor.getColumnIndexOrThrow("fulldescription"));

            // For type 20 rows the description column holds a key into the bundle table rather
            // than the text itself.
            Cursor cursor2 = dbHelper.getBundle(num);

            byte[] byteArray = cursor2.getBlob(cursor2.getColumnIndex("bundle"));
            Parcel parcel = Parcel.obtain();
            // The raw bytes are copied into the parcel, and the read position must be reset to 0
            // before reading, otherwise reading would start after the data.
            parcel.unmarshall(byteArray, 0, byteArray.length);
            parcel.setDataPosition(0);
            Bundle bundle = Bundle.CREATOR
                    .createFromParcel(parcel);

            // getCharSequence keeps the spans saved under "spanter", so the styling survives.
            Sdesc.setText(bundle.getCharSequence("spanter"));
            parcel.recycle();
 // Only this lookup cursor is closed; the adapter's main cursor stays open for later rows.
 cursor2.close();

        }
        else if (oper.equals("30"))
        {   if (vision .equals("std")) {
            pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_pro302, null);
        }
        else {
            pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_pro30, null);
        }

            TextView Sname =(TextView) pageLayout.findViewById(R.id.textView9);
            TextView Snames =(TextView) pageLayout.findViewById(R.id.textView31);
            TextView Sdesc =(TextView) pageLayout.findViewById(R.id.textView30);
            RoundRectCornerImageView Simg =(RoundRectCornerImageView) pageLayout.findViewById(R.id.imageView137);
            Sname.setTypeface(textTypeface);
            Snames.setTypeface(textTypeface);
            Sname.setTextSize(xSize);
            Snames.setTextSize(xSize);

            Sname.setText(cursor.getString(cursor.getColumnIndex("name")));
            Snames.setText(cursor.getString(cursor.getColumnIndex("name")));
            String description = cursor.getString(cursor.getColumnIndex("fulldescription"));
            // "zero" marks a missing description, and the view then keeps its layout text.
            if (!description.equals("zero"))
                Sdesc.setText(description);
            String imgo  =cursor.getString(cursor.getColumnIndex("dopc"));
            // "dopc" holds an image file path. createFromPath returns null for a path it cannot
            // decode, which leaves the image empty.
            Drawable d = Drawable.createFromPath(imgo);
            Simg.setImageDrawable(d);
            ViewGroup.LayoutParams layoutParams = Simg.getLayoutParams();
            // The image takes the full screen width and a third of the height: 1080x1920 gives
            // 1080x640.
            layoutParams.width=width;
            layoutParams.height=height/3;
            Simg.setLayoutParams(layoutParams);
        }
        else if (oper.equals("40"))
        {  if (vision .equals("std")) {
            pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_bravo_raz2, null);
        }
        else {
            pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_bravo_raz, null);
        }
            ImageView Simg =(ImageView) pageLayout.findViewById(R.id.imageView25);
            String sDrawable = cursor.getString(cursor.getColumnIndex("name"));
            // The name column holds a drawable resource name. getIdentifier returns 0 when no such
            // drawable exists, and loading id 0 throws.
            int id = context.getResources().getIdentifier(sDrawable,
                    "drawable", context.getPackageName());
            Simg.setBackground(context.getResources().getDrawable(id));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Simg.getLayoutParams();
            // Sizes in pixels follow xSize with integer division: 20 gives 520 by 60, and 25 gives
            // 525 by 62.
            params.width=xSize+500;
            params.height=xSize/2+50;

            // изменяем высоту на заданное значение
        }
        else if (oper.equals("50"))
        { if (vision .equals("std")) {
            pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_bravo_zag2, null);
        }
        else {
            pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_bravo_zag, null);
        }
            // Header rows set fonts only and keep the layout's text sizes.
            TextView Sname =(TextView) pageLayout.findViewById(R.id.textView9);
            TextView Snames =(TextView) pageLayout.findViewById(R.id.textView96);
            Sname.setTypeface(textTypeface);
            Snames.setTypeface(textTypeface);

            Sname.setText(cursor.getString(cursor.getColumnIndex("name")));
            Snames.setText(cursor.getString(cursor.getColumnIndex("name")));


        }
        else {
            pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_bravo, null);
            TextView Sname =(TextView) pageLayout.findViewById(R.id.textView9);
            // The number label gets the wood font and size here but no text.
            TextView Snum =(TextView) pageLayout.findViewById(R.id.textView8);
            Sname.setTypeface(textTypeface);
            Snum.setTypeface(woodTypeface);
            Sname.setTextSize(xSize);
            Snum.setTextSize(xSize);

            Sname.setText(cursor.getString(cursor.getColumnIndex("name")));



        }
        return pageLayout;
    }
}
