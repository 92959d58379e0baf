// Stand-in for AdMob's reward: nothing reads it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
