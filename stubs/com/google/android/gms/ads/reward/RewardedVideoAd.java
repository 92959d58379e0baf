// Stand-in for AdMob's rewarded video: a load succeeds, or fails with no fill when admob.fill is
// "false"; show opens the video and closes it at once. Callbacks come on the main looper.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
	private final Handler main = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private RewardedVideoAdListener listener;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		this.adUnitId = adUnitId;
		Log.i("AdStub", "AdMob rewarded video load " + adUnitId);
		boolean fill = !"false".equals(System.getProperty("admob.fill"));
		main.post(() -> {
			if (fill) {
				listener.onRewardedVideoAdLoaded();
			} else {
				listener.onRewardedVideoAdFailedToLoad(3);
			}
		});
	}

	public void show() {
		Log.i("AdStub", "AdMob rewarded video show " + adUnitId);
		// Unlike AdMob, no start, reward or completion callback comes between open and close.
		main.post(() -> {
			listener.onRewardedVideoAdOpened();
			Log.i("AdStub", "AdMob rewarded video close " + adUnitId);
			listener.onRewardedVideoAdClosed();
		});
	}

	public void resume(Context context) {
		Log.i("AdStub", "AdMob rewarded video resume");
	}

	public void pause(Context context) {
		Log.i("AdStub", "AdMob rewarded video pause");
	}

	public void destroy(Context context) {
		Log.i("AdStub", "AdMob rewarded video destroy");
	}
}
