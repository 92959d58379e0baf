package com.talsalin.mastercrafting.survivalboxbuilding20;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as its host does: Android (here Robolectric) starts MineActivity, then the clock
 * runs for -Dminutes minutes (10 by default), one second at a time, printing what the ad stand-ins
 * were asked for and when the spinner shows or goes; then the user leaves and closes the app.
 * Run: mvn -q test -Dtest=LaunchMineActivity -Dminutes=10
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMineActivity {
	/**
	 * Index of the first AdStub log entry not yet printed, so each entry is printed once.
	 */
	private int printed = 0;

	@Test
	public void run() {
		ActivityController<MineActivity> app = Robolectric.buildActivity(MineActivity.class).setup();
		boolean spinner = false;
		// The bound is inclusive: 10 minutes gives 601 readings, from 0 s to 600 s.
		for (int second = 0; second <= Integer.getInteger("minutes", 10) * 60; second++) {
			if (second > 0) {
				// At second 0 the clock is not advanced, so the state right after setup is
				// printed.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			}
			print(second + " s: ");
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The latest dialog can be an earlier spinner already dismissed, hence the isShowing
			// check.
			boolean shown = dialog instanceof DialogLoading && dialog.isShowing();
			if (shown != spinner) {
				System.out.println(second + " s: spinner " + (shown ? "shown" : "gone"));
				spinner = shown;
			}
		}
		app.pause().stop().destroy();
		// Picks up what pause, stop and destroy logged.
		print("closed: ");
	}

	private void print(String when) {
		List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("AdStub");
		for (; printed < log.size(); printed++) {
			System.out.println(when + log.get(printed).msg);
		}
	}
}
