/*
 * Tests each download screen opened from the menu against files served under a folder name. Each
 * test seeds the app folder under AppUtil.rootFilePath and then waits on the screen's
 * asynchronously filled list. It checks which rows are offered, what a tap writes to disk and
 * which rows remain afterwards. Loading, Glide icons and downloads finish on later looper turns,
 * so every check polls with idleUntil. Cells and badges are found by walking the view tree. The
 * failure test removes a served file, or serves a cut zip, after the list is shown, and expects
 * the "Can't download" toast with no file or folder left behind.
 */
package com.video.birthday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.video.birthday.collagephoto.MainMagazineActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The download screens, from the menu, against the server stand-in. */
public class DownloadScreensTest extends AppTest {

	@Test
	public void themeStudioDownloadsANewTheme() throws Exception {
		// All three names share one content array, so the download can be compared byte for byte.
		byte[] theme = serveThemes("BIRTHDAY_THEME/", "a.png", "b.png", "c.png");
		// c.png already exists locally, so the list offers only a.png and b.png.
		write("border_theme/c.png", theme);
		ThemeActivity screen = openFromMenu("Theme Studio", ThemeActivity.class);
		idleUntil(() -> !screen.listItem.isEmpty());
		assertEquals(Arrays.asList("a.png", "b.png"), links(screen.listItem));
		assertEquals(View.VISIBLE, list(screen).getVisibility());
		badge(list(screen), 0).performClick();
		idleUntil(() -> dialogButton("OK Completed") != null);
		assertArrayEquals(theme, read("border_theme/a.png"));
		// The downloaded theme drops out of the list.
		assertEquals(Arrays.asList("b.png"), links(screen.listItem));
	}

	@Test
	public void themeAniStudioUnzipsANewTheme() throws Exception {
		for (String t : new String[] { "t1", "t2", "t3" }) {
			// Each animated theme is a zip named ".ip" whose entries sit under the theme's own
			// folder.
			serve("CREATIVE_SONG/" + t + "/" + t + ".ip", zip(t + "/d1.png", t + "/d2.png"));
			serve("CREATIVE_SONG/" + t + "/icon.png", image(20, 20, 0x884422, "png"));
		}
		// A local t3 folder holding a file is enough to keep t3 out of the list.
		write("ani_theme_v2/t3/d1.png", image(4, 4, 0, "png"));
		ThemeAnimationActivity screen = openFromMenu("Theme Ani Studio", ThemeAnimationActivity.class);
		idleUntil(() -> !screen.listItem.isEmpty());
		assertEquals(Arrays.asList("t1", "t2"), links(screen.listItem));
		badge(list(screen), 0).performClick();
		idleUntil(() -> dialogButton("OK Completed") != null);
		assertTrue(app("ani_theme_v2/t1/d1.png").isFile() && app("ani_theme_v2/t1/d2.png").isFile());
		// The archive is extracted into ani_theme_v2/t1 and does not remain as a file.
		assertFalse(app("ani_theme_v2/t1.ip").exists());
		assertEquals(Arrays.asList("t2"), links(screen.listItem));
	}

	@Test
	public void framesListsStylesCachesTheirIconsAndOpensAStyle() throws Exception {
		for (String s : new String[] { "old", "party", "xmas" }) {
			serve("STYLE_FRAME_EDITOR/" + s + "_icon.jpg", image(30, 20, 0x22aa44, "jpg"));
		}
		String link = server.getUrl() + "/public_html/android_ads/get_all_video_maker_2018.php";
		write("style_icon/old_icon.jpg", image(30, 20, 0x22aa44, "jpg"));
		// A "._ts" record in the form style::link::icon file marks "old" as already cached,
		// alongside its icon.
		write("style_icon/old_icon._ts", ("old::" + link + "::old_icon.jpg").getBytes());
		ListStyleFrameActivity screen = openFromMenu("Frames", ListStyleFrameActivity.class);
		idleUntil(() -> screen.listItem.size() == 4);
		// "video_frame" always heads the list, followed by the cached style and the server's
		// styles.
		assertEquals(Arrays.asList("video_frame", "old", "party", "xmas"), styles(screen));
		// Selecting row 3 scrolls the list so the server styles' cells are built and their icons
		// fetched and cached.
		cell(list(screen), 3); // scrolled down: the server styles' icons are shown, then cached
		idleUntil(() -> app("style_icon/xmas_icon.jpg").isFile() && app("style_icon/party_icon.jpg").isFile());
		assertEquals("party::" + link + "::party_icon.jpg", new String(read("style_icon/party_icon._ts")));
		// The first ImageView in the view tree is the back icon.
		find(screen.getWindow().getDecorView(), ImageView.class).performClick(); // the back icon
		assertTrue(screen.isFinishing());

		// Next time the styles come from disk, even when the server has none ("Load Error").
		for (File f : new File(data, "STYLE_FRAME_EDITOR").listFiles()) {
			f.delete();
		}
		ListStyleFrameActivity again = openFromMenu("Frames", ListStyleFrameActivity.class);
		idleUntil(() -> ShadowToast.showedToast("Load Error"));
		List<String> styles = styles(again);
		assertEquals("video_frame", styles.remove(0));
		// The order of the styles read from disk isn't asserted, so it is sorted before comparing.
		styles.sort(null);
		assertEquals(Arrays.asList("old", "party", "xmas"), styles);
		cell(list(again), styles(again).indexOf("party")).getChildAt(0).performClick();
		Intent intent = shadowOf(again).peekNextStartedActivity();
		assertEquals("party", intent.getStringExtra("style"));
		assertEquals(link, intent.getStringExtra("link"));
	}

	@Test
	public void frameListOfAStyleDownloadsAFrame() throws Exception {
		// Undecodable bytes now give no bitmap, which matters for the broken party_9 icon.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no bitmap from bad data
		serve("STYLE_FRAME_EDITOR/party_icon.jpg", image(30, 20, 0x22aa44, "jpg"));
		// xmas_1.png is served but belongs to another style, so it is not listed under party.
		byte[] frame = serveThemes("MUSIC_EDITOR/", "party_0.png", "party_1.png", "party_2.png", "xmas_1.png");
		serve("MUSIC_EDITOR/party_1.txt", "0.5:0.4:0.25:0.3".getBytes());
		// party_0 is both local and served and is listed once. xmas_5 is another style's frame.
		// party_9 has an undecodable icon and is expected to be deleted along with its icon and
		// _tst file.
		write("border_theme/party_0.png", frame);
		write("border_theme/icon_party_0.png", image(20, 20, 0, "png"));
		write("border_theme/xmas_5.png", frame);
		write("border_theme/icon_xmas_5.png", image(20, 20, 0, "png"));
		write("border_theme/party_9.png", frame);
		write("border_theme/icon_party_9.png", "not an image".getBytes());
		write("border_theme/icon_party_9_tst", "0:0:0:0".getBytes());
		ListFrameActivity screen = openStyle("party");
		idleUntil(() -> screen.listItem.size() == 3);
		assertEquals(Arrays.asList("party_0.png", "party_1.png", "party_2.png"), links(screen.listItem));
		assertFalse(app("border_theme/party_9.png").exists() || app("border_theme/icon_party_9.png").exists()
				|| app("border_theme/icon_party_9_tst").exists());
		downloadFrame(screen, 1, "party_1.png");
		// The style frame's .txt file is saved as its "icon_<name>_tst" settings file.
		assertEquals("0.5:0.4:0.25:0.3", new String(read("border_theme/icon_party_1_tst")));
		// Once row 1 is local, a tap opens the editor with the frame's local path and its style.
		cell(list(screen), 1).getChildAt(0).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainMagazineActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(app("border_theme/party_1.png").getPath(), intent.getStringExtra("current_index_frame"));
		assertEquals("party", intent.getStringExtra("style"));
	}

	@Test
	public void onlineFramesDownloadsANewFrame() throws Exception {
		byte[] frame = serveThemes("BIRTHDAY_THEME/", "a.png", "b.png", "c.png");
		write("border_theme/c.png", frame);
		write("border_theme/icon_c.png", image(20, 20, 0, "png"));
		ListOnlineFrameActivity screen = openFromMenu("Online frames", ListOnlineFrameActivity.class);
		idleUntil(() -> !screen.listItem.isEmpty());
		assertEquals(Arrays.asList("a.png", "b.png"), links(screen.listItem));
		downloadFrame(screen, 0, "a.png");
		assertArrayEquals(frame, read("border_theme/a.png"));

		// "video_frame" in Frames lists every local frame, then the server's new ones.
		ListFrameActivity all = openStyle("video_frame");
		idleUntil(() -> all.listItem.size() == 3);
		List<String> links = links(all.listItem);
		assertEquals("b.png", links.remove(2));
		links.sort(null);
		assertEquals(Arrays.asList("a.png", "c.png"), links);
	}

	@Test
	public void stickersDownloadAGroupIntoItsFolder() throws Exception {
		for (String s : new String[] { "cats", "dogs", "owls" }) {
			serve("GROUP_STICKER/" + s + ".zip", zip(s + "/icon_style.png", s + "/s1.png"));
			serve("GROUP_STICKER/" + s + ".png", image(20, 20, 0x4444ff, "png"));
		}
		write("sticker/owls/icon_style.png", image(4, 4, 0, "png"));
		ThemeLibrarySticker screen = openFromMenu("Stickers", ThemeLibrarySticker.class);
		idleUntil(() -> screen.listArray.size() == 2);
		assertEquals(Arrays.asList("cats", "dogs"), names(screen));
		AbsListView list = list(screen);
		list.performItemClick(cell(list, 0), 0, 0);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		idleUntil(() -> ShadowToast.showedToast("cats downloaded"));
		assertFalse(progress.isShowing());
		assertTrue(app("sticker/cats/icon_style.png").isFile() && app("sticker/cats/s1.png").isFile());
		assertFalse(app("sticker/cats.zip").exists());
		assertEquals(Arrays.asList("dogs"), names(screen));
	}

	@Test
	public void emptyTablesShowTheScreensMessage() throws Exception {
		serve("STYLE_FRAME_EDITOR/party_icon.jpg", image(30, 20, 0x22aa44, "jpg"));
		ThemeActivity theme = openFromMenu("Theme Studio", ThemeActivity.class);
		// expectToasts clears the toasts after each screen, so an earlier "Load Error" can't
		// satisfy the next wait.
		expectToasts("Load Error", "No New Item!");
		// With nothing new to show, the list is made invisible.
		assertEquals(View.INVISIBLE, list(theme).getVisibility());
		openFromMenu("Theme Ani Studio", ThemeAnimationActivity.class);
		expectToasts("No New Item!");
		openFromMenu("Online frames", ListOnlineFrameActivity.class);
		expectToasts("Load Error", "No New Item!");
		ThemeLibrarySticker stickers = openFromMenu("Stickers", ThemeLibrarySticker.class);
		expectToasts("Load Error");
		assertEquals(0, list(stickers).getAdapter().getCount());
		ListFrameActivity frames = openStyle("party");
		expectToasts("Load Error", "Update Soon!. Please comeback A few days!");
		assertEquals(0, frames.listItem.size());
	}

	@Test
	public void canceledOrFailedDownloadsLeaveNoFile() throws Exception {
		serveThemes("BIRTHDAY_THEME/", "a.png", "b.png");
		ThemeActivity theme = openFromMenu("Theme Studio", ThemeActivity.class);
		idleUntil(() -> theme.listItem.size() == 2);
		View badge = badge(list(theme), 0);
		List<Runnable> held = new ArrayList<>();
		// The overridden executor only queues AsyncTask work in held, so Cancel is tapped before
		// any download code runs.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		badge.performClick();
		dialogButton("Cancel Download").performClick();
		ShadowPausedAsyncTask.overrideExecutor(null);
		// Handing the executor back and idling the main looper lets the cancel toast be shown.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Download is canceled", toast());
		// The held download tasks run only after the cancel. Even then they must leave neither the
		// frame nor its icon, and both rows stay listed.
		held.forEach(Runnable::run);
		idle(300);
		assertFalse(app("border_theme/a.png").exists() || app("border_theme/icon_a.png").exists());
		assertEquals(2, theme.listItem.size());

		// The file is gone from the server after the list was shown.
		View badgeB = badge(list(theme), 1);
		// The file disappears after the list was loaded, so the row is still there but its
		// download fails.
		remove("BIRTHDAY_THEME/b.png");
		badgeB.performClick();
		expectFailure("border_theme/b.png");

		serve("CREATIVE_SONG/t1/t1.ip", zip("t1/d1.png"));
		serve("CREATIVE_SONG/t1/icon.png", image(20, 20, 0x884422, "png"));
		ThemeAnimationActivity ani = openFromMenu("Theme Ani Studio", ThemeAnimationActivity.class);
		idleUntil(() -> ani.listItem.size() == 1);
		View badgeT1 = badge(list(ani), 0);
		remove("CREATIVE_SONG/t1/t1.ip");
		// A border_theme file with the theme's name must survive the failed animation download, as
		// checked after the cut-zip attempt.
		write("border_theme/t1", image(4, 4, 0, "png")); // a frame of the same name
		badgeT1.performClick();
		expectFailure("ani_theme_v2/t1.ip");
		assertFalse(app("ani_theme_v2/t1").exists());
		// Only the first 45 bytes of the zip are served, cutting d1.png short. The extraction must
		// fail without leaving an ani_theme_v2/t1 folder.
		serve("CREATIVE_SONG/t1/t1.ip", Arrays.copyOf(zip("t1/d1.png"), 45)); // cut inside d1.png
		badgeT1.performClick();
		expectFailure("ani_theme_v2/t1.ip");
		assertFalse(app("ani_theme_v2/t1").exists());
		assertTrue(app("border_theme/t1").exists());
		// The failed downloads leave t1 in the list.
		assertEquals(1, ani.listItem.size());

		ListOnlineFrameActivity online = openFromMenu("Online frames", ListOnlineFrameActivity.class);
		idleUntil(() -> online.listItem.size() == 1);
		remove("BIRTHDAY_THEME/a.png");
		cell(list(online), 0).getChildAt(0).performClick();
		expectFailure("border_theme/a.png");

		serve("GROUP_STICKER/cats.zip", zip("cats/icon_style.png"));
		ThemeLibrarySticker stickers = openFromMenu("Stickers", ThemeLibrarySticker.class);
		idleUntil(() -> stickers.listArray.size() == 1);
		remove("GROUP_STICKER/cats.zip");
		list(stickers).performItemClick(cell(list(stickers), 0), 0, 0);
		expectFailure("sticker/cats.zip");
		assertFalse(app("sticker/cats").exists());
		assertEquals(1, stickers.listArray.size());
	}

	/** Taps frame row i (a server frame), checks it is saved, then OK turns its cell local. */
	private void downloadFrame(Activity screen, int i, String name) throws Exception {
		ViewGroup cell = cell(list(screen), i);
		// Two children means the cell still carries its download badge.
		assertEquals(2, cell.getChildCount()); // the download badge
		cell.getChildAt(0).performClick();
		idleUntil(() -> dialogButton("OK Completed") != null);
		assertTrue(app("border_theme/" + name).isFile() && app("border_theme/icon_" + name).isFile());
		dialogButton("OK Completed").performClick();
		// After OK the cell is rebuilt with one child, the local form without the badge.
		idleUntil(() -> shown(list(screen), i).getChildCount() == 1);
	}

	private ListFrameActivity openStyle(String style) throws Exception {
		ListStyleFrameActivity styles = openFromMenu("Frames", ListStyleFrameActivity.class);
		idleUntil(() -> styles(styles).contains(style));
		cell(list(styles), styles(styles).indexOf(style)).getChildAt(0).performClick();
		return open(styles, ListFrameActivity.class);
	}

	private void expectFailure(String path) throws Exception {
		expectToasts("Can't download");
		assertFalse(path, app(path).exists());
	}

	private static void expectToasts(String... texts) throws Exception {
		// All texts must have been toasted, in any order. The reset then clears the record for the
		// next expectation.
		idleUntil(() -> Arrays.stream(texts).allMatch(ShadowToast::showedToast));
		ShadowToast.reset();
	}

	/** Serves each name with its icon_ beside it; returns the (shared) content of the names. */
	private byte[] serveThemes(String folder, String... names) throws Exception {
		// Every name is served the same content; only the icons are separate images.
		byte[] content = image(40, 40, 0x3366cc, "png");
		for (String n : names) {
			serve(folder + n, content);
			serve(folder + "icon_" + n, image(20, 20, 0xcc3366, "png"));
		}
		return content;
	}

	private void remove(String path) {
		// The delete must succeed, which proves the file was being served from that path under
		// data.
		assertTrue(new File(data, path).delete());
	}

	private static byte[] zip(String... names) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (String n : names) {
			zip.putNextEntry(new ZipEntry(n));
			// Each entry holds an 8×8 red PNG. Closing the stream writes the zip's central
			// directory, so the bytes are complete only after it.
			zip.write(image(8, 8, 0xff0000, "png"));
		}
		zip.close();
		return bytes.toByteArray();
	}

	private static File app(String path) {
		return new File(AppUtil.rootFilePath, path);
	}

	private static void write(String path, byte[] content) throws Exception {
		// Parent folders are created first, since Files.write does not create them.
		app(path).getParentFile().mkdirs();
		Files.write(app(path).toPath(), content);
	}

	private static byte[] read(String path) throws Exception {
		return Files.readAllBytes(app(path).toPath());
	}

	private static List<String> links(List<InforBorder> rows) {
		return column(rows, r -> r.source_link);
	}

	private static List<String> styles(ListStyleFrameActivity screen) {
		return column(screen.listItem, r -> r.style);
	}

	private static List<String> names(ThemeLibrarySticker screen) {
		return column(screen.listArray, r -> r.name);
	}

	/**
	 * Pulls one string field from each row, keeping the rows' order.
	 */
	private static <T> List<String> column(List<T> rows, Function<T, String> field) {
		List<String> column = new ArrayList<>();
		rows.forEach(r -> column.add(field.apply(r)));
		return column;
	}

	private static AbsListView list(Activity screen) {
		return find(screen.getWindow().getDecorView(), AbsListView.class);
	}

	/** The cell the list shows for row i (the frame inside the view the adapter built). */
	private static ViewGroup cell(AbsListView list, int i) throws Exception {
		// setSelection scrolls row i into view; the cell is only returned once the list has laid
		// it out.
		list.setSelection(i);
		idleUntil(() -> shown(list, i) != null);
		return shown(list, i);
	}

	private static ViewGroup shown(AbsListView list, int i) {
		// getChildAt is indexed from the first visible position. A row outside the visible range
		// gives null, and the cell is the row's first child.
		View row = list.getChildAt(i - list.getFirstVisiblePosition());
		return row == null || i > list.getLastVisiblePosition() ? null : (ViewGroup) ((ViewGroup) row).getChildAt(0);
	}

	/** A theme cell's download overlay, added once Glide has loaded the cell's icon. */
	private static View badge(AbsListView list, int i) throws Exception {
		list.setSelection(i);
		// The badge is the cell's third child, which only exists once the icon has loaded.
		idleUntil(() -> shown(list, i) != null && shown(list, i).getChildCount() == 3);
		return shown(list, i).getChildAt(2);
	}

	private static View dialogButton(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// There may be no dialog yet, in which case null lets the polling loop keep waiting.
		return dialog == null ? null : findText(dialog.getWindow().getDecorView(), text);
	}

	private static <T extends View> T find(View view, Class<T> type) {
		// Searches depth-first in tree order, counting the starting view itself, and returns the
		// first match or null.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
