/*
 * Lists the Charlie rows of the section whose id is saved under "glav_click", and lets the user
 * open, edit or delete each one. fillData runs on each resume and after a delete, replacing the
 * cursor and adapter. A tap looks the row up with getFourBar and opens a viewer chosen by its
 * "number" value. A long press shows an edit and delete popup. The handlers pass the row id to the
 * activities they start through preferences: "page_point" for viewers and "page_index" for
 * editors. The helper and preferences come from onActivityCreated, which runs before onResume
 * first calls fillData.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.ActionBar;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PageList extends ListFragment implements AdapterView.OnItemLongClickListener {

    private static final int ACTIVITY_EDIT = 1;
    private MainBase dbHelper;
    SharedPreferences prefs;
    private static final String TAG = "MainList";
    /**
     * Static, so every instance shares it. fillData reassigns it to the application context on
     * each refresh.
     */
    private static Context context;
    private Cursor cursor;
    AdapterCharlie charlieAdapter;
    TextView Cordinat;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity().getApplicationContext();
        dbHelper = new MainBase(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        fillData();
    }

    private void fillData() {
        Log.i(TAG, "fillData() start");
        // chapLong is parsed here but never used; a non-numeric "chap_click" value would still
        // throw at this line.
        String chapId = prefs.getString("chap_click", "0");
        Long chapLong = Long.parseLong(chapId);
        // A missing "glav_click" falls back to "0", which gives section id 0.
        String glavId = prefs.getString("glav_click", "0");
        Long glavLong = Long.parseLong(glavId);
        // The list's previous cursor is closed before a new one takes its place.
        if (cursor != null) {
            cursor.close();
        }
        // MainList's delete uses this same query to find a section's Charlie rows.
        cursor = dbHelper.getAllpunktsCharlieIndex(glavLong);

        context = getActivity().getApplicationContext();
        charlieAdapter = new AdapterCharlie(context, cursor);
        setListAdapter(charlieAdapter);

        // Dividers are always off here, unlike MainList, which reads a preference.
        getListView().setDividerHeight(0);

        getListView().setOnItemLongClickListener(this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The row's "number" column picks the viewer: "10" opens SimpleTextLook and "20" opens
        // StyleTextLook. Both branches first store the id under "page_point"; any other value
        // opens nothing.
        Cursor lister = dbHelper.getFourBar(id);
        String itemType = lister.getString(lister.getColumnIndexOrThrow("number"));
        lister.close();

        if (itemType.equals("10")) {
            Intent intent = new Intent(v.getContext(), SimpleTextLook.class);
            prefs.edit().putString("page_point", String.valueOf(id)).commit();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else if (itemType.equals("20")) {
            Intent intent = new Intent(v.getContext(), StyleTextLook.class);
            prefs.edit().putString("page_point", String.valueOf(id)).commit();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, final long id) {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup5, null);

        final PopupWindow popupWindow = new PopupWindow(popupView, ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Same lookup as a tap. itemType is final so the button listeners below can read it.
        Cursor lister = dbHelper.getFourBar(id);
        final String itemType = lister.getString(lister.getColumnIndexOrThrow("number"));
        lister.close();

        ImageView btn1 = (ImageView) popupView.findViewById(R.id.imageView10);
        // An itemType of "1" disables both edit and delete, showing stop backgrounds instead of
        // attaching listeners.
        if (!itemType.equals("1")) {
            btn1.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Only "10" goes to the simple editor. Every other value that is not "1", "20"
                    // included, goes to the styled editor, with the id under "page_index".
                    if (itemType.equals("10")) {
                        Intent intent = new Intent(v.getContext(), CreateSimpleTextActivity.class);
                        prefs.edit().putString("page_index", String.valueOf(id)).commit();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        popupWindow.dismiss();
                    } else {
                        Intent intent = new Intent(v.getContext(), CreateStyleTextActivity.class);
                        prefs.edit().putString("page_index", String.valueOf(id)).commit();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        popupWindow.dismiss();
                    }
                }
            });
        } else {
            btn1.setBackgroundResource(R.drawable.menu_red_stop);
        }

        ImageView btn2 = (ImageView) popupView.findViewById(R.id.imageView11);
        if (!itemType.equals("1")) {
            btn2.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    View popupView1 = LayoutInflater.from(getActivity()).inflate(R.layout.popup3, null);

                    final PopupWindow popupWindow1 = new PopupWindow(popupView1, ActionBar.LayoutParams.WRAP_CONTENT,
                            ActionBar.LayoutParams.WRAP_CONTENT);
                    popupWindow1.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow1.setOutsideTouchable(true);
                    TextView textR = (TextView) popupView1.findViewById(R.id.textView11);
                    Typeface typeface;
                    // A font preference of "normal" gives monospace; otherwise fonts/<value>.ttf
                    // is loaded from assets, with "casandr" as the default.
                    String fotofont = prefs.getString(context.getString(R.string.custom_icon_key3), "casandr");
                    if (fotofont.equals("normal")) {
                        typeface = Typeface.MONOSPACE;
                    } else {
                        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fotofont + ".ttf");
                    }
                    textR.setTypeface(typeface);

                    ImageView btn1 = (ImageView) popupView1.findViewById(R.id.imageView11);
                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The row is read again at confirm time for its "fulldescription" and
                            // "number". A "20" row also has its named bundle deleted, and the
                            // cursor is closed before the Charlie row itself is removed.
                            Cursor delete = dbHelper.getFourBar(id);
                            String bundleName = delete
                                    .getString(delete
                                            .getColumnIndexOrThrow("fulldescription"));
                            String oper = delete.getString(delete
                                    .getColumnIndex("number"));
                            if (oper.equals("20")) {
                                dbHelper.deleteBundle(bundleName);
                            }
                            delete.close();
                            dbHelper.deleteCharlie(id);

                            // Re-querying closes the old cursor and shows the list without the
                            // deleted row.
                            fillData();
                            popupWindow1.dismiss();
                        }
                    });
                    popupWindow1.setAnimationStyle(R.style.Animation);
                    popupWindow1.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
                    // The action popup closes as soon as the confirmation is shown.
                    popupWindow.dismiss();
                }
            });
        } else {
            btn2.setBackgroundResource(R.drawable.menu_era_stop);
        }

        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
        return true;
    }
}
