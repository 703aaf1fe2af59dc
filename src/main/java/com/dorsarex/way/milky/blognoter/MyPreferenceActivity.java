package com.dorsarex.way.milky.blognoter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Settings screen. The two text sizes are kept as ints, because the lists read them with getInt.
 */
public class MyPreferenceActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Shows the stored int as the list's selected string; 20 and 40 apply only while nothing
        // is stored yet.
        sizePref("opa_key", prefs.getInt("opa_key", 20));
        sizePref("opa_key2", prefs.getInt("opa_key2", 40));
    }

    private void sizePref(String key, int size) {
        ListPreference pref = (ListPreference) findPreference(key);
        pref.setValue(String.valueOf(size));
        pref.setOnPreferenceChangeListener(this);
    }

    /**
     * The size lists are not persistent, so their string is never stored; the int is stored here.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Entry values must be decimal integer strings, or parseInt throws; commit() writes before
        // returning.
        preference.getSharedPreferences().edit().putInt(preference.getKey(), Integer.parseInt((String) newValue)).commit();
        // Returning true lets the ListPreference take the new value as its shown selection.
        return true;
    }
}
