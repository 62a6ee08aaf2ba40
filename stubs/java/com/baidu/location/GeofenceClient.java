// Stand-in for the Baidu location SDK; LocationServer calls nothing on it. See README.md.
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {
	public GeofenceClient(Context context) {
	}
}
