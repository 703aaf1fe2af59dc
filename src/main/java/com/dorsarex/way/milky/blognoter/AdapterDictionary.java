/*
 * Builds dictionary list views from a cursor, picking each layout by the row's "number" column.
 * Types "10" and "20" are dictionary entries whose second text comes from "dopf". Before filling
 * them, getView reads the previous row's name to decide whether to show the first two letters as a
 * header. Types "30", "40", "50" and any other value are filled as in the diary rows. The
 * constructor reads the font, size, layout variant and screen size once, and each getView call
 * moves the shared cursor to the previous row and then back to its own.
 */
package com.dorsarex.way.milky.blognoter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

/**
 * Builds dictionary list rows from the cursor. A row of type "10" or "20" shows a letter header
 * when its first two letters differ from those of the row before it in the cursor.
 */
public class AdapterDictionary extends BaseAdapter {

    private static final String TAG = "AAA";
    public int numer = 0;
    Typeface textTypeface;
    Typeface woodTypeface;
    /**
     * "std" picks the layouts with a trailing 2 or the 302 suffix for types "30" to "50"; types
     * "10" and "20" have one layout each.
     */
    String vision = "std";
    /**
     * These hold the first and second letters of the row before the one being built. Both are
     * null for the first row, so it always gets a header if it is of type "10" or "20".
     */
    public String first;
    public String second;
    private Context context;
    private LayoutInflater inflater;
    SharedPreferences prefs;
    /**
     * Text size from "opa_key", default 20; it also sizes type "40" images, and description text
     * uses it minus 6.
     */
    int xSize = 0;
    /**
     * Holds the view built by the latest getView call; each call overwrites it and returns it.
     */
    private RelativeLayout pageLayout;
    private Cursor cursor;
    private MainBase dbHelper;
    int height;
    int width;

    public AdapterDictionary(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        inflater = LayoutInflater.from(context);
        woodTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/wood.ttf");
        dbHelper = new MainBase(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        xSize = prefs.getInt("opa_key", 20);
        // "normal" selects the system monospace face, otherwise fonts/<value>.ttf is loaded; the
        // default "casandr" loads fonts/casandr.ttf.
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
        // Returns the position boxed as an Integer, not row data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Moves the shared cursor; getView repositions it itself, so the order of calls does not
        // matter.
        cursor.moveToPosition(position);
        return cursor.getLong(cursor.getColumnIndex("_id"));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The letters of the row before this one decide its header, whatever order rows are built in.
        first = null;
        second = null;
        // moveToPosition(-1) returns false for the first row, so first and second stay null there.
        if (cursor.moveToPosition(position - 1)) {
            String previous = cursor.getString(cursor.getColumnIndex("name"));
            // Names must have at least two characters or substring throws
            // StringIndexOutOfBoundsException. The first letter is upper-cased and the second
            // lower-cased, so "APPLE" and "apricot" both give "A" and "p".
            first = previous.substring(0, 1).toUpperCase();
            second = previous.substring(1, 2).toLowerCase();
        }
        // The cursor must be moved back to this row before any of its columns are read.
        cursor.moveToPosition(position);

        String firstLetter;
        String secondLetter;

        String Namer = cursor.getString(cursor.getColumnIndex("name"));
        firstLetter = Namer.substring(0, 1).toUpperCase();
        // The same case rules as for the previous row, so the letter pairs compare equal
        // regardless of how the names are capitalised.
        secondLetter = Namer.substring(1, 2).toLowerCase();

        // The "number" column must not be null, because equals is called on it.
        String oper = cursor.getString(cursor.getColumnIndex("number"));
        if (oper.equals("10")) {

            pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_dic10, null);
            TextView Sname = (TextView) pageLayout.findViewById(R.id.textView9);
            TextView Snames = (TextView) pageLayout.findViewById(R.id.textView31);
            TextView Sdesc = (TextView) pageLayout.findViewById(R.id.textView30);
            TextView Sdia = (TextView) pageLayout.findViewById(R.id.dia);
            TextView Smio = (TextView) pageLayout.findViewById(R.id.mio);
            Sname.setTypeface(textTypeface);
            Snames.setTypeface(textTypeface);
            Sname.setTextSize(xSize);
            Snames.setTextSize(xSize);
            // With the default size 20 the description is drawn at 14.
            Sdesc.setTextSize(xSize - 6);


            // Show the letter header only when the first two letters change
            if (!(firstLetter.equals(first) & secondLetter.equals(second))) {
                Sdia.setText(firstLetter);
                Smio.setText(secondLetter);
            }
            Sname.setText(Namer);
            Snames.setText(Namer);
            // Entry descriptions come from "dopf", not "fulldescription".
            Sdesc.setText(cursor.getString(cursor.getColumnIndex("dopf")));

        } else if (oper.equals("20")) {


            pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_dic20, null);
            TextView Sname = (TextView) pageLayout.findViewById(R.id.textView9);
            TextView Snames = (TextView) pageLayout.findViewById(R.id.textView31);
            TextView Sdesc = (TextView) pageLayout.findViewById(R.id.textView30);
            TextView Sdia = (TextView) pageLayout.findViewById(R.id.dia);
            TextView Smio = (TextView) pageLayout.findViewById(R.id.mio);

            // Same header rule as type "10"; in both types the header views keep the layout's own
            // font and size.
            if (!(firstLetter.equals(first) & secondLetter.equals(second))) {
                Sdia.setText(firstLetter);
                Smio.setText(secondLetter);
            }
            Sname.setTypeface(textTypeface);
            Snames.setTypeface(textTypeface);
            Sname.setTextSize(xSize);
            Snames.setTextSize(xSize);
            Sname.setText(cursor.getString(cursor.getColumnIndex("name")));
            Snames.setText(cursor.getString(cursor.getColumnIndex("name")));
            Sdesc.setText(cursor.getString(cursor.getColumnIndex("dopf")));


        } else if (oper.equals("30")) {

            if (vision.equals("std")) {
                pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_dia302, null);
            } else {
                pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_dia30, null);
            }

            TextView Sname = (TextView) pageLayout.findViewById(R.id.textView9);
            TextView Snames = (TextView) pageLayout.findViewById(R.id.textView31);
            TextView Sdesc = (TextView) pageLayout.findViewById(R.id.textView30);
            ImageView Simg = (ImageView) pageLayout.findViewById(R.id.imageView137);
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
            // The image spans the screen width and a third of its height: 1080×640 on a 1080×1920
            // screen.
            layoutParams.width = width;
            layoutParams.height = height / 3;
            Simg.setLayoutParams(layoutParams);


        } else if (oper.equals("40")) {


            if (vision.equals("std")) {
                pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_bravo_raz2, null);
            } else {
                pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_bravo_raz, null);
            }

            ImageView Simg = (ImageView) pageLayout.findViewById(R.id.imageView25);
            int id;
            String sDrawable = cursor.getString(cursor.getColumnIndex("name"));
            // The "name" column holds a drawable resource name; getIdentifier gives 0 when none
            // matches, and getDrawable rejects that id.
            id = context.getResources().getIdentifier(sDrawable, "drawable", context.getPackageName());
            Simg.setBackground(context.getResources().getDrawable(id));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Simg.getLayoutParams();
            // The params object is changed in place and grows with the text size: the default 20
            // gives 520 by 60 pixels.
            params.width = xSize + 500; //pixels
            params.height = xSize / 2 + 50; //pixels


        } else if (oper.equals("50")) {


            if (vision.equals("std")) {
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
            // The second view gets the wood face and the text size but no text from the cursor.
            Snum.setTypeface(woodTypeface);
            Sname.setTextSize(xSize);
            Snum.setTextSize(xSize);
            Sname.setText(cursor.getString(cursor.getColumnIndex("name")));

        }

        return pageLayout;
    }

}
