/*
 * Shows one diary's name as a styled title and offers two ways onward: a side drawer that opens
 * other screens, and a full-screen popup that starts one of five creation screens. onCreate reads
 * the user's font and the diary id from default preferences, looks the diary up through MainBase
 * and sets the title. onResume runs again on every return to the screen: it shows a restart prompt
 * when asked to, applies background choices, and rebuilds the drawer from images that
 * CloneActivity exposes through static getters. The prefs and textTypeface fields set in onCreate
 * are used by every later method and popup.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Screen showing one diary. The diary id is read from the "glav_click" preference, and the
 * drawer offers settings, backups, the table of contents and loose notes.
 */
public class DiaryActivity extends Activity {
	
	private MainBase dbHelper;
	String glavId = "zero";
	long lastNumber;
	SharedPreferences prefs;
	Typeface textTypeface;
	TextView title;
	RelativeLayout kontainer;
	String razdelIndex;
	ListView list;
	LinearLayout lads;
	long lastLong;
	/**
	 * Overwritten in onResume from "glav_vision"; only the value "std" sets the container
	 * background, and any other value leaves it untouched.
	 */
	String vision = "std";
	Drawable left;
	private DrawerLayout mDrawerLay;
	private ListView mDrawerListView;
	/**
	 * Drawer labels. Their indexes are the positions tested in the item listener in onResume, so
	 * reordering them changes which screen each row opens.
	 */
	String[] web = {
			"Настройки",
			"Резервные копии",
			"Разделитель",
			"Оглавление",
			"Неподшитые заметки"
		} ;
	/**
	 * Paired by index with web and handed to LeftList together, so both arrays must keep the same
	 * length and order.
	 */
	Integer[] imageId = {
			R.drawable.settings3,
			R.drawable.restore,
			R.drawable.venz2,
			R.drawable.book,
			R.drawable.nebook
		};
	/**
	 * Static, so the value outlives this instance; it is read again from CloneActivity on every
	 * onResume.
	 */
	static Drawable drawable;

	/**
	 * Sets the title font and size and shows the name of the chosen diary. The cursor is closed
	 * here because only one value is read.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diary);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		dbHelper = new MainBase(this);
		title = (TextView) findViewById(R.id.textView25);
		kontainer = (RelativeLayout) findViewById(R.id.konteiner);
		// "normal" selects the monospace system font; any other value is taken as an asset file
		// name, so the default "casandr" loads "fonts/casandr.ttf".
		String fotofont = prefs.getString(getString(R.string.custom_icon_key3), "casandr");
		if (fotofont.equals("normal")) {
			textTypeface = Typeface.MONOSPACE; 
		} else {
			textTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fotofont + ".ttf");
		}
		title.setTypeface(textTypeface);
		title.setTextSize(25);
		// The preference must hold a decimal row id before this screen opens, because
		// Long.parseLong throws NumberFormatException on anything else, including the default
		// "zero".
		razdelIndex = prefs.getString("glav_click", "zero");
		Cursor lister = dbHelper.getThirdBar(Long.parseLong(razdelIndex));
		lads = (LinearLayout) findViewById(R.id.lay);
		startManagingCursor(lister);
		// Reads the "name" column at the cursor's current position; getColumnIndexOrThrow throws
		// IllegalArgumentException if the query result has no such column.
		title.setText(lister.getString(lister.getColumnIndexOrThrow("name")));
		// Releasing the cursor from activity management before closing it keeps the activity from
		// acting on a cursor that is already closed.
		stopManagingCursor(lister);
		lister.close();
	}
	
	/**
	 * Leaves the screen with overridePendingTransition(0, 0), so no exit animation plays;
	 * onBackPressed does the same.
	 */
	public void backGer(View view) {
		finish();
		overridePendingTransition(0, 0); 
	}
	
	/**
	 * Because this runs after onCreate and on every return, the drawer adapter and click listener
	 * are built anew each time.
	 */
	public void onResume(){
		super.onResume();
		vision = prefs.getString("glav_vision", "std");
		String reload = prefs.getString ("reload_go", "0");
		// "2" asks for a restart prompt. Its button writes "0" with a synchronous commit before
		// killing the process, so the flag is stored and the prompt does not come back after
		// restart.
		if (reload.equals("2")) {
	    	LayoutInflater layoutInflater  = (LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
	    	final View popupView = layoutInflater.inflate(R.layout.popup67, null);
	    	final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
	    	TextView text1 = (TextView) popupView.findViewById(R.id.textView11);
	    	text1.setTypeface(textTypeface);
	    	ImageView btnRaz = (ImageView) popupView.findViewById(R.id.imageView11);
	    	btnRaz.setOnClickListener(new Button.OnClickListener(){
	    		public void onClick(View v) {
	    			prefs.edit().putString("reload_go", "0").commit();
	    			android.os.Process.killProcess(android.os.Process.myPid());
	    			popupWindow.dismiss();
	    		}});
	    	// ARGB colour with alpha 0x90 (144 of 255), so the screen beneath stays partly
	    	// visible; createGlavOr uses the same colour.
	    	popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#90FF7F50")));
			popupWindow.setOutsideTouchable(true);
	    	popupWindow.setAnimationStyle(R.style.Animation);
	    	popupWindow.showAtLocation(title, Gravity.END, 0, 0 );
		}
		if(vision.equals("std")){
			kontainer.setBackground(getResources().getDrawable(R.drawable.popup8));
		}
		String regular1 = prefs.getString(getString(R.string.custom_icon_key), "");
    	String regular2 = prefs.getString(getString(R.string.custom_icon_key2), "");
    	// Both keys default to "", so when neither is set they count as equal and CloneActivity is
    	// not started. Only differing values open it.
    	if (regular1.equals(regular2)) {
    	} else {
    		Intent intent = new Intent (this, CloneActivity.class);
        	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    		startActivity(intent);
    	}
 	   	// startActivity above does not run CloneActivity before this line, so these getters return
 	   	// whatever CloneActivity holds right now.
 	   	drawable = CloneActivity.getDrawable();
		lads.setBackground(drawable);
		left = CloneActivity.getDrawable2();
		mDrawerLay = (DrawerLayout) findViewById(R.id.drawer_layout);
 	   	LeftList adapter = new LeftList(DiaryActivity.this, web, imageId);
        mDrawerListView = (ListView) findViewById(R.id.left_drawer);
        mDrawerListView.setBackground(left);
        mDrawerListView.setAdapter(adapter);
        // Position 0 opens preferences, 1 opens ChoseActivity, 3 opens CloneActivity and 4 opens
        // AloneActivity; position 2 matches no branch, so tapping it starts nothing.
        mDrawerListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		    	if(position == 0){
		    		Intent intent = new Intent (DiaryActivity.this, MyPreferenceActivity.class);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    		startActivity(intent);
		    	}
		    	else if(position == 1){
		    		Intent intent = new Intent (DiaryActivity.this, ChoseActivity.class);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    		startActivity(intent);
		    	}
		    	else if(position == 3){
		    		Intent intent = new Intent (DiaryActivity.this, CloneActivity.class);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    		startActivity(intent);
		    	}
		    	else if(position == 4){
		    		Intent intent = new Intent (DiaryActivity.this, AloneActivity.class);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    		startActivity(intent);
		    	}
		    }}); 
		// These checks run after both drawables have already been applied as backgrounds. If
		// either is null, the screen closes without animation.
		if (drawable == null) {
			finish();
			overridePendingTransition(0, 0); }
		if (left == null) {
			finish();
			overridePendingTransition(0, 0); }
	}
	
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, 0); 
	}
	
	/**
	 * Depends on onResume having assigned mDrawerLay and mDrawerListView, which it does before the
	 * user can tap anything.
	 */
	public void settings_go(View view) {
		mDrawerLay.openDrawer(mDrawerListView); 
	}
	
	/**
	 * The popup text uses the font chosen in onCreate, and each creation button goes through the
	 * same steps before the popup closes.
	 */
	public void createGlavOr(View view){
	    LayoutInflater layoutInflater  = (LayoutInflater)getBaseContext()
	            .getSystemService(LAYOUT_INFLATER_SERVICE);
	    	   	
	    	final View popupView = layoutInflater.inflate(R.layout.popup7, null);
	    	final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
	    	TextView text1 = (TextView) popupView.findViewById(R.id.textView12);
	    	TextView text2 = (TextView) popupView.findViewById(R.id.textView13);
	    	TextView text3 = (TextView) popupView.findViewById(R.id.textView14);
	    	TextView text4 = (TextView) popupView.findViewById(R.id.textView15);
	    	TextView text5 = (TextView) popupView.findViewById(R.id.textView91);
	    	TextView text6 = (TextView) popupView.findViewById(R.id.textView92);
	    	text1.setTypeface(textTypeface);
	    	text2.setTypeface(textTypeface);
	    	text3.setTypeface(textTypeface);
	    	text4.setTypeface(textTypeface);
	    	text5.setTypeface(textTypeface);
	    	text6.setTypeface(textTypeface);
	    	ImageView btnRaz = (ImageView) popupView.findViewById(R.id.imageView13);
	    	btnRaz.setOnClickListener(new Button.OnClickListener(){
		    	public void onClick(View v) {
			    	Intent intent = new Intent(v.getContext(), CreateSimpleTextActivity.class);
			    	// "page_index" is reset to "zero" with a synchronous commit before the new
			    	// screen starts, so that screen reads the reset value; the four buttons below
			    	// do the same.
			    	prefs.edit().putString("page_index", "zero").commit();
			    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			    	startActivity(intent);
			    	popupWindow.dismiss();
		    	}
	    	});
	    	ImageView btnGl = (ImageView) popupView.findViewById(R.id.imageView14);
	    	btnGl.setOnClickListener(new Button.OnClickListener(){
		    	public void onClick(View v) {
			    	Intent intent = new Intent(v.getContext(), CreateStyleTextActivity.class);
			    	prefs.edit().putString("page_index", "zero").commit();
			    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			    	startActivity(intent);
			    	popupWindow.dismiss();
		    	}
	    	});
	    	ImageView btnIMG = (ImageView) popupView.findViewById(R.id.imageView16);
	    	btnIMG.setOnClickListener(new Button.OnClickListener(){
		    	public void onClick(View v) {
			    	Intent intent = new Intent(v.getContext(), CreateSimpleImageActivity.class);
			    	prefs.edit().putString("page_index", "zero").commit();
			    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			    	startActivity(intent);
			    	popupWindow.dismiss();
		    	}
	    	});
	    	ImageView btnRazel = (ImageView) popupView.findViewById(R.id.imageView135);
	    	btnRazel.setOnClickListener(new Button.OnClickListener(){
		    	public void onClick(View v) {
			    	Intent intent = new Intent(v.getContext(), CreateSimpleRazdelActivity.class);
			    	prefs.edit().putString("page_index", "zero").commit();
			    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			    	startActivity(intent);
			    	popupWindow.dismiss();
		    	}
	    	});
	    	ImageView btnHeader = (ImageView) popupView.findViewById(R.id.imageView136);
	    	btnHeader.setOnClickListener(new Button.OnClickListener(){
		    	public void onClick(View v) {
			    	Intent intent = new Intent(v.getContext(), CreateSimpleHeaderAcrivity.class);
			    	prefs.edit().putString("page_index", "zero").commit();
			    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			    	startActivity(intent);
			    	popupWindow.dismiss();
		    	}
	    	});
	    	// Closes the popup without starting any screen or changing any preference.
	    	ImageView btn1 = (ImageView) popupView.findViewById(R.id.imageView15);
	    	btn1.setOnClickListener(new Button.OnClickListener(){
	    		public void onClick(View v) {
	    			popupWindow.dismiss();
	    		}});
	    	popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#90FF7F50")));
			popupWindow.setOutsideTouchable(true);
	    	popupWindow.setAnimationStyle(R.style.Animation);
	    	// title is used only to supply a window token. Gravity.END with a zero offset fills
	    	// the screen, since the popup is MATCH_PARENT in both dimensions.
	    	popupWindow.showAtLocation(title, Gravity.END, 0, 0 );
	    }
}
