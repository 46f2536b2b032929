/*
 * Lists the news items saved for offline reading and opens one on tap. It reuses the favorites
 * layout and flow, but fills the list once in onCreate from getAllSaved, the rows that save wrote
 * with saved = 1. Items saved or removed later show only after the activity is recreated. A tap
 * starts NewsDetailActivity with the text of the tapped row.
 */
package co.eldaza.asriran.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import co.eldaza.asriran.R;
import co.eldaza.asriran.activities.BaseActivity;
import co.eldaza.asriran.database.DatabaseHandler;
import co.eldaza.asriran.main.MainActivity;
import co.eldaza.asriran.news_detail.NewsDetailActivity;
import co.eldaza.asriran.news_list.NewsListAdapter;
import co.eldaza.asriran.utilities.Utilities;

import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsSavedActivity extends BaseActivity {

  NewsListAdapter adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The same fav_list layout is used for both lists; only the data source and the title differ.
    setContentView(R.layout.fav_list);

    // custom action bar
    ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
    actionBar.setTitle(Utilities.reshape(getString(R.string.saved_title)));
    actionBar.addAction(new BackAction());
    // The home action uses createIntent, so FLAG_ACTIVITY_CLEAR_TOP brings back an existing main
    // screen.
    actionBar.setHomeAction(new ActionBar.IntentAction(this, MainActivity.createIntent(this), R.drawable.ic_title_home_default));

    TextView title = (TextView) actionBar.findViewById(R.id.actionbar_title);
    title.setTypeface(Utilities.getFont(this, "yekan"));

    ListView lv = (ListView) findViewById(R.id.fav_list);
    DatabaseHandler db = new DatabaseHandler(this);
    // Rows come back newest first, keyed id, title, time and taxonomyName.
    ArrayList<HashMap<String, String>> listItems = db.getAllSaved();

    adapter = new NewsListAdapter(this, listItems);
    lv.setAdapter(adapter);

    /**
     * on selecting single news item
     * */
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getting values from selected ListItem
        String nid = ((TextView) view.findViewById(R.id.news_id)).getText().toString();
        // Values are read from the tapped row's TextViews, so time is the displayed text rather
        // than the stored integer.
        String title = ((TextView) view.findViewById(R.id.news_title)).getText().toString();
        String time = ((TextView) view.findViewById(R.id.news_time)).getText().toString();
        String taxonomyName = ((TextView) view.findViewById(R.id.news_taxonomy_name)).getText().toString();

        // Starting single activity
        Intent in = new Intent(getApplicationContext(), NewsDetailActivity.class);
        // The extra keys match the ones NewsFavActivity sends, so NewsDetailActivity handles both
        // lists the same way.
        in.putExtra("id", nid);
        in.putExtra("title", title);
        in.putExtra("time", time);
        in.putExtra("taxonomy_name", taxonomyName);
        startActivity(in);

      }
    });
  }
}
