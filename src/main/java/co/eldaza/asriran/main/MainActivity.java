/*
 * Main screen: a two-page ViewPager of MainFragment instances, categories and dashboard, each
 * drawn from a cached XML list. onCreate does first-run setup and starts the registration and the
 * version, ads and Ma Va Shoma checks on Async threads. It then builds the pager and, if the lists
 * are more than two days old, runs UpdateActionAsync; the refresh button runs it too. That task
 * downloads both lists into cache files named after the page ids, which MainFragment reads as
 * itemId + ".xml", and re-attaches the adapter so the pages reload. The "asriran" preferences hold
 * isFirstRun, registered and lastUpdateTime, while the default preferences hold the reshape flag.
 */
package co.eldaza.asriran.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import co.eldaza.asriran.R;
import co.eldaza.asriran.activities.AboutActivity;
import co.eldaza.asriran.activities.ContactActivity;
import co.eldaza.asriran.activities.PrefsActivity;
import co.eldaza.asriran.activities.WhatsNewActivity;
import co.eldaza.asriran.utilities.Api;
import co.eldaza.asriran.utilities.Async;
import co.eldaza.asriran.utilities.Utilities;

import com.markupartist.android.widget.ActionBar;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends FragmentActivity {

  /**
   * The app's own preferences file, separate from the default preferences read in onStart.
   */
  SharedPreferences settings;
  MainFragmentAdapter mAdapter;
  ViewPager mPager;
  TitlePageIndicator mIndicator;
  ActionBar actionBar;
  Api api;
  Async async;
  /**
   * Taken once in onCreate and used only for the staleness check.
   */
  Date date;

  @Override
  protected void onStart() {
    super.onStart();
    // get user preference:
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    // This is read on every start, so a change made in PrefsActivity applies on return. onCreate
    // runs before onStart, so on each launch its reshape calls come before this call.
    boolean val = pref.getBoolean("reshape", false);
    Utilities.setReshape(val);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);
    api = new Api(this);
    async = new Async(this);
    date = new Date();

    // Getting the user sharedPreference
    settings = getSharedPreferences("asriran", Context.MODE_PRIVATE);

    // set uuid at first run
    if (settings.getBoolean("isFirstRun", true)) {
      // isFirstRun is read again and cleared further down, so both first-run blocks see true on
      // the first launch.
      Utilities.getUUID(MainActivity.this);
      Utilities.initialApp(MainActivity.this);
    }

    // send register request
    if (!settings.getBoolean("registered", false)) {
      // Until the registered preference is true, every onCreate starts the registration thread
      // again.
      async.register.start();
    }

    // custom action bar
    actionBar = (ActionBar) findViewById(R.id.actionbar);
    actionBar.setTitle(Utilities.reshape(getString(R.string.app_name_farsi)));
    // refresh button
    actionBar.addAction(new UpdateAction());
    TextView title = (TextView) actionBar.findViewById(R.id.actionbar_title);
    title.setTypeface(Utilities.getFont(this, "yekan"));
    SpannableString spanString = new SpannableString(Utilities.reshape(getString(
        R.string.app_name_farsi)));
    // The bold span covers the whole reshaped title, from 0 to its length.
    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0); 
    title.setText(spanString);

    WhatsNewActivity.showWhatsNewIfNeeded(this, false, R.drawable.ic_launcher, R.array.what_is_new);

    // clear the first run flag
    if (settings.getBoolean("isFirstRun", true)) {
      // commit writes synchronously, so the flag is stored before the rest of setup runs.
      settings.edit().putBoolean("isFirstRun", false).commit();
    }

    mAdapter = new MainFragmentAdapter(getSupportFragmentManager());
    mPager = (ViewPager) findViewById(R.id.pager);
    mPager.setAdapter(mAdapter);

    mIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
    mIndicator.setTypeface(Utilities.getFont(getApplicationContext(), "yekan"));
    mIndicator.setViewPager(mPager);
    //set default item as second page
    mIndicator.setCurrentItem(1);
    // check for a new app version
    if (Utilities.needCheckVersion(this)) {
      async.checkNewVersion.start();
    }
    if (Utilities.needCheckMaVaShoma(this)) {
      async.checkMaVaShoma.start();
    }
    if (Utilities.needCheckAds(this)) {
      async.checkAds.start();
    }

    // refresh the lists if the last update is older than two days
    Long lastUpdateTime = settings.getLong("lastUpdateTime", 0);
    // 86400000 ms is one day, so 86400000 * 2 = 172800000 ms, which still fits in an int. With the
    // default of 0, the first run always refreshes; otherwise a refresh runs once now passes
    // lastUpdateTime + 172800000.
    if (lastUpdateTime + 86400000 * 2 < date.getTime()) {
      try {
        new UpdateActionAsync().execute();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

  public static Intent createIntent(Context context) {
    Intent intent = new Intent(context, MainActivity.class);
    // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity and brings it
    // to the front.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return intent;
  }

  /**
   * Creating menu options
   */

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.options_menu, menu);
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    return super.onPrepareOptionsMenu(menu);
  }

  /**
   * Follow Actions after clicking on optionsmenu items
   */

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handled items return true to consume the selection; all others go to the superclass.
    switch (item.getItemId()) {
      case R.id.menu_preferences:
        Intent prefIn = new Intent(this, PrefsActivity.class);
        startActivity(prefIn);
        return true;
      case R.id.menu_about:
        Intent aboutIn = new Intent(this, AboutActivity.class);
        startActivity(aboutIn);
        return true;
      case R.id.menu_share:
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_share_message));
        sendIntent.setType("text/plain");
        // createChooser makes the system show an app picker for the shared text.
        startActivity(Intent.createChooser(sendIntent, getString(R.string.app_share_title)));
        return true;
      case R.id.menu_contact:
        Intent contactIn = new Intent(this, ContactActivity.class);
        startActivity(contactIn);
        return true;
      default:
        return super.onOptionsItemSelected(item);

    }
  }

  /**
   * Builds the two pages in a fixed order. Each entry's id serves both as MainFragment.itemId and
   * as the cache file name prefix and list id used by UpdateActionAsync.
   */
  class MainFragmentAdapter extends FragmentPagerAdapter {
    ArrayList<HashMap<String, String>> titles = new ArrayList<HashMap<String, String>>();

    public MainFragmentAdapter(FragmentManager fm) {
      super(fm);
      HashMap<String, String> item = new HashMap<String, String>();
      item.put("title", "موضوعات");
      item.put("id", "categories");
      titles.add(item);

      HashMap<String, String> item2 = new HashMap<String, String>();
      item2.put("title", "پیشخوان");
      item2.put("id", "dashboard");
      titles.add(item2);
    }

    @Override
    public Fragment getItem(int position) {
      MainFragment fragment = new MainFragment();
      // The modulo keeps the index inside titles. itemId is set on the field directly, and
      // MainFragment keeps it through its saved state.
      fragment.itemId = titles.get(position % titles.size()).get("id");
      return fragment;
    }

    @Override
    public int getCount() {
      return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Page titles get the same reshape as other displayed text.
      return Utilities.reshape(titles.get(position % titles.size()).get("title"));
    }
  }

  /**
   * connection ends true only if the device is online and both downloads pass their checks.
   */
  private class UpdateActionAsync extends AsyncTask<String, Void, Void> {
    Boolean connection;
    String xml;
    Map<String, String> params = new HashMap<String, String>();

    @Override
    protected void onPreExecute() {
      actionBar.setProgressBarVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(String... ss) {
      try {
        // Looper.prepare throws if the thread already has a Looper, which can happen when a pool
        // thread is reused; the catch absorbs that.
        Looper.prepare();
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (Utilities.connectionAvailable(MainActivity.this)) {
        connection = true;
        try {
          // dashboard
          params.put("page", "list");
          params.put("id", "dashboard");
          // params is reused, so the second request overwrites page and id rather than adding to
          // them.
          xml = api.request("get", params);
          // The cache is written only for a non-empty response that passes checkList; otherwise
          // the old file is kept and the run counts as failed.
          if (xml == null || xml.equals("") || !Utilities.checkList(xml))
            connection = false;
          else
            Utilities.setCache(MainActivity.this, "dashboard.xml", xml);

        } catch (Exception e) {
          connection = false;
          e.printStackTrace();
        }

        // The categories request runs even if the dashboard one failed; either failure alone makes
        // the toast report no connection.
        try {
          // sources
          params.put("page", "list");
          params.put("id", "categories");
          xml = api.request("get", params);
          if (xml == null || xml.equals("") || !Utilities.checkList(xml))
            connection = false;
          else
            Utilities.setCache(MainActivity.this, "categories.xml", xml);

        } catch (Exception e) {
          connection = false;
          e.printStackTrace();
        }
      } else {
        connection = false;
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void v) {
      if (connection) {
        Toast.makeText(MainActivity.this, getString(R.string.main_list_updated), Toast.LENGTH_LONG).show();
        int currentItem = mPager.getCurrentItem();
        mAdapter.notifyDataSetChanged();
        // Re-attaching the adapter makes the pager build its page views again, so
        // MainFragment.onCreateView reads the new cache files.
        mPager.setAdapter(mAdapter);
        // Setting the adapter resets the pager position, so the page the user was on is restored.
        mIndicator.setCurrentItem(currentItem);

        Date date = new Date();
        // The timestamp moves only after a fully successful update, so after a failure the next
        // onCreate tries again.
        settings.edit().putLong("lastUpdateTime", date.getTime()).commit();
      } else {
        Toast.makeText(MainActivity.this, getString(R.string.no_connection_toast), Toast.LENGTH_LONG).show();
      }

      // The progress bar is hidden on both outcomes.
      actionBar.setProgressBarVisibility(View.GONE);

    }
  }

  private class UpdateAction implements ActionBar.Action {

    @Override
    public int getDrawable() {
      return R.drawable.ic_action_refresh;

    }

    @Override
    public void performAction(View view) {
      // An AsyncTask instance runs only once, so each tap creates a new one.
      new UpdateActionAsync().execute();
    }

  }

}
