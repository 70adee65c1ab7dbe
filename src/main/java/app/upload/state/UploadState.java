/*
 * Holds one process-wide integer upload state, built through a nested holder class and read or
 * replaced with a plain getter and setter.
 */
package app.upload.state;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UploadState {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reads as 0 until setState is first called.
     */
    private int state = 0;

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when the holder class is first initialized, which the JVM does once, so
         * getInstance returns this same object unless a patch supplies another.
         */
        private static UploadState instance = new UploadState();
    }

    public static UploadState getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 29043, new Class[0], UploadState.class);
        if (result.isSupported) {
            return (UploadState) result.result;
        }
        return SingletonHolder.instance;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Private, so the holder is the only place an instance is made.
     */
    private UploadState() {
    }

    public void setState(int state2) {
        this.state = state2;
    }
}
