/*
 * Shows a splash logo for 1.5 seconds, then stores a new receive object in the application and
 * moves on to Test1Acitivity. Both branches do the same, with a toast added when offline;
 * PushSmsService later reads that stored object.
 */
package com.solbeno.yf.meina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.solbeno.yf.util.TextUtil;

public class StartupActivity extends Activity{

	private ImageView imageView;
	private StartupActivity context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Kept so the listener callbacks can pass this activity as a context.
		context = this;
		setContentView(R.layout.activity_startup);
		imageView = this.findViewById(R.id.start_logo);
		// An alpha from 1 to 1 changes nothing on screen, so the animation only serves as a 1.5
		// second timer whose end starts the next screen.
		AlphaAnimation alphaAnimation =new AlphaAnimation(1f, 1f);
		imageView.startAnimation(alphaAnimation);
		alphaAnimation.setDuration(1500);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(TextUtil.isNetworkConnected(context)){
					receive rr=new receive(context);
					DDpplication application = (DDpplication)getApplication();
					application.setRr(rr);
					Intent intent = new Intent(StartupActivity.this,Test1Acitivity.class);
					startActivity(intent);
					finish();
					
					
				}else{
					receive rr=new receive(context);
					DDpplication application = (DDpplication)getApplication();
					application.setRr(rr);
					Intent intent = new Intent(StartupActivity.this,Test1Acitivity.class);
					startActivity(intent);
					Toast.makeText(context, "请先连接网络", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
	}
}
