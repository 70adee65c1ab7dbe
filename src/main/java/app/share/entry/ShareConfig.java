/*
 * Holds the client key, under the name appId, for ShareManager.
 */
package app.share.entry;

public class ShareConfig {
    public String appId;

    public ShareConfig(String clientKey) {
        this.appId = clientKey;
    }

}
