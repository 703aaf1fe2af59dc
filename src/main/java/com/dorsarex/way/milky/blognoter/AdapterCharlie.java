/*
 * Adapts a database cursor to a list whose rows use one of three layouts, chosen by the string in
 * the number column. Rows "10" and "20" each have their own layout, with a fixed icon and the name
 * shown twice. Row "10" adds the fulldescription text, and row "20" hides that field. Every other
 * value falls back to the row_bravo layout with only the name. The constructor sets the typefaces
 * and base text size from shared preferences. Each getView or getItemId call first moves the
 * shared cursor to the requested position.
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

public class AdapterCharlie extends BaseAdapter {
	private static final String TAG = "AAA";
	public int numer = 0;
	int xSize = 0;


	Typeface textTypeface;
	Typeface woodTypeface;
	SharedPreferences prefs;

	private Cursor cursor;
	private Context context;
	private LayoutInflater inflater;

	private RelativeLayout pageLayout;

	

	public AdapterCharlie(Context context, Cursor cursor) {
		this.context = context;
		this.cursor = cursor;

		inflater = LayoutInflater.from(context);

		woodTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/wood.ttf");
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		xSize = prefs.getInt("opa_key",20);
		// A stored "normal" means the monospace face; any other string is loaded as
		// assets/fonts/<value>.ttf, with casandr used when the key is unset.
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
		TextView Sname;
		TextView Snames;
		TextView Sdesc;
		ImageView Simg;
		// Reads the row type before inflating anything, because it decides which layout is used.
		String oper = cursor.getString(cursor.getColumnIndex("number"));
		
		
		// A switch on a String compares with equals, so only an exact "10" or "20" reaches the
		// specific cases.
		switch (oper) {
		case "10" :
			pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_cha10,null);
			Simg = (ImageView) pageLayout.findViewById(R.id.imageView9);
			Simg.setBackground(context.getResources().getDrawable(R.drawable.fast_text));
			
			Sname = (TextView) pageLayout.findViewById(R.id.textView9);
			Snames = (TextView) pageLayout.findViewById(R.id.textView31);
			Sdesc = (TextView) pageLayout.findViewById(R.id.textView30);
			Sname.setTypeface(textTypeface);
			Snames.setTypeface(textTypeface);
			Sdesc.setTypeface(textTypeface);	
			Sname.setTextSize(xSize);
			Snames.setTextSize(xSize);
			// The description is six units smaller than the other text; the default 20 gives it
			// 14.
			Sdesc.setTextSize(xSize - 6);
			Sname.setText(cursor.getString(cursor.getColumnIndex("name")));
			Snames.setText(cursor.getString(cursor.getColumnIndex("name")));
			Sdesc.setText(cursor.getString(cursor.getColumnIndex("fulldescription")));
			break;
		case "20" :
			pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_cha20,null);	
			Simg = (ImageView) pageLayout.findViewById(R.id.imageView9);
			Simg.setBackground(context.getResources().getDrawable(R.drawable.style_text));
			Sname = (TextView) pageLayout.findViewById(R.id.textView9);
			Snames = (TextView) pageLayout.findViewById(R.id.textView31);
			Sdesc = (TextView) pageLayout.findViewById(R.id.textView30);
			// This layout's description field is hidden, although the lines below still style it.
			Sdesc.setVisibility(View.GONE);
			Sname.setTypeface(textTypeface);
			Snames.setTypeface(textTypeface);
			Sdesc.setTypeface(textTypeface);	
			Sname.setTextSize(xSize);
			Snames.setTextSize(xSize);
			Sdesc.setTextSize(xSize - 6);
			Sname.setText(cursor.getString(cursor.getColumnIndex("name")));
			Snames.setText(cursor.getString(cursor.getColumnIndex("name")));
			break;
		default : 
			pageLayout = (RelativeLayout) inflater.inflate(R.layout.row_bravo, null);
			Sname = (TextView) pageLayout.findViewById(R.id.textView9);
			// The number field gets a typeface and size but no text here, so it keeps whatever
			// text the layout defines.
			TextView Snum = (TextView) pageLayout.findViewById(R.id.textView8);
			
			Sname.setTypeface(textTypeface);
			Snum.setTypeface(woodTypeface);		
		
			Sname.setTextSize(xSize);
			Snum.setTextSize(xSize);

			Sname.setText(cursor.getString(cursor.getColumnIndex("name")));
			break;
		}

		
		return pageLayout;
	}
	

}
