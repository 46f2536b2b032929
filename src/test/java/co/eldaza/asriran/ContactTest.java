/*
 * Robolectric tests of the contact form: a filled form is posted to the test server and the screen
 * closes, empty required fields get errors, and an offline send keeps the form open. Each test
 * runs with the Support.Server rule. The @Before step saves a sender name and email in the app's
 * private preferences, so the form opens already filled in.
 */
package co.eldaza.asriran;

import static co.eldaza.asriran.Support.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import co.eldaza.asriran.activities.ContactActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {
  @Rule
  public final Support.Server server = new Support.Server();
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void rememberSender() {
    context.getSharedPreferences("asriran", Context.MODE_PRIVATE).edit().putString("user_name", "مریم")
        .putString("user_email", "maryam@example.org").commit();
  }

  private static EditText field(ContactActivity activity, int id) {
    return (EditText) activity.findViewById(id);
  }

  @Test
  public void validFormIsPostedRepliedAndClosed() throws Exception {
    final ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
    assertEquals("مریم", field(activity, R.id.EditTextName).getText().toString());
    assertEquals("maryam@example.org", field(activity, R.id.EditTextEmail).getText().toString());
    field(activity, R.id.EditTextFeedbackBody).setText("برنامه خوبی است");
    activity.findViewById(R.id.ButtonSendFeedback).performClick();
    // Sending happens off the main thread and the activity finishes only after the reply. The test
    // therefore polls isFinishing before it reads the submission the server recorded.
    waitUntil(activity::isFinishing);
    assertEquals("برنامه خوبی است", server.get().messages.get(0).get("message"));
    // The first recorded submission must carry the typed body and type "0". The last toast must
    // contain the saved sender name.
    assertEquals("0", server.get().messages.get(0).get("type"));
    assertTrue(ShadowToast.getTextOfLatestToast().contains("مریم"));
  }

  @Test
  public void emptyRequiredFieldsShowErrors() {
    ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
    // Name and email are cleared after they were filled in, and the body was never typed, so all
    // three show the required-field error. Telephone is optional and stays without an error, and
    // the activity does not finish.
    field(activity, R.id.EditTextName).setText("");
    field(activity, R.id.EditTextEmail).setText("");
    activity.findViewById(R.id.ButtonSendFeedback).performClick();
    assertEquals("الزامی است.", field(activity, R.id.EditTextName).getError().toString());
    assertEquals("الزامی است.", field(activity, R.id.EditTextEmail).getError().toString());
    assertEquals("الزامی است.", field(activity, R.id.EditTextFeedbackBody).getError().toString());
    assertNull(field(activity, R.id.EditTextTel).getError());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void offlineKeepsFormOpen() throws Exception {
    // The app is set offline before the activity is built. The test waits for the no-connection
    // toast, then checks that the typed body is kept and that the server got no message.
    Support.setOnline(false);
    ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
    field(activity, R.id.EditTextFeedbackBody).setText("برنامه خوبی است");
    activity.findViewById(R.id.ButtonSendFeedback).performClick();
    final String offline = context.getString(R.string.no_connection_toast);
    waitUntil(() -> offline.equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(activity.isFinishing());
    assertEquals("برنامه خوبی است", field(activity, R.id.EditTextFeedbackBody).getText().toString());
    assertTrue(server.get().messages.isEmpty());
  }
}
