package com.video.birthday;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The start example, not one of the tests (surefire leaves it out unless named with -Dtest):
 * the server stand-in over stubs/data, the app pointed at it, MenuActivity launched and its
 * controls printed; with native graphics the screen is also written to target/menu.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start(new File("stubs/data"), 0);
		AppConst.URL_SEVER = AppConst.URL_SEVER2 = AppConst.URL_SEVER3 = server.getUrl();
		System.out.println("Server stand-in: " + server.getUrl() + " over stubs/data");
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		View screen = menu.getWindow().getDecorView();
		print(screen);
		if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
					Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			FileOutputStream output = new FileOutputStream("target/menu.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
			output.close();
			System.out.println("Screen: target/menu.png");
		}
		server.stop();
	}

	static void print(View view) {
		if (view instanceof TextView && view.hasOnClickListeners()) {
			System.out.println("control: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
