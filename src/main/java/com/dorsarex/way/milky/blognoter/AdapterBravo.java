/*
 * Builds list rows from a database cursor and picks one of two layouts for each row from its
 * number column. Rows whose number is "20" show an image named by the name column. All other rows
 * show the name and the dopb value, using the typefaces and text size from preferences. The
 * constructor loads the fonts and size from shared preferences once, and getItemId and getView
 * move the shared cursor to the position before each read.
 */
package com.dorsarex.way.milky.blognoter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdapterBravo extends BaseAdapter {
	private static final String TAG = "AAA";
	public int numer = 0;
	int xSize = 0;
	String vision = "std";
	Typeface textTypeface;
	Typeface woodTypeface;
	SharedPreferences prefs;

	private Cursor cursor;
	private Context context;
	private LayoutInflater inflater;

	private RelativeLayout pageLayout;


	public AdapterBravo(Context context, Cursor cursor) {
		this.context = context;
		this.cursor = cursor;

		inflater = LayoutInflater.from(context);

		woodTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/wood.ttf");
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		xSize = prefs.getInt("opa_key",20);
		// A value of "normal" selects monospace; any other value names a font file under
		// assets/fonts, with casandr as the default.
		String fotofont = prefs.getString(context.getString(R.string.custom_icon_key3), "casandr");
		if (fotofont.equals("normal")) {
			textTypeface = Typeface.MONOSPACE;
		} else {
			textTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fotofont + ".ttf");
		}

	}

	public int getCount() {
		Log.i(TAG, "Count :" + cursor.getCount());
		return cursor.getCount();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		cursor.moveToPosition(position);
		return cursor.getLong(cursor.getColumnIndex("_id"));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		cursor.moveToPosition(position);

		if (cursor.getString(cursor.getColumnIndex("number")).equals("20")) {
			pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_bravo_raz2,null);
			ImageView Simg = (ImageView) pageLayout.findViewById(R.id.imageView25);
			String sDrawable = cursor.getString(cursor.getColumnIndex("name"));
		    // Looks up the name column's text at runtime as the name of a drawable resource in
		    // this app's package.
		    int id = context.getResources().getIdentifier(sDrawable, "drawable", context.getPackageName());
			Simg.setBackground(context.getResources().getDrawable(id));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Simg.getLayoutParams(); 
			// Sizes the image from the size preference with integer math: the default 20 gives a
			// width of 520 and a height of 20 / 2 + 50 = 60 pixels.
			params.width = xSize + 500;
			params.height = xSize / 2 +50;
			
    	} else {
		
		pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_bravo, null);


		TextView Sname = (TextView) pageLayout.findViewById(R.id.textView9);
		TextView Snum = (TextView) pageLayout.findViewById(R.id.textView8);
		ImageView Slock = (ImageView) pageLayout.findViewById(R.id.imageView9);
		
		Sname.setTypeface(textTypeface);
		Snum.setTypeface(woodTypeface);		
	
		Sname.setTextSize(xSize);
		Snum.setTextSize(xSize);

		Sname.setText(cursor.getString(cursor.getColumnIndex("name")));
		
		String sindex = cursor.getString(cursor.getColumnIndex("dopb"));
		// The literal "zero" in dopb hides both the number and the icon; any other value is shown
		// as the number text.
		if (sindex.equals("zero")) {
			Snum.setVisibility(View.GONE);
			Slock.setVisibility(View.GONE);
		} else {
			Snum.setText(sindex);
		}
    	}
		return pageLayout;
	}
	

}
