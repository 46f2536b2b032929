/*
 * Tests the app's helpers directly, with no news server: Jalali conversion, Arabic-script
 * reshaping, parsing of the list XML, the connection check, md5, TimeAgo and a ContextMenu screen.
 * Reshaping depends on a static switch in Utilities, which reshapeOff clears after every test so
 * that it does not carry into later tests, whatever order JUnit runs them in.
 */
package co.eldaza.asriran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;

import co.eldaza.asriran.utilities.ContextMenu;
import co.eldaza.asriran.utilities.TimeAgo;
import co.eldaza.asriran.utilities.Utilities;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * The rules that the screens rest on: Jalali dates, reshaping, list XML, the connection check, md5,
 * relative times, the context menu.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

  @After
  public void reshapeOff() {
    Utilities.setReshape(false);
  }

  private static long noon(int year, int month, int day) {
    // GregorianCalendar counts months from 0, hence month - 1. A midday time keeps the day far
    // from a midnight boundary.
    return new GregorianCalendar(year, month - 1, day, 12, 30).getTimeInMillis();
  }

  @Test
  public void jalaliDatesAcrossYearEndsAndLeapYears() {
    // 20 March 2024 is 1 Farvardin 1403, and the day before is the last day of a 29-day Esfand.
    assertEquals("1403/01/01 12:30", Utilities.jalaliDate(noon(2024, 3, 20)));
    assertEquals("1402/12/29 12:30", Utilities.jalaliDate(noon(2024, 3, 19)));
    // 1403 is a leap year, so Esfand has 30 days
    assertEquals("1403/12/30 12:30", Utilities.jalaliDate(noon(2025, 3, 20)));
    // Because 1403 has 366 days, 1404 begins a day later in the Gregorian calendar, on 21 March.
    assertEquals("1404/01/01 12:30", Utilities.jalaliDate(noon(2025, 3, 21)));
    // The first six Jalali months have 31 days each: 21 March + 6 × 31 = 186 days reaches 23
    // September, which is 1404/07/01, and the day before is 06/31.
    assertEquals("1404/07/01 12:30", Utilities.jalaliDate(noon(2025, 9, 23)));
    assertEquals("1404/06/31 12:30", Utilities.jalaliDate(noon(2025, 9, 22)));
    assertEquals("1378/10/11 12:30", Utilities.jalaliDate(noon(2000, 1, 1)));
    // humanTime takes a string of seconds, hence the division of the millisecond value by 1000.
    assertEquals("1403/01/01 12:30", Utilities.humanTime(String.valueOf(noon(2024, 3, 20) / 1000)));
    assertEquals("", Utilities.humanTime(""));
  }

  @Test
  public void reshapingUsesContextualForms() {
    // With reshaping off, the text comes back unchanged.
    assertEquals("سلام", Utilities.reshape("سلام"));
    Utilities.setReshape(true);
    // initial, medial and final
    assertEquals("\uFE91\uFE92\uFE90", Utilities.reshape("ببب"));
    // lam-alef ligature, joined to the letter before it; the letter after alef stands alone
    assertEquals("\uFEB3\uFEFC\uFEE1", Utilities.reshape("سلام"));
    assertEquals("\uFEFB", Utilities.reshape("لا"));
    // letters that do not join the letter after them
    String[] right = {"ا", "د", "ذ", "ر", "ز", "ژ", "و"};
    for (String letter : right) {
      // Between two beh letters, the first must still take its joining initial form, and the one
      // after the non-joining letter must stand alone.
      String shaped = Utilities.reshape("ب" + letter + "ب");
      assertEquals(letter, '\uFE91', shaped.charAt(0));
      assertEquals(letter, '\uFE8F', shaped.charAt(2));
    }
    // Digits and spaces pass through unshaped.
    assertEquals("\uFB58\uFBFF\uFB8F 12", Utilities.reshape("پیک 12"));
    // reshape_browser shapes only the text between markup: the tag, the attribute value and the
    // entity stay as they were, and the lone beh after the entity is shaped.
    assertEquals("<b class=\"ب\">\uFEB3\uFEFC\uFEE1</b>&nbsp;\uFE8F", Utilities.reshape_browser("<b class=\"ب\">سلام</b>&nbsp;ب"));
  }

  @Test
  @SuppressWarnings("unchecked")
  public void listXmlGoodPartialAndBroken() {
    String good = "<news><pageTitle>سیاسی</pageTitle><pageCreated>1765880100</pageCreated><items>"
        + "<item><id>1</id><title>یک</title><time>1765880100</time><newsType>image</newsType></item>"
        + "<item><id>2</id></item></items></news>";
    assertTrue(Utilities.checkList(good));
    // Both a list without items and truncated XML fail the check.
    assertFalse(Utilities.checkList("<news><pageTitle/></news>"));
    assertFalse(Utilities.checkList("<items><item>"));
    ArrayList<HashMap<String, String>> items = Utilities.newsListXmlToArray(good);
    assertEquals(2, items.size());
    assertEquals("image", items.get(0).get("newsType"));
    // The item's time is also copied under a timestamp key.
    assertEquals("1765880100", items.get(0).get("timestamp"));
    // Fields missing from an item come back as empty strings, not null.
    assertEquals("", items.get(1).get("title"));
    assertEquals("", items.get(1).get("time"));
    // Unparsable input gives null from the item parser but an empty map from the header parser, as
    // checked below.
    assertNull(Utilities.newsListXmlToArray("not xml"));
    HashMap<String, String> header = Utilities.newsListHeaderXmlToArray(good);
    assertEquals("سیاسی", header.get("pageTitle"));
    assertEquals("1765880100", header.get("pageCreated"));
    assertTrue(Utilities.newsListHeaderXmlToArray("not xml").isEmpty());
  }

  @Test
  public void connectionOnADeviceWithoutMobileRadio() {
    Context context = RuntimeEnvironment.getApplication();
    Support.setOnline(true);
    shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    assertTrue(Utilities.connectionAvailable(context));
  }

  @Test
  public void md5KeepsLeadingZeros() {
    // The digest contains a zero byte (the 00 in 8f00b2), which must print as two hex digits to
    // give 32 characters.
    assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utilities.md5(""));
  }

  @Test
  public void timeAgoPicksTheLargestUnit() {
    long now = System.currentTimeMillis() / 1000;
    // The result is the unit text followed by the count, so 30 seconds gives the unit and then 30.
    assertEquals(" ثانیه قبل 30", TimeAgo.convert(now - 30));
    // 5 × 60 + 10 = 310 seconds counts as 5 minutes, and the remainder is dropped.
    assertEquals(" دقیقه قبل 5", TimeAgo.convert(now - 5 * 60 - 10));
    assertEquals(" ساعت قبل 1", TimeAgo.convert(now - 90 * 60));
    // One day prints no number, unlike one hour above.
    assertEquals(" روز قبل ", TimeAgo.convert(now - 25 * 3600));
    assertEquals(" روز قبل 3", TimeAgo.convert(now - 3 * 86400 - 60));
    // 61 days gives 2 months, so a month is counted as less than 31 days.
    assertEquals(" ماه قبل 2", TimeAgo.convert(now - 61L * 86400));
    assertEquals(" سال قبل 1", TimeAgo.convert(now - 400L * 86400));
    // A time in the future gives an empty string.
    assertEquals("", TimeAgo.convert(now + 3600));
  }

  /** A screen that uses the helper as the app's screens would, recording the chosen item. */
  public static class MenuScreen extends ContextMenu {
    /**
     * Stays -1 until an item is chosen.
     */
    int chosen = -1;

    @Override
    protected void onCustomContextMenuItemSelected(String[] items, int which) {
      chosen = which;
    }
  }

  @Test
  public void customContextMenuReportsTheChosenItem() {
    MenuScreen screen = Robolectric.buildActivity(MenuScreen.class).setup().get();
    Button target = new Button(screen);
    screen.registerForCustomContextMenu(target, "عملیات", new String[] {"کپی", "ارسال"});
    // true means the long click was consumed, by showing the menu dialog.
    assertTrue(target.performLongClick());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("ارسال", dialog.getListView().getAdapter().getItem(1));
    shadowOf(dialog).clickOnItem(1);
    // The choice reaches the screen only after the main looper runs; 1 is the index of the second
    // item.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, screen.chosen);
  }
}
