package com.symetro.emenu.std;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symetro.emenu.stubs.CloudServer;
import com.symetro.emenu.stubs.PosServer;
import com.symetro.emenu.stubs.PrinterServer;
import com.symetro.emenu.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (MyApplication from the manifest, then the launcher activity
 * through its launcher intent) with the stand-ins running and the app's settings pointing at this
 * machine; prints the texts on the screen and saves it as target/welcome.png. Asserts nothing.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		PosServer pos = new PosServer();
		PrinterServer printer = new PrinterServer();
		CloudServer cloud = new CloudServer(0);
		pos.start();
		printer.start();
		cloud.start();
		try {
			AppSettings.preferences.putString("serverIP", "127.0.0.1");
			AppSettings.preferences.putString("printerIP", "127.0.0.1");
			AppSettings.preferences.putString("cloudURL", "http://127.0.0.1:" + cloud.getPort() + "/apps/emenu/api/");
			// loadSettings runs after the puts so the new addresses are read before the activity
			// starts.
			AppSettings.loadSettings();
			// The activity class comes from the package's launch intent, so the test starts
			// whatever the manifest declares as launcher.
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity activity = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			for (int i = 0; i < 50; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
			View root = activity.getWindow().getDecorView();
			printTexts(root);
			// The bitmap matches the decor view's laid-out size, and native graphics mode makes
			// draw produce real pixels.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/welcome.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} finally {
			pos.stop();
			printer.stop();
			cloud.stop();
		}
	}

	private static void printTexts(View view) {
		// isShown is false when the view or any ancestor is hidden, so texts on hidden panels are
		// skipped. Buttons are printed too, because they are TextViews.
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
