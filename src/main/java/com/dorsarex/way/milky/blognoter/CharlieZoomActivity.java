/*
 * Shows one saved entry full screen: its name, an optional description and its image, rendered in
 * a WebView with built-in zoom controls. onCreate picks the font, opens the database helper and
 * sets up the WebView before filldata reads the entry whose id is stored in the page_point
 * preference.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CharlieZoomActivity extends Activity {
    private MainBase dbHelper;
    SharedPreferences prefs;
    TextView name;
    TextView desc;
    Typeface textTypeface;
    LinearLayout bottom;
    String glavId = "zero";
    WebView mWebView = null;

    long savedNumber;
    long savedLong;
    String razdelIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charlie_zoom);

        name = (TextView) findViewById(R.id.textView93);

        desc = (TextView) findViewById(R.id.textView94);

        prefs = PreferenceManager.getDefaultSharedPreferences (this);

        bottom = (LinearLayout) findViewById(R.id.vah);

        String fotofont = prefs.getString (getString (R.string.custom_icon_key3), "casandr");

        if (fotofont.equals("normal"))
            textTypeface = Typeface.MONOSPACE;
        else
            textTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fotofont + ".ttf");

        dbHelper = new MainBase(this);

        mWebView = (WebView) findViewById(R.id.webView2);

        // The image sits in a WebView rather than an ImageView, and built-in zoom controls let the
        // user pinch to zoom it.
        mWebView.getSettings().setBuiltInZoomControls(true);

        filldata();
    }

    private void filldata() {


        // The preference must hold a numeric row id; the default "zero" is not a number, so
        // Long.parseLong throws NumberFormatException if page_point was never set.
        String pageId = prefs.getString("page_point", "zero");

        Long id = Long.parseLong(pageId);
        // Columns are read straight away without moving the cursor, so getFourBar must return it
        // already on the wanted row.
        Cursor lister = dbHelper.getFourBar(id);


        String noteName = lister.getString(lister.getColumnIndexOrThrow("name"));

        String dopb = lister.getString(lister.getColumnIndexOrThrow("dopb"));


        String path = Environment.getExternalStorageDirectory().toString();

        String exactPath = "file://" + path + "/blognoter/Image/images/" + dopb;

        String htmlTemplate = "<html><head></head><body><img src=\"" + exactPath + "\"></body></html>";

        name.setText(noteName);
        name.setTypeface(textTypeface);

        String description = lister.getString(lister.getColumnIndexOrThrow("fulldescription"));

        // "zero" marks an empty description, and in that case the whole bottom panel is hidden
        // instead of showing blank text.
        if (description.equals("zero"))
            bottom.setVisibility(View.GONE);
        else desc.setText(description);

        mWebView.loadDataWithBaseURL(null, htmlTemplate, "text/html", "utf-8", null);

        lister.close();



    }
}
