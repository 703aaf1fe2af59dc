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

/**
 * A ListFragment containing the entries of a project.
 * Entries are rows from getAllpunktsCharlieIndex, selected by the
 * "glav_click" preference.
 * Clicking on a list item opens it for viewing; a long click shows
 * a menu to edit or delete the entry.
 */

public class ProjectList extends ListFragment
        implements AdapterView.OnItemLongClickListener {
    private static final String TAG = "MainList";

    private static final int ACTIVITY_EDIT = 1;

    private MainBase dbHelper;

    /**
     * Adapter for the entries from charlie
     */
    AdapterProject charlieAdapter;
    TextView Cordinat;

    private Cursor cursor;

    /**
     * Required empty constructor
     */
    public ProjectList() {
    }

    /**
     * Called once the individual Activity's and Fragment's views have been
     * created.
     * Create and open a database helper object.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // get the application context
        context = getActivity().getApplicationContext();
        // The application context is kept in a static field, so it survives fragment re-creation
        // without holding on to the Activity.
        dbHelper = new MainBase(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * onResume()
     * Called when the Fragment Activity is resumed.
     * Call the fillData() helper method.
     */
    @Override
    public void onResume() {
        super.onResume();
        // load the listview with data if there is any
        fillData();
    }

    private static Context context;
    SharedPreferences prefs;

    /**
     * fillData()
     * Load the entries of the current chapter from charlie
     * and instantiate our ListAdapter.
     */
    private void fillData() {
        Log.i(TAG, "fillData() start");
        // n2 is read but not used for the query; only "glav_click" selects the entries. Either
        // preference must hold a number, or parseLong throws.
        Long n2 = Long.parseLong(prefs.getString("chap_click", "0"));
        Long n = Long.parseLong(prefs.getString("glav_click", "0"));
        // The cursor is handed to the adapter and stays open while the list shows it; the list's
        // previous cursor is closed before a new one takes its place.
        if (cursor != null) {
            cursor.close();
        }
        cursor = dbHelper.getAllpunktsCharlieIndex(n);

        // the Cursor or data to be displayed
        // create a new ListAdapter linking it to our custom layout
        context = getActivity().getApplicationContext();
        charlieAdapter = new AdapterProject(context, cursor);
        setListAdapter(charlieAdapter);
        // Listener and divider are reapplied on every fillData.
        this.getListView().setDividerHeight(0);
        getListView().setOnItemLongClickListener(this);

    }

    /**
     * onListItemClick()
     * Called when a list item is clicked.
     * Opens the entry in the viewer matching its type.
     *
     * @param l  Reference to the ListView
     * @param v  Reference to the View
     * @param id The id of the selected item
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The cursor is read without being moved, so getFourBar must return it already positioned.
        // The "number" column is the entry type code.
        Cursor lister = dbHelper.getFourBar(id);
        String itemType = lister.getString(lister.getColumnIndexOrThrow("number"));
        lister.close();
        // Only types "10", "20" and "30" have viewers. Any other type is ignored on a click. The
        // chosen id is passed through the "page_point" preference, and commit() writes it
        // synchronously before the activity starts.
        if (itemType.equals("10")) {
            final Intent i = new Intent(v.getContext(), SimpleTextLook.class);
            prefs.edit().putString("page_point", String.valueOf(id)).commit();
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
        } else if (itemType.equals("20")) {
            final Intent i = new Intent(v.getContext(), StyleTextLook.class);
            prefs.edit().putString("page_point", String.valueOf(id)).commit();
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
        } else if (itemType.equals("30")) {
            final Intent i = new Intent(v.getContext(), CharlieZoomActivity.class);
            prefs.edit().putString("page_point", String.valueOf(id)).commit();
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View popupView = inflater.inflate(R.layout.popup5, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        Cursor lister = dbHelper.getFourBar(id);
        final String itemType = lister.getString(lister.getColumnIndexOrThrow("number"));
        lister.close();
        ImageView btn1 = (ImageView) popupView.findViewById(R.id.imageView10);
        // Type "1" entries cannot be edited or deleted. Their buttons get no listener and only
        // show a stop image.
        if (!itemType.equals("1")) {
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemType.equals("10")) {
                        final Intent i = new Intent(v.getContext(), CreateSimpleTextActivity.class);
                        // The editor activity gets its target id through "page_index" rather than
                        // through the Intent.
                        prefs.edit().putString("page_index", String.valueOf(id)).commit();
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                        popupWindow.dismiss();
                    } else if (itemType.equals("20")) {
                        final Intent i = new Intent(v.getContext(), CreateStyleTextActivity.class);
                        prefs.edit().putString("page_index", String.valueOf(id)).commit();
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                        popupWindow.dismiss();
                    } else if (itemType.equals("30")) {
                        final Intent i = new Intent(v.getContext(), CreateSimpleImageActivity.class);
                        prefs.edit().putString("page_index", String.valueOf(id)).commit();
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                        popupWindow.dismiss();
                    } else if (itemType.equals("40")) {
                        final Intent i = new Intent(v.getContext(), CreateSimpleRazdelActivity.class);
                        prefs.edit().putString("page_index", String.valueOf(id)).commit();
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                        popupWindow.dismiss();
                    } else if (itemType.equals("50")) {
                        final Intent i = new Intent(v.getContext(), CreateSimpleHeaderAcrivity.class);
                        prefs.edit().putString("page_index", String.valueOf(id)).commit();
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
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
                @Override
                public void onClick(View v) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View confirmView = inflater.inflate(R.layout.popup3, null);
                    final PopupWindow confirmWindow = new PopupWindow(confirmView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                    confirmWindow.setBackgroundDrawable(new BitmapDrawable());
                    confirmWindow.setOutsideTouchable(true);
                    TextView textR = (TextView) confirmView.findViewById(R.id.textView11);
                    Typeface textTypeface;
                    String fotofont = prefs.getString(context.getString(R.string.custom_icon_key3), "casandr");
                    if (fotofont.equals("normal")) {
                        textTypeface = Typeface.MONOSPACE;
                    } else {
                        textTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fotofont + ".ttf");
                    }
                    textR.setTypeface(textTypeface);
                    ImageView btn1 = (ImageView) confirmView.findViewById(R.id.imageView11);
                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For type "20" entries, the "fulldescription" value names a bundle,
                            // which is deleted before the row itself. fillData then requeries, so
                            // the list drops the deleted row.
                            Cursor lister = dbHelper.getFourBar(id);
                            String bundleName = lister.getString(lister.getColumnIndexOrThrow("fulldescription"));
                            if (lister.getString(lister.getColumnIndex("number")).equals("20")) {
                                dbHelper.deleteBundle(bundleName);
                            }
                            lister.close();
                            dbHelper.deleteCharlie(id);
                            fillData();
                            confirmWindow.dismiss();
                        }
                    });
                    confirmWindow.setAnimationStyle(R.style.Animation);
                    confirmWindow.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
                    // The menu is dismissed as soon as the confirmation is shown, so only one
                    // popup stays open.
                    popupWindow.dismiss();
                }
            });
        } else {
            btn2.setBackgroundResource(R.drawable.menu_era_stop);
        }
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
        // Returning true consumes the long press, so onListItemClick does not also fire.
        return true;
    }
}
