// Stand-in for xUtils 2, which no registry here serves; see README.md.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
	public volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}
}
