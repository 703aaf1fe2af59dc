/*
 * Lists the rows returned by MainBase.getAlpha and offers actions for each row. Each onResume
 * calls fillData, which swaps in a fresh cursor and adapter and applies the divider preference. A
 * tap stores the row id under "chap_click" and opens GlavActivity. A long press shows a popup to
 * edit, lock or delete the row. Deleting cascades through the related Bravo and Charlie rows and
 * then calls fillData again, so the list drops the row. The helper and preferences come from
 * onActivityCreated, so fillData and every handler rely on that callback having run first.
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

public class MainList extends ListFragment implements AdapterView.OnItemLongClickListener {

    private static final int ACTIVITY_EDIT = 1;
    private MainBase dbHelper;
    SharedPreferences prefs;
    private static final String TAG = "MainList";
    /**
     * Static, so every instance shares it. It holds the application context rather than the
     * activity, and fillData reassigns it on each refresh.
     */
    private static Context context;
    /**
     * Cursor behind the current adapter. fillData closes the old one before replacing it and
     * onDestroy closes the last, so only the latest stays open.
     */
    private Cursor cursor;
    AdapterAlpha alphaAdapter;
    TextView Cordinat;
    View popupView;
    View exp;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Builds the database helper and preferences that fillData, the click handlers and the
        // popups all use. Fragments reach onActivityCreated before onResume, so both exist before
        // the first fillData.
        super.onActivityCreated(savedInstanceState);
        context = getActivity().getApplicationContext();
        dbHelper = new MainBase(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-querying here reloads the list each time the fragment returns to the foreground,
        // including after coming back from the activities started below.
        fillData();
    }

    private void fillData() {
        Log.i(TAG, "fillData() start");
        // The list's previous cursor is closed before a new one takes its place.
        if (cursor != null) {
            cursor.close();
        }
        cursor = dbHelper.getAlpha();
        context = getActivity().getApplicationContext();
        alphaAdapter = new AdapterAlpha(context, cursor);
        setListAdapter(alphaAdapter);

        // A missing "razdel_razdelitel" preference counts as false. True gives a 1-pixel divider;
        // false or absent gives none.
        boolean showDivider = prefs.getBoolean("razdel_razdelitel", false);
        if (showDivider) {
            getListView().setDividerHeight(1);
        } else {
            getListView().setDividerHeight(0);
        }

        // The long-click listener is set again after each new adapter and points back at this
        // fragment's onItemLongClick.
        getListView().setOnItemLongClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // commit writes synchronously, so the id is stored before GlavActivity starts.
        // PageList.fillData reads the same "chap_click" key.
        prefs.edit().putString("chap_click", String.valueOf(id)).commit();
        Intent intent = new Intent(v.getContext(), GlavActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, final long id) {
        exp = view;

        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupani2, null);
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // An empty background together with outside touchability lets a tap outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // The row's "dopc" value decides which actions are live. With "1", the edit and delete
        // buttons get stop backgrounds and no listeners, while the lock button stays active for
        // every row.
        Cursor lister = dbHelper.getSecondBar(id);
        final String lockUp = lister.getString(lister.getColumnIndexOrThrow("dopc"));
        lister.close();

        ImageView btn1 = (ImageView) popupView.findViewById(R.id.imageView10);
        if (!lockUp.equals("1")) {
            btn1.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), CreateChapActivity.class);
                    // The row id is stored under "chap_id" before the editor starts.
                    prefs.edit().putString("chap_id", String.valueOf(id)).commit();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    popupWindow.dismiss();
                }
            });
        } else {
            btn1.setBackgroundResource(R.drawable.menu_red_stop);
        }

        ImageView btn3 = (ImageView) popupView.findViewById(R.id.imageView19);
        // Wired regardless of lockUp. It stores the row id under "lock_id" and then starts
        // LockActivity.
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), LockActivity.class);
                prefs.edit().putString("lock_id", String.valueOf(id)).commit();
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        ImageView btn2 = (ImageView) popupView.findViewById(R.id.imageView11);
        if (!lockUp.equals("1")) {
            btn2.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    // Deleting first asks for confirmation in a second popup. The action popup is
                    // dismissed once this one is shown.
                    View popupView1 = LayoutInflater.from(getActivity()).inflate(R.layout.popup3, null);
                    final PopupWindow popupWindow1 = new PopupWindow(popupView1, ActionBar.LayoutParams.WRAP_CONTENT,
                            ActionBar.LayoutParams.WRAP_CONTENT);
                    popupWindow1.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow1.setOutsideTouchable(true);
                    TextView textR = (TextView) popupView1.findViewById(R.id.textView11);
                    Typeface typeface;
                    // A font preference of "normal" picks the monospace typeface. Any other value
                    // loads fonts/<value>.ttf from assets, so the default "casandr" loads
                    // fonts/casandr.ttf.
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
                            // The Alpha row is deleted first. Its id is still used below to find
                            // the Bravo rows tied to it.
                            dbHelper.deleteAlpha(id);
                            Cursor delete1 = dbHelper.getAllpunktsBravoIndex(id);
                            // If moveToFirst returns false there are no Bravo rows, so the loop is
                            // skipped and only deleteBravoOfAlpha runs.
                            if (delete1.moveToFirst()) {
                                do {
                                    Long n = Long.parseLong(delete1.getString(delete1.getColumnIndex("_id")));
                                    String oper = delete1.getString(delete1.getColumnIndexOrThrow("number"));
                                    // Charlie rows are walked only for Bravo rows whose "number"
                                    // is "10". Bravo rows with other values get no Charlie cleanup
                                    // here.
                                    if (oper.equals("10")) {
                                        Cursor delete2 = dbHelper.getAllpunktsCharlieIndex(n);
                                        if (delete2.moveToFirst()) {
                                            do {
                                                String bundleName = delete2.getString(delete2.getColumnIndexOrThrow("fulldescription"));
                                                String oper3 = delete2.getString(delete2.getColumnIndex("number"));
                                                Long k = Long.parseLong(delete2.getString(delete2.getColumnIndex("_id")));
                                                // A Charlie row whose "number" is "20" also has the
                                                // bundle named in its "fulldescription" removed, the
                                                // same rule PageList applies when deleting a single
                                                // Charlie row. Every Charlie row found is then
                                                // deleted by id.
                                                if (oper3.equals("20")) {
                                                    dbHelper.deleteBundle(bundleName);
                                                }
                                                dbHelper.deleteCharlie(k);
                                            } while (delete2.moveToNext());
                                        }
                                        delete2.close();
                                    }
                                } while (delete1.moveToNext());
                            }
                            delete1.close();
                            // Runs after the loop, so the child cursors have been read and closed
                            // before deleteBravoOfAlpha removes the rows they came from.
                            dbHelper.deleteBravoOfAlpha(id);

                            // Re-querying closes the old cursor and redraws the list without the
                            // deleted row.
                            fillData();
                            popupWindow1.dismiss();
                        }
                    });
                    popupWindow1.setAnimationStyle(R.style.Animation);
                    popupWindow1.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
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
