/*
 * Shows a one-off "what's new" screen when the app's version code changes. The static
 * showWhatsNewIfNeeded compares the version stored in the "asriran" preferences with the installed
 * one and records the new one. If they differ, or display is forced, it starts this activity with
 * a string-array resource id and an icon id as extras. onCreate turns each string in that array
 * into a row with the yekan font and finishes when OK is pressed.
 */
package co.eldaza.asriran.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.eldaza.asriran.R;
import co.eldaza.asriran.utilities.Api;
import co.eldaza.asriran.utilities.Utilities;

public class WhatsNewActivity extends Activity {

	private static final String PREFS_NAME = "asriran";

	private static final String PREFS_VERSION_CODE = "appVersionCode";
	
	public static final String EXTRA_NOTE_STRINGS = "note_strings";
	public static final String EXTRA_ICON_DRAWABLE = "icon_drawable";

	/**
	 * Returns true when the stored version code differs from the installed one, or when forceShow
	 * is set. This includes the first launch, where the stored default is -1.
	 */
	public static boolean showWhatsNewIfNeeded (Activity activity, boolean forceShow, int app_icon, int array_id) {
		String packageName = activity.getPackageName();
		// Stays 0 if the package lookup fails, and that 0 is then stored and compared like any
		// other code.
		int versionCode = 0;
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(packageName, 0);
			if (info != null) {
				versionCode = info.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("WhatsNew","",e);
		}

		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		int oldVersionCode = settings.getInt(PREFS_VERSION_CODE, -1);

		SharedPreferences.Editor editor = settings.edit();
		// The new code is stored before the comparison, so a second call on the same version
		// returns false unless forceShow is set.
		editor.putInt(PREFS_VERSION_CODE, versionCode);
		editor.commit();
		
		boolean shown = false;

		if (oldVersionCode == versionCode && !forceShow) {
			shown = false;
		} else {
			boolean isFirstRun = settings.getBoolean("isFirstRun", true);
			// Registration repeats only on a real upgrade past the first run. Stored 3, installed
			// 4 and isFirstRun false call register(true). A first install (stored -1, isFirstRun
			// defaulting to true) or a forced show with an unchanged code does not.
			if( ! isFirstRun && oldVersionCode != versionCode ) {
				Api api = new Api(activity);
				api.register(true);
			}
			Intent intent = new Intent(activity, WhatsNewActivity.class);
			shown = true;
			intent.putExtra(EXTRA_NOTE_STRINGS, array_id);
			intent.putExtra(EXTRA_ICON_DRAWABLE, app_icon);
			activity.startActivity(intent);
		}
		
		return shown;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		int noteStringsId = intent.getIntExtra(EXTRA_NOTE_STRINGS, 0);
		// showWhatsNewIfNeeded always sets both extras; an icon of -1 hides the image below.
		int iconDrawable = intent.getIntExtra(EXTRA_ICON_DRAWABLE, -1);
		String[] noteStrings = getResources().getStringArray(noteStringsId);

		setContentView(R.layout.whats_new);



        // On API levels above 9 every StrictMode thread check is turned off for this thread, so
        // disk or network access on the main thread is not flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

		ImageView iv = (ImageView) findViewById(R.id.bazaarutils_whats_new_icon);
		if (iconDrawable == -1) {
			iv.setVisibility(View.GONE);
		} else {
			iv.setImageResource(iconDrawable);
		}


		LinearLayout ll = (LinearLayout) findViewById(R.id.bazaarutils_whats_new_notes);

		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < noteStrings.length; i++) {
			// Each row is inflated without a parent and then appended, so notes appear in array
			// order.
			View v = inflater.inflate(R.layout.whats_new_row,null);
			
			TextView tv = (TextView) v.findViewById(R.id.bazaarutils_whats_new_row_note);

            tv.setTypeface(Utilities.getFont(this,"yekan"));
  			
			tv.setText(Utilities.reshape(noteStrings[i]));
			
			ll.addView(v);
		}

		Button ok = (Button) findViewById(R.id.bazaarutils_whats_new_ok_button);

        ok.setTypeface(Utilities.getFont(this,"yekan"));

        ok.setText(Utilities.reshape(getString(R.string.ok)));

		ok.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { finish(); }
		});
	}
}
