// Stand-in for the Unity Ads SDK: once initialised a video is ready, unless the system property
// unity.fill is "false"; show starts and finishes it on the main looper. No ad network is reached.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UnityAds {
	/**
	 * Only COMPLETED here; Unity Ads also reports SKIPPED and ERROR.
	 */
	public enum FinishState { COMPLETED }

	public enum UnityAdsError { }

	private static IUnityAdsListener listener;

	public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
		Log.i("AdStub", "Unity initialize " + gameId);
		UnityAds.listener = listener;
	}

	public static boolean isReady(String placementId) {
		return listener != null && !"false".equals(System.getProperty("unity.fill"));
	}

	public static void show(Activity activity, String placementId) {
		Log.i("AdStub", "Unity show " + placementId);
		new Handler(Looper.getMainLooper()).post(() -> {
			listener.onUnityAdsStart(placementId);
			listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
		});
	}
}
