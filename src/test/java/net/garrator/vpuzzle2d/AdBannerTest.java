/*
 * Checks with Robolectric that the menu activity fills its ad layout with exactly one banner, the
 * TextView reading "Ad" at 300x250 dp, and that the puzzle activity it starts holds one banner
 * too.
 */
package net.garrator.vpuzzle2d;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

	@Test
	public void menuShowsA300x250BannerAndThePuzzleItsBanner() {
		VPmain menu = Robolectric.buildActivity(VPmain.class).setup().get();
		float density = menu.getResources().getDisplayMetrics().density;
		ViewGroup menuAd = menu.findViewById(R.id.main_ad_layout);
		assertEquals(1, menuAd.getChildCount());
		View banner = menuAd.getChildAt(0);
		assertEquals("Ad", ((TextView) banner).getText().toString());
		// Expected sizes are dp times density truncated to int, matching how the banner's layout
		// params are built; at density 1.5, 300 dp gives 450 px.
		assertEquals((int) (300 * density), banner.getLayoutParams().width);
		assertEquals((int) (250 * density), banner.getLayoutParams().height);

		menu.startPuzzle(menu, "easy");
		VPpuzzle puzzle = Robolectric.buildActivity(VPpuzzle.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		ViewGroup puzzleAd = puzzle.findViewById(R.id.puzzle_ad_ID);
		assertEquals(1, puzzleAd.getChildCount());
		assertEquals("Ad", ((TextView) puzzleAd.getChildAt(0)).getText().toString());
	}
}
