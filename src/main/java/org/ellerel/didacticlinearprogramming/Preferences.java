/*
 * Shows a settings screen built from the preferences XML and mirrors five numeric settings into
 * static fields, so other code can read them through static getters without a Context. The fields
 * change only when a setting is edited while this screen is registered as the listener, or when a
 * static setter is called.
 */
package org.ellerel.didacticlinearprogramming;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Class to create Preferences activity
 *
 */
public class Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    //Variables
    private static int numDigitMin, numDigitMax, coefMax, xMaxVal, pbType;
    /**
     * Default shared preferences, kept so the listener can read the new value after a change.
     */
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Create preferences from the xml's preferences
        addPreferencesFromResource(R.xml.preferences);

        // Get the custom preference
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Registering here is what lets edits made on this screen reach onSharedPreferenceChanged
        // and update the static fields.
        pref.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Settings are stored as strings, so the changed key's value is parsed to an int. The second
     * argument of getString is the fallback when the key is absent; for example, an absent coefMax
     * gives "10" and so 10. Keys not listed here leave every field unchanged.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        //If there is some change in Preferences
        if(key.equals("numDigitMin"))
            numDigitMin = Integer.parseInt(pref.getString("numDigitMin", "0"));
        else if(key.equals("numDigitMax"))
            numDigitMax = Integer.parseInt(pref.getString("numDigitMax", "2"));
        else if(key.equals("pbType"))
            pbType = Integer.parseInt(pref.getString("pbType", "0"));
        else if(key.equals("coefMax"))
            coefMax = Integer.parseInt(pref.getString("coefMax", "10"));
        else if(key.equals("xMaxVal"))
            xMaxVal = Integer.parseInt(pref.getString("xMaxVal", "5"));
    }

    /**
     * Returns the cached value, which is 0 until the setting changes on this screen or
     * setNumDigitMin is called.
     */
    public static int getNumDigitMin() {
        return numDigitMin;
    }

    public static void setNumDigitMin(int numDigitMin) {
        Preferences.numDigitMin = numDigitMin;
    }

    public static int getNumDigitMax() {
        return numDigitMax;
    }

    public static void setNumDigitMax(int numDigitMax) {
        Preferences.numDigitMax = numDigitMax;
    }

    public static int getCoefMax() {
        return coefMax;
    }

    public static void setCoefMax(int coefMax) {
        Preferences.coefMax = coefMax;
    }

    public static int getXMaxVal() {
        return xMaxVal;
    }

    public static void setXMaxVal(int x) {
        xMaxVal = x;
    }

    public static int getPbType() {
        return pbType;
    }

    public static void setPbType(int pbType) {
        Preferences.pbType = pbType;
    }
}
