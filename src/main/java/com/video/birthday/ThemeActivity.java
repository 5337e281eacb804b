/*
 * Shows a full-screen, portrait-locked two-column grid of borders under a yellow title bar, built
 * in code on top of the frameRoot layout. onCreate measures the display, gives the grid the lower
 * 90% of the screen and the bar the top 10%, then binds an adapter to an empty list that
 * LoadInforBorder is handed to fill. Back returns RESULT_OK to the caller.
 */
package com.video.birthday;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.video.birthday.fragment.LazyAdapterBoder;

import java.util.ArrayList;

public class ThemeActivity extends Activity {
	
	/**
	 * Static and rewritten from the display on each onCreate, so any reader sees the size from the
	 * latest creation.
	 */
	public static int witdhScreen;
	public  static int heightScreen;
	FrameLayout frameRoot;
	GridView lv;
	ArrayList<InforBorder> listItem = new ArrayList<>();
	public static LazyAdapterBoder adapter;
	AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.all_products2);
		// Portrait is forced on every API level except 26.
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
		}
		
			
		
		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth(); 
		heightScreen = display.getHeight(); 
		
		frameRoot = findViewById(R.id.frameRoot);
		lv = new GridView(this);
		lv.setNumColumns(2);
		// On a 1080x1920 display the grid is 1080x1728 px and starts 192 px down, right under the
		// 192 px title bar.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ThemeActivity.witdhScreen, (int)(ThemeActivity.heightScreen*0.9));
		params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
		params.topMargin = (int) (ThemeActivity.heightScreen*0.1);
		params.leftMargin = 0;
		lv.setLayoutParams(params);
		frameRoot.addView(lv);
		frameRoot.setBackgroundColor(Color.WHITE);
		
		FrameLayout layerTop = new FrameLayout(this);
		params = new FrameLayout.LayoutParams(ThemeActivity.witdhScreen, (int)(ThemeActivity.heightScreen*0.1));
		params.topMargin = ThemeActivity.heightScreen*0;
		params.leftMargin = 0;
		layerTop.setLayoutParams(params);
		layerTop.setBackgroundColor(Color.parseColor("#ffff12"));
		// Added after the grid, so the bar draws over it at the top of the frame.
		frameRoot.addView(layerTop);
		
		FrameLayout.LayoutParams paramsTitle = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		paramsTitle.gravity = Gravity.CENTER;
		TextView textTitle = new TextView(this);
		textTitle.setText("Theme Studio");
		textTitle.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		textTitle.setLayoutParams(paramsTitle);
		textTitle.setTextColor(Color.parseColor("#282828"));
		layerTop.addView(textTitle);
		
		// The grid starts hidden; the loader receives it along with the list the adapter reads.
		lv.setVisibility(View.INVISIBLE);
		// Square cells of half the screen width, e.g. 540x540 px at 1080 px wide, one per column.
		adapter = new LazyAdapterBoder(this, listItem, (int)(ThemeActivity.witdhScreen*0.5), (int)(ThemeActivity.witdhScreen*0.5));
		lv.setAdapter(adapter);
		new LoadInforBorder(this, listItem, lv, true).execute();
		
		
	}
	/**
	 * Adds 0.5 before truncating to round to the nearest pixel: 50 dp at density 2.625 gives
	 * 131.75, so 131.
	 */
	public int convertDipToPixels(float dips){
		return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
	}



	@Override
	public void onBackPressed()
	{
		// Finishing with RESULT_OK and an empty Intent tells the caller the screen closed normally
		// without returning data.
		Intent i = new Intent();
		setResult(RESULT_OK, i);
		finish();
	}
	@Override 
	protected void onDestroy()
	{
		if (adView!=null)
			adView.destroy();	
		
		super.onDestroy();
	}

	

}
