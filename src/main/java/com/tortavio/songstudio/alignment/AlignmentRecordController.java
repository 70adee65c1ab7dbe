/*
 * Records from the microphone while the alignment clip plays and computes a timing offset between
 * the two signals. initMetaData creates a mono 16-bit AudioRecord at 44100 Hz and loads the clip
 * into three static arrays: the mono clip for analysis, a stereo copy, and half a second of stereo
 * silence, the last two written by AlignmentPlayer. startRecord launches a thread that reads the
 * microphone into a ring buffer holding the newest 1.5 s. When stopRecord clears the flag, that
 * thread puts the buffer in time order, keeps the top byte of both signals and passes them to
 * Songstudio.calAlignOffset, storing the result in moveTimeMills. stopRecord waits for the thread
 * and releases the recorder.
 */
package com.tortavio.songstudio.alignment;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import com.tortavio.songstudio.Songstudio;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AlignmentRecordController {


	public static String TAG = "RecordController";
	/**
	 * Created lazily without locking; only the first Context passed decides which application
	 * context is kept.
	 */
	private static AlignmentRecordController instance = null;
	private  Context mContext;
	private AudioRecord audioRecord;
	private int audioSource = MediaRecorder.AudioSource.MIC;
	// 设置音频采样率，播放时设置采样率需要根据现实的值设置
	
	public static int SAMPLE_RATE_IN_HZ = 44100;
	/**
	 * Set to 66150 by initAlignmentParameter, which is 1.5 s of mono samples and the length of the
	 * ring buffer.
	 */
	public static int audioForAlignmentSampleCountLength = 0;
	// 设置音频的录制的声道
	private static int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	// 设置音频数据编码、解码精度
	private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	// 录音最小缓冲大小
	private int bufferSizeInBytes = 0;
	private int bufferSizeInShorts = 0;
	private Thread recordThread;
	/**
	 * 对齐音频分析长度
	 */
	public static float ALIGN_LEN_IN_SEC = 0.5f;
	/**
	 * 对齐时录音回放的音频
	 */
	public static short[] accompanyForAlignmentData; 
	
	public static int accompanyDataForPlayLength = 0;
	/**
	 * 对齐时的麦克风录音
	 */
	private short[] audioForAlignmentData;
	/**
	 * 对齐时放在歌曲前面的一段0
	 */
	public static short[] emptyOffsetData;
	public static int emptyOffsetForPlaySampleCount = 0;
	/**
	 * 对齐时用于播放的歌曲数据
	 */
	public static short[] accompanyForPlayData;
	public static int alignSampleCount = 0;
	/**
	 * 对应的毫秒数
	 */
	public static int audioSampleTimeMills = 0;
	/**
	 * 是否还正在录制
	 */
	private boolean isRecord = false;
	/**
	 * 录制的时间
	 */
	public float recordMillis = 0f;
	public static int recordlevel=0;
	public static  int curlevel=0;
	public static  boolean isSingle=true;
	/**
	 * Written by the record thread after the loop ends. stopRecord() joins that thread, so the
	 * value is current once stopRecord() returns.
	 */
	private int moveTimeMills = 0;

	AlignmentPlayer player;

	private AlignmentRecordController(Context context) {
		mContext = context.getApplicationContext();
	}
	
	public static AlignmentRecordController getInstance(Context context) {
		if (instance == null) {
			instance = new AlignmentRecordController(context);
		}
		return instance;
	}
	
	public int getMoveTimeMills() {
		return moveTimeMills;
	}

	public static long startRecordingTimeMillis;
	/**
	 * Combines a big-endian pair, e.g. {0x12, 0x34} gives 0x1234; the mask stops the low byte from
	 * sign-extending.
	 */
	private short byteArrayToShort(byte[] b) {  
	   return (short) ((b[0] << 8) + (b[1] & 0xff));  
	 }  
	
	/**
	 * Reads the bytes as little-endian 16-bit samples by swapping each pair before
	 * byteArrayToShort. An odd trailing byte is dropped, and on an exception whatever has been
	 * filled is returned.
	 */
	protected short[] convertToShortArrayFromByteArray(byte[] bytes,int len)
	{
		short[] ret = null;
		try{
			ret = new short[len / 2];
			for (int i = 0; i < len / 2; i++) {
				byte[] buf = new byte[2];
				buf[1] = bytes[2 * i];
				buf[0] = bytes[2 * i + 1];
				ret[i] = byteArrayToShort(buf);
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return ret;
	}
	/**
	 * Returns exactly len samples: the asset's samples followed by zeros. A shorter asset is
	 * zero-padded, and an asset with more than len samples makes arraycopy throw.
	 */
	public short[] getWavData(String resName,int len) throws IOException
	{

		// new 一个长度为len的short[]数组
		short[] data = new short[len];
		for (int i = 0; i < len; i++) {
			data[i] = 0;
		}
        InputStream in = mContext.getResources().getAssets().open(resName);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        BufferedInputStream bis = new BufferedInputStream(in);
        //跳过44byte的头，wav头占的字节
        bis.skip(44);
        byte[] buf = new byte[1024];
        int len1;
        while ((len1 = bis.read(buf)) != -1) {
            os.write(buf, 0, len1);
        }
        bis.close();
        byte[] byts = os.toByteArray();
    	short[] pcmdata = convertToShortArrayFromByteArray(byts, byts.length);
        System.arraycopy(pcmdata, 0, data, 0, pcmdata.length);
        return data;
	}
	
	
	private void initAlignmentParameter()
	{
		// 1000 * (0.5 + 1) = 1500 ms, the time span the ring buffer holds.
		audioSampleTimeMills = (int)(1000*(ALIGN_LEN_IN_SEC + 1f));
		// 22050 + 44100 = 66150 samples, which is 1.5 s of mono input.
		audioForAlignmentSampleCountLength = (int)(SAMPLE_RATE_IN_HZ * ALIGN_LEN_IN_SEC) + SAMPLE_RATE_IN_HZ;
		audioForAlignmentData = new short[audioForAlignmentSampleCountLength];
		
		//对齐音乐片段的采样数
		int sampleCount = (int)(SAMPLE_RATE_IN_HZ * ALIGN_LEN_IN_SEC);
		
		//准备加载对齐的音乐片段
		try {
			// Loads 22050 samples, 0.5 s, of the clip from the app's assets.
			accompanyForAlignmentData = getWavData("align_44100.wav", sampleCount);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Each mono sample goes to both the left and right slots, giving 44100 interleaved shorts:
		// 22050 stereo frames, or 500 ms.
		accompanyForPlayData = new short[sampleCount*2];
		for(int i = 0; i < sampleCount; i ++) {
			accompanyForPlayData[2*i] = accompanyForAlignmentData[i];
			accompanyForPlayData[2*i + 1] = accompanyForAlignmentData[i];
		}
		
		//准备空offset的数据
		emptyOffsetData = new short[SAMPLE_RATE_IN_HZ];
		
		
	}
	/**
	 * Must run before startRecord(), since it creates the recorder and reloads the clip.
	 * stopRecord() releases the recorder and sets it to null, so this is needed again before every
	 * recording. The player is only stored here.
	 */
	public void initMetaData(AlignmentPlayer player) {
		this.player = player;
		if(audioRecord != null) {
			// Releasing an earlier recorder lets this be called again without stopRecord() in
			// between.
			audioRecord.release();
		}
		try {
			
			// 获得缓冲区字节大小
			bufferSizeInBytes = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
					channelConfig, audioFormat);
			audioRecord = new AudioRecord(audioSource, SAMPLE_RATE_IN_HZ,
					channelConfig, audioFormat, bufferSizeInBytes);
			// Each 16-bit mono sample takes two bytes.
			bufferSizeInShorts = bufferSizeInBytes / 2 ;
			
			
		} catch (Exception ex) {
            ex.printStackTrace();
		}
		
		
		this.initAlignmentParameter();
	}
	

	/**
	 * 翻转src中[start, end]区间的数据
	 */
	public void reverse(short[] src,int start, int end)
	{
		// Swaps the inclusive ends toward the middle, e.g. start 0 and end 3 swaps 0 with 3, then
		// 1 with 2.
		if (start >= end)
			return;
		for (int i = start; i <= (start+end)/2; i++)
		{
			short temp = src[i];
			src[i] = src[start + end - i];
			src[start + end - i] = temp;
		}
		return;
	}

	/**
	 * Rotates left by p in place with three reversals, so index p moves to the front: [a,b,c,d,e]
	 * with p = 2 becomes [c,d,e,a,b]. p must be in 0..length-1, and 0 leaves the array unchanged.
	 */
	public void rotateData(short[] shifts,int p) {
		if(p == 0)
			return;
		if(p == shifts.length-1)
		{
			short last = shifts[shifts.length-1];
			for (int i = shifts.length-1; i >=1; i--)
			{
				shifts[i] = shifts[i-1];
			}
			shifts[0] = last;
			return;
		}
		this.reverse(shifts, 0,shifts.length-1);
		this.reverse(shifts, 0,shifts.length-p-1);
		this.reverse(shifts, shifts.length-p,shifts.length-1);
		return;
		
	}
	class RecordThread  implements  Runnable
	{
		private Handler handler;
		public RecordThread(Handler paramHandler)
		{
			this.handler=paramHandler;
		}
		@Override
		public void run() {
			Log.i("problem", "RecordThread start :");
			// Sized at twice the buffer, but each read fills at most bufferSizeInShorts.
			short[] audiodata = new short[bufferSizeInShorts*2 ];
			short[] singleChannelData = new short[bufferSizeInShorts];
			long recordSampleCount = 0;
			try {
				int readSize = 0;
				int recordDataIndex = 0;
				while (isRecord == true) {
					readSize = audioRecord.read(audiodata, 0,
							bufferSizeInShorts);

					//提取一个声道的数据
					// The recorder is mono, so every sample is kept. A negative error code from
					// read() is skipped below.
					for(int i = 0; i < readSize; i ++ ){
						singleChannelData[i] = audiodata[i];
					}
					
					Log.i("problem", "while loop " + bufferSizeInShorts);
					if (readSize > 0) {
						recordSampleCount += readSize;
						// 环形写入对齐用的录音缓冲
						for (int i = 0; i < readSize; i++) {
							// The sample is doubled and then cast, which keeps the low 16 bits, so
							// values beyond ±16383 wrap around. The index wraps at 66150, so the
							// buffer keeps only the newest 1.5 s. After a wrap, the index points
							// at the oldest sample, which is the point the later rotation uses.
							audioForAlignmentData[recordDataIndex++] = (short)(2*singleChannelData[i]);
							recordDataIndex = recordDataIndex % audioForAlignmentSampleCountLength;
						}
					}
					
				}
				Log.i("problem", "while loop end");
				
				// Total recorded length in ms, e.g. 132300 samples / 44100 * 1000 = 3000 ms.
				recordMillis =(float)recordSampleCount / (float)SAMPLE_RATE_IN_HZ * 1000f;
				//rotate 
				rotateData(audioForAlignmentData, recordDataIndex);	
						
						
				// Runs after the rotation has put the buffer in time order. Applying >>> 8 to the
				// sign-extended int and casting back keeps the top byte with its sign, e.g. 0x1234
				// becomes 0x12 and -256 becomes -1. The clip is changed in place, so it must be
				// reloaded through initMetaData before another run.
				for(int i = 0; i < accompanyForAlignmentData.length; i ++) {
					accompanyForAlignmentData[i] = (short) (accompanyForAlignmentData[i] >>> 8);
				}
						
				for(int i = 0; i < audioForAlignmentData.length; i ++) {
					audioForAlignmentData[i] = (short) (audioForAlignmentData[i] >>> 8);
				}
						
						//计算偏移
				int result = Songstudio.getInstance().calAlignOffset(
				accompanyForAlignmentData,//原始歌曲数据
				audioForAlignmentData,//录制的音频数据
				SAMPLE_RATE_IN_HZ,
				(int)recordMillis - audioSampleTimeMills, 500);
				// The fourth argument passed above is where the 1.5 s window starts in the
				// recording, e.g. 3000 - 1500 = 1500 ms for a 3 s take. A take shorter than 1.5 s
				// passes a negative value.
				moveTimeMills = result;
							
				Log.i("problem","++moveTimeMills:"+moveTimeMills);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Throws when initMetaData has not produced a usable recorder, for example after stopRecord().
	 * Otherwise recording starts before the thread, so the first read finds the recorder running.
	 */
	public void startRecord(Handler handler) throws Exception {
		isRecord = true;
		if (audioRecord == null
				|| audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			throw new Exception("启动录音失败");
		} 
		audioRecord.startRecording();
		recordThread = new Thread(new RecordThread(handler),"RecordThread");
		recordThread.start();
	}
	public void stopRecord() {
		try{
			if (audioRecord != null) {
				// Clearing the flag ends the read loop after its current read. The join then waits
				// for the offset computation, so the recorder is released only once the thread is
				// done with it.
				isRecord = false;
				
				try {
					if(recordThread != null) {
						recordThread.join();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				audioRecord.release();
				audioRecord = null;
				
			}
		}catch(Exception ex)
		{
		ex.printStackTrace();	
		}
	}		

}
