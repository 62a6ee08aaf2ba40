/*
 * Main test screen. On create it starts PushSmsService and listens for LocationServer and
 * UpdateService broadcasts, showing their progress in tv_result. The view handlers either open the
 * signature or region screen for a result, or start the location or update service. Results that
 * come back overwrite the same text view.
 */
package com.solbeno.yf.meina;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbeno.yf.util.Constant;

public class Test1Acitivity extends Activity {
	private TextView result;
	/**
	 * Shows "ll", plus "/max" when a max extra is present. For example, ll=5 and max=9 give "5/9",
	 * ll=5 alone gives "5", and a missing ll shows "null".
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String max = intent.getStringExtra("max");
			result.setText(intent.getStringExtra("ll") + (max == null ? "" : "/" + max));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test1);
		result = findViewById(R.id.tv_result);
		startService(new Intent(this, PushSmsService.class));
		IntentFilter filter = new IntentFilter("com.solbeno.yf.activity.LocationServer");
		filter.addAction("com.solbeno.yf.meina.UpdateService");
		// This registration is undone in onDestroy, so the receiver does not outlive the activity.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public void sign(View view) {
		startActivityForResult(new Intent(this, SignActivity.class), 1);
	}

	public void select(View view) {
		startActivityForResult(new Intent(this, ThreeSelectActivity.class), 2);
	}

	public void location(View view) {
		// The service settings travel as string extras: frequency 2000, count 5 and delay 1.
		startService(new Intent(this, LocationServer.class).putExtra("frequency", "2000").putExtra("count", "5")
				.putExtra("delay", "1"));
	}

	public void update(View view) {
		startService(new Intent(this, UpdateService.class).putExtra("url", Constant.Server + "Lotterysystem.apk"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the signature screen, which returns "picture"; any other code reads
		// "obj". A result that is not OK leaves the text unchanged.
		if (resultCode == RESULT_OK)
			result.setText(data.getStringExtra(requestCode == 1 ? "picture" : "obj"));
	}
}
