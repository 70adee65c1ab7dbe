/*
 * Hosts a WebView inside a fragment. It reads launch arguments, normalizes and decorates the start
 * URL, sets up the WebView and title bar, and loads pages through updateContent. Navigation is
 * tracked in mUrlCache: updateContent fills it, shouldOverrideUrlLoading compares its size to
 * decide who performs a load, and canGoBack/goBack use it to choose between in-page back and
 * closing the activity. Two JavaScript bridges let the page push share data and extra cache
 * entries; that share data feeds showShare, which reports the outcome back to the page through
 * window.shareCallback. File-chooser requests go through an action sheet to the camera or album,
 * and onActivityResult delivers the result to the stored ValueCallback, while lifecycle and
 * visibility changes call page hide/show callbacks.
 */
package com.obtara.claw.webview.mvp.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.Preconditions;
import com.android.volley.toolbox.BackendSetting;
import com.utils.DeviceInfo;
import com.obtara.common.res.softinput.SoftInputAdjuster;
import com.obtara.claw.webview.R;
import com.obtara.claw.webview.view.WebViewViewContract;
import com.obtara.claw.webview.mvp.model.ShareContent;
import com.obtara.claw.webview.mvp.presenter.WebViewPresenter;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.res.widget.ActionSheet;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.CameraUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.SystemUtils;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.share.bean.ShareBundle;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.common.service.share.bean.StatisticParams;
import com.obtara.common.service.share.service.ShareDialog;
import com.obtara.common.service.share.service.ShareListener;
import com.obtara.common.service.share.service.ShareService;
import com.obtara.common.service.webview.Reloadable;
import com.obtara.module.core.api.base.BaseApi;

import org.json.JSONObject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebViewFragment extends BaseFragment<WebViewPresenter> implements WebViewViewContract, Reloadable {
    private static final String TAG = "WebViewFragment";
    /**
     * Request code for the camera capture started in openCamera; processResultPicture matches it
     * and builds the result URI from mPhotoPath instead of trusting the returned Intent.
     */
    public static final int HEADPHOTO = 101;
    /**
     * Request code for the album pick started in openAlbum; its result Intent is forwarded as is
     * to the pending chooser callback.
     */
    public static final int HEADPHOTO_PICKED_FROM_GALLERY = 102;
    public static final int REQUEST_CODE_CROP = 103;
    /**
     * Media type tokens chosen in onShowFileChooser; they select the action-sheet entries in
     * OpenImageChooser and the MediaStore collection in openAlbum.
     */
    public static final String MEDIA_IMAGE_TYPE = "image";
    public static final String MEDIA_VIDEO_TYPE = "video";
    /**
     * Single-Uri chooser callback; every result path checks uploadMessageAboveL first and only
     * falls back to this one when that is null.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Uri-array callback stored by onShowFileChooser; onActivityResultAboveL delivers the picked
     * URIs and then nulls it, and a dismissed sheet or a failed pick delivers null instead.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private View view;
    /**
     * Share payload parsed from page JSON by either bridge; onPageFinished clears it so a new page
     * never reuses the previous page's data until the page answers again.
     */
    private ShareContent shareContent;
    /**
     * Current page URL, set by updateContent before a load and by onPageFinished after it;
     * getDefaultParams and the title-bar redraw read it.
     */
    private String url;
    private MyTitleBar mTitleBar;
    private String titleTxt;
    private View mLoadingView = null;
    private View mEmptyView = null;
    private boolean mIsFullscreen = false;
    /**
     * When false, gateway parameters are not appended for the first gateway domain; the second
     * domain is decorated regardless.
     */
    private boolean appendparam = true;
    private boolean hideRightTitle;
    private String second_url;
    /**
     * Start URL after scheme normalization but before any fullscreen suffix, so the fullscreen
     * query check reads what the caller passed.
     */
    private String originalUrl;
    private WebView webView;
    /**
     * 是否显示分享按钮
     */
    private boolean mShouldShowShare = true;
    /**
     * Set by parseShouldShowShare when the share flag flips; it forces the next updateTitleBar
     * call to redraw even if the title is the same.
     */
    private boolean mShouldShowShareStateChanged;
    private boolean errorNetWork = false;
    /**
     * URLs this fragment has loaded or the page registered through addUrlCache; more than one
     * entry is what lets the back button navigate inside the WebView instead of closing. Cleared
     * when the view or fragment is destroyed.
     */
    private List<String> mUrlCache = new ArrayList<>(1);
    public String mLastUrl;
    public String mLastTitle;
    private File mPhotoFile;
    /**
     * Photo path returned by CameraUtils.takePhoto; it must be set before a HEADPHOTO result
     * arrives, because processResultPicture builds a File from it.
     */
    private String mPhotoPath;
    protected boolean mHidden;
    /**
     * Kept in step with onPause/onResume so onPageFinished can tell the page it is hidden when a
     * load finishes in the background.
     */
    private boolean isPaused;
    /**
     * Delayed messages hold the fragment only through WeakHandler's WeakReference, so they do not
     * keep a destroyed fragment reachable.
     */
    private Handler mHandler = new WeakHandler(this);
    /**
     * Resolved through the ARouter service path when the fragment is constructed; showShare hands
     * every ShareModel to it.
     */
    ShareService sShareService = (ShareService) ARouter.getInstance().build("/share/service/ShareService").navigation();
    private FrameLayout webViewParent;
    /**
     * 是否开启解决键盘与button遮挡的问题
     */
    private boolean enableBug5497;
    /**
     * Only created when the enable_bug5497 argument is true; onDestroyView disables it.
     */
    private SoftInputAdjuster keyboardAdjuster;
    /**
     * Last model built by showShare; the RxBus subscription in onCreate reaches its listener to
     * report completion.
     */
    private ShareModel shareModel;

    /**
     * Both conditions are needed. For example, when only the start URL is cached (size 1), this
     * returns false even if the WebView has history from redirects, so the back button closes the
     * activity.
     */
    private boolean canGoBack() {
        if (mUrlCache.size() > 1 && webView != null && webView.canGoBack()) {
            return true;
        }
        return false;
    }

    /**
     * The current URL is removed from the cache before going back, so the cache shrinks with the
     * history; once only one entry remains, canGoBack turns false. When back is impossible, the
     * close button is hidden instead.
     */
    private void goBack() {
        if (canGoBack()) {
            String url = webView.getUrl();

            if (mUrlCache.contains(url)) {
                mUrlCache.remove(url);
            }

            webView.goBack();
        } else {
            mTitleBar.getLeftView2().setVisibility(View.GONE);
        }
    }

    private void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Main-thread handler for loading-view and share-fetch messages. It drops every message once
     * the fragment is detached or its activity is finishing, so no view is touched after teardown.
     */
    static class WeakHandler extends Handler {
        WeakReference<WebViewFragment> fragmentRef;

        WeakHandler(WebViewFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        boolean isFragmentInvalid() {
            // isAdded is checked before getActivity, so the activity dereference only happens for
            // an attached fragment.
            if (fragmentRef == null || fragmentRef.get() == null || !fragmentRef.get().isAdded() || fragmentRef.get().getActivity().isFinishing()) {
                return true;
            }
            return false;
        }

        @Override
        public void handleMessage(Message msg) {
            WebViewFragment fragment = fragmentRef.get();

            if (isFragmentInvalid()) {
                return;
            }

            // 630 shows the loading view above the WebView, 631 hides it, and 635 asks the page
            // for share data; any other code is ignored.
            switch (msg.what) {
                case 630:
                    fragment.mLoadingView.setVisibility(View.VISIBLE);
                    fragment.mLoadingView.bringToFront();
                    break;
                case 631:
                    fragment.mLoadingView.setVisibility(View.GONE);
                    break;
                case 635:
                    // Runs the page's setShareUrlParams and passes its result to jsobj.getContent,
                    // which is LegacyShareJsBridge, so shareContent is filled asynchronously.
                    fragment.webView.loadUrl("javascript:window.jsobj.getContent(setShareUrlParams())");
                    break;
                default:
                    break;
            }
        }

    }


    public WebViewFragment() {
        // Required empty public constructor
    }

    public static WebViewFragment newInstance() {
        WebViewFragment fragment = new WebViewFragment();
        return fragment;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //可以返回一个 View,也可用通过 R 文件生成
        view = inflater.inflate(R.layout.fragment_webview, container, false);
        // Resize mode makes the soft keyboard shrink the window so page inputs can stay visible;
        // the keyboard starts hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        webViewParent = view.findViewById(R.id.webpage_layout);
        // The WebView is built in code with a context from createConfigurationContext and then
        // added to the placeholder layout, rather than being inflated from XML.
        webView = new WebView(getActivity().createConfigurationContext(new Configuration()));
        webViewParent.addView(webView);

        mLoadingView = view.findViewById(R.id.progress);//加载中的View
        mEmptyView = view.findViewById(R.id.empty_layout);

        mTitleBar = view.findViewById(R.id.title_bar);
        return view;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        CLog.i(TAG, "onFragmentCreated");
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("isFullscreen")) {
                // Only the exact string "1" enables fullscreen; a boolean extra under this key
                // would read as null and leave it off.
                mIsFullscreen = "1".equals(bundle.getString("isFullscreen"));
            }
            // A detached MyTitleBar takes the place of the layout's bar, so later title updates
            // change nothing on screen.
            if (bundle.containsKey("not_update_title")) {
                // 不需要使用其他View的mTitleBar
                mTitleBar = new MyTitleBar(getContext());
            }
            if (bundle.containsKey("bundle_extra_ad")) {
                second_url = bundle.getString("bundle_extra_ad");
            }
            if (bundle.containsKey("appendparam")) {
                appendparam = bundle.getBoolean("appendparam");
            }
            if (bundle.containsKey("enable_bug5497")) {
                enableBug5497 = bundle.getBoolean("enable_bug5497", false);
            }

            if (bundle.containsKey("url")) {
                url = bundle.getString("url");
                CLog.d(TAG, "init url : " + url);
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }

                originalUrl = url;
                if (mIsFullscreen) {
                    if (url.lastIndexOf('?') == -1) {
                        url += "?fullscreen=1";
                    } else {
                        url += "&fullscreen=1";
                    }
                } else {
                    // Without the argument, fullscreen can still be requested by the URL itself
                    // through fullscreen=1 in its query.
                    Uri uri = Uri.parse(originalUrl);

                    String isFull = uri.getQueryParameter("fullscreen");
                    if (TextUtils.equals("1", isFull)) {
                        mIsFullscreen = true;
                    }
                }
                parseShouldShowShare(url);
            }
            if (bundle.containsKey("hide_right")) {
                hideRightTitle = bundle.getBoolean("hide_right");
            }
            if (bundle.containsKey("src")) {
                bundle.getString("src");
            }
        }

        initWebView();
        initTitleBar();
        initTitleMidView();
        // The keyboard adjuster is opt-in and needs a live activity window.
        if (getActivity() != null && enableBug5497) {
            keyboardAdjuster = SoftInputAdjuster.create(getActivity(), getActivity().getWindow(), false);
            keyboardAdjuster.enable();
        }
        CLog.d(TAG, "after append url : " + url);

        // With no url argument nothing is loaded and the page stays blank.
        if (url != null) {
            updateContent(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webSettings.setJavaScriptEnabled(true);

        // 支持js弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        String userAgent = webSettings.getUserAgentString();

        // Appends " claw/" plus the app version to the default user agent, so pages can detect
        // that they run inside the app.
        String clientversion = " claw/" + DeviceInfo.getVersionName();
        userAgent += clientversion;
        webSettings.setUserAgentString(userAgent);

        // 本地缓存
        webSettings.setDomStorageEnabled(true);

        webView.requestFocus(View.FOCUS_DOWN);
        webView.clearView();
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setMediaPlaybackRequiresUserGesture(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Drives the loading view, the title and share state from page events, and routes link
        // clicks through updateContent.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                CLog.v(TAG, "onLoadResource : " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setUrl(url);
                String view_title = webView != null ? webView.getTitle() : "";
                parseShouldShowShare(url);
                updateTitleBar(view_title, false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mHandler.removeMessages(635);
                    mHandler.sendEmptyMessage(635);
                    mHandler.sendEmptyMessageDelayed(635, 2000);
                    shareContent = null;
                }
                mHandler.sendMessage(mHandler.obtainMessage(631, url));

                // A page that finishes while the fragment is invisible, hidden or paused
                // immediately receives the hide callback.
                if (!getUserVisibleHint() || mHidden || isPaused) {
                    callJs_tortavioPageHideCallback();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //特殊处理apk.7816480.com的网页
                if (url != null && url.contains("apk.7816480.com")) {
                    view.stopLoading();
                    mHandler.sendEmptyMessage(633);
                } else {
                    mHandler.sendEmptyMessage(630);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Errors only hide the loading view and flag the failure; no error page is shown
                // here.
                mHandler.sendMessage(mHandler.obtainMessage(631, description));
                errorNetWork = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                if (url.contains("clawWebViewClose()")) {
                    finish();
                    return false;
                }

                parseShouldShowShare(url);
                int cacheSize = mUrlCache.size();
                updateContent(url);
                if (mUrlCache.size() > cacheSize) {
                    return true;
                }
                if (!TextUtils.isEmpty(url) && Uri.parse(url).getScheme() != null &&
                        !"http".equalsIgnoreCase(Uri.parse(url).getScheme().trim())
                        && !"https".equalsIgnoreCase(Uri.parse(url).getScheme().trim())) {
                    return true;
                }

                return false;
            }

        });

        // Handles alerts, the title, the storage quota and file choosing for the page.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // 如果当前fragment不可见
                if (!getUserVisibleHint()) {
                    // Cancelling the result and returning true suppresses the dialog and unblocks
                    // the page script.
                    result.cancel();
                    return true;
                }
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                CLog.d(TAG, "newProgress" + newProgress);
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                                 WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the requested size, for example 1 MB requested gives a 2 MB quota.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Titles that appear inside the URL are ignored. For example, when the title is
                // just the address while loading, the previous title stays.
                if (!url.contains(title)) {
                    mLastUrl = url;
                    mLastTitle = title;
                    updateTitleBar(title, false);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                CLog.d(TAG, "5.0 fileChooserParams = " + fileChooserParams.getAcceptTypes()[0]);
                String type = MEDIA_IMAGE_TYPE;
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null) {
                    if (fileChooserParams.getAcceptTypes().length > 0) {
                        //只区分video和image两个类型
                        type = fileChooserParams.getAcceptTypes()[0].contains("video") ? MEDIA_VIDEO_TYPE : MEDIA_IMAGE_TYPE;
                    }
                }
                uploadMessageAboveL = filePathCallback;
                OpenImageChooser(type);

                return true;
            }

        });

        addEventForWebPage();
    }

    /**
     * Removes interfaces the system may inject and exposes the two bridges under the names "jsobj"
     * and "tortavioCaller", which is how page scripts reach them.
     */
    public void addEventForWebPage() {
        // 移除系统注入的 JS 接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.addJavascriptInterface(new LegacyShareJsBridge(), "jsobj");
            webView.addJavascriptInterface(new PageCallerJsBridge(), "tortavioCaller");
        }
    }

    /**
     * Returns the fragment so calls can be chained.
     */
    private WebViewFragment setUrl(String url) {
        this.url = url;
        return this;
    }

    private void initTitleBar() {
        // In fullscreen the bar is hidden and switched to the immersive layout.
        if (mIsFullscreen) {
            mTitleBar.setVisibility(View.GONE);
            mTitleBar.applyImmersionLayout();
        }
        mTitleBar.setSource("H5");

    }

    /**
     * Receives the reply to the share request from message 635. It only stores the parsed payload
     * and never touches the UI, so the share button is not shown from this path.
     */
    class LegacyShareJsBridge {
        @JavascriptInterface
        public void getContent(String params) {
            if (!TextUtils.isEmpty(params)) {
                CLog.d(TAG, "old分享------value : " + params);
                shareContent = new Gson().fromJson(params, ShareContent.class);
            }
        }
    }


    class PageCallerJsBridge {
        @JavascriptInterface
        public void setShare(final String params) {
            if (!TextUtils.isEmpty(params)) {
                CLog.d(TAG, "new分享------value : " + params);
                shareContent = new Gson().fromJson(params, ShareContent.class);
                if (shareContent != null) {
                    mTitleBar.post(new Runnable() {
                        @Override
                        public void run() {
                            initTitleBarRightButton();
                        }
                    });
                }
            }
        }

        @JavascriptInterface
        public void issueShareUrlParams(final String params) {
            if (!TextUtils.isEmpty(params)) {
                CLog.d(TAG, "new分享------value : " + params);
                shareContent = new Gson().fromJson(params, ShareContent.class);
                if (shareContent == null) {
                    return;
                }
                showShare();

            }
        }

        /**
         * 添加url进缓存，并刷新标题栏
         */
        @JavascriptInterface
        public void addUrlCache(final String url) {
            if (!TextUtils.isEmpty(url)) {
                mUrlCache.add(url);
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        updateTitleBar();
                    }
                }, 50);
            }
        }

        @JavascriptInterface
        public String getDefaultParams() {
            if (url == null || !BackendSetting.isServerHost(Uri.parse(url).getHost())) {
                return "{}";
            }
            return new Gson().toJson(BaseApi.getAllParams());
        }
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        // A null intent fails here instead of inside startActivity.
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    /**
     * Requires mounted external storage, debounces rapid taps and requests camera plus both
     * storage permissions under request code 5. The photo is taken only when all three are
     * granted; the path is kept in mPhotoPath and the capture returns as HEADPHOTO.
     */
    private void openCamera() {
        if (SystemUtils.isExternalStorageMounted()) {
            if (DeviceInfo.isFastClick()) {
                return;
            }
            PermissionUtils.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    5, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onPermissionsGranted(int requestCode, List<String> perms) {
                            if (perms.contains(Manifest.permission.CAMERA) && perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String sdCardPath = Environment.getExternalStorageDirectory().getPath();
                                mPhotoPath = CameraUtils.takePhoto(WebViewFragment.this, HEADPHOTO, sdCardPath);
                            }
                        }

                        @Override
                        public void onPermissionsDenied(int requestCode, List<String> perms) {
                            DialogHelper.showAlert(getContext(), "请确认开启摄像头录制权限", "警告");
                        }
                    });
        }
    }

    /**
     * 从相册选取
     */
    private void openAlbum(String type) {
        //用户申请调用读取sd卡权限
        PermissionUtils.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                5, new PermissionUtils.PermissionCallback() {
                    // Both storage permissions must be granted. An ACTION_PICK on the image or
                    // video collection, chosen by type, then returns as
                    // HEADPHOTO_PICKED_FROM_GALLERY.
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        if (perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                                && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            if (type.equals(MEDIA_IMAGE_TYPE)) {
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            } else {
                                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                            }
                            startActivityForResult(intent, HEADPHOTO_PICKED_FROM_GALLERY);
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        DialogHelper.showAlert(getContext(), "请确认开启文件读取权限", "警告");
                    }
                });
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    /**
     * 是否显示分享按钮
     *
     * @param url
     */
    private void parseShouldShowShare(String url) {
        CLog.d(TAG, "init url : " + url);
        // Applies the same scheme normalization as initData so Uri.parse sees a query on
        // scheme-less strings.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        // Share defaults to shown; only the exact value "0" hides it. For example,
        // "?shouldShowShare=0" gives false, but "?shouldShowShare=false" gives true.
        boolean shouldShare = true;
        try {
            String shouldShowShareFlag = Uri.parse(url).getQueryParameter("shouldShowShare");
            if ("0".equals(shouldShowShareFlag)) {
                shouldShare = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //如果标示位有发生变化，都需要置为true，刷新一下标题栏
        mShouldShowShareStateChanged = mShouldShowShare ^ shouldShare;
        // With a previous value of true and a new one of false, the XOR yields true, so the next
        // updateTitleBar call redraws; equal values yield false.
        mShouldShowShare = shouldShare;
    }

    /**
     * Builds platform share parameters from shareContent, with fallbacks for blank text and a
     * missing image. It attaches statistics tagged with workid and reports the outcome to the page
     * through window.shareCallback. The JS existence check keeps pages without that callback free
     * of errors.
     */
    private void showShare() {
        if (shareContent == null) {
            return;
        }
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle(shareContent.title);
        // Blank page text is replaced by a fixed default sentence.
        shareParams.setText(ValidationUtils.isBlank(shareContent.content) ? "来猫爪弹唱，人人都能自弹自唱" : shareContent.content);
        shareParams.setUrl(shareContent.targeturl);
        shareParams.setWechatSnsText(shareContent.title);
        shareParams.setSinaText(shareContent.title + "," + shareContent.targeturl);
        shareParams.setCopyText(shareContent.title + "," + shareContent.targeturl);
        // Without a page image, the logged-in user's head photo is used when the login service
        // resolves.
        if (ValidationUtils.isNotNull(shareContent.imageurl)) {
            shareParams.setImageUrl(shareContent.imageurl);
        } else {
            LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
            if (ValidationUtils.isNotNull(loginService))
                shareParams.setImageUrl(loginService.getLoginResult().getUser().getHeadphoto());
        }
        //统计配置
        StatisticParams statisticParams = new StatisticParams();
        statisticParams.setPname("H5分享弹窗");
        statisticParams.setExtraMap(MapUtil.toMap("workid", shareContent.workId));

        shareModel = new ShareModel(getContext(), ShareModel.WEB_VIEW)
                .setShareParams(shareParams)
                .setStatisticParams(statisticParams)
                .setDisplayListener(new ShareDialog() {
                    @Override
                    public void show(Object content) {
                        // An empty workid is sent when the content has no work id or has been
                        // cleared.
                        ActionNodeReport.reportShow("H5分享弹窗", "弹出", MapUtil.toMap("workid", shareContent != null && !TextUtils.isEmpty(shareContent.workId) ? shareContent.workId : ""));
                    }

                    @Override
                    public void dismiss() {

                    }
                })
                .setShareListener(new ShareListener() {
                    @Override
                    public void onComplete() {
                        webView.loadUrl("javascript:window.shareCallback && window.shareCallback(\"onComplete\")");
                        CLog.d(TAG, "share result : onComplete");
                    }

                    @Override
                    public void onError() {
                        webView.loadUrl("javascript:window.shareCallback && window.shareCallback(\"onError\")");
                        CLog.d(TAG, "share result : onError");
                    }

                    @Override
                    public void onCancel() {
                        webView.loadUrl("javascript:window.shareCallback && window.shareCallback(\"onCancel\")");
                        CLog.d(TAG, "share result : onCancel");
                    }
                });
        // The share service is expected to show the dialog and call the listener above.
        sShareService.share(shareModel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RxBus.getInstance().observeOfType(ShareBundle.class)
                .compose(provideLifecycleProvider().bindToLifecycle())
                .subscribe(shareBundle -> {
                    if (shareModel != null) {
                        if (shareModel.getShareListener() != null) {
                            shareModel.getShareListener().onComplete();
                        }
                    }
                });
    }

    private void initTitleBarLeftButton() {
        mTitleBar.setLeftViewOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.reload();
                finish();
            }
        });
        mTitleBar.setLeftView2OnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.reload();
                finish();
            }
        });
    }

    private void initTitleBarRightButton() {
        // The icon colour follows fullscreen mode. Clicks share only when a payload is present, so
        // a page cleared by onPageFinished gets no sheet until it answers again.
        mTitleBar.setRightDrawable(mIsFullscreen ? R.drawable.icon_more_white : R.drawable.icon_more_black);
        mTitleBar.getRightViewAndVisible().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareContent != null) {
                    showShare();
                }
            }
        });
    }

    private void hideTitleBarRightButton() {
        // The view is fetched through the accessor that makes it visible and is then hidden.
        mTitleBar.getRightViewAndVisible().setVisibility(View.GONE);
    }

    private void initTitleMidView() {
        // Reserves 55 dp on both sides of the middle layout for the title.
        mTitleBar.getMiddleLayout().setPadding(UiUtils.dpToPx(getContext(), 55), 0, UiUtils.dpToPx(getContext(), 55), 0);
    }

    private void OpenImageChooser() {
        OpenImageChooser(MEDIA_IMAGE_TYPE);
    }

    /**
     * The action sheet entries depend on the media type. For images, index 0 opens the camera and
     * index 1 the album; for video, both open the album. itemClicked stops the later dismissal
     * from cancelling a request already in progress. A sheet closed without a choice delivers
     * null, so the page's pending chooser request is completed.
     */
    private void OpenImageChooser(final String mediaType) {
        DialogHelper.showListDialog(getContext(), getResources()
                        .getStringArray(mediaType.equals(MEDIA_IMAGE_TYPE)
                                ? R.array.webview_switch_personal_page_bg
                                : R.array.webview_switch_personal_page_bg_other),
                new ActionSheet.ActionSheetAdapter() {
                    boolean itemClicked = false;

                    @Override
                    public void onItemClick(ActionSheet sheet, int index) {
                        switch (index) {
                            case 0:
                                itemClicked = true;
                                if (mediaType.equals(MEDIA_IMAGE_TYPE)) {
                                    openCamera();
                                } else {
                                    openAlbum(mediaType);
                                }
                                break;
                            case 1:
                                itemClicked = true;
                                openAlbum(mediaType);
                                break;
                        }
                    }

                    @Override
                    public void onDismiss2(ActionSheet sheet) {
                        if (itemClicked) {
                            return;
                        }
                        // 未选择任何项，重置
                        if (uploadMessageAboveL != null) {
                            uploadMessageAboveL.onReceiveValue(null);
                        } else if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(null);
                        }
                    }
                }, getString(R.string.webview_choose_picture));
    }

    //处理图片选取，在onActivityResult 调用
    private void processResultPicture(int requestCode, int resultCode, Intent data) {
        // For a camera capture the returned Intent may lack data, so one is created to carry the
        // file URI built from mPhotoPath. Any non-OK result completes the pending callback with
        // null.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case HEADPHOTO:
                    mPhotoFile = new File(mPhotoPath);
                    Uri imgUri = Uri.fromFile(mPhotoFile);

                    if (data == null) {
                        data = new Intent();
                    }
                    data.setData(imgUri);

                    sendUploadMessage(data);
                    break;
                case HEADPHOTO_PICKED_FROM_GALLERY:
                    sendUploadMessage(data);
                    break;
            }
        } else {
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            }
        }
    }

    private void sendUploadMessage(Intent data) {
        // A result without a data URI is delivered as null. When both callbacks exist, the array
        // callback takes precedence.
        if (data != null && data.getData() != null) {
            Uri result = data.getData();

            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else {
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(Intent intent) {
        Uri[] results = null;
        if (intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            callJs_tortavioPageHideCallback();
        } else {
            callJs_tortavioPageShowCallback();
        }
    }

    /**
     * 刷新标题栏
     */
    private void updateTitleBar(String title, boolean forceUpdate) {
        if (mIsFullscreen) {
            mTitleBar.setLeftView2Drawable(R.drawable.ic_browser_close_white);
            mTitleBar.getLeftView2().setPadding(10, 5, 5, 5);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleBar.getLeftView2().getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.leftMargin = UiUtils.dpToPx(13);
            mTitleBar.getLeftView2().setBackgroundResource(R.drawable.title_full_left_bg);
        } else {
            mTitleBar.setLeftView2Drawable(R.drawable.ic_topbar_close_red);
        }
        mTitleBar.getLeftView2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        if (!canGoBack()) {
            mTitleBar.getLeftView2().setVisibility(View.GONE);
        }

        if (forceUpdate || (!TextUtils.isEmpty(title) && !title.equals(titleTxt)) || mShouldShowShareStateChanged) {
            if (!TextUtils.isEmpty(title))// 不改变标题会默认使用上一次的标题
                titleTxt = title;
            mHandler.post(new Runnable() {


                @Override
                public void run() {

                    mTitleBar.getTitle().setSingleLine();
                    // The title is limited to 80% of the screen width, for example 864 px on a
                    // 1080 px screen.
                    mTitleBar.getTitle().setMaxWidth(ArmsUtils.getScreenWidth(ArmsUtils.getContext()) * 8 / 10);

                    if (!mIsFullscreen) {
                        mTitleBar.setSimpleModeWith(titleTxt, null);
                        mTitleBar.setLeftDrawable(R.drawable.ic_button_back_red);
                    } else {
                        mTitleBar.setLeftDrawable(R.drawable.titlebar_back_white);
                        mTitleBar.getLeftView().setPadding(9, 5, 5, 5);
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mTitleBar.getLeftView().getLayoutParams();
                        params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params1.leftMargin = UiUtils.dpToPx(13);
                        mTitleBar.getLeftView().setBackgroundResource(R.drawable.title_full_left_bg);
                    }
                    // Back goes through the WebView history while canGoBack holds and otherwise
                    // closes the activity.
                    mTitleBar.getLeftView().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (canGoBack()) {
                                goBack();
                            } else {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }
                    });
                    // Two specific pages always hide the right button; elsewhere it is hidden only
                    // when the URL asks for no share, and setShare shows it again.
                    if (url.contains("http://songhub.example/gamegift6.php")
                            || url.contains("http://mall.songhub.example/web/mymallcart.php")) {
                        mTitleBar.getRightViewAndVisible().setVisibility(View.GONE);
                    } else {
                        if (!mShouldShowShare) {
                            hideTitleBarRightButton();
                        }
                    }

                }
            });
        } else {
            // With no redraw, the change flag is reset so it does not force the next call.
            mShouldShowShareStateChanged = false;
        }
    }

    /**
     * Public entry used by addUrlCache; it re-reads the WebView's current title.
     */
    public void updateTitleBar() {
        updateTitleBar(webView != null ? webView.getTitle() : null, false);
    }

    private void updateContent(String url) {
        if (!isAdded() || TextUtils.isEmpty(url)) {
            mLastUrl = url;
            return;
        }
        this.url = url;
        errorNetWork = false;
        CLog.d(TAG, "updateContent url : " + url);

        if (url.startsWith("claw://")) {
            try {
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else {
            String targetUrl = url;
            if ((appendparam && url.contains("songhub.example")) || url.contains("tunehub.example")) {
                Uri uri = Uri.parse(url);
                String domain = uri != null ? uri.getHost() : "";
                if ((domain != null && domain.contains("songhub.example")) || (url.contains("tunehub.example") && !url.contains("ac=android"))) {
                    // 给所有网关链接拼接上必要的参数
                    StringBuilder sb = new StringBuilder(url);
                    sb.append(sb.indexOf("?") != -1 || sb.indexOf("&") != -1 ? "&" : "?");
                    sb.append("ac=android");
                    sb.append(BaseApi.getQueryString());
                    sb.append("&device=" + android.os.Build.BRAND + android.os.Build.MODEL);
                    if (!url.contains("source=app")) {
                        sb.append("&source=app");
                    }
                    targetUrl = sb.toString();
                }
            }

            // A URL already in the cache is not reloaded here, which is what makes
            // shouldOverrideUrlLoading hand it back to the WebView.
            if (!mUrlCache.contains(targetUrl)) {

                // The current page is sent as Referer when one is loaded.
                Map<String, String> extraHeaders = new HashMap<>(1);
                if (webView.getUrl() != null) {
                    extraHeaders.put("Referer", webView.getUrl());
                }

                try {
                    Uri prepayIdUri = Uri.parse(targetUrl);
                    String host = prepayIdUri.getHost();
                    Set<String> paramsSet = prepayIdUri.getQueryParameterNames();
                    // Payment URLs carrying prepay_id are opened by a small HTML page that sets
                    // window.location, with the current page as base URL. JSONObject.quote turns
                    // the URL into an escaped JS string literal.
                    if (host.contains("wx.tenpay.com") && paramsSet.contains("prepay_id")) {
                        String script = "<script>window.location.href=" + JSONObject.quote(targetUrl) + ";</script>";
                        webView.loadDataWithBaseURL(webView.getUrl(), script, "text/html", "utf-8", null);
                    } else {
                        // Other URLs pass through BackendSetting.rewrite. If anything throws, for
                        // instance a URL without a host making host.contains fail, the unrewritten
                        // URL is loaded instead.
                        webView.loadUrl(BackendSetting.rewrite(targetUrl), extraHeaders);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    webView.loadUrl(targetUrl, extraHeaders);
                }

                // The entry is added after the load call, so shouldOverrideUrlLoading sees the
                // size grow and cancels the WebView's own load.
                mUrlCache.add(targetUrl);
            }
        }

        mLastUrl = url;
    }

    private void callJs_tortavioPageHideCallback() {
        // Each callback is guarded by an existence check, so pages that do not define it see no
        // script error.
        webView.loadUrl("javascript:window.MaoZhuaPageHideCallback && window.MaoZhuaPageHideCallback()");
    }

    private void callJs_tortavioPageShowCallback() {
        webView.loadUrl("javascript:window.MaoZhuaPageShowCallback && window.MaoZhuaPageShowCallback()");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        processResultPicture(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        if (keyboardAdjuster != null) {
            keyboardAdjuster.disable();
        }
        super.onDestroyView();
        mUrlCache.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUrlCache.clear();
        if (null != webView) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            WebSettings ws = webView.getSettings();
            ws.setJavaScriptEnabled(false);
            webView.clearCache(true);
            //移除视图
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void killMyself() {
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();
        isPaused = true;
        callJs_tortavioPageHideCallback();
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
        isPaused = false;
        callJs_tortavioPageShowCallback();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && !isVisibleToUser) {
            callJs_tortavioPageHideCallback();
        }

        if (isResumed() && isVisibleToUser) {
            callJs_tortavioPageShowCallback();
        }
    }

}
