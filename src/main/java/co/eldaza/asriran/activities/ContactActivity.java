/*
 * Shows a contact form whose name and email fields are prefilled from the "asriran" shared
 * preferences, and sends the form to the server in the background. sendFeedback validates the
 * required fields, saves name and email back to those preferences, then starts SendContactAsync.
 * That task reads the views again, posts them through Api and shows the server's reply as a toast
 * before closing the screen. The server receives the spinner's selected position, not its label.
 */
package co.eldaza.asriran.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.eldaza.asriran.R;
import co.eldaza.asriran.utilities.Api;
import co.eldaza.asriran.utilities.Utilities;

import com.markupartist.android.widget.ActionBar;

import java.util.HashMap;
import java.util.Map;

public class ContactActivity extends BaseActivity {

    EditText EditTextName;
    EditText EditTextTel;
    EditText EditTextEmail;
    TextView TextViewTitle;
    EditText EditTextFeedbackBody;
    Spinner SpinnerFeedbackType;
    TextView pageTitle;
    /**
     * Opened in onCreate on the "asriran" preferences file, where sendFeedback also writes
     * user_name and user_email.
     */
    SharedPreferences settings;

    /**
     * Spinner labels; their order fixes the numeric type sent to the server.
     */
    String[] items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contact_form);

        settings = getSharedPreferences("asriran", MODE_PRIVATE);

        ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);
        actionBar.setTitle(Utilities.reshape(getString(R.string.app_name_farsi)));
        // BackAction is inner to BaseActivity, so this instance is bound to this activity, and its
        // onBackPressed is the one called.
        actionBar.addAction(new BaseActivity.BackAction());


        TextView actionBarTitle = (TextView) actionBar.findViewById(R.id.actionbar_title);
        actionBarTitle.setTypeface(Utilities.getFont(this, "yekan"));

        TextViewTitle = (TextView) findViewById(R.id.TextViewTitle);
        EditTextName = (EditText) findViewById(R.id.EditTextName);
        EditTextFeedbackBody = (EditText) findViewById(R.id.EditTextFeedbackBody);
        EditTextEmail = (EditText) findViewById(R.id.EditTextEmail);
        EditTextTel = (EditText) findViewById(R.id.EditTextTel);
        Button ButtonSendFeedback = (Button) findViewById(R.id.ButtonSendFeedback);
        SpinnerFeedbackType = (Spinner) findViewById(R.id.SpinnerFeedbackType);

        Typeface faceYekan = Utilities.getFont(this, "yekan");

        TextViewTitle.setTypeface(faceYekan);
        TextViewTitle.setText("برای ارتباط با ما از فرم زیر استفاده کنید یا مستقیما با ایمیل ما تماس بگیرید : \n info@peykkhabar.example");

        EditTextName.setTypeface(faceYekan);
        EditTextName.setHint("نام شما (الزامی)");
        String user_name = settings.getString("user_name","");
        // An empty default means nothing was saved yet, so the field stays empty and its hint
        // shows.
        if(!user_name.equals("")) {
            EditTextName.setText(user_name);
        }

        EditTextFeedbackBody.setTypeface(faceYekan);
        EditTextFeedbackBody.setHint("پیغام (الزامی)");

        EditTextEmail.setTypeface(faceYekan);
        EditTextEmail.setHint("ایمیل شما (الزامی)");
        EditTextTel.setTypeface(faceYekan);
        EditTextTel.setHint("شماره تماس");

        String user_email = settings.getString("user_email","");
        if(!user_email.equals("")) {
            EditTextEmail.setText(user_email);
        }

        ButtonSendFeedback.setTypeface(faceYekan);
        ButtonSendFeedback.setText("ارسال");

        items = new String[]{ "گزارش خطا", "ارائه پیشنهاد", "سفارش تبلیغ", "سفارش نرم افزار", "درخواست درج مطالب سایت شما"};

        // Each override restyles the view the stock adapter builds. Both casts need the root of
        // spinner_item to be a TextView, or a ClassCastException is thrown when the spinner draws.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, items){

            @Override
            public View getView(int position, View convertView, ViewGroup parent){

                View v =  super.getView(position, convertView, parent);

                ((TextView) v).setTypeface(Utilities.getFont(ContactActivity.this, "yekan"));

                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView,ViewGroup parent) {

                View v =super.getDropDownView(position, convertView,parent);

                ((TextView) v).setTypeface(Utilities.getFont(ContactActivity.this, "yekan"));

                return v;
            }

        };

        SpinnerFeedbackType.setAdapter(adapter);

    }


    /**
     * Click handler that receives the clicked View. Every check runs, so all empty required fields
     * show an error at once. Name or email is saved even when another field fails, and the phone
     * field is optional.
     */
    public void sendFeedback(View button) {

        Boolean error = false;

        String name = EditTextName.getText().toString();
        String email = EditTextEmail.getText().toString();
        String feedback = EditTextFeedbackBody.getText().toString();

        if (name.equals("")) {
            EditTextName.setError("الزامی است.");
            error = true;
        } else {
            // commit writes synchronously, so the value is stored before any request starts.
            settings.edit().putString("user_name",name).commit();
        }

        if (email.equals("")) {
            EditTextEmail.setError("الزامی است.");
            error = true;
        } else {
            settings.edit().putString("user_email",email).commit();
        }

        if (feedback.equals("")) {
            EditTextFeedbackBody.setError("الزامی است.");
            error = true;
        }

        // Only a form with no empty required field is sent; otherwise the error markers stay and
        // nothing is posted.
        if(!error) {
            new SendContactAsync().execute();
        }

    }

    /**
     * Runs the post off the main thread; doInBackground passes its outcome to onPostExecute
     * through the connection and result fields.
     */
    private class SendContactAsync extends AsyncTask<String, Void, Void> {
        ProgressDialog loadingDialog;
        Boolean connection;
        String result;
        Map<String, String> params = new HashMap<String, String>();

        @Override
        protected void onPreExecute() {
            loadingDialog = ProgressDialog.show(ContactActivity.this, null, Utilities.reshape(ContactActivity.this.getString(R.string.please_wait)));
            // Cancelable, so the back key can dismiss the dialog without stopping the task;
            // onPostExecute still runs and calls dismiss again.
            loadingDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // Looper.prepare throws if this worker thread already has a looper, and the catch
                // absorbs that.
                Looper.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }


            if( Utilities.connectionAvailable(ContactActivity.this) ) {
                connection = true;

                Api api = new Api(ContactActivity.this);


                params.put("page","form");
                params.put("id","contact");
                // The fields are read again here, so the text present when the task runs is what
                // gets sent.
                params.put("name",EditTextName.getText().toString());
                params.put("email",EditTextEmail.getText().toString());
                params.put("tel",EditTextTel.getText().toString());
                // Index of the chosen label; for example, picking the third entry sends "2".
                params.put("type", String.valueOf(SpinnerFeedbackType.getSelectedItemPosition()) );
                params.put("message",EditTextFeedbackBody.getText().toString());

                // The server's response text is kept for the toast in onPostExecute.
                result = api.request("post",params);



            } else {
                connection = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Both branches of doInBackground set connection before this runs.
            if(connection) {
                Toast.makeText(ContactActivity.this, result, Toast.LENGTH_LONG).show();

                // Leaves the form after a send, whatever the reply says.
                ContactActivity.this.onBackPressed();

            } else {
                Toast.makeText(ContactActivity.this, ContactActivity.this.getString(R.string.no_connection_toast), Toast.LENGTH_LONG).show();

            }

            loadingDialog.dismiss();

        }
    }

}
