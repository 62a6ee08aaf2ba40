// Stand-in for the Baidu location SDK (device location); see README.md.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
