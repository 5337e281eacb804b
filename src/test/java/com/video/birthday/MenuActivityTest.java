/*
 * Opens each screen from the menu by its label and checks that it has a window. First it checks
 * that the screen size was measured and that the photocollage folder exists under the app root.
 */
package com.video.birthday;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.video.birthday.selectphoto.SelectPhotoActivity;

import org.junit.Test;

import java.io.File;

public class MenuActivityTest extends AppTest {

	@Test
	public void opensEachScreen() throws Exception {
		assertTrue(MenuActivity.witdhScreen > 0 && MenuActivity.heightScreen > 0);
		assertTrue(new File(AppUtil.rootFilePath + "/photocollage").isDirectory());
		// Labels and screens pair by index, so both arrays must keep the same order and length.
		String[] labels = { "Create video", "Theme Studio", "Theme Ani Studio", "Frames",
				"Online frames", "Stickers", "My Photo", "My Video" };
		Class<?>[] screens = { SelectPhotoActivity.class, ThemeActivity.class,
				ThemeAnimationActivity.class, ListStyleFrameActivity.class,
				ListOnlineFrameActivity.class, ThemeLibrarySticker.class, MyPhotoActivity.class,
				MyVideoActivity.class };
		for (int i = 0; i < labels.length; i++) {
			@SuppressWarnings("unchecked")
			Activity screen = openFromMenu(labels[i], (Class<Activity>) screens[i]);
			idle(300);
			assertNotNull(screen.getWindow().getDecorView());
		}
	}
}
