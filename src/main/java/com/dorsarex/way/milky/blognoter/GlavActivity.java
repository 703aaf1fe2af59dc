/*
 * Builds one section's screen. onCreate parses the row id from "chap_click", copies the name, lock
 * flag, password and hint through getSecondBar, and applies the chosen font. onResume reapplies
 * shared background drawables from CloneActivity, rebuilds the side drawer, and finishes the
 * activity if either drawable is missing. createGlavOr opens a full-window popup whose buttons
 * reset "razdel_index" to "zero" and start one of five create screens. passIn hides the password
 * overlay when the typed text matches the stored password.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Screen for one section (an andromeda/alpha row whose id is read from "chap_click"); its
 * chapters, projects, diaries and dictionaries are listed by GlavListFragment. It has an optional
 * password overlay and a side drawer.
 */
public class GlavActivity extends Activity {
	/**
	 * Row id parsed from glavId and passed to getSecondBar to load this section.
	 */
	long glavRowId;
	private MainBase dbHelper;
	String glavId = "zero";
	SharedPreferences prefs;
	TextView title;
	RelativeLayout passX;
	LinearLayout lads;
	EditText typePass;
	TextView typeSay;
	TextView typeHint;
	Button typeGo;
	Typeface typeface;
	/**
	 * Static, so it is shared across instances; it is set in onResume and checked again in
	 * createGlavOr.
	 */
	static Drawable drawable;
	Drawable left;
	/**
	 * These three are filled from the row's "dopc", "dopd" and "dopb" columns in onCreate. Only a
	 * lockUp of "1" keeps the password overlay visible, and passIn compares typed text with
	 * parolUp.
	 */
	String lockUp = "0";
	String parolUp = "";
	String hintUp = " ";
	ListView list;
	private ListView mDrawerListView;
	private DrawerLayout mDrawerLay;
	/**
	 * Parallel arrays: position i in the drawer shows web[i] with icon imageId[i], and onItemClick
	 * branches on that same position.
	 */
	String[] web = {"Настройки", "Резервные копии", "Разделитель", "Оглавление", "Неподшитые заметки"};
	Integer[] imageId = {R.drawable.settings3, R.drawable.restore, R.drawable.venz2, R.drawable.book, R.drawable.nebook,};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_glav);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		glavId = prefs.getString("chap_click", "zero");

		dbHelper = new MainBase(this);

		title = (TextView) findViewById(R.id.textView5);
		typePass = (EditText) findViewById(R.id.passEdit);
		typeSay = (TextView) findViewById(R.id.passSay);
		typeHint = (TextView) findViewById(R.id.passHint);
		typeGo = (Button) findViewById(R.id.passButton);
		passX = (RelativeLayout) findViewById(R.id.relativeLayout3);
		lads = (LinearLayout) findViewById(R.id.lay);

		// The chosen face is applied to the title and overlay texts and is reused later by
		// createGlavOr's popup.
		String fotofont = prefs.getString(getString(R.string.custom_icon_key3), "casandr");
		if (fotofont.equals("normal")) {
			typeface = Typeface.MONOSPACE;
		} else {
			typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fotofont + ".ttf");
		}
		// The password field always uses the wood font, whatever the font preference holds.
		Typeface woodTypeface = Typeface.createFromAsset(getAssets(), "fonts/wood.ttf");
		title.setTypeface(typeface);
		title.setTextSize(25);
		typePass.setTypeface(woodTypeface);
		typeSay.setTypeface(typeface);
		typeHint.setTypeface(typeface);
		typeGo.setTypeface(typeface);
		
		glavRowId = Long.parseLong(glavId);
		Cursor lister = dbHelper.getSecondBar(glavRowId);
		// The cursor is released from activity management and closed right after the four columns
		// are copied, so only the strings outlive it.
		startManagingCursor(lister);
		title.setText(lister.getString(lister.getColumnIndexOrThrow("name")));
		lockUp = lister.getString(lister.getColumnIndexOrThrow("dopc"));
		parolUp = lister.getString(lister.getColumnIndexOrThrow("dopd"));
		hintUp = lister.getString(lister.getColumnIndexOrThrow("dopb"));
		stopManagingCursor(lister);
		lister.close();
		// Hide the password overlay unless the chapter is locked
		if (!lockUp.equals("1")) {
			passX.setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// When the two icon preferences differ, CloneActivity is started, and this method still
		// goes on to read the drawables below.
		String regular1 = prefs.getString(getString(R.string.custom_icon_key), "");
		String regular2 = prefs.getString(getString(R.string.custom_icon_key2), "");
		Log.i("TAGGGGGGG", "String regular1 = " + regular1 + " String regular2 = " + regular2);
		if (!regular1.equals(regular2)) {
			Intent intent = new Intent(this, CloneActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
		// The backgrounds come from static getters on CloneActivity and may be null; the checks at
		// the end of this method handle that case.
		drawable = CloneActivity.getDrawable();
		lads.setBackground(drawable);
		left = CloneActivity.getDrawable2();

		mDrawerLay = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The adapter and click listener are rebuilt on every resume.
		LeftList adapter = new LeftList(this, web, imageId);
		mDrawerListView = (ListView) findViewById(R.id.left_drawer);
		mDrawerListView.setBackground(left);

		mDrawerListView.setAdapter(adapter);
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 2 has no branch, so tapping that entry does nothing.
				if (position == 0) {

					Intent intent = new Intent(GlavActivity.this, MyPreferenceActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);

				} else if (position == 1) {
					Intent intent = new Intent(GlavActivity.this, ChoseActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				} else if (position == 3) {
					Intent intent = new Intent(GlavActivity.this, CloneActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				} else if (position == 4) {
					Intent intent = new Intent(GlavActivity.this, AloneActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				}
			}
		});

		// A missing background or drawer drawable ends the activity with no exit animation.
		if (drawable == null) {
			finish();
			overridePendingTransition(0, 0);
		}
		if (left == null) {
			finish();
			overridePendingTransition(0, 0);
		}
	}
	public void createGlavOr(View view) {
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popup4, null);
		// FILL_PARENT makes the popup cover the window. The 8-digit colour set below is in
		// AARRGGBB form, so the backdrop is partly transparent.
		final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		TextView text1 = (TextView) popupView.findViewById(R.id.textView12);

		TextView text2 = (TextView) popupView.findViewById(R.id.textView13);
		TextView text3 = (TextView) popupView.findViewById(R.id.textView14);
		TextView text4 = (TextView) popupView.findViewById(R.id.textView90);
		TextView text5 = (TextView) popupView.findViewById(R.id.textView98);
		TextView text6 = (TextView) popupView.findViewById(R.id.textView97);

		text1.setTypeface(typeface);
		text2.setTypeface(typeface);
		text3.setTypeface(typeface);
		text4.setTypeface(typeface);
		text5.setTypeface(typeface);
		text6.setTypeface(typeface);
		ImageView btnRaz = (ImageView) popupView.findViewById(R.id.imageView14);
		btnRaz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), GlavRazdelActivity.class);
				// Every create button stores "zero" under "razdel_index" before starting its
				// screen, then closes the popup.
				prefs.edit().putString("razdel_index", "zero").commit();
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);

				popupWindow.dismiss();
			}
		});
		ImageView btnGl = (ImageView) popupView.findViewById(R.id.imageView13);
		btnGl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), GlavCreateActivity.class);
				prefs.edit().putString("razdel_index", "zero").commit();
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});

		ImageView btnPro = (ImageView) popupView.findViewById(R.id.imageView128);
		btnPro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), ProjectCreateActivity.class);
				prefs.edit().putString("razdel_index", "zero").commit();
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);

				popupWindow.dismiss();
			}
		});
		ImageView btnDiary = (ImageView) popupView.findViewById(R.id.imageView138);
		btnDiary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), DiaryCreateActivity.class);
				prefs.edit().putString("razdel_index", "zero").commit();
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);

				popupWindow.dismiss();
			}
		});
		ImageView btnDic = (ImageView) popupView.findViewById(R.id.imageView139);
		btnDic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), DictionaryCreateActivity.class);
				prefs.edit().putString("razdel_index", "zero").commit();
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);

				popupWindow.dismiss();
			}
		});
		ImageView btn1 = (ImageView) popupView.findViewById(R.id.imageView15);
		// This button only dismisses the popup.
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#909966FF")));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.Animation);
		// The popup is anchored to the title view with END gravity.
		popupWindow.showAtLocation(title, Gravity.END, 0, 0);
		// The missing-drawable check from onResume is repeated after the popup is shown.
		if (drawable == null) {
			finish();
			overridePendingTransition(0, 0);
		}
		if (left == null) {
			finish();
			overridePendingTransition(0, 0);
		}
	}
	public void backGer(View view) {
		// Calling overridePendingTransition(0, 0) right after finish() suppresses the exit
		// animation; onBackPressed closes the screen the same way.
		finish();
		overridePendingTransition(0, 0);
	}
	public void settings_go(View view) {
		// Opens the drawer built in onResume; mDrawerLay stays null until the first onResume.
		mDrawerLay.openDrawer(mDrawerListView);
	}
	public void passIn(View view) {
		String proF = typePass.getText().toString();
		// Uses an exact, case-sensitive match against the stored password. A mismatch shows a
		// toast and leaves the overlay in place.
		if (proF.equals(parolUp)) {
			passX.setVisibility(View.GONE);
		} else {
			Toast.makeText(this, "Неправильный код", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Empty click handler; a click routed here has no effect.
	 */
	public void doNothing(View view) {
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, 0);
	}

}
