/*
 * Declares the operations each push platform implements, which PushManager's proxy forwards to
 * every registered platform. The proxy holds back setAlias and delAlias, marked StickyMethod,
 * until that platform reports registration success. The default clearNotification cancels a shown
 * notification through NotificationManagerCompat.
 */
package app.push.core;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

public interface PushApi {
    /**
     * 初始化
     */
    void init(Application application);

    /**
     * 切换推送模式
     */
    void setPushMode(Context context, int newMode);

    void register(String platform, @Nullable String modelName);

    @StickyMethod
    void setAlias(final String alias);

    @StickyMethod
    void delAlias(String alias);

    void setTags(final String... tags);

    /**
     * Removes a shown push notification by its id.
     */
    default void clearNotification(Context context, int notifyId) {
        NotificationManagerCompat.from(context).cancel(notifyId);
    }
}
