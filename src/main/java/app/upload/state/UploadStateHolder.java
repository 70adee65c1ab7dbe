/*
 * Holds one process-wide int state, starting at 0, in a singleton that the nested Holder class
 * creates lazily on the first getInstance call.
 */
package app.upload.state;

public class UploadStateHolder {

    private static class Holder {
        private static UploadStateHolder instance = new UploadStateHolder();
    }

    private UploadStateHolder() {

    }

    public static UploadStateHolder getInstance() {
        return Holder.instance;
    }

    private int state = 0;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
