/*
 * Shows the entries of the section whose id is stored under "glav_click" as a list, rebuilding the
 * cursor and adapter on each resume. A tap reads the row's "number" code through getFourBar and
 * opens a viewer for "10", "20" or "30", passing the row id under the "page_point" preference. A
 * long press opens a two-button popup. One button starts an editor chosen by the same code, with
 * the id under "page_index"; the other opens a confirmation popup that deletes the row and reloads
 * the list.
 */
package com.dorsarex.way.milky.blognoter;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * fillData registers this fragment as the list's long-click listener, so onItemLongClick handles
 * long presses while onListItemClick handles taps.
 */
public class DictionaryList extends ListFragment implements OnItemLongClickListener {
	/**
	 * Static, so it is shared by every instance; it holds the application context and is
	 * reassigned in onActivityCreated and in fillData.
	 */
	private static Context context;
	SharedPreferences prefs;
	/**
	 * Owned by this fragment and backs charlieAdapter; fillData closes it before assigning a new
	 * one.
	 */
	private Cursor cursor;
	private MainBase dbHelper;
	TextView Cordinat;
	AdapterDictionary charlieAdapter;
	/**
	 * The database helper and preferences are set up here, before onResume calls fillData, which
	 * needs both.
	 */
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
	private static final String TAG = "MainList";

	private void fillData() {
		Log.i(TAG, "fillData() start");
		// Both ids default to "0" when unset, and Long.parseLong throws NumberFormatException if a
		// stored value is not a decimal number. Only glavRowId selects the rows below.
		long chapRowId = Long.parseLong(prefs.getString("chap_click", "0"));
		long glavRowId = Long.parseLong(prefs.getString(
				"glav_click", "0"));
		// The list's previous cursor is closed before a new one takes its place.
		if (cursor != null) {
			cursor.close();
		}
		cursor = dbHelper.getAllpunktsCharlieIndex2(glavRowId);
		context = getActivity().getApplicationContext();
		charlieAdapter = new AdapterDictionary(context, cursor);
		setListAdapter(charlieAdapter);
		// A divider height of 0 draws no line between rows.
		getListView().setDividerHeight(0);
		// Because the listener is registered here, it is set again on every refresh.
		getListView().setOnItemLongClickListener(this);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The row's "number" code is read and its cursor closed before branching, so nothing stays
		// open when another activity starts.
		Cursor lister = dbHelper.getFourBar(id);
		String itemType = lister.getString(lister.getColumnIndexOrThrow("number"));
		lister.close();
		if (itemType.equals("10")) {

			Intent intent = new Intent(v.getContext(), SimpleTextLook.class);
			// commit() writes the id synchronously before startActivity. Codes other than "10",
			// "20" and "30" fall through, and the tap then does nothing.
			prefs.edit().putString("page_point", String.valueOf(id)).commit();
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);

		} else if (itemType.equals("20")) {

			Intent intent = new Intent(v.getContext(), StyleTextLook.class);
			prefs.edit().putString("page_point", String.valueOf(id)).commit();
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);

		} else if (itemType.equals("30")) {

			Intent intent = new Intent(v.getContext(), CharlieZoomActivity.class);
			prefs.edit().putString("page_point", String.valueOf(id)).commit();
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);

		}
	}

	private static final int ACTIVITY_EDIT = 1;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id) {
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		View popupView = layoutInflater.inflate(R.layout.popup5, null);
		final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Giving the popup a background drawable is what lets setOutsideTouchable dismiss it on a
		// touch outside its bounds.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		Cursor lister = dbHelper.getFourBar(id);
		final String itemType = lister.getString(lister.getColumnIndexOrThrow("number"));
		lister.close();

		ImageView btn1 = (ImageView) popupView.findViewById(R.id.imageView10);
		// Code "1" leaves both buttons without listeners and swaps in stop backgrounds. For any
		// other code, the edit button routes "10" through "50" to an editor, and an unmatched code
		// just leaves the popup open.
		if (!itemType.equals("1")) {
			btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemType.equals("10")) {

						Intent intent = new Intent(v.getContext(), CreateSimpleTextActivity.class);
						// Each branch writes the id under "page_index" for the editor and then
						// closes the popup.
						prefs.edit().putString("page_index", String.valueOf(id)).commit();
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent);

						popupWindow.dismiss();
					} else if (itemType.equals("20")) {

						Intent intent = new Intent(v.getContext(), CreateStyleTextActivity.class);
						prefs.edit().putString("page_index", String.valueOf(id)).commit();
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent);

						popupWindow.dismiss();
					} else if (itemType.equals("30")) {

						Intent intent = new Intent(v.getContext(), CreateSimpleImageActivity.class);
						prefs.edit().putString("page_index", String.valueOf(id)).commit();
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent);

						popupWindow.dismiss();
					} else if (itemType.equals("40")) {

						Intent intent = new Intent(v.getContext(), CreateSimpleRazdelActivity.class);
						prefs.edit().putString("page_index", String.valueOf(id)).commit();
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent);

						popupWindow.dismiss();
					} else if (itemType.equals("50")) {

						Intent intent = new Intent(v.getContext(), CreateSimpleHeaderAcrivity.class);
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
				@Override
				public void onClick(View v) {
					LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
					View popupView1 = layoutInflater.inflate(R.layout.popup3, null);
					final PopupWindow popupWindow1 = new PopupWindow(popupView1, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					popupWindow1.setBackgroundDrawable(new BitmapDrawable());
					popupWindow1.setOutsideTouchable(true);
					Typeface typeface;
					TextView textR = (TextView) popupView1.findViewById(R.id.textView11);
					// A missing font preference falls back to "casandr"; any other name
					// except "normal" must exist as fonts/<name>.ttf in assets.
					String fotofont = prefs.getString(context.getString(R.string.custom_icon_key3), "casandr");
					if (fotofont.equals("normal")) {
						typeface = Typeface.MONOSPACE;
					} else {
						typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fotofont + ".ttf");
					}
					textR.setTypeface(typeface);

					// Confirmation button: deletes the entry (and its bundle for styled text)
					ImageView btn1 = (ImageView) popupView1.findViewById(R.id.imageView11);
					btn1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The row is read again at confirm time. Its "fulldescription" is used
							// as a bundle name and removed only when the code is "20", and the
							// cursor is closed before the row itself is deleted.
							Cursor lister = dbHelper.getFourBar(id);
							String bundleName = lister.getString(lister.getColumnIndexOrThrow("fulldescription"));
							if (lister.getString(lister.getColumnIndex("number")).equals("20")) {
								dbHelper.deleteBundle(bundleName);
							}
							lister.close();
							dbHelper.deleteCharlie(id);
							// fillData swaps in a fresh cursor and adapter, so the deleted row
							// disappears from the list.
							fillData();
							popupWindow1.dismiss(); 
						}
					});
					popupWindow1.setAnimationStyle(R.style.Animation);
					popupWindow1.showAtLocation(getListView(), Gravity.CENTER, 0, 0);

					// The first popup is closed once the confirmation popup is on screen.
					popupWindow.dismiss();
				}
			});
		} else {
			btn2.setBackgroundResource(R.drawable.menu_era_stop);

		}

		popupWindow.setAnimationStyle(R.style.Animation);
		popupWindow.showAtLocation(getListView(), Gravity.CENTER, 0, 0);

		// Returning true consumes the long press, so onListItemClick is not also called for it.
		return true;
	}
}
