/*
 * Runs a delayed, repeating location session with the Baidu location SDK and rebroadcasts every
 * fix. Each start command reads the interval, the fix count and an optional delay from the intent
 * extras, then posts openLocationTask on the main-thread handler. That method replaces any running
 * LocationClient with a new one, whose listener counts fixes and stops the client once the count
 * is reached.
 */
package com.solbeno.yf.meina;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationServer extends Service{
	private int total = 0;
	String count;
	public LocationClient mLocationClient = null;
	public GeofenceClient mGeofenceClient;
	String frequency = "2";
	public static String TAG = "LocTestDemo";
	/**
	 * Wait before the first session, in milliseconds; the delay extra replaces it and is given in
	 * seconds.
	 */
	private long delay = 1000;
	private Handler handler = new Handler();
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent means the system restarted the service after its process died, so there
		// are no extras to read; stopping avoids a session with no settings.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		frequency = intent.getStringExtra("frequency");
		count = intent.getStringExtra("count");
		// Converts seconds to milliseconds, so a delay extra of "5" gives 5000.
		if (intent.hasExtra("delay"))
			delay = Long.parseLong(intent.getStringExtra("delay")) * 1000;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				openLocationTask();
			}
		}, delay);
		return super.onStartCommand(intent, flags, startId);
	}
	
	public void openLocationTask(){
		// Stopping the previous client first keeps two clients from reporting at once when start
		// commands overlap.
		if (mLocationClient != null)
			mLocationClient.stop();
		mLocationClient = new LocationClient(this); // 实例化LocationClient类
		mLocationClient.registerLocationListener(new MyLocationListener()); // 注册监听函数
		mGeofenceClient = new GeofenceClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 设置是否开启gps
		option.setScanSpan(Integer.parseInt(frequency));// 设置发起定位请求的间隔时间

		option.setAddrType("all");// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mLocationClient.requestLocation();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending openLocationTask so no client is created after the service is gone.
		handler.removeCallbacksAndMessages(null);
		if (mLocationClient != null)
			mLocationClient.stop();
	}
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location 
			if (location != null){
				System.out.println("1"+location.getLatitude());
				System.out.println("2"+location.getLongitude());
				System.out.println("3"+location.getAltitude());
				System.out.println("4"+location.getCity());
				System.out.println("5"+location.getCityCode());
				System.out.println("8"+location.getDistrict());
				System.out.println("9"+location.getProvince());
				total = total + 1;
				// total is kept on the service and compared with ==, so with count "3" the third
				// fix stops the client; that fix is still broadcast below.
				if(total == Integer.parseInt(count)){
					mLocationClient.stop();
				}
				Intent  intent  =  new Intent();
				// Latitude and longitude are joined by '?', for example 31.2?121.5, so receivers
				// must split on that character.
				intent.putExtra("ll", location.getLatitude()+"?"+location.getLongitude());
				intent.setAction("com.solbeno.yf.activity.LocationServer");  
				sendBroadcast(intent); 
			}
			
		}
		
	}
}
