/*
 * Lets the user create a project or edit an existing one by setting a name, a number, a priority
 * and one of two display modes, "std" or "raz". onCreate reads the "razdel_index" preference.
 * "zero" means create; any other value is parsed as a row id, and filldata copies that row's
 * stored fields into the form. The radio group keeps visiOn in step with the checked mode, and
 * gradeUp and gradeDown step the priority shown in indeX. setGlav checks the name, then either
 * inserts a row or updates the existing one and finishes.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.Activity;
import android.content.Context;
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

public class ProjectCreateActivity extends Activity {

    /**
     * Opened once per onCreate and used by filldata to read the row and by setGlav to write it.
     */
    private MainBase dbHelper;
    SharedPreferences prefs;
    Typeface typefaceMain;
    Typeface typefaceWood;
    String razdelIndex;
    ImageView imageLeft;
    ImageView imageRight;
    TextView indeX;
    TextView sayPrio;
    TextView sayRazd;
    ImageView imageDivider;
    EditText editName;
    EditText editNum;
    TextView predo;
    RelativeLayout lads;
    RadioButton radioList;
    RadioButton radioSeparate;
    /**
     * Starts as "std" to match the first radio button. setGlav saves it as the display mode, so an
     * untouched group saves "std".
     */
    String visiOn = "std";
    /**
     * Static, so it is shared by every instance of this activity. It is refreshed from
     * CloneActivity on each onResume.
     */
    static Drawable drawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_create);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        dbHelper = new MainBase(this);

        // "normal" selects the built-in monospace face. Any other value is loaded as
        // fonts/<value>.ttf from assets, so a matching asset file must exist.
        String fotofont = prefs.getString(getString(R.string.custom_icon_key3), "casandr");
        if (fotofont.equals("normal")) {
            typefaceMain = Typeface.MONOSPACE;
        } else {
            typefaceMain = Typeface.createFromAsset(getAssets(), "fonts/" + fotofont + ".ttf");
        }
        typefaceWood = Typeface.createFromAsset(getAssets(), "fonts/wood.ttf");

        // This field is read only here; the update branch of setGlav reads the preference again
        // instead of using it.
        razdelIndex = prefs.getString("razdel_index", "zero"); //По сути своей переменная определяет редактирование это или создание

        imageLeft = (ImageView) findViewById(R.id.imageView26);
        imageRight = (ImageView) findViewById(R.id.imageView27);
        imageDivider = (ImageView) findViewById(R.id.imageView47);
        indeX = (TextView) findViewById(R.id.textView21);
        sayPrio = (TextView) findViewById(R.id.textView22);
        sayRazd = (TextView) findViewById(R.id.textView24);
        editName = (EditText) findViewById(R.id.editText11);
        editNum = (EditText) findViewById(R.id.editText12);
        predo = (TextView) findViewById(R.id.textView95);
        radioList = (RadioButton) findViewById(R.id.radioButton);
        radioSeparate = (RadioButton) findViewById(R.id.radioButton2);
        predo.setTypeface(typefaceMain);
        radioList.setTypeface(typefaceMain);
        radioSeparate.setTypeface(typefaceMain);

        lads = (RelativeLayout) findViewById(R.id.lay);
        RadioGroup radiogroup = (RadioGroup) findViewById(R.id.radioGroup);
        // The listener is attached before filldata runs, so the setChecked calls there fire it
        // too. Editing a row therefore shows the toast and sets visiOn from the stored mode.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // This case is reached when the group's selection is cleared; visiOn then
                    // keeps its previous value.
                    case View.NO_ID: {
                        Toast.makeText(getApplicationContext(), "No choice", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case R.id.radioButton: {
                        Toast.makeText(getApplicationContext(), "Вы выбрали сплошное представление списка", Toast.LENGTH_SHORT).show();
                        visiOn = "std";
                        break;
                    }
                    case R.id.radioButton2: {
                        Toast.makeText(getApplicationContext(), "Вы выбрали отдельные окна для пунктов", Toast.LENGTH_SHORT).show();
                        visiOn = "raz";
                        break;
                    }
                }
            }
        });
        sayPrio.setTypeface(typefaceMain);
        sayRazd.setTypeface(typefaceMain);
        indeX.setTypeface(typefaceWood);
        editName.setTypeface(typefaceMain);
        editNum.setTypeface(typefaceWood);

        if (!razdelIndex.equals("zero")) {
            //Индекс раздела задан - это редактирование, поля заполняются из базы
            filldata();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume always follows onCreate, so lads is already bound when the background is
        // applied.
        drawable = CloneActivity.getDrawable();
        lads.setBackground(drawable);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }

    private void filldata() {
        // parseLong throws on a non-numeric id. The cursor is read without being moved, so
        // getThirdBar has to return it already on the row.
        Cursor lister = dbHelper.getThirdBar(Long.parseLong(razdelIndex));
        String vis = lister.getString(lister.getColumnIndexOrThrow("dope"));
        // A stored mode other than "std" or "raz" leaves the radio buttons as laid out, and
        // visiOn keeps its default "std".
        if (vis.equals("std")) {
            radioList.setChecked(true);
        } else if (vis.equals("raz")) {
            radioSeparate.setChecked(true);
        }
        // "zero" is the value setGlav stores for an empty number field, so it is left out and the
        // field stays blank.
        if (!lister.getString(lister.getColumnIndexOrThrow("dopb")).equals("zero")) {
            editNum.setText(lister.getString(lister.getColumnIndexOrThrow("dopb")));
        }
        // Column dopa holds the priority that setGlav saves from indeX, and it is shown back in
        // the same view.
        indeX.setText(lister.getString(lister.getColumnIndexOrThrow("dopa")));
        editName.setText(lister.getString(lister.getColumnIndexOrThrow("name")));
        sayRazd.setText("Редактировать");   //Одна activity служит и для создания раздела, и для его редактирования
        lister.close();
    }

    /**
     * Parses the displayed priority and writes it back plus one, for example "100" becomes "101".
     * Text that is not an integer throws NumberFormatException, and Integer.MAX_VALUE wraps to
     * Integer.MIN_VALUE.
     */
    public void gradeUp(View view) {
        String priorityText = indeX.getText().toString();
        Integer h = Integer.valueOf(priorityText) + 1;
        indeX.setText(String.valueOf(h));

    }

    /**
     * Counterpart of gradeUp, for example "100" becomes "99". A smaller value moves the entry up
     * the list, as whatprio explains.
     */
    public void gradeDown(View view) {
        String priorityText = indeX.getText().toString();
        Integer h = Integer.valueOf(priorityText) - 1;
        indeX.setText(String.valueOf(h));
    }

    /**
     * Saves the form. An empty number is stored as "zero", and an empty name stops the save with a
     * toast so that no row is written.
     */
    public void setGlav(View view) {
        String num = editNum.getText().toString();
        if (TextUtils.isEmpty(num)) {
            num = "zero";
        }
        String name = editName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "Не оставляйте проект без названия!", Toast.LENGTH_LONG).show();
            return;
        }
        // In create mode the parent id comes from the "chap_click" preference, and the priority is
        // taken straight from indeX's text.
        if (razdelIndex.equals("zero")) {
            dbHelper.createNewBravo(prefs.getString("chap_click", "zero"), name, "zero", "zero", indeX.getText().toString(), num, "zero", "zero", visiOn, "30");
            finish();
        } else {
            // Updates the row whose id is in "razdel_index" with the name, priority, number and
            // visiOn. Both branches finish the activity after writing.
            dbHelper.updateBravoNum2(Long.parseLong(prefs.getString("razdel_index", "zero")), name, indeX.getText().toString(), num, visiOn);
            finish();
        }
    }

    /**
     * Closes the activity without a transition animation, the same way onBackPressed does.
     */
    public void endo(View view) {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Uses imageRight's visibility as the toggle state and shows or hides all five priority views
     * together. INVISIBLE keeps their layout space, so the form does not shift.
     */
    public void priorin(View view) {
        if (imageRight.getVisibility() == View.VISIBLE) {
            imageRight.setVisibility(View.INVISIBLE);
            imageLeft.setVisibility(View.INVISIBLE);
            sayPrio.setVisibility(View.INVISIBLE);
            indeX.setVisibility(View.INVISIBLE);
            imageDivider.setVisibility(View.INVISIBLE);
        } else {
            imageRight.setVisibility(View.VISIBLE);
            imageLeft.setVisibility(View.VISIBLE);
            sayPrio.setVisibility(View.VISIBLE);
            indeX.setVisibility(View.VISIBLE);
            imageDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a 500 by 500 pixel help popup about projects, centred on the screen. indeX only
     * supplies the window to attach it to.
     */
    public void what(View view) {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.what, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, 500, 500);
        TextView text1 = (TextView) popupView.findViewById(R.id.textView29);
        text1.setTypeface(typefaceMain);
        text1.setText("Проект выводит всё содержимое не списком с пунктами как глава, а визуальным рядом. Поскольку имеется возможность двигать проекты вверх и вниз по списку," +
                " назначая им больший, либо меньший приоритет и ставить между проектами ограничители - в поле 'Индекс проекта' можно поставить любую цифру по вашему разумению." +
                " Этом может быть пролог без индекса, дибо глава с номером '9' или '5.6' к примеру. В главах содержатся страницы, созданные вами. ");
        ImageView btnRaz = (ImageView) popupView.findViewById(R.id.imageView42);

        btnRaz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // A background drawable must be set for setOutsideTouchable to dismiss the popup on
        // outside touches.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAtLocation(indeX, Gravity.CENTER, 0, 0);
    }

    /**
     * Uses the same popup layout and close button as what, but with help text about priorities.
     */
    public void whatprio(View view) {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.what, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, 500, 500);
        TextView text1 = (TextView) popupView.findViewById(R.id.textView29);
        text1.setTypeface(typefaceMain);
        text1.setText("Приоритет - это средство для упорядочевания ваших записей. Стандартный приоритет записи равен '100'. Меняя значение в меньшую сторону, вы двигаете запись вверх по списку," +
                " а запись с большим значением уходит вниз. К примеру вы добавили две главы, а потом разделитель. Вы хотите, чтобы разделитель был между главами. Отредактируйте записи так," +
                " чтобы у первой главы был приоритет '98', у разделителя '99'. Таким образом записи выстроятся в нужном порядке.");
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
