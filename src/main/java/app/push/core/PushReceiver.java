package app.push.core;

import android.content.Context;

/**
 * The platform argument is used as a key for per-platform state, so it must equal the name the
 * platform was registered under.
 */
public interface PushReceiver {
    /**
     * 处理注册成功的结果
     *
     * @param platform     平台
     * @param registerID   注册ID
     */
    void onRegisterSuccess(String platform, String registerID);

    void onRegisterFailure(String platform, String failureMsg);

    /**
     * 处理接收到的通知/指令
     *
     * @param context        context
     * @param platform       平台标识
     * @param pushMode       推送模式
     * @param notificationID 通知的ID
     * @param pushJsonStr    推送的数据
     */
    void onNotificationMessageArrived(Context context, String platform, int pushMode, int notificationID, String pushJsonStr);

    /**
     * 通知点击后返回对应的信息
     *
     * @param context
     * @param platform       平台标识
     * @param pushMode       推送模式
     * @param pushJsonStr
     */
    void onNotificationMessageClicked(Context context, String platform, int pushMode, String pushJsonStr);
}
