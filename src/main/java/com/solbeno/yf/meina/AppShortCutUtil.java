/*
 * Replaces the app's home-screen shortcut with a new one. It first broadcasts a launcher uninstall
 * for the current shortcut, then an install of one that uses the app icon, optionally with a red
 * badge holding a count. Both broadcasts carry the same name and launch intent, which is how the
 * removal is matched to the existing shortcut.
 */
package com.solbeno.yf.meina;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class AppShortCutUtil {

	// 换掉桌面快捷方式；isShowNum 时图标右上角红圈里写上 num
	public static void addNumShortCut(Context context, Class<?> clazz, boolean isShowNum, String num) {
		// The shortcut name is the app's label, so it stays the same across calls and identifies
		// the same shortcut each time.
		String name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		Intent launch = new Intent(context, clazz).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, name).putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		context.sendBroadcast(shortcut);
		// decodeResource gives an immutable bitmap and Canvas draws only on a mutable one, so the
		// icon is copied first.
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon)
				.copy(Bitmap.Config.ARGB_8888, true);
		if (isShowNum) {
			Canvas canvas = new Canvas(icon);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// The badge radius is a quarter of the icon width. For a 96-px icon, r = 24: the
			// circle is centred at (72, 24) and touches the top and right edges, and the text is
			// 36 px with its baseline at y = 36.
			float r = icon.getWidth() / 4f;
			paint.setColor(Color.RED);
			canvas.drawCircle(icon.getWidth() - r, r, r, paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(r * 1.5f);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(num, icon.getWidth() - r, r * 1.5f, paint);
		}
		// Copying the uninstall intent keeps its name and launch-intent extras; only the action
		// changes, and the icon is added.
		context.sendBroadcast(new Intent(shortcut).setAction("com.android.launcher.action.INSTALL_SHORTCUT").putExtra("duplicate", false)
				.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon));
	}
}
