/*
 * Checks what p000, DisplaySet and StorageSet make of rows that each test inserts before starting
 * the activity. Rows go in through the content resolver, and permission notes are encrypted with
 * SimpleCrypto.
 */
package com.zallevel.bfmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.os.Environment;
import android.view.ViewGroup.MarginLayoutParams;

import com.ralvira.usertraffic.StorageSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** Rows of the notes store that p000, DisplaySet and StorageSet read. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	private static final long HOUR = 60 * 60 * 1000;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void resetDisplaySet() throws Exception {
		// Clears the private static display field so getInstance rebuilds from this test's rows.
		Field display = DisplaySet.class.getDeclaredField("display");
		display.setAccessible(true);
		display.set(null, null);
	}

	private static void insert(String title, String note, long modified) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("note", note);
		values.put("created", modified);
		values.put("modified", modified);
		RuntimeEnvironment.getApplication().getContentResolver().insert(NotePad.Notes.CONTENT_URI, values);
	}

	private static void insertPermission(String permission, long modified) throws Exception {
		insert("权限", SimpleCrypto.encrypt("YOUR_CRYPTO_SEED", permission), modified);
	}

	private static p000 start() {
		return Robolectric.buildActivity(p000.class).setup().get();
	}

	@Test
	public void expiredTrialInHoursEnds() throws Exception {
		// A 2-hour trial last modified 3 hours ago has run out, so Istryto gives true; the 3-day
		// trial below, only 48 hours old, still holds.
		insertPermission("试用2小时", System.currentTimeMillis() - 3 * HOUR);
		assertTrue(start().Istryto());
	}

	@Test
	public void trialWithinItsDaysHolds() throws Exception {
		insertPermission("试用3天", System.currentTimeMillis() - 48 * HOUR);
		assertFalse(start().Istryto());
	}

	@Test
	public void permissionWithoutTrialIsNoTrial() throws Exception {
		insertPermission("类别学习", 0);
		assertFalse(start().Istryto());
	}

	@Test
	public void undecryptableNoteOrNoRowIsNoTrial() {
		p000 activity = start();
		assertFalse(activity.Istryto());
		// The note is not hex, so decrypting it throws, and Istryto must still answer false.
		insert("权限", "not a cipher text", 0);
		assertFalse(activity.Istryto());
	}

	@Test
	public void screenRowsReplaceTheDisplaySize() {
		insert("屏幕宽度", "800", 0);
		// A non-numeric height row is ignored, and the real display height is kept.
		insert("屏幕高度", "high", 0);
		p000 activity = start();
		assertEquals(800, DisplaySet.getInstance(activity).getWidth());
		assertEquals(activity.getWindowManager().getDefaultDisplay().getHeight(), DisplaySet.getInstance(activity).getHeight());
		// The grid margin scales as 45 per 640 of width: 800 * 45 / 640 is 56 in integer
		// arithmetic.
		assertEquals(800 * 45 / 640, ((MarginLayoutParams) activity.gridView.getLayoutParams()).leftMargin);
	}

	@Test
	public void storageRowsGiveOneEntryPerDirectory() throws Exception {
		File dir = tmp.newFolder("sd");
		// The link and the folder resolve to one canonical path, and the missing path is dropped.
		// So one entry remains, keeping the link's path as given and the folder's canonical path.
		File link = Files.createSymbolicLink(new File(tmp.getRoot(), "sd-link").toPath(), dir.toPath()).toFile();
		insert("\u00b7??", tmp.getRoot() + "/missing", 0);
		insert("\u00b7??", link.getPath(), 0);
		insert("\u00b7??", dir.getPath(), 0);
		StorageSet storage = new StorageSet(start());
		assertEquals(1, storage.sd_path.size());
		assertEquals(link.getPath(), storage.sd_path.get(0).RelativePath);
		assertEquals(dir.getCanonicalPath(), storage.sd_path.get(0).AbsolutePath);
	}

	@Test
	public void withoutStorageRowsTheExternalStorageIsProbed() {
		StorageSet storage = new StorageSet(start());
		String external = Environment.getExternalStorageDirectory().getAbsolutePath();
		// When no row names a directory, the external storage directory is the last entry.
		assertEquals(external, storage.sd_path.get(storage.sd_path.size() - 1).RelativePath);
	}
}
