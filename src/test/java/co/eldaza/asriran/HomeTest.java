/*
 * Robolectric tests of the home screen started as a launcher activity. They cover the two-page
 * pager with its built-in lists, first-run registration keyed by a generated UUID, refreshing and
 * caching the lists, unread counters, the new-version notification, the what's-new screen shown
 * once per version code, and the options menu. The tests read and seed the app's state in the same
 * "asriran" private preferences the app uses. Support.setOnline decides whether the app reaches
 * the Support.Server test server. Network work runs in the background, so every check that depends
 * on it polls with waitUntil.
 */
package co.eldaza.asriran;

import static co.eldaza.asriran.Support.homePage;
import static co.eldaza.asriran.Support.homeTitles;
import static co.eldaza.asriran.Support.nextStartedActivity;
import static co.eldaza.asriran.Support.row;
import static co.eldaza.asriran.Support.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.eldaza.asriran.activities.AboutActivity;
import co.eldaza.asriran.activities.WhatsNewActivity;
import co.eldaza.asriran.database.DatabaseHandler;
import co.eldaza.asriran.main.MainActivity;
import co.eldaza.asriran.utilities.Utilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
  @Rule
  public final Support.Server server = new Support.Server();
  private final Context context = RuntimeEnvironment.getApplication();
  private final SharedPreferences settings = context.getSharedPreferences("asriran", Context.MODE_PRIVATE);

  /**
   * The MAIN action with the LAUNCHER category matches a start from the launcher. setup runs the
   * activity through its create, start and resume steps.
   */
  private MainActivity launch() {
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
  }

  @Test
  public void freshInstallShowsSeedListsAndRegisters() throws Exception {
    // Offline on first launch, the pager opens on page 1 with the built-in lists: 6 rows on the
    // category page and 10 on the dashboard.
    Support.setOnline(false);
    MainActivity activity = launch();
    ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
    assertEquals(1, pager.getCurrentItem());
    assertEquals("موضوعات", pager.getAdapter().getPageTitle(0));
    assertEquals("پیشخوان", pager.getAdapter().getPageTitle(1));
    assertEquals("پیک خبر", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
    assertEquals("سیاسی", homeTitles(homePage(activity, 0)).get(0));
    assertEquals(6, homePage(activity, 0).getCount());
    List<String> dashboard = homeTitles(homePage(activity, 1));
    assertEquals(10, dashboard.size());
    assertEquals("اخبار", dashboard.get(0));
    assertEquals("آخرین اخبار", dashboard.get(1));
    // a row with no icon gets the folder icon
    View other = row(homePage(activity, 0), 5);
    assertEquals(R.drawable.ic_category_folder, shadowOf(((ImageView) other.findViewById(R.id.main_icon))
        .getDrawable()).getCreatedFromResId());

    // The UUID is generated even while offline, and its standard string form is 36 characters. The
    // second launch, made online, must register with that same value.
    final String uuid = settings.getString("uuid", "");
    assertEquals(36, uuid.length());
    Support.setOnline(true);
    launch();
    waitUntil(() -> settings.getBoolean("registered", false));
    assertTrue(registeredWith("uuid", uuid));
  }

  /**
   * The server records registrations on another thread, so the list is scanned while holding its
   * own lock.
   */
  private boolean registeredWith(String key, String value) {
    synchronized (server.get().registrations) {
      for (Map<String, String> form : server.get().registrations) {
        if (value.equals(form.get(key))) {
          return true;
        }
      }
    }
    return false;
  }

  @Test
  public void refreshCachesBothListsAndRebuildsPager() throws Exception {
    final MainActivity activity = launch();
    // lastUpdateTime becomes nonzero once an online refresh has cached the lists. After that the
    // category page holds the 4 rows sent by the server, and the rebuilt pager is back on page 1.
    waitUntil(() -> settings.getLong("lastUpdateTime", 0) > 0);
    assertEquals(context.getString(R.string.main_list_updated), ShadowToast.getTextOfLatestToast());
    assertEquals(4, homePage(activity, 0).getCount());
    assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());

    // offline, the refresh action leaves the cached lists as they were
    Support.setOnline(false);
    // The first action-bar button starts a refresh. Offline it only shows the no-connection toast,
    // and it leaves lastUpdateTime and the cached categories.xml untouched.
    long updated = settings.getLong("lastUpdateTime", 0);
    LinearLayout actions = (LinearLayout) activity.findViewById(R.id.actionbar_actions);
    actions.getChildAt(0).performClick();
    waitUntil(() -> context.getString(R.string.no_connection_toast).equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(updated, settings.getLong("lastUpdateTime", 0));
    assertTrue(Utilities.getCache(context, "categories.xml").contains("ورزشی"));
  }

  @Test
  public void unreadCountersShowOnHomeRows() throws Exception {
    // Marks id 3003 read before launch. The test then waits until both id lists are stored, and
    // checks the counts the two last dashboard rows show against them.
    new DatabaseHandler(context).read(context, 3003);
    final MainActivity activity = launch();
    waitUntil(() -> settings.contains("maVaShomaNids") && settings.contains("adsNids"));
    assertEquals("2003,2002,2001", settings.getString("maVaShomaNids", ""));
    ListView dashboard = homePage(activity, 1);
    TextView maVaShoma = (TextView) row(dashboard, 8).findViewById(R.id.main_count);
    TextView ads = (TextView) row(dashboard, 9).findViewById(R.id.main_count);
    assertEquals("3", maVaShoma.getText().toString());
    assertEquals("2", ads.getText().toString());
    assertEquals(View.VISIBLE, ads.getVisibility());
  }

  @Test
  public void newerVersionPostsNotification() throws Exception {
    launch();
    final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // The notification is posted in the background once the server reports a newer version. Its
    // content intent carries the server's latest-version address, and lastVersionCheck is stamped.
    waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1);
    PendingIntent open = shadowOf(manager).getAllNotifications().get(0).contentIntent;
    assertEquals("http://app.news-portal.example/latest.php", shadowOf(open).getSavedIntent().getDataString());
    assertTrue(settings.getLong("lastVersionCheck", 0) > 0);
  }

  @Test
  public void whatsNewShownOncePerVersionCode() throws Exception {
    // Offline, the first launch starts WhatsNewActivity. Its notes container holds three entries,
    // and the OK button closes the screen.
    Support.setOnline(false);
    launch();
    Intent whatsNew = nextStartedActivity();
    assertEquals(WhatsNewActivity.class.getName(), whatsNew.getComponent().getClassName());
    WhatsNewActivity notes = Robolectric.buildActivity(WhatsNewActivity.class, whatsNew).setup().get();
    assertEquals(3, ((LinearLayout) notes.findViewById(R.id.bazaarutils_whats_new_notes)).getChildCount());
    notes.findViewById(R.id.bazaarutils_whats_new_ok_button).performClick();
    assertTrue(notes.isFinishing());

    launch();
    // A second launch with the same stored version code starts no activity.
    assertNull(nextStartedActivity());

    // after an upgrade it shows again and registers with update=1
    Support.setOnline(true);
    // Storing version code 8 makes the next launch see a version change, so what's new shows again
    // and registration is sent with update=1.
    settings.edit().putInt("appVersionCode", 8).commit();
    launch();
    assertEquals(WhatsNewActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    assertTrue(registeredWith("update", "1"));
  }

  @Test
  public void optionsMenuSharesAppAndOpensAbout() {
    Support.setOnline(false);
    MainActivity activity = launch();
    // Takes the what's-new intent started at launch off the queue, so the next intent read is the
    // one from the share item.
    nextStartedActivity();
    shadowOf(activity).clickMenuItem(R.id.menu_share);
    Intent chooser = nextStartedActivity();
    // Sharing wraps an ACTION_SEND carrying the app's share message in a chooser.
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(context.getString(R.string.app_share_message), send.getStringExtra(Intent.EXTRA_TEXT));

    shadowOf(activity).clickMenuItem(R.id.menu_about);
    Intent about = nextStartedActivity();
    // The About intent is built into a screen that must show the app name, the version line and a
    // description that is not empty.
    AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
    assertEquals("پیک خبر", ((TextView) screen.findViewById(R.id.app_name)).getText().toString());
    assertEquals("نسخه: 1.9", ((TextView) screen.findViewById(R.id.app_version)).getText().toString());
    assertFalse(((TextView) screen.findViewById(R.id.app_description)).getText().toString().isEmpty());
    assertNotNull(screen);
  }
}
