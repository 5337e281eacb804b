/*
 * Builds a full-screen screen where the user reorders photos in a three-column grid by long-press
 * drag, then hands the new order to the slideshow encoder. onCreate lays out a top bar with back
 * and next buttons, the drag-enabled RecyclerView, a bottom hint bar and an adaptive banner; when
 * the banner loads, the grid is shrunk to sit below it. Tapping next calls createVideo, which
 * reads item texts from the adapter's provider in their current order, stores them in AppConst and
 * starts EncodingActivity. A second path, CopyFile, writes the images in dataString as numbered
 * JPEGs and builds one ffmpeg command, whose output opens in EditVideoActivity after an
 * interstitial if one is loaded. dataString and duration_frame are shared by onActivityResult,
 * calutationDuration, CopyFile and the ffmpeg callbacks.
 */
package com.video.birthday;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.video.birthday.collagephoto.Util;
import com.video.birthday.griddyamic.AbstractDataProvider;
import com.video.birthday.griddyamic.DraggableGridExampleAdapter;
import com.video.birthday.griddyamic.ExampleDataProvider;
import com.video.birthday.slideshow.EncodingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

public class GridChangeActivity extends Activity {
	/**
	 * Request code checked in onActivityResult; results with any other code are ignored.
	 */
	final int SELECT_PHOTO_SAVE = 1;
	ProgressDialog progressStatus;
	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mWrappedAdapter;
	private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
	private RecyclerView.LayoutManager mLayoutManager;
	private DraggableGridExampleAdapter mAdapter;
	private AbstractDataProvider mDataProvider;

	/**
	 * Seconds each image stays on screen. CopyFile places it after "1/" in the ffmpeg -framerate
	 * option, and it is passed on as KEY_DURATION.
	 */
	float duration_frame = 1;
	/**
	 * Image paths in slideshow order. onActivityResult swaps entries in place, and CopyFile writes
	 * them to disk numbered from 1 in this order.
	 */
	private ArrayList<String> dataString = new ArrayList<String>();

	/**
	 * Each call replaces mDataProvider with a new ExampleDataProvider. onCreate calls it once and
	 * passes the result to the adapter, and createVideo later reads it back through getmProvider.
	 */
	public AbstractDataProvider getDataProvider() {
		mDataProvider = new ExampleDataProvider();
		return mDataProvider;
	}

	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.grid_change_layout);

		// Portrait is locked on every version except Android 8.0 (API 26).
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		FrameLayout layoutRoot = findViewById(R.id.layoutRoot);

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(
					InitializationStatus initializationStatus) {
			}
		});

		// Bars are sized as fractions of MenuActivity's screen height: the top bar is 1/12, so a
		// 2400 px screen gives a 200 px bar.
		FrameLayout layerTop = Util.createLayerTop(this, 0, 0,
				MenuActivity.witdhScreen, MenuActivity.heightScreen / 12);
		layoutRoot.addView(layerTop);
		layerTop.setBackgroundColor(Color.parseColor("#ffffff"));

		FrameLayout frameRight = Util.createFrameRight(this, 0, 0,
				MenuActivity.heightScreen / 6, MenuActivity.heightScreen / 12);
		layerTop.addView(frameRight);

		ImageView icon_back;
		ImageView image = Util.createImageView(this, 0, 0,
				MenuActivity.heightScreen / 9, MenuActivity.heightScreen / 18);
		image.setBackgroundResource(R.drawable.icon_next_select);
		frameRight.addView(image);
		// create button back select image
		icon_back = Util.createImageViewLeft(this,
				(int) (MenuActivity.witdhScreen * 0.02), 0,
				(int) (MenuActivity.heightScreen * 0.025),
				(int) (MenuActivity.heightScreen * 0.025));
		Glide.with(this)
				.load(Uri.parse("file:///android_asset/icon/icon_back.png"))
				.into(icon_back);
		layerTop.addView(icon_back);
		icon_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The grid fills the height between the top bar (1/12) and the bottom bar (1/10): on a
		// 2400 px screen that is 2400 - 200 - 240 = 1960 px, starting 200 px down.
		FrameLayout layoutGrid = Util.createFrameTop(this, 0,
				MenuActivity.heightScreen / 12, MenuActivity.witdhScreen,
				MenuActivity.heightScreen - MenuActivity.heightScreen / 12
						- MenuActivity.heightScreen / 10);
		layoutRoot.addView(layoutGrid);

		mRecyclerView = new RecyclerView(this);
		FrameLayout.LayoutParams lprecy = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mRecyclerView.setLayoutParams(lprecy);

		layoutGrid.addView(mRecyclerView);

		// Three columns, vertical scrolling, not reversed.
		mLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL,
				false);

		// drag & drop manager
		mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();

		// Start dragging after long press
		mRecyclerViewDragDropManager
				.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat
						.getDrawable(GridChangeActivity.this,
								R.drawable.material_shadow_z3));
		// Dragging begins only after a 250 ms long press, never from a plain move.
		mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
		mRecyclerViewDragDropManager.setInitiateOnMove(false);
		mRecyclerViewDragDropManager.setLongPressTimeout(250);

		// setup dragging item effects (NOTE: DraggableItemAnimator is required)
		mRecyclerViewDragDropManager.setDragStartItemAnimationDuration(250);
		mRecyclerViewDragDropManager.setDraggingItemAlpha(0.8f);
		mRecyclerViewDragDropManager.setDraggingItemScale(1.3f);
		mRecyclerViewDragDropManager.setDraggingItemRotation(15.0f);

		// Create Adapter
		mAdapter = new DraggableGridExampleAdapter(this, getDataProvider());
		// The drag manager wraps mAdapter so it can handle moves. mAdapter itself is kept because
		// createVideo reads the item count and provider from it.
		mWrappedAdapter = mRecyclerViewDragDropManager
				.createWrappedAdapter(mAdapter);
		final DraggableItemAnimator animator = new DraggableItemAnimator();

		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setAdapter(mWrappedAdapter); // requires *wrapped* adapter
		mRecyclerView.setItemAnimator(animator);

		if (!supportsViewElevation()) {
			// Lollipop or later has native drop shadow feature. ItemShadowDecorator is
			// not required.
			mRecyclerView.addItemDecoration(new ItemShadowDecorator(
					((NinePatchDrawable) ContextCompat.getDrawable(this,
							R.drawable.material_shadow_z1))));
		}

		mRecyclerViewDragDropManager.attachRecyclerView(mRecyclerView);

		Toast.makeText(GridChangeActivity.this,
				"Hold and drag photo to Rearrange its", Toast.LENGTH_SHORT)
				.show();

		// Whatever order the provider holds at the moment of the tap becomes the slideshow order.
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				createVideo();
			}
		});

		FrameLayout layerBottom = Util.createLayerBottom(this, 0, 0,
				MenuActivity.witdhScreen, MenuActivity.heightScreen / 10);
		layerBottom.setBackgroundColor(Color.parseColor("#000000"));
		layoutRoot.addView(layerBottom);

		TextView textView = Util.createTextViewCentral(this, 0, 0,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textView.setText("Press + hold to Arrange");
		layerBottom.addView(textView);
		textView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		textView.setTextColor(Color.parseColor("#ffffff"));

		// create ads banner =====================================


		adView = new AdView(this);

		// Banner width comes from getAdSize in dp; its height is reused in onAdLoaded to shift the
		// grid.
		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);

		adView.setAdUnitId(AppConst.id_baner_amod22);

		FrameLayout.LayoutParams lpbanner = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lpbanner.gravity = Gravity.TOP;

		// Scales a 200 px margin defined for a 1440 px wide screen: a 1080 px width gives 1080 *
		// 200 / 1440 = 150. Multiplying first keeps integer division from truncating 200 / 1440 to
		// 0.
		lpbanner.topMargin = MenuActivity.witdhScreen * 200 / 1440;

		adView.setLayoutParams(lpbanner);

		layoutRoot.addView(adView);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("9B52FFBDBDFA6E9F6300260A03C3F5F0").build();

		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.i("Ads", "onAdLoaded");

				// shrink the grid so it sits below the loaded banner
				FrameLayout.LayoutParams lprootview = new FrameLayout.LayoutParams(
						MenuActivity.witdhScreen,
						MenuActivity.heightScreen
								- MenuActivity.heightScreen / 12
								- MenuActivity.heightScreen / 10
								- adSize.getHeightInPixels(GridChangeActivity.this));
				lprootview.gravity = Gravity.TOP;

				// The top margin is the top bar height plus the banner height, for example 200 +
				// 150 = 350 px. The grid height loses the same banner height, so its bottom edge
				// stays above the bottom bar.
				lprootview.topMargin = MenuActivity.heightScreen / 12
						+ adSize.getHeightInPixels(GridChangeActivity.this);
				layoutGrid.setLayoutParams(lprootview);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.i("Ads", "onAdFailedToLoad");
			}

			@Override
			public void onAdOpened() {
				Log.i("Ads", "onAdOpened");
				// Code to be executed when an ad opens an overlay that
				// covers the screen.
			}

			@Override
			public void onAdLeftApplication() {
				Log.i("Ads", "onAdLeftApplication");
				// Code to be executed when the user has left the app.
			}

			@Override
			public void onAdClosed() {
				Log.i("Ads", "onAdClosed");
				// Code to be executed when the user is about to return
				// to the app after tapping on an ad.
			}
		});

		// Shown at the end of execFFmpegBinary only when isLoaded reports true; its close listener
		// then requests the next ad.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(AppConst.id_full_admob2);

		layoutRoot.setBackgroundColor(Color.WHITE);
	}

	private boolean supportsViewElevation() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
	}

	/**
	 * Converts dp to px, rounding half up: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to
	 * 28.
	 */
	public int convertDipToPixels(float dips) {
		return (int) (dips
				* getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The adaptive banner API takes a width in dp, so the pixel width is divided by density: 1080
	 * px / 2.625 gives 411 dp.
	 */
	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad
		// width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
				adWidth);
	}

	AdView adView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Applied only when data is present and the request code matches. Every entry equal to
		// linkold is replaced by linknew, so repeated copies of the same path all change.
		if (data != null) {
			if (requestCode == SELECT_PHOTO_SAVE) {
				String link_new = data.getStringExtra("linknew");
				String link_old = data.getStringExtra("linkold");
				for (int i = 0; i < dataString.size(); i++) {

					if (link_old.equals(dataString.get(i))) {
						dataString.set(i, link_new);
					}
				}
			}
		}

	}

	/**
	 * Items are read through the adapter in its current order, so drag moves applied to the
	 * provider decide the slideshow order. The list is passed through AppConst's static state, not
	 * Intent extras, so EncodingActivity must read it from AppConst.
	 */
	public void createVideo() {

		ArrayList<String> listName_Rearrange = new ArrayList<String>();
		for (int i = 0; i < mAdapter.getItemCount(); i++) {
			listName_Rearrange.add(mAdapter.getmProvider().getItem(i).getText());
		}

		AppConst.setDataImageInput(listName_Rearrange);
		Intent creteslideIntent = new Intent(this, EncodingActivity.class);
		startActivity(creteslideIntent);

	}

	/**
	 * Writes bmp as a quality-100 JPEG named i plus AppConst.prefixImageJPG inside path, asks the
	 * media scanner to index it, then recycles bmp, so callers must not use the bitmap afterwards.
	 * Returns the full file path, or an empty string if any step throws; on that path the bitmap
	 * is left unrecycled.
	 */
	public String savePhoto(Bitmap bmp, int i, String path) {
		AppUtil.createAllFolderIfNotExit();

		File dirFilter = new File(path);
		String str = fromInt(i);

		File fileImage = new File(dirFilter, str + AppConst.prefixImageJPG);
		try (FileOutputStream fileOutputStream = new FileOutputStream(fileImage)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
			scanPhoto(fileImage.toString());

			com.video.birthday.lib.Util.recyleBitmap(bmp);
			return fileImage.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public String fromInt(int numInt) {

		return String.valueOf(numInt);
	}

	public void scanPhoto(final String imageFileName) {

		// On KitKat and later only the one new file is scanned. Older versions broadcast
		// MEDIA_MOUNTED for the whole external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // Android 4.4 or later
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File file = new File(imageFileName);
			Uri contentUri = Uri.fromFile(file);
			mediaScanIntent.setData(contentUri);
			this.sendBroadcast(mediaScanIntent);
		} else {
			this.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		}

	}

	/**
	 * More than 20 images drop the per-image time from 1 s to 0.6 s, so 25 images last 15 s
	 * instead of 25 s.
	 */
	public void calutationDuration() {
		duration_frame = 1;
		if (dataString.size() <= 20) {
			duration_frame = 1;
		} else {
			if (dataString.size() > 20) {
				duration_frame = 0.6f;
			}
		}
	}

	/**
	 * Runs cmd.get(i), and onFinish starts index i + 1, so commands run strictly one after
	 * another. indexBK == cmd.size() marks the last one. onFinish fires after failures too, so a
	 * failed step does not stop the chain. An exception while starting a command is swallowed and
	 * ends the chain.
	 */
	private void execFFmpegBinary(final int i, final ArrayList<String[]> cmd,
			final String nameOutput) {
		final int indexBK = i + 1;
		try {
			FFMPEG.getInstance(GridChangeActivity.this);
			FFMPEG.ffmpeg.execute(cmd.get(i), new ExecuteBinaryResponseHandler() {

				@Override
				public void onSuccess(String message) {

				}

				@Override
				public void onProgress(String message) {
					Log.d("TAG", "Started command : ffmpeg " + message);
					// Strips a known ffmpeg warning from the line before it is shown.
					// progressStatus is dereferenced without a null check, so the dialog must be
					// set before the first command runs.
					String currentString = message
							.replace(
									"deprecated pixel format used, make sure you did set range correctly",
									"");
					progressStatus
							.setMessage("Processing\n" + currentString);
				}

				@Override
				public void onFailure(String message) {

				}

				@Override
				public void onFinish() {
					if (indexBK == cmd.size()) {

						try {
							if (progressStatus != null
									&& progressStatus.isShowing()) {
								progressStatus.dismiss();
							}
						} catch (Exception e) {
						} finally {
							// Nulled in finally whether dismiss succeeded or threw.
							progressStatus = null;
						}

						if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
							// EditVideoActivity starts only once the ad closes, and a fresh ad
							// request is made just before it starts.
							mInterstitialAd.setAdListener(new AdListener() {
								@Override
								public void onAdClosed() {
									mInterstitialAd.loadAd(new AdRequest.Builder().build());
									Intent demoIntent = new Intent(GridChangeActivity.this,
											EditVideoActivity.class);
									demoIntent.putExtra("KEY_LINK_VIDEO",
											nameOutput);
									demoIntent.putExtra("KEY_DURATION",
											duration_frame);
									startActivity(demoIntent);
								}
							});

							mInterstitialAd.show();

						} else {
							// Same extras as the ad path, so EditVideoActivity gets the output
							// path and per-image duration either way.
							Intent demoIntent = new Intent(GridChangeActivity.this,
									EditVideoActivity.class);
							demoIntent.putExtra("KEY_LINK_VIDEO",
									nameOutput);
							demoIntent.putExtra("KEY_DURATION",
									duration_frame);
							startActivity(demoIntent);

						}

					} else {
						execFFmpegBinary(indexBK, cmd, nameOutput);
					}

				}

				@Override
				public void onStart() {

				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * doInBackground rewrites the images on a worker thread. onPostExecute runs on the UI thread
	 * and either shows a toast when flag_sucess is false or builds and starts the ffmpeg job.
	 */
	public class CopyFile extends AsyncTask<Void, Void, Void> {
		boolean flag_sucess = true;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (!flag_sucess) {
				Toast.makeText(GridChangeActivity.this, "Can't pick phot",
						Toast.LENGTH_SHORT).show();
			} else {

				String path = AppUtil.getPrefixInputImage();
				String nameOutput;

				nameOutput = AppUtil.getPath_Out_Temp("temp_basic1.mp4");

				// Float concatenation gives "-framerate 1/1.0" for duration_frame 1 and "1/0.6"
				// for 0.6. Images are read from the path pattern starting at number 0, zoomed to
				// 640x640 and written as mpeg4 at 15 fps. Because the string is split on single
				// spaces, path and nameOutput must contain no spaces; the zoompan expression stays
				// one token because it has none.
				String commandVideo = "-framerate 1/"
						+ duration_frame
						+ " -start_number 0 -i "
						+ path
						+ " -vcodec mpeg4 -q:v 1 -r 15 -preset ultrafast -pix_fmt yuv420p -filter_complex zoompan=z='zoom+0.002':d=25:s=640x640 "
						+ nameOutput;
				String[] cmd = commandVideo.split(" ");
				final ArrayList<String[]> cmdList = new ArrayList<String[]>();
				cmdList.add(cmd);
				execFFmpegBinary(0, cmdList, nameOutput);

			}
		}

		public CopyFile() {
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Gallery images are decoded at a width capped at 1080 px.
			int widthScreen = MenuActivity.witdhScreen;
			if (widthScreen > 1080) {

				widthScreen = 1080;
			}

			// Both the temp output and the input image folders are emptied first, so only images
			// from this run end up in the input folder.
			com.video.birthday.lib.Util.deleteDir(new File(AppUtil.getPath_Out_Temp()));
			com.video.birthday.lib.Util.deleteDir(new File(AppUtil.get_PathInput_Image()));
			for (int i = 0; i < dataString.size(); i++) {
				String link_image = dataString.get(i);
				Bitmap orbmp = com.video.birthday.lib.Util.getBitmapGallery(link_image, widthScreen);
				// Paths containing "basic" are centre-cropped and resized to 480x480, and any null
				// result sets flag_sucess false and stops the loop. Other paths are saved at their
				// decoded size and skipped silently if decoding fails. Files are numbered i + 1,
				// so the first image is 1.
				if (link_image.contains("basic")) {
					if (orbmp != null) {
						Bitmap cropbitmap = com.video.birthday.lib.Util.cropBitmapCenter(orbmp);
						if (cropbitmap != null) {
							Bitmap bitmap_new_size = Util.getResizedBitmap(cropbitmap,
									480, 480);
							if (bitmap_new_size != null) {
								savePhoto(bitmap_new_size, i + 1,
										AppUtil.get_PathInput_Image());
							} else {
								flag_sucess = false;
								return null;
							}
						} else {
							flag_sucess = false;
							return null;
						}
					} else {
						flag_sucess = false;
						return null;
					}
				} else {
					if (orbmp != null) {
						savePhoto(orbmp, i + 1, AppUtil.get_PathInput_Image());
					}
				}
			}

			// The image temp folder is cleared and folders recreated, then the "image" asset
			// folder is copied into the input folder as well; copy errors are ignored.
			com.video.birthday.lib.Util.deleteDir(new File(AppUtil.getPath_ImageTemp()));
			AppUtil.createAllFolderIfNotExit();

			try {
				Util.doCopyAssets(GridChangeActivity.this, getAssets(), "image",
						AppUtil.get_PathInput_Image());
			} catch (Exception e) {
			}

			return null;
		}

	}
}
