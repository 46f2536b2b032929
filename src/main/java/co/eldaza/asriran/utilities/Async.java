/*
 * Holds ready-made background threads for start-up chores, all sharing one Api, the "asriran"
 * preferences and a Date fixed at construction. Each Thread object can be started only once.
 * register calls Api.register unless the app is already registered, the two check threads fetch
 * lists through Api.request and store non-empty bodies, and checkNewVersion compares version codes
 * and posts a notification. The last-check times they record come from date, so they give the time
 * this object was built, not when the thread ran, and they are written even when the network call
 * failed.
 */
package co.eldaza.asriran.utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import co.eldaza.asriran.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Async {
	Date date;
	private Context mContext;
	SharedPreferences settings;
	Api api;
	/**
	 * Set by checkNewVersion to whether it found a connection, and stays false until that thread
	 * runs.
	 */
	Boolean connection = false;
	/**
	 * The fields used inside run are assigned in the constructor, so start these threads only
	 * after construction has finished.
	 */
	public Thread register = new Thread() {
		public void run() {
			if(!settings.getBoolean("registered", false))
				api.register(false);
		}
	};

	public Thread checkMaVaShoma = new Thread() {
		public void run() {
			final Map<String, String> params = new HashMap<String, String>();
			if(Utilities.connectionAvailable(mContext)) {
				try {

					params.put("page", "mavashoma");
					params.put("id", "nids");
					
					// The params carry no type entry, so request skips the cache and fetches
					// whenever online.
					String result = api.request("get", params);

					if(result != null && !result.equals(""))
						settings.edit().putString("maVaShomaNids", result).commit();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			settings.edit().putLong("lastMaVaShomaCheck", date.getTime()).commit();
		}
	};

	public Thread checkAds = new Thread() {
		public void run() {
			final Map<String, String> params = new HashMap<String, String>();
			if(Utilities.connectionAvailable(mContext)) {
				try {

					params.put("page", "ads");
					params.put("id", "nids");
					
					String result = api.request("get", params);

					if(result != null && !result.equals(""))
						settings.edit().putString("adsNids", result).commit();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			settings.edit().putLong("lastAdsCheck", date.getTime()).commit();
		}
	};

	public Thread checkNewVersion = new Thread() {
		public void run() {
			Boolean newVersion = false;
			if(Utilities.connectionAvailable(mContext)) {
				connection = true;
				try {
					int thisVersion = Utilities.getAppVersionCode(mContext);

					// A NumberFormatException from a non-numeric body is caught below, which
					// leaves newVersion false.
					int lastVersion = api.getLastVersion();
					
					if(thisVersion < lastVersion)
						newVersion = true;
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				connection = false;
			}
			settings.edit().putLong("lastVersionCheck", date.getTime()).commit();
			if(newVersion) {
				NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
 
				CharSequence contentTitle = Utilities.reshape("عصر ایران");
				CharSequence contentText = Utilities.reshape("نسخه جدید عصر ایران را دریافت کنید.");
				CharSequence tickerText = "نسخه جدید";
				String url = "http://app.news-portal.example/latest.php";
				// Opens the Bazaar store page when that app is installed, and otherwise the
				// download web page.
				if(Utilities.isBazaarInstalled(mContext)) {
					url = "bazaar://details?id=co.eldaza.asriran";
				}
				final Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
				notificationIntent.setData(Uri.parse(url));
				// FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent before creating
				// this one.
				PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
				// Set the icon, scrolling text and timestamp
				Notification notification = new Notification(R.drawable.ic_launcher, tickerText, System.currentTimeMillis());

				// Set the info for the views that show in the notification panel.
				notification.setLatestEventInfo(mContext, contentTitle, contentText, contentIntent);
				notification.defaults = Notification.DEFAULT_ALL;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				// The fixed tag and id 1 mean a later notification replaces the earlier one
				// instead of stacking beside it.
				mNotificationManager.notify(tickerText.toString(), 1, notification);
			}
		}
	};
	private Runnable showUpdate = new Runnable() {
		@Override
		public void run() {
		}
	};
	private Handler mHandler = new Handler();
	
	public Async(Context context) {
		this.mContext = context;
		settings = mContext.getSharedPreferences("asriran", Context.MODE_PRIVATE);
		date = new Date();
		api = new Api(mContext);
	}
}
