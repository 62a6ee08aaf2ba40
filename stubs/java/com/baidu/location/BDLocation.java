// Stand-in for the Baidu location SDK (device location); see README.md.
package com.baidu.location;

import android.location.Address;
import android.location.Location;

public class BDLocation extends Location {
	private final Address address;

	BDLocation(Location fix, Address address) {
		super(fix);
		this.address = address;
	}

	public String getProvince() {
		return address.getAdminArea();
	}

	public String getCity() {
		return address.getLocality();
	}

	public String getDistrict() {
		return address.getSubLocality();
	}

	/**
	 * Gives the address's postal code in this stub, whereas Baidu's SDK returns its own city code.
	 */
	public String getCityCode() {
		return address.getPostalCode();
	}
}
