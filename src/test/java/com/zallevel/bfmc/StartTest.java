/*
 * Checks the state of p000 right after start-up and the resource ids its button images rely on.
 */
package com.zallevel.bfmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsGridAndUnregisteredDialog() {
		p000 activity = Robolectric.buildActivity(p000.class).setup().get();

		assertEquals(27, activity.gridView.getAdapter().getCount());
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("提示", dialog.getTitle().toString());
		assertEquals("软件未注册!请注册后使用。", dialog.getMessage().toString());
		// While unregistered, no media player exists and the thread has not been started.
		assertNull(activity.mediaPlayer);
		assertFalse(activity.thread.isAlive());
	}

	@Test
	public void buttonImageIdsFollowTheCharacterNumber() {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		for (int j = 0; j < 27; j++) {
			// The j-th k000 image must sit at 2130837506 + j, and the k001 images start 27 ids
			// later, because images are found by adding the character number to the first id, as
			// ChooseTest does.
			assertEquals(String.format("k000_%03d", j), resources.getResourceEntryName(2130837506 + j));
			assertEquals(String.format("k001_%03d", j), resources.getResourceEntryName(2130837533 + j));
		}
	}
}
