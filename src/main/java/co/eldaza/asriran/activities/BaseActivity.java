/*
 * Base class for the app's screens that supplies a shared options menu and a back button action
 * for the ActionBar widget. Picking a menu item starts the about, contact or preferences screen,
 * or opens a share chooser. Subclasses add BackAction to their action bar to reuse the activity's
 * back behaviour.
 */
package co.eldaza.asriran.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import co.eldaza.asriran.R;

import com.markupartist.android.widget.ActionBar;

public class BaseActivity extends Activity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True means the item was handled here; only unknown ids fall through to the framework's
        // result.
        boolean returnVal = true;
        switch (item.getItemId()) {
            case R.id.menu_about:

                Intent aboutIn = new Intent(this, AboutActivity.class);
                startActivity(aboutIn);

                break;

            case R.id.menu_share:

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_share_message));
                sendIntent.setType("text/plain");
                // The chooser lists the apps that accept a plain-text ACTION_SEND, with the share
                // message from resources as the body.
                startActivity(Intent.createChooser(sendIntent, getString(R.string.app_share_title)));

                break;

            case R.id.menu_contact:

                Intent contactIn = new Intent(this, ContactActivity.class);
                startActivity(contactIn);


                break;

            case R.id.menu_preferences:

                Intent prefIn = new Intent(this, PrefsActivity.class);
                startActivity(prefIn);

                break;

            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }

        return returnVal;
    }



     // action bar
    public class BackAction implements ActionBar.Action {

        @Override
        public int getDrawable() {
            return R.drawable.ic_action_back;
        }




        @Override
        public void performAction(View view) {

            // BackAction is an inner class, so it is created from an activity instance and this
            // call goes to that enclosing activity, just like the device back key.
            onBackPressed();

        }
    }






}
