/*
 * Drives the Frames screens under Robolectric from the menu to a saved collage, and checks the My
 * Photo and My Video galleries. A frame PNG with a transparent square is built and served. It is
 * downloaded through the style list and the frame list and then opened in MainMagazineActivity. A
 * photo picked in SelectPhotoActivity is handed back to that screen as an activity result, and
 * SAVE writes a JPEG whose pixels are checked against the frame's and the photo's colours. The
 * gallery tests first fill the collage output folder through place, then tap each listed cell and
 * check which screen opens with which path extra.
 */
package com.video.birthday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.video.birthday.collagephoto.MainMagazineActivity;
import com.video.birthday.lib.Util;
import com.video.birthday.selectphoto.SelectPhotoActivity;
import com.video.birthday.selectphoto.model.Album;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** A frame from Frames made into a collage with a photo; My Photo and My Video. */
public class CollageTest extends AppTest {
	/**
	 * Plain 24-bit RGB with no alpha byte, because assertColor compares only the three low bytes.
	 */
	static final int RED = 0xFF0000, BLUE = 0x0000FF, WHITE = 0xFFFFFF;

	/** A 200x200 red frame, transparent from (50,50) to (150,150). */
	static byte[] frame() throws Exception {
		// ARGB, so the zero-alpha window survives the PNG encoding.
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				// Pixels with 50 ≤ x < 150 and 50 ≤ y < 150 get alpha 0; all others are opaque
				// red. For example (50,50) is clear while (49,100) and (150,150) are red.
				image.setRGB(x, y, x >= 50 && x < 150 && y >= 50 && y < 150 ? 0 : 0xFFFF0000);
			}
		}
		// The encoding is rebuilt on every call, and downloadAndOpen compares the downloaded
		// file's bytes with a fresh call, so both must encode the same image the same way.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}

	/** The view an adapter builds for the row, its root's first child: the tappable image. */
	static View cell(ListAdapter adapter, int row, ViewGroup grid) {
		// The row view is built fresh with a null convertView. It must hold a layoutRoot
		// ViewGroup, whose first child is what gets tapped.
		return ((ViewGroup) adapter.getView(row, null, grid).findViewById(R.id.layoutRoot)).getChildAt(0);
	}

	/** Frames, the style row, taps the new frame (download), then the downloaded one. */
	MainMagazineActivity downloadAndOpen(int styleRow, String frame, String tst) throws Exception {
		ListStyleFrameActivity styles = openFromMenu("Frames", ListStyleFrameActivity.class);
		// The style adapter fills asynchronously, so the test waits until it holds at least
		// styleRow + 1 rows before building that row.
		idleUntil(() -> ListStyleFrameActivity.adapterFrame.getCount() > styleRow);
		cell(ListStyleFrameActivity.adapterFrame, styleRow, styles.gridView).performClick();
		ListFrameActivity frames = open(styles, ListFrameActivity.class);
		// The chosen style is expected to offer exactly one frame, and that frame sits at row 0.
		idleUntil(() -> ListFrameActivity.adapterFrame.getCount() == 1);
		cell(ListFrameActivity.adapterFrame, 0, frames.gridView).performClick();
		// The download dialog's cancel button reads "OK Completed" once the download has ended.
		idleUntil(() -> "OK Completed".equals(DialogMessageDown.cancelTextDownload.getText().toString()));
		// "frame1.png" becomes "frame1", so the settings file checked below is "icon_frame1_tst".
		String name = frame.replace(".png", "");
		assertArrayEquals(frame(), Files.readAllBytes(new File(AppUtil.get_Path_Border_Theme(frame)).toPath()));
		assertTrue(new File(AppUtil.get_Path_Border_Theme("icon_" + frame)).isFile());
		assertEquals(tst, Util.readFromFile(menu, AppUtil.get_Path_Border_Theme("icon_" + name + "_tst")));
		// The same cell is tapped again: now that the frame is local, the tap opens the editor
		// instead of downloading.
		cell(ListFrameActivity.adapterFrame, 0, frames.gridView).performClick();
		MainMagazineActivity magazine = open(frames, MainMagazineActivity.class);
		assertEquals(AppUtil.get_Path_Border_Theme() + "/" + frame,
				magazine.getIntent().getStringExtra("current_index_frame"));
		// Row 0 of the style list is the "video_frame" style; the other test uses row 1, whose
		// style is "love".
		assertEquals(styleRow == 0 ? "video_frame" : "love", magazine.getIntent().getStringExtra("style"));
		return magazine;
	}

	/** PHOTO, then in the picker the photo's album, the photo and Next; the result goes back. */
	void pickPhoto(MainMagazineActivity magazine, File photo) throws Exception {
		findText(magazine.getWindow().getDecorView(), "PHOTO").performClick();
		// The PHOTO button starts the picker for a result. Robolectric only records that intent,
		// so the picker is built by hand from it below.
		ShadowActivity.IntentForResult request = shadowOf(magazine).getNextStartedActivityForResult();
		assertEquals(SelectPhotoActivity.class.getName(), request.intent.getComponent().getClassName());
		assertTrue(request.intent.getBooleanExtra("for_result", false));
		SelectPhotoActivity picker = Robolectric.buildActivity(SelectPhotoActivity.class, request.intent)
				.setup().get();
		ViewGroup root = picker.findViewById(R.id.layoutRoot);
		// The picker's grid is taken to be the second child of its layoutRoot.
		GridView grid = (GridView) root.getChildAt(1);
		// A one-element array lets the lambda write the index. It stays -1 until an album named
		// "Pictures" shows up, and the loop keeps the last match.
		int[] album = { -1 };
		idleUntil(() -> {
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				album[0] = ((Album) grid.getAdapter().getItem(i)).name.equals("Pictures") ? i : album[0];
			}
			return album[0] >= 0;
		});
		// The first item click opens the album, so position 0 in the next click is that album's
		// first photo, the one photo() wrote.
		grid.performItemClick(null, album[0], 0);
		grid.performItemClick(null, 0, 0);
		findText(root, "NEXT").performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Delivers the picker's result intent to the editor, as onActivityResult would on a
		// device.
		shadowOf(magazine).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	static File photo() throws Exception {
		// Writing into Pictures is what makes the picker list an album named "Pictures".
		File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/photo.jpg");
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), image(120, 80, BLUE, "jpg"));
		return photo;
	}

	/** SAVE: the one JPEG in the collage folder, decoded; collagephoto.SaveActivity shows it. */
	Bitmap save(MainMagazineActivity magazine) throws Exception {
		findText(magazine.getWindow().getDecorView(), "SAVE").performClick();
		// Exactly one file is expected, because each test starts from an empty output folder; the
		// first test checks this before it saves.
		File[] saved = new File(AppUtil.getPaht_Out_Collage()).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		Activity shown = open(magazine, com.video.birthday.collagephoto.SaveActivity.class);
		assertEquals(saved[0].getPath(), shown.getIntent().getStringExtra("linksave"));
		Bitmap collage = BitmapFactory.decodeFile(saved[0].getPath());
		// The saved collage takes the frame's 200 px width, not the photo's 120 px.
		assertEquals(200, collage.getWidth());
		return collage;
	}

	static void assertColor(int rgb, Bitmap bitmap, int x, int y) {
		int pixel = bitmap.getPixel(x, y);
		// Checks red (shift 16), green (8) and blue (0), ignoring alpha, each within 40 to allow
		// for JPEG error. For example 0xFFF00A05 passes as RED: 255−240 = 15, 10 and 5.
		for (int shift = 0; shift <= 16; shift += 8) {
			assertTrue(Integer.toHexString(pixel) + " at " + x + "," + y,
					Math.abs((pixel >> shift & 0xFF) - (rgb >> shift & 0xFF)) < 40);
		}
	}

	@Test
	@Config(shadows = SourceOverCanvas.class)
	@GraphicsMode(GraphicsMode.Mode.LEGACY) // the shadow is one of the legacy canvas
	public void frameFromFramesMakesACollageWithAPhoto() throws Exception {
		serve("BIRTHDAY_THEME/frame1.png", frame());
		serve("BIRTHDAY_THEME/icon_frame1.png", image(40, 40, RED, "png"));
		// A frame served without a .txt file gets the all-zero window string.
		MainMagazineActivity magazine = downloadAndOpen(0, "frame1.png", "0.0:0.0:0.0:0.0");
		// SAVE before any photo is picked only shows a toast and writes nothing.
		findText(magazine.getWindow().getDecorView(), "SAVE").performClick();
		assertEquals("Choose a photo first", toast());
		assertEquals(0, new File(AppUtil.getPaht_Out_Collage()).listFiles().length);
		pickPhoto(magazine, photo());
		Bitmap collage = save(magazine);
		// all zero: the photo fills the whole frame, seen through its window
		assertColor(BLUE, collage, 60, 60);
		// (20,20) and (180,100) lie in the frame's opaque border.
		assertColor(RED, collage, 20, 20);
		assertColor(RED, collage, 180, 100);
	}

	@Test
	@Config(shadows = SourceOverCanvas.class)
	@GraphicsMode(GraphicsMode.Mode.LEGACY) // the shadow is one of the legacy canvas
	public void styleFrameWindowHoldsThePhoto() throws Exception {
		serve("STYLE_FRAME_EDITOR/love_icon.jpg", image(40, 20, RED, "jpg"));
		serve("MUSIC_EDITOR/love_1.png", frame());
		serve("MUSIC_EDITOR/icon_love_1.png", image(40, 40, RED, "png"));
		// The checked window fits 200×0.375 = 75 for its corner and 75 + 200×0.25 = 125 for its
		// far edge.
		serve("MUSIC_EDITOR/love_1.txt", "0.25:0.25:0.375:0.375".getBytes());
		MainMagazineActivity magazine = downloadAndOpen(1, "love_1.png", "0.25:0.25:0.375:0.375");
		pickPhoto(magazine, photo());
		Bitmap collage = save(magazine);
		// the window (75,75)-(125,125) holds the photo; the frame's clear part outside it is blank
		assertColor(BLUE, collage, 80, 80);
		assertColor(BLUE, collage, 120, 120);
		// (60,60) is inside the frame's clear square but outside the window, so it comes out white
		// rather than blue.
		assertColor(WHITE, collage, 60, 60);
		assertColor(RED, collage, 20, 20);
	}

	/** Writes the files into the collage folder; the listed ones of them, last found first. */
	static List<String> place(String listed, String... names) throws Exception {
		// Every name gets the same 20×20 blue JPEG bytes, whatever its extension.
		for (String name : names) {
			Files.write(new File(AppUtil.getPaht_Out_Collage(), name).toPath(), image(20, 20, BLUE, "jpg"));
		}
		List<String> shown = new ArrayList<>();
		for (File file : new File(AppUtil.getPaht_Out_Collage()).listFiles()) {
			// listed is placed inside a regex alternation: "png|jpg|mp4" matches a.jpg, b.png and
			// c.mp4 but not notes.txt.
			if (file.getName().matches(".*\\.(" + listed + ")")) {
				// Inserting at index 0 reverses listFiles order; the tests expect the adapters to
				// show the files in that reversed order.
				shown.add(0, file.getPath());
			}
		}
		return shown;
	}

	@Test
	public void myPhotoListsPhotosAndVideosAndOpensEach() throws Exception {
		List<String> shown = place("png|jpg|mp4", "a.jpg", "b.png", "c.mp4", "notes.txt");
		MyPhotoActivity gallery = openFromMenu("My Photo", MyPhotoActivity.class);
		assertEquals(3, MyPhotoActivity.adapterFrame.getCount());
		for (int i = 0; i < 3; i++) {
			((ViewGroup) cell(MyPhotoActivity.adapterFrame, i, gallery.gridView)).getChildAt(0).performClick();
			boolean video = shown.get(i).endsWith(".mp4");
			// A .mp4 opens SaveActivity2 with KEY_LINK_VIDEO; any other file opens
			// collagephoto.SaveActivity with linksave.
			Class<? extends Activity> opens = video ? SaveActivity2.class : com.video.birthday.collagephoto.SaveActivity.class;
			Activity screen = open(gallery, opens);
			assertEquals(shown.get(i), screen.getIntent().getStringExtra(video ? "KEY_LINK_VIDEO" : "linksave"));
		}
	}

	@Test
	public void myVideoListsVideosAndPhotosAndOpensEach() throws Exception {
		// "mp4|jpg" leaves c.png out, so two rows are expected.
		List<String> shown = place("mp4|jpg", "a.mp4", "b.jpg", "c.png");
		MyVideoActivity videos = openFromMenu("My Video", MyVideoActivity.class);
		idleUntil(() -> videos.adapter.getCount() == 2);
		for (int i = 0; i < 2; i++) {
			videos.gridView.performItemClick(null, i, 0);
			boolean video = shown.get(i).endsWith(".mp4");
			// Both kinds open the same SaveActivity here; only the extra that carries the path
			// differs.
			Activity screen = open(videos, SaveActivity.class);
			assertEquals(shown.get(i), screen.getIntent().getStringExtra(video ? "KEY_LINK_VIDEO" : "linksave"));
		}
	}

	static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		// A down at (1,1) followed by an up 50 ms later, for views that react to raw touches
		// rather than performClick.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void myVideoEmptySaysSoAndItsBackAndTitleCloseIt() throws Exception {
		MyVideoActivity videos = openFromMenu("My Video", MyVideoActivity.class);
		// With an empty folder the screen only shows the "No Video Create" toast.
		idleUntil(() -> "No Video Create".equals(toast()));
		assertEquals(0, videos.adapter.getCount());
		// The title bar's first child acts as back and its second child is the title text;
		// touching either finishes the screen.
		touch(videos.layoutTitle.getChildAt(0));
		assertTrue(videos.isFinishing());
		MyVideoActivity again = openFromMenu("My Video", MyVideoActivity.class);
		TextView title = (TextView) again.layoutTitle.getChildAt(1);
		assertEquals("MY VIDEO", title.getText().toString());
		touch(title);
		assertTrue(again.isFinishing());
	}
}
