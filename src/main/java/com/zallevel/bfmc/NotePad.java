/*
 * Builds the content URI through which clients reach NotePadProvider's notes table.
 */
package com.zallevel.bfmc;

import android.net.Uri;

/**
 * Contract of the notes store served by NotePadProvider.
 */
public final class NotePad {

	public static final class Notes {
		public static final Uri CONTENT_URI = Uri.parse("content://" + p000.Def_New_Reg_AUTHORITY + "/notes");
	}
}
