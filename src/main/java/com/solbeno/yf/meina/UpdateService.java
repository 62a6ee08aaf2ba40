/*
 * Downloads an update APK from the url extra and hands it to the system installer. Each start
 * command sets the target file when external storage is mounted, then begins the download.
 * Progress goes out as broadcasts, and on success versionName is recorded in shared preferences
 * before the file is opened. The download handle is kept so onDestroy can cancel a transfer that
 * is still running.
 */
package com.solbeno.yf.meina;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.solbeno.yf.util.MyHttpUtils;

import java.io.File;

public class UpdateService extends Service {
	public File loadFile = null;
	private String fileString = ""; // 下载后存放的位置
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;
	private HttpHandler handler;
	private SharedPreferences preferences;
	String versionName = "";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent comes from a restart after the process died; with no url there is nothing
		// to download.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		String downloadLink = intent.getStringExtra("url");
		// 检测SDCard存在性
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// loadFile and fileString name the same path: the download writes to fileString and
			// the installer opens loadFile.
			loadFile = new File(Environment.getExternalStorageDirectory()
					+ "/Caixiang/Lotterysystem.apk");
			fileString = Environment.getExternalStorageDirectory()
					+ "/Caixiang/Lotterysystem.apk";
		}
		update(downloadLink);
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 
	 * @Title: update
	 * @Description: 更新
	*/
	private void update(String downloadLink) {
		handler = MyHttpUtils.getInstance().download(downloadLink, fileString, true, true,
				new RequestCallBack<File>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						String progress = (((int) current * 100) / total)
								+ "%";
						// current and total are sent as strings under ll and max, so a receiver
						// works out the percentage itself.
						Intent i = new Intent();
						i.putExtra("ll", current + "");
						i.putExtra("max", total + "");
						i.setAction("com.solbeno.yf.meina.UpdateService");
						sendBroadcast(i);
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), error + "",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						preferences = getSharedPreferences("versionName", MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						// An empty versionName is never written, so any earlier stored value
						// stays.
						if(!versionName.equals("")){
							editor.putString("versionName", versionName);
							editor.commit();
						}
						// 下载成功,开始安装
						Intent intent = new Intent();
						// 执行动作
						intent.setAction(Intent.ACTION_VIEW);
						// A Service has no task of its own, so starting an activity from it needs
						// FLAG_ACTIVITY_NEW_TASK.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// 执行的数据类型
						intent.setDataAndType(Uri.fromFile(loadFile),
								"application/vnd.android.package-archive");
						startActivity(intent);
					}
				});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null)
			handler.cancel();

	}
}
