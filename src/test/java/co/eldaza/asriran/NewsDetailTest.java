/*
 * Robolectric tests of the article screen and the features built on it: rendering through the HTML
 * template, marking articles read, sharing, saving for offline reading, favourites, the JavaScript
 * bridge the page calls, rebuilding an older database, and settings that change article styling
 * and home-screen shaping. Every test opens the article through open(), which waits until the id
 * is marked read, a sign that loading has ended. The rendered page is read from the web view
 * shadow's last loadDataWithBaseURL call. Reshaping is a static switch in Utilities, so @After
 * turns it off after each test.
 */
package co.eldaza.asriran;

import static co.eldaza.asriran.Support.nextStartedActivity;
import static co.eldaza.asriran.Support.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import co.eldaza.asriran.activities.PrefsActivity;
import co.eldaza.asriran.activities.SeekBarPreference;
import co.eldaza.asriran.database.DatabaseHandler;
import co.eldaza.asriran.favorites.NewsFavActivity;
import co.eldaza.asriran.favorites.NewsSavedActivity;
import co.eldaza.asriran.main.MainActivity;
import co.eldaza.asriran.news_detail.NewsDetailActivity;
import co.eldaza.asriran.news_detail.NoZoomControlWebView;
import co.eldaza.asriran.utilities.Utilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
  @Rule
  public final Support.Server server = new Support.Server();
  private final Context context = RuntimeEnvironment.getApplication();
  private final DatabaseHandler db = new DatabaseHandler(context);

  @After
  public void reshapeOff() {
    // setReshape holds static state that outlives the activity. Resetting it here keeps the
    // settings test's shaping from changing the text other tests check.
    Utilities.setReshape(false);
  }

  /**
   * Passes the extras the screen reads (id, title, time and taxonomy name), then blocks until the
   * database lists the id as read. This happens offline too, as the offline test relies on.
   */
  private NewsDetailActivity open(String id, String title) throws Exception {
    Intent intent = new Intent(context, NewsDetailActivity.class).putExtra("id", id).putExtra("title", title)
        .putExtra("time", "1404/09/25 10:15").putExtra("taxonomy_name", "اقتصادی");
    NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    waitUntil(() -> db.isReaded(Integer.valueOf(id)));
    return activity;
  }

  /**
   * Returns null when nothing was loaded with a base URL, as in the offline case.
   */
  private static String html(NewsDetailActivity activity) {
    NoZoomControlWebView web = (NoZoomControlWebView) activity.findViewById(R.id.web_view);
    return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
  }

  private static void action(NewsDetailActivity activity, int index) {
    ((LinearLayout) activity.findViewById(R.id.actionbar_actions)).getChildAt(index).performClick();
  }

  /**
   * The object the page's scripts reach under the name "android".
   */
  private static NewsDetailActivity.JavaScriptInterface page(NewsDetailActivity activity) {
    return (NewsDetailActivity.JavaScriptInterface) shadowOf((NoZoomControlWebView) activity.findViewById(R.id.web_view))
        .getJavascriptInterface("android");
  }

  @Test
  public void articleRendersThroughTemplateAndIsMarkedRead() throws Exception {
    NewsDetailActivity activity = open("1011", "قیمت طلا در بازار امروز");
    NoZoomControlWebView web = (NoZoomControlWebView) activity.findViewById(R.id.web_view);
    // The assets base URL lets the template's relative resources load from the app's assets. The
    // body placeholder must be replaced, and the default image-fit rule must be present.
    assertEquals("file:///android_asset/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
    String html = html(activity);
    assertTrue(html.contains("<div id=\"android_body\"><p>قیمت سکه و طلا امروز کاهش یافت.</p>"));
    assertTrue(html.contains("img{max-width:100%;}"));
    assertFalse(html.contains("BODY_CONTENT"));
    // Three action-bar actions; in the tests below index 1 shares and index 2 saves or deletes.
    assertEquals(3, ((LinearLayout) activity.findViewById(R.id.actionbar_actions)).getChildCount());
    assertEquals("قیمت طلا در بازار امروز", ((TextView) activity.findViewById(R.id.news_detail_title)).getText().toString());
  }

  @Test
  public void offlineArticleShowsMessage() throws Exception {
    Support.setOnline(false);
    NewsDetailActivity activity = open("1011", "قیمت طلا در بازار امروز");
    assertEquals(context.getString(R.string.no_connection),
        ((TextView) activity.findViewById(R.id.news_list_message)).getText().toString());
    assertNull(html(activity));
    // with no article loaded the star has no time to store, and adds nothing
    activity.findViewById(R.id.news_detail_fav).performClick();
    assertFalse(db.isFav(1011));
  }

  @Test
  public void shareSendsSourceDateTitleAndPlainBody() throws Exception {
    NewsDetailActivity activity = open("1011", "قیمت طلا در بازار امروز");
    action(activity, 1);
    // Sharing goes through a chooser. The sent text begins with the source, the time, the title
    // and then the body with its HTML tags stripped.
    Intent send = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    String text = send.getStringExtra(Intent.EXTRA_TEXT);
    assertTrue(text.startsWith(" منبع : اقتصادی\n تاریخ انتشار : 1404/09/25 10:15\nقیمت طلا در بازار امروز\nقیمت سکه و طلا امروز کاهش یافت."));
    assertFalse(text.contains("<p>"));
  }

  @Test
  public void savedArticleOpensOfflineUntilDeleted() throws Exception {
    NewsDetailActivity activity = open("1011", "قیمت طلا در بازار امروز");
    // Saving records the id and writes saved-detail-1011.cache into the app's files. The save
    // button then switches to the delete icon.
    action(activity, 2);
    assertTrue(db.isSaved(1011));
    assertEquals(context.getString(R.string.news_saved_message), ShadowToast.getTextOfLatestToast());
    File cache = context.getFileStreamPath("saved-detail-1011.cache");
    assertTrue(cache.exists());
    ImageView saveButton = (ImageView) ((LinearLayout) activity.findViewById(R.id.actionbar_actions)).getChildAt(2);
    assertEquals(R.drawable.ic_action_delete, shadowOf(saveButton.getDrawable()).getCreatedFromResId());

    NewsSavedActivity saved = Robolectric.buildActivity(NewsSavedActivity.class).setup().get();
    ListView list = (ListView) saved.findViewById(R.id.fav_list);
    assertEquals(1, list.getAdapter().getCount());
    assertEquals("قیمت طلا در بازار امروز",
        ((TextView) Support.row(list, 0).findViewById(R.id.news_title)).getText().toString());

    // Offline, the saved copy comes from the cache file. The same action then removes both the
    // database row and the file.
    Support.setOnline(false);
    NewsDetailActivity offline = open("1011", "قیمت طلا در بازار امروز");
    assertTrue(html(offline).contains("قیمت سکه و طلا"));
    action(offline, 2);
    assertFalse(db.isSaved(1011));
    assertFalse(cache.exists());
    assertEquals(context.getString(R.string.news_deleted_message), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void starTogglesFavouriteAndFavouritesListDropsUnstarred() throws Exception {
    NewsDetailActivity activity = open("1011", "قیمت طلا در بازار امروز");
    ImageView star = (ImageView) activity.findViewById(R.id.news_detail_fav);
    // The first tap stars the article, shows the added toast and switches the icon to the pressed
    // star.
    star.performClick();
    assertTrue(db.isFav(1011));
    assertEquals(context.getString(R.string.favorites_added_message), ShadowToast.getTextOfLatestToast());
    assertEquals(R.drawable.star_pressed, shadowOf(star.getDrawable()).getCreatedFromResId());

    NewsFavActivity favourites = Robolectric.buildActivity(NewsFavActivity.class).setup().get();
    ListView list = (ListView) favourites.findViewById(R.id.fav_list);
    assertEquals(1, list.getAdapter().getCount());
    // Unstarring from the favourites list drops the row from the list's adapter at once, as well
    // as from the database.
    Support.row(list, 0).findViewById(R.id.news_fav).performClick();
    assertFalse(db.isFav(1011));
    assertEquals(0, list.getAdapter().getCount());
    assertEquals(context.getString(R.string.favorites_deleted_message), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void databaseFromAnOlderVersionIsRebuilt() {
    // Creates a version-2 database whose favorites table has no time or taxonomy column. Opening
    // it through DatabaseHandler must rebuild the tables, so that setFav with those values
    // succeeds.
    SQLiteDatabase old = context.openOrCreateDatabase("asriran", 0, null);
    old.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, nid INTEGER, title TEXT)");
    old.execSQL("CREATE TABLE read (_id INTEGER PRIMARY KEY AUTOINCREMENT, nid INTEGER)");
    old.setVersion(2);
    old.close();
    db.setFav(context, 1011, "قیمت طلا در بازار امروز", 1765880100, "اقتصادی");
    assertTrue(db.isFav(1011));
  }

  @Test
  public void pageScriptsOpenLinksCopyShareAndToast() throws Exception {
    NewsDetailActivity activity = open("1011", "قیمت طلا در بازار امروز");
    NewsDetailActivity.JavaScriptInterface page = page(activity);
    // Each bridge method is called directly: openIntent starts a view intent, loadURL loads into
    // the same web view, copyImageLocation fills the clipboard, shareImage sends the address, and
    // showToast echoes its text.
    page.openIntent("http://www.example.org/story");
    assertEquals("http://www.example.org/story", nextStartedActivity().getDataString());
    page.loadURL("http://www.example.org/other");
    assertEquals("http://www.example.org/other",
        shadowOf((NoZoomControlWebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    page.copyImageLocation("http://app.news-portal.example/app/images/photo.png");
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("http://app.news-portal.example/app/images/photo.png", clipboard.getPrimaryClip().getItemAt(0).getText());
    assertEquals(context.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
    page.shareImage("http://app.news-portal.example/app/images/photo.png");
    Intent send = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("http://app.news-portal.example/app/images/photo.png", send.getStringExtra(Intent.EXTRA_TEXT));
    page.showToast("سلام");
    assertEquals("سلام", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void pageScriptSavesImageToStorage() throws Exception {
    NewsDetailActivity activity = open("1011", "قیمت طلا در بازار امروز");
    // Saving runs in the background. A successful download lands as exactly one nonempty file
    // under asriran/images on external storage, and an address the server lacks ends in the error
    // toast.
    page(activity).saveImage("http://app.news-portal.example/app/images/photo.png");
    final String saved = context.getString(R.string.image_saved_to_sd);
    waitUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
    File[] images = new File(Environment.getExternalStorageDirectory(), "asriran/images").listFiles();
    assertEquals(1, images.length);
    assertTrue(images[0].length() > 0);

    page(activity).saveImage("http://app.news-portal.example/app/images/missing.png");
    final String error = context.getString(R.string.image_save_error);
    waitUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void pageScriptOpensMedia() throws Exception {
    NewsDetailActivity activity = open("1011", "قیمت طلا در بازار امروز");
    String media = "http://app.news-portal.example/app/media/clip.mp4";
    // without the media app: a dialog, whose choice can be remembered
    page(activity).openMedia(media);
    // Ticking the skip box and pressing the positive button stores skipMessage as "checked" and
    // opens the media address. Idling the main looper runs the work the dialog posted.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((CheckBox) shadowOf(dialog).getView().findViewById(R.id.skip)).setChecked(true);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(media, nextStartedActivity().getDataString());
    assertEquals("checked", context.getSharedPreferences("asriran", Context.MODE_PRIVATE).getString("skipMessage", ""));
    // With the choice stored, the next call opens the address directly and shows no new dialog, so
    // the latest dialog is still the first one.
    page(activity).openMedia(media);
    assertEquals(media, nextStartedActivity().getDataString());
    assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());

    // the other choice leads to the media app's store page
    context.getSharedPreferences("asriran", Context.MODE_PRIVATE).edit().remove("skipMessage").commit();
    // Once the stored choice is cleared, the negative button opens a store page whose data ends
    // with the media app's package name.
    page(activity).openMedia(media);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(nextStartedActivity().getDataString().endsWith("co.eldaza.klaket"));

    // with the media app installed it opens there
    PackageInfo klaket = new PackageInfo();
    // With that package installed, the address is handed to it with the app's own scheme prefixed.
    klaket.packageName = "co.eldaza.klaket";
    shadowOf(context.getPackageManager()).installPackage(klaket);
    page(activity).openMedia(media);
    assertEquals("klaket://" + media, nextStartedActivity().getDataString());
  }

  @Test
  public void settingsShapeNextArticleAndHomeScreen() throws Exception {
    // Drives the preferences directly. Progress 80 on the font-size bar stores 130, so that bar's
    // minimum is 50. Progress 70 on line height shows up as 150% in the page style. Clearing image
    // fit drops the max-width rule, and setting reshape changes the home screen's text.
    PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
    ((SeekBarPreference) prefs.findPreference("newsDetailFontSize")).onProgressChanged(new SeekBar(prefs), 80, true);
    ((SeekBarPreference) prefs.findPreference("newsDetailLineHeight")).onProgressChanged(new SeekBar(prefs), 70, true);
    ((CheckBoxPreference) prefs.findPreference("imageFitWidth")).setChecked(false);
    ((CheckBoxPreference) prefs.findPreference("reshape")).setChecked(true);
    assertEquals(130, PreferenceManager.getDefaultSharedPreferences(context).getInt("newsDetailFontSize", 0));

    String html = html(open("1011", "قیمت طلا در بازار امروز"));
    assertTrue(html.contains("#android_body{font-size:130%;}#android_body{line-height:150%;}"));
    assertFalse(html.contains("max-width"));

    Support.setOnline(false);
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    // read when the home screen starts
    ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
    // The expected title is the presentation-form output for page 1, produced because the home
    // screen was built with reshape turned on.
    assertEquals("\uFB58\uFBFF\uFEB8\uFEA8\uFEEE\uFE8D\uFEE5", pager.getAdapter().getPageTitle(1));
  }
}
