/*
 * Drives the news-list screen under Robolectric against a local news server that the rule below
 * starts before each test and stops after it, checking rows, clicks, pull-to-refresh, paging and
 * the ad list. Each test opens the screen through open, which blocks until data or an error
 * message is bound, and then builds rows straight from the adapter through row. Background loads
 * are awaited with waitUntil, which pumps the main looper between checks. Assertions read
 * NewsListAdapter.data, a static list, so it holds whatever the most recent load on the open
 * screen put there.
 */
package co.eldaza.asriran;

import static co.eldaza.asriran.Support.nextStartedActivity;
import static co.eldaza.asriran.Support.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.eldaza.asriran.activities.ContactActivity;
import co.eldaza.asriran.database.DatabaseHandler;
import co.eldaza.asriran.news_detail.AdsDetailActivity;
import co.eldaza.asriran.news_detail.NewsDetailActivity;
import co.eldaza.asriran.news_list.NewsListActivity;
import co.eldaza.asriran.news_list.NewsListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import newsserver.NewsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
  /**
   * Tests that stop the server with NewsServer.stop start it again before they need it; publish
   * reaches the running server through get.
   */
  @Rule
  public final Support.Server server = new Support.Server();
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * The list id and title travel as intent extras. A ListView with headers wraps its adapter in a
   * HeaderViewListAdapter, so a non-null wrapped adapter means data is bound. The visible message
   * covers a failed first load, so the wait ends in both cases.
   */
  private NewsListActivity open(String id, String title) throws Exception {
    Intent intent = new Intent(context, NewsListActivity.class).putExtra("id", id).putExtra("title", title);
    NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
    final ListView list = list(activity);
    waitUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
        && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null
        || activity.findViewById(R.id.news_list_message).getVisibility() == View.VISIBLE);
    return activity;
  }

  private static ListView list(NewsListActivity activity) {
    // The pull-to-refresh widget wraps the real ListView, and adapters, headers and item clicks
    // belong to that inner view.
    return ((PullToRefreshListView) activity.findViewById(R.id.news_list)).getRefreshableView();
  }

  /** The bound row of the data item at index; the list's own header sits before the data. */
  private static View row(NewsListActivity activity, int index) {
    return Support.row(list(activity), index + 1);
  }

  private static String title(View row) {
    return ((TextView) row.findViewById(R.id.news_title)).getText().toString();
  }

  /**
   * Adds one fixed item, id 1100, to each named list on the server. The time is given in seconds,
   * the form that Utilities.humanTime reads, so a test can make it newer than the items already
   * there.
   */
  private void publish(String time, String... lists) {
    Map<String, String> item = new HashMap<String, String>();
    item.put("id", "1100");
    item.put("title", "خبر تازه");
    item.put("time", time);
    item.put("taxonomyName", "سیاسی");
    item.put("newsType", "text");
    item.put("body", "<p>متن خبر تازه</p>");
    server.get().publish(lists, item);
  }

  @Test
  public void listLoadsWithHeaderAndRows() throws Exception {
    // Marks item 1011 read before the screen opens, so the second row can be checked for the read
    // background.
    new DatabaseHandler(context).read(context, 1011);
    NewsListActivity activity = open("latest", "آخرین اخبار");
    assertEquals("آخرین اخبار", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
    // The label must be a Jalali date in the 1400s in the yyyy/MM/dd HH:mm form that
    // Utilities.jalaliDate produces.
    assertTrue(((TextView) activity.findViewById(R.id.news_list_last_update)).getText().toString()
        .matches("14\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
    // The first page of the latest list holds five items; the paging test grows it to 10 and then
    // 12.
    assertEquals(5, NewsListAdapter.data.size());
    View first = row(activity, 0);
    assertEquals("نشست مجلس درباره بودجه سال آینده", title(first));
    assertEquals("سیاسی", ((TextView) first.findViewById(R.id.news_taxonomy_name)).getText().toString());
    assertTrue(((TextView) first.findViewById(R.id.news_time)).getText().toString().matches("1404/09/\\d\\d \\d\\d:\\d\\d"));
    assertEquals(View.GONE, first.findViewById(R.id.news_content_type).getVisibility());
    // An unread row is white and the read row is light grey, both set as a ColorDrawable
    // background.
    assertEquals(0xffffffff, ((ColorDrawable) first.getBackground()).getColor());
    assertEquals(R.drawable.star_normal, shadowOf(((ImageView) first.findViewById(R.id.news_fav)).getDrawable()).getCreatedFromResId());
    View read = row(activity, 1);
    assertEquals(0xffefefef, ((ColorDrawable) read.getBackground()).getColor());
    assertEquals(R.drawable.icon_photo, shadowOf(((ImageView) read.findViewById(R.id.news_content_type)).getDrawable()).getCreatedFromResId());
    assertEquals(R.drawable.icon_video, shadowOf(((ImageView) row(activity, 2).findViewById(R.id.news_content_type)).getDrawable()).getCreatedFromResId());

    // the row's star adds the item to favourites
    first.findViewById(R.id.news_fav).performClick();
    // The star writes to the database, so a fresh handler sees item 1012, the first row.
    assertTrue(new DatabaseHandler(context).isFav(1012));
    assertEquals(context.getString(R.string.favorites_added_message), ShadowToast.getTextOfLatestToast());

    // a row opens its article
    list(activity).performItemClick(first, 1, 1);
    Intent article = nextStartedActivity();
    assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
    assertEquals("1012", article.getStringExtra("id"));
    assertEquals("سیاسی", article.getStringExtra("taxonomy_name"));
  }

  @Test
  public void unreachableServerShowsMessage() throws Exception {
    // With the server down before the screen opens, the first load fails and open returns on the
    // message instead of on data.
    NewsServer.stop();
    NewsListActivity activity = open("latest", "آخرین اخبار");
    TextView message = (TextView) activity.findViewById(R.id.news_list_message);
    assertEquals(View.VISIBLE, message.getVisibility());
    assertEquals(context.getString(R.string.no_connection), message.getText().toString());

    // with nothing loaded, a pull loads the list afresh
    NewsServer.start();
    // With nothing loaded yet, the refresh fetches the whole list rather than only newer items.
    pull(activity);
    waitUntil(() -> list(activity).getAdapter() != null);
    assertEquals("نشست مجلس درباره بودجه سال آینده", title(row(activity, 0)));
  }

  /** What the list does when a pull is released: it calls its refresh listener. */
  @SuppressWarnings("unchecked")
  private static void pull(NewsListActivity activity) throws Exception {
    PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.news_list);
    // The widget calls this private listener only on a real release gesture, so it is read by
    // reflection; this ties the test to the library's field name.
    Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
    listener.setAccessible(true);
    ((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(pull)).onRefresh(pull);
  }

  @Test
  public void pullToRefreshPutsNewerItemsOnTop() throws Exception {
    final NewsListActivity activity = open("latest", "آخرین اخبار");
    publish("1765890000", "latest");
    pull(activity);
    // 5 seeded items plus the published one give 6, and the newer item must come first.
    waitUntil(() -> NewsListAdapter.data.size() == 6);
    assertEquals("خبر تازه", title(row(activity, 0)));
    assertEquals("نشست مجلس درباره بودجه سال آینده", title(row(activity, 1)));
  }

  @Test
  public void pullToRefreshReplacesImportantList() throws Exception {
    final NewsListActivity activity = open("important", "اخبار مهم");
    // The important list opens with 3 items.
    assertEquals(3, NewsListAdapter.data.size());
    publish("1765890000", "important");
    pull(activity);
    // The wait is on the first title rather than on a size, since the list is replaced rather than
    // grown.
    waitUntil(() -> "خبر تازه".equals(NewsListAdapter.data.get(0).get("title")));
    // One item, not 3 + 1 = 4: the refresh dropped the old items instead of putting the new one on
    // top.
    assertEquals(1, NewsListAdapter.data.size());
  }

  /**
   * Feeds the widget's own scroll callbacks as if the last of total rows were on screen and
   * scrolling had stopped. The library reports the last item visible once the scroll state turns
   * idle with the last row shown, and that starts a load of the next page.
   */
  private static void scrollToEnd(NewsListActivity activity) {
    PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.news_list);
    int total = list(activity).getAdapter().getCount();
    // First visible row 0 and a visible count equal to total place the last row on screen.
    pull.onScroll(list(activity), 0, total, total);
    pull.onScrollStateChanged(list(activity), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
  }

  @Test
  public void loadMoreAppendsNextPagesUntilNoneLeft() throws Exception {
    final NewsListActivity activity = open("latest", "آخرین اخبار");
    // a second scroll while the page loads asks for nothing more
    scrollToEnd(activity);
    // Sent at once, while the first page request is still running.
    scrollToEnd(activity);
    waitUntil(() -> NewsListAdapter.data.size() == 10);
    // The sleep and the extra looper run give a duplicate request time to land; a size of 10, not
    // 15, shows that only one page was fetched.
    Thread.sleep(500);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(10, NewsListAdapter.data.size());
    // Data index 5 is the first item of the second page.
    assertEquals("قهرمانی کشتی‌گیران جوان", title(row(activity, 5)));
    scrollToEnd(activity);
    // The third page adds 2 items, 10 + 2 = 12.
    waitUntil(() -> NewsListAdapter.data.size() == 12);
    final View spinner = activity.findViewById(R.id.load_more);
    scrollToEnd(activity);
    // This request brings nothing new, and the spinner is hidden once it returns.
    waitUntil(() -> spinner.getVisibility() == View.GONE);
    assertEquals(12, NewsListAdapter.data.size());
    // once the last page has come, nothing more is asked
    scrollToEnd(activity);
    // No wait is needed: with the last page reached, no request starts and the spinner stays
    // hidden.
    assertEquals(View.GONE, spinner.getVisibility());
  }

  @Test
  public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
    final NewsListActivity activity = open("latest", "آخرین اخبار");
    NewsServer.stop();
    scrollToEnd(activity);
    final String offline = context.getString(R.string.no_connection_toast);
    // The failed page load shows the offline toast rather than the full-screen message.
    waitUntil(() -> offline.equals(ShadowToast.getTextOfLatestToast()));
    NewsServer.start();
    scrollToEnd(activity);
    waitUntil(() -> NewsListAdapter.data.size() == 10);
    // Row 5 is the same first item of page two as in the paging test, so the retry asked for the
    // page that failed, not the one after it.
    assertEquals("قهرمانی کشتی‌گیران جوان", title(row(activity, 5)));
  }

  @Test
  public void adsRowsFooterAndClicks() throws Exception {
    NewsListActivity activity = open("ads", "آگهی‌ها");
    View linked = row(activity, 0);
    assertEquals("آموزشگاه زبان نوآوران", title(linked));
    // An ad with a link shows its site and phone views; the plain ad at index 2 hides both.
    assertEquals(View.VISIBLE, linked.findViewById(R.id.ads_site).getVisibility());
    assertEquals("021-88880000", ((TextView) linked.findViewById(R.id.ads_tel)).getText().toString());
    View plain = row(activity, 2);
    assertEquals(View.GONE, plain.findViewById(R.id.ads_site).getVisibility());
    assertEquals(View.GONE, plain.findViewById(R.id.ads_tel).getVisibility());

    // an ad with a link opens it and shows as read from then on
    list(activity).performItemClick(linked, 1, 0);
    Intent link = nextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    assertEquals("http://www.noavaran.example/", link.getDataString());
    // The row is rebound from scratch through getView, so the inactive ribbon comes from the
    // stored read state rather than from the clicked view.
    assertEquals(R.drawable.ribbon_inactive, shadowOf(((ImageView) row(activity, 0).findViewById(R.id.ads_ribbon))
        .getDrawable()).getCreatedFromResId());

    // one without a link opens the ad screen, with no share or save actions
    list(activity).performItemClick(row(activity, 1), 2, 0);
    Intent detail = nextStartedActivity();
    assertEquals(AdsDetailActivity.class.getName(), detail.getComponent().getClassName());
    final AdsDetailActivity ad = Robolectric.buildActivity(AdsDetailActivity.class, detail).setup().get();
    // Opening the ad screen marks ad 3002 read in the background, so the test waits for the
    // database.
    waitUntil(() -> new DatabaseHandler(context).isReaded(3002));
    assertEquals("فروش ویژه لوازم خانگی", ((TextView) ad.findViewById(R.id.news_detail_title)).getText().toString());
    assertEquals("تخفیف ویژه تا پایان ماه", ((TextView) ad.findViewById(R.id.news_description)).getText().toString());
    // A single action view in the bar means no share or save buttons were added.
    assertEquals(1, ((LinearLayout) ad.findViewById(R.id.actionbar_actions)).getChildCount());

    // the footer invites ad orders through the contact form
    ListView list = list(activity);
    // The footer follows the header and the three ads, so its position is the header count plus 3.
    View footer = list.getAdapter().getView(list.getHeaderViewsCount() + 3, null, list);
    // The order button is the footer layout's second child.
    Button order = (Button) ((LinearLayout) footer).getChildAt(1);
    order.performClick();
    assertEquals(ContactActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
  }
}
