package com.zallevel.bfmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ChooseTest {

	private ActivityController<p000> controller;
	private p000 activity;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(p000.class).setup();
		activity = controller.get();
		for (int id : activity.soundIds)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.zallevel.bfmc/" + id), new MediaInfo(100, 0));
	}

	private int imageOf(int button) {
		return shadowOf(activity.imageButton[button].getBackground()).getCreatedFromResId();
	}

	private void assertSelected(int old, int now) {
		assertEquals(now, activity.button_num);
		assertEquals(2130837506 + old, imageOf(old));
		assertEquals(2130837533 + now, imageOf(now));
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
		activity.onOptionsItemSelected(menu.findItem(1));
		assertEquals(1, activity.display_mode);
		assertSelected(5, 0);
		activity.yzf_runnable.run();
		assertSelected(0, 1);

		activity.onOptionsItemSelected(menu.findItem(0));
		assertEquals(0, activity.display_mode);
		activity.yzf_runnable.run();
		assertEquals(1, activity.button_num);
	}

	@Test
	public void wholeReadingStopsAfterTheLastCharacter() {
		activity.select_word(0, 26);
		activity.display_mode = 1;
		activity.yzf_runnable.run();
		assertEquals(26, activity.button_num);
		assertEquals(0, activity.display_mode);
	}

	@Test
	public void recreateKeepsCharacterAndMode() {
		activity.select_word(0, 5);
		activity.display_mode = 1;
		activity = controller.recreate().get();
		assertEquals(5, activity.button_num);
		assertEquals(1, activity.display_mode);
		assertEquals(2130837533 + 5, imageOf(5));
	}
}
