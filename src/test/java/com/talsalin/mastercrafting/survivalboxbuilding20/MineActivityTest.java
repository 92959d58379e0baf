/*
 * These tests start MineActivity under Robolectric, move the main looper's clock by hand, and
 * check the AdStub log lines for which ad calls were made and when. The run and runUntil helpers
 * are the only code that moves the clock, and clock adds up the seconds they pass. The admob.fill
 * and unity.fill system properties decide whether ad loads succeed, and clearFill resets them
 * after each test.
 */
package com.talsalin.mastercrafting.survivalboxbuilding20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The jobs of the app, each run from MineActivity as Android starts it, the main looper's clock advanced here. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {
	private static final String POPUP = "ca-app-pub-0000000000000000/0000000000";
	private static final String VIDEO = "ca-app-pub-0000000000000000/0000000001";
	/**
	 * These are the four set-up calls, in the order they must appear once two seconds have passed.
	 */
	private static final List<String> SET_UP = List.of("AdMob initialize ca-app-pub-0000000000000000~0000000000",
			"AdMob interstitial load " + POPUP, "AdMob rewarded video load " + VIDEO, "Unity initialize 0000000");

	private ActivityController<MineActivity> app;
	/**
	 * clock counts only the seconds passed to run, so a difference between two clock values is the
	 * test-driven time between them.
	 */
	private int clock = 0;

	@Before
	public void start() {
		app = Robolectric.buildActivity(MineActivity.class).setup();
	}

	@After
	public void clearFill() {
		// System properties are shared by the whole JVM, so clearing them keeps a no-fill setting
		// from reaching the next test.
		System.clearProperty("admob.fill");
		System.clearProperty("unity.fill");
	}

	private void run(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		clock += seconds;
	}

	/** Runs the clock a second at a time, 170 s at most, until the condition holds. */
	private void runUntil(BooleanSupplier condition) {
		// The condition is checked before each step, so a condition that already holds moves the
		// clock by nothing. If it still fails after 170 s, the assertion below fails the test.
		for (int i = 0; i < 170 && !condition.getAsBoolean(); i++) {
			run(1);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** What the ad stand-ins were asked for, in order. */
	private List<String> log() {
		return ShadowLog.getLogsForTag("AdStub").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** Runs the clock to the next ad shown, and gives what its stand-in logged of it. */
	private String nextAd() {
		// Messages logged before this call are skipped so that an earlier show is not counted
		// again. If two shows land in the same second, the first one is returned.
		int seen = log().size();
		runUntil(() -> log().stream().skip(seen).anyMatch(message -> message.contains(" show ")));
		return log().stream().skip(seen).filter(message -> message.contains(" show ")).findFirst().get();
	}

	private static void assertWithin(int low, int high, int seconds) {
		assertTrue(seconds + " s", seconds >= low && seconds <= high);
	}

	@Test
	public void launchSetsUpTheAdsTwoSecondsAfterStart() {
		run(1);
		assertEquals(List.of(), log());
		run(1);
		assertEquals(SET_UP, log());
		// The clock reaches 1 + 1 + 117 = 119 s here, so no ad may be shown in the first 119 s.
		run(117);
		assertEquals(SET_UP, log());
	}

	@Test
	public void adsRotateOneEvery120To160Seconds() {
		// last starts at 0, so the first gap is measured from launch, including the two set-up
		// seconds.
		int last = 0;
		for (String ad : List.of("AdMob interstitial show " + POPUP, "Unity show defaultVideoAndPictureZone",
				"AdMob rewarded video show " + VIDEO)) {
			assertEquals(ad, nextAd());
			// An AdMob ad comes a second after its turn, behind the spinner.
			assertWithin(119, 161, clock - last);
			last = clock;
		}
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void admobAdShowsBehindTheSpinner() {
		runUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogLoading);
		DialogLoading spinner = (DialogLoading) ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		assertFalse(shadowOf(spinner).isCancelable());
		// The width is in pixels, so the expected 80 holds only under the xhdpi qualifier set
		// above.
		assertEquals(80, spinner.progressBar.getLayoutParams().width);
		assertEquals(0, ((ColorDrawable) spinner.getWindow().getDecorView().getBackground()).getColor());
		int seen = log().size();
		// One second later the show, the close and the reload all appear together, because the
		// ad's callbacks are posted to the main looper.
		run(1);
		assertEquals(List.of("AdMob interstitial show " + POPUP, "AdMob interstitial close " + POPUP,
				"AdMob interstitial load " + POPUP), log().subList(seen, log().size()));
		assertFalse(spinner.isShowing());
	}

	@Test
	public void twoSpinnerTurnsAtOnceLeaveNoSpinnerUp() throws Exception {
		run(2);
		// The private field ads is read by reflection, so renaming it in MineActivity breaks this
		// test.
		Field field = MineActivity.class.getDeclaredField("ads");
		field.setAccessible(true);
		MyAds ads = (MyAds) field.get(app.get());
		// Interstitial, Unity video, rewarded video: both AdMob turns raise a spinner.
		for (int turn = 0; turn < 3; turn++) {
			ads.showAdController();
		}
		run(5);
		// Only the two AdMob turns create a spinner, and after five seconds neither may still be
		// showing.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		for (Dialog spinner : ShadowDialog.getShownDialogs()) {
			assertFalse(spinner.isShowing());
		}
	}

	@Test
	public void unityShowsWhenAdMobHasNothingLoaded() {
		System.setProperty("admob.fill", "false");
		for (int turn = 0; turn < 3; turn++) {
			nextAd();
		}
		String unity = "Unity show defaultVideoAndPictureZone";
		// Each turn falls back to Unity, and each AdMob ad logs one more load between those shows.
		assertEquals(List.of(unity, "AdMob interstitial load " + POPUP, unity, unity, "AdMob rewarded video load " + VIDEO),
				log().subList(SET_UP.size(), log().size()));
		// A spinner is never created while AdMob has nothing loaded.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void nothingShowsWhenUnityHasNoVideoReadyEither() {
		System.setProperty("admob.fill", "false");
		System.setProperty("unity.fill", "false");
		// Three turns come within 480 s.
		run(481);
		assertEquals(List.of("AdMob interstitial load " + POPUP, "AdMob rewarded video load " + VIDEO),
				log().subList(SET_UP.size(), log().size()));
	}

	@Test
	public void noAdWhilePausedAndTheCycleStartsAfreshOnReturn() {
		run(2);
		app.pause();
		assertEquals("AdMob rewarded video pause", log().get(log().size() - 1));
		// A thousand paused seconds must add nothing beyond the pause line, which gives
		// SET_UP.size() + 1 entries.
		run(1000);
		assertEquals(SET_UP.size() + 1, log().size());
		app.resume();
		assertEquals("AdMob rewarded video resume", log().get(log().size() - 1));
		int back = clock;
		nextAd();
		// The gap is measured from the resume, which shows that the ad cycle restarted there.
		assertWithin(120, 161, clock - back);
		app.pause().stop().destroy();
		assertEquals("AdMob rewarded video destroy", log().get(log().size() - 1));
	}
}
