/*
 * Extends the game's main activity so that rotating ads appear on a timer while it is in the
 * foreground. onCreate creates the Handler and the MyAds helper. onResume starts a chain of
 * delayed posts on that handler that reschedules itself, and each post calls
 * MyAds.showAdController. onPause removes every pending post, so the chain stops until the next
 * resume. The lifecycle calls are also forwarded to MyAds so its rewarded video can pause, resume
 * and be released.
 */
package com.talsalin.mastercrafting.survivalboxbuilding20;

import android.os.Bundle;
import android.os.Handler;

import com.mojang.minecraftpe.MainActivity;

import java.util.Random;

public class MineActivity extends MainActivity {	
	private MyAds ads;
	private Handler handler;	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {	
        	handler=new Handler();
        	ads=new MyAds(this);
        }
        catch(Exception e)
        {
        }
    }
    // Schedules the next ad after a random delay of 120 to 160 seconds, then reschedules itself
    private void scheduleNextAd()
    {
    	try
    	{
	    	this.runOnUiThread(new Runnable()
			{
				public void run()
				{	    	
					 // Delay in milliseconds is 120000 plus 0 to 39999; for example, nextInt
					 // returning 15000 gives 135 seconds.
					 int time=120000+new Random().nextInt(40000);
					 
					handler.postDelayed(new Runnable(){
			            @Override
			            public void run() {
			            	ads.showAdController();		
			            	// Re-arms the chain only after an ad fires, so just one post is
			            	// pending at a time.
			            	scheduleNextAd();
			            }
			        },time);				
				}			
		 	});
    	}
        catch(Exception e)
        {
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if(ads!=null)
        {
        	ads.onResume();
        }
        // Recreates the handler if the guarded block in onCreate failed before assigning it, so
        // scheduleNextAd has something to post to.
        if(handler==null)
        {
        	handler=new Handler();
        }
        // Starts the one ad cycle; onResume follows every onCreate, and onPause clears it.
        scheduleNextAd();
    }
    @Override
    public void onPause() {
        super.onPause();
        if(ads!=null){
        	ads.onPause();
        }
        if(handler!=null)
        {
        	// A null token removes all callbacks and messages, which drops the pending ad post and
        	// breaks the chain.
        	handler.removeCallbacksAndMessages(null);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(ads!=null){
        	ads.onDestroy();
        }
    }   
}
