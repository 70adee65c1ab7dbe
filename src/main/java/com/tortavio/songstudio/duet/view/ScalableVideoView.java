/*
 * Plays a video inside a RelativeLayout and animates its size, centred in the parent, between a
 * starting size and 1.37 times that size. init stores the starting size and loads the video.
 * updateCurrentTime asks the ScaleAnimationDetector whether to animate, and scaleAnimation then
 * runs a background thread that posts interpolated sizes to a Handler. changeVideoSize applies
 * each posted size as layout parameters, which onMeasure honours. A thumbnail of the video serves
 * as the background until start clears it, and reset restores both the starting size and that
 * thumbnail.
 */
package com.tortavio.songstudio.duet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.tortavio.songstudio.duet.model.ScaleAnimationDetector;

public class ScalableVideoView extends VideoView{
	/**
	 * Tags size-update messages; the handler ignores messages with any other code.
	 */
	private static final int CHANGE_VIDEO_SIZE_FLAG = 1122;
	private ScaleAnimationDetector scaleAnimationDetector;
	private int originalWidth;
	private int originalHeight;
	/**
	 * Set in init to 1.37 times the starting size; a requested width equal to maxWidth is treated
	 * as full size.
	 */
	private int maxWidth;
	private int maxHeight;
	
	private String path;
	private int mVideoWidth;
	private int mVideoHeight;

	private BitmapDrawable previewDrawable;
	
	public ScalableVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ScalableVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScalableVideoView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Uses exact model matches for three models on any SDK, and matches the Nexus 6P only on SDK
	 * 26 or later; start skips playback whenever this returns true.
	 */
	private boolean isNotSupportMediaSimultaneously(){
		String deviceModel = Build.MODEL;
		int sdkVersion = Build.VERSION.SDK_INT;
		boolean returnResult = false;
		if((0 == "SM-G3818".compareTo(deviceModel)) || (0 == "SM-C9000".compareTo(deviceModel)) || (0 == "LND-AL30".compareTo(deviceModel))){
			returnResult = true;
		}else if(sdkVersion >= 26){//8.0
			returnResult = 0 == "Nexus 6P".compareTo(deviceModel);
		}else{
			returnResult = false;
		}
		return returnResult;
	}
	
	public void changeVideoSize(int width,int height){
		mVideoWidth = width;
		mVideoHeight = height;
		// MATCH_PARENT is negative, so onMeasure then falls back to the default measurement
		// instead of using a fixed size.
		if(maxWidth == width){//要求全屏
			mVideoWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
			mVideoHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		// A fresh params object is built on each call, so the only rule it carries is
		// CENTER_IN_PARENT.
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(mVideoWidth,mVideoHeight); //创建CenterInParent属性下的布局
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        this.setLayoutParams(layoutParams);
        
        requestLayout();
        invalidate();
	}
	
	public void init(){
		// Places the video surface above the window that holds it.
		this.setZOrderOnTop(true);
		// Zero sizes make onMeasure use VideoView's own measurement until changeVideoSize is first
		// called.
		mVideoWidth = 0;
		mVideoHeight = 0;
	}
	
	public void init(String path, MediaController controller, int originalWidth, int originalHeight, ScaleAnimationDetector scaleAnimationDetector){
		this.path = path;
		this.scaleAnimationDetector =  scaleAnimationDetector;
		this.originalWidth = originalWidth;
		this.originalHeight = originalHeight;
		// A 300 by 400 starting size gives 411 by 548, the expanded target.
		maxWidth = (int) (1.37 * originalWidth);
		maxHeight = (int) (1.37 * originalHeight);
		this.setVideoPath(path);
		this.setMediaController(null);
		this.requestFocus();
	}
	
	public boolean isInit(){
		// Returns true only after init with nonzero sizes; release and reset use the same test.
		return originalWidth!=0 && originalHeight!=0;
	}
	
	@Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	    if(mVideoWidth > 0 && mVideoHeight > 0){  
	        setMeasuredDimension(mVideoWidth, mVideoHeight);  
	    }else{  
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
	    }  
    } 
	
	public void release(){
		if(this.originalWidth != 0 && this.originalHeight != 0){
			super.stopPlayback();
		}
	}
	
	public void reset(){
		if(this.originalWidth != 0 && this.originalHeight != 0){
			// The size is posted rather than applied directly, so it joins the same handler queue
			// as the animation frames.
			handler.sendMessage(handler.obtainMessage(CHANGE_VIDEO_SIZE_FLAG, this.originalWidth, this.originalHeight));
			// After a reset, the next triggered animation expands again.
			this.isExpand = true;
			this.setVisibility(View.VISIBLE);
			this.scaleAnimationDetector.reset();
		}
		// Runs whether or not the view was initialized and puts the thumbnail saved by
		// setVideoPath back as the background.
		this.setBackgroundDrawable(previewDrawable);
	}
	
	public void updateCurrentTime(int currentTime){
		// Each trigger from the detector flips the direction: expand, then shrink, then expand.
		if(scaleAnimationDetector.needAnimate(currentTime)){
			scaleAnimation(isExpand, originalWidth, originalHeight);
			isExpand = !isExpand;
		}
	}
	
	private boolean isExpand = true;
	int fromWidth = 0;
	int fromtHeight = 0;
	int targetWidth = 0;
	int targetHeight = 0;
	private static final int ANIMATION_DURATION = 250;
	private boolean isAnimationing = false;
	public void scaleAnimation(boolean isExpand, int originalWidth, int originalHeight){
		// A call made while a run is active is ignored and keeps the current targets.
		if(isAnimationing){
			return;
		}
		// The from and target fields are read by the animation thread, so they are set before it
		// starts.
		if(isExpand){
			fromWidth = originalWidth;
			fromtHeight = originalHeight;
			targetWidth = maxWidth;
			targetHeight = maxHeight;
		}else{
			fromWidth = maxWidth;
			fromtHeight = maxHeight;
			targetWidth = originalWidth;
			targetHeight = originalHeight;
		}
		Thread animationThread = new Thread(){
			@Override
			public void run() {
				isAnimationing = true;
				long startTime = System.currentTimeMillis();
				while(true){
					// Progress is linear over 250 ms with 15 ms sleeps, about 16 frames. Once
					// progress reaches 1, the exact target size is posted and the loop ends.
					float progress = (System.currentTimeMillis() - startTime)/(float)ANIMATION_DURATION;
					if(progress >= 1){
						handler.sendMessage(handler.obtainMessage(CHANGE_VIDEO_SIZE_FLAG, targetWidth, targetHeight));
						isAnimationing = false;
						break;
					}
					// Example: growing from 300 to 411, progress is 0.5 at 125 ms, so the width is
					// 300 + 111 × 0.5 = 355.5, truncated to 355.
					int currentWidth = (int) (fromWidth + (targetWidth - fromWidth)*progress);
					int currentHeight = (int) (fromtHeight + (targetHeight - fromtHeight)*progress);
					handler.sendMessage(handler.obtainMessage(CHANGE_VIDEO_SIZE_FLAG, currentWidth, currentHeight));
					try {
						Thread.sleep(15);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		animationThread.start();
	}
	
	/**
	 * Created without a looper argument, so it is bound to the thread that builds the view, and
	 * the layout changes requested by the animation thread run there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == CHANGE_VIDEO_SIZE_FLAG){
				changeVideoSize(msg.arg1, msg.arg2);
			}
		}
	};
	
	@Override
	public void setVideoPath(String path){
		// The thumbnail is kept in previewDrawable so that reset can restore it after start has
		// removed it.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, 1);
        BitmapDrawable background = new BitmapDrawable(bitmap);
        this.setBackgroundDrawable(background);
        previewDrawable = background;
		super.setVideoPath(path);
	}
	
	@Override
	public void start() {
		// On the listed devices playback never starts, and the thumbnail stays as the background.
		if(isNotSupportMediaSimultaneously()){
			return;
		}
		this.setBackgroundDrawable(null);
        super.start();
	}
}
