package co.eldaza.asriran;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import co.eldaza.asriran.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

  @Test
  public void freshInstallShowsSeedLists() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
    assertEquals(1, pager.getCurrentItem());
    TextView title = (TextView) activity.findViewById(R.id.actionbar_title);
    System.out.println("TITLE " + title.getText());
    ListView list = (ListView) pager.getChildAt(0).findViewById(R.id.main_list);
    System.out.println("ROWS " + list.getCount());

  }
}
