/*
 * Sets, removes or checks a password on one section. onCreate reads the section id from the
 * "lock_id" preference and loads that row through MainBase, taking the lock flag, password and
 * hint from columns dopc, dopd and dopb. When the flag is "1", the passX overlay stays up until
 * passIn gets the stored password; otherwise the overlay is hidden at once. passOn and passOff
 * write a new flag, password and hint through passAlpha and close the activity.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class LockActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);


        dbHelper = new MainBase(this);
        lads = (RelativeLayout) findViewById(R.id.lay);

        chapProtocol = prefs.getString("lock_id", "zero");
        // The stored value must be a decimal number; with the key missing, the default "zero"
        // makes parseLong throw NumberFormatException.
        sectionId = Long.parseLong(chapProtocol);
        Cursor section = dbHelper.getSecondBar(sectionId);
        startManagingCursor(section);
        lockUp = section.getString(section.getColumnIndexOrThrow("dopc"));
        parolUp = section.getString(section.getColumnIndexOrThrow("dopd"));
        hintUp = section.getString(section.getColumnIndexOrThrow("dopb"));
        stopManagingCursor(section);
        section.close();

        chapPass = (EditText) findViewById(R.id.editText6);
        chapPassProof = (EditText) findViewById(R.id.editText7);
        chapHint = (EditText) findViewById(R.id.editText8);
        chapSay = (TextView) findViewById(R.id.textView15);
        passGo = (Button) findViewById(R.id.button);
        passNo = (Button) findViewById(R.id.button2);
        typePass = (EditText) findViewById(R.id.editText9);
        typeSay = (TextView) findViewById(R.id.textView17);
        typeHint = (TextView) findViewById(R.id.textView16);
        typeGo = (Button) findViewById(R.id.button3);

        passX = (RelativeLayout) findViewById(R.id.passX);

        // Password fields use the bundled wood face, and every other view uses the face chosen in
        // preferences.
        Typeface woodTypeface = Typeface.createFromAsset(getAssets(), "fonts/wood.ttf");
        String fotofont = prefs.getString(getString(R.string.custom_icon_key3), "casandr");
        Typeface textTypeface;
        if (fotofont.equals("normal")) {
            textTypeface = Typeface.MONOSPACE;
        } else {
            textTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fotofont + ".ttf");
        }


        chapPass.setTypeface(woodTypeface);
        chapPassProof.setTypeface(woodTypeface);
        chapHint.setTypeface(textTypeface);
        chapSay.setTypeface(textTypeface);
        passGo.setTypeface(textTypeface);
        passNo.setTypeface(textTypeface);
        typePass.setTypeface(woodTypeface);
        typeSay.setTypeface(textTypeface);
        typeHint.setTypeface(textTypeface);
        typeGo.setTypeface(textTypeface);


        // Only the exact string "1" keeps the overlay; any other flag, including the "0" written
        // by passOff, hides it.
        if (!lockUp.equals("1")) {
            passX.setVisibility(View.GONE);
        }
        typeHint.setText(hintUp);
    }

    /**
     * Empty click handler, bound in the layout so touches on the overlay do nothing.
     */
    public void doNothing(View view) {

    }

    public void passOn(View view) {

        String pass1 = chapPass.getText().toString();
        String pass2 = chapPassProof.getText().toString();
        String hint1 = chapHint.getText().toString();
        // Both password fields are required, but the hint is optional.
        if (TextUtils.isEmpty(pass1) || TextUtils.isEmpty(pass2)) {
            Toast toast = Toast.makeText(LockActivity.this,
                    "Обязательные поля не заполнены!", Toast.LENGTH_LONG);
            toast.show();
        } else {
            // On any failed check a toast is shown and the activity stays open, so the user can
            // correct the input.
            if (!pass1.equals(pass2)) {
                Toast toast = Toast.makeText(LockActivity.this,
                        "Пароли не соответствуют", Toast.LENGTH_LONG);
                toast.show();
            } else {
                if (TextUtils.isEmpty(hint1)) {
                    // An empty hint is stored as one space, the same hint value passOff writes.
                    hint1 = " ";
                }
                // Writes lock flag "1" with the typed password and hint for this section; finish
                // is reached only on this path.
                dbHelper.passAlpha(sectionId, "1", pass1, hint1);
                Toast toast = Toast.makeText(LockActivity.this,
                        "Раздел отнесён к закрытой секции", Toast.LENGTH_LONG);
                toast.show();

                finish();

            }


        }

    }

    public void passOff(View view) {
        // Clears the lock with flag "0", storing the fixed password and hint strings shown, then
        // closes.
        dbHelper.passAlpha(sectionId, "0", "z*z*z", " ");
        Toast toast = Toast.makeText(LockActivity.this,
                "Раздел в открытой секции", Toast.LENGTH_LONG);
        toast.show();

        finish();
    }

    public void passIn(View view) {
        String proF = typePass.getText().toString();
        // The comparison is exact and case-sensitive against the dopd value read in onCreate; the
        // overlay is hidden only on a match.
        if (proF.equals(parolUp)) {
            passX.setVisibility(View.GONE);

        } else {
            Toast toast = Toast.makeText(LockActivity.this,
                    "Неправильный код", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        drawable = CloneActivity.getDrawable();
        lads.setBackground(drawable);
        // The background is applied even when null, and the activity then closes with no exit
        // animation.
        if (drawable == null) {
            finish();
            overridePendingTransition(0, 0);

        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }

    String chapProtocol = "zero";
    long sectionId;
    EditText chapPass;
    EditText chapPassProof;
    EditText chapHint;
    RelativeLayout lads;
    SharedPreferences prefs;
    TextView chapSay;
    TextView insertName;
    Button passGo;
    Button passNo;
    static Drawable drawable;

    private MainBase dbHelper;
    /**
     * Defaults used only until onCreate replaces them with the section's stored values.
     */
    String lockUp = "0";
    String parolUp = "";
    String hintUp = " ";
    RelativeLayout passX;
    EditText typePass;
    TextView typeSay;
    TextView typeHint;
    Button typeGo;
}
