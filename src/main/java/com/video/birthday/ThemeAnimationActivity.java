/*
 * Shows a full-screen two-column grid of animated themes under a black title bar, with a banner ad
 * pinned to the bottom. onCreate gives the grid the lower 90% of the display, binds an adapter to
 * an empty list handed to LoadInforAniBother, and requests the ad; once the ad loads, its listener
 * shrinks the grid so the two no longer overlap. Back returns RESULT_OK, and onDestroy releases
 * the ad view.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ThemeAnimationActivity extends Activity {
	/**
	 * Static and rewritten from the display on each onCreate; the ad listener reads them later to
	 * recompute the grid height.
	 */
	public static int witdhScreen;
	public  static int heightScreen;
	FrameLayout frameRoot;
	GridView lv;
	AdView ads;
	ArrayList<InforBorder> listItem = new ArrayList<>();
	 public static LazyAdapterBoderAni adapter;
	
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
		
		frameRoot= findViewById(R.id.frameRoot);
		lv =new GridView(this);
		lv.setNumColumns(2);
		// On a 1080x1920 display this is 1080x1728 px, starting 192 px down below the title bar.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(witdhScreen, (int)(heightScreen*0.9));
		params.gravity = Gravity.TOP;
		params.topMargin = (int) (heightScreen*0.1);
		params.leftMargin = 0;
		lv.setLayoutParams(params);
		frameRoot.addView(lv);
		
		FrameLayout layerTop = new FrameLayout(this);
		params = new FrameLayout.LayoutParams(witdhScreen, (int)(heightScreen*0.1));
		params.topMargin = (int) (heightScreen*0.0);
		params.leftMargin = 0;
		layerTop.setLayoutParams(params);
		layerTop.setBackgroundColor(Color.parseColor("#000000"));
		frameRoot.addView(layerTop);
		
		FrameLayout.LayoutParams paramsTitle = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		paramsTitle.gravity = Gravity.CENTER;
		TextView textTitle = new TextView(this);
		textTitle.setText("Theme Ani Studio");
		textTitle.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		textTitle.setLayoutParams(paramsTitle);
		textTitle.setTextColor(Color.WHITE);
		layerTop.addView(textTitle);
		
		lv.setVisibility(View.INVISIBLE);
 		// Square cells of half the screen width fill one column each, e.g. 540x540 px at 1080 px
 		// wide.
 		adapter = new LazyAdapterBoderAni(this, listItem, (int)(witdhScreen*0.5), (int)(witdhScreen*0.5));
 		lv.setAdapter(adapter);
 		
		new LoadInforAniBother(this, listItem, lv, true).execute();
		
		// The ad view is added last, so it draws over the bottom of the grid until onAdLoaded
		// resizes the grid.
		ads = new AdView(this);
		ads.setAdSize(AdSize.SMART_BANNER);
		ads.setAdUnitId(AppConst.id_baner_amod22);
		AdRequest adsRequest = new AdRequest.Builder().addTestDevice("FBDBE2333BA9D7B375597C762B412CD7").build();
		ads.loadAd(adsRequest);
		FrameLayout.LayoutParams paramsAdView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		paramsAdView.gravity =Gravity.BOTTOM;
		ads.setLayoutParams(paramsAdView);
		frameRoot.addView(ads);
		ads.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				// Shrink the grid so the loaded banner does not cover it
				FrameLayout.LayoutParams param = new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightScreen - (int)(heightScreen*0.1) - convertDipToPixels( AdSize.BANNER.getHeight()));
				param.gravity = Gravity.TOP;
				param.topMargin = (int) (heightScreen*0.1);
				lv.setLayoutParams(param);
			}
		});
		
	}
	/**
	 * Adds 0.5 before truncating so the result rounds to the nearest pixel, e.g. 50 dp at density
	 * 3 gives 150.
	 */
	public int convertDipToPixels(float dips){
		return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
	}
	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		setResult(RESULT_OK, i);
		finish();
	}
	@Override
	protected void onDestroy() {
		if (ads!=null){
			ads.destroy();
		}
		super.onDestroy();
	}
}
