/*
 * Asks for a book name, shown in the user's chosen font. Once a non-empty name is entered, it is
 * stored in the default shared preferences under bookname and the screen closes.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class CreateBookActivity extends Activity {

    EditText bookName;
    TextView insertName;
    TextView Submit;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_book);

        bookName = (EditText) findViewById(R.id.editText);
        insertName = (TextView) findViewById(R.id.textView);
        Submit = (TextView) findViewById(R.id.textView2);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // "normal" selects monospace; any other value, defaulting to casandr, loads
        // assets/fonts/<value>.ttf, which throws if that asset does not exist.
        String fotofont = prefs.getString(getString(R.string.custom_icon_key3), "casandr");
        Typeface textTypeface;
        if (fotofont.equals("normal")) {
            textTypeface = Typeface.MONOSPACE;
        } else {

            textTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fotofont +".ttf");
        }

        bookName.setTypeface(textTypeface);
        insertName.setTypeface(textTypeface);
        Submit.setTypeface(textTypeface);

        bookName.setVisibility(View.VISIBLE);
        insertName.setVisibility(View.VISIBLE);
        Submit.setVisibility(View.VISIBLE);

    }

    /**
     * Click handler for the submit view. A null or empty name only shows a toast and keeps the
     * screen open, while a name made only of spaces is accepted as typed. commit writes
     * synchronously, so the name is saved before finish runs.
     */
    public void gogo(View view) {
        String name = bookName.getText().toString();
        if(TextUtils.isEmpty(name)) {
            Toast.makeText(this, "Книга без названия, так вы назовёте своё произведение?" , Toast.LENGTH_LONG).show();
        } else {

            prefs.edit().putString("bookname", name).commit();

            Toast.makeText(this, "Не время откладывать перо в сторону, в чернильнице много чернил" , Toast.LENGTH_LONG).show();
            Toast.makeText(this, name + " только пустое название. Наступает время вдохнуть в него жизнь!!!" , Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
