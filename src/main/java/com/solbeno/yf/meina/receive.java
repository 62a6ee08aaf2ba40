/*
 * Holds the Context given at construction and returns it unchanged.
 */
package com.solbeno.yf.meina;

import android.content.Context;

public class receive {
	private Context context;

	public receive(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
