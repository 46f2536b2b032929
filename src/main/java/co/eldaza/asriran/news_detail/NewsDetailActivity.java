/*
 * Shows one article. prepareNewsDetail reads the id, title, time and taxonomy extras, fills the
 * header views, sets up the web view with a JavaScript bridge named "android", and starts
 * NewsDetailLoader. The loader reads the article XML from the local cache when the database marks
 * it saved, and otherwise from the API. It then places the parsed body into the
 * html/news_detail.html asset and loads the result into the web view. The xml, body and timestamp
 * fields it fills are read later by the favorite button, ShareAction and SaveAction, and the share
 * and save actions are only added after a successful load. Page scripts call back into
 * JavaScriptInterface for links, media and image actions.
 */
package co.eldaza.asriran.news_detail;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.eldaza.asriran.R;
import co.eldaza.asriran.activities.BaseActivity;
import co.eldaza.asriran.database.DatabaseHandler;
import co.eldaza.asriran.main.MainActivity;
import co.eldaza.asriran.utilities.Api;
import co.eldaza.asriran.utilities.Utilities;

import com.markupartist.android.widget.ActionBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

public class NewsDetailActivity extends BaseActivity {

    ActionBar actionBar;
    TextView pageTitle;
    Api api;
    NoZoomControlWebView newsDetailWebView;
    /**
     * Holds "page"="detail" plus the article id. The same map feeds both the API request and
     * Api.cacheFileName, so saving and loading resolve to the same cache file.
     */
    Map<String, String> params = new HashMap<String, String>();
    SharedPreferences settings;
    /**
     * xml, newsBodyValue and newsTimestampValue stay null until NewsDetailLoader finishes a
     * successful load. The other values come from intent extras.
     */
    String xml, newsIdValue, newsTitleValue, newsBodyValue,
            newsTimeValue, newsTimestampValue, newsTaxonomyNameValue;
    DatabaseHandler db = null;
    /**
     * Becomes true once prepareNewsDetail is called from AdsDetailActivity. It keeps the share and
     * save actions off the bar.
     */
    Boolean inAds = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail);
        // prepareNewsDetail must run after setContentView, because it looks up views in the
        // current layout.
        prepareNewsDetail();
    }

    /**
     * Needs the extras "id", "title", "time" and "taxonomy_name", and the id must be a decimal
     * integer string because it is parsed with Integer.valueOf throughout. Each call creates a new
     * DatabaseHandler, adds another back action and starts another load.
     */
    public void prepareNewsDetail(){

        // getClassName() returns the fully qualified name of the caller
        if(Thread.currentThread().getStackTrace()[2].getClassName().endsWith("AdsDetailActivity")){
            inAds = true;
        }
        settings = getSharedPreferences("asriran", Context.MODE_PRIVATE);
        db = new DatabaseHandler(this);

        // Adding items to the action bar.
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle(Utilities.reshape(getString(R.string.app_name_farsi)));
        actionBar.addAction(new BackAction());
        //Home
        actionBar.setHomeAction(new ActionBar.IntentAction(this, MainActivity.createIntent(this), R.drawable.ic_title_home_default));

        pageTitle = (TextView) actionBar.findViewById(R.id.actionbar_title);
        pageTitle.setTypeface(Utilities.getFont(this, "yekan"));

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        newsIdValue = bundle.getString("id");
        newsTitleValue = bundle.getString("title");
        newsTimeValue = bundle.getString("time");
        newsTaxonomyNameValue = bundle.getString("taxonomy_name");
        //initialize
        api = new Api(this);
        // put replaces existing keys, so a second call still leaves the map with exactly these two
        // entries.
        params.put("page", "detail");
        params.put("id", newsIdValue);

        Typeface faceYekan = Utilities.getFont(this, "yekan");

        TextView newsTitle = (TextView) findViewById(R.id.news_detail_title);
        TextView newsTime = (TextView) findViewById(R.id.news_detail_time);
        TextView newsTaxonomyName = (TextView) findViewById(R.id.news_detail_taxonomy_name);
        final ImageView news_fav = (ImageView) findViewById(R.id.news_detail_fav);

        newsTitle.setText(newsTitleValue);
        newsTitle.setTypeface(faceYekan);
        newsTime.setText(newsTimeValue);
        newsTime.setTypeface(faceYekan);
        newsTaxonomyName.setText(newsTaxonomyNameValue);
        newsTaxonomyName.setTypeface(faceYekan);

        // create NoZoomControlWebView object
        newsDetailWebView = (NoZoomControlWebView) findViewById(R.id.web_view);
        // File access, together with the asset base URL used at load time, lets the template reach
        // files under the assets folder.
        newsDetailWebView.getSettings().setAllowFileAccess(true);
        // enabling zoom
        newsDetailWebView.getSettings().setBuiltInZoomControls(true);
        // enabling javascript
        newsDetailWebView.getSettings().setJavaScriptEnabled(true);
        // disable cache
        newsDetailWebView.getSettings().setAppCacheEnabled(false);
        // The JavaScriptInterface object is used to access the interface methods through javascript
        newsDetailWebView.addJavascriptInterface(new JavaScriptInterface(this), "android");

        news_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database state decides whether this click removes or adds the favorite, and
                // faveToggle updates the star image to match.
                if (db.isFav(Integer.valueOf(newsIdValue))) {
                    db.delFav(NewsDetailActivity.this, Integer.valueOf(newsIdValue));
                    Utilities.faveToggle(NewsDetailActivity.this, news_fav, false);
                } else if (newsTimestampValue != null) {
                    // The timestamp comes with the loaded article, so there is nothing to add
                    // while it loads or when it could not be loaded.
                    db.setFav(NewsDetailActivity.this, Integer.valueOf(newsIdValue), newsTitleValue, Integer.valueOf(newsTimestampValue), newsTaxonomyNameValue);
                    Utilities.faveToggle(NewsDetailActivity.this, news_fav, true);
                }

            }
        });

        // Sets the star's initial state from the database before the article loads.
        if (db.isFav(Integer.valueOf(newsIdValue))) {
            Utilities.faveToggle(NewsDetailActivity.this, news_fav, true);
        } else {
            Utilities.faveToggle(NewsDetailActivity.this, news_fav, false);
        }

        // The fetch runs off the main thread, and the results are applied in onPostExecute back on
        // it.
        new NewsDetailLoader("").execute();
    }

    /**
     * Holds the methods that page scripts call through the "android" name. mContext is the
     * activity passed in by prepareNewsDetail.
     */
    public class JavaScriptInterface {
        Context mContext;
        public CheckBox dontShowAgain;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * Loads the given url in the web view.
         */

        public void loadURL(String url) {
            // Loads the URL into the same web view, replacing the article page.
            newsDetailWebView.loadUrl(url);
        }

        /**
         * Copies the image url to the clipboard.
         */
        public boolean copyImageLocation(String url) {
            Utilities.copyToClipboard(NewsDetailActivity.this, url);
            return true;
        }

        /**
         * Shares the image url as plain text.
         */
        public boolean shareImage(String url) {
            Intent sendIntent = new Intent();

            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_title)));

            return true;
        }

        /**
         * Downloads the image and saves it on the SD card.
         */
        public boolean saveImage(String url) {
            // The download and save run in SaveImageAsync, so this returns true at once, before
            // the result is known.
            new SaveImageAsync(url).execute();
            return true;
        }

        /**
         * Launch an intent specifies its data as a URI.
         */
        public void openIntent(String link) {
            // A null or empty link is ignored. If no app can handle the URI, the exception is
            // swallowed and nothing happens.
            if (link == null || link.length() == 0) return;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(link));
            try {
                mContext.startActivity(i);
            } catch (ActivityNotFoundException e) {
            }
        }

        public void openMedia(String url) {
            if(!Utilities.isKlaketInstalled(NewsDetailActivity.this)) {

                final String mediaUrl = url;
                AlertDialog.Builder adb = new AlertDialog.Builder(NewsDetailActivity.this);
                View dontShowAgainLayout = LayoutInflater.from(NewsDetailActivity.this).inflate(R.layout.dont_show_again, null);
                // The checkbox is kept in a field so both button listeners can read its state when
                // clicked.
                dontShowAgain = (CheckBox) dontShowAgainLayout.findViewById(R.id.skip);
                adb.setView(dontShowAgainLayout);
                adb.setTitle(Utilities.reshape("پخش رسانه"));
                adb.setMessage(Utilities.reshape(getString(R.string.klaket_introduce)));
                adb.setPositiveButton(Utilities.reshape("خیر"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons store "checked" or "NOT checked" under skipMessage in the
                        // "asriran" preferences, and commit writes this before the next intent
                        // starts. For example, ticking the box and pressing either button makes
                        // later calls skip the dialog.
                        String checkBoxResult = "NOT checked";
                        if (dontShowAgain.isChecked()) checkBoxResult = "checked";
                        SharedPreferences settings = getSharedPreferences("asriran", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("skipMessage", checkBoxResult);
                        editor.commit();

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(mediaUrl));
                        startActivity(i);
                    }
                });
                adb.setNegativeButton(Utilities.reshape("بله"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String checkBoxResult = "NOT checked";
                        if (dontShowAgain.isChecked()) checkBoxResult = "checked";
                        SharedPreferences settings = getSharedPreferences("asriran", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("skipMessage", checkBoxResult);
                        editor.commit();
                        // Defaults to the store's web page, and switches to the store app's own
                        // scheme when isBazaarInstalled reports that app present.
                        String appToInstall = "http://cafebazaar.ir/app/co.eldaza.klaket";
                        if (Utilities.isBazaarInstalled(mContext)) {
                            appToInstall = "bazaar://details?id=co.eldaza.klaket";
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(appToInstall));
                        startActivity(i);
                    }
                });

                // Once skipMessage is "checked", media opens straight in whatever app handles the
                // URL, even though the checked app is still absent.
                if (getSharedPreferences("asriran", Context.MODE_PRIVATE).getString("skipMessage", "NOT checked").equals("checked")) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(mediaUrl));
                    startActivity(i);
                } else {
                    adb.show();
                }
            }else{
                // In this branch an empty or null URL is ignored, and any other URL is appended
                // whole after the scheme prefix.
                if (url == null || url.length() == 0) return;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("klaket://"+url));
                mContext.startActivity(i);
            }
        }

        /** Show a toast from the web page */

        public void showToast(String toast) {

            // The text is reshaped like all other on-screen text, then shown for the long
            // duration.
            Toast.makeText(mContext, Utilities.reshape(toast), Toast.LENGTH_LONG).show();

        }

    }

    private class NewsDetailLoader extends AsyncTask<String, Void, Void> {
        ProgressDialog loadingDialog;
        Boolean hasConnection = true;
        String loadType;

        private NewsDetailLoader(String type) {
            super();
            loadType = type;
        }

        @Override
        protected void onPreExecute() {

            loadingDialog = ProgressDialog.show(NewsDetailActivity.this, null, Utilities.reshape(getString(R.string.please_wait)));
            // Cancelling only closes the dialog. The task keeps running, and onPostExecute still
            // renders the article.
            loadingDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(String... params) {

            // Saved articles are read from the cache file that SaveAction named with the same
            // params and flag, so they open without a network. All other articles are requested
            // from the API.
            if (db.isSaved(Integer.valueOf(newsIdValue))) {
                xml = Utilities.getCache(NewsDetailActivity.this, Api.cacheFileName(NewsDetailActivity.this.params, true));
            } else {
                xml = api.request("get", NewsDetailActivity.this.params);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // dismiss can throw if the dialog's window is already gone, so the exception is
                // printed and ignored.
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null or empty result, whether from the network or the cache, leads to the
            // no-connection message branch.
            if (xml == null || xml.equals("")) {
                hasConnection = false;
            }

            // db.read runs on every load, whether or not it succeeded.
            db.read(NewsDetailActivity.this, Integer.valueOf(newsIdValue));


            if (hasConnection) {
                // #ads we don't need this
                if (!inAds) {
                    // Indexes 1 and 2 place share and save after the back action. SaveAction and
                    // AdsDetailActivity both rely on save sitting at index 2.
                    actionBar.addAction(new ShareAction(), 1);
                    actionBar.addAction(new SaveAction(), 2);
                }
                HashMap<String, String> map = Utilities.newsDetailXmlToArray(xml);

                String newsBody = map.get("body");
                // The "time" value becomes the timestamp that the favorite button and SaveAction
                // parse as an integer.
                newsTimestampValue = map.get("time");
                newsBodyValue = Utilities.reshape_browser(newsBody);


                AssetManager assetManager = getAssets();
                try {
                    InputStream input = assetManager.open("html/news_detail.html");

                    // The asset is read in one call into a buffer sized by available(), then
                    // decoded with the platform default charset.
                    int size = input.available();
                    byte[] buffer = new byte[size];
                    input.read(buffer);
                    input.close();

                    String html = new String(buffer);

                    String customCss = "";
                    String customJsFirst = "";
                    String customJsLast = "";

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    // The defaults 110 and 120 add no CSS, so the template's own values apply. For
                    // example, a font size of 130 adds "#android_body{font-size:130%;}".
                    // imageFitWidth is on by default and caps images at the page width.
                    int newsDetailFontSize = prefs.getInt("newsDetailFontSize", 110);
                    int newsDetailLineHeight = prefs.getInt("newsDetailLineHeight", 120);
                    boolean imageFitWidth = prefs.getBoolean("imageFitWidth", true);

                    if (newsDetailFontSize != 110) customCss += "#android_body{font-size:" + newsDetailFontSize + "%;}";
                    if (newsDetailLineHeight != 120) customCss += "#android_body{line-height:" + newsDetailLineHeight + "%;}";
                    if (imageFitWidth) customCss += "img{max-width:100%;}";

                    // quoteReplacement keeps any $ or \ in the body literal instead of treating
                    // them as group references. Each placeholder is replaced at every occurrence,
                    // and the two JS placeholders become empty.
                    html = html.replaceAll("BODY_CONTENT", Matcher.quoteReplacement(newsBodyValue)).replaceAll("CUSTOM_CSS", customCss)
                            .replaceAll("CUSTOM_JS_FIRST", customJsFirst).replaceAll("CUSTOM_JS_LAST", customJsLast);

                    // keep the web view focused when it is touched
                    newsDetailWebView.requestFocus(View.FOCUS_DOWN);
                    newsDetailWebView.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Focus is requested on press and release. Returning false lets the
                            // web view still handle the touch itself, for scrolling and link taps.
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                case MotionEvent.ACTION_UP:
                                    if (!v.hasFocus()) {
                                        v.requestFocus();
                                    }
                                    break;
                            }
                            return false;
                        }
                    });

                    // The base URL resolves the template's relative paths against the assets
                    // folder.
                    newsDetailWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // On a failed load the no_connection text is shown, and the share and save actions
                // are never added.
                TextView newsListMessage = (TextView) findViewById(R.id.news_list_message);
                newsListMessage.setVisibility(View.VISIBLE);
                newsListMessage.setText(Utilities.reshape(getString(R.string.no_connection)));
                newsListMessage.setTypeface(Utilities.getFont(NewsDetailActivity.this, "yekan"));
            }
        }
    }


    private class ShareAction implements ActionBar.Action {
        @Override
        public int getDrawable() {
            return R.drawable.ic_title_share_default;
        }

        @Override
        public void performAction(View view) {
            // Lines in order: source, publish date, title, body with HTML tags stripped, a
            // separator and a footer. The whole message is reshaped before sending. newsBodyValue
            // is already set, because this action is only added after a successful load.
            String message = "";
            message += " منبع : " + newsTaxonomyNameValue + "\n";
            message += " تاریخ انتشار : " + newsTimeValue + "\n";
            message += newsTitleValue + "\n";
            message += Utilities.stripHtmlTags(newsBodyValue) + "\n";
            message += "-------------------------\n";
            message += "ارسال شده از طریق عصر ایران" + "\n";
            message += "asriran.com" + "\n";
            Intent sendIntent = new Intent();

            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, Utilities.reshape(message));
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, Utilities.reshape(getString(R.string.share_title))));
        }
    }

    public class SaveAction implements ActionBar.Action {
        @Override
        public int getDrawable() {
            // The icon is chosen from the database on each call: the save icon when not saved, the
            // delete icon when saved.
            if (!db.isSaved(Integer.valueOf(newsIdValue))) {
                return R.drawable.ic_action_save;
            } else {
                return R.drawable.ic_action_delete;
            }
        }

        @Override
        public void performAction(View view) {
            // Saving stores the loaded xml and timestamp under this cache file name, which the
            // loader later reads. Removing passes the same name.
            String cacheFileName = Api.cacheFileName(params, true);
            if (!db.isSaved(Integer.valueOf(newsIdValue))) { // not saved so far
                db.save(NewsDetailActivity.this, Integer.valueOf(newsIdValue), newsTitleValue,
                        Integer.valueOf(newsTimestampValue), newsTaxonomyNameValue, xml, cacheFileName);
            } else {
                db.remove(NewsDetailActivity.this, Integer.valueOf(newsIdValue), cacheFileName);
            }
            // A new SaveAction at index 2 replaces the old button, and its getDrawable now
            // reflects the toggled state.
            actionBar.removeActionAt(2);
            actionBar.addAction(new SaveAction(), 2);
        }
    }

    private class SaveImageAsync extends AsyncTask<String, Void, Void> {
        /**
         * connection stays null until doInBackground runs. error starts false.
         */
        Boolean connection, error = false;
        String url;

        private SaveImageAsync(String u) {
            super();
            url = u;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute and onPostExecute already run on the main thread, so the Runnable runs
            // at once.
            runOnUiThread(new Runnable() {
                public void run() {
                    actionBar.setProgressBarVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        protected Void doInBackground(String... params) {
            if (Utilities.connectionAvailable(NewsDetailActivity.this)) {
                connection = true;
                try {
                    Bitmap bitmap = Utilities.downloadBitmap(url);
                    // The name is the MD5 of the current epoch milliseconds plus ".jpg".
                    String fileName = Utilities.md5(String.valueOf(new Date().getTime())) + ".jpg";
                    // A null bitmap, a failed save, or any exception while downloading or saving
                    // all set error.
                    if (bitmap != null) {
                        boolean result = Utilities.saveImageOnSD(bitmap, "images", fileName);
                        if (!result) {
                            error = true;
                        }
                    } else {
                        error = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    error = true;
                }
            } else {
                connection = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            runOnUiThread(new Runnable() {
                public void run() {
                    actionBar.setProgressBarVisibility(View.GONE);
                    String toastText;
                    toastText = getString(R.string.image_save_error);
                    // The success text needs a connection and no error. Boolean.TRUE.equals also
                    // covers connection still being null. For example, with no network, connection
                    // is false and the error text is shown.
                    if (!error && Boolean.TRUE.equals(connection)) {
                        toastText = getString(R.string.image_saved_to_sd);
                    }
                    Toast.makeText(NewsDetailActivity.this, Utilities.reshape(toastText), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
