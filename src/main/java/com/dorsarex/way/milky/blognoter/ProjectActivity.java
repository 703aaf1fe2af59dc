/*
 * Shows one project: onCreate loads the fonts and the project's name for the id stored under
 * "glav_click", and onResume reapplies the background, wallpapers and the side drawer on every
 * return to the screen. Wallpaper drawables come from CloneActivity's static getters; when the two
 * custom icon preferences differ, CloneActivity is started first, and the screen closes itself
 * when no wallpaper is available. The drawer opens settings, backups, the contents screen or loose
 * notes, and createGlavOr shows a popup that starts the editor for the chosen entry type. All
 * screen switches use no animation.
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
 * Screen showing one project, whose id is read from the "glav_click" preference; its entries are
 * listed by the ProjectList fragment.
 */
public class ProjectActivity extends Activity {

	private MainBase dbHelper;
	/**
	 * Default shared preferences: the source of the project id, view mode, font and wallpaper
	 * keys, and where "page_index" is written before an editor starts.
	 */
	SharedPreferences prefs;
	Typeface textTypeface;
	TextView title;
	RelativeLayout kontainer;
	/**
	 * Id of the shown project as text, read from "glav_click" and parsed as a long for the
	 * database query.
	 */
	String razdelIndex;
	LinearLayout lads;
	/**
	 * View mode read from "glav_vision" in onResume; only "std" changes the container's
	 * background.
	 */
	String vision = "std";
	Drawable left;
	private DrawerLayout mDrawerLay;
	private ListView mDrawerListView;
	/**
	 * Drawer titles, in step with imageId: position 0 settings, 1 backups, 2 the separator
	 * picture, 3 contents, 4 loose notes. The click handler in onResume relies on these positions.
	 */
	String[] web = {
			"Настройки",
			"Резервные копии",
			"Разделитель",
			"Оглавление",
			"Неподшитые заметки"
		} ;
	Integer[] imageId = {
			R.drawable.settings3,
			R.drawable.restore,
			R.drawable.venz2,
			R.drawable.book,
			R.drawable.nebook
		};
	/**
	 * Static, so the wallpaper last read from CloneActivity is shared across instances of this
	 * screen.
	 */
	static Drawable drawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		dbHelper = new MainBase(this);
		title = (TextView) findViewById(R.id.textView25);
		kontainer = (RelativeLayout) findViewById(R.id.konteiner);
		// Font name from preferences, "casandr" when unset; "normal" uses the built-in monospace
		// face, any other name is loaded as fonts/<name>.ttf from the assets.
		String fotofont = prefs.getString(getString(R.string.custom_icon_key3), "casandr");
		if (fotofont.equals("normal")) {
			textTypeface = Typeface.MONOSPACE;
		} else {
			textTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fotofont + ".ttf");
		}
		title.setTypeface(textTypeface);
		title.setTextSize(25);
		razdelIndex = prefs.getString("glav_click", "zero");
		Cursor lister = dbHelper.getThirdBar(Long.parseLong(razdelIndex));
		lads = (LinearLayout) findViewById(R.id.lay);
		// The cursor is read for its "name" column and then closed; the screen keeps only the
		// title text.
		title.setText(lister.getString(lister.getColumnIndexOrThrow("name")));
		lister.close();
	}

	public void backGer(View view) {
		finish();
		// Passing 0 for both animations makes the screen close without a transition, as do
		// onBackPressed and the drawer's screen switches.
		overridePendingTransition(0, 0);
	}

	/**
	 * Reapplies the view mode, wallpaper and drawer, so changes made in other screens show here.
	 */
	public void onResume(){
		super.onResume();
		// Any value other than "std" leaves the container's background as it was.
		vision = prefs.getString("glav_vision", "std");
		if(vision.equals("std")){
			kontainer.setBackground(getResources().getDrawable(R.drawable.popup8));
		}
		String regular1 = prefs.getString(getString(R.string.custom_icon_key), "");
		String regular2 = prefs.getString(getString(R.string.custom_icon_key2), "");
		// When the two custom icon preferences differ, CloneActivity is started first.
		if (!regular1.equals(regular2)) {
			Intent intent = new Intent (this, CloneActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
		// Both wallpapers are read again on each resume, so a change made elsewhere shows when the
		// user comes back.
		drawable = CloneActivity.getDrawable();
		lads.setBackground(drawable);
		left = CloneActivity.getDrawable2();
		mDrawerLay = (DrawerLayout) findViewById(R.id.drawer_layout);
		// A new adapter is set on every resume, so the drawer also takes up the newest drawer
		// background.
		LeftList adapter = new LeftList(ProjectActivity.this, web, imageId);
		mDrawerListView = (ListView) findViewById(R.id.left_drawer);
		mDrawerListView.setBackground(left);
		mDrawerListView.setAdapter(adapter);
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 2 is the separator picture and has no branch, so tapping it does
				// nothing.
				if (position == 0) {
					Intent intent = new Intent (ProjectActivity.this, MyPreferenceActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent (ProjectActivity.this, ChoseActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				} else if (position == 3) {
					Intent intent = new Intent (ProjectActivity.this, CloneActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				} else if (position == 4) {
					Intent intent = new Intent (ProjectActivity.this, AloneActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				}
			}});
		// Without either wallpaper from CloneActivity the screen closes instead of showing an
		// empty layout.
		if (drawable == null || left == null) {
			finish();
			overridePendingTransition(0, 0);
		}
	}

	public void onBackPressed() {
		finish();
		overridePendingTransition(0, 0);
	}

	public void settings_go(View view) {
		mDrawerLay.openDrawer(mDrawerListView);
	}

	/**
	 * Shows the chooser of entry types (DiaryActivity's popup7); each choice sets "page_index" to
	 * "zero" and starts its editor.
	 */
	public void createGlavOr(View view){
		// popup7 fills the whole screen; each of the five choices writes "page_index" and starts
		// its editor, and the sixth image only closes the popup.
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		final View popupView = layoutInflater.inflate(R.layout.popup7, null);
		final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
				// "page_index" is committed before startActivity, so the editor finds it set to
				// "zero" when it starts.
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
		ImageView btn1 = (ImageView) popupView.findViewById(R.id.imageView15);
		btn1.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				popupWindow.dismiss();
			}});
		// A background drawable is set together with setOutsideTouchable, so a touch outside the
		// popup closes it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#90FF7F50")));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.Animation);
		// The title view only supplies the window token; the popup is placed by Gravity.END in
		// that window.
		popupWindow.showAtLocation(title, Gravity.END, 0, 0 );
	}
}
