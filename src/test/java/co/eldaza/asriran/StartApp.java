package co.eldaza.asriran;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import co.eldaza.asriran.main.MainActivity;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command. Launches MainActivity as the launcher does, against the
 * news server stand-in, and prints what the home screen shows once its lists are refreshed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  @Test
  public void start() throws Exception {
    NewsServer.start();
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    Support.waitUntil(() -> RuntimeEnvironment.getApplication().getSharedPreferences("asriran", Context.MODE_PRIVATE)
        .getLong("lastUpdateTime", 0) > 0);
    System.out.println("Action bar: " + ((TextView) activity.findViewById(R.id.actionbar_title)).getText());
    ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
    for (int page = 0; page < pager.getAdapter().getCount(); page++) {
      System.out.println("Page " + pager.getAdapter().getPageTitle(page) + (page == pager.getCurrentItem() ? " (shown)" : ""));
      for (String row : Support.homeTitles(Support.homePage(activity, page))) {
        System.out.println("  " + row);
      }
    }
    NewsServer.stop();
  }
}
