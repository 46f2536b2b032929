/*
 * Talks to the news server's API over HTTP for a given Context and keeps its state in the
 * "asriran" SharedPreferences. request merges default parameters into the caller's map through
 * normalize and adds the device UUID. It then either serves a cached body through isCached or
 * POSTs the parameters, unzips a gzip reply, and stores the body with its fetch time. register
 * posts device details and records a "registered" flag, and getLastVersion fetches a version
 * number with a GET. Cache file names and the preference keys that hold their timestamps both come
 * from the static name builders, so the two must stay in step.
 */
package co.eldaza.asriran.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import co.eldaza.asriran.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Api extends Activity {

	/**
	 * When true, request reads bundled asset files instead of using the network, and skips the
	 * cache entirely.
	 */
	static boolean localTest = false;
	SharedPreferences settings;
	/**
	 * Every POST in this class goes to this endpoint, while the version check uses its own GET
	 * address.
	 */
	static String apiURL = "http://app.news-portal.example/app/api.php";
	/**
	 * Holds the URL of the most recent register or getLastVersion call; request posts to apiURL
	 * directly and does not set it.
	 */
	String url;
	private Context context;
	
	/**
	 * Preferences, assets, connectivity checks and toasts all go through this stored Context, not
	 * through the Activity superclass.
	 */
	public Api(Context thisContext) {
		context = thisContext;
		settings = context.getSharedPreferences("asriran", Context.MODE_PRIVATE);
	}
	
	/**
	 * Adds the defaults for page, appVersion and androidVersion only where the caller left them
	 * out, writing into the caller's own map and returning it. For example, {page=ads, id=nids}
	 * keeps page=ads and gains appVersion and androidVersion.
	 */
	public Map normalize(Map<String, String> params) {
		Map<String, String> init = new HashMap<String, String>();
		init.put("page", "latest");
		init.put("appVersion", String.valueOf(Utilities.getAppVersionCode(context)));
		init.put("androidVersion", Build.VERSION.RELEASE);
		Set s = init.entrySet();
		Iterator i = s.iterator();
		while( i.hasNext() ) {
			Map.Entry m = (Map.Entry)i.next();
			final String k = (String) m.getKey();
			final String v = (String) m.getValue();
			
			if(params.containsKey(k))
				continue;
			else
				params.put(k, v);
		}
		
		return params;
	}

	/**
	 * Posts the device details with id=register and returns true once any response body has been
	 * read, whatever it contains, and also sets the "registered" preference. It returns false when
	 * offline (after showing a toast) or on an IOException, and update adds update=1 to the form.
	 */
	public boolean register(boolean update) {
		final String uuid = Utilities.getUUID(context);
		boolean registered = false;
		if(Utilities.connectionAvailable(context)) {
			try {
				final DefaultHttpClient httpClient = new DefaultHttpClient();
				url = apiURL;
				HttpPost httpPost = new HttpPost(url);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("id", "register"));
				nameValuePairs.add(new BasicNameValuePair("uuid", uuid));
				nameValuePairs.add(new BasicNameValuePair("androidid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
				nameValuePairs.add(new BasicNameValuePair("brand", Build.BRAND));
				nameValuePairs.add(new BasicNameValuePair("model", Build.MODEL));
				nameValuePairs.add(new BasicNameValuePair("appVersion", String.valueOf(Utilities.getAppVersionCode(context))));
				nameValuePairs.add(new BasicNameValuePair("androidVersion", Build.VERSION.RELEASE));
				if(update)
					nameValuePairs.add(new BasicNameValuePair("update", "1"));
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
				httpPost.setEntity(entity);
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity httpEntity = response.getEntity();
				@SuppressWarnings("unused")
				final String result = EntityUtils.toString(httpEntity);
				settings.edit().putBoolean("registered", true).commit();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context, context.getString(R.string.no_connection_toast), Toast.LENGTH_LONG).show();
		}
		return registered;
	}
	
	/**
	 * Returns the response body for the parameters, or null when nothing could be fetched or
	 * cached. The type argument only matters when it is "post", which skips the fresh-cache read;
	 * the "type" entry inside the parameters is the frame value that decides whether any cache is
	 * used at all.
	 */
	public String request(String type, Map thisParams) {

		Map<String, String> params = normalize(thisParams);
		
		final String uuid = Utilities.getUUID(context);
		
		// Set after normalize, so it overwrites any uuid the caller supplied, and it is sent in
		// the POST form as well.
		params.put("uuid", uuid);
		
		String result = null;
		
		if(localTest) {
		    AssetManager assets = context.getAssets();
		    byte[] buffer = new byte[0];
		    try {
		      // The asset name is built from page and id; for example, page=latest and id=3 give
		      // xml/news-latest-3.xml.
		      final String fileName = "xml/news-"+params.get("page").toString()+"-"+params.get("id").toString()+".xml";
		      InputStream stream = assets.open(fileName);
		      int size = stream.available();
		      buffer = new byte[size];
		      stream.read(buffer);
		      stream.close();
		    } catch (IOException e) {
		    	e.printStackTrace();
		    }
		    // If the asset cannot be opened the buffer is still empty, so the result is an empty
		    // string rather than null.
		    result = new String(buffer);
		} else {
			final String cacheFileName = cacheFileName(params);
			final String frame = params.get("type");
			if(Utilities.connectionAvailable(context)) {
				// Online, a cached body is reused only if a frame is set, it is not loadNew, the
				// call type is not post, and the cache is under five minutes old; every other case
				// goes to the network.
				if(frame != null && !frame.equals("loadNew") && !type.equals("post"))
					result = isCached(cacheFileName, true);
				if(result == null)
					try {
						DefaultHttpClient httpClient = new DefaultHttpClient();
						httpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
						httpClient.getParams().setParameter("http.protocol.content-charset", "UTF-8");

						HttpPost httpPost = new HttpPost(apiURL);
						// Adds an Accept-Encoding gzip header, which is why the reply's
						// Content-Encoding is checked below.
						AndroidHttpClient.modifyRequestToAcceptGzipResponse(httpPost);
						
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						
						Iterator i = params.entrySet().iterator();
					    while( i.hasNext() )
					    {
					        Map.Entry m = (Map.Entry)i.next();
					        final String k = (String) m.getKey();
					        final String v = (String) m.getValue();
					        nameValuePairs.add(new BasicNameValuePair(k, v));
						}
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
					    httpPost.setEntity(entity);
					    HttpResponse response = httpClient.execute(httpPost);
						HttpEntity httpEntity = response.getEntity();
						Header contentEncoding = response.getFirstHeader("Content-Encoding");
						if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
						    InputStream instream = httpEntity.getContent();
						    InputStream in = new GZIPInputStream(instream);
						    result = Utilities.convertStreamToString(in);
						    in.close();
						} else {
							result = EntityUtils.toString(httpEntity);
						}
						// The body is cached under the full parameter name. Its fetch time is
						// stored for that name and also for the shorter page-and-id name, so that
						// isCached can later judge how fresh this exact request is.
						Utilities.setCache(context, cacheFileName, result);
						settings.edit().putLong("cache:"+pageCacheFileName(params), System.currentTimeMillis()).commit();
						settings.edit().putLong("cache:"+cacheFileName, System.currentTimeMillis()).commit();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
			} else {
				// Offline, a cached body of any age is returned, though still not for a missing or
				// loadNew frame.
				if(frame != null && !frame.equals("loadNew")) {
					result = isCached(cacheFileName, false);
				}
			}
	    }
		
		return result;
	}
	
	/**
	 * Reads the cached body for a name; with checkFreshness it also drops the body when no time
	 * was stored, because the default of 0 is always more than five minutes in the past.
	 */
	private String isCached(String cacheFileName, boolean checkFreshness) {
		String result = Utilities.getCache(context, cacheFileName);
		if(result != null && checkFreshness) {
			final long time = settings.getLong("cache:"+cacheFileName, 0);
			final long now = System.currentTimeMillis();
			// cached responses older than five minutes are considered stale
			if ((300000L)+time < now)
				result =  null;
		}
		return result;
	}
	
	/**
	 * Builds the name from six parameters, and absent ones become the text null, so page=latest
	 * with id=5 alone gives latest-5-null-null-null-null.cache.
	 */
	public static String cacheFileName(Map<String, String> params) {
		return params.get("page")+"-"+params.get("id")+"-"+params.get("type")+"-"+params.get("current_page")+"-"+params.get("first_time")+"-"+params.get("last_time")+".cache";
	}
	
	/**
	 * Used only as a timestamp key that covers every frame and paging state of one page and id.
	 */
	public static String pageCacheFileName(Map<String, String> params) {
		return params.get("page")+"-"+params.get("id")+".cache";
	}
	
	/**
	 * Puts the prefix saved- before page and id, giving for example saved-latest-5.cache; the
	 * boolean only selects this overload.
	 */
	public static String cacheFileName(Map<String, String> params, boolean keepForever) {
		return "saved-"+params.get("page")+"-"+params.get("id")+".cache";
	}
	
	/**
	 * Returns 0 when offline or when the request throws. Integer.valueOf throws
	 * NumberFormatException if the body, less surrounding whitespace, is not a plain integer.
	 */
	public int getLastVersion() {
		String result = "0";
		if(Utilities.connectionAvailable(context)) {
			try {
				final DefaultHttpClient httpClient = new DefaultHttpClient();
				url = "http://app.news-portal.example/app/version.php";
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = httpClient.execute(httpGet);
				HttpEntity httpEntity = response.getEntity();
				 result = EntityUtils.toString(httpEntity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A body of "42\n" trims to "42" and returns 42.
		return Integer.valueOf(result.trim());
	}
}
