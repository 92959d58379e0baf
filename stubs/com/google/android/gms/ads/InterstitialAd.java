// Stand-in for AdMob's interstitial: a load succeeds, or fails with no fill when admob.fill is
// "false"; show opens the ad and closes it at once. Callbacks come on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private final Handler main = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdStub", "AdMob interstitial load " + adUnitId);
		boolean fill = !"false".equals(System.getProperty("admob.fill"));
		main.post(() -> {
			if (fill) {
				listener.onAdLoaded();
			} else {
				listener.onAdFailedToLoad(3);
			}
		});
	}

	/**
	 * Shows even when nothing loaded, unlike AdMob, which then shows nothing.
	 */
	public void show() {
		Log.i("AdStub", "AdMob interstitial show " + adUnitId);
		main.post(() -> {
			listener.onAdOpened();
			Log.i("AdStub", "AdMob interstitial close " + adUnitId);
			listener.onAdClosed();
		});
	}
}
