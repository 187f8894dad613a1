/*
 * Pins two kinds of static Utilities results: the ratios getDisplayMetrics stores for a screen
 * size, and the extension helpers. Each call overwrites herryRatio and herryWidthRatio.
 */
package com.ralvira.usertraffic;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	@Test
	public void ratiosAreTheSameInPortraitAndLandscape() {
		DisplayMetrics dm = new DisplayMetrics();
		dm.widthPixels = 1080;
		dm.heightPixels = 1920;
		Utilities.getDisplayMetrics(dm);
		// The shorter side is divided by 752: 1080 for this portrait screen, 800 for the landscape
		// one below.
		assertEquals(1080f / 752, Utilities.herryRatio, 1e-6);
		assertEquals(1.5f, Utilities.herryWidthRatio, 1e-6);
		dm.widthPixels = 1280;
		dm.heightPixels = 800;
		Utilities.getDisplayMetrics(dm);
		assertEquals(800f / 752, Utilities.herryRatio, 1e-6);
		assertEquals(1.0f, Utilities.herryWidthRatio, 1e-6);
	}

	@Test
	public void extensionIsTheLastDottedPart() {
		assertEquals("a.b.ogg", Utilities.replaceExtensions("a.b.mp3", ".ogg"));
		// The extension keeps its dot and covers only the part after the last dot, so a.b stays
		// the base name.
		assertEquals(".mp3", Utilities.getFileExtensions("a.b.mp3"));
	}
}
