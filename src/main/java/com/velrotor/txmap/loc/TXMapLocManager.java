/*
 * Wraps the Tencent location manager in one shared instance and reports its location fixes,
 * failures and status changes to a single uni-app JS callback. init must run first: it stores the
 * application context and the location manager, and without it the start, stop and single-fix
 * calls do nothing. startLocation builds a request from optional JSON keys, switches location into
 * foreground mode with a notification built from the app's own name and icon, and registers this
 * object as listener; stopLocation undoes both. Results come back through onLocationChanged and
 * onStatusUpdate, which wrap them as JSON under the event names "onLocationChanged",
 * "onLocationFailed" and "onStatusUpdate".
 */
package com.velrotor.txmap.loc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.velrotor.txmap.util.CallbackUtil;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class TXMapLocManager implements TencentLocationListener {

	/**
	 * Created lazily by getInstance and then shared by every caller, including each
	 * TXMapLocModule.
	 */
	private static TXMapLocManager instance = null;
	private TXMapLocManager() {}
	/**
	 * The first null check skips the lock once the instance exists; the second, inside the lock,
	 * stops a thread that waited on the lock from building a second instance.
	 */
	public static TXMapLocManager getInstance() {
		if (instance == null) {
			synchronized (TXMapLocManager.class) {
				if (instance == null) {
					instance = new TXMapLocManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Application context, used later by buildNotification, getAppName and getAppIcon.
	 */
	private Context mContext = null;
	private TencentLocationManager mLocationManager = null;
	/**
	 * The one callback every event goes to; stays null until setLocationCallback runs.
	 */
	private UniJSCallback mLocationCallback = null;
	private NotificationManager mNotificationManager = null;
	/**
	 * Makes the notification channel get created only once per instance, on the first
	 * buildNotification call.
	 */
	private boolean isCreateChannel = false;
	
	public void init(Context context) {
		// Keeping the application context rather than the passed one means the singleton does not
		// hold on to an Activity.
		mContext = context.getApplicationContext();
		mLocationManager = TencentLocationManager.getInstance(context);
	}
	
	/*定位回调监听*/
	public void setLocationCallback(UniJSCallback callback) {
		// A later call replaces the earlier callback, and updates that are already running then
		// report to the new one.
		mLocationCallback = callback;
	}

	/*开启定位*/
	/*
	 TencentLocationRequest.setAllowDirection(boolean)
	 TencentLocationRequest.setAllowGPS(boolean)
	 TencentLocationRequest.setIndoorLocationMode(boolean)
	 TencentLocationRequest.setInterval(long)
	 TencentLocationRequest.setQQ(String)
	 TencentLocationRequest.setRequestLevel(int)
	 TencentLocationRequest.setSmallAppKey(String)
	 */
	public void startLocation(JSONObject options) {
		if (mLocationManager != null) {
			TencentLocationRequest request = TencentLocationRequest.create();
			// With null options the request keeps every default from create().
			if (options != null) {
				// Each setting is applied only when its key is present, so
				// {"interval":3000,"allowGPS":true} changes just those two and leaves the rest at
				// their defaults.
				if (options.containsKey("interval")) {
					request.setInterval(options.getLongValue("interval"));
				}
				if (options.containsKey("requestLevel")) {
					request.setRequestLevel(options.getIntValue("requestLevel"));
				}
				if (options.containsKey("allowGPS")) {
					request.setAllowGPS(options.getBooleanValue("allowGPS"));
				}
				if (options.containsKey("allowDirection")) {
					request.setAllowDirection(options.getBooleanValue("allowDirection"));
				}
				if (options.containsKey("indoorLocationMode")) {
					request.setIndoorLocationMode(options.getBooleanValue("indoorLocationMode"));
				}
				if (options.containsKey("qq")) {
					request.setQQ(options.getString("qq"));
				}
				if (options.containsKey("smallAppKey")) {
					request.setSmallAppKey(options.getString("smallAppKey"));
				}
			}
			// Foreground mode is enabled before updates are registered, and it uses the same
			// notification id 999 on every start.
			mLocationManager.enableForegroundLocation(999, buildNotification());
			// Passing this routes every result to onLocationChanged and onStatusUpdate below.
			mLocationManager.requestLocationUpdates(request, this);
		}
	}
	
	/*停止定位*/
	public void stopLocation() {
		if (mLocationManager != null) {
			// The listener is removed first, and then foreground mode and its notification are
			// turned off.
			mLocationManager.removeUpdates(this);
			mLocationManager.disableForegroundLocation(true);
		}
	}
	
	/*请求最新定位*/
	public void startSingleLocation() {
		if (mLocationManager != null) {
			// The fix comes back through this object's onLocationChanged, so the JS callback gets
			// it under the same event names as continuous updates; it is delivered on the main
			// looper.
			mLocationManager.requestSingleFreshLocation(null, this, Looper.getMainLooper());
		}
	}
	
	/*请求最新定位*/
	public void requestSingleFreshLocation(TencentLocationListener listener) {
		if(mLocationManager != null) {
			// The caller's listener receives the result instead of this object, so nothing reaches
			// the JS callback.
			mLocationManager.requestSingleFreshLocation(null, listener, Looper.getMainLooper());
		}
	}
	
	@Override
	public void onLocationChanged(TencentLocation tencentLocation, int code, String reason) {
		// A code of 0 means success, and the whole location object is converted with JSON.toJSON;
		// any other code sends the code and reason as "onLocationFailed".
		if (code == 0) {
			CallbackUtil.onKeepAliveCallback("onLocationChanged", JSON.toJSON(tencentLocation), mLocationCallback);
		} else {
			JSONObject json = new JSONObject();
			json.put("error", code);
			json.put("reason", reason);
			CallbackUtil.onKeepAliveCallback("onLocationFailed", json, mLocationCallback);
		}
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {
		// Status changes are forwarded whatever their value, as name, status and desc.
		JSONObject json = new JSONObject();
		json.put("name", name);
		json.put("status", status);
		json.put("desc", desc);
		CallbackUtil.onKeepAliveCallback("onStatusUpdate", json, mLocationCallback);
	}
	
	private Notification buildNotification() {
		Notification.Builder builder = null;
		// From Android O on, a notification needs a channel; its id is the package name, and it is
		// registered only once, guarded by isCreateChannel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (mNotificationManager == null) {
				mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			String channelId = mContext.getPackageName();
			if (!isCreateChannel) {
				NotificationChannel channel = new NotificationChannel(channelId, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_DEFAULT);
				channel.enableLights(true);
				channel.setLightColor(Color.BLUE);
				channel.setShowBadge(true);
				mNotificationManager.createNotificationChannel(channel);
				isCreateChannel = true;
			}
			builder = new Notification.Builder(mContext, channelId);
		} else {
			// Before Android O the builder is created without a channel.
			builder = new Notification.Builder(mContext);
		}
		// The icon is 0 if the package lookup failed, and the same id is used for both the small
		// icon and the large bitmap.
		int appIcon = getAppIcon();
		builder.setSmallIcon(appIcon);
		builder.setContentTitle(getAppName());
		builder.setContentText("正在后台运行");
		builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), appIcon));
		builder.setWhen(System.currentTimeMillis());
		return builder.build();
	}
	
	/*获取App名字*/
	private String getAppName() {
		try {
			PackageManager packageManager = mContext.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			// Reads the label resource from the app's ApplicationInfo; on any exception it prints
			// the stack trace and returns null, which leaves the notification title null.
			return mContext.getResources().getString(applicationInfo.labelRes);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/*获取App图标*/
	private int getAppIcon() {
		try {
			PackageManager packageManager = mContext.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			// The manifest icon resource id; any exception gives 0.
			return applicationInfo.icon;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
