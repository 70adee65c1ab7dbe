/*
 * Plays a live audio subscription through an AudioTrack using two threads that start() creates.
 * One thread calls the receiver's receiveData, and when that call returns it stops playback and
 * destroys the receiver. The other thread drains the packet consumer into the AudioTrack, waits
 * while the queue refills, and estimates the accompaniment position. The required order is
 * setDataSource (which subscribes, takes the stream's sample rate and channel count, and sets the
 * consumer threshold), then prepare to build the AudioTrack, then start. unSubscriber ends
 * receiving, and that in turn runs stop. isStop, accompanyPosition and lastUpdateTime are shared
 * between these threads and the caller.
 */
package com.tortavio.songstudio.live.receiver;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import com.tortavio.songstudio.util.LogFileUtils;

public class LiveSubscriberPlayer{

    LiveSubscriberPacketConsumer liveSubscriberPacketConsumer;

    private boolean isNeedPlay = true;

    /**
     * Static, so it is shared across instances. initAudioTrack overwrites it with
     * AudioTrack.getMinBufferSize, and this initial value only appears in the error log if that
     * call itself throws.
     */
    private static int minBufferSize = 4 * 4096;
    private int sampleRateInHz = 44100;
    private int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private boolean isPlaying = false;
    /**
     * Stays -1 until setAudioStreamType; the controller sets the music stream before any track is
     * built.
     */
    private int audioStreamType = -1;
    private AudioTrack audioTrack;
    Thread playerThread;
    Thread receiveRtmpThread;
    private OnCompletionListener onCompletionListener = null;
    private OnTimeoutListener onTimeoutListener = null;
    private OnStopListener onStopListener;
    private OnBufferingUpdateListener onBufferingUpdateListener = null;
    LiveReceiver liveRecevier;
    /**
     * Volatile because stop() writes it from the receive thread while PlayerThread polls it in its
     * loop.
     */
    private volatile boolean isStop = false;
    private int duration = 0;
    /**
     * 176 packets passed to the consumer; buffering waits until the queue holds 88.
     */
    private final static int PACKET_THRESHOLD = 88*2;

    /**
     * Estimated playback position in seconds, written by PlayerThread. lastUpdateTime stays -1
     * until the first write, which makes getAccompanyPosition return 0.
     */
    private float accompanyPosition = 0f;
    private long lastUpdateTime = -1;
    private float lastValidAccPos = 0f;


    interface OnPreparedListener {
        void onPrepared(LiveSubscriberPlayer mediaPlayer);
    }

    interface OnCompletionListener {
        void onCompletion(LiveSubscriberPlayer mediaPlayer);

    }
    interface OnStopListener {
        void onStop(LiveSubscriberPlayer mediaPlayer);
    }
    interface OnTimeoutListener{
        void onTimeout(LiveSubscriberPlayer mediaPlayer);
    }
    interface OnBufferingUpdateListener{
        void onBufferingUpdate(LiveSubscriberPlayer mediaPlayer,int percent);
        void onBufferingUseUp(LiveSubscriberPlayer mediaPlayer);
    }

    /**
     * Set when the receive thread starts; it is the time base for getReceiveDataRate.
     */
    long startReceiveTimeMills=0;
    private boolean isSubscribed=false;
    private int receiveDataRate;
    /**
     * Checked in subscribe after initReceiver returns, so an unSubscriber call made during
     * initialization makes subscribe destroy the receiver and fail.
     */
    private boolean unsubscrbe=false;
    private void closeAudioTrack(){
        if(audioTrack!=null && audioTrack.getState()!=AudioTrack.STATE_UNINITIALIZED) {
            try {
                audioTrack.stop();
                audioTrack.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
    private void initAudioTrack(){
        try {
            // Uses the rate and channel layout that subscribe took from the stream, so this must
            // run after setDataSource.
            minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            audioTrack=new AudioTrack(audioStreamType,sampleRateInHz,channelConfig,audioFormat,minBufferSize,AudioTrack.MODE_STREAM);
        }catch(Exception ex){
            StringBuffer msg = new StringBuffer();
            msg.append("LiveSubscriberPlayer initAudioTrack()");
            msg.append("  sampleRateInHz=").append(sampleRateInHz);
            msg.append("  minBufferSize=").append(minBufferSize);
            LogFileUtils.logRecord(msg.toString());
            throw new RuntimeException(ex);
        }
    }
    class PlayerThread implements Runnable{
        private short[] samples;

        @Override
        public void run(){
            Log.i("LiveReceiver","start a ReceivePlayerThread");
            try {
                // Each consume call fills up to 2048 shorts.
                samples = new short[1024*2];
                // A negative basePosition means nothing has been written yet, so the next write
                // sets the baseline instead of computing a position.
                float basePosition=-1;
                long basePlayhead=0;
                try {
                    while (!isStop) {
                        int readSize = liveSubscriberPacketConsumer.consume(samples);
                        // Buffering path: it notifies the listener, then polls every 50 ms until
                        // the queue holds 88 packets, 14 seconds pass, or stop is requested, and
                        // then reports 1. The buffering listener is called without a null check,
                        // so it must be set before start.
                        if (readSize ==-2){
                            onBufferingUpdateListener.onBufferingUseUp(LiveSubscriberPlayer.this);
                            long bufferingTimestamp=System.currentTimeMillis();
                            // wait until the queue has refilled to half the threshold, at most 14 seconds
                            while(!isStop && (System.currentTimeMillis()-bufferingTimestamp<14*1000)
                                    && liveSubscriberPacketConsumer.getQueueSize()<PACKET_THRESHOLD/2) {
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            onBufferingUpdateListener.onBufferingUpdate(LiveSubscriberPlayer.this,1);
                        }else if(readSize==-1){
                            break;
                        } else if(isNeedPlay){
                            if(audioTrack!=null && audioTrack.getState()!=AudioTrack.STATE_UNINITIALIZED) {
                                audioTrack.write(samples, 0, readSize);
                                //刚播放时丢弃的不计入
                                if (basePosition < 0) {
                                    // The baseline pairs the consumer's last position with the
                                    // current playhead frame.
                                    basePosition = liveSubscriberPacketConsumer.getLastConsumePosition();
                                    basePlayhead = audioTrack.getPlaybackHeadPosition();
                                    accompanyPosition = basePosition;
                                }else{
                                    long currentPlayFrame=audioTrack.getPlaybackHeadPosition();
                                    // Adds the frames played since the previous write, converted
                                    // to seconds, and subtracts 0.3. Example: base 10.0 with the
                                    // playhead 4410 frames ahead at 44100 Hz gives 10.0 + 0.1 -
                                    // 0.3 = 9.8. Both bases are then moved forward.
                                    accompanyPosition = basePosition + (currentPlayFrame - basePlayhead) / (float) sampleRateInHz- 0.3f;
                                    basePosition = liveSubscriberPacketConsumer.getLastConsumePosition();
                                    basePlayhead = currentPlayFrame;
                                }
                                // Lets getAccompanyPosition extrapolate by wall-clock time between
                                // writes.
                                lastUpdateTime = System.currentTimeMillis();
                            }
                        }else{
                            try {
                                Thread.sleep(25);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }finally{
                    // In a finally block, so the consumer is stopped even if the loop throws.
                    if(liveSubscriberPacketConsumer !=null){
                        liveSubscriberPacketConsumer.stop();
                    }
                }
                // A receiver timeout takes priority. Otherwise, leaving the loop without isStop
                // means consume returned -1 (completion), and a set isStop means stop() ran. None
                // of the three listeners is null-checked.
                if(liveRecevier.isReceiveTimeout()){
                    onTimeoutListener.onTimeout(LiveSubscriberPlayer.this);
                }else if(!isStop) {
                    onCompletionListener.onCompletion(LiveSubscriberPlayer.this);
                }else{
                    onStopListener.onStop(LiveSubscriberPlayer.this);
                }
                isSubscribed=false;
            }catch (Error e){
                e.printStackTrace();
            }
            samples=null;
        }
    };
    /**
     * Called from the receive thread once receiveData returns, and it returns at once if already
     * stopped or if no track exists. The track is stopped, then isStop is set and the join waits
     * for PlayerThread to leave its loop, so pause, flush and release happen only after the last
     * write.
     */
    private void stop(){
        if(isStop|| audioTrack==null){
            return;
        }
        if(audioTrack.getState()!=AudioTrack.STATE_UNINITIALIZED) {
            getReceiveDataRate();
            audioTrack.stop();
        }
        isStop=true;
        try {
            if(playerThread!=null)
            playerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(audioTrack!=null){
            if(audioTrack.getState()!=AudioTrack.STATE_UNINITIALIZED) {
                audioTrack.pause();
                audioTrack.flush();
            }
            audioTrack.setPlaybackPositionUpdateListener(null);
        }
        closeAudioTrack();
        // Nulls the thread and track, so later pause, start and getCurrentTimeMills calls find no
        // track.
        destroy();
    }
    /**
     * The end of receiveData drives the whole shutdown: playback is stopped first, then the
     * receiver is destroyed.
     */
    class ReceiveRtmpThread implements Runnable{
        @Override
        public void run() {
            Log.i("LiveReceiver","start a ReceiveRtmpThread");
            startReceiveTimeMills=System.currentTimeMillis();
            liveRecevier.receiveData();
            Log.i("LiveReceiver","ready to liveRecevier.destroyReceiver");
            LiveSubscriberPlayer.this.stop();
            liveRecevier.destroyReceiver();
        }
    }
    public void destroy(){
        playerThread=null;
        audioTrack=null;
    }

    /**
     * Extrapolates from the last write by wall time: 9.8 plus 200 ms gives 10.0. A result that is
     * less than 1 s behind the last returned value is ignored (last 10.0, new 9.7 returns 10.0),
     * but a drop of 1 s or more is accepted (new 8.5 returns 8.5).
     */
    public float getAccompanyPosition(){
        if(lastUpdateTime>0) {
            float result=accompanyPosition + (System.currentTimeMillis() - lastUpdateTime) / 1000f;
            // ignore small backward jumps, accept forward moves and large jumps
            if(result-lastValidAccPos>=0){
                lastValidAccPos=result;
            }else if(Math.abs(result-lastValidAccPos)>=1){
                lastValidAccPos=result;
            }
            return lastValidAccPos;
        }else{
            return 0;
        }
    }

    public int getCurrentPlayFrame(){
        // No null check, so this throws once destroy has run or before prepare; the controller
        // catches it.
        return audioTrack.getPlaybackHeadPosition();
    }
    public int getCurrentTimeMills(){
        int result=0;
        if(audioTrack!=null&&audioTrack.getState()!=AudioTrack.STATE_UNINITIALIZED) {
            long discardFrames=liveSubscriberPacketConsumer!=null?liveSubscriberPacketConsumer.getDiscardSampleSize():0;
            // Adds frames the consumer discarded to the played frames and converts to ms: (88200 +
            // 4410) * 1000 / 44100 = 2100. The long arithmetic keeps the product from overflowing
            // an int.
            result =(int)((audioTrack.getPlaybackHeadPosition()+discardFrames)* 1000L / sampleRateInHz);
        }
        return result;
    }
    public int getDuration(){
        // duration is held in seconds.
        return duration*1000;
    }
    public int getReceiveDataRate(){
        if(liveRecevier!=null){
            // Divides the received size times 8 by the whole seconds since receiving began: 250000
            // over 5 s gives 400000. Under 1 s the previous value (initially 0) is kept.
            int t=(int)((System.currentTimeMillis()-startReceiveTimeMills)/1000);
            if(t>0){
                receiveDataRate=(int)(liveRecevier.getReceiveDataSize()*8/t);
            }
        }
        return receiveDataRate;
    }

    public String getRoomState(){
        if(liveRecevier!=null){
            return liveRecevier.getRoomState();
        }else
            return null;
    }
    public boolean hasSeiData(){
        if(liveRecevier!=null){
            return liveRecevier.hasSeiData();
        }else
            return false;
    }
    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isSubscribing(){
        return isSubscribed;
    }
    public void pause(){
        // Pauses only the AudioTrack; isStop and both threads are left running.
        if(audioTrack!=null&&audioTrack.getState()!=AudioTrack.STATE_UNINITIALIZED){
            audioTrack.pause();
        }
    }
    public void prepare() {
        // Clears isStop and builds the track from the parameters subscribe stored.
        isStop=false;
        initAudioTrack();
    }

    public void reduceVolume(){
        isNeedPlay=false;
    }

    public void resetVolume(){
        isNeedPlay=true;
    }

    public void setAudioStreamType(int streamType){
        audioStreamType=streamType;
    }

    public boolean setDataSource(String path) {
        isStop=false;
        // Set before subscribe, so isSubscribing reports true while the receiver initializes.
        isSubscribed=true;
        liveSubscriberPacketConsumer =new LiveSubscriberPacketConsumer();
        if(!subscribe(path)){
            isSubscribed=false;
            return false;
        }
        liveSubscriberPacketConsumer.init(PACKET_THRESHOLD);
        return true;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener){
        this.onBufferingUpdateListener=listener;
    }



    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }
    public void setOnStopListener(OnStopListener listener){
        this.onStopListener=listener;
    }
    public void setOnTimeoutListener(OnTimeoutListener onTimeoutListener){
        this.onTimeoutListener=onTimeoutListener;
    }
    public void start() {
        // Without an initialized track nothing starts and no error is raised.
        if (audioTrack!=null&&audioTrack.getState()!=AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.play();
            playerThread=new Thread(new PlayerThread(),"LiveSubscriberPlayerThread");
            playerThread.start();
            receiveRtmpThread=new Thread(new ReceiveRtmpThread(),"ReceiveRtmpThread");
            receiveRtmpThread.start();
        }
    }

    public boolean subscribe( String path){
        liveRecevier=new LiveReceiver();
        // initReceiver fills this array: index 0 becomes the sample rate, and index 1 equal to 1
        // selects mono, while any other value selects stereo.
        final int[] audioParam={0,0,0};
        // A negative result destroys the half-built receiver and fails the subscription.
        if(liveRecevier.initReceiver(path,audioParam)<0){
            liveRecevier.destroyReceiver();
            return false;
        }
        if(unsubscrbe){
            liveRecevier.destroyReceiver();
            return false;
        }
        sampleRateInHz=audioParam[0];
        channelConfig=audioParam[1]==1?AudioFormat.CHANNEL_OUT_MONO:AudioFormat.CHANNEL_OUT_STEREO;
        return true;
    }

    /**
     * Asks the receiver to stop and then joins the receive thread. Because that thread runs stop()
     * before it exits, this returns only after playback has been torn down. It does nothing if no
     * receiver was ever created.
     */
    public void unSubscriber(){
        Log.i("problem","begin stop receive...");

        if(liveRecevier!=null) {
            unsubscrbe=true;
            liveRecevier.stopReceiveData();
            try {
                if(receiveRtmpThread!=null&&receiveRtmpThread.isAlive())
                receiveRtmpThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.i("problem","end stop receive...");
    }


}
