package co.eldaza.asriran;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.eldaza.asriran.main.MainActivity;

import newsserver.NewsServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the tests share: waiting for background work, the network switch, started activities. */
final class Support {

  private Support() {
  }

  /** Runs the news server stand-in around each test, each time afresh from its data. */
  static final class Server extends ExternalResource {
    private NewsServer server;

    NewsServer get() {
      return server;
    }

    @Override
    protected void before() throws Exception {
      server = NewsServer.start();
    }

    @Override
    protected void after() {
      NewsServer.stop();
    }
  }

  /** Runs the main looper until the condition holds, for at most 20 seconds. */
  static void waitUntil(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("condition not met in time");
      }
      Thread.sleep(20);
    }
  }

  static void setOnline(boolean online) {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
      shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
          online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
          online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
  }

  static Intent nextStartedActivity() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** The list of the home pager's page at position. */
  static ListView homePage(MainActivity activity, int position) {
    return (ListView) activity.getSupportFragmentManager()
        .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView().findViewById(R.id.main_list);
  }

  /** The titles that the home page's rows show. */
  static List<String> homeTitles(ListView list) {
    List<String> titles = new ArrayList<String>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      titles.add(((TextView) row(list, i).findViewById(R.id.main_title)).getText().toString());
    }
    return titles;
  }

  /** The row view that the list's adapter binds at position. */
  static View row(ListView list, int position) {
    return list.getAdapter().getView(position, null, list);
  }
}
