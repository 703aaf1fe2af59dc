/*
 * Drives a screen that either creates a new record or edits an existing one, depending on the
 * "razdel_index" preference: the value "zero" means create, and any other value is a row id to
 * edit. onCreate loads typefaces, binds the views, wires the radio group to displayMode and, when
 * editing, fills the fields through filldata. The arrow buttons step the integer shown in
 * indexText. setGlav checks that a name was entered, then inserts or updates through MainBase and
 * closes the screen. what and whatprio show help text in a centred popup.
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

public class DictionaryCreateActivity extends Activity {

    /**
     * Created in onCreate; filldata reads the existing row through it, and setGlav writes through
     * it.
     */
    private MainBase dbHelper;

    SharedPreferences prefs;
    Typeface customTypeface;
    Typeface woodTypeface;

    /**
     * Read once in onCreate. "zero" selects create mode; any other value is parsed as a long row
     * id in filldata.
     */
    String sectionIndex;

    /**
     * Holds "std" or "raz" and is passed to the database on save. It is changed only by the radio
     * listener, which filldata also triggers indirectly.
     */
    String displayMode = "std";

    TextView indexText, priorityLabel, sectionLabel, headerText;

    EditText nameEdit, numEdit;

    RadioButton stdRadio, razRadio;

    RelativeLayout rootLayout;

    ImageView leftArrow, rightArrow, priorityIcon;

    /**
     * Static, so all instances share it. It is replaced on every onResume.
     */
    static Drawable drawable;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dictionary_create);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        dbHelper = new MainBase(this);

        woodTypeface = Typeface.createFromAsset(getAssets(), "fonts/wood.ttf");

        // The preference "normal" selects the built-in monospace face. Any other value is used as
        // an asset file name, so the default "casandr" loads "fonts/casandr.ttf".
        String fotofont = prefs.getString(getString(R.string.custom_icon_key3), "casandr");
        if (fotofont.equals("normal")) {
            customTypeface = Typeface.MONOSPACE;
        } else {
            customTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fotofont + ".ttf");
        }

        sectionIndex = prefs.getString("razdel_index", "zero");

        leftArrow = findViewById(R.id.imageView26);
        rightArrow = findViewById(R.id.imageView27);
        priorityIcon = findViewById(R.id.imageView47);

        indexText = findViewById(R.id.textView21);
        priorityLabel = findViewById(R.id.textView22);
        sectionLabel = findViewById(R.id.textView24);
        nameEdit = findViewById(R.id.editText11);
        numEdit = findViewById(R.id.editText12);
        headerText = findViewById(R.id.textView95);

        stdRadio = findViewById(R.id.radioButton);
        razRadio = findViewById(R.id.radioButton2);

        headerText.setTypeface(customTypeface);
        stdRadio.setTypeface(customTypeface);
        razRadio.setTypeface(customTypeface);

        // Maps the checked button id to displayMode. View.NO_ID, sent when the group is cleared,
        // only shows a toast and leaves the previous mode in place.
        RadioGroup.OnCheckedChangeListener modeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton: {
                        Toast.makeText(getApplicationContext(), "Вы выбрали сплошное представление списка", Toast.LENGTH_SHORT).show();
                        displayMode = "std";
                        break;
                    }
                    case R.id.radioButton2: {
                        Toast.makeText(getApplicationContext(), "Вы выбрали отдельные окна для пунктов", Toast.LENGTH_SHORT).show();
                        displayMode = "raz";
                        break;
                    }
                    case View.NO_ID: {
                        Toast.makeText(getApplicationContext(), "No choice", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }
        };

        rootLayout = findViewById(R.id.lay);

        // The listener must be registered before filldata runs. Otherwise the setChecked calls
        // there would not update displayMode, and an edited "raz" record would be saved as "std".
        RadioGroup rg = findViewById(R.id.radioGroup);
        rg.setOnCheckedChangeListener(modeListener);

        priorityLabel.setTypeface(customTypeface);
        sectionLabel.setTypeface(customTypeface);
        indexText.setTypeface(woodTypeface);
        nameEdit.setTypeface(customTypeface);
        numEdit.setTypeface(woodTypeface);

        // Only edit mode pre-fills the fields. Create mode keeps the layout defaults and
        // displayMode "std".
        if (!sectionIndex.equals("zero")) {
            filldata();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetched again on each resume, so a background changed while this screen was hidden shows
        // up when it returns.
        drawable = CloneActivity.getDrawable();
        rootLayout.setBackground(drawable);
    }

    @Override
    public void onBackPressed() {
        // Passing 0, 0 after finish turns off the exit animation. endo does the same for its
        // button.
        finish();
        overridePendingTransition(0, 0);
    }

    private void filldata() {
        // Row columns used here: "dope" holds the display mode, "dopb" the optional number, "dopa"
        // the index text and "name" the title.
        Cursor cursor = dbHelper.getThirdBar(Long.parseLong(sectionIndex));

        String vis = cursor.getString(cursor.getColumnIndexOrThrow("dope"));
        // setChecked fires modeListener, which copies the stored mode into displayMode and shows
        // its toast. A stored value other than "std" or "raz" checks neither button, so
        // displayMode stays "std".
        if (vis.equals("std")) {
            stdRadio.setChecked(true);
        } else if (vis.equals("raz")) {
            razRadio.setChecked(true);
        }

        String dopb = cursor.getString(cursor.getColumnIndexOrThrow("dopb"));
        // setGlav stores "zero" when the number is blank, so that value is shown as an empty
        // field, not as the word.
        if (!dopb.equals("zero")) {
            numEdit.setText(cursor.getString(cursor.getColumnIndexOrThrow("dopb")));
        }

        indexText.setText(cursor.getString(cursor.getColumnIndexOrThrow("dopa")));
        nameEdit.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        sectionLabel.setText("Редактировать");

        cursor.close();
    }

    public void gradeUp(View v) {
        // Parses the shown text as an int and writes back the value plus one, for example "100"
        // becomes "101". gradeDown below subtracts one the same way.
        indexText.setText(String.valueOf(Integer.valueOf((String) indexText.getText()) + 1));
    }

    public void gradeDown(View v) {
        indexText.setText(String.valueOf(Integer.valueOf((String) indexText.getText()) - 1));
    }

    public void setGlav(View v) {
        String num = numEdit.getText().toString();
        // An empty number is saved as the "zero" marker, which filldata turns back into a blank
        // field.
        if (TextUtils.isEmpty(num)) num = "zero";

        String name = nameEdit.getText().toString();
        // A blank name only shows a toast. Nothing is saved and the screen stays open.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "Не оставляйте словарь без названия!", Toast.LENGTH_LONG).show();
        } else {
            if (sectionIndex.equals("zero")) {
                // Insert arguments, in order: the "chap_click" preference, the name, two "zero"
                // values, the index text, the number, two more "zero" values, the display mode and
                // the fixed string "50".
                dbHelper.createNewBravo(
                        prefs.getString("chap_click", "zero"),
                        name,
                        "zero",
                        "zero",
                        (String) indexText.getText(),
                        num,
                        "zero",
                        "zero",
                        displayMode,
                        "50"
                );
                finish();
            } else {
                // Reads "razdel_index" from preferences again rather than using sectionIndex. Both
                // come from the same key, and this branch runs only when that value is not "zero".
                dbHelper.updateBravoNum2(
                        Long.parseLong(prefs.getString("razdel_index", "zero")),
                        name,
                        (String) indexText.getText(),
                        num,
                        displayMode
                );
                finish();
            }
        }
    }

    public void endo(View v) {
        finish();
        overridePendingTransition(0, 0);
    }

    public void priorin(View v) {
        // Uses rightArrow's visibility as the toggle state and switches all five priority controls
        // together. INVISIBLE keeps their layout space, so the rest of the screen does not shift.
        if (rightArrow.getVisibility() == View.VISIBLE) {
            rightArrow.setVisibility(View.INVISIBLE);
            leftArrow.setVisibility(View.INVISIBLE);
            priorityLabel.setVisibility(View.INVISIBLE);
            indexText.setVisibility(View.INVISIBLE);
            priorityIcon.setVisibility(View.INVISIBLE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
            leftArrow.setVisibility(View.VISIBLE);
            priorityLabel.setVisibility(View.VISIBLE);
            indexText.setVisibility(View.VISIBLE);
            priorityIcon.setVisibility(View.VISIBLE);
        }
    }

    public void what(View v) {
        LayoutInflater layoutInflater = (LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the popup's fixed 500 by 500 pixel size sets the window
        // dimensions.
        View popupView = layoutInflater.inflate(R.layout.what, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                500,
                500);

        TextView textView = (TextView) popupView.findViewById(R.id.textView29);
        textView.setTypeface(customTypeface);
        textView.setText("Словарь выводит записи в алфавитном порядке, если не задействована инициатива сортировки. При этом главную роль играет заголовок, а второстепенную роль первая строка вашей записи.  Поскольку имеется возможность двигать словари вверх и вниз по списку, назначая им больший, либо меньший приоритет и ставить между ними ограничители - в поле 'Индекс словаря' можно поставить любую цифру по вашему разумению. Это может быть пролог без индекса, либо запись с номером '9' или '5.6' к примеру. В словарях содержатся страницы, созданные вами. ");

        ImageView btnDismiss = (ImageView) popupView.findViewById(R.id.imageView42);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // A non-null background together with setOutsideTouchable(true) lets a touch outside the
        // popup dismiss it. The close icon dismisses it too.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation);
        // indexText only supplies the window token. Gravity.CENTER with zero offsets places the
        // popup in the middle of the screen.
        popupWindow.showAtLocation(indexText, Gravity.CENTER, 0, 0);
    }

    /**
     * Same popup setup as what; only the text differs. A change to the popup's size, style or
     * dismissal has to be made in both methods.
     */
    public void whatprio(View v) {
        LayoutInflater layoutInflater = (LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.what, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                500,
                500);

        TextView textView = (TextView) popupView.findViewById(R.id.textView29);
        textView.setTypeface(customTypeface);
        textView.setText("Приоритет - это средство для упорядочевания ваших записей. Стандартный приоритет записи равен '100'. Меняя значение в меньшую сторону, вы двигаете запись вверх по списку, а запись с большим значением уходит вниз. К примеру вы добавили два словаря, а потом разделитель. Вы хотите, чтобы разделитель был между словарями. Отредактируйте записи так, чтобы у первого словаря был приоритет '98', у разделителя '99'. Таким образом записи выстроятся в нужном порядке.");

        ImageView btnDismiss = (ImageView) popupView.findViewById(R.id.imageView42);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAtLocation(indexText, Gravity.CENTER, 0, 0);
    }

}
