/*
 * Shows a city picker in a bottom-aligned window and returns the chosen province, city and county
 * to the caller.
 */
package com.solbeno.yf.meina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.solbeno.yf.select.CityPicker;

public class ThreeSelectActivity extends Activity {
	private CityPicker cityPicker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.three_select);
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		cityPicker = findViewById(R.id.citypicker);
	}
	public void butt(View view){
		Intent intent = new Intent();
		// The three names are joined with slashes, as province/city/county, and returned under the
		// obj extra with RESULT_OK.
		intent.putExtra("obj", cityPicker.getProvince_string()+"/"+cityPicker.getCity_string()+"/"+cityPicker.getCounty_string());
		setResult(RESULT_OK, intent);
		finish();
	}
}
