/*
 * Lists sticker groups under a library title image, loading them with LoadGroupSticker while a
 * bouncing spinner shows, and downloads a group when its row is tapped. The list fills the space
 * below the header; once the bottom banner ad loads, its listener pins the list under the header
 * and shortens it by the banner height. A tap builds a horizontal progress dialog and passes it,
 * with the row's position, source and name, to DownloadLibSticker together with the shared list
 * and adapter.
 */
package com.video.birthday;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.video.birthday.fragment.AdapterList;
import com.video.birthday.lib.Util;

import java.util.ArrayList;

public class ThemeLibrarySticker extends Activity{
	int witdhScreen;
	int heightScreen;
	FrameLayout layoutRoot;
	ArrayList<InforListNew> listArray;
	AdapterList adapterList;
	AdView ad;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_menu);
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
		}
		
		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth(); 
		heightScreen = display.getHeight(); 
		
		layoutRoot = findViewById(R.id.layout_root);
		
		
		// The header keeps a 1440:219 ratio; at 1080 px wide its height is 1080*219/1440 = 164 px
		// after integer division.
		FrameLayout layerTop = Util.createLayerTop(this, 0, 0, witdhScreen, witdhScreen*219/1440);
		layerTop.setBackgroundResource(R.drawable.title_library);
		layoutRoot.addView(layerTop);
		
		layoutRoot.setBackgroundColor(Color.WHITE);
		
		SpinKitView progressView = new SpinKitView(this);
		// The spinner is a square a tenth of the screen height, centred in the frame.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int)(heightScreen*0.1), (int)(heightScreen*0.1));
		param.gravity = Gravity.CENTER;
		progressView.setLayoutParams(param);
		Sprite sprite = new ThreeBounce();
		progressView.setIndeterminateDrawable(sprite);
		
		
		ListView view = new ListView(this);
		// The height reads MenuActivity's static screen size, not this activity's fields, so those
		// must already hold the display size when this screen opens; bottom gravity places the
		// list right under the header.
		FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(MenuActivity.witdhScreen, MenuActivity.heightScreen - witdhScreen*219/1440);
		param2.gravity = Gravity.BOTTOM;
		view.setLayoutParams(param2);
		layoutRoot.addView(view);
		// Added after the list, so the spinner draws over it while groups load.
		layoutRoot.addView(progressView);
		
		
		this.listArray = new ArrayList<>();
		
		adapterList = new AdapterList(this, listArray);	
		view.setAdapter(adapterList);
		// The loader gets the same list the adapter reads and the spinner to manage.
		new LoadGroupSticker(this, adapterList, listArray, progressView, true).execute();
		
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) 
			{
				ProgressDialog pro = new ProgressDialog(ThemeLibrarySticker.this);
				pro.setMessage("Downloading file. Please wait...");
				pro.setIndeterminate(false);
				pro.setMax(100);
	            pro.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	            pro.setCancelable(true);
	            
				// position indexes listArray, the list the adapter displays, so the tapped row's
				// source builds the folder URL.
				String linkFolder = AppUtil.getURL_SEVER_GROUP_STICKER(listArray.get(position).souce);
				new DownloadLibSticker(ThemeLibrarySticker.this, adapterList, listArray, position, pro, linkFolder, listArray.get(position).souce, listArray.get(position).name).execute();
			}
		});
		
		ad = new AdView(this);
		ad.setAdSize(AdSize.BANNER);
		ad.setAdUnitId(AppConst.id_baner_amod22);
		AdRequest adsRequest = new AdRequest.Builder().addTestDevice("FBDBE2333BA9D7B375597C762B412CD7").build();
		ad.loadAd(adsRequest);
		FrameLayout.LayoutParams paramsAdView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		paramsAdView.gravity =Gravity.BOTTOM;
		ad.setLayoutParams(paramsAdView);
		layoutRoot.addView(ad);
		ad.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				// Shrink the list so the loaded banner does not cover it
				FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightScreen - witdhScreen*219/1440 - convertDipToPixels( AdSize.BANNER.getHeight()));
				param2.gravity = Gravity.TOP;
				param2.topMargin = witdhScreen*219/1440;
				view.setLayoutParams(param2);
			}
		});
		
		
	}
	
	/**
	 * Rounds to the nearest pixel, so 50 dp at density 2.625 becomes 131.
	 */
	public int convertDipToPixels(float dips){
		return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
	}
	

	@Override 
	protected void onDestroy()
	{
		if (ad != null)
			ad.destroy();
		super.onDestroy();
	}
	
}
