/*
 * Three equal-width spinners for province, city and county, filled from assets/city.txt. The
 * constructor reads every line into an ordered map of province to city to counties, fills the
 * province spinner, then calls onItemSelected itself so the other two are filled at once. After
 * that, a province change refills both cities and counties, while a city change refills counties
 * only.
 */
package com.solbeno.yf.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

// 省/市/县三级联动，地区数据在 assets/city.txt（每行：省 市 县...）
public class CityPicker extends LinearLayout implements AdapterView.OnItemSelectedListener {
	/**
	 * LinkedHashMap keeps the file's order, so each spinner lists regions as they appear in the
	 * file, and the first one is the default.
	 */
	private Map<String, Map<String, List<String>>> regions = new LinkedHashMap<String, Map<String, List<String>>>();
	/**
	 * These initializers run after the LinearLayout constructor, so getContext() is available.
	 * Their left-to-right order makes province, city and county children 0, 1 and 2.
	 */
	private Spinner province = addSpinner(), city = addSpinner(), county = addSpinner();

	public CityPicker(Context context, AttributeSet attrs) throws IOException {
		super(context, attrs);
		Scanner in = new Scanner(context.getAssets().open("city.txt"), "UTF-8");
		while (in.hasNextLine()) {
			// Each line is split on single spaces and needs at least two names; a one-name line
			// throws ArrayIndexOutOfBoundsException. For example, "广东省 广州市 越秀区 海珠区" gives province
			// 广东省, city 广州市 and counties [越秀区, 海珠区].
			String[] names = in.nextLine().split(" ");
			if (!regions.containsKey(names[0]))
				regions.put(names[0], new LinkedHashMap<String, List<String>>());
			// A repeated province-and-city pair replaces the earlier county list rather than
			// adding to it.
			regions.get(names[0]).put(names[1], Arrays.asList(names).subList(2, names.length));
		}
		in.close();
		fill(province, regions.keySet());
		// The county list is read for whichever city the just-refilled city spinner reports as
		// selected.
		onItemSelected(province, null, 0, 0);
	}

	private Spinner addSpinner() {
		Spinner spinner = new Spinner(getContext());
		spinner.setOnItemSelectedListener(this);
		addView(spinner, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return spinner;
	}

	private void fill(Spinner spinner, Collection<String> names) {
		spinner.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
				new ArrayList<String>(names)));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only a province change refills the cities.
		if (parent == province)
			fill(city, regions.get(getProvince_string()).keySet());
		// A county change refills nothing, since the county spinner itself is the one being
		// changed.
		if (parent != county)
			fill(county, regions.get(getProvince_string()).get(getCity_string()));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	public String getProvince_string() {
		return (String) province.getSelectedItem();
	}

	public String getCity_string() {
		return (String) city.getSelectedItem();
	}

	public String getCounty_string() {
		return (String) county.getSelectedItem();
	}
}
