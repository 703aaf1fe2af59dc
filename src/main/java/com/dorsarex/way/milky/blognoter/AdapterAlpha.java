/*
 * Backs a list with a database cursor and builds one row per cursor position from the row_alpha
 * layout. The constructor reads shared preferences once to set the text typeface and a size value.
 * getView applies those to every row's text and lock icon, and styles the row number with a
 * bundled typeface. getItemId and getView both move the shared cursor to the requested position
 * before reading any column.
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

public class AdapterAlpha extends BaseAdapter {
	private Cursor cursor;
	private Context context;
	private RelativeLayout pageLayout;
	private LayoutInflater inflater;
	private static final String TAG = "AAA";
	public int numer = 0;
	int xSize = 0;

	Typeface woodTypeface;

	Typeface textTypeface;

	SharedPreferences prefs;


	public AdapterAlpha(Context context, Cursor cursor) {

		this.context = context;
		this.cursor = cursor;
		inflater = LayoutInflater.from(context);

		woodTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/wood.ttf");

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A stored "normal" selects the built-in monospace face; any other value is loaded as
		// assets/fonts/<value>.ttf, with casandr used when the key is unset.
		String fotofont = prefs.getString(context.getString(R.string.custom_icon_key3), "casandr");
		if (fotofont.equals("normal")) {
			textTypeface = Typeface.MONOSPACE;
		} else {
			textTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fotofont + ".ttf");
		}
		xSize = prefs.getInt("opa_key",20);
		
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
		pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_alpha,
				null);
		
		TextView Sname = (TextView) pageLayout.findViewById(R.id.textView9);
		TextView Snum = (TextView) pageLayout.findViewById(R.id.textView8);
		TextView Schap = (TextView) pageLayout.findViewById(R.id.textView10);
		ImageView Slock = (ImageView) pageLayout.findViewById(R.id.imageView22);
		
		Sname.setTextSize(xSize);
		Snum.setTextSize(xSize);
		Schap.setTextSize(xSize);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Slock.getLayoutParams(); 
		// The icon is a square twice the size value: the default 20 gives 40 by 40 pixels.
		params.width = xSize*2;
		params.height = xSize*2;
		Slock.setLayoutParams(params);
		
		Sname.setTypeface(textTypeface);
		Snum.setTypeface(woodTypeface);
		Schap.setTypeface(textTypeface);
		
		
		// The icon is shown only when the dopc column holds the string "1"; otherwise it keeps the
		// layout's own visibility.
		if (cursor.getString(cursor.getColumnIndex("dopc")).equals("1")) {
			Slock.setVisibility(View.VISIBLE);
		}
		
		Sname.setText(cursor.getString(cursor.getColumnIndex("name")));
		// Numbers rows from one, so position 0 displays 1.
		Snum.setText(String.valueOf(position + 1));
		
	

		return pageLayout;
	}

}
