/*
 * Shows the book cover screen and decides when to move on to CloneActivity. On the first run it
 * also opens CreateBookActivity, once. Each onResume either jumps straight to CloneActivity when
 * "fast_go" is set, or starts a thread that polls PageTurnLayout.rectsia() once a second and opens
 * CloneActivity when the value becomes non-zero. onPause interrupts that thread. The cover texts
 * get the preferred typeface, the first Google account's user name and the stored book name.
 */
package com.dorsarex.way.milky.blognoter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class MainActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // The listener registered in onCreate only logs the changed key.
        Log.i(TAG, "SharedPreference" + key);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Context context1 = getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);
        turner = (PageTurnLayout) findViewById(R.id.turn1);
        lads = (RelativeLayout) findViewById(R.id.lay);
        lads2 = (RelativeLayout) findViewById(R.id.lay2);

        // The flag defaults to true; writing false with commit right after the launch makes
        // CreateBookActivity open only on the first run.
        if (prefs.getBoolean("firstrun", true)) {
            Intent intent = new Intent(this, CreateBookActivity.class);
            startActivity(intent);
            prefs.edit().putBoolean("firstrun", false).commit();
        }

        insertName = (TextView) findViewById(R.id.textView3);
        bookName = (TextView) findViewById(R.id.textView4);
        title = (TextView) findViewById(R.id.textView5);

        Resources res = getResources();
        Resources.Theme theme = context1.getTheme();
        // Vector backgrounds are built with the application context's theme for the cover and the
        // left strip.
        Drawable background = VectorDrawableCompat.create(res, R.drawable.fon5, theme);
        Drawable backgroundLeft = VectorDrawableCompat.create(res, R.drawable.svg_lefto, theme);
        lads.setBackground(background);
        lads2.setBackground(backgroundLeft);
    }


    public void createChap(View v) {
        Intent intent1 = new Intent(this, CreateChapActivity.class);
        // chap_id is reset to "zero" and committed synchronously before CreateChapActivity starts.
        prefs.edit().putString("chap_id", "zero").commit();
        startActivity(intent1);

    }

    public static void createChap() {
        // Sets the private static globo to 1.
        globo = 1;
    }

    PageTurnLayout turner;
    /**
     * Last value the polling thread read from PageTurnLayout.rectsia().
     */
    public int holoso = 0;
    /**
     * Set true by the polling thread after it opens CloneActivity, which ends its outer loop.
     */
    private boolean stopped=false;
    public Thread myThread ;

    @Override
    public void onResume() {
        super.onResume();
        // With fast_go true no polling thread is started, but the typeface and text setup below
        // still runs.
        if (prefs.getBoolean("fast_go", false)) {
            Intent intent = new Intent(this, CloneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }else {


            // Each resume starts a new thread that polls PageTurnLayout.rectsia() once a second
            // until it returns non-zero, then opens CloneActivity. onPause interrupts it, which
            // ends it, so only the shown cover polls.
            myThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    while (!stopped) {
                        do {
                            try {

                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                // An interrupt during sleep, as sent by onPause, ends the thread
                                // right away.
                                return;
                            }
                            holoso = PageTurnLayout.rectsia();
                            Log.i(TAG, "проверочка");
                        } while (holoso == 0);
                        Intent intent = new Intent(MainActivity.this, CloneActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        MainActivity.this.startActivity(intent);
                        Log.i(TAG, "заменточка");
                        // Setting stopped and interrupting itself make sure the outer loop does
                        // not open CloneActivity a second time.
                        stopped=true;
                        myThread.interrupt();
                    }
                }
            });
            myThread.start();
        }


        Log.i(TAG, "onResume()onResume()onResume()");
        String fotofont = prefs.getString(getString(R.string.custom_icon_key3), "casandr");
        Typeface textTypeface;
        if (fotofont.equals("normal")) {
            textTypeface = Typeface.MONOSPACE;
        } else {
            textTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fotofont + ".ttf");
        }
        insertName.setTypeface(textTypeface);
        bookName.setTypeface(textTypeface);
        title.setTypeface(textTypeface);
        // setTextSize with one argument takes scaled pixels, so the title is 25sp.
        title.setTextSize(25);
        // getUsername can return null, for example when there is no Google account.
        insertName.setText(getUsername());
        // Falls back to "No name book" when no book name has been stored.
        bookName.setText(prefs.getString("bookname", "No name book"));
        insertName.setVisibility(View.VISIBLE);
        bookName.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // myThread stays null until a resume takes the polling path, so the check is needed after
        // fast_go resumes.
        if (myThread != null) {
            myThread.interrupt();
        }
    }

    /**
     * Collects the names of all "com.google" accounts, takes the first, and returns the part
     * before the first "@", e.g. "reader@host" gives "reader". If the name has no "@", the whole
     * name is returned, and with no such account the method returns null.
     */
    public String getUsername() {
        AccountManager manager = AccountManager.get(this);
        Account[] accounts = manager.getAccountsByType("com.google");
        List<String> possibleEmails = new LinkedList<String>();

        for (Account account : accounts) {
            // TODO: Check possibleEmail against an email regex or treat
            // account.name as an email address only for certain account.type values.
            possibleEmails.add(account.name);
        }

        if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null) {
            String email = possibleEmails.get(0);
            String[] parts = email.split("@");

            if (parts.length > 0 && parts[0] != null)
                return parts[0];
            else
                return null;
        } else
            return null;
    }

    SharedPreferences prefs;
    private static final String TAG = "MainActivity";
    RelativeLayout lads;
    RelativeLayout lads2;
    private WebView mWebView;

    /**
     * Set to 1 by the static createChap().
     */
    private static int globo = 0;
    TextView insertName;
    TextView bookName;
    TextView title;

}
