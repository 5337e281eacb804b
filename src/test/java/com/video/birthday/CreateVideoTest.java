package com.video.birthday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.birthday.selectphoto.SelectPhotoActivity;
import com.video.birthday.slideshow.EncodingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** Create video from the menu: pick photos, rearrange them, encode, edit and save. */
public class CreateVideoTest extends AppTest {
	static final int RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF;

	/** A folder made on external storage: name, then file names each with a colour or bytes. */
	static void folder(String name, Object... photos) throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), name);
		folder.mkdirs();
		for (int i = 0; i < photos.length; i += 2) { // photos of different sizes
			Files.write(new File(folder, (String) photos[i]).toPath(), photos[i + 1] instanceof byte[]
					? (byte[]) photos[i + 1] : image(300 + 100 * i, 500 - 60 * i, (Integer) photos[i + 1], "jpg"));
		}
	}

	static <T extends View> ArrayList<T> views(View view, Class<T> type, ArrayList<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			views(((ViewGroup) view).getChildAt(i), type, found);
		}
		return found;
	}

	static <T extends View> T view(Activity screen, Class<T> type) {
		return views(screen.getWindow().getDecorView(), type, new ArrayList<T>()).get(0);
	}

	/** The screen's views with a click listener, in the order of its view tree. */
	static ArrayList<View> controls(Activity screen) {
		ArrayList<View> controls = views(screen.getWindow().getDecorView(), View.class, new ArrayList<View>());
		controls.removeIf(v -> !v.hasOnClickListeners());
		return controls;
	}

	static void click(Activity screen, String label) {
		findText(screen.getWindow().getDecorView(), label).performClick();
	}

	/** Taps a row of a list or grid on the view its adapter builds. */
	static void tap(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	/** Runs the main looper while the clock moves on. */
	static void frames(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void touch(View view, long down, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/**
	 * A long press on one cell, a move onto another, a release. While it runs frames wait for their
	 * vsync, as the drag manager asks for a frame in every frame.
	 */
	static void drag(RecyclerView cells, int from, int to) {
		View a = cells.getChildAt(from), b = cells.getChildAt(to);
		float x = a.getX() + a.getWidth() / 2f, y = a.getY() + a.getHeight() / 2f;
		float dx = b.getX() - a.getX(), dy = b.getY() - a.getY();
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		long down = SystemClock.uptimeMillis();
		touch(cells, down, MotionEvent.ACTION_DOWN, x, y);
		frames(400);
		for (int step = 1; step <= 10; step++) {
			touch(cells, down, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10);
			frames(50);
		}
		touch(cells, down, MotionEvent.ACTION_UP, x + dx, y + dy);
		frames(1000);
		ShadowChoreographer.setPaused(false);
	}

	/** From the menu: the picker, the album, a tap on each photo, NEXT: the grid of photos. */
	static GridChangeActivity pick(MenuActivity menu, String album, int... photos) throws Exception {
		click(menu, "Create video");
		SelectPhotoActivity picker = open(menu, SelectPhotoActivity.class);
		GridView grid = view(picker, GridView.class);
		idleUntil(() -> grid.getCount() > 0);
		int row = 0;
		while (!album.equals(((TextView) grid.getAdapter().getView(row, null, grid)
				.findViewById(R.id.text_view_album_name)).getText().toString())) {
			row++;
		}
		tap(grid, row);
		for (int photo : photos) {
			tap(grid, photo);
		}
		click(picker, "NEXT");
		return open(picker, GridChangeActivity.class);
	}

	/** The grid's Next icon, then EncodingActivity until it ends: the screen it opened, or null. */
	static EditVideoActivity encode(GridChangeActivity change) throws Exception {
		View next = controls(change).get(0);
		assertEquals(R.drawable.icon_next_select, shadowOf(next.getBackground()).getCreatedFromResId());
		next.performClick();
		EncodingActivity encoding = open(change, EncodingActivity.class);
		idleUntil(() -> encoding.isFinishing());
		return shadowOf(encoding).peekNextStartedActivity() == null ? null
				: open(encoding, EditVideoActivity.class);
	}

	static String run(String... command) throws Exception {
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes()).trim();
		assertEquals(output, 0, process.waitFor());
		return output;
	}

	/** The durations of the file's streams of one type ("v" or "a"). */
	static String[] streams(String file, String type) throws Exception {
		return run("ffprobe", "-v", "error", "-select_streams", type, "-show_entries",
				"stream=duration", "-of", "csv=p=0", file).split("\n");
	}

	/** Red, green or blue: the nearest to the middle of the frame at this second. */
	int colourAt(String video, double second) throws Exception {
		File png = new File(temp.getRoot(), second + ".png");
		run("ffmpeg", "-v", "error", "-ss", "" + second, "-i", video, "-frames:v", "1", png.getPath());
		BufferedImage frame = ImageIO.read(png);
		int rgb = frame.getRGB(frame.getWidth() / 2, frame.getHeight() / 2);
		int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
		return r > g && r > b ? RED : g > b ? GREEN : BLUE;
	}

	@Test
	public void photosPickedRearrangedEncodedAndSaved() throws Exception {
		folder("Party", "a.jpg", RED, "b.jpg", GREEN, "c.jpg", BLUE);
		GridChangeActivity change = pick(menu, "Party", 0, 1, 2);
		RecyclerView cells = view(change, RecyclerView.class);
		assertEquals(3, cells.getChildCount());
		drag(cells, 2, 0);
		EditVideoActivity edit = encode(change);
		assertTrue(shadowOf((ProgressDialog) ShadowProgressDialog.getLatestDialog()).getMessage()
				.toString().startsWith("Processing\n"));
		String video = edit.getIntent().getStringExtra("KEY_LINK_VIDEO");
		assertEquals(1f, edit.getIntent().getFloatExtra("KEY_DURATION", 0), 0);
		String[] streams = streams(video, "v");
		assertEquals(1, streams.length);
		assertEquals(3.0, Double.parseDouble(streams[0]), 0.3);
		// the photo dragged first, then the others in their order
		assertEquals(BLUE, colourAt(video, 0.5));
		assertEquals(RED, colourAt(video, 1.5));
		assertEquals(GREEN, colourAt(video, 2.5));

		click(edit, "SAVE");
		File saved = new File(open(edit, SaveActivity.class).getIntent().getStringExtra("KEY_LINK_VIDEO"));
		assertEquals(new File(AppUtil.getPaht_Out_Collage()), saved.getParentFile());
		assertArrayEquals(Files.readAllBytes(new File(video).toPath()), Files.readAllBytes(saved.toPath()));
		MyVideoActivity myVideo = openFromMenu("My Video", MyVideoActivity.class);
		GridView grid = view(myVideo, GridView.class);
		idleUntil(() -> grid.getCount() == 1);
		tap(grid, 0);
		assertEquals(saved.getPath(), shadowOf(myVideo).getNextStartedActivity().getStringExtra("KEY_LINK_VIDEO"));
	}

	@Test
	public void nothingMarkedOpensNothingAndTheGridBackIconCloses() throws Exception {
		folder("Party", "a.jpg", RED, "b.jpg", GREEN);
		folder("Cache", "c.jpg", BLUE, ".nomedia", new byte[0]); // hidden from galleries
		SelectPhotoActivity picker = openFromMenu("Create video", SelectPhotoActivity.class);
		GridView grid = view(picker, GridView.class);
		idleUntil(() -> grid.getCount() == 1);
		tap(grid, 0);
		assertEquals(2, grid.getCount());
		click(picker, "NEXT");
		assertEquals("Select photos first", toast());
		tap(grid, 1);
		assertNotNull(findText(picker.getWindow().getDecorView(), "1 selected"));
		tap(grid, 1);
		assertNotNull(findText(picker.getWindow().getDecorView(), "0 selected"));
		click(picker, "NEXT");
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(shadowOf(picker).getNextStartedActivity());

		tap(grid, 1);
		click(picker, "NEXT");
		GridChangeActivity change = open(picker, GridChangeActivity.class);
		assertEquals(1, view(change, RecyclerView.class).getChildCount());
		controls(change).get(1).performClick(); // the back icon; Next is the first
		assertTrue(change.isFinishing());
		assertNull(shadowOf(change).getNextStartedActivity());
	}

	@Test
	public void aPhotoThatCannotBeDecodedIsReported() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no bitmap from it
		folder("Broken", "a.jpg", RED, "b.jpg", "not a photo".getBytes());
		assertNull(encode(pick(menu, "Broken", 0, 1)));
		assertEquals("Can't pick photo", toast());
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
	}
}
