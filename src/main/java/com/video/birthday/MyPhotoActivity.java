/*
 * Shows the image and video files found in the collage output folder in a two-column grid under a
 * grey "MY GALLERY" title bar, with an adaptive banner at the bottom. onCreate builds every view
 * in code, sized from the raw display size. It creates the adapter over listItem before it calls
 * loadBorderFromSdcard. That method fills listItem and notifies the adapter after each file. When
 * the banner finishes loading, its listener shrinks the grid so the grid ends above the banner.
 */
package com.video.birthday;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.video.birthday.fragment.AdapterShowFrame;
import com.video.birthday.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class MyPhotoActivity extends Activity {
	GridView gridView;
	/**
	 * Static, so the adapter outlives this activity instance; it is built over listItem, the list
	 * that loadBorderFromSdcard fills.
	 */
	public static AdapterShowFrame adapterFrame;
	ArrayList<InforBorder> listItem = new ArrayList<InforBorder>();
	/**
	 * Raw display size in pixels, read once in onCreate and used for the title, grid and cell
	 * sizes.
	 */
	int witdhScreen, heightScreen;
	FrameLayout layoutRoot;

	/**
	 * Converts the display width from pixels to density-independent units, which the adaptive
	 * banner API takes as its width, e.g. 1080 px at density 3.0 gives 360.
	 */
	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the
		// ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
				this, adWidth);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.list_frame_layout);
		// Portrait is locked on every release except API 26, where the request is skipped.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		layoutRoot = findViewById(R.id.layoutRoot);
		layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));
		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();
		// The title bar spans the full width and 7% of the height, e.g. 134 px on a 1920 px
		// screen.
		FrameLayout layoutTitle = Util.createLayerTop(MyPhotoActivity.this, 0,
				0, witdhScreen, (int) (heightScreen * 0.07));
		layoutTitle.setBackgroundColor(Color.parseColor("#e4e4e4"));
		TextView text = Util.createTextViewCenter(MyPhotoActivity.this, 0, 0,
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		text.setTextColor(Color.parseColor("#3b393a"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		text.setText("MY GALLERY");
		layoutTitle.addView(text);
		layoutRoot.addView(layoutTitle);
		// Each cell gets half the screen width as both width and height, e.g. 540 x 540 on a 1080
		// px wide screen. The adapter has to exist before loadBorderFromSdcard runs, since that
		// method notifies it.
		adapterFrame = new AdapterShowFrame(this, listItem, this.witdhScreen
				/ 2, this.witdhScreen / 2);
		gridView = new GridView(this);
		// The grid fills the height below a 7.5% top margin: on 1920 px that is a margin of 144
		// and a height of 1776. The banner is added later with bottom gravity, so it is drawn over
		// the grid's lower edge until onAdLoaded shrinks the grid.
		FrameLayout.LayoutParams pagrams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (heightScreen - heightScreen
						* 0.075));
		pagrams.gravity = Gravity.TOP;
		pagrams.topMargin = (int) (heightScreen * 0.075);
		gridView.setLayoutParams(pagrams);
		gridView.setNumColumns(2);
		layoutRoot.addView(gridView);
		gridView.setAdapter(adapterFrame);
		loadBorderFromSdcard();
		ads = new AdView(this);
		final AdSize adsize=getAdSize();
		ads.setAdSize(adsize);
		 
		ads.setAdUnitId(AppConst.id_baner_amod22);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("FBDBE2333BA9D7B375597C762B412CD7").build();
		ads.loadAd(adRequest);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		ads.setLayoutParams(params);
		layoutRoot.addView(ads);
		final int height = display.getHeight();
		// Rebuilds the grid size without the banner's pixel height, e.g. 1920 - 134.4 - 150 gives
		// 1635 px, under a 134 px top margin.
		ads.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Shrink the grid so it does not overlap the loaded banner
				FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						(int) (height - height * 0.07-adsize.getHeightInPixels(MyPhotoActivity.this)));
				pa.gravity = Gravity.TOP;
				pa.topMargin = (int) (height * 0.07);
				gridView.setLayoutParams(pa);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Releases the banner before the activity goes away; ads is null only if onCreate never
		// reached the line that creates it.
		if (ads != null) {
			ads.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 2.625
	 * gives 26.25 + 0.5 = 26.75, stored as 26.
	 */
	public int convertDipToPixels(float dips) {
		return (int) (dips
				* this.getResources().getDisplayMetrics().density + 0.5f);
	}

	AdView ads;

	/**
	 * mkdir creates only the last folder and returns quietly if it already exists. listFiles
	 * returns null when the path is not a readable directory, and the guard covers that case.
	 * Names are matched by substring, so "a.jpg.tmp" also passes. Each match is put at index 0,
	 * which reverses listFiles order, and the adapter is notified after every insert.
	 */
	public void loadBorderFromSdcard() {
		String paht_Out_Collage = AppUtil.getPaht_Out_Collage();
		File home = new File(paht_Out_Collage);
		home.mkdir();
		File[] lst_file = home.listFiles();
		if (lst_file != null && lst_file.length > 0) {
			for (int i = 0; i < lst_file.length; i++) {
				String name = lst_file[i].getName();
				if (name.contains(".png") || name.contains(".jpg")||name.contains(".mp4")) {
					listItem.add(
							0,
							new InforBorder(lst_file[i].getPath(),
									lst_file[i].getPath(), 0, 0, 0, 0));
					adapterFrame.notifyDataSetChanged();
				}
			}
		}
	}
}
