/*
 * Holds mutable static settings for the cache endpoint; getCacheUrl reads env on each call,
 * returning the daily URL for "DAILY", the pre URL for one other value, and otherwise the online
 * URL.
 */
package com.umeng.umverify.utils;

public final class CacheApiConfig {
    public static Boolean debugMode = false;
    public static String env = "ONLINE";
    public static String dailyCacheUrl = "http://daily.login.example/api/cache";
    public static String preCacheUrl = "https://pre.login.example/api/cache";
    public static String onlineCacheUrl = "https://login.example/api/cache";
      public static String sdkVersion = "1.2.0";
    public static String getCacheUrl() {
          if (env.equals("DAILY")) {
              return dailyCacheUrl;
          } else if (env.equals("")) {
              return preCacheUrl;
          }
          return onlineCacheUrl;
      }
}
