/*
 * Shows the about screen by inflating the about layout and filling the title, description and
 * version text views, each with the "yekan" font from Utilities.getFont. Extending BaseActivity
 * gives it the shared options menu.
 */
package co.eldaza.asriran.activities;

import android.os.Bundle;
import android.widget.TextView;

import co.eldaza.asriran.R;
import co.eldaza.asriran.utilities.Utilities;

public class AboutActivity extends BaseActivity {

    TextView pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about);

        // Views are looked up only after setContentView, because findViewById returns null before
        // a layout is set.
        pageTitle = (TextView) findViewById(R.id.app_name);
        pageTitle.setTypeface(Utilities.getFont(this, "yekan"));
        pageTitle.setText("پیک خبر");

        TextView appDescription = (TextView) findViewById(R.id.app_description);
        appDescription.setTypeface(Utilities.getFont(this, "yekan"));
        appDescription.setText("توسط این برنامه می\u200cتوانید اخبار ”سایت تحلیلی خبری پیک خبر“ را به آسانی و در هر زمانی بر روی موبایل خود دنبال کنید. \n" +
                "شما در هر مکان که باشید از طریق موبایل و با اتصال به اینترنت از طریق wifi و GPRS می توانید به کلیه اخبار سایت دسترسی داشته باشید.\n" +
                "این برنامه به سفارش سایت پیک خبر (www.peykkhabar.example) و توسط شرکت نوآوران طراحی و پیاده سازی گردیده است.");



        TextView appVersion = (TextView) findViewById(R.id.app_version);
        appVersion.setTypeface(Utilities.getFont(this, "yekan"));
        // The label is a fixed prefix followed by whatever Utilities.getAppVersionName reports for
        // this package.
        appVersion.setText("نسخه: " + Utilities.getAppVersionName(this));
    }

}
