/*
 * Stand-in for the billing service wrapper, which is not part of this project: it answers
 * unpaid, so the paid characters stay locked.
 */
package com.ralvira.usertraffic;

import android.app.Activity;

public class MyRalviRa {

	public MyRalviRa(Activity activity) {
	}

	public boolean checkAppIsExchange() {
		return false;
	}

	public void onDestroy() {
	}
}
