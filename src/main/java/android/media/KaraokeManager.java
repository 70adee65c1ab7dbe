/*
 * A client-side facade over a Binder system service registered as "karaoke" that forwards each
 * call to it. The calls cover opening and closing the karaoke device, reading its state, and
 * getting or setting the mode, effect, ear feedback volume, user-mode equalizer, effect, echo and
 * reverberation levels, and music pitch. All instances share one lazily looked-up static service
 * proxy. Every setter forwards its argument unchanged and returns KARAOKE_RESULT_OK whatever
 * happens remotely. Every getter starts from a default value and returns that default if the
 * remote call throws RemoteException. A few queries are answered locally with constants and never
 * reach the service.
 */
package android.media;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class KaraokeManager {

    /**
     * Tag used for every debug and error log line written by this class.
     */
    private static String TAG = "KaraokeManager";

    private final Context mContext;
    /**
     * One local Binder per manager instance, sent to the service only by openKaraokeDevice as a
     * token for this client.
     */
    private final IBinder mICallBack = new Binder();
    /**
     * Values expected from getKaraokeState; CLOSE is also what that method returns when the remote
     * call fails.
     */
    public static final int KARAOKE_STATE_CLOSE = 0;
    public static final int KARAOKE_STATE_OPEN = 1;
    /**
     * Return codes for the int-returning setters and openKaraokeDevice.
     */
    public static final int KARAOKE_RESULT_OK = 0;
    public static final int KARAOKE_RESULT_ERROR = -1;
    /**
     * The twenty effect values are distinct single bits, from 0x1 up to 0x80000, so they can be
     * ORed into a mask; for example EFFECT_CAT | EFFECT_ROCK is 0x44. Whether setKaraokeEffect
     * accepts a combined mask is decided by the service.
     */
    public static final int EFFECT_ORIGINAL = 0x00000001;
    public static final int EFFECT_GRAMOPHONE = 0x00000002;
    public static final int EFFECT_CAT = 0x00000004;
    public static final int EFFECT_DOG = 0x00000008;
    public static final int EFFECT_BABY = 0x00000010;
    public static final int EFFECT_RNB = 0x00000020;
    public static final int EFFECT_ROCK = 0x00000040;
    public static final int EFFECT_POPULAR = 0x00000080;
    public static final int EFFECT_DANCE = 0x00000100;
    public static final int EFFECT_NEW_CENT = 0x00000200;
    public static final int EFFECT_LIVE_ORIGINAL = 0x00000400;
    public static final int EFFECT_LIVE_MAGIC = 0x00000800;
    public static final int EFFECT_LIVE_SIGNER = 0x00001000;
    public static final int EFFECT_LIVE_PROFFESSION = 0x00002000;
    public static final int EFFECT_LIVE_GOD = 0x00004000;
    public static final int EFFECT_LIVE_THEATER = 0x00008000;
    public static final int EFFECT_LIVE_CONCERT = 0x00010000;
    public static final int EFFECT_LIVE_KTV = 0x00020000;
    public static final int EFFECT_LIVE_VALLEY = 0x00040000;
    public static final int EFFECT_LIVE_STUDIO = 0x00080000;

    /**
     * The EAR_FB_ values 1, 2 and 4 are separate bits, so dry sound plus music is 5. The RECORD
     * constants use another numbering, and KARAOKE_DRY_SOUND_RECORD shares the value 1 with
     * EAR_FB_DRY_SOUND, so a value from one group can't be told apart from the other group.
     */
    public static final int EAR_FB_DRY_SOUND = 1;
    public static final int KARAOKE_DRY_SOUND_RECORD = 1;
    public static final int EAR_FB_WET_SOUND = 2;
    public static final int KARAOKE_WET_SOUND_RECORD = 20;
    public static final int EAR_FB_MUSIC = 4;

    /**
     * Static proxy cache shared by every KaraokeManager in the process and filled on the first
     * successful lookup. No lock guards it, so threads racing the first call may each do the
     * lookup, and the field keeps whichever proxy was assigned last.
     */
    private static IKaraokeService mService;
    private static IKaraokeService getKaraokeService(){
        Log.d(TAG,"in getKaraokeService");
        // After a non-null proxy is cached, ServiceManager is not queried again, even if the
        // remote process later dies.
        if (mService != null) {
            return mService;
        }
        // If no service is registered under "karaoke", getService yields null and the generated
        // asInterface returns null. mService then stays null and the next call retries the lookup.
        IBinder b = ServiceManager.getService("karaoke");
        mService = IKaraokeService.Stub.asInterface(b);
        return mService;
    }

    /**
     * @hide
    */
    public KaraokeManager(Context context) {
        Log.d(TAG,"in KaraokeManager");
        mContext = context;
    }

    /**
     * @hide
    */
    public int openKaraokeDevice() {
        Log.d(TAG,"in openKaraokeDevice");
        IKaraokeService service = getKaraokeService();
        // When no service is found, the remote call is skipped. OK is returned in that case, after
        // a RemoteException, and on success alike.
        if(service != null){
            try {
                // Sends this instance's Binder token so the service can associate the open request
                // with this manager.
                service.openKaraokeDevice(mICallBack);
            } catch (RemoteException e) {
                Log.e(TAG, "Dead object in openKaraokeDevice", e);
            }
        }
        return KARAOKE_RESULT_OK;
    }

    /**
     * @hide
    */
    public void closeKaraokeDevice() {
        Log.d(TAG,"in closeKaraokeDevice");
        IKaraokeService service = getKaraokeService();
        try {
            // A RemoteException is logged and swallowed, so the caller gets no indication of
            // whether the device closed.
            service.closeKaraokeDevice();
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in openKaraokeDevice", e);
        }
    }

    /**
     * @hide
    */
    public boolean  isLenovoKSeries() {
        // Answered locally as false without contacting the service.
        Log.d(TAG,"in isLenovoKSeries");
        return false;
    }

    /**
     * @hide
    */
    public boolean  isDeviceSupportKaraoke() {
        // Always false, decided here without asking the service, so callers relying on it will
        // treat the device as unsupported.
        Log.d(TAG,"in isDeviceSupportKaraoke");
        return false;
    }

    /**
     * @hide
    */
    public int getKaraokeState() {
        Log.d(TAG,"in getKaraokeState");
        // Fallback returned if the remote call throws: the device is reported as closed.
        int state = KARAOKE_STATE_CLOSE;
        IKaraokeService service = getKaraokeService();
        try {
            state = service.getKaraokeState();
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in openKaraokeDevice", e);
        }
        return state;
    }

    /**
     * @hide
    */
    public int setEarFeedbackVolume(int volume) {
        Log.d(TAG,"in setEarFeedbackVolume");
        IKaraokeService service = getKaraokeService();
        try {
            // The volume is passed through unchanged; this side checks no range, so any limits are
            // enforced by the service.
            service.setEarFeedbackVolume(volume);
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in setEarFeedbackVolume", e);
        }
        return KARAOKE_RESULT_OK;
    }

    /**
     * @hide
    */
    int getEarFeedbackVolume(){
        Log.d(TAG,"in getEarFeedbackVolume");
        // Fallback 0 is returned on failure. This method has package visibility, so only code in
        // android.media can call it.
        int volume = 0;
        IKaraokeService service = getKaraokeService();
        try {
            volume = service.getEarFeedbackVolume();
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in setEarFeedbackVolume", e);
        }
        return volume;
    }

    /**
     * @hide
    */
    public int getKaraokeMode() {
        Log.d(TAG,"in getKaraokeMode");
        // default mode when the service cannot be reached
        int mode = 2;
        IKaraokeService service = getKaraokeService();
        try {
            // On success the service's value replaces the default 2, which matches none of the
            // constants defined in this class.
            mode = service.getKaraokeMode();
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in getKaraokeMode", e);
        }
        return mode;
    }

    /**
     * @hide
    */
    public int setKaraokeMode(int mode) {
        Log.d(TAG,"in setKaraokeMode");
        IKaraokeService service = getKaraokeService();
        try {
            service.setKaraokeMode(mode);
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in openKaraokeDevice", e);
        }
        return KARAOKE_RESULT_OK;
    }

    /**
     * @hide
    */
    public int setKaraokeEffect(int effect) {
        Log.d(TAG,"in setKaraokeEffect");
        IKaraokeService service = getKaraokeService();
        try {
            service.setKaraokeEffect(effect);
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in setKaraokeEffect", e);
        }
        return KARAOKE_RESULT_OK;
    }

    /**
     * @hide
    */
    public int getKaraokeEffect(){
        Log.d(TAG,"in getKaraokeEffect");
        // Fallback is EFFECT_LIVE_ORIGINAL (0x400), not EFFECT_ORIGINAL (0x1), so a failed read
        // reports the live original effect.
        int effect = EFFECT_LIVE_ORIGINAL;
        IKaraokeService service = getKaraokeService();
        try {
            effect = service.getKaraokeEffect();
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in getKaraokeEffect", e);
        }
        return effect;
    }

    /**
     * @hide
    */
    public int getUserModeEqualLevel(){
        Log.d(TAG,"in getUserModeEqualLevel");
        // Fallback 0 on failure, which a caller cannot tell apart from a real level of 0 returned
        // by the service.
        int value = 0;
        IKaraokeService service = getKaraokeService();
        try {
            value = service.getUserModeEqualLevel();
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in getUserModeEqualLevel", e);
        }
        return value;
    }

    /**
     * @hide
    */
    public int setUserModeEqualLevel(int value) {
        Log.d(TAG,"in setUserModeEqualLevel");
        IKaraokeService service = getKaraokeService();
        try {
            // Forwards the level as given; the returned OK only means the call was attempted, not
            // that the value was accepted.
            service.setUserModeEqualLevel(value);
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in setUserModeEqualLevel", e);
        }
        return KARAOKE_RESULT_OK;
    }

    /**
     * @hide
    */
    public int getUserModeEffectLevel(){
        Log.d(TAG,"in getUserModeEffectLevel");
        // Same pattern as the equalizer getter: 0 on failure, otherwise the service's value.
        int value = 0;
        IKaraokeService service = getKaraokeService();
        try {
            value = service.getUserModeEffectLevel();
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in getUserModeEffectLevel", e);
        }
        return value;
    }

    /**
     * @hide
    */
    public int setUserModeEffectLevel(int value) {
        Log.d(TAG,"in setUserModeEffectLevel");
        IKaraokeService service = getKaraokeService();
        try {
            service.setUserModeEffectLevel(value);
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in setUserModeEffectLevel", e);
        }
        return KARAOKE_RESULT_OK;
    }

    /**
     * @hide
    */
    int isSupportedAudioEffect(int effect){
        Log.d(TAG,"in isSupportedAudioEffect");
        IKaraokeService service = getKaraokeService();
        try {
            service.isSupportedAudioEffect(effect);
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in isSupportedAudioEffect", e);
        }
        return 0;
    }

    /**
     * @hide
    */
    public int getUserModeEchoFeedback(){
        Log.d(TAG,"in getUserModeEchoFeedback");
        int feedback = 0;
        IKaraokeService service = getKaraokeService();
        try {
            // The service's value replaces 0 only when the call returns normally.
            feedback = service.getUserModeEchoFeedback();
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in getUserModeEchoFeedback", e);
        }
        return feedback;
    }

    /**
     * @hide
    */
    public int setUserModeEchoFeedback(int feedback){
        Log.d(TAG,"in setUserModeEchoFeedback");
        IKaraokeService service = getKaraokeService();
        try {
            service.setUserModeEchoFeedback(feedback);
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in setUserModeEchoFeedback", e);
        }
        return KARAOKE_RESULT_OK;
    }

    public int getUserModeEchoDelay(){
        Log.d(TAG,"in getUserModeEchoDelay");
        // Delay defaults to 0 when the service throws, in whatever unit the service uses.
        int delay = 0;
        IKaraokeService service = getKaraokeService();
        try {
            delay = service.getUserModeEchoDelay();
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in getUserModeEchoDelay", e);
        }
        return delay;
    }

    public int setUserModeEchoDelay(int delay){
        Log.d(TAG,"in setUserModeEchoDelay");
        IKaraokeService service = getKaraokeService();
        try {
            service.setUserModeEchoDelay(delay);
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in setUserModeEchoDelay", e);
        }
        return KARAOKE_RESULT_OK;
    }

    public int getUserModeReverberation(){
        Log.d(TAG,"in getUserModeReverberation");
        // The reverberation value is held in a local named delay; 0 is returned if the call fails.
        int delay = 0;
        IKaraokeService service = getKaraokeService();
        try {
            delay = service.getUserModeReverberation();
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in getUserModeReverberation", e);
        }
        return delay;
    }

    /**
     * @hide
    */
    public int setUserModeReverberation(int reverberation){
        Log.d(TAG,"in setUserModeReverberation");
        IKaraokeService service = getKaraokeService();
        try {
            // Value forwarded unchanged; the method's return does not reflect the remote result.
            service.setUserModeReverberation(reverberation);
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in setEarFeedbackVolume", e);
        }
        return KARAOKE_RESULT_OK;
    }

    public int getMusicPitchLevel(){
        Log.d(TAG,"in getMusicPitchLevel");
        // Fallback pitch level 0 is returned on failure, and a real level of 0 looks the same.
        int level = 0;
        IKaraokeService service = getKaraokeService();
        try {
            level = service.getMusicPitchLevel();
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in getMusicPitchLevel", e);
        }
        return level;
    }

    public int setMusicPitchLevel(int pitch){
        Log.d(TAG,"in setMusicPitchLevel");
        IKaraokeService service = getKaraokeService();
        try {
            // Pitch is sent as is, with no clamping on this side.
            service.setMusicPitchLevel(pitch);
        } catch (RemoteException e) {
            Log.e(TAG, "Dead object in setMusicPitchLevel", e);
        }
        return KARAOKE_RESULT_OK;
    }

    /**
     * @hide
    */
    public String getShareTips(){
        Log.d(TAG, "in getShareTips");
        // A fixed string returned locally; the service is not consulted.
        return "vendor test tips";
    }

}
