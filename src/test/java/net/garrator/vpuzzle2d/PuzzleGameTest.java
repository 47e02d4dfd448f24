/*
 * Drives the menu and puzzle activities in Robolectric, calling the renderer's surface and frame
 * callbacks by hand. openPuzzle opens a puzzle from a level button once the buttons enable, and
 * openPuzzleWith opens one with a single preference set; both end in show, which fills the fields
 * the tests read. arrangement reads the board's layout back from its vertex buffer, and tap
 * changes it as touches would.
 */
package net.garrator.vpuzzle2d;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.nio.FloatBuffer;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import com.garrator.mprcdGraphicsFramework.mesh.GraphicsMesh;
import com.garrator.mprcdGraphicsFramework.renderer.MprcdGraphicsDisplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game as VPmain and VPpuzzle join it. The test does the GL thread's part (the renderer's
 * callbacks) and the host's (its media player knows the clips).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class PuzzleGameTest {

	private ActivityController<VPpuzzle> controller;
	private VPpuzzle puzzle;
	private PuzzleRenderer renderer;
	private View glView;

	@Before
	public void acceptClips() {
		// Every data source reports a 3000 ms clip with no preparation delay; without a provider,
		// ShadowMediaPlayer rejects the boards' sources.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	/**
	 * Polls up to 50 times, 20 ms apart, idling the main looper after each sleep, until the basic
	 * level button enables; after about 1 s it gives up silently.
	 */
	private static void settle(VPmain menu) throws InterruptedException {
		for (int i = 0; i < 50 && !menu.findViewById(R.id.main_basicButton_ID).isEnabled(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Opens the puzzle screen from the menu's level button and lays out its surface. */
	private void openPuzzle(int levelButton) throws InterruptedException {
		VPmain menu = Robolectric.buildActivity(VPmain.class).setup().get();
		settle(menu);
		menu.findViewById(levelButton).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(VPpuzzle.class.getName(),
				menu.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		show(intent);
	}

	/** Builds the puzzle screen from the intent and lays out its surface. */
	private void show(Intent intent) {
		controller = Robolectric.buildActivity(VPpuzzle.class, intent).setup();
		puzzle = controller.get();
		renderer = ReflectionHelpers.getField(puzzle, "renderer");
		glView = puzzle.findViewById(255);
		// Plays the GL thread's first callbacks in their order, created then changed, with null GL
		// objects and the view's laid-out size.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, glView.getWidth(), glView.getHeight());
	}

	/** Opens the easy puzzle once the menu has stored one preference of the test's own. */
	private void openPuzzleWith(String key, String value) {
		// The preference is stored before startPuzzle builds the intent; the menu is only created,
		// and its level buttons are bypassed.
		VPmain menu = Robolectric.buildActivity(VPmain.class).create().get();
		menu.app.preferences.put(key, value);
		menu.startPuzzle(menu, "easy");
		show(shadowOf(menu).getNextStartedActivity());
	}

	private PuzzleBoard board() {
		return (PuzzleBoard) puzzle.boards.get(0);
	}

	/** Which piece each vertex slot of the board shows, read off its vertex buffer. */
	private static int[] arrangement(PuzzleBoard board, int columns, int rows) {
		FloatBuffer vertices = board.getVertexBuffer().asFloatBuffer();
		MprcdGraphicsDisplay display = ReflectionHelpers.getField(board, "display");
		int[] at = new int[columns * rows];
		for (int slot = 0; slot < at.length; slot++) {
			for (int piece = 0; piece < at.length; piece++) {
				float[] coords = new PieceMesh(piece, columns, rows).getVertexCoords(display.getRight(), display.getTop());
				if (coords[9] == vertices.get(slot * 12 + 9) && coords[10] == vertices.get(slot * 12 + 10)) {
					at[slot] = piece;
				}
			}
		}
		return at;
	}

	/** Taps the GL view in the middle of the grid cell that piece index p covers. */
	private void tap(int p, int columns, int rows) {
		float x = (p % columns + 0.5f) * glView.getWidth() / columns;
		float y = (rows - p / columns - 0.5f) * glView.getHeight() / rows;
		long now = SystemClock.uptimeMillis();
		glView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		glView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A second tap only counts as a tap, not as a double tap, after the double-tap timeout.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
	}

	@Test
	public void levelButtonsComeOnOnceAClipIsFree() throws InterruptedException {
		VPapplication app = (VPapplication) org.robolectric.RuntimeEnvironment.getApplication();
		// Holding all six slots leaves no clip free, so even after start, a 300 ms wait and an
		// idle, the level buttons stay off.
		for (int i = 0; i < 6; i++) {
			app.mediaQueue.reserve();
		}
		VPmain menu = Robolectric.buildActivity(VPmain.class).setup().get();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.findViewById(R.id.main_extremeButton_ID).isEnabled());
		app.mediaQueue.release();
		settle(menu);
		for (int id : new int[] { R.id.main_basicButton_ID, R.id.main_easyButton_ID,
				R.id.main_moderateButton_ID, R.id.main_difficultButton_ID, R.id.main_extremeButton_ID }) {
			assertTrue(menu.findViewById(id).isEnabled());
		}
	}

	@Test
	public void levelButtonOpensThePuzzleAtThatLevel() throws InterruptedException {
		openPuzzle(R.id.main_difficultButton_ID);
		assertEquals(3, ((VPapplication) puzzle.getApplication()).preferences.getConfiguredLevel());
		// The short side gets level + 2 = 5 pieces, the long side 5 * 480 / 320 = 7.
		assertEquals(1, puzzle.boards.size());
		assertEquals(5 * 7 * 6, board().getIndexCount());
	}

	@Test
	public void piecesStartShuffledWithNoneButAnOddGridsCentreInPlace() throws InterruptedException {
		openPuzzle(R.id.main_difficultButton_ID);
		int[] at = arrangement(board(), 5, 7);
		for (int slot = 0; slot < at.length; slot++) {
			// Slot 17 is the middle of the 35 slots, row 3 and column 2 on a 5-wide grid (3 * 5 +
			// 2), and it is the only slot allowed to hold its own piece.
			assertTrue(slot == 17 || at[slot] != slot);
		}
	}

	@Test
	public void tapSelectsAgainDropsAnotherSwapsUntilSolved() throws InterruptedException {
		openPuzzle(R.id.main_easyButton_ID);
		int[] at = arrangement(board(), 3, 4);
		// Taps land on cells at[0], at[0], at[1] and at[2]. The repeat drops the first selection,
		// so only the last two swap, exchanging the entries of slots 1 and 2 while slot 0 keeps
		// its own.
		tap(at[0], 3, 4);
		tap(at[0], 3, 4);
		tap(at[1], 3, 4);
		tap(at[2], 3, 4);
		int[] swapped = arrangement(board(), 3, 4);
		assertEquals(at[0], swapped[0]);
		assertEquals(at[2], swapped[1]);
		assertEquals(at[1], swapped[2]);
		// Each misplaced slot is fixed by tapping cell swapped[slot] and then cell slot, and the
		// buffer is read again after each swap; the board must report unsolved before every one.
		for (int slot = 0; slot < swapped.length; slot++) {
			if (swapped[slot] != slot) {
				assertFalse(board().isSolved());
				tap(swapped[slot], 3, 4);
				tap(slot, 3, 4);
				swapped = arrangement(board(), 3, 4);
			}
		}
		assertTrue(board().isSolved());
		// Once the board is solved it takes no more swaps, so taps on cells 0 and 1 leave the
		// arrangement unchanged.
		tap(0, 3, 4);
		tap(1, 3, 4);
		assertArrayEquals(swapped, arrangement(board(), 3, 4));
	}

	private void solve() {
		int[] at = arrangement(board(), 3, 4);
		for (int slot = 0; slot < at.length; slot++) {
			if (at[slot] != slot) {
				tap(at[slot], 3, 4);
				tap(slot, 3, 4);
				at = arrangement(board(), 3, 4);
			}
		}
	}

	@Test
	public void timerCountsUntilSolvedThenShowsSuccess() throws InterruptedException {
		openPuzzle(R.id.main_easyButton_ID);
		// 3724 s is 1 h 2 min 4 s; one second of ticking later, the button reads 01:02:05.
		puzzle.elapsedTime = 3724;
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals("01:02:05", puzzle.timerButton.getText().toString());
		assertNotEquals(View.VISIBLE, puzzle.successButton.getVisibility());
		solve();
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, puzzle.successButton.getVisibility());
		String solvedIn = puzzle.timerButton.getText().toString();
		// Three more seconds leave the text as it was when solved, so the timer stops at success.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertEquals(solvedIn, puzzle.timerButton.getText().toString());
	}

	@Test
	public void actionBarButtonsToggleEveryBoard() throws InterruptedException {
		// VP-sides = 2 gives two boards. One click on each action-bar button must reach both,
		// leaving colorName red, motionOn false and pictureOn true on each.
		openPuzzleWith("VP-sides", "2");
		assertEquals(2, puzzle.boards.size());
		puzzle.findViewById(R.id.actionbar_frameButton_ID).performClick();
		puzzle.findViewById(R.id.actionbar_motionButton_ID).performClick();
		puzzle.findViewById(R.id.actionbar_pictureButton_ID).performClick();
		for (Object board : puzzle.boards) {
			assertEquals("red", ReflectionHelpers.getField(board, "colorName"));
			assertEquals(false, ReflectionHelpers.getField(board, "motionOn"));
			assertEquals(true, ReflectionHelpers.getField(board, "pictureOn"));
		}
	}

	@Test
	public void playerFrameReachesItsBoard() throws InterruptedException {
		openPuzzle(R.id.main_easyButton_ID);
		AndroidMediaPlayer player = ReflectionHelpers.getField(board(), "player");
		SurfaceTexture texture = new SurfaceTexture(7);
		// onFrameAvailable is called directly, as when a frame is decoded; the board's videoImage
		// must then hold that same texture object.
		player.onFrameAvailable(texture);
		Object videoImage = ReflectionHelpers.getField(board(), "videoImage");
		assertSame(texture, ReflectionHelpers.getField(videoImage, "surfaceTexture"));
	}

	@Test
	public void surfaceLaysOutTheBoardsAndEachFrameDrawsThem() throws InterruptedException {
		openPuzzle(R.id.main_easyButton_ID);
		assertNotNull(board().getVertexBuffer());
		Object target = ReflectionHelpers.getField(board(), "pieceTarget");
		GraphicsMesh mesh = ReflectionHelpers.getField(target, "mesh");
		// Layout gives the board its own vertex buffer, but the piece target's mesh gets one only
		// on the first onDrawFrame.
		assertNull(mesh.getVertexBuffer());
		renderer.onDrawFrame(null);
		assertNotNull(mesh.getVertexBuffer());
	}

	@Test
	public void boardWithoutTheAndroidDecoderStillDraws() {
		openPuzzleWith("VP-decoder", "none");
		renderer.onDrawFrame(null);
		Object target = ReflectionHelpers.getField(board(), "pieceTarget");
		GraphicsMesh mesh = ReflectionHelpers.getField(target, "mesh");
		assertNotNull(mesh.getVertexBuffer());
	}

	@Test
	public void lifecycleReachesRendererAndPlayersAndDestroyReturnsTheClips() throws InterruptedException {
		openPuzzle(R.id.main_easyButton_ID);
		VPapplication app = (VPapplication) puzzle.getApplication();
		android.media.MediaPlayer clip = ReflectionHelpers.getField(
				ReflectionHelpers.getField(board(), "player"), "player");
		assertTrue(clip.isPlaying());
		assertEquals(5, app.mediaQueue.getAvailableCount());
		controller.pause();
		assertFalse(clip.isPlaying());
		assertEquals(false, ReflectionHelpers.getField(renderer, "running"));
		controller.resume();
		assertTrue(clip.isPlaying());
		assertEquals(true, ReflectionHelpers.getField(renderer, "running"));
		// Destroy is reached through pause and stop, the order Android calls them in, and only
		// then are all six slots free again.
		controller.pause().stop().destroy();
		assertEquals(6, app.mediaQueue.getAvailableCount());
	}
}
