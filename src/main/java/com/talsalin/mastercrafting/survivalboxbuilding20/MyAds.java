/*
 * Drives three ad sources from one Activity: an AdMob interstitial, an AdMob rewarded video and a
 * Unity Ads placement. The constructor schedules SDK setup, and each showAdController call then
 * picks the next source in turn. The interstitial and rewarded paths share a pattern. If their ad
 * is flagged as loaded, a loading dialog appears, the ad shows one second later, and the dialog is
 * hidden when the ad closes or after five seconds. Otherwise the Unity placement is tried and a
 * fresh load is requested. Only the SDK listeners set the loaded flags.
 */
package com.talsalin.mastercrafting.survivalboxbuilding20;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class MyAds{
	/**
	 * True only between an interstitial onAdLoaded and the next open, close, failure or leave
	 * event; showInterstitial reads it to choose between showing and falling back.
	 */
	private boolean isLoadPopup=false;
	private boolean isLoadVideo=false;
    /**
     * Set when showDialog puts up a dialog and cleared by hideDialog; callers check it first
     * because loading stays null until the first showDialog.
     */
    private boolean isShowDialog=false;
	private Activity mActivity;
	public RewardedVideoAd video=null;
	private DialogLoading loading;
	private InterstitialAd popup=null;	
	/**
	 * Unity placement used by showVideoUnity both for the readiness check and for the show call.
	 */
	private String interstitialPlacementId = "defaultVideoAndPictureZone";
	private String idAdmob="ca-app-pub-0000000000000000~0000000000";
	private String idAdmobPopUp="ca-app-pub-0000000000000000/0000000000";
	private String idAdmobVideo="ca-app-pub-0000000000000000/0000000001";
	private String idUnity="0000000";
	public MyAds(Activity mActivity)
	{
		this.mActivity=mActivity;		
		initAds();
	}
	
	/**
	 * Position in the rotation, changed only on the UI thread inside showAdController.
	 */
	int count=0;
	// Rotates between interstitial, Unity video and rewarded video on successive calls
	public void showAdController()
	{
		try
		{
			mActivity.runOnUiThread(new Runnable(){
				public void run()
				{
				    count++;
				    // Successive calls take count to 1, 2 and then 3, which resets it to 0, so the
				    // fourth call shows the interstitial again.
				    if(count==1)
				    {
				    	showInterstitial();
				    }
				    if(count==2)
				    {
				    	showVideoUnity();
				    }
				    if(count==3)
				    {
				    	count=0;
				    	showVideo();
				    }
				}
			});
	    }
        catch(Exception e)
        {
        }	
	}
		
	private void showDialog()
	{
		try
		{
			mActivity.runOnUiThread(new Runnable(){
				public void run()
				{
					// A new dialog replaces the reference each time, so one still up is dismissed
					// first; hideDialog dismisses only the latest one.
					if(isShowDialog)
					{
						loading.dismiss();
					}
					loading = new DialogLoading(mActivity);
					loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					loading.setCancelable(false);
					loading.show();	
					isShowDialog=true;
				}
			});
		}
	    catch(Exception e)
	    {
	    }	
	}
	
	private void hideDialog()
	{
		try
		{
			mActivity.runOnUiThread(new Runnable(){
				public void run()
				{	
				    loading.dismiss();	
				    isShowDialog=false;
				}
			});
	    }
        catch(Exception e)
        {
        }	
	}
			
	private void initAds()
    {	
		mActivity.runOnUiThread(new Runnable(){
		    public void run()
		    {	
		    	try
				{
		    		
				     // Waits two seconds before initialising the SDKs. The interstitial is set up
				     // first because loadAdmobPopup depends on popup existing.
				     new Handler().postDelayed(new Runnable() {
			            @Override
			            public void run() {
			            	// Initialises AdMob with the app ID before the interstitial and
			            	// rewarded objects are created.
			            	MobileAds.initialize(mActivity, idAdmob);				    	
						    initPopup();
						    initVideo();
							initUnity();
			            }
			        },2000);
				}
				catch(Exception e)
				{
				}		
		    }			
		 });
	}
	
	private void initUnity()
    {	
		mActivity.runOnUiThread(new Runnable(){
		    public void run()
		    {
			    try
				{	
			    	// The listener callbacks do nothing, so readiness is learned only by polling
			    	// isReady in showVideoUnity; the final false is the test-mode flag.
			    	UnityAds.initialize(mActivity, idUnity, new IUnityAdsListener() {
			            @Override
			            public void onUnityAdsReady(String zoneId) {
			            }
			            @Override
			            public void onUnityAdsStart(String zoneId) {
			            }
			            @Override
			            public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
			            }

			            @Override
			            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
			            }
			        }, false);
					
				}
				catch(Exception e)
				{
					
				}			
		    }
		});
	}
	
	private void showVideoUnity() {
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				try {
			        // When the placement is not ready, nothing is shown and no retry is scheduled.
			        if (UnityAds.isReady(interstitialPlacementId)) {
			            UnityAds.show(mActivity, interstitialPlacementId);
			        } 
			    } 
				catch (Exception e) {
			        e.printStackTrace();
		        }
			}
		});
	}
	
	private void initVideo()
	{
		mActivity.runOnUiThread(new Runnable(){
    	    public void run()
    	    {
    	    	try
    			{
    	    		 video = MobileAds.getRewardedVideoAdInstance(mActivity);
    	             video.setRewardedVideoAdListener(new RewardedVideoAdListener() {
    	            	 public void onRewardedVideoAdLoaded() { 
    	            		 // showVideo checks this flag; every other callback clears it, so it
    	            		 // is true only for an ad loaded and not yet used.
    	            		 isLoadVideo=true;
    	            	 }
    	            	 public void onRewardedVideoCompleted() { 
    	     			}
    	            	 public void onRewardedVideoAdOpened() { 
    	            		 isLoadVideo=false;	
    	            	 }
    	            	 public void onRewardedVideoStarted() { 
    	            		 isLoadVideo=false;	
    	            	 }
    	            	 public void onRewardedVideoAdClosed() { 
    	            		 isLoadVideo=false;	
    	            		 // Requests the next rewarded ad as soon as this one closes, so one
    	            		 // can be ready by the next rotation.
    	            		 video.loadAd(idAdmobVideo,new AdRequest.Builder().build());	
    	            		 if(isShowDialog)
				    		 {
    				    		 hideDialog();
    				    	 }
    	            	 }
    	            	 public void onRewarded(RewardItem reward) {
    	            	 }
    	            	 public void onRewardedVideoAdLeftApplication() { 
    	            		 isLoadVideo=false;	
    	            	 }
    	            	 public void onRewardedVideoAdFailedToLoad(int errorCode) { 
    	            		 isLoadVideo=false;	
    	            	 }
    	             });
    	             video.loadAd(idAdmobVideo,new AdRequest.Builder().build());	    	
    			}
    			catch(Exception e)
    			{
    			}			
    	    } 
		});
	}
	
	private void showVideo()
	{
		mActivity.runOnUiThread(new Runnable(){
    	    public void run()
    	    {    	    	
    	    	if(video!=null)
    	    	{
    	    		// The one-second wait lets the loading dialog appear before the ad covers the
    	    		// screen.
    	    		if(isLoadVideo)
			    	{	
    	    			mActivity.runOnUiThread(new Runnable(){
			    		    public void run()
			    		    {
		    	    			showDialog();
		    	    			new Handler().postDelayed(new Runnable() {
		    			            @Override
		    			            public void run() {
		    			            	video.show();
		    			            }
		    			        },1000);
		    	    			// Fallback dismissal in case the close callback does not arrive
		    	    			// within five seconds.
		    	    			new Handler().postDelayed(new Runnable() {
		    			            @Override
		    			            public void run() {
		    			            	if(isShowDialog)
		    				    		{
		    				    			 hideDialog();
		    				    	    }
		    			            }
		    			        },5000);
			    		    }			
			    		});	    	    			    	    			
			    	}
    	    		else  			    	    	
			    	{	
    	    		     		
			    		// With no loaded rewarded ad, the Unity placement is tried instead and a
			    		// new load is requested for the next turn.
			    		showVideoUnity();
			    		
			    		mActivity.runOnUiThread(new Runnable(){
			    		    public void run()
			    		    {
			    		    	video.loadAd(idAdmobVideo,new AdRequest.Builder().build());	    	
			    		    }			
			    		});			    		 			    				    		
			    	}
    	    	}
    	    }			
		 });
	}
	
	private void initPopup()
	{	
		mActivity.runOnUiThread(new Runnable(){
		    public void run()
		    {	
		    	try
				{
		    		// The listener is attached only when the interstitial is first created; later
		    		// calls only reload it.
		    		if(popup==null){
		    			popup = new InterstitialAd(mActivity);
		    			popup.setAdUnitId(idAdmobPopUp);	
		    			popup.setAdListener(new AdListener() {
		    				public void onAdClosed() {
		        				isLoadPopup=false;	
		    					// Reloads right after closing so the flag can turn true again
		    					// before the next rotation.
		    					loadAdmobPopup();	
		    					if(isShowDialog)
					    		{
		    						hideDialog();
					    	    }
		    					super.onAdClosed();
		    				}
		    				public void onAdFailedToLoad(int errorCode) {
		    					isLoadPopup=false;	
		    					super.onAdFailedToLoad(errorCode);
		    				}
		    				public void onAdLeftApplication() {
		    					isLoadPopup=false;	
		    					super.onAdLeftApplication();
		    				}
		    				public void onAdOpened() {
		    					isLoadPopup=false;	
		    					super.onAdOpened();
		    				}
		    				public void onAdLoaded() {
		    					isLoadPopup=true;	
		    				    super.onAdLoaded();
		    				}
		    			});
		    		}		    		
		    		loadAdmobPopup();
				}			
				catch(Exception e)
				{
				}			
		    }
		});
	}	
	/**
	 * Assumes popup is already set; initPopup creates it before the first call.
	 */
	private void loadAdmobPopup()
	{	
		popup.loadAd(new AdRequest.Builder().build());			
	}	

	private void showInterstitial()
	{
		mActivity.runOnUiThread(new Runnable(){
		    public void run()
		    {
		    	 if(popup!=null)
		    	 {
		    		 // Same show path as the rewarded video: dialog, show after one second, hide
		    		 // after five seconds.
		    		 if(isLoadPopup)
			    	 {
		    			 showDialog();
    			    	 new Handler().postDelayed(new Runnable() {
    					      @Override
    					      public void run() {
    					      		popup.show();
    					      }
    				     },1000);
		    			 new Handler().postDelayed(new Runnable() {
		    					      @Override
		    					      public void run() {
		    					    	if(isShowDialog)
					    				{
				    				    	hideDialog();
				    				    }
		    					      }
    					 },5000);
			    	 }
		    		 else
			    	 {
				    	// Falls back to Unity when no interstitial is loaded and asks AdMob for
				    	// another one.
				    	showVideoUnity();
				    	loadAdmobPopup();
			    	 }
			     }
			 }
		});
	 }
	
	 
	 /**
	  * video stays null until initVideo runs about two seconds after construction, so earlier
	  * lifecycle calls do nothing.
	  */
	 public void onResume() {
	     if (video != null) {
	    	 video.resume(mActivity);
		 }		
	 }

	 public void onPause() {
		 if (video != null) {
			 video.pause(mActivity);
		 }
	 }

	 public void onDestroy() {
		 if (video != null) {
			  video.destroy(mActivity);
		 }
	 }
	 
}
