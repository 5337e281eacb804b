/*
 * Exercises downloaders, adapters and helpers directly, each built and called as the app's own
 * code would. The downloaders are AsyncTasks that take a progress dialog; run builds the dialog,
 * starts the task and waits until the dialog closes, and the test then checks the files written,
 * the toasts and the views. The archive downloaders fetch an archive built by zip, and the tests
 * check the extracted files, including an archive with an entry that climbs out of its folder. The
 * adapter tests call getView and check the texts, sizes and highlights that the rows get.
 */
package com.video.birthday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaygoo.widget.RangeSeekBar;
import com.video.birthday.fragment.DownloadEffect;
import com.video.birthday.fragment.DownloadFile;
import com.video.birthday.fragment.DownloadFileBorder3;
import com.video.birthday.fragment.DownloadFileBorder4;
import com.video.birthday.fragment.DownloadFileBorder5;
import com.video.birthday.fragment.LazyAdapterBoderAni;
import com.video.birthday.ladyload.ImageLoader;
import com.video.birthday.lib.ItemDuration;
import com.video.birthday.scanfolder.GridAdapter;
import com.video.birthday.scanfolder.GridViewItem;
import com.video.birthday.scanfolder.ListAdapter;
import com.video.birthday.selectphoto.adapter.GridViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ProcessBuilder.Redirect;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The parts no screen starts, each used as its caller would. */
public class PartsTest extends AppTest {

	/**
	 * Every entry holds the same 8 by 8 PNG, so only the entry names differ between archives.
	 */
	static byte[] zip(String... entries) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (String entry : entries) {
				zip.putNextEntry(new ZipEntry(entry));
				zip.write(image(8, 8, 0x00FF00, "png"));
			}
		}
		return bytes.toByteArray();
	}

	static byte[] read(File file) throws Exception {
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * Writes a 64 by 48 PNG under Pictures in this test's external storage and returns its file.
	 */
	static File photo(String name) throws Exception {
		File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name);
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), image(64, 48, 0x3366CC, "png"));
		return photo;
	}

	/** Runs the downloader made with a new progress dialog until it closes the dialog. */
	void run(Function<ProgressDialog, AsyncTask<Void, String, Void>> downloader) throws Exception {
		ProgressDialog dialog = new ProgressDialog(menu);
		downloader.apply(dialog).execute();
		idleUntil(() -> !dialog.isShowing());
	}

	@Test
	public void effectAndFileDownloadIntoTheirFolders() throws Exception {
		byte[] effect = image(60, 60, 0x123456, "png"), song = "ID3 song".getBytes();
		serve("Effect_Video/snow.mp4", effect);
		serve("sound/song.mp3", song);
		// The view passed in is the mark that the download hides once the file is in place.
		View mark = new View(menu);
		run(d -> new DownloadEffect(menu, mark, d, AppUtil.getURL_SEVER_EFFECT_DATA("snow.mp4"), "snow.mp4"));
		assertEquals(View.INVISIBLE, mark.getVisibility());
		assertEquals("Download complete", toast());
		assertArrayEquals(effect, read(new File(AppUtil.get_Path_Effect_Video("snow.mp4"))));
		// Cancelled before it runs, the task leaves its view visible and writes no rain.mp4, the
		// name it would have saved under.
		View kept = new View(menu);
		run(d -> {
			DownloadEffect canceled = new DownloadEffect(menu, kept, d, AppUtil.getURL_SEVER_EFFECT_DATA("snow.mp4"), "rain.mp4");
			canceled.cancelDow();
			return canceled;
		});
		assertEquals(View.VISIBLE, kept.getVisibility());
		assertFalse(new File(AppUtil.get_Path_Effect_Video("rain.mp4")).exists());
		// DownloadFile saves below external storage + package name, the app folder on a device; under
		// Robolectric each test has its own external storage while AppUtil.rootFilePath keeps the first
		File music = new File(Environment.getExternalStorageDirectory(), menu.getPackageName() + "/music");
		music.mkdirs();
		// The empty adapter and the /music subfolder are what DownloadFile's caller passes; the
		// file lands under the package folder in music.
		run(d -> new DownloadFile(menu, new ArrayAdapter<String>(menu, 0), d,
				AppUtil.getURL_SEVER_MUSIC_DATA("song.mp3"), "song.mp3", "/music"));
		assertArrayEquals(song, read(new File(music, "song.mp3")));
		// dropping returns a server address whose transfer breaks midway, and the song file name
		// is added to it.
		String dropped = dropping(song) + "/song2.mp3";
		run(d -> new DownloadFile(menu, new ArrayAdapter<String>(menu, 0), d, dropped, "song2.mp3", "/music"));
		assertEquals("Can't download", toast());
		assertFalse(new File(music, "song2.mp3").exists());
	}

	@Test
	public void themeDownloadersUnzipTheirArchives() throws Exception {
		// Entries carry a g1/ folder prefix, but the files land directly in the theme folder.
		serve("NATURAL_EFFECT/g1/g1.ip", zip("g1/d1.png", "g1/d2.png"));
		run(d -> new DownloadFileBorder3(menu, d, AppUtil.getURL_SEVER_DATA_THEME_ANIMATION_GIF("g1"), "g1"));
		assertEquals(Arrays.asList("d1.png", "d2.png"), sorted(AppUtil.getPath_Ani_Theme_GIF("g1")));
		serve("CREATIVE_SONG/a1/a1.ip", zip("a1/d1.png"));
		run(d -> new DownloadFileBorder4(menu, d, AppUtil.getURL_SEVER_DATA_THEME_ANIMATION("a1"), "a1"));
		// DownloadFileBorder4 and DownloadFileBorder5 also leave a .nomedia file beside the
		// images.
		assertEquals(Arrays.asList(".nomedia", "d1.png"), sorted(AppUtil.getPath_Ani_Theme("a1")));
		serve("CREATIVE_SONG/a2/a2.ip", zip("a2/d1.png"));
		run(d -> new DownloadFileBorder5(menu, d, AppUtil.getURL_SEVER_DATA_THEME_ANIMATION("a2"), "a2"));
		assertEquals(Arrays.asList(".nomedia", "d1.png"), sorted(AppUtil.getPath_Ani_Theme("a2")));

		// The second entry's path climbs two folders above the theme folder.
		serve("CREATIVE_SONG/a3/a3.ip", zip("a3/d1.png", "a3/../../evil.png"));
		File border = new File(AppUtil.get_Path_Border_Theme("a3")); // a frame of the same name
		Files.write(border.toPath(), image(8, 8, 0, "png"));
		run(d -> new DownloadFileBorder5(menu, d, AppUtil.getURL_SEVER_DATA_THEME_ANIMATION("a3"), "a3"));
		// The download fails as a whole: nothing is written outside, the theme folder is removed,
		// and the frame file of the same name is kept.
		assertEquals("Can't download", toast());
		assertFalse(new File(AppUtil.rootFilePath, "evil.png").exists());
		assertFalse(new File(AppUtil.getPath_Ani_Theme("a3")).exists());
		assertTrue(border.exists());
	}

	/**
	 * File.list gives no fixed order, so the names are sorted before they are compared; the folder
	 * must exist.
	 */
	static java.util.List<String> sorted(String folder) {
		String[] names = new File(folder).list();
		Arrays.sort(names);
		return Arrays.asList(names);
	}

	@Test
	public void rootLoadFrameThreadListsTheFramesNotOnDisk() throws Exception {
		// love_1 comes with a text of four numbers that are read into the frame's sizes.
		serve("MUSIC_EDITOR/love_1.png", image(20, 20, 0xFF0000, "png"));
		serve("MUSIC_EDITOR/love_1.txt", "0.5:0.5:0.25:0.25".getBytes());
		serve("MUSIC_EDITOR/love_2.png", image(20, 20, 0xFF0000, "png"));
		// love_2 and its icon are already on disk, so the thread lists only love_1.
		for (String name : new String[] { "love_2.png", "icon_love_2.png" }) { // downloaded, with its icon
			Files.write(new File(AppUtil.get_Path_Border_Theme(name)).toPath(), image(20, 20, 0xFF0000, "png"));
		}
		ListFrameActivity frames = Robolectric.buildActivity(ListFrameActivity.class,
				new Intent(menu, ListFrameActivity.class).putExtra("style", "video_frame")).setup().get();
		ArrayList<InforBorder> list = new ArrayList<>();
		new LoadFrameThread(frames, AppUtil.getURL_SEVER_THEME_Frame_PHP(), list).execute();
		// The thread fills the given list in the background; the test waits until it is filled.
		idleUntil(() -> !list.isEmpty());
		assertEquals(1, list.size());
		assertEquals("love_1.png", list.get(0).source_link);
		assertEquals(0.5f, list.get(0).SIZE_W, 0);
		assertEquals(0.25f, list.get(0).PAD_Y, 0);
	}

	@Test
	public void lazyAdapterBoderAniBindsAndDownloads() throws Exception {
		serve("CREATIVE_SONG/t1/icon.png", image(30, 30, 0xFF0000, "png"));
		serve("CREATIVE_SONG/t1/t1.ip", zip("t1/d1.png"));
		ThemeAnimationActivity screen = openFromMenu("Theme Ani Studio", ThemeAnimationActivity.class);
		ArrayList<InforBorder> list = new ArrayList<>(Arrays.asList(new InforBorder("t1", "icon.png", 0, 0, 0, 0)));
		LazyAdapterBoderAni adapter = new LazyAdapterBoderAni(screen, list, 200, 200);
		// The item's first child shows the icon loaded from the server, and its second child
		// starts the download.
		FrameLayout item = adapter.getView(0, null, null).findViewById(R.id.layout_item);
		idleUntil(() -> ((ImageView) item.getChildAt(0)).getDrawable() != null);
		item.getChildAt(1).performClick();
		// The finished download removes the theme from the list, unzips it and deletes the
		// archive.
		idleUntil(() -> list.isEmpty());
		assertTrue(new File(AppUtil.getPath_Ani_Theme("t1"), "d1.png").isFile());
		assertFalse(new File(AppUtil.getPath_Ani_Theme(), "t1.ip").exists());
		assertEquals("OK Completed", DialogMessageDown.cancelTextDownload.getText().toString());
	}

	@Test
	public void durationRowsShowTheirNameAndHighlightTheCheckedOne() {
		AdpaterDuration adapter = new AdpaterDuration(menu, new ArrayList<>(Arrays.asList(
				new ItemDuration("2 seconds", false), new ItemDuration("3 seconds", true))));
		ListView list = new ListView(menu);
		// The checked row gets the highlight color; reusing that view for an unchecked row must
		// reset its check and its white background.
		CheckedTextView checked = (CheckedTextView) adapter.getView(1, null, list);
		assertEquals("3 seconds", checked.getText().toString());
		assertTrue(checked.isChecked());
		assertEquals(Color.parseColor("#acefe0"), ((ColorDrawable) checked.getBackground()).getColor());
		CheckedTextView reused = (CheckedTextView) adapter.getView(0, checked, list);
		assertEquals("2 seconds", reused.getText().toString());
		assertFalse(reused.isChecked());
		assertEquals(Color.WHITE, ((ColorDrawable) reused.getBackground()).getColor());
	}

	@Test
	public void scanFolderAdaptersShowRowsThroughImageLoader() throws Exception {
		File photo = photo("p.png");
		ImageLoader loader = new ImageLoader(menu);
		ListAdapter list = new ListAdapter(menu, loader, Arrays.asList(
				new GridViewItem(photo.getParent(), photo.getPath(), "Pictures", true, 3),
				new GridViewItem(photo.getPath(), "p.png", false)), 1080);
		// With a width of 1080, each picture is 1080 / 4 = 270 wide; a folder row's title shows
		// its name and count, and a file row's title is hidden.
		View folder = list.getView(0, null, null), file = list.getView(1, null, null);
		TextView title = folder.findViewById(R.id.nameTitle);
		assertEquals("Pictures (3)", title.getText().toString());
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals(270, folder.findViewById(R.id.imageTitle).getLayoutParams().width);
		assertEquals(View.INVISIBLE, file.findViewById(R.id.nameTitle).getVisibility());

		GridAdapter grid = new GridAdapter(menu, loader, Arrays.asList(new GridViewItem(photo.getPath(), "p", false),
				new GridViewItem("icon/icon_play.png", "play", false)), 1080);
		ImageView[] images = { folder.findViewById(R.id.imageTitle), file.findViewById(R.id.imageTitle),
				grid.getView(0, null, null).findViewById(R.id.imageView),
				grid.getView(1, null, null).findViewById(R.id.imageView) };
		assertEquals(270, images[3].getLayoutParams().width);
		// ImageLoader loads in the background, so the test waits until all four images have a
		// drawable.
		idleUntil(() -> Arrays.stream(images).allMatch(image -> image.getDrawable() != null));
	}

	@Test
	public void gridViewAdapterNumbersItsCells() throws Exception {
		GridViewAdapter adapter = new GridViewAdapter(menu,
				Arrays.asList(photo("a.png").getPath(), photo("b.png").getPath()), 3);
		for (int i = 0; i < 2; i++) {
			View cell = adapter.getView(i, null, null);
			// Cells are numbered from 1, and each is a third of the screen width.
			assertEquals(String.valueOf(i + 1), ((TextView) cell.findViewById(R.id.text_num)).getText().toString());
			assertEquals(MenuActivity.witdhScreen / 3, cell.findViewById(R.id.layout_item).getLayoutParams().width);
		}
	}

	@Test
	public void dialogLoadingKeepsOneDialog() {
		// After a second call, only the second dialog is showing, and dimissedDialog closes it.
		ProgressDialog first = DialogLoading.getNewIntast(menu, "Loading", false);
		ProgressDialog second = DialogLoading.getNewIntast(menu, "Saving", true);
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		DialogLoading.dimissedDialog();
		assertFalse(second.isShowing());
	}

	/**
	 * Down and up 50 ms apart with no move in between, at height 5.
	 */
	static void drag(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 5, 0));
	}

	@Test
	public void trimAudioCommandWritesTheTrimmedMusic() throws Exception {
		File tone = new File(Environment.getExternalStorageDirectory(), "tone.mp3");
		assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-nostdin", "-f", "lavfi", "-i",
				"sine=frequency=440:duration=5", tone.getPath()).redirectOutput(Redirect.DISCARD)
				.redirectErrorStream(true).start().waitFor());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone.getPath()),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		CutMusicActivity cut = Robolectric.buildActivity(CutMusicActivity.class,
				new Intent(menu, CutMusicActivity.class).putExtra("audio", tone.getPath())).setup().get();
		RangeSeekBar range = cut.findViewById(R.id.seekbar3);
		// On this 5 s tone each second is width / 5, so the thumbs end at 1.1 s and 3.1 s, 2 s
		// apart.
		float width = range.getWidth();
		drag(range, 0, width * 1.1f / 5);
		drag(range, width, width * 3.1f / 5);
		// The trim shows a progress dialog at once, and the dialog stays open until ffmpeg is
		// done.
		cut.trimAudioCommand();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		idleUntil(() -> !progress.isShowing());
		// The trimmed file is saved in the background music folder with a name that ends in the
		// source's name.
		File[] trimmed = new File(AppUtil.getPath_Music_Background()).listFiles((dir, name) -> name.endsWith("tone.mp3"));
		assertEquals(1, trimmed.length);
		Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of",
				"csv=p=0", trimmed[0].getPath()).start();
		// ffprobe prints the bare duration in seconds, which should be about 2.0.
		double seconds = Double.parseDouble(new String(probe.getInputStream().readAllBytes()).trim());
		assertEquals(2.0, seconds, 0.2);
	}
}
