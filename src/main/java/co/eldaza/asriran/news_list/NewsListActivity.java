/*
 * Shows one news list, picked by the "id" and "title" extras, in a pull-to-refresh list that a
 * background loader fills. Each NewsListLoader runs in one of three modes. "loadList" fetches the
 * first page behind a progress dialog, "loadNew" asks for items newer than the first one shown and
 * puts them on top, and "loadMore" asks for the next page and appends it. Every mode writes its
 * keys into the activity's shared params map, and on the main thread it reads and updates the
 * shared data list, page counter and flags. Tapping a row opens a news detail screen, an ad detail
 * screen, or an ad's link in another app.
 */
package co.eldaza.asriran.news_list;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.eldaza.asriran.R;
import co.eldaza.asriran.activities.BaseActivity;
import co.eldaza.asriran.activities.ContactActivity;
import co.eldaza.asriran.database.DatabaseHandler;
import co.eldaza.asriran.main.MainActivity;
import co.eldaza.asriran.news_detail.AdsDetailActivity;
import co.eldaza.asriran.news_detail.NewsDetailActivity;
import co.eldaza.asriran.utilities.Api;
import co.eldaza.asriran.utilities.Utilities;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsListActivity extends BaseActivity {
    TextView pageTitle;
    TextView lastUpdate;
    /**
     * Also sent as the request "id". The values "ads", "popular" and "important" change how the
     * list is built and refreshed.
     */
    String listId;
    private String listTitle;
    ImageView loadMoreImage;
    ListView lv;
    /**
     * Page number sent with "loadMore". It is raised before each such request and lowered again
     * when the request fails, so it names the last page that came back.
     */
    int current_page = 1;
    /**
     * True until the first result is handled. The scroll step after each load uses it to skip the
     * one-row shift that first time.
     */
    boolean initial = true;
    /**
     * loadingMore stops a second load-more from starting while one runs. lastPageLoaded stops
     * load-more for good once a page comes back empty.
     */
    boolean loadingMore, lastPageLoaded;
    PullToRefreshListView prlv;
    /**
     * Rows loaded so far, newest first. Loaders read its first and last items for timestamps, and
     * it is the list the adapter shows.
     */
    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    /**
     * Request parameters shared by every loader. Keys written by one mode stay for later ones,
     * which is why each loader copies the map before its request.
     */
    Map<String, String> params = new HashMap<String, String>();
    DatabaseHandler databaseHandler;
    NewsListAdapter adapter;

    /**
     * Rebinding the rows makes the adapter query the database again, so read and favourite marks
     * changed on another screen show up here.
     */
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_list);

        databaseHandler = new DatabaseHandler(this);
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle(Utilities.reshape(getString(R.string.app_name_farsi)));
        actionBar.addAction(new BackAction());
        actionBar.setHomeAction(new ActionBar.IntentAction(this, MainActivity.createIntent(this), R.drawable.ic_title_home_default));
        pageTitle = (TextView) actionBar.findViewById(R.id.actionbar_title);
        pageTitle.setTypeface(Utilities.getFont(this, "yekan"));
        TextView lastUpdateTitle = (TextView) findViewById(R.id.news_list_last_update_title);
        lastUpdate = (TextView) findViewById(R.id.news_list_last_update);
        lastUpdate.setTypeface(Utilities.getFont(this, "yekan"));
        lastUpdateTitle.setTypeface(Utilities.getFont(this, "yekan"));
        lastUpdateTitle.setText(Utilities.reshape(getString(R.string.last_list_update)));
        prlv = (PullToRefreshListView) findViewById(R.id.news_list);
        lv = prlv.getRefreshableView();


        // retrieve extra
        Bundle extras = getIntent().getExtras();
        // Precondition: the starting intent carries extras with an "id", because prepareListView
        // calls equals on it.
        listId = extras.getString("id");
        listTitle = extras.getString("title");

        TextView sub_refresh_text = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
        TextView refresh_text = (TextView) findViewById(R.id.pull_to_refresh_text);
        refresh_text.setTypeface(Utilities.getFont(this, "yekan"));
        sub_refresh_text.setTypeface(Utilities.getFont(this, "yekan"));

        // Every request asks for the "list" page of this list id, and the loaders add their
        // mode-specific keys.
        params.put("page", "list");
        params.put("id", listId);

        // Footers and listeners are set up before the first load, so the load-more footer exists
        // when the loader shows or hides it.
        prepareListView();

        // load list
        new NewsListLoader("loadList").execute();
    }

    private void goToContact() {
    }


    /**
     * For the "ads" list, a footer with a prompt and an order button that opens ContactActivity is
     * added first. It therefore sits above the load-more spinner footer added below.
     */
    private void prepareListView() {
        if (listId.equals("ads")) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setPadding(15, 15, 15, 15);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            TextView textView = new TextView(this);
            textView.setId((int) System.currentTimeMillis());
            textView.setText("آیا مایل هستید آگهی تبلیغاتی شما در خبرگردی نمایش داده شود؟");
            textView.setTypeface(Utilities.getFont(this, "yekan"));
            textView.setPadding(10, 10, 10, 10);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.parseColor("#ffffff"));

            Button button = new Button(this);
            button.setText("سفارش آگهی");
            button.setTypeface(Utilities.getFont(this, "yekan"));
            button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent contactIn = new Intent(NewsListActivity.this, ContactActivity.class);
                    startActivity(contactIn);
                }
            });


            linearLayout.addView(textView);
            linearLayout.addView(button);

            lv.addFooterView(linearLayout);
        }


        // This inflated footer holds the spinner that setLoadMore shows, rotates and hides.
        final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View newsLoadMoreFooterView = layoutInflater.inflate(R.layout.news_load_more, null, false);
        loadMoreImage = (ImageView) newsLoadMoreFooterView.findViewById(R.id.load_more);
        lv.addFooterView(newsLoadMoreFooterView);

        // on refresh listener
        prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label shows the time the refresh started, formatted by Utilities.jalaliDate.
                String updateTime = Utilities.jalaliDate(System.currentTimeMillis());
                prlv.setLastUpdatedLabel(Utilities.reshape(updateTime));
                // With nothing loaded yet there is no first item to be newer than, so the refresh
                // loads the list afresh.
                new NewsListLoader(data.isEmpty() ? "loadList" : "loadNew").execute();
            }
        });


        // on last item visible listener
        prlv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // A new loader starts when the last row becomes visible, unless one is still
                // running or the last page has come, and the spinner shows until the result
                // arrives.
                if (loadingMore || lastPageLoaded) {
                    return;
                }
                loadingMore = true;
                new NewsListLoader("loadMore").execute();
                setLoadMore(true);
            }
        });


        // on item click listener
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The item index is the list position minus one, so position 1 reads item 0. A tap
                // on a footer gives an index past the end: the exception is caught, item stays
                // null and nothing opens.
                HashMap<String, String> item = null;
                try {
                    item = NewsListAdapter.data.get(position - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (item != null) {
                    Intent in;
                    // Id and title are read back from the row's text views, which the adapter
                    // filled from the same item.
                    String newsId = ((TextView) view.findViewById(R.id.news_id)).getText().toString();
                    String newsTitle = ((TextView) view.findViewById(R.id.news_title)).getText().toString();
                    // An ad with a link is marked read and opened by whatever app handles the URI.
                    // An ad without a link opens AdsDetailActivity with its id, title and
                    // description text.
                    if (item.get("type").equals("ads")) {
                        if (!item.get("link").equals("")) {
                            // set ads read
                            databaseHandler.read(NewsListActivity.this, Integer.valueOf(newsId));
                            // open link
                            in = new Intent(Intent.ACTION_VIEW);
                            in.setData(Uri.parse(item.get("link")));
                        } else {
                            String newsDescription = ((TextView) view.findViewById(R.id.ads_description)).getText().toString();
                            in = new Intent(getApplicationContext(), AdsDetailActivity.class);
                            in.putExtra("id", newsId);
                            in.putExtra("title", newsTitle);
                            in.putExtra("description", newsDescription);
                        }

                    } else {
                        // News rows pass the shown time and category text to NewsDetailActivity
                        // along with the id and title.
                        String newsTime = ((TextView) view.findViewById(R.id.news_time)).getText().toString();
                        String newsCategory = ((TextView) view.findViewById(R.id.news_taxonomy_name)).getText().toString();
                        in = new Intent(getApplicationContext(), NewsDetailActivity.class);
                        in.putExtra("id", newsId);
                        in.putExtra("title", newsTitle);
                        in.putExtra("time", newsTime);
                        in.putExtra("taxonomy_name", newsCategory);
                    }

                    NewsListActivity.this.startActivity(in);
                }
            }
        });
    }


    /**
     * True makes the footer spinner visible and starts the rotate animation on it. False hides it
     * and removes it from the layout.
     */
    private void setLoadMore(boolean state) {
        if (state) {
            this.loadMoreImage.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this.loadMoreImage.getContext(), R.anim.rotate);
            this.loadMoreImage.startAnimation(animation);
        } else {
            this.loadMoreImage.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the context menu from R.menu.news_list_context, then calls the base implementation.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.news_list_context, menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }


    /**
     * Each instance makes one request. onPreExecute prepares the parameters on the main thread,
     * doInBackground calls Api.request, and onPostExecute merges the returned XML into the list.
     * The mode given to the constructor picks the behaviour in every step, and AsyncTask lets each
     * instance execute only once.
     */
    private class NewsListLoader extends AsyncTask<String, Void, Void> {
        ProgressDialog loadingDialog;
        Api api;
        String xml, loadType;
        Map<String, String> requestParams;
        /**
         * Set to false in onPostExecute when the response is null or empty.
         */
        Boolean hasConnection = true;

        private NewsListLoader(String type) {
            super();
            loadType = type;
        }

        @Override
        protected void onPreExecute() {
            // Only the first-page load shows a dialog, and back can dismiss it. The other modes
            // rely on the pull header or the footer spinner instead.
            if (loadType.equals("loadList")) {
                loadingDialog = ProgressDialog.show(NewsListActivity.this, null, Utilities.reshape(getString(R.string.please_wait)));
                loadingDialog.setCancelable(true);
            } else if (loadType.equals("loadNew")) {
                // Needs at least one loaded item, and the refresh listener picks this mode only
                // when data is not empty. The newest shown timestamp is sent as "first_time".
                HashMap<String, String> firstItem = data.get(0);
                params.put("first_time", firstItem.get("timestamp"));
            } else if (loadType.equals("loadMore")) {
                // Example: after the first page current_page is 1, so the first load-more asks for
                // page 2 and sends the timestamp and time text of the last row shown.
                current_page += 1;
                HashMap<String, String> lastItem = data.get(data.size() - 1);
                params.put("last_time", lastItem.get("timestamp"));
                params.put("last_time_string", lastItem.get("time"));
                params.put("current_page", String.valueOf(current_page));
            }
            api = new Api(NewsListActivity.this);
            // The copy is made on the main thread after all keys for this mode are in, so a later
            // loader writing to params cannot change this request.
            params.put("type", loadType);
            requestParams = new HashMap<String, String>(params);
        }

        @Override
        protected Void doInBackground(String... params) {
            // The request uses this loader's copy of the activity's shared map, taken on the main
            // thread, not the varargs of this method, which the callers leave empty.
            xml = api.request("get", requestParams);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog and the loadingMore flag are cleared before any result check, so a failed
            // request still unblocks the next load.
            if (loadType.equals("loadList")) {
                loadingDialog.dismiss();
            } else if (loadType.equals("loadMore")) {
                loadingMore = false;
            }

            if (xml == null || xml.equals("")) {
                hasConnection = false;
            }

            if (hasConnection) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Utilities.checkList decides whether the XML is a usable list. If it is
                        // not, an error message is shown instead of rows.
                        if (Utilities.checkList(xml)) {
                            HashMap<String, String> listHeader = Utilities.newsListHeaderXmlToArray(xml);
                            if (listHeader != null) {
                                // A title passed in the extras takes precedence over the page
                                // title in the response header.
                                if (listTitle != null && !listTitle.equals("")) {
                                    pageTitle.setText(Utilities.reshape(listTitle));
                                } else {
                                    pageTitle.setText(Utilities.reshape(listHeader.get("pageTitle")));
                                }
                            }

                            // The last-update label shows the time stored in the "asriran"
                            // preferences under "cache:" plus the cache file name built from the
                            // activity's params. When no time is stored, it shows time 0.
                            SharedPreferences settings = getSharedPreferences("asriran", Context.MODE_PRIVATE);
                            String cacheFileName = Api.pageCacheFileName(params);
                            long fileTime = settings.getLong("cache:" + cacheFileName, 0);
                            String updateTime = Utilities.jalaliDate(fileTime);
                            lastUpdate.setText(Utilities.reshape(updateTime));

                            ArrayList<HashMap<String, String>> listItemsToAdd = Utilities.newsListXmlToArray(xml);
                            if (listItemsToAdd == null || (listItemsToAdd.size() == 0)) {
                                // nothing more to load: drop the indicators
                                if (loadType.equals("loadList")) {
                                    prlv.setShowIndicator(false);
                                } else if (loadType.equals("loadMore")) {
                                    // Once this is set, onLastItemVisible starts no more load-more
                                    // requests for this activity.
                                    lastPageLoaded = true;
                                }
                                loadMoreImage.setVisibility(View.GONE);
                            } else {

                                // For the "popular" and "important" lists a refresh replaces the
                                // rows instead of adding to them: the list is emptied, then the
                                // new items go in at the top.
                                if (loadType.equals("loadNew") && (params.get("id").equals("popular") || params.get("id").equals("important"))) {
                                    data = new ArrayList<HashMap<String, String>>();
                                }

                                // New items go in front of the old ones, and pages from load-more
                                // go behind them.
                                if (loadType.equals("loadNew")) {
                                    data.addAll(0, listItemsToAdd);
                                } else {
                                    data.addAll(listItemsToAdd);
                                }


                                // Only the first-page load creates the adapter. The other modes
                                // hand it the current list through its static field, which matters
                                // after the replacement above has made data a new object.
                                if (loadType.equals("loadNew") || loadType.equals("loadMore")) {
                                    NewsListAdapter.data = data;
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter = new NewsListAdapter(NewsListActivity.this, data);
                                    lv.setAdapter(adapter);
                                }
                            }

                        } else {
                            TextView newsListMessage = (TextView) findViewById(R.id.news_list_message);
                            newsListMessage.setVisibility(View.VISIBLE);
                            newsListMessage.setText(Utilities.reshape(getString(R.string.error_occurred)));
                            newsListMessage.setTypeface(Utilities.getFont(NewsListActivity.this, "yekan"));
                        }

                        // With no rows at all, the spinner footer is hidden.
                        if (data.size() == 0) {
                            setLoadMore(false);
                        }

                        // After the first result, each load moves the list so the row one past the
                        // current top row is at the top. The first load keeps the current top row.
                        int currentPosition = lv.getFirstVisiblePosition();
                        if (!initial) {
                            currentPosition = currentPosition + 1;
                        }
                        lv.setSelectionFromTop(currentPosition, 0);
                        initial = false;

                    }
                });
            } else {
                // With no response, a first-page load shows a no-connection message in place of
                // the list. The other modes show a short toast and keep the rows they already
                // have.
                if (loadType.equals("loadList")) {
                    prlv.setShowIndicator(false);
                    TextView newsListMessage = (TextView) findViewById(R.id.news_list_message);
                    newsListMessage.setVisibility(View.VISIBLE);
                    newsListMessage.setText(Utilities.reshape(getString(R.string.no_connection)));
                    newsListMessage.setTypeface(Utilities.getFont(NewsListActivity.this, "yekan"));
                } else {
                    Toast.makeText(getApplicationContext(), Utilities.reshape(getString(R.string.no_connection_toast)), Toast.LENGTH_SHORT).show();
                    // A failed load-more asks for the same page next time.
                    if (loadType.equals("loadMore")) {
                        current_page -= 1;
                    }
                }
                setLoadMore(false);
            }
            // finish refreshing
            prlv.onRefreshComplete();

        }
    }

}
