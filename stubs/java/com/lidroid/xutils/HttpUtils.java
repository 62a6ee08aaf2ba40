// Stand-in for xUtils 2, which no registry here serves; see README.md.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpUtils {
	interface Work<T> {
		T call(HttpHandler<T> handler) throws Exception;
	}

	public HttpHandler<Object> post(String url, List<NameValuePair> form, RequestCallBack<Object> callBack) {
		return run(callBack, handler -> {
			String body = "";
			for (NameValuePair pair : form)
				body += "&" + URLEncoder.encode(pair.getName(), "UTF-8") + "=" + URLEncoder.encode(pair.getValue(), "UTF-8");
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.getOutputStream().write(body.substring(1).getBytes("UTF-8"));
			try (InputStream in = open(connection)) {
				return new String(in.readAllBytes(), "UTF-8");
			}
		});
	}

	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
		return run(callBack, handler -> {
			File file = new File(target);
			file.getAbsoluteFile().getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = open(connection); OutputStream out = new FileOutputStream(file)) {
				long total = connection.getContentLengthLong(), current = 0;
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0 && !handler.cancelled;) {
					out.write(buffer, 0, n);
					long loaded = current += n;
					// This stub posts one onLoading call for every chunk of up to 8192 bytes,
					// unlike xUtils 2, which limits these calls to the callback's rate.
					deliver(handler, () -> callBack.onLoading(total, loaded, false));
				}
			}
			return file;
		});
	}

	private static InputStream open(HttpURLConnection connection) throws Exception {
		if (connection.getResponseCode() >= 300)
			throw new IOException(connection.getResponseCode() + " " + connection.getResponseMessage());
		return connection.getInputStream();
	}

	private static <T> HttpHandler<T> run(RequestCallBack<T> callBack, Work<T> work) {
		HttpHandler<T> handler = new HttpHandler<T>();
		deliver(handler, callBack::onStart);
		new Thread(() -> {
			try {
				T result = work.call(handler);
				deliver(handler, () -> callBack.onSuccess(new ResponseInfo<T>(result)));
			} catch (Exception e) {
				deliver(handler, () -> callBack.onFailure(new HttpException(e.getMessage()), e.getMessage()));
			}
		}).start();
		return handler;
	}

	private static void deliver(HttpHandler<?> handler, Runnable call) {
		new Handler(Looper.getMainLooper()).post(() -> {
			// Here cancelling only drops the callbacks that have not run yet, whereas xUtils 2
			// also reports the cancel through an onCancelled callback, which this stub lacks.
			if (!handler.cancelled)
				call.run();
		});
	}
}
