/*
 * Streams echo/reverb-processed PCM from the merger into an Android AudioTrack on a background
 * thread. setDataSource sets the format, buffer size and merger source, and must come before
 * prepare, which builds the track and starts the reading thread; start then lets that thread
 * write. The thread yields in a loop until isPlaying is true, so the stop paths set isPlaying true
 * before raising isStop and joining, letting a waiting thread exit. The reported time adds the
 * stored seek and move offsets to the track's playback head.
 */
package com.tortavio.songstudio.player.soxreverbdebug.realtimeecho;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.merger.MergeMusicInfo;
import com.tortavio.songstudio.merger.SOXDebugReverbRealTimeEchoMerger;

public class SoxReverbDebugRealTimeEchoPlayer {
    public static final String TAG="SongStudioConsumer";
    
    
    public SoxReverbDebugRealTimeEchoPlayer() {
        // The merger comes from the app-wide Songstudio instance, so every player built here
        // drives that same merger object.
        merger = Songstudio.getInstance().getSoxAudioEffectDebugMerger();
        
    } 

    
    private OnCompletionListener onCompletionListener;

    interface OnPreparedListener {
        void onPrepared(SoxReverbDebugRealTimeEchoPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(SoxReverbDebugRealTimeEchoPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(SoxReverbDebugRealTimeEchoPlayer mp, int percent);
    }

    private int sampleRateInHz = -1;;
    private int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT; 

    private int bufferSize;

    private boolean isPlaying = false;
    /**
     * volatile so the merge thread sees a stop request made on another thread; the thread checks
     * it once per read.
     */
    private volatile boolean isStop = false; 

    private Thread mergeThread;

    private int audioStreamType = -1;

    private SOXDebugReverbRealTimeEchoMerger merger;

    /**
     * Producer loop: reads a buffer of shorts from the merger and writes it to the track. It ends
     * when isStop is raised, or when the merger returns zero or a negative count other than -2.
     */
    class MergeThread implements Runnable {
        private short[] samples;

        @Override
        public void run() {
        	try{
        		int numShorts = 0;
                // The array length is bufferSize, the value from AudioTrack.getMinBufferSize
                // stored by setDataSource.
                samples = new short[bufferSize]; 
                while (!isStop) {
                    numShorts = merger.readSamples(samples);
                    // -2: no samples available yet, read again
                    if (numShorts == -2) {
                        continue;
                    }
                    if (numShorts > 0) {
                        if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                            // Holds the samples until playback is on, so after pause the thread
                            // yields here; the stop paths set isPlaying true to release it.
                            while (true) {
                                boolean _isPlaying;
                                synchronized (SoxReverbDebugRealTimeEchoPlayer.class) {
                                    _isPlaying = isPlaying;
                                }
                                if (_isPlaying) {
                                	audioTrack.write(samples, 0, numShorts);
                                    break;
                                }
                                Thread.yield();
                            }
                        }
                    } else {
                        break;
                    }
                }
                
                // Only a natural end of data reaches the listener, because a stop request skips
                // it. The listener must have been set, or this call throws.
                if (!isStop) {
                    onCompletionListener.onCompletion(SoxReverbDebugRealTimeEchoPlayer.this);
                }
                Log.i("problem", "before merger.stopReadSamples()...");
                merger.stopReadSamples();
                Log.i("problem", "after merger.stopReadSamples()...");
                
                // Clears the seek offset so the next run's reported time starts from the head
                // position alone.
                actualOffsetTimeMills=0;
                
        	}catch(Error e){
        		e.printStackTrace();
        	}
           
            samples = null;
        }

    };

    private void startMerge() {
        mergeThread = new Thread(new MergeThread(), "mergeThread");
        mergeThread.start();
    }

    /**
     * Order matters: stopping the track and forcing isPlaying true unblock the thread before join,
     * and release comes only once the thread can no longer write. Unlike stop, it keeps the
     * references.
     */
    private void stopMergeThread() {
        isPlaying = true;
        if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.stop();
        }
        isStop = true;
        try {
            if (mergeThread != null) {
                mergeThread.join();
                mergeThread = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.release();
        }
    }

    public int getCurrentPlayFrame() {
        return audioTrack.getPlaybackHeadPosition();
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void mergeMusic() {
        stop();
        merger.mergeMusic();
    }

    public void moveAudioTrack(float percent) {
        // The argument is truncated and kept as milliseconds that getCurrentTimeMills adds to the
        // time.
        audioMoveTimeMills=(int)(percent);
        merger.moveAudioTrack(percent);
    }
    
    int audioMoveTimeMills ; 
    
    int actualOffsetTimeMills=0; 

    public void seekToPosition(float positionPercent) {

        // The old thread and track are torn down first, then a new track is made. isStop is
        // cleared before startMerge, or the new thread would exit at once. Example: 0.25 of a
        // 200000 ms duration seeks to 50000 ms, and the position the merger returns becomes the
        // time offset.
        stopMergeThread();
        initAudioTrack();
        
        int actualTime = (int) (positionPercent*duration);
        
        actualOffsetTimeMills=merger.seekTo(actualTime); 
        
        isStop = false;
        startMerge();
        start();
    }
    
    

    public void pause() {
        if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.pause();
            isPlaying = false;
        }
    }


    /**
     * Needs setDataSource first for the sample rate and buffer size. The thread starts here but
     * writes nothing until start.
     */
    public void prepare() {

        isPlaying = false; 
        isStop = false;

        initAudioTrack();

        startMerge();

    }

    private void initAudioTrack() {
        audioTrack = new AudioTrack(audioStreamType, sampleRateInHz, channelConfig, audioFormat, bufferSize,
                AudioTrack.MODE_STREAM);
    }

    /**
     * Only drops references; it neither stops the thread nor releases the track.
     */
    public void destroy() {
        mergeThread = null;
        audioTrack = null;
    }

    public void release() { 
        stopMergeThread();
        destroy();
        merger.destory();
    }

    private AudioTrack audioTrack;


    public void setAudioEffect(AudioEffect audioEffect) {
    	merger.setAudioEffect(audioEffect);
    }
    
    public int getCurrentTimeMills(){
    	int currentTime=0;
    	try {
    		if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
    			// Converts frames to ms through a long so frames*1000 cannot overflow an int. For
    			// example, 88200 frames at 44100 Hz give 2000 ms, and the seek and move offsets
    			// are then added. Any failure leaves 0.
    			currentTime=  (int) (((long)audioTrack.getPlaybackHeadPosition())*1000/sampleRateInHz);
    			currentTime=currentTime+actualOffsetTimeMills + this.audioMoveTimeMills;
            }
         } catch (Throwable e) {
            
         }
    	
    	
    	
    	
        return currentTime ;
    }
    private int duration=0;
    
    public int getDuration(){
    	return duration ; 
    }

    public void setAudioStreamType(int streamtype) {
        audioStreamType = streamtype;
    }

    public boolean setDataSource(MergeMusicInfo info, int sampleRateInHz, int channelCount,int playPosition) {
    	this.sampleRateInHz = sampleRateInHz;

        this.channelConfig = (channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO
                : AudioFormat.CHANNEL_OUT_STEREO);
        // The buffer size follows the chosen rate, the channel mask and the 16-bit encoding.
        this.bufferSize = AudioTrack.getMinBufferSize(this.sampleRateInHz, this.channelConfig, audioFormat);
   
        
        
        // A negative status from the merger rejects the source; otherwise duration is taken from
        // the merger's total length.
        int mergeStatus = merger.init(info, bufferSize, playPosition);

        if (mergeStatus < 0) {
            return false;
        }
        
        duration = merger.getTotalTimeMills();

        return true;
    }


    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void start() {
        if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.play();
            isPlaying = true;
        }
    }

    public void stop() {
        // Runs once per play cycle: afterwards isStop stays true and the track reference is null,
        // so a repeat call does nothing. It keeps the same order as stopMergeThread and ends with
        // destroy.
        if (!isStop && audioTrack != null ) {
            isPlaying = true;
        								 
            if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                audioTrack.stop();
            }
            isStop = true;

            try {
                if (mergeThread != null) {
                    mergeThread.join();
                    mergeThread = null;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            
            
            if (audioTrack != null && audioTrack.getState() !=  AudioTrack.STATE_UNINITIALIZED) {
                audioTrack.release();
            }
            
            destroy();
   
        }
    }


    /**
     * Passes through the merger's merge progress value.
     */
    public int getSOXDebugRealTimeEachoMergerRate() {
    	return merger.getMergeProgress();
    }
}
