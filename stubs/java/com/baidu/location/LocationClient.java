// Stand-in for the Baidu location SDK (device location); see README.md.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private final Runnable scan = () -> {
		// With a scan span under 1000 ms the Baidu SDK locates only once, whereas this stub
		// re-posts the scan at any span, even zero.
		handler.postDelayed(this.scan, option.scanSpan);
		requestLocation();
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.postDelayed(scan, option.scanSpan);
	}

	public void stop() {
		handler.removeCallbacks(scan);
	}

	public void requestLocation() {
		Location fix = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.getLastKnownLocation(option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
		BDLocation location = fix == null ? null : new BDLocation(fix, address(fix));
		for (BDLocationListener listener : listeners)
			listener.onReceiveLocation(location);
	}

	private Address address(Location fix) {
		try {
			if ("all".equals(option.addrType))
				return new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1).get(0);
		} catch (Exception e) {
		}
		return new Address(Locale.getDefault());
	}
}
