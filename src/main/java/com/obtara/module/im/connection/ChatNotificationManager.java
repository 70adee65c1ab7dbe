/*
 * Keeps per-conversation unread counts and the latest push redirect in two static maps, both keyed
 * pageType + "_" + userId. Each redirect goes to the push provider resolved through ARouter.
 * showNotification raises the count, builds the notification body, and stores and delivers a
 * redirect carrying a scheme uri with userid and pageType. clearNotifications reports every stored
 * redirect as clicked, opens "chat" and empties both maps; cancelNotifications does the same for
 * one key. The maps are plain HashMaps with no locking.
 */
package com.obtara.module.im.connection;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.push.bean.Redirect;
import com.obtara.common.service.push.service.IPushProvider;
import com.obtara.module.core.component.components.navigation.SchemeUriBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChatNotificationManager {

  private static Map<String, Integer> unreadCounts = new HashMap<>();
  private static Map<String, Redirect> redirects = new HashMap<>();

  /**
   * With one tracked conversation, the body holds the optional userName and that conversation's
   * count. With more, it holds the number of conversations followed by the total. Example: keys
   * "_7"→2 and "_9"→1 give size 2 and count 3.
   */
  static void showNotification(Context context, String groupName, String userName, String userId,
      String pageType) {
    StringBuilder sb = new StringBuilder();
    int count = 0;
    String keyRight = pageType + "_" + userId;

    if (unreadCounts.containsKey(keyRight)) {
      unreadCounts.put(keyRight, unreadCounts.get(keyRight) + 1);
    } else {
      unreadCounts.put(keyRight, 1);
    }
    int size = unreadCounts.size();
    if (size > 1) {
      for (Map.Entry<String, Integer> entry : unreadCounts.entrySet()) {
        count += entry.getValue();
      }
      sb.append(size).append("");
    } else {
      count = unreadCounts.get(keyRight);
      // The greet path passes null here, so its body carries only the count.
      if (userName == null) {
        sb.append("");
      } else {
        sb.append(userName).append("");
      }
    }
    sb.append(count).append("");
    Redirect redirect = new Redirect();
    redirect.setMessageType(1);
    redirect.setTitle(groupName);
    redirect.setBody(sb.toString());
    redirect.setClawUrl(
        SchemeUriBuilder.buildUriFromMap("claw", "chat",
            MapUtil.toMultiMap(MapUtil.KV.of("userid", userId), MapUtil.KV.of("pageType", pageType)))
            .toString());

    redirect.setIsLogin(1);
    // Replaces any earlier redirect for the key, so only the latest one per conversation is kept.
    redirects.put(keyRight, redirect);
    IPushProvider pushProvider = (IPushProvider) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/push/service")
        .navigation();
    pushProvider.handleRedirect(context, redirect);
  }

  public static void clearNotifications(Context context) {
    IPushProvider pushProvider = (IPushProvider) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/push/service")
        .navigation();
    for (Redirect redirect : redirects.values()) {
      pushProvider.reportRedirectClick(context, redirect);
    }
    pushProvider.openMessage(context, "chat");
    redirects.clear();
    unreadCounts.clear();
  }

  /**
   * typeAndId must use the same pageType_userId form as the keys. Removal goes through the
   * iterator so the map can change during the loop.
   */
  public static void cancelNotifications(String typeAndId) {
    IPushProvider pushProvider = (IPushProvider) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/push/service")
        .navigation();
    Iterator<Map.Entry<String, Redirect>> iter = redirects.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry<String, Redirect> entry = iter.next();
      if (ValidationUtils.isEqual(entry.getKey(), typeAndId)) {
        Redirect redirect = entry.getValue();
        if (redirect != null) {
          pushProvider.reportRedirectClick(ArmsUtils.getContext(), redirect);
          iter.remove();
          unreadCounts.remove(entry.getKey());
        }
      }
    }

  }


}
