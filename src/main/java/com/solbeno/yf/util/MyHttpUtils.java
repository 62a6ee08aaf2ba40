/*
 * Process-wide wrapper over one xUtils HttpUtils. post checks connectivity first and adds the uid
 * field before posting to Constant.Server, while download forwards to the library.
 */
package com.solbeno.yf.util;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyHttpUtils {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static MyHttpUtils instance = new MyHttpUtils();
	private HttpUtils http = new HttpUtils();

	public static MyHttpUtils getInstance() {
		return instance;
	}

	public void post(Context context, List<NameValuePair> nameValuePairs, RequestCallBack<Object> callBack, String uid) {
		// When offline, onFailure runs at once on the caller's thread with a user-facing message,
		// and no request is sent.
		if (!TextUtil.isNetworkConnected(context)) {
			callBack.onFailure(new HttpException("network not connected"), "请先连接网络");
			return;
		}
		// The uid is added to the caller's own list, so posting the same list twice sends two uid
		// fields.
		nameValuePairs.add(new BasicNameValuePair("uid", uid));
		// Constant.Server is read on every call, so a changed server address applies to later
		// posts.
		http.post(Constant.Server, nameValuePairs, callBack);
	}

	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
		return http.download(url, target, callBack);
	}
}
