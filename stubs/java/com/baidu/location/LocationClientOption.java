// Stand-in for the Baidu location SDK (device location); see README.md.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	int scanSpan;
	String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
