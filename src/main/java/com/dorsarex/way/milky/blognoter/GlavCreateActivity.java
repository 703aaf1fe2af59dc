/*
 * Shows a form for adding a chapter under the parent whose id is stored as "chap_click", or for
 * editing the chapter whose id is stored as "razdel_index" when that value is not "zero". onCreate
 * loads the fonts chosen in preferences, binds the views and, in edit mode, fills them from the
 * database row. The arrow handlers step the priority number shown in indeX, and setGlav either
 * creates a new row or updates the existing one, then closes the screen. The string "zero" marks
 * an unset value both in preferences and in stored columns, and two help popups explain the index
 * and priority fields.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class GlavCreateActivity extends Activity {//Активити для создания глав (Bravo level).

	SharedPreferences prefs;
	private MainBase dbHelper;
	/**
	 * Id of the chapter being edited, read once in onCreate; "zero" means a new chapter is being
	 * created.
	 */
	String razdelIndex;
	
	ImageView arrowLeft,arrowRight,dividerImage;
	/**
	 * customTypeface follows the user's font preference, while woodTypeface is fixed and is used
	 * for the numeric fields.
	 */
	Typeface customTypeface,woodTypeface;
	TextView indeX,sayPrio,sayRazd;
	EditText editName;
	EditText editNum;
	RelativeLayout lads;
	/**
	 * Static, so it is shared by every instance; it is refetched from CloneActivity on each resume
	 * and set as the layout background.
	 */
	static Drawable drawable;
    
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {//Назначение свойств TextView и EditView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_glav_create);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		dbHelper = new MainBase(this);
		// The font name from preferences maps to an asset file, e.g. "casandr" loads
		// fonts/casandr.ttf; the value "normal" skips the assets and uses the monospace system
		// font.
		String fotofont = prefs.getString(getString(R.string.custom_icon_key3),"casandr");
		if(fotofont.equals("normal")){
			customTypeface = Typeface.MONOSPACE;
		}else{
			customTypeface = Typeface.createFromAsset(getAssets(), "fonts/"+fotofont+".ttf");
		}
		woodTypeface = Typeface.createFromAsset(getAssets(), "fonts/wood.ttf");
		
		razdelIndex = prefs.getString("razdel_index", "zero");
		
		
		arrowLeft = (ImageView) findViewById(R.id.imageView26);
		arrowRight = (ImageView) findViewById(R.id.imageView27);
		dividerImage = (ImageView) findViewById(R.id.imageView47);
		indeX = (TextView) findViewById(R.id.textView21);
		sayPrio = (TextView) findViewById(R.id.textView22);
		sayRazd = (TextView) findViewById(R.id.textView24);
		editName = (EditText) findViewById(R.id.editText11);
		editNum =(EditText) findViewById(R.id.editText12);
		lads = (RelativeLayout) findViewById(R.id.lay);
		
		
		sayPrio.setTypeface(customTypeface);
		sayRazd.setTypeface(customTypeface);
		indeX.setTypeface(woodTypeface);
		editName.setTypeface(customTypeface);
		editNum.setTypeface(woodTypeface);
		

		// Only an existing chapter id triggers loading; in create mode the fields keep their
		// layout defaults.
		if(!razdelIndex.equals("zero")){
			filldata();
		}
	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Fetched on every resume rather than once in onCreate, so the background matches whatever
		// CloneActivity returns each time the screen returns to the front.
		drawable = CloneActivity.getDrawable();
		lads.setBackground(drawable);
	}
	
	
	
	@Override
	public void onBackPressed() { //Собственная кнопка Назад, чтобы анимация перехода не воспроизводилась.
		finish();
		// Called after finish() so the closing transition runs with no animation.
		overridePendingTransition(0,0);
	}
	
	
	private void filldata() {//заполнение полей данными редактируемой главы
		// getThirdBar returns the row for this id; columns are read by name, so
		// getColumnIndexOrThrow throws if one is missing.
		Cursor lister = dbHelper.getThirdBar(Long.parseLong(razdelIndex));
		// A stored "zero" in dopb means no chapter number, so the number field is left empty; this
		// round-trips with setGlav, which saves an empty number as "zero".
		if(!lister.getString(lister.getColumnIndexOrThrow("dopb")).equals("zero")){
			editNum.setText(lister.getString(lister.getColumnIndexOrThrow("dopb")));
		}
		// dopa holds the priority that is shown between the arrows.
		indeX.setText(lister.getString(lister.getColumnIndexOrThrow("dopa")));
		editName.setText(lister.getString(lister.getColumnIndexOrThrow("name")));
		sayRazd.setText("Редактировать");
		// Closed here because every value has already been copied into the views.
		lister.close();
	}

	public void gradeUp(View view) {//Увеличение приоритета главы.
		// Parses the current text as an int and writes it back one higher, e.g. "100" becomes
		// "101"; the text must be a plain integer for the parse to succeed.
		indeX.setText(String.valueOf(Integer.valueOf((String) indeX.getText())+1));
		
	}
	
	public void gradeDown(View view) {//Уменьшение приоритета главы.
		// Mirror of gradeUp: "100" becomes "99", and there is no lower bound, so values can go
		// below zero.
		indeX.setText(String.valueOf(Integer.valueOf((String) indeX.getText())-1));
	}
	
	
	
	public void setGlav(View view) {//создание главы
		String num = editNum.getText().toString();
		// An empty number is stored as "zero", the same marker that filldata checks.
		if(TextUtils.isEmpty(num)){
			num = "zero";
		}
		String name = editName.getText().toString();
		// The name is the only required field; when it is empty a toast is shown and the activity
		// stays open.
		if(TextUtils.isEmpty(name)){
			Toast.makeText(this, "Не оставляйте главу без названия!", Toast.LENGTH_LONG).show();
		}else{
			if(razdelIndex.equals("zero")){
				
			// After the parent id come the name, the current priority text from indeX and the
			// chapter number, with "zero" filling the unused columns and "10" as the last value.
			dbHelper.createNewBravo(prefs.getString("chap_click", "zero"),name,"zero","zero",(String) indeX.getText(),num,"zero","zero","zero","10");//Параметр 1 - это ID ПАРЕНТА
		   
			finish();
			}else{   //редактирование главы
				
				// Updates the chapter named by "razdel_index" with the new name, priority and
				// number.
				dbHelper.updateBravoNum(Long.parseLong(prefs.getString("razdel_index", "zero")),name,(String) indeX.getText(), num);
				finish();
				
			}
			}
		
	}

	public void endo(View view) {//Закрываем активити без анимации перехода.
		finish();
		overridePendingTransition(0,0);
	}
	

	public void priorin(View view) {//Показ или скрытие элементов выбора приоритета.
		// Only arrowRight's visibility decides the direction, so the five views always toggle
		// together as one group.
		if(arrowRight.getVisibility()== View.VISIBLE){
			arrowRight.setVisibility(View.INVISIBLE);
			arrowLeft.setVisibility(View.INVISIBLE);
			sayPrio.setVisibility(View.INVISIBLE);
			indeX.setVisibility(View.INVISIBLE);
			dividerImage.setVisibility(View.INVISIBLE);
		}else{
			arrowRight.setVisibility(View.VISIBLE);
			arrowLeft.setVisibility(View.VISIBLE);
			sayPrio.setVisibility(View.VISIBLE);
			indeX.setVisibility(View.VISIBLE);
			dividerImage.setVisibility(View.VISIBLE);
		}
	}
	
	public void what(View view) {
		// Inflates the shared what layout into a fixed 500 by 500 pixel popup that explains the
		// chapter index field.
		final View popupView = ((LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.what, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, 500, 500);
         
       
           
            TextView text1 = (TextView) popupView.findViewById(R.id.textView29);
            text1.setTypeface(customTypeface);
            text1.setText("Поскольку имеется возможность двигать главы вверх и вниз по списку, назначая им больший, либо меньший приоритет и ставить между главами ограничители - в поле 'Индекс главы' можно поставить любую цифру по вашему разумению. Этом может быть пролог без индекса, дибо глава с номером '9' или '5.6' к примеру. В главах содержатся страницы, созданные вами. ");
            ImageView btnRaz = (ImageView) popupView.findViewById(R.id.imageView42);
            btnRaz.setOnClickListener(new View.OnClickListener() {
 
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });   
            
            // Setting a background together with setOutsideTouchable lets a touch outside the
            // popup dismiss it, in addition to the close button.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            
            popupWindow.setAnimationStyle(R.style.Animation);
            // Anchored on indeX only to supply a window; Gravity.CENTER places the popup in the
            // middle of the screen.
            popupWindow.showAtLocation(indeX, Gravity.CENTER, 0, 0);
	}

	public void whatprio(View view) {
		// Same popup as in what, differing only in its text, which explains priority ordering with
		// a worked example.
		final View popupView = ((LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.what, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, 500, 500);
         
       
           
            TextView text1 = (TextView) popupView.findViewById(R.id.textView29);
            text1.setTypeface(customTypeface);
            text1.setText("Приоритет - это средство для упорядочевания ваших записей. Стандартный приоритет записи равен '100'. Меняя значение в меньшую сторону, вы двигаете запись вверх по списку,"
                       +" а запись с большим значением уходит вниз. К примеру вы добавили две главы, а потом разделитель. Вы хотите, чтобы разделитель был между главами. Отредактируйте записи так, чтобы у первой главы был приоритет '98', у разделителя '99'."
                    		   +" Таким образом записи выстроятся в нужном порядке.");
            ImageView btnRaz = (ImageView) popupView.findViewById(R.id.imageView42);
            btnRaz.setOnClickListener(new View.OnClickListener() {
 
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });   
            
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            
            popupWindow.setAnimationStyle(R.style.Animation);
            popupWindow.showAtLocation(indeX, Gravity.CENTER, 0, 0);
	}
	
	
}
