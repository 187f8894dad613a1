/*
 * Drives p000 under Robolectric to check how a character is chosen and how whole reading steps
 * through the characters. Each assertSelected call checks the button images, button_num and the
 * playing sound together after a choice.
 */
package com.zallevel.bfmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseTest {

	private ActivityController<p000> controller;
	private p000 activity;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(p000.class).setup();
		activity = controller.get();
		// Gives each sound resource a 100 ms clip with no preparation delay under its
		// android.resource URI, so the shadow player can open it.
		for (int id : activity.soundIds)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.zallevel.bfmc/" + id), new MediaInfo(100, 0));
	}

	private int imageOf(int button) {
		return shadowOf(activity.imageButton[button].getBackground()).getCreatedFromResId();
	}

	/**
	 * The old button must fall back to its k000 image and the new one show its k001 image, each
	 * found by adding the character number to the first id; the player must be playing
	 * soundIds[now * 3], the first of three sounds per character.
	 */
	private void assertSelected(int old, int now) {
		assertEquals(now, activity.button_num);
		assertEquals(R.drawable.k000_000 + old, imageOf(old));
		assertEquals(R.drawable.k001_000 + now, imageOf(now));
		assertEquals(activity.soundIds[now * 3].intValue(), shadowOf(activity.mediaPlayer).getSourceResId());
		assertTrue(activity.mediaPlayer.isPlaying());
	}

	@Test
	public void touchAndGridClickChooseACharacter() {
		long t = SystemClock.uptimeMillis();
		activity.imageButton[4].dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertSelected(0, 4);
		assertEquals(R.raw.ywbfmc13, shadowOf(activity.mediaPlayer).getSourceResId());

		activity.gridView.performItemClick(activity.imageButton[7], 7, 7);
		assertSelected(4, 7);
	}

	@Test
	public void menuStartsAndStopsWholeReading() {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("整读", menu.findItem(1).getTitle());
		assertEquals("点读", menu.findItem(0).getTitle());
		activity.select_word(0, 5);
		// Starting whole reading sets mode 1 and restarts at character 0; each run of yzf_runnable
		// then moves one character on.
		activity.onOptionsItemSelected(menu.findItem(1));
		assertEquals(1, activity.display_mode);
		assertSelected(5, 0);
		activity.yzf_runnable.run();
		assertSelected(0, 1);

		activity.onOptionsItemSelected(menu.findItem(0));
		assertEquals(0, activity.display_mode);
		// In mode 0 the runnable no longer advances, so button_num stays 1.
		activity.yzf_runnable.run();
		assertEquals(1, activity.button_num);
	}

	@Test
	public void wholeReadingStopsAfterTheLastCharacter() {
		activity.select_word(0, 26);
		activity.display_mode = 1;
		// 26 is the last of the 27 characters, so the step keeps it and switches back to mode 0.
		activity.yzf_runnable.run();
		assertEquals(26, activity.button_num);
		assertEquals(0, activity.display_mode);
	}

	@Test
	public void recreateKeepsCharacterAndMode() {
		activity.select_word(0, 5);
		activity.display_mode = 1;
		// recreate yields a new instance, so activity must be replaced before imageOf reads its
		// buttons.
		activity = controller.recreate().get();
		assertEquals(5, activity.button_num);
		assertEquals(1, activity.display_mode);
		assertEquals(R.drawable.k001_000 + 5, imageOf(5));
	}

	/**
	 * Returns at the first pixel equal to opaque black, so one dark pixel proves a tile was drawn.
	 */
	private static boolean hasBlack(Bitmap bitmap) {
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = 0; x < bitmap.getWidth(); x++)
				if (bitmap.getPixel(x, y) == Color.BLACK)
					return true;
		return false;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void wholeReadingDrawsTheTilesThenMovesOn() throws Exception {
		List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
		// The list is synchronized because players may be added from another thread.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(1));
		activity.TrackThread_Run = 1;
		// TrackThread_Run is set before start and cleared, with a join, in finally, so the thread
		// is stopped whatever the loop's outcome.
		activity.thread.start();
		boolean drawn = false;
		long deadline = System.currentTimeMillis() + 60000;
		try {
			while (activity.button_num == 0 && System.currentTimeMillis() < deadline) {
				if (activity.redraw == 1 && !drawn)
					drawn = hasBlack(activity.word_bitmap_o[0]) && hasBlack(activity.word_bitmap_o[1])
							&& hasBlack(activity.word_bitmap_o[2]);
				// Idling the main looper by 20 ms lets posted and delayed work run, while the
				// sleep gives the other thread time. The loop ends when button_num leaves 0 or
				// after 60 s.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				Thread.sleep(10);
			}
		} finally {
			activity.TrackThread_Run = 0;
			activity.thread.join(5000);
		}
		assertTrue(drawn);
		assertEquals(1, activity.button_num);
		List<Integer> played = new ArrayList<>();
		synchronized (players) {
			for (ShadowMediaPlayer player : players)
				played.add(player.getSourceResId());
		}
		assertTrue(played.contains(R.raw.ywbfmc02));
		assertTrue(played.contains(R.raw.ywbfmc03));
	}
}
