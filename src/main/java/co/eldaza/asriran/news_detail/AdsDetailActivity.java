/*
 * Shows an ad entry by running NewsDetailActivity's setup on the ads_detail layout and placing the
 * text of the "description" extra under the title.
 */
package co.eldaza.asriran.news_detail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import co.eldaza.asriran.R;
import co.eldaza.asriran.utilities.Utilities;

public class AdsDetailActivity extends NewsDetailActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate already sets the news_detail layout and runs prepareNewsDetail once. The
        // call below binds the views of ads_detail instead.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_detail);

        // Any exception from removing the actions is printed and ignored, so the screen still
        // opens.
        try {
            actionBar.removeActionAt(1);
            actionBar.removeActionAt(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String description = bundle.getString("description");

        // Because this class makes the call, prepareNewsDetail sees AdsDetailActivity as its
        // caller and sets inAds.
        prepareNewsDetail();
        TextView newsTitle = (TextView) findViewById(R.id.news_detail_title);
        newsTitle.setText(newsTitleValue);
        TextView newsDescription = (TextView) findViewById(R.id.news_description);
        newsDescription.setTypeface(Utilities.getFont(this, "yekan"));
        newsDescription.setText(description);
    }
}
