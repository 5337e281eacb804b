/*
 * Plays a chosen audio file on a loop and lets the user mark a start and an end second with a
 * range slider, then returns those bounds to the caller. onCreate reads the "audio" extra, builds
 * the views on top of the layout, prepares a MediaPlayer and fills startAudioSec and endAudioSec.
 * The range listener seeks the player and stores both bounds. The bottom SeekBar seeks in
 * milliseconds, and updateTimeTask keeps it in step while mHandler is set. The lifecycle methods
 * pause, resume and release the same player. trimAudioCommand and execFFmpegBinary run a list of
 * ffmpeg commands one after another, sharing progressStatus, and drop the player and handler
 * first.
 */
package com.video.birthday;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.video.birthday.lib.Util;

import java.io.File;
import java.util.ArrayList;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

public class CutMusicActivity extends Activity {
    FrameLayout layoutRoot;
    /**
     * Source path from the "audio" extra; it is the player's data source and is returned unchanged
     * as "trim_link".
     */
    String pahtAudio;
    int witdhScreen;
    int heightScreen;
    /**
     * Set to null by trimAudioCommand and by the last onFinish; the listeners and updateTimeTask
     * check for null before using it.
     */
    MediaPlayer mediaPlayer;
    /**
     * Progress and max are in milliseconds, because updateTimeTask copies getCurrentPosition and
     * getDuration into it.
     */
    SeekBar seekBar;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_cut_audio);
        // Every release except API 26 is locked to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        // These sizes are used by initTitle and the ad margin; the other views are sized from
        // MenuActivity's static witdhScreen and heightScreen.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        // Dô xổ folder
        Util.deleteDir(new File(AppUtil.getPath_Music_Background()));
        // Tạo lại folder mới
        AppUtil.createAllFolderIfNotExit();


        pahtAudio = getIntent().getStringExtra("audio");
        // Without a path the screen closes, and the return skips building the views and the
        // player.
        if (pahtAudio == null) {
            Toast.makeText(this, "Can't pick", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        layoutRoot = findViewById(R.id.layoutRoot);
        // A square 70% of MenuActivity's width, e.g. 1080 gives 756 px.
        ImageView imageCircle = Util.createImageView(this, 0, 0, (int) (MenuActivity.witdhScreen * 0.7), (int) (MenuActivity.witdhScreen * 0.7));
        imageCircle.setBackgroundResource(R.drawable.cirle_music);
        layoutRoot.addView(imageCircle);

        // initTitle adds its bar to layoutRoot, so layoutRoot must be found first.
        initTitle();

        RangeSeekBar rangeSeekBar = findViewById(R.id.seekbar3);
        // Full width and 20% of the height, raised by a 10% bottom margin: a 1920 px height gives
        // 384 px tall, sitting 192 px up. This leaves the bottom band free for frameVuza.
        FrameLayout.LayoutParams paramsInfor = new FrameLayout.LayoutParams(MenuActivity.witdhScreen, (int) (MenuActivity.heightScreen * 0.2));
        paramsInfor.gravity = Gravity.BOTTOM;
        paramsInfor.bottomMargin = (int) (MenuActivity.heightScreen * 0.1);
        rangeSeekBar.setLayoutParams(paramsInfor);

        // prepare() is synchronous, so the player is ready when start() runs. The range is in
        // whole seconds: a duration of 125400 ms gives 0..125. If the file cannot be opened or
        // prepared, the screen says so and closes.
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(pahtAudio);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
            rangeSeekBar.setRange(0, mediaPlayer.getDuration() / 1000);
            // The default selection is the whole track, so tapping TRIM without moving the slider
            // returns 0 and the duration in seconds.
            startAudioSec = 0;
            endAudioSec = mediaPlayer.getDuration() / 1000;
        } catch (Exception e) {
            Toast.makeText(this, "Don't support format", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Starts the polling loop that moves seekBar along with playback.
                updateProgressBar();
            }
        });

        /**
         * On range change listener.
         */
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                try {
                    // The floats are cut to whole seconds: min 12.7 seeks to 12000 ms and stores
                    // 12. Any exception, such as one from a released player, is swallowed.
                    int currentSec = (int) min;
                    mediaPlayer.seekTo(currentSec * 1000);
                    startAudioSec = (int) min;
                    endAudioSec = (int) max;
                } catch (Exception e) {

                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });


        FrameLayout frameVuza = new FrameLayout(this);
        frameVuza.setBackgroundColor(Color.parseColor("#e5c6b8"));
        // 10% of the height at the very bottom, which is the band left below the range bar's
        // margin.
        FrameLayout.LayoutParams paramsVuza = new FrameLayout.LayoutParams(MenuActivity.witdhScreen, (int) (MenuActivity.heightScreen * 0.1));
        paramsVuza.gravity = Gravity.BOTTOM;
        frameVuza.setLayoutParams(paramsVuza);
        layoutRoot.addView(frameVuza);

        FrameLayout imageViewVuza = Util.createFrameTop(this, 0, 0, MenuActivity.witdhScreen, (int) (MenuActivity.heightScreen * 0.1));
        imageViewVuza.setBackgroundResource(R.drawable.vuza_music);
        frameVuza.addView(imageViewVuza);

        seekBar = new SeekBar(this);
        FrameLayout.LayoutParams paramsSeekBar = new FrameLayout.LayoutParams(MenuActivity.witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsSeekBar.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        seekBar.setLayoutParams(paramsSeekBar);
        seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable));
        seekBar.setThumb(getResources().getDrawable(R.drawable.thumb_drawable));
        frameVuza.addView(seekBar);

        // Khi thay doi seekar
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so the setProgress calls from updateTimeTask do not feed
                // back into seekTo.
                if (mediaPlayer != null && fromUser) {
                    mediaPlayer.seekTo(progress);
                    mediaPlayer.seekTo(progress);
                }
            }
        });

        // The top margin is 8% of heightScreen, the same as the title bar's height, so the banner
        // sits just under it.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AppConst.id_baner_amod22);
        FrameLayout.LayoutParams paramAds = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramAds.gravity = Gravity.TOP;
        paramAds.topMargin = (int) (heightScreen * 0.08);
        adView.setLayoutParams(paramAds);
        layoutRoot.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adView.loadAd(adRequest);


    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            // Playback restarts at the start of the selected range, so returning to the screen
            // replays from startAudioSec.
            mediaPlayer.start();
            mediaPlayer.seekTo(startAudioSec * 1000);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();

        }
        // Removing the queued callbacks stops updateTimeTask from running after the player is
        // released.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void updateProgressBar() {
        // The first tick runs 10 ms later on the main thread.
        mHandler.postDelayed(updateTimeTask, 10);
    }

    /**
     * Each run copies position and duration into seekBar and reposts itself after 1 ms. It stops
     * once mHandler is null (trimAudioCommand clears it) or the player is null, and in the second
     * case it empties the queue.
     */
    private Runnable updateTimeTask = new Runnable() {
        public void run() {
            if (mHandler == null)
                return;
            if (mediaPlayer != null) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());

                seekBar.setMax(mediaPlayer.getDuration());
                mHandler.postDelayed(this, 1);
            } else {
                if (mHandler == null)
                    return;
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so its runnables run on the UI
     * thread. updateTimeTask reads it only when it runs, so it is declared after the task without
     * harm.
     */
    private Handler mHandler = new Handler();

    /**
     * Builds a top bar 8% of heightScreen tall. It holds a back icon 6.5% of the height square
     * with a left margin of width/40 (1080 gives 27 px), a title at 20% of the width, and a
     * right-aligned TRIM box 16% by 8% of the height.
     */
    public void initTitle(){
        FrameLayout frameLayerTop = Util.createLayerTop(this,0,0,witdhScreen,(int) (heightScreen*0.08));
        frameLayerTop.setBackgroundColor(Color.parseColor("#e9f5f7"));
        layoutRoot.addView(frameLayerTop);

        ImageView imageViewBack = new ImageView(this);
        imageViewBack.setBackgroundResource(R.drawable.back_change);
        FrameLayout.LayoutParams paramsBack = new FrameLayout.LayoutParams((int) (heightScreen*0.065),(int) (heightScreen*0.065));
        paramsBack.gravity = Gravity.CENTER_VERTICAL;
        paramsBack.leftMargin = witdhScreen/40;
        imageViewBack.setLayoutParams(paramsBack);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        frameLayerTop.addView(imageViewBack);

        TextView textViewTitle = new TextView(this);
        textViewTitle.setText("Trim Music");
        // The setTextAppearance(int) overload exists only from API 23, so older releases use the
        // Context form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            textViewTitle.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        }else {
            textViewTitle.setTextAppearance(android.R.style.TextAppearance_Medium);
        }
        textViewTitle.setTextColor(Color.parseColor("#4d4d4d"));
        FrameLayout.LayoutParams paramsTextTitle = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsTextTitle.gravity =Gravity.CENTER_VERTICAL | Gravity.LEFT;
        paramsTextTitle.leftMargin = (int) (witdhScreen*0.2);
        textViewTitle.setLayoutParams(paramsTextTitle);
        frameLayerTop.addView(textViewTitle);

        FrameLayout frameTrim = Util.createFrameRight(this,0,0,(int) (heightScreen*0.16),(int) (heightScreen*0.08));
        frameTrim.setBackgroundColor(Color.parseColor("#069bad"));
        frameLayerTop.addView(frameTrim);

        TextView textViewTrim = new TextView(this);
        textViewTrim.setText("TRIM");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            textViewTrim.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        }else {
            textViewTrim.setTextAppearance(android.R.style.TextAppearance_Medium);
        }
        textViewTrim.setTextColor(Color.parseColor("#ffffff"));
        FrameLayout.LayoutParams paramsTextTrim = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsTextTrim.gravity =Gravity.CENTER;
        textViewTrim.setLayoutParams(paramsTextTrim);
        frameTrim.addView(textViewTrim);
        // The file is not cut here: the result carries the source path plus "start_sec" and
        // "end_sec" as whole seconds, with RESULT_OK.
        frameTrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data =new Intent();
                data.putExtra("trim_link",pahtAudio);
                data.putExtra("start_sec",startAudioSec);
                data.putExtra("end_sec",endAudioSec);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
    /**
     * Shared with execFFmpegBinary, whose last onFinish dismisses it and sets it to null.
     */
    ProgressDialog progressStatus;
    /**
     * Bounds of the selection in whole seconds, written by onCreate and the range listener and
     * read by onResume, the TRIM result and trimAudioCommand.
     */
    int startAudioSec = 0;
    int endAudioSec = 0;
    public void trimAudioCommand() {

        // The player is released and mHandler is cleared first, so updateTimeTask stops at its
        // next run and the listeners' null checks skip the player.
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = null;
        mHandler = null;
        // An existing dialog is reused and shown again if it is hidden.
        if (progressStatus == null) {
            progressStatus = ProgressDialog.show(CutMusicActivity.this, "Trim music..", "", true);
        }
        if (!progressStatus.isShowing())
            progressStatus.show();
        String nameMusic = new File(pahtAudio).getName();
        // The output goes to the background-music folder with a time-based prefix added to the
        // source name.
        String pathOutput = AppUtil.getPath_Music_Background() + "/" + Util.createNameTime() + nameMusic;
        String commandAudio[] = CalulatorRender.getTrimAudioCommand(pahtAudio, pathOutput, startAudioSec + "", endAudioSec + "");
        ArrayList<String[]> listCommand = new ArrayList<>();
        listCommand.add(commandAudio);
        // The list holds one command and the chain starts at index 0.
        execFFmpegBinary(0, listCommand, pathOutput);
    }


    /**
     * Runs the command at indexCommand. Its onFinish starts indexTemp, so commands run one at a
     * time and in order. With a single command, indexTemp 1 equals the size 1 and the chain ends
     * after the first.
     */
    private void execFFmpegBinary(int indexCommand, final ArrayList<String[]> ffmpegCommand, String nameOutput) {
        final int indexTemp = indexCommand + 1;
        try {
            String command = "";
            // The parts are joined with no separator, and the result is used only for the log
            // line.
            for (int i = 0; i < ffmpegCommand.get(indexCommand).length; i++) {
                command += ffmpegCommand.get(indexCommand)[i];
            }
            Log.d("Start Command:", "Started command : ffmpeg " + command);
            FFMPEG.getInstance(this);
            FFMPEG.ffmpeg.execute(ffmpegCommand.get(indexCommand), new ExecuteBinaryResponseHandler() {

                @Override
                public void onSuccess(String message) {
                    Log.d("TAG", "SUCCESS with output" + message);
                }

                @Override
                public void onProgress(String message) {
                    Log.d("TAG", "Process command : ffmpeg " + message);
                    // Each progress line from ffmpeg replaces the dialog text.
                    progressStatus.setMessage("Processing\n" + message);
                }

                @Override
                public void onFailure(String message) {
                    // A failure is only logged. The chain moves on in onFinish, not in onSuccess.
                    Log.d("TAG", "Fail with output " + message);
                }


                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    // After the last command the dialog is dismissed and the player released;
                    // otherwise the next index runs.
                    if (indexTemp == ffmpegCommand.size()) {
                        try {
                            if (progressStatus != null) {
                                if (progressStatus.isShowing())
                                    progressStatus.dismiss();
                            }
                        } catch (Exception e) {

                        } finally {
                            progressStatus = null;
                        }

                        if (mediaPlayer != null)
                            mediaPlayer.release();
                        mediaPlayer = null;
                    } else {
                        execFFmpegBinary(indexTemp, ffmpegCommand, nameOutput);
                    }

                }
            });
        } catch (Exception e) {

        }


    }
}
