/*
 * Signature pad that draws touch strokes into an off-screen bitmap sized SignActivity.screenW by
 * screenH, and copies it to the screen on each draw. Each touch event after a down joins the
 * previous point to the current one with a black 8-px line. saveToFile writes the bitmap as a PNG,
 * and clear paints it white again.
 */
package com.solbeno.yf.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solbeno.yf.meina.SignActivity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SignView extends View {
	private Bitmap bitmap;
	private Canvas canvas;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastX, lastY;

	public SignView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// screenW and screenH must be positive before this view is inflated, because createBitmap
		// rejects zero sizes.
		bitmap = Bitmap.createBitmap(SignActivity.screenW, SignActivity.screenH, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(8);
	}

	@Override
	protected void onDraw(Canvas c) {
		c.drawBitmap(bitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		// A down event only records the start point, so a new stroke is not joined to the end of
		// the last one.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			canvas.drawLine(lastX, lastY, x, y, paint);
			invalidate();
		}
		lastX = x;
		lastY = y;
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}

	public void saveToFile(String path) throws FileNotFoundException {
		FileOutputStream out = new FileOutputStream(path);
		// PNG is lossless, so the quality value of 100 has no effect here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void clear() {
		canvas.drawColor(Color.WHITE);
		invalidate();
	}
}
