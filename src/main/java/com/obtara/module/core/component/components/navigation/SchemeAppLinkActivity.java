/*
 * Invisible pass-through Activity that turns an incoming app link, local notification or push
 * notification into an ARouter navigation and then finishes. onCreate first asks LoginService:
 * when isUserValid returns true, the intent data goes to login inside a LoginExtra and the
 * activity finishes. Otherwise, with more than one live activity, routeIntent runs at once; with
 * one or none, the main page is opened first and an application lifecycle callback runs
 * routeIntent when an activity of the main page's class is created. routeIntent takes a Uri from
 * the intent data, the injected uri extra or a push Redirect, reports it, navigates to it and
 * finishes this activity on arrival or loss.
 */
package com.obtara.module.core.component.components.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ActivityLifecycleAdapter;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.login.bean.LoginExtra;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.push.bean.Redirect;
import com.obtara.common.service.push.service.IPushProvider;
import com.obtara.module.core.component.utils.AppLinkReportUtils;

import java.util.List;

/*
 * 客户端AppLinks中转,不做任何显示处理,如果没有启动其他Activity,就会立即销毁自身
 *
 */
@Route(path = "/core/AppLinks")
public class SchemeAppLinkActivity extends Activity {

    /**
     * Activity class ARouter resolved for the main page; set in onArrival and read by the
     * lifecycle callback to recognise the main page when it is created.
     */
    private Class<?> mDestination;

    /**
     * Filled by ARouter injection, which routeIntent runs only when the intent carries no data
     * Uri.
     */
    @Autowired(name = "uri")
    String uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        if (loginService.isUserValid()) {
            Uri appUri = getIntent().getData();
            LoginExtra loginExtra = new LoginExtra();
            loginExtra.setUri(appUri);
            loginService.login(this, loginExtra);
            finish();
        } else {
            // More than one live activity means the app is already running, so routing can start
            // from this activity; otherwise the main page is opened first, with the lifecycle
            // callback registered before that navigation starts.
            List<Activity> activityList = AppManager.getAppManager().getActivityList();
            CLog.i("SchemeAppLinkActivity", "activityList = " + activityList + "\n activityList size = " + activityList.size());
            //说明app存活，且有2个以上页面
            if (activityList.size() > 1) {
                routeIntent(this);
            } else {
                //尝试跳转到页面
                getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        CLog.i("SchemeAppLinkActivity", "onActivityCreated activity = " + activity);
                        // Every created activity is ignored until mDestination is set and the
                        // activity is an instance of it; the callback then routes once and
                        // unregisters itself.
                        if (mDestination != null && mDestination.isInstance(activity)) {
                            // The main page becomes the context that starts the target, while
                            // routeIntent still reads and finishes this activity.
                            routeIntent(activity);
                            getApplication().unregisterActivityLifecycleCallbacks(this);
                        }
                    }
                });

                //先跳转到主页面
                ARouter.getInstance().build("/claw/main").navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        //首页跳转后回调
                        mDestination = postcard.getDestination();
                        CLog.i("SchemeAppLinkActivity", "onArrival mDestination = " + mDestination);
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        //跳转失败
                        CLog.i("SchemeAppLinkActivity", "onLost");
                        // When the main page route cannot be found, routing falls back to starting
                        // from this activity.
                        routeIntent(SchemeAppLinkActivity.this);
                    }
                });
            }
        }
    }

    /**
     * 处理不同来源的Intent
     */
    private void routeIntent(Context context) {
        // Always uses this activity's intent and finish(), even when context is the main page.
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // No data Uri: the source is either a local notification with a "uri" extra or a push with
        // the given action.
        if (uri == null) {
            //access arouter
            ARouter.getInstance().inject(SchemeAppLinkActivity.this);
            if (!ValidationUtils.isBlank(this.uri)) {
                uri = Uri.parse(this.uri);
                CLog.d("SchemeAppLinkActivity", "uri form local notice click");
            } else {
                //access notice
                if (intent.getExtras() != null && ValidationUtils.isEqual(intent.getAction(), "com.obtara.claw.push")) {
                    // The push is handled twice: its clawUrl, when not blank, becomes the Uri
                    // routed below, and the whole redirect also goes to the push provider.
                    Redirect redirect = Redirect.build(intent.getExtras(),"oppo_0");
                    String clawUrl = redirect.getClawUrl();
                    if (!ValidationUtils.isBlank(clawUrl)) {
                        uri = Uri.parse(clawUrl);
                    }
                    IPushProvider pushProvider = (IPushProvider) ARouter.getInstance().build("/push/service").navigation();
                    if (pushProvider != null) {
                        pushProvider.openRedirect(SchemeAppLinkActivity.this, redirect);
                    }
                    CLog.d("SchemeAppLinkActivity", "uri form oppo notice click");
                }
            }
        } else {
            //access huawei notice
            if (intent.getExtras() != null && intent.getExtras().containsKey("clawData")) {
                // Here uri still holds the intent data, so after the push provider opens the
                // redirect the data Uri is also routed below.
                Redirect redirect = Redirect.build(intent.getExtras().getString("clawData"),"huawei_0");
                IPushProvider pushProvider = (IPushProvider) ARouter.getInstance().build("/push/service").navigation();
                if (pushProvider != null) {
                    pushProvider.openRedirect(SchemeAppLinkActivity.this, redirect);
                }
                CLog.d("SchemeAppLinkActivity", "uri form huawei notice click = " + redirect);
            } else {
                if (intent.getExtras() != null && intent.getExtras().containsKey("extra_redirect_data")) {
                    // Serialized Redirect passed as an extra; as above, the data Uri is routed as
                    // well.
                    Redirect redirect = (Redirect) intent.getExtras().getSerializable("extra_redirect_data");
                    IPushProvider pushProvider = (IPushProvider) ARouter.getInstance().build("/push/service").navigation();
                    if (pushProvider != null) {
                        pushProvider.openRedirect(SchemeAppLinkActivity.this, redirect);
                    }
                }
            }
        }

        CLog.d("SchemeAppLinkActivity", "uri = " + uri);

        // Nothing to route, so the activity ends without navigating.
        if (uri == null) {
            finish();
            return;
        }

        // 增加上报
        AppLinkReportUtils.report(uri.toString());

        // ARouter.build(uri) runs the registered PathReplaceService, so claw scheme Uris are
        // mapped to component paths before lookup; the activity finishes whether or not the route
        // is found.
        ARouter.getInstance().build(uri).navigation(context, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                finish();
            }

            @Override
            public void onLost(Postcard postcard) {
                finish();
            }
        });
    }
}
