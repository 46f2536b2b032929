package co.eldaza.asriran.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import co.eldaza.asriran.R;
import co.eldaza.asriran.database.DatabaseHandler;
import co.eldaza.asriran.persian.JalaliDate;
import co.eldaza.asriran.persian.PersianReshape;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Utilities extends Activity {
    public static boolean reshape = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void setReshape(boolean reshape_pref) {
        reshape = reshape_pref;
    }

    public static String reshape(String text) {
        return (reshape) ? PersianReshape.reshape(text) : text;
    }

    public static String reshape_browser(String text) {
        return (reshape) ? PersianReshape.reshape_browser(text) : text;
    }

    public static Typeface getFont(Context context, String font_name) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + font_name + ".ttf");
    }

    public static HashMap<String, String> newsListHeaderXmlToArray(String xml) {
        HashMap<String, String> map = null;
        try {
            map = new HashMap<String, String>();
            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(xml);

            if (doc != null) {
                Element pageCreatedEl = (Element) doc.getElementsByTagName("pageCreated").item(0);
                Element pageTitleEl = (Element) doc.getElementsByTagName("pageTitle").item(0);
                map.put("pageCreated", pageCreatedEl.getTextContent());
                map.put("pageTitle", pageTitleEl.getTextContent());
            }
        } catch (DOMException e) {
            e.printStackTrace();
        }

        return map;
    }

    public static ArrayList newsListXmlToArray(String xml) {
        ArrayList menuItems = null;

        try {
            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(xml);
            if (doc != null) {
                menuItems = new ArrayList<HashMap<String, String>>();
                NodeList nl = doc.getElementsByTagName("item");
                for (int i = 0; i < nl.getLength(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    Element e = (Element) nl.item(i);
                    map.put("id", parser.getValue(e, "id"));
                    map.put("title", reshape(parser.getValue(e, "title")));
                    String original_time = parser.getValue(e, "time");
                    map.put("time", humanTime(original_time));
                    map.put("timestamp", original_time);
                    map.put("taxonomyName", reshape(parser.getValue(e, "taxonomyName")));
                    map.put("count", parser.getValue(e, "count"));
                    map.put("body", parser.getValue(e, "body"));
                    map.put("icon", parser.getValue(e, "icon"));
                    map.put("type", parser.getValue(e, "type"));
                    map.put("site", parser.getValue(e, "site"));
                    map.put("newsType", parser.getValue(e, "newsType"));
                    map.put("description", parser.getValue(e, "description"));
                    map.put("tel", parser.getValue(e, "tel"));
                    map.put("link", parser.getValue(e, "link"));
                    menuItems.add(map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return menuItems;
    }

    public static boolean checkList(String xml) {
        boolean result = true;
        try {
            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(xml);
            if (doc == null) {
                result = false;
            }
            NodeList nl = doc.getElementsByTagName("items");
            if (nl.getLength() == 0) {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static HashMap<String, String> newsDetailXmlToArray(String xml) {
        XMLParser parser = new XMLParser();
        Document doc = parser.getDomElement(xml); // getting DOM element
        NodeList nl = doc.getElementsByTagName("item");
        HashMap<String, String> map = new HashMap<String, String>();
        Element e = (Element) nl.item(0);
        // adding each child node to HashMap key => value
        map.put("id", parser.getValue(e, "id"));
        map.put("title", reshape(parser.getValue(e, "title")));
        map.put("time", parser.getValue(e, "time"));
        map.put("taxonomyName", reshape(parser.getValue(e, "taxonomyName")));
        map.put("body", parser.getValue(e, "body"));
        return map;
    }

    public static ImageView faveToggle(Context context, ImageView news_fav, boolean favorite) {
        if (favorite) {
            news_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.star_pressed));
        } else {
            news_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.star_normal));
        }
        return news_fav;
    }

    public static String humanTime(String original_time) {
        String holder;
        if (original_time != null && !original_time.equals("")) {
            JalaliDate jalali = new JalaliDate();

            Long newsTimeSec = Long.parseLong(original_time);
            Long newsTimeMil = TimeUnit.SECONDS.toMillis(newsTimeSec);

            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(newsTimeMil);

            jalali.setGregorianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));

            String outputTime = String.format("%s %02d:%02d", jalali.getIranianDate(), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            holder = reshape(outputTime);
        } else {
            holder = "";
        }
        return holder;
    }

    public static String getUUID(final Context context) {
        SharedPreferences pref = context.getSharedPreferences("asriran", Context.MODE_PRIVATE);
        String mUUID = pref.getString("uuid", "");
        if (mUUID.length() <= 0) {
            mUUID = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("uuid", mUUID);
            editor.commit();
        }

        return mUUID;
    }

    public static String jalaliDate(Long currentTimeMillis) {
        String holder;

        if (currentTimeMillis != null) {
            JalaliDate jalali = new JalaliDate();

            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(currentTimeMillis);

            jalali.setGregorianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));

            String outputTime = String.format("%s %02d:%02d", jalali.getIranianDate(), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            holder = reshape(outputTime);
        } else {
            holder = "";
        }
        return holder;
    }

    public static boolean connectionAvailable(Context context) {
        boolean connection_available = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(CONNECTIVITY_SERVICE);

        // A device without a mobile radio or without Wi-Fi has no network info for that type.
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            connection_available = true;
        }

        return connection_available;
    }

    public static String readLocalXml(Context context, String filename) {
        AssetManager assetManager = context.getAssets();
        byte[] buffer = new byte[0];

        try {
            InputStream input = assetManager.open("xml/" + filename);
            int size = input.available();
            buffer = new byte[size];
            input.read(buffer);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String xml = new String(buffer);
        return xml;
    }

    public static void setCache(Context context, String filename, String data) {
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            fos.write(data.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getCache(Context context, String filename) {
        FileInputStream fis = null;
        byte[] buffer = new byte[0];
        try {
            fis = context.openFileInput(filename);
            int available = fis.available();
            buffer = new byte[available];
            fis.read(buffer);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String xml = new String(buffer);
        return xml;
    }

    public static void removeCache(Context context, String filename) {
        try {
            context.deleteFile(filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initialApp(Context context) {
        String categories_xml = Utilities.readLocalXml(context, "news-list-categories.xml");
        Utilities.setCache(context, "categories.xml", categories_xml);
        String dashboard_xml = Utilities.readLocalXml(context, "news-list-dashboard.xml");
        Utilities.setCache(context, "dashboard.xml", dashboard_xml);
        // Stops the WebView double-tap hint from showing
        SharedPreferences prefs = context.getSharedPreferences("WebViewSettings", Context.MODE_PRIVATE);
        if (prefs.getInt("double_tap_toast_count", 1) > 0) {
            prefs.edit().putInt("double_tap_toast_count", 0).commit();
        }
    }

    public static Bitmap downloadBitmap(String url) {
        final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        final HttpGet getRequest = new HttpGet(url);
        try {
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url);
                return null;
            }
            final HttpEntity entity = response.getEntity();
            final BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
            if (entity != null) {
                try {
                    return BitmapFactory.decodeStream(bufHttpEntity.getContent());
                } finally {
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            // Could provide a more explicit error message for IOException or IllegalStateException
            getRequest.abort();
        } finally {
            if (client != null) {
                client.close();
            }
        }
        return null;
    }

    public static boolean saveImageOnSD(Bitmap b, String type, String filename) {
        boolean result = false;
        String extr = Environment.getExternalStorageDirectory().toString();
        File mFolder;
        File f;
        try {
            mFolder = new File(extr + "/asriran/" + type);
            mFolder.mkdirs();
            f = new File(extr + "/asriran/" + type + "/" + filename);
        } catch (Exception e) {
            return result;
        }

        try {
            OutputStream fOut = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
            fOut.flush();
            fOut.close();
            result = true;
        } catch (IOException e) {
        }

        return result;
    }

    public static String md5(String s) {
        String md5;
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            md5 = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            md5 = "";
            e.printStackTrace();
        }
        return md5;
    }

    public static boolean isBazaarInstalled(Context context) {
        boolean installed = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getApplicationInfo("com.farsitel.bazaar", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static boolean isKlaketInstalled(Context context) {
        boolean installed = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getApplicationInfo("co.eldaza.klaket", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @SuppressWarnings("deprecation")
    public static void copyToClipboard(Context context, String stringToCopy) {
        if (Build.VERSION.SDK_INT < 11) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(stringToCopy);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("Copied Text", stringToCopy);
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(context, reshape(context.getString(R.string.copied_to_clipboard)), Toast.LENGTH_SHORT).show();
    }

    public static boolean is_ma_va_shoma(String nid) {
        return (nid.equals("18990")) ? true : false;
    }

    public static int mavashoma_unread_count(Context context) {
        int unread_count = 0;

        String maVaShomaNids = context.getSharedPreferences("asriran", Context.MODE_PRIVATE).getString("maVaShomaNids", "");
        if (!maVaShomaNids.equals("")) {
            String[] nids = maVaShomaNids.split(",");
            int countExists = nids.length;
            if (countExists > 0) {
                Cursor cursor = null;
                int countReaded = 0;

                DatabaseHandler db = new DatabaseHandler(context);
                SQLiteDatabase sqdb = db.getReadableDatabase();
                try {
                    cursor = sqdb.rawQuery("SELECT DISTINCT nid FROM read WHERE nid IN (" + placeholders(nids) + ")", nids);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (cursor.moveToFirst()) {
                        countReaded = cursor.getCount();
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sqdb.close();
                unread_count = countExists - countReaded;
            }
        }
        return unread_count;
    }

    private static String placeholders(String[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            values[i] = values[i].trim();
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    public static int getAppVersionCode(Context context) {
        int versionCode = 0;

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException nnf) {
            nnf.printStackTrace();
        }

        return versionCode;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException nnf) {
            nnf.printStackTrace();
        }

        return versionName;
    }

    public static String joinString(String[] r, String d) {
        StringBuilder sb = new StringBuilder();
        int i;
        for (i = 0; i < r.length - 1; i++)
            sb.append(r[i] + d);
        return sb.toString() + r[i];
    }

    @SuppressWarnings("deprecation")
    public static String stripHtmlTags(String html) {
        return Html.fromHtml(html).toString();
    }

    public static Boolean needCheckVersion(Context context) {
        long oldDate = context.getSharedPreferences("asriran", Context.MODE_PRIVATE).getLong("lastVersionCheck", 0);
        Date newDate = new Date();
        long currentDate = oldDate + (1000 * 60 * 60 * 24);
        return (currentDate < newDate.getTime()) ? true : false;
    }

    public static Boolean needCheckMaVaShoma(Context context) {
        long oldDate = context.getSharedPreferences("asriran", Context.MODE_PRIVATE).getLong("lastMaVaShomaCheck", 0);
        Date newDate = new Date();
        long currentDate = oldDate + (1000 * 60 * 60);
        return (currentDate < newDate.getTime()) ? true : false;
    }

    public static boolean needCheckAds(Context context) {
        long oldDate = context.getSharedPreferences("asriran", Context.MODE_PRIVATE).getLong("lastAdsCheck", 0);
        Date newDate = new Date();
        long currentDate = oldDate + (1000 * 60 * 60 * 6);
        return (currentDate < newDate.getTime()) ? true : false;
    }

    public static String convertStreamToString(InputStream is) {

        StringBuilder total = new StringBuilder();
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        String line;
        try {
            while ((line = rd.readLine()) != null) {
                total.append(line);
            }
        } catch (Exception e) {

        }
        return total.toString();

    }

    public static int ads_unread_count(Context context) {
        int unread_count = 0;

        String adsNids = context.getSharedPreferences("asriran", Context.MODE_PRIVATE).getString("adsNids", "");
        if (!adsNids.equals("")) {
            String[] nids = adsNids.split(",");
            int countExists = nids.length;
            if (countExists > 0) {
                Cursor cursor = null;
                int countReaded = 0;

                DatabaseHandler db = new DatabaseHandler(context);
                SQLiteDatabase sqdb = db.getReadableDatabase();
                try {
                    cursor = sqdb.rawQuery("SELECT DISTINCT nid FROM read WHERE nid IN (" + placeholders(nids) + ")", nids);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (cursor.moveToFirst()) {
                        countReaded = cursor.getCount();
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sqdb.close();
                unread_count = countExists - countReaded;
            }
        }
        return unread_count;
    }
}
