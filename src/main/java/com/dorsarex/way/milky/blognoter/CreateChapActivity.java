/*
 * Creates a new section, or renames an existing one, through MainBase. The mode comes from the
 * chap_id preference: "zero" means create, and any other value is parsed as the id of the row to
 * edit, whose current name is loaded into the field while the caption changes. setChap writes the
 * row and closes the screen. On each resume the background is taken from CloneActivity, and the
 * screen closes if none has been built; what shows a help popup.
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

public class CreateChapActivity extends Activity {

    EditText bookName;
    private MainBase dbHelper;
    TextView insertName;
    SharedPreferences prefs;
    long chapId;
    static Drawable drawable;
    Typeface textTypeface;

    String chapProtocol = "zero";
    RelativeLayout lads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_chap);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        bookName = (EditText) findViewById(R.id.editText2);

        insertName = (TextView) findViewById(R.id.textView7);

        String fotofont = prefs.getString(getString(R.string.custom_icon_key3), "casandr");
        if (fotofont.equals("normal")) {
            textTypeface = Typeface.MONOSPACE;
        } else {

            textTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fotofont +".ttf");

        }
        lads = (RelativeLayout) findViewById(R.id.lay);
        bookName.setTypeface(textTypeface);
        insertName.setTypeface(textTypeface);

        // Callers must set chap_id first. Any value other than "zero" must be a numeric id, or
        // Long.parseLong in fillData throws NumberFormatException; dbHelper is created before that
        // call because fillData uses it.
        chapProtocol = prefs.getString("chap_id", "zero");
        dbHelper = new MainBase(this);
        if (!chapProtocol.equals("zero")) {
            fillData();
            insertName.setText("Переписать");
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The drawable is applied first and then checked. If no CloneActivity has built it in this
        // process, the screen closes with no transition.
        drawable = CloneActivity.getDrawable();
        lads.setBackground(drawable);
        if(drawable == null){
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(0, 0);

    }

    private void fillData() {

        chapId = Long.parseLong(chapProtocol);

        Cursor bookDrop = dbHelper.getSecondBar(chapId);
        startManagingCursor(bookDrop);

        // Shows the name column of the row fetched for chapId, so the user edits the existing
        // name.
        bookName.setText(bookDrop.getString(
                bookDrop.getColumnIndexOrThrow("name")));

        // Management is stopped before closing, so the activity will not try to requery or close
        // this cursor later.
        stopManagingCursor(bookDrop);
        bookDrop.close();
    }
    
    /**
     * Click handler. In both modes an empty name only shows a toast. Otherwise the name is saved
     * together with its lowercase copy (for example "Poems" also as "poems"), and the screen
     * closes.
     */
    public void setChap(View view) {

        if (chapProtocol.equals("zero")){
        String name = bookName.getText().toString();
        if(TextUtils.isEmpty(name)) {
            Toast.makeText(this, "Не оставляйте разделы без названий!" , Toast.LENGTH_LONG).show();
        } else {

            Toast.makeText(this, "Игла прошивает бумагу и натягивает нить." , Toast.LENGTH_LONG).show();
            Toast.makeText(this, "Раздел " + name + " аккуратно вписывается в содержание." , Toast.LENGTH_LONG).show();

            // A new row gets "zero" and the other fixed placeholder values shown here in every
            // field except the two name arguments.
            dbHelper.createNewAlpha("zero", name, "zero", "zero", "zero", " ", "0", "z*z*z", name.toLowerCase());
            finish();
        }} else {

            String name = bookName.getText().toString();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "Надпись на бумаге вытравлена, но новая ещё не внесена..." , Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Переделывать раздел - кропотливый труд" , Toast.LENGTH_LONG).show();
                Toast.makeText(this, name + " теперь отражает вашу мысль." , Toast.LENGTH_LONG).show();
                dbHelper.updateAlpha(chapId, name, name.toLowerCase());
                finish();
            }
        }

    }

    public void endo(View view){
        finish();
    }



    public void what(View v){

        LayoutInflater layoutInflater
                = (LayoutInflater)getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // The popup is 500 by 500 pixels, centred relative to the caption view, and the close
        // image dismisses it.
        final View popupView = layoutInflater.inflate(R.layout.what, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                500,
                500
        );

        TextView text1 = (TextView) popupView.findViewById(R.id.textView29);
        text1.setTypeface(textTypeface);
        text1.setText("Разделы являются наивысшей категорией в иерархии программы. Внутри разделов хранятся главы, а в нутри глав страницы с вашими записями. Если вы хотите избавится от рутины заполнения, переключитесь на режим неподшитых заметок.");

        ImageView btnRaz = (ImageView) popupView.findViewById(R.id.imageView42);
        btnRaz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

            }});

        // The background together with setOutsideTouchable(true) lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        popupWindow.setAnimationStyle(R.style.Animation);

        popupWindow.showAtLocation(insertName, Gravity.CENTER, 0, 0);

    }

}
