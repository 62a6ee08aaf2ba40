/*
 * Lets the user draw a signature on a SignView and save it as a PNG in the public Pictures folder.
 * Saving returns the file path to the calling activity as the picture extra with RESULT_OK and
 * closes this screen. Clearing wipes the drawing, and the menu's exit item ends the whole process.
 */
package com.solbeno.yf.meina;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.solbeno.yf.view.SignView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;

/**
 * @描述：签名
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class SignActivity extends Activity implements View.OnClickListener {
	/**
	 * These are static, so the values from the latest onCreate are shared by every instance and
	 * class.
	 */
	public static int screenW, screenH;// 屏幕宽高（像素）
	private SignView view;// 签名视图

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenW = this.getWindowManager().getDefaultDisplay().getWidth();// 屏幕宽（像素，如：480px）
		screenH = this.getWindowManager().getDefaultDisplay().getHeight();// 屏幕高（像素，如：800p）
		setContentView(R.layout.qianming);
		getWindowManager().getDefaultDisplay().getWidth();
		getWindowManager().getDefaultDisplay().getHeight();
		view = findViewById(R.id.mainView1);
		findViewById(R.id.iv_btn_save).setOnClickListener(this);
		findViewById(R.id.iv_btn_clear).setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.mi_exit:
			finish();// 退出
			// System.exit kills the process, so other activities and services end as well, not
			// just this screen.
			System.exit(0);// 退出菜单也退出程序
			break;

			
		}
		return super.onMenuItemSelected(featureId, item);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_btn_save:
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File path = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					path.mkdirs();
					Calendar calendar = Calendar.getInstance();
					// Year, month, day, hour, minute and second are each zero-padded, so names
					// sort by time; two saves in the same second get the same name.
					String fileName = String.format("%tY%<tm%<td%<tH%<tM%<tS", calendar);
					fileName+=".png";
					String savePath = path.getPath() + "/" + fileName;
					view.saveToFile(savePath);// 保存签名图片
					Intent intent = new Intent();
					intent.putExtra("picture", savePath);
					setResult(RESULT_OK, intent);
					Toast.makeText(this, "保存成功！\n文件保存在：" + savePath,
							Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(this, "SD卡未准备好！", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (FileNotFoundException e) {
				// A file that cannot be written shows the error and keeps the screen open, so the
				// user can try again.
				Toast.makeText(this, "保存失败！\n" + e, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.iv_btn_clear:
			view.clear();
			break;
		default:
			break;
		}

	}
}
