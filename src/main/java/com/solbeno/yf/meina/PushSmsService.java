/*
 * Keeps an app-icon badge number in step with the server while the service lives. A background
 * thread sends a verification request every 35.2 seconds. A reply other than "0" is kept in
 * resultString and drawn on the icon through AppShortCutUtil, and a receiver redraws that number
 * whenever the Home key closes system dialogs. The drawing context comes from the receive object
 * held by the application, which must be set before this service is created.
 */
package com.solbeno.yf.meina;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.solbeno.yf.util.Constant;
import com.solbeno.yf.util.MyHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class PushSmsService extends Service {
	private HomeReceiver homeReceiver;
	private volatile boolean flag = true; 
	private Intent newActivity;
	receive rr;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		// StartupActivity sets this object before it leaves; it supplies the context for badge
		// drawing.
		rr=((DDpplication)getApplication()).getRr();
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		// penaltyDeath makes a leaked SQLite cursor or database end the process, not just log it.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		myThread = new MyThread();
		myThread.start();
		super.onCreate();
		homeReceiver = new HomeReceiver();  
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);  
        registerReceiver(homeReceiver, homeFilter); 
	}
	
    private MyThread myThread;  
    
    private class MyThread extends Thread {
        @Override
        public void run() {
            // flag is volatile so the write in onDestroy is seen by this thread. It is only
            // checked after a sleep and a request, so one more request can go out after the
            // service is destroyed.
            while (flag ) { // 由线程的标志位控制
                try {
                    Thread.sleep(35200); // 线程暂停35.2秒，单位毫秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                verification();
            }
        }
    }
    
    
	@Override
	public void onDestroy() {
		flag = false;
		super.onDestroy();
		unregisterReceiver(homeReceiver);  
        homeReceiver = null;  
	}
	/**
	 * Starts at "0", which both the callback and the receiver treat as no badge to draw.
	 */
	String resultString = "0";
	private void verification(){
		List<NameValuePair>  nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("cls", "UserInfoWeb"));
		nameValuePairs.add(new BasicNameValuePair("fun", "Verification"));
		MyHttpUtils.getInstance().post(this, nameValuePairs, delayVerificationCallBack,Constant.Uid);
	}
	private RequestCallBack<Object> delayVerificationCallBack = new RequestCallBack<Object>() {

		@Override
		public void onSuccess(ResponseInfo<Object> responseInfo) {
			// A failed request leaves the last value in place, so the badge keeps its previous
			// number.
			resultString = (String) responseInfo.result;
			if(!resultString.equals("0"))
				AppShortCutUtil.addNumShortCut(rr.getContext(), rr.getContext().getClass(), true,resultString);
		}

		@Override
		public void onFailure(HttpException error, String msg) {

		}
	};
	public class HomeReceiver extends BroadcastReceiver {  
        final String SYSTEM_DIALOG_REASON_KEY = "reason";  
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            String action = intent.getAction();  
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {  
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);  
                // Android sends ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" when Home is
                // pressed, and redrawing at that point reapplies the badge.
                if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY) && !resultString.equals("0")) {  
                    AppShortCutUtil.addNumShortCut(rr.getContext(), rr.getContext().getClass(), true,resultString);
                }  
            }  
        }  
    }  
}
