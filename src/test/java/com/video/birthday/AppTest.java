package com.video.birthday;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.birthday.lib.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.StandInServer;

/**
 * Starts the server stand-in over an empty data folder the test fills, points the app at it,
 * clears the app's folder and opens MenuActivity, as a user starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	protected File data;
	protected StandInServer server;
	protected MenuActivity menu;
	private static final long STEP = 20;

	@Before
	public void startApp() throws Exception {
		data = temp.newFolder("server");
		server = StandInServer.start(data, 0);
		AppConst.URL_SEVER = AppConst.URL_SEVER2 = AppConst.URL_SEVER3 = server.getUrl();
		Util.deleteDir(new File(AppUtil.rootFilePath));
		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	@After
	public void stopApp() {
		server.stop();
		Glide.tearDown();
	}

	/**
	 * Runs posted work until the condition holds; AsyncTask, Glide and ffmpeg use real threads.
	 * The main looper's clock moves on with each step, as on a device.
	 */
	protected static void idleUntil(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(STEP, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(STEP);
		}
	}

	protected static void idle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(STEP, TimeUnit.MILLISECONDS);
			Thread.sleep(STEP);
		}
	}

	/** Taps the menu control with this label and opens the screen it starts. */
	protected <T extends Activity> T openFromMenu(String label, Class<T> screen) {
		findText(menu.getWindow().getDecorView(), label).performClick();
		return open(menu, screen);
	}

	/** Opens the screen the activity started last, which must be of this class. */
	protected static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent.getComponent().getClassName(),
				intent.getComponent().getClassName().equals(screen.getName()));
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static View findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (View) (((TextView) view).getParent() instanceof View
					&& ((View) ((TextView) view).getParent()).hasOnClickListeners()
					? ((TextView) view).getParent() : view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A file in the server's data folder. */
	protected File serve(String path, byte[] content) throws Exception {
		File file = new File(data, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		return file;
	}

	/** A server whose every answer drops the connection after these first bytes; its URL. */
	protected static String dropping(byte[] part) throws Exception {
		ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			while (true) {
				try (Socket client = socket.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
					while (!request.readLine().isEmpty()) {
					}
					OutputStream out = client.getOutputStream();
					out.write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
							+ Integer.toHexString(part.length) + "\r\n").getBytes());
					out.write(part);
				} catch (Exception e) {
					return;
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		return "http://127.0.0.1:" + socket.getLocalPort();
	}

	/** A solid image of one colour, encoded as "png" or "jpg". */
	protected static byte[] image(int width, int height, int rgb, String format) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		ImageIO.write(image, format, bytes);
		return bytes.toByteArray();
	}
}
