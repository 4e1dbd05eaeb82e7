/*
 * Shows a full-screen slideshow of advertisement pictures that starts auto-playing as soon as it
 * opens. onCreate loads image paths from the "pic/ad/picture" folder under the app directory and
 * falls back to five bundled drawables when none are found. Touches pause auto-play and show the
 * back button, and each event is passed to a GestureDetector whose onFling callback moves the
 * switcher forward or back. Leaving through back broadcasts "EMENU_SCREEN_RELEASE", which
 * MyApplication's receiver listens for.
 */
package com.symetro.emenu.std;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.FileUtil;
import com.symetro.emenu.widget.ImageSwitchView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicAdvertiseActivity extends Activity implements OnGestureListener {

	ImageSwitchView imageSwitcher;
	private Button backButton;
    private GestureDetector gestureDetector;
    private List adImages;
    /**
     * Built from AppSettings.lastMessage when the instance is created, so the empty-value fallback
     * in onCreate changes the shared setting but not this path.
     */
    private String adDirectory = AppSettings.lastMessage +"/pic/ad/picture/";
    private int[] defaultImages = {
    	R.drawable.intro_1,
    	R.drawable.intro_2,
    	R.drawable.intro_3,
    	R.drawable.intro_4,
    	R.drawable.intro_5
    };
    
    /**
     * Returns null, not an empty list, when the folder is missing or has no files that pass
     * ImageFileFilter; the caller checks for both null and empty.
     */
    private List listPictures(String dirPath) {
    	
    	File[] files=null;
    	File dir = new File(dirPath);

            if (dir.exists() && dir.isDirectory()){
                 files = dir.listFiles(new ImageFileFilter(this));

            }
             
            if(files!=null && files.length > 0){
            	List pictures = new ArrayList();
            	for (File imageFile : files) {
            		pictures.add(imageFile.getAbsolutePath());
				}
            	
            	return pictures;
            } 

    	
    	return null;
    }
    
    /**
     * Static reference set in onCreate to the most recently created instance.
     */
    public static Activity currentActivity;
    final void sendScreenRelease() {
    	Intent timeIntent = new Intent();
		timeIntent.setAction("EMENU_SCREEN_RELEASE");   
		this.sendBroadcast(timeIntent);
    }
	@Override
	public void onBackPressed() {
		if(imageSwitcher.isAutoPlaying()) {
			imageSwitcher.pauseAutoPlay();
		}
		// The release broadcast is sent before the activity finishes, after auto-play is paused.
		sendScreenRelease();
		
		super.onBackPressed();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both orientations request portrait, so this screen stays in portrait after any rotation.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("PicAdvertiseActivity onCreate=====");
		setContentView(R.layout.activity_picadvertise);
		
		 currentActivity = this;
		imageSwitcher = (ImageSwitchView) findViewById(R.id.pic_ads_imageswitchview);
		gestureDetector = new GestureDetector(this);
        backButton=(Button) findViewById(R.id.advertise_button_back);
        backButton.setOnClickListener(new PicAdvertiseCloseListener(this));
        
        // The fallback only runs when lastMessage is null or empty, for example when onCreate in
        // MyApplication has not set it.
        if(TextUtils.isEmpty(AppSettings.lastMessage)) {
        	AppSettings.lastMessage=FileUtil.getAppDirectory();
        }
        this.adImages = this.listPictures(this.adDirectory);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pictures on disk take precedence; the bundled images show only when the list is null or
        // empty.
        if(adImages!=null && adImages.size()>0) {
    	   imageSwitcher.setImageList(adImages);
        } else {
           imageSwitcher.setImageResources(this.defaultImages);
        }
        imageSwitcher.startAutoPlay(5000L);
        
        
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent velocityX, MotionEvent velocityY,
			float motionEvent1, float e2) {
		// The switcher moves next when velocityX lies more than 100 pixels to the right of
		// velocityY and the absolute motionEvent1 value exceeds 200, and moves previous for the
		// mirrored case. For example, x values 400 and 250 with motionEvent1 of -300 call
		// showNext. The method always returns false.
		if(velocityX.getX()-velocityY.getX()>100 && Math.abs(motionEvent1)>200){
         imageSwitcher.showNext();
        }
        else if(velocityY.getX()-velocityX.getX()>100 && Math.abs(motionEvent1)>200){
         imageSwitcher.showPrevious();
        }
        return false;
	}

	
	
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
    	// Only the initial touch pauses auto-play and reveals the back button; moves and lifts
    	// skip this block.
    	if(event.getAction()==MotionEvent.ACTION_DOWN) {
    		if(imageSwitcher.isAutoPlaying()) {
    			imageSwitcher.pauseAutoPlay();
    		}
    		backButton.setVisibility(View.VISIBLE);
    	}
        // Every event reaches the gesture detector so that flings are seen, while the return value
        // still comes from the default handler.
        gestureDetector.onTouchEvent(event);
        
        return super.onTouchEvent(event);
    }
	
}
