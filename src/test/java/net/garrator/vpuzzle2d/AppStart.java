/*
 * Runs with native graphics on a 360x720 dp screen so that the decor view can be drawn into a real
 * bitmap. describe is the one reader of the view tree: the settle loop compares its output between
 * rounds, and the final print reuses it.
 */
package net.garrator.vpuzzle2d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README), not a test: runs the app in its host, Robolectric. It launches the activity
 * that the manifest marks MAIN/LAUNCHER, lets the main looper run until the menu has settled,
 * prints what the screen shows and saves the window as target/start.png.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		// The host's part: its decoder knows each clip (3 s of video).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		Context context = RuntimeEnvironment.getApplication();
		// With no launcher activity in the manifest, getLaunchIntentForPackage returns null and
		// the next statement throws.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		View screen = activity.getWindow().getDecorView();
		// The menu has settled once the main looper has nothing left to run and nothing changes
		// on the screen any more (PuzzleTask works on a background thread).
		String shown = null;
		// The loop ends when the text read now equals the text read before the last 100 ms sleep
		// and looper idle. shown starts null, so at least one round always runs, and after 100
		// rounds, about 10 s, the loop stops and prints whatever is shown.
		for (int i = 0; i < 100 && !describe(screen, new StringBuilder()).equals(shown); i++) {
			shown = describe(screen, new StringBuilder());
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Started " + launcher.getName() + "; the screen shows:");
		System.out.print(describe(screen, new StringBuilder()));
		// The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
		// 0.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the process's working directory.
		try (OutputStream png = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("Saved the window as target/start.png");
	}

	/**
	 * Depth-first walk that appends one line per visible TextView, Buttons included as TextView
	 * subclasses. An invisible or gone view is skipped with all its children. It returns the whole
	 * buffer, so only the top call's result matters.
	 */
	private static String describe(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return out.toString();
		}
		if (view instanceof TextView) {
			out.append("  ").append(view.getClass().getSimpleName()).append(" \"")
					.append(((TextView) view).getText()).append('"');
			if (view.isClickable()) {
				out.append(view.isEnabled() ? " (enabled)" : " (disabled)");
			}
			out.append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out.toString();
	}
}
