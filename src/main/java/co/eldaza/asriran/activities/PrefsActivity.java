package co.eldaza.asriran.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import co.eldaza.asriran.R;

/**
 * Settings screen. Its values live in the default shared preferences, where the home screen reads
 * "reshape" and the article screen the font size, line height and image fit.
 */
public class PrefsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
