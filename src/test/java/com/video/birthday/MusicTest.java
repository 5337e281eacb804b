/*
 * Checks how a video gets music, from the server list or from a file picked in the device scanner.
 * Each flow runs the app's screens in turn: the edit screen opens the music list, which opens the
 * scanner or the cut screen, and each result is handed back by hand with back. trimAndSave drives
 * the cut screen and checks the saved video, and sound measures the result with ffmpeg. Other
 * tests cover the cut screen on its own, going up in the scanner, failed downloads and music that
 * ffmpeg rejects. The scanner's static currentRoot is shared between tests and is reset around
 * each one.
 */
package com.video.birthday;

import static com.video.birthday.CreateVideoTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.jaygoo.widget.RangeSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Music from the server or the device, trimmed and put under the video. */
public class MusicTest extends AppTest {
	/**
	 * External storage as Robolectric sets it up for this test; the device scanner starts browsing
	 * here.
	 */
	final File storage = Environment.getExternalStorageDirectory();

	/**
	 * Reset both before and after, so a scanner left inside a folder by one test never opens there
	 * in the next.
	 */
	@Before
	@After
	public void freshScanner() {
		ScanMusicActivity.currentRoot = null; // it opens at the storage root, as at a new start
	}

	/** The MediaPlayer stand-in plays this file as six seconds. */
	static File playable(File file) {
		// The zero is the preparation delay, so the player is ready as soon as it is prepared.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(6000, 0));
		return file;
	}

	/** A six-second tone, made with ffmpeg. */
	static File tone(File file) throws Exception {
		// ffmpeg does not create missing folders, so the parent is made first; the output format
		// follows the file extension.
		file.getParentFile().mkdirs();
		run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=6", file.getPath());
		return playable(file);
	}

	/** The row's texts as its adapter shows them. */
	static String row(AdapterView<?> list, int position) {
		// Builds a fresh row view (no view to reuse) and joins its TextViews' texts with single
		// spaces in the order views returns them, so "FOLDER" and "Music" read "FOLDER Music".
		String text = "";
		for (TextView view : views(list.getAdapter().getView(position, null, list), TextView.class, new ArrayList<TextView>())) {
			text += (text.isEmpty() ? "" : " ") + view.getText();
		}
		return text;
	}

	/**
	 * Returns the first position whose joined text matches exactly, or -1, which lets idleUntil
	 * poll until a row appears.
	 */
	static int rowOf(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			if (row(list, i).equals(text)) {
				return i;
			}
		}
		return -1;
	}

	/** The screen closed: its result goes to the screen that started it. */
	static void back(Activity from, Activity to) {
		// receiveResult matches from's intent to the one the other screen started, so from must
		// have been opened by to.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Drags a thumb of the range bar of the 6 s song from one second to another. */
	static void slide(CutMusicActivity cut, float from, float to) {
		RangeSeekBar range = cut.findViewById(R.id.seekbar3);
		// One pixel step per second of the 6 s song: on a 600 px bar x is 100, so a drag from 0 to
		// 1.5 goes down at 0, moves to 75 and lifts at 150.
		float x = range.getWidth() / 6f, y = range.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		touch(range, down, MotionEvent.ACTION_DOWN, x * from, y);
		// A move halfway between down and up gives the bar a drag rather than only a press and a
		// release.
		touch(range, down, MotionEvent.ACTION_MOVE, x * (from + to) / 2, y);
		touch(range, down, MotionEvent.ACTION_UP, x * to, y);
	}

	/** The video made from the menu's Create video: a slideshow of 4 photos. */
	EditVideoActivity video() throws Exception {
		// Four images in a folder named Party, picked in order from the menu's gallery and then
		// encoded.
		folder("Party", "a.jpg", RED, "b.jpg", GREEN, "c.jpg", BLUE, "d.jpg", RED);
		return encode(pick(menu, "Party", 0, 1, 2, 3));
	}

	/** The seconds the file's audio sounds before it falls silent. */
	static double sound(String file) throws Exception {
		// silencedetect logs a silence_start for each gap of at least 0.2 s; the first one is
		// where the music stops.
		Matcher silence = Pattern.compile("silence_start: ([0-9.]+)").matcher(
				run("ffmpeg", "-i", file, "-af", "silencedetect=d=0.2", "-f", "null", "-"));
		// With no silence found, the sound lasts the whole audio stream, so that stream's length
		// is used.
		return silence.find() ? Double.parseDouble(silence.group(1)) : Double.parseDouble(streams(file, "a")[0]);
	}

	/**
	 * Seconds start..end of the 6 s song chosen, TRIM; the music goes under the video, which Save
	 * keeps whole: the seconds the saved video sounds.
	 */
	static double trimAndSave(CutMusicActivity cut, ListMusicActivity list, EditVideoActivity edit,
			float start, float end) throws Exception {
		// The left thumb starts at second 0 and the right one at second 6, the two ends of the
		// song.
		slide(cut, 0, start);
		slide(cut, 6, end);
		click(cut, "TRIM");
		back(cut, list);
		// The path shown before the result arrives; it must change once the music has been mixed
		// in.
		String before = shadowOf(view(edit, VideoView.class)).getVideoPath();
		back(list, edit);
		// The edit screen mixes behind a progress dialog, so the test waits for it to close before
		// comparing paths.
		Dialog progress = ShadowDialog.getLatestDialog();
		idleUntil(() -> !progress.isShowing());
		assertNotEquals(before, shadowOf(view(edit, VideoView.class)).getVideoPath());
		click(edit, "SAVE");
		// Save passes the saved file on to SaveActivity under KEY_LINK_VIDEO.
		String saved = open(edit, SaveActivity.class).getIntent().getStringExtra("KEY_LINK_VIDEO");
		assertEquals(new File(AppUtil.getPaht_Out_Collage()), new File(saved).getParentFile());
		// Adding music must not change the video's length by more than 0.05 s.
		assertEquals(Double.parseDouble(streams(before, "v")[0]), Double.parseDouble(streams(saved, "v")[0]), 0.05);
		// The music replaces any sound rather than adding a second track.
		assertEquals(1, streams(saved, "a").length);
		return sound(saved);
	}

	@Test
	public void serverMusicDownloadedTrimmedAndPutUnderTheVideo() throws Exception {
		// The served bytes are kept, so that the downloaded file can be compared with them byte
		// for byte.
		byte[] song = Files.readAllBytes(tone(new File(temp.getRoot(), "song1.mp3")).toPath());
		serve("sound/song1.mp3", song);
		EditVideoActivity edit = video();
		click(edit, "MUSIC");
		ListMusicActivity list = open(edit, ListMusicActivity.class);
		ListView rows = view(list, ListView.class);
		// The adapter is only set once the server list has loaded.
		idleUntil(() -> rows.getAdapter() != null);
		assertEquals(1, rows.getCount());
		assertEquals("song1", row(rows, 0));
		ImageView icon = views(rows.getAdapter().getView(0, null, rows), ImageView.class, new ArrayList<ImageView>()).get(0);
		assertEquals(R.drawable.icon_music_item, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// Registered at the path the download will write to, so the cut screen can play it later.
		File file = playable(new File(AppUtil.get_Path_Music("song1.mp3")));
		// The first tap downloads the song behind a dialog and opens nothing, since the song was
		// not yet on disk.
		tap(rows, 0);
		Dialog download = ShadowDialog.getLatestDialog();
		idleUntil(() -> !download.isShowing());
		assertArrayEquals(song, Files.readAllBytes(file.toPath()));
		assertNull(shadowOf(list).getNextStartedActivity());
		// Now that the file exists, the same tap opens the cut screen with the file's path.
		tap(rows, 0);
		CutMusicActivity cut = open(list, CutMusicActivity.class);
		assertEquals(file.getPath(), cut.getIntent().getStringExtra("audio"));
		// Seconds 1.5 to 4.5 keep 3 s of music, so the saved video sounds for about 3 s.
		assertEquals(3.0, trimAndSave(cut, list, edit, 1.5f, 4.5f), 0.3);
	}

	@Test
	public void deviceMusicPickedInTheScannerTrimmedAndPutUnderTheVideo() throws Exception {
		// Music holds one audio file and one text file, so the scanner must tell them apart.
		File folder = new File(storage, "Music"), tune = tone(new File(folder, "tune.mp3"));
		Files.write(new File(folder, "notes.txt").toPath(), "lyrics".getBytes());
		EditVideoActivity edit = video();
		click(edit, "MUSIC");
		ListMusicActivity list = open(edit, ListMusicActivity.class);
		click(list, "DEVICE");
		ScanMusicActivity scan = open(list, ScanMusicActivity.class);
		ListView files = view(scan, ListView.class);
		// The scanner starts at the storage root, and its rows read FOLDER or FILE followed by the
		// name.
		idleUntil(() -> rowOf(files, "FOLDER Music") >= 0);
		tap(files, rowOf(files, "FOLDER Music"));
		// Two rows mean the Music folder's listing has replaced the root's.
		idleUntil(() -> files.getCount() == 2);
		assertNotNull(findText(scan.getWindow().getDecorView(), folder.getPath()));
		// A file that is not audio only shows a toast, and the scanner stays open.
		tap(files, rowOf(files, "FILE notes.txt"));
		assertEquals("Don't support format", toast());
		assertFalse(scan.isFinishing());
		// Picking audio finishes the scanner with the file name as its result.
		tap(files, rowOf(files, "FILE tune.mp3"));
		assertEquals("tune.mp3", shadowOf(scan).getResultIntent().getStringExtra("name_audio"));
		back(scan, list);
		CutMusicActivity cut = open(list, CutMusicActivity.class);
		assertEquals(tune.getPath(), cut.getIntent().getStringExtra("audio"));
		String slideshow = shadowOf(view(edit, VideoView.class)).getVideoPath();
		// Seconds 0.2 to 5.8 keep 5.6 s of music; the test expects the saved video to sound for
		// the slideshow's whole length.
		assertEquals(Double.parseDouble(streams(slideshow, "v")[0]), trimAndSave(cut, list, edit, 0.2f, 5.8f), 0.3);
	}

	@Test
	public void cutMusicNeedsAudioResumesAtTheRangeStartAndItsBackIconCloses() throws Exception {
		Intent intent = new Intent(menu, CutMusicActivity.class);
		// With no audio extra, the cut screen finishes as soon as it is set up.
		assertTrue(Robolectric.buildActivity(CutMusicActivity.class, intent).setup().get().isFinishing());
		assertEquals("Can't pick", toast());

		intent.putExtra("audio", tone(new File(storage, "tune.mp3")).getPath());
		ActivityController<CutMusicActivity> controller = Robolectric.buildActivity(CutMusicActivity.class, intent).setup();
		CutMusicActivity cut = controller.get();
		// After the left thumb is dragged to 2.5 s, the player sits at 2000 ms and is at 3500 ms
		// after 1500 ms of frames; after pause and resume it is back at 2000.
		slide(cut, 0, 2.5f);
		frames(0);
		assertEquals(2000, cut.mediaPlayer.getCurrentPosition());
		frames(1500);
		assertEquals(3500, cut.mediaPlayer.getCurrentPosition());
		controller.pause().resume();
		frames(0);
		assertEquals(2000, cut.mediaPlayer.getCurrentPosition()); // the range start, in ms

		controls(cut).get(0).performClick(); // the back icon, left of TRIM
		assertTrue(cut.isFinishing());
		// Closing with the back icon returns no result.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cut).getResultCode());
	}

	@Test
	public void scannerPathBarAndBackGoUpAndCloseAtTheRoot() throws Exception {
		new File(storage, "Music").mkdirs();
		for (int way = 0; way < 2; way++) { // the path bar, then Back
			// Each pass builds a fresh scanner, which opens at the storage root.
			ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
			ListView files = view(scan, ListView.class);
			idleUntil(() -> rowOf(files, "FOLDER Music") >= 0);
			tap(files, rowOf(files, "FOLDER Music"));
			// The path bar shows the Music folder's full path once it is opened.
			TextView path = (TextView) findText(scan.getWindow().getDecorView(), storage + "/Music");
			for (int up = 0; up < 2; up++) {
				long down = SystemClock.uptimeMillis();
				if (way == 0) {
					// A down and an up at 5,5 on the path text's parent make a tap on the path
					// bar.
					touch((View) path.getParent(), down, MotionEvent.ACTION_DOWN, 5, 5);
					touch((View) path.getParent(), down, MotionEvent.ACTION_UP, 5, 5);
				} else {
					scan.onBackPressed();
				}
				// The first step goes up from Music to the root and keeps the scanner open; the
				// second, at the root, closes it.
				if (up == 0) {
					assertEquals(storage.getPath(), path.getText().toString());
					idleUntil(() -> rowOf(files, "FOLDER Music") >= 0);
				}
				assertEquals(up == 1, scan.isFinishing());
			}
		}
	}

	@Test
	public void failedDownloadSaysSoAndKeepsNoFile() throws Exception {
		// The file is served only long enough for the list to load; deleting it makes the download
		// fail.
		File served = serve("sound/song1.mp3", "ID3".getBytes());
		ListMusicActivity list = Robolectric.buildActivity(ListMusicActivity.class).setup().get();
		ListView rows = view(list, ListView.class);
		idleUntil(() -> rows.getAdapter() != null && rows.getCount() == 1);
		served.delete();
		tap(rows, 0);
		Dialog download = ShadowDialog.getLatestDialog();
		idleUntil(() -> !download.isShowing());
		assertEquals("Can't download", toast());
		// A failed download leaves no partial file and opens nothing.
		assertFalse(new File(AppUtil.get_Path_Music("song1.mp3")).exists());
		assertNull(shadowOf(list).getNextStartedActivity());
		AppConst.URL_SEVER = dropping("ID3".getBytes()); // the connection drops midway
		tap(rows, 0);
		Dialog again = ShadowDialog.getLatestDialog();
		idleUntil(() -> !again.isShowing());
		assertEquals("Can't download", toast());
		assertFalse(new File(AppUtil.get_Path_Music("song1.mp3")).exists());
	}

	@Test
	public void musicFfmpegCannotReadIsReportedAndTheVideoKept() throws Exception {
		File video = new File(temp.getRoot(), "video.mp4"), fake = new File(temp.getRoot(), "fake.mp3");
		run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=red:s=64x64:d=2", video.getPath());
		Files.write(fake.toPath(), "not music".getBytes());
		EditVideoActivity edit = Robolectric.buildActivity(EditVideoActivity.class, new Intent(menu,
				EditVideoActivity.class).putExtra("KEY_LINK_VIDEO", video.getPath())).setup().get();
		click(edit, "MUSIC");
		// Delivers a result to the edit screen as if the music list had returned it, pointing at a
		// file that is not audio, with seconds 0 to 2.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("trim_link", fake.getPath()).putExtra("start_sec", 0).putExtra("end_sec", 2));
		Dialog progress = ShadowDialog.getLatestDialog();
		idleUntil(() -> !progress.isShowing());
		assertEquals("Can't add music", toast());
		// The video shown stays the original one.
		assertEquals(video.getPath(), shadowOf(view(edit, VideoView.class)).getVideoPath());
	}
}
