/*
 * Application subclass that holds one shared receive object for the app's components to set and
 * read.
 */
package com.solbeno.yf.meina;

import android.app.Application;

public class DDpplication extends Application {
	private receive rr;

	public receive getRr() {
		return rr;
	}

	public void setRr(receive rr) {
		this.rr = rr;
	}
}
