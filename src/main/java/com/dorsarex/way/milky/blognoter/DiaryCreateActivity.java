/*
 * Screen for creating a new diary or editing an existing one. onCreate reads the font choice and
 * the id stored under "razdel_index"; when that id is not "zero", filldata loads the stored row
 * into the fields. The user edits a name, an optional number, an integer index changed by gradeUp
 * and gradeDown, and a list style that the radio group writes into viewMode. setGlav then either
 * inserts a row or updates the row with that id, and closes the screen. The remaining handlers
 * show or hide the index controls and open help popups.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class DiaryCreateActivity extends Activity {
    private MainBase dbHelper;
	TextView indexView, priorityLabel,sectionLabel,headerText;
    EditText nameEdit, numberEdit;
    ImageView leftArrow,rightArrow,priorityIcon;
    /**
     * Static, so every instance of this screen shares one background drawable; onResume refreshes
     * it from CloneActivity.
     */
    static Drawable drawable;
    SharedPreferences prefs;
    Typeface woodTypeface,customTypeface;
    /**
     * viewMode holds "std" or "raz" and is the value setGlav saves; it starts as "std" and only
     * the radio listener changes it.
     */
    String sectionIndex,viewMode="std";
    RelativeLayout rootLayout;
    RadioButton standardButton,sectionButton;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diary_create);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
		dbHelper = new MainBase(this);
        // The wood font is always loaded and is used only for the index and number fields;
        // customTypeface styles the other texts.
        woodTypeface = Typeface.createFromAsset(getAssets(), "fonts/wood.ttf");
        // The preference names an asset file under fonts/, and "casandr" is used when nothing is
        // stored; the value "normal" selects the built-in monospace face instead of a file.
        String fotofont = prefs.getString(getString(R.string.custom_icon_key3), "casandr");
        {if (fotofont.equals("normal")) {
            customTypeface = Typeface.MONOSPACE;
        } else {
            customTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fotofont + ".ttf");
        }
            // sectionIndex is the id of the edited entry, or 'zero' when creating a new one
    sectionIndex = prefs.getString("razdel_index", "zero");
        }
        leftArrow = (ImageView) findViewById(R.id.imageView26);
        rightArrow = (ImageView) findViewById(R.id.imageView27);
        priorityIcon= (ImageView) findViewById(R.id.imageView47);
        indexView= (TextView) findViewById(R.id.textView21);
        priorityLabel= (TextView) findViewById(R.id.textView22);
        sectionLabel= (TextView) findViewById(R.id.textView24);
        nameEdit= (EditText) findViewById(R.id.editText11);
        numberEdit= (EditText) findViewById(R.id.editText12);
        headerText = (TextView) findViewById(R.id.textView95);
        standardButton = (RadioButton) findViewById(R.id.radioButton);
        sectionButton = (RadioButton) findViewById(R.id.radioButton2);
        headerText.setTypeface(customTypeface);
        standardButton.setTypeface(customTypeface);
        sectionButton.setTypeface(customTypeface);

        rootLayout  = (RelativeLayout) findViewById(R.id.lay);
        RadioGroup radiogroup = (RadioGroup)findViewById(R.id.radioGroup);
        // The listener is registered before filldata runs. Checking a button there then also fires
        // this listener, which sets viewMode from the stored row and shows its toast.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch(checkedId){
                    case View.NO_ID: Toast.makeText(getApplicationContext(), "No choice", Toast.LENGTH_SHORT).show(); break;
                    case R.id.radioButton: Toast.makeText(getApplicationContext(), "Вы выбрали сплошное представление списка", Toast.LENGTH_SHORT).show(); viewMode = "std"; break;
                    case R.id.radioButton2: Toast.makeText(getApplicationContext(), "Вы выбрали отдельные окна для пунктов", Toast.LENGTH_SHORT).show(); viewMode = "raz"; break;
                }
            }

        });
        priorityLabel.setTypeface(customTypeface);
        sectionLabel.setTypeface(customTypeface);
        indexView.setTypeface(woodTypeface);
        nameEdit.setTypeface(customTypeface);
        numberEdit.setTypeface(woodTypeface);

        if (!sectionIndex.equals("zero")) {
            filldata();
        }
	}
	@Override
	public void onResume() {
        super.onResume();
        // Read again on every resume, so the background follows whatever CloneActivity returns at
        // that moment.
        drawable = CloneActivity.getDrawable();
	    this.rootLayout.setBackground(drawable);
	}
	@Override
	public void onBackPressed(){
		// The superclass is not called; the screen finishes directly, and passing 0, 0 suppresses
		// the exit animation.
		finish();
        overridePendingTransition(0, 0);
	}

    // method to fill entry fields with existing data
    private void filldata(){
        // The stored id must parse as a long. The columns are read without moving the cursor, so
        // it must already point at a row.
        Cursor cursor = dbHelper.getThirdBar(Long.parseLong(sectionIndex));
        String msg = cursor.getString(cursor.getColumnIndexOrThrow("dope"));
        // Any value other than "std" or "raz" leaves both buttons unchecked, and viewMode keeps
        // its default "std".
        if (msg.equals("std")) {
            standardButton.setChecked(true);
        } else if (msg.equals("raz")) {
            sectionButton.setChecked(true);
        }
        msg= cursor.getString(cursor.getColumnIndexOrThrow("dopb"));
        // setGlav stores a blank number as "zero", so that value leaves the number field empty
        // here.
        if (msg.equals("zero")){
        }else {
        numberEdit.setText(msg);
        }
        msg= cursor.getString(cursor.getColumnIndexOrThrow("dopa"));
        indexView.setText(msg);
        msg= cursor.getString(cursor.getColumnIndexOrThrow("name"));
        nameEdit.setText(msg);
        // Relabels the heading so the screen reads as editing rather than creating.
        sectionLabel.setText("Редактировать");
        cursor.close();
    }

    // methods to change priority index
    public void gradeUp(View view) {
        // The index text must be a plain integer or Integer.valueOf throws; for example "100"
        // becomes "101" here.
        String priorityText = (String) indexView.getText();
        // increment
        int f = Integer.valueOf(priorityText);
        f=f+1;
        // display incremented index
        indexView.setText(String.valueOf(f));
    }

    public void gradeDown(View view) {
        // No lower bound is enforced: "0" becomes "-1", and "100" becomes "99".
        String priorityText = (String) indexView.getText();
        // decrement
        int f = Integer.valueOf(priorityText);
        f=f-1;
        // display decremented index
        indexView.setText(String.valueOf(f));
    }
    // save the diary: create a new one or update the edited one
    public void setGlav(View view){
        String num = numberEdit.getText().toString();
        // A blank number is stored as the placeholder "zero" rather than as an empty string.
        if (TextUtils.isEmpty(num)) { num = "zero";}
        String sectionName = nameEdit.getText().toString();
// A blank name only shows a toast and keeps the screen open; nothing is written.
if (TextUtils.isEmpty(sectionName)) {Toast.makeText(this, "Не оставляйте дневник без имени!", Toast.LENGTH_LONG).show();
} else {
    if (sectionIndex.equals("zero")){
        // The new row takes its parent from the "chap_click" preference (default "zero"), along
        // with the name, the index text, the number and viewMode. The other slots are filled with
        // fixed placeholder values.
        dbHelper.createNewBravo(prefs.getString("chap_click","zero"), sectionName, "zero", "zero", (String) indexView.getText(), num, "zero", "zero",viewMode,"40");
        finish();
    } else {dbHelper.updateBravoNum2(Long.parseLong(prefs.getString("razdel_index", "zero")), sectionName, (String) indexView.getText(), num, viewMode) ;
    finish();
    }
}
    }
    // closes the screen without a transition animation
    public void endo(View view) {
        finish();
        overridePendingTransition(0, 0);
    }
public void priorin(View view){
// The right arrow's visibility stands for the whole group, so the arrows, label, index and icon
// are hidden or shown together. INVISIBLE keeps their layout space, so the rest of the form does
// not shift.
if (rightArrow.getVisibility() ==View.VISIBLE){
    rightArrow.setVisibility(View.INVISIBLE); leftArrow.setVisibility(View.INVISIBLE);priorityLabel.setVisibility(View.INVISIBLE); indexView.setVisibility(View.INVISIBLE);priorityIcon.setVisibility(View.INVISIBLE);}
else
    {rightArrow.setVisibility(View.VISIBLE); leftArrow.setVisibility(View.VISIBLE);priorityLabel.setVisibility(View.VISIBLE);indexView.setVisibility(View.VISIBLE);priorityIcon.setVisibility(View.VISIBLE);
}
}
    public void what(View view) {
        // Inflates the shared help layout into a 500 by 500 pixel popup, and the close image
        // inside it dismisses the popup.
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.what, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, 500, 500);
        TextView text1 = (TextView) popupView.findViewById(R.id.textView29);
        text1.setTypeface(customTypeface);
        text1.setText("Дневник выводит всё содержимое визуальным рядом с указанием дат создания записей. Поскольку имеется возможность двигать дневники вверх и вниз по списку, назначая им больший, либо меньший приоритет и ставить между дневниками ограничители - в поле 'Индекс дневника' можно поставить любую цифру по вашему разумению. Это может быть пролог без индекса, либо запись с номером '9' или '5.6' к примеру. В дневниках содержатся страницы, созданные вами. ");
        ImageView btnRaz = (ImageView) popupView.findViewById(R.id.imageView42);
        btnRaz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // A background drawable is needed for outside touches to dismiss the popup on older
        // Android versions; together with setOutsideTouchable, a tap outside closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation);
        // show popup at dead center of screen
        popupWindow.showAtLocation(indexView, Gravity.CENTER, 0, 0);
    }
    public void whatprio(View view) {

        // Builds the same popup as what, but with help text about the priority index.
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.what, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, 500, 500);
        TextView text1 = (TextView) popupView.findViewById(R.id.textView29);
        text1.setTypeface(customTypeface);
        text1.setText("Приоритет - это средство для упорядочевания ваших записей. Стандартный приоритет записи равен '100'. Меняя значение в меньшую сторону, вы двигаете запись вверх по списку, а запись с большим значением уходит вниз. К примеру вы добавили два дневника, а потом разделитель. Вы хотите, чтобы разделитель был между дневниками. Отредактируйте записи так, чтобы у первого дневника был приоритет '98', у разделителя '99'. Таким образом записи выстроятся в нужном порядке.");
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
        // show popup at dead center of screen
        popupWindow.showAtLocation(indexView, Gravity.CENTER, 0, 0);
    }


}
