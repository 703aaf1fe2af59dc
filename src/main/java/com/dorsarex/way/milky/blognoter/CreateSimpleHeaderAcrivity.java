/*
 * Screen for creating or editing a header-type note. In onCreate the "page_index" preference picks
 * the mode. "zero" makes a new entry under the parent stored in "glav_click". "999999" makes a new
 * entry with that parent. Any other value is a row id whose name, description and priority
 * filldata loads into the fields. onResume sets the backgrounds and builds the side drawer, whose
 * items open other screens or call what, priorin and goPro. goPro checks the title, stamps the
 * date, inserts through createNewCharlie or updates through passCharlie, and then finishes.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CreateSimpleHeaderAcrivity extends Activity {
	private MainBase dbHelper;
	EditText editName;
	EditText editText;
	TextView indeX;
	/**
	 * Nothing in this class reassigns vIcon or vFont, so every insert passes "zero" for both.
	 */
	String vIcon="zero";
	String vFont="zero";
	LinearLayout relA;
	RelativeLayout lads;
	ImageView save;
	/**
	 * Set once when the activity is built, so goPro stamps the time the screen opened, not the
	 * time of saving.
	 */
	Date currentDate = new Date();
	SimpleDateFormat dateFormat=null;
	DateFormatSymbols myDateFormatSymbols;
	String dataFlex;
	String watch;
	/**
	 * web and imageId are parallel arrays indexed by drawer position. Positions 2 and 5 are
	 * separators and have no branch in the click handler.
	 */
	String [] web = {"Настройки", "Резервные копии", "Разделитель", "Оглавление", "Неподшитые заметки", "Разделитель", "Справка", "Приоритет", "Создать запись"};
	ListView list;
	static Drawable drawable;
	Drawable left;
	SharedPreferences prefs;
	Typeface fontTypeface;
	private DrawerLayout mDrawerLay;
    private ListView mDrawerListView;
	Integer[] imageId = {
			R.drawable.settings3,
            R.drawable.restore,
            R.drawable.venz2,
            R.drawable.book,
            R.drawable.nebook,
            R.drawable.venz2,
			R.drawable.k_help,
			R.drawable.k_sort,
			R.drawable.menu_red

	};
	/**
	 * Static, so the last back-press time in milliseconds outlives a single instance of this
	 * activity.
	 */
	private static long back_pressed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_simple_header_acrivity);
		dbHelper = new MainBase(this);
		// Overriding getMonths makes the MMMM pattern print these genitive month forms, which read
		// correctly after a day number.
		myDateFormatSymbols = new DateFormatSymbols()
		{
			@Override
			public String[] getMonths() {
				return new String[] { "января", "февраля", "марта", "апреля", "мая", "июня","июля", "августа", "сентября", "октября", "ноября", "декабря" };
			}
		};
		editName=(EditText)findViewById(R.id.editText13);
		editText=(EditText)findViewById(R.id.editText14);
		indeX=(TextView)findViewById(R.id.textView28);
		relA =(LinearLayout) findViewById(R.id.linearLayout3);
		save=(ImageView)findViewById(R.id.imageView36);
		lads = (RelativeLayout) findViewById(R.id.lay);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		//загрузить шрифт
		String fotofont = prefs.getString(getString(R.string.custom_icon_key3), "casandr");
		// "normal" selects the monospace typeface. Any other name loads fonts/<name>.ttf from
		// assets, defaulting to "casandr". The typeface is only applied to the help popup in what.
		if(fotofont.equals("normal")){
			fontTypeface = Typeface.MONOSPACE;

		}else{
			fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/"+fotofont+".ttf"); // В path указываем полный путь к файлу размещенному в папке assets

		}
		// The mode is read once here. goPro later branches on the same stored value.
		watch = prefs.getString("page_index","zero");
		if(!watch.equals("zero")&&!watch.equals("999999")){
			filldata(watch);
		}
    }
	@Override
	public void 		onResume() {
		super.onResume();
		// The drawables are fetched from CloneActivity on every resume so background changes made
		// elsewhere show up here. A null result falls back to white further down.
		drawable = CloneActivity.getDrawable();
		lads.setBackground(drawable);
		left = CloneActivity.getDrawable2();
		mDrawerLay = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The adapter and click listener are rebuilt on each resume.
		LeftList adapter = new LeftList(this, web, imageId);
		mDrawerListView = (ListView) findViewById(R.id.left_drawer);
		mDrawerListView.setBackground(left);
		mDrawerListView.setAdapter(adapter);

		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (position == 0) {
					Intent intent = new Intent(CreateSimpleHeaderAcrivity.this, MyPreferenceActivity.class); // Настройки приложения
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				} else if (position == 1) {

					Intent intent = new Intent(CreateSimpleHeaderAcrivity.this, ChoseActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				} else if (position == 3) {

					Intent intent = new Intent(CreateSimpleHeaderAcrivity.this, CloneActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				} else if (position == 4) {

					Intent intent = new Intent(CreateSimpleHeaderAcrivity.this, AloneActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				}
				else if (position == 6) {
					// The clicked row is passed as the view argument. what, priorin and goPro do
					// not use their argument.
					what(view);

				}
				else if (position == 7) {
					priorin(view);

				}
				else if (position == 8) {
					goPro(view);
				}
			}
		});
		//restore wallpaper
		if (drawable == null){
			lads.setBackgroundColor(Color.WHITE);
		}
		if (left == null){
			mDrawerListView.setBackgroundColor(Color.WHITE);
		}
	}
	private void filldata(String watch) {
		// The save icon switches to the save-and-exit image to mark edit mode. The id comes from
		// the same preference string checked in onCreate.
		save.setBackground(getResources().getDrawable(R.drawable.k_save_exit));
		Long id=Long.parseLong(watch);
		Cursor lister = dbHelper.getFourBar(id);
		// Columns are read directly from the returned cursor, which is closed once the three
		// fields are filled.
		editName.setText(lister.getString(lister.getColumnIndexOrThrow("name")));
		editText.setText(lister.getString(lister.getColumnIndexOrThrow("fulldescription")));
		indeX.setText(lister.getString(lister.getColumnIndexOrThrow("bravo_number")));
		lister.close();
	}
	//finish activity
	public void forceClose(View view){
		finish();
		overridePendingTransition(0, 0);
	}
	@Override
	public void onBackPressed(){
		// A second press within 2000 ms closes the screen. back_pressed is updated after both
		// branches, so each press restarts the window. Example: a press at 10000 shows the toast,
		// and a press at 11500 finishes because 12000 > 11500. A press at 12500 would instead show
		// the toast again.
		if (back_pressed + 2000 > System.currentTimeMillis()){
			finish();
			overridePendingTransition(0, 0);
		} else {
			Toast toast = Toast.makeText(getBaseContext(), "Если хотите отказаться от изменений и вернуться, нажмите <назад> ещё раз", Toast.LENGTH_SHORT);
			toast.show();
		}
		back_pressed = System.currentTimeMillis();
		overridePendingTransition(0, 0);

	}
	public void gradeUp(View view) {
		// Parses the shown priority and adds one: "3" becomes "4". There is no bound, and
		// non-numeric text throws NumberFormatException.
		indeX.setText(String.valueOf(Integer.valueOf((String) indeX.getText())+1));
	}
	public void gradeDown(View view) {
		// Mirror of gradeUp. It subtracts one and can go below zero.
		indeX.setText(String.valueOf(Integer.valueOf((String) indeX.getText())-1));
	}
	public void goPro(View view) {
		// An empty title only shows a warning and saves nothing.
		final String name = editName.getText().toString();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "Вы оставили поле загаловка незаполненным!", Toast.LENGTH_LONG).show();
		} else {
			//add date and time
			dateFormat=new SimpleDateFormat("d MMMM yyyy ' года, ' HH:mm",
				myDateFormatSymbols);
			dataFlex = dateFormat.format(currentDate);
			//-------create new link-----------------------
			if(!watch.equals("zero")){
				if(watch.equals("999999")){
					Log.i("WAKAWAKA2", "0000");
					// The parent is "999999" and the type code "50"; the description and the unused
					// columns get "zero".
					dbHelper.createNewCharlie("999999", name, "zero", "zero", vFont, "zero", "zero", "zero","zero", (String) indeX.getText(), "50", "zero", dataFlex, "zero", vIcon);
					Toast.makeText(this, "Заметка "+name+" подшита.", Toast.LENGTH_LONG).show();
					finish();
				}else{
					Log.i("WAKAWAKA2", "0000");
					// Edit mode sends only the id, title, "zero" and the current priority. No new
					// date is stored.
					dbHelper.passCharlie(Long.parseLong(watch), name, "zero", (String) indeX.getText());
					finish();
				}

			}else{
				// The parent id comes from the "glav_click" preference, with "zero" when it is
				// absent.
				dbHelper.createNewCharlie(prefs.getString("glav_click", "zero"), name, "zero", "zero", vFont, "zero", "zero", "zero", "zero", (String)indeX.getText(), "50", "zero", dataFlex, "zero", vIcon);
				Toast.makeText(this, "Заметка "+name+" подшита.", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}
	public void priorin(View view) {
		// Toggles the priority panel. Any state other than GONE, including INVISIBLE, is switched
		// to GONE.
		if(relA.getVisibility()==View.GONE){
			relA.setVisibility(View.VISIBLE);
		}else{
			relA.setVisibility(View.GONE);
		}

	}
	/**
	 * Shows a 300 by 300 pixel popup whose three image buttons only dismiss it.
	 */
	public void styleF(View view) {

		// inflate the layout of the popup window
		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popup9, null);


		// create the popup window
		final PopupWindow popupWindow = new PopupWindow(popupView, 300, 300);// WinSize

		// set content inside popup window
		ImageView btnRaz = (ImageView) popupView.findViewById(R.id.imageView19);
		btnRaz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		ImageView btnDva = (ImageView) popupView.findViewById(R.id.imageView10);
		btnDva.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		ImageView btnTri = (ImageView) popupView.findViewById(R.id.imageView11);
		btnTri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});


		// make it outside touchable to dismiss the popup window
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.Animation); // If you want animation Need to set

		// show the popup window
		popupWindow.showAtLocation(indeX, Gravity.CENTER, 0,0);

	}

	/**
	 * Shows the same formatted timestamp goPro would store, using the time fixed in currentDate.
	 */
	public void kurultay(View view) {
		//add date and time
		dateFormat=new SimpleDateFormat("d MMMM yyyy ' года, ' HH:mm",
				myDateFormatSymbols);
		dataFlex = dateFormat.format(currentDate);
		Toast.makeText(this, " "+dataFlex, Toast.LENGTH_LONG).show();

	}

	/**
	 * Help popup that explains what a header is.
	 */
	public void what(View view) {

		// inflate the layout of the popup window
		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.what, null);


		// create the popup window
		final PopupWindow popupWindow = new PopupWindow(popupView, 500, 500);// WinSize
		TextView text1 = (TextView) popupView.findViewById(R.id.textView29);
		// Applies the font chosen in the preferences and loaded in onCreate.
		text1.setTypeface(fontTypeface);
		text1.setText("Заголовок - это небольшое текстовое поле, которое поможет вам " +
				"озаглавить всю запись или разбить ей на небольшие кусочки. " +
				"Визуализации способствует совместное использование заголовков " +
				"в месте с разделителями. Как и другие записи, вы можете двигать заголовок, " +
				"выставляя ему приоритет.");
		// set content inside popup window
		ImageView btnRaz = (ImageView) popupView.findViewById(R.id.imageView42);
		btnRaz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// make it outside touchable to dismiss the popup window
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.Animation); // If you want animation Need to set

		// show the popup window
		popupWindow.showAtLocation(indeX, Gravity.CENTER, 0,0);

	}



}
