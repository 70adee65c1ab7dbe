/*
 * Holds the app id that ShareManager.setConfig checks and stores.
 */
package app.aweme.share;

public class ShareConfig {
  public String appId;

  public ShareConfig(String appId) {
    this.appId = appId;
  }
}
