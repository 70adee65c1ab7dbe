/*
 * Builds and shows a bottom share panel whose rows of share channels are filled by the inner
 * ShareItemAdapter. The entry points share, shareMusical, shareUser and shareWork set some of the
 * shared fields shareParams, shareListener, track and chooser. share sets them directly; the other
 * three do so after fetching a share URL. Each then builds channel lists, which read those fields
 * when constructed, and passes them to showSafely, which moves to the main thread and calls
 * showDialog. showDialog replaces any earlier panel, fills a text row and an optional video row,
 * and reports show and dismiss through showCallback. Tapping an item runs the channel's share and
 * then the optional OnItemClickListener.
 */
package com.obtara.module.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.share.callback.ShareCallback;
import com.obtara.common.sdk.share.session.SocialSession;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.api.manager.ApiManager;
import com.obtara.module.share.R;
import com.obtara.module.share.api.ShareApi;
import com.obtara.module.share.channel.ShareChannel;
import com.obtara.module.share.channel.CopyLinkShare;
import com.obtara.module.share.channel.QqFriendShare;
import com.obtara.module.share.channel.QzoneShare;
import com.obtara.module.share.channel.WeiboShare;
import com.obtara.module.share.channel.WechatFriendShare;
import com.obtara.module.share.channel.WechatMomentsShare;
import com.obtara.module.share.channel.video.DouyinShare;
import com.obtara.module.share.channel.video.GenericVideoShare;
import com.obtara.module.share.channel.video.KuaishouShare;
import com.obtara.module.share.channel.video.WechatShare;
import com.obtara.module.share.entity.ShareUrl;
import com.obtara.module.share.export.ShareAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 分享弹框操作封装
 *
 */

public class ShareDialog {
    /**
     * 分享弹框
     */
    private Dialog dialog;
    /**
     * 上下文对象
     */
    private Activity activity;
    /**
     * 分享通道的choose
     */

    private ShareDialogPresenter chooser;
    /**
     * 分享事件跟踪
     */
    private ShareChannel.ShareInfo track;
    /**
     * 分享内容对象
     */
    private ShareParams shareParams;
    /**
     * 分享回调函数
     */
    private ShareCallback shareListener;
    /**
     * 监听dialog的显示消息
     */
    private Action1<Boolean> showCallback;

    /**
     * Resolved once through ARouter when the class loads; shareMusical uses it to get the current
     * user's id for the share-URL request.
     */
    private static LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

    /**
     * 构造函数，分享弹框管理类
     *
     * @param activity 上下文对象,
     */
    public ShareDialog(Activity activity) {
        super();
        // Only the activity is stored here. The dialog, params and listeners stay null until a
        // share method or showDialog sets them, so getDialog returns null before the first panel.
        this.activity = activity;
    }

    /**
     * Fills the video section. An empty title hides the title view; a non-empty one shows it and
     * dismisses the current dialog when tapped. The simplified adapter style is used only when
     * type equals STYLE_SCENARIO_SIMPLIFY; every other type gives the default style.
     */
    private void bindVideoLayout(final Activity activity, List<ShareChannel> items, String title, OnItemClickListener listener, int type, LinearLayout view) {
        TextView shareVideoTitle = (TextView) view.findViewById(R.id.share_video_title);
        shareVideoTitle.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(title)) {
            shareVideoTitle.setVisibility(View.GONE);
        } else {
            shareVideoTitle.setVisibility(View.VISIBLE);
            shareVideoTitle.setText(title);
            shareVideoTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_video);
        // Unlike the text row, the video list is made visible explicitly.
        recyclerView.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(type == ShareItemAdapter.STYLE_SCENARIO_SIMPLIFY ? new ShareItemAdapter(activity, dialog, items, ShareItemAdapter.STYLE_SCENARIO_SIMPLIFY, listener) : new ShareItemAdapter(activity, dialog, items, listener));
    }

    /**
     * Same steps as bindVideoLayout for the text section. Its RecyclerView keeps whatever
     * visibility the layout gives it.
     */
    private void bindTextLayout(final Activity activity, final List<ShareChannel> items, String title, OnItemClickListener listener, int type, LinearLayout view) {
        TextView shareTitle = (TextView) view.findViewById(R.id.share_title);
        // 如果标题为空，不显示
        if (TextUtils.isEmpty(title)) {
            shareTitle.setVisibility(View.GONE);
        } else {
            shareTitle.setVisibility(View.VISIBLE);
            shareTitle.setText(title);
            shareTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(type == ShareItemAdapter.STYLE_SCENARIO_SIMPLIFY ? new ShareItemAdapter(activity, dialog, items, ShareItemAdapter.STYLE_SCENARIO_SIMPLIFY, listener) : new ShareItemAdapter(activity, dialog, items, listener));
    }

    /**
     * Returns the most recently created panel, which may already be dismissed, or null if
     * showDialog has never run.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public Dialog showDialog(final Activity activity, String title, String videoTitle, List<ShareChannel> items, List<ShareChannel> videoItems, OnItemClickListener listener, final View.OnClickListener cancelListener, final int type) {
        // At most one panel per instance: any earlier one is cancelled before a new dialog
        // replaces it in the field.
        if (null != dialog) {
            dialog.cancel();
        }
        dialog = new Dialog(activity, R.style.share_dialog);
        // Show and dismiss reach showCallback as true and false. The field is read when the event
        // fires, so the callback current at that moment is the one notified.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (null != showCallback) {
                    showCallback.call(true);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != showCallback) {
                    showCallback.call(false);
                }
            }
        });
        WeakReference<Dialog> mWeakDialog = new WeakReference<Dialog>(dialog);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Type STYLE_SCENARIO_SIMPLIFY picks the dark layout and any other type the default one,
        // matching the adapter style chosen in the bind methods.
        LinearLayout view = (LinearLayout) inflater.inflate(type == ShareItemAdapter.STYLE_SCENARIO_SIMPLIFY ? R.layout.share_dialog_webview_type_dark_layout : R.layout.share_dialog_webview_type_layout, null);
        view.setMinimumWidth(10000);
        // A section is bound only when its list is non-empty. A null or empty list leaves that
        // section as the layout defines it; the five-argument overload passes null video items, so
        // only the text row is filled.
        if (ObjectUtils.isNotEmptyCollection(items)) {
            bindTextLayout(activity, items, title, listener, type, view);
        }
        if (ObjectUtils.isNotEmptyCollection(videoItems)) {
            bindVideoLayout(activity, videoItems, videoTitle, listener, type, view);
        }
        // 点击事件
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying the optional cancelListener, so the listener runs
                // with the panel already closing.
                dialog.dismiss();
                if (ObjectUtils.isNotNull(cancelListener)) {
                    cancelListener.onClick(v);
                }
            }
        });
        // Anchors the window to the bottom edge with the given offsets; outside taps close the
        // panel.
        android.view.WindowManager.LayoutParams localLayoutParams = dialog.getWindow().getAttributes();
        localLayoutParams.x = 0;
        localLayoutParams.y = -1000;
        localLayoutParams.gravity = android.view.Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(localLayoutParams);
        dialog.setCanceledOnTouchOutside(true);
        // Content is set before show, and the dialog is returned so callers can keep or dismiss
        // it.
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    public Dialog showDialog(final Activity activity, List<ShareChannel> items, OnItemClickListener listener, final View.OnClickListener cancelListener, int type) {
        // Text-only panel titled with the share_to string, with an empty video title and no video
        // items.
        return showDialog(activity, ResourceUtils.getString(R.string.share_to), "", items, null, listener, cancelListener, type);
    }

    /**
     * Builds the six standard channels in display order. Each channel receives the current
     * shareParams, shareListener and track at construction, so those fields must be set before
     * this call. The copy-link channel gets no listener.
     */
    public List<ShareChannel> createItems(final Activity activity) {
        List<ShareChannel> channels = new ArrayList<>();
        channels.add(new WechatFriendShare(activity, shareParams, shareListener, track));
        channels.add(new WechatMomentsShare(activity, shareParams, shareListener, track));
        channels.add(new QqFriendShare(activity, shareParams, shareListener, track));
        channels.add(new QzoneShare(activity, shareParams, shareListener, track));
        channels.add(new WeiboShare(activity, shareParams, shareListener, track));
        channels.add(new CopyLinkShare(activity, shareParams, track));
        return channels;
    }

    /**
     * Builds the four video channels for a work. They receive the current chooser, so it must
     * already be created, as shareWork does before calling this.
     */
    public List<ShareChannel> createWorkItems(final Activity activity, WorkInfo workInfo) {
        List<ShareChannel> channels = new ArrayList<>();
        channels.add(new DouyinShare(activity, shareParams, workInfo, chooser, track));
        channels.add(new KuaishouShare(activity, shareParams, workInfo, chooser, track));
        channels.add(new WechatShare(activity, shareParams, workInfo, chooser, track));
        channels.add(new GenericVideoShare(activity, shareParams, workInfo, chooser, track));
        return channels;
    }

    /**
     * 弹出分享面板
     *
     * @param shareParams    分享对象
     * @param callback       回调函数
     * @param cancelListener 取消按钮点击回调
     * @param type           分享面板样式
     */
    public void share(ShareParams shareParams, ShareCallback callback, View.OnClickListener cancelListener, final int type, String clickSource) {
        // Only params and callback are replaced. track and chooser keep whatever an earlier call
        // left, which is null on a fresh instance, and the panel gets the default title and no
        // video row.
        this.shareParams = shareParams;
        this.shareListener = callback;
        showSafely(activity, createItems(activity), null, cancelListener, type);
    }

    /**
     * 分享乐团
     *
     * @param shareParams 分享数据
     * @param callback    回调函数
     */
    public void shareMusical(final ShareParams shareParams, ShareCallback callback, String clickSource) {
        // The URL is fetched on the io scheduler and the panel is shown on the main thread. Errors
        // go to ErrorToastSubscriber and no panel opens.
        ApiManager.getInstance().getService(ShareApi.class).getUserShareUrl(loginService.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<ShareUrl>(true) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(ShareUrl shareUrl) {
                        // The caller's own ShareParams object is stored, and its URL is
                        // overwritten with the fetched link plus the suffix "&type=1".
                        ShareDialog.this.shareParams = shareParams;
                        ShareDialog.this.shareParams.setUrl(shareUrl.getOther() + "&type=1");
                        ShareDialog.this.shareListener = callback;
                        // A new presenter is created for each successful fetch, after the params
                        // are in place.
                        chooser = new ShareDialogPresenter(activity, ShareDialog.this);
                        // Shows the four compact channels in the default style (type 0) with no
                        // cancel listener. The item listener dismisses the panel after each
                        // channel's share call.
                        showSafely(activity, ResourceUtils.getString(R.string.share_to_musical), "", createCompactItems(activity), null, new OnItemClickListener() {
                            @Override
                            public void onItemClick(int itemPosition, ShareChannel shareItem) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }, null, 0);
                    }
                });
    }

    /**
     * Fetches the profile share URL on the io scheduler. On the main thread it then builds fresh
     * ShareParams for that user, a presenter and a tracking record, and shows the panel. On an
     * error ErrorToastSubscriber handles it and no panel opens.
     */
    public void shareUser(final UserBase user, ShareCallback shareListener,
                          final View.OnClickListener cancelListener, final int type, String clickSource) {
        // 获取分享url
        ApiManager.getInstance().getService(ShareApi.class).getUserShareUrl(user.getUserid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<ShareUrl>(true) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(ShareUrl shareUrl) {
                        ShareParams param = new ShareParams();
                        param.setShareType(103);
                        // Separate links are kept: the Weibo one for the Sina URL and text, the
                        // other one for the general URL and the copy text.
                        param.setUrl(shareUrl.getOther());
                        param.setSinaUrl(shareUrl.getWeibo());
                        // 设置标题
                        param.setTitle(ResourceUtils.getFormattedString(R.string.share_user_title, user.getNickname()));
                        // 设置描述
                        param.setText(ResourceUtils.getString(R.string.share_content));
                        param.setWechatSnsText(ResourceUtils.getFormattedString(R.string.share_user_title, user.getNickname()));
                        param.setCopyText(ResourceUtils.getFormattedString(R.string.share_user_content, user.getNickname(), shareUrl.getOther()));
                        param.setSinaText(ResourceUtils.getFormattedString(R.string.share_user_content, user.getNickname(), shareUrl.getWeibo()));
                        // Every ".jpg" in the head-photo URL is replaced with the small-image
                        // holder from ImageManager. A null photo leaves the image URL unset.
                        if (null != user.getHeadphoto()) {
                            param.setImageUrl(user.getHeadphoto().replace(".jpg", ImageManager.ImageType.SMALL.getHolder()));
                        }
                        ShareDialog.this.shareParams = param;
                        chooser = new ShareDialogPresenter(activity, ShareDialog.this);
                        // Tracking data carries the profile owner's id and the click source. It
                        // must be assigned before createItems, which copies track into each
                        // channel.
                        Map<String, Object> map = new HashMap<>();
                        map.put("puserid", user.getUserid());
                        map.put("clksrc", clickSource);
                        track = new ShareChannel.ShareInfo("用户分享弹窗", map, "user_share_pop_click");
                        // Text row only, with no item listener, so a tap runs the channel's share
                        // and nothing else.
                        showSafely(activity, "分享个人主页链接至", "", createItems(activity), null, null, cancelListener, type);
                    }
                });

    }

    /**
     * 分享作品
     *
     * @param workInfo            作品信息
     * @param shareListener       分享回调函数
     * @param cancelListener      分享取消回调函数
     * @param showActionCallback  弹框显示与关闭回调
     * @param type                分享面板样式
     * @param screenTrackTitleSrc 点击来源
     */
    public void shareWork(final WorkInfo workInfo, ShareCallback shareListener,
                          final View.OnClickListener cancelListener, Action1<Boolean> showActionCallback, final int type, String screenTrackTitleSrc) {
        // 显示分享更多dialog回调
        this.showCallback = showActionCallback;
        // 替换分享回调函数,分享成功后提示并上报分享次数
        this.shareListener = new ShareCallback() {
            // Start, error and cancel do nothing; only success has an effect.
            @Override
            public void onStart(SocialSession socialSession, int i) {

            }

            // On success a share_success snackbar is shown and the work's share count is posted on
            // io. The result and any error of that count request are ignored.
            @Override
            public void onSuccess(SocialSession socialSession, int i, Object o) {
                // 分享成功
                SnackbarUtils.show(AppManager.getAppManager().d(), R.string.share_success);
                // 设置分享次数计数
                ApiManager.getInstance().getService(ShareApi.class).addShareCount(workInfo.getWorkid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Object o) {
                            }
                        });
            }

            @Override
            public void onError(SocialSession socialSession, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SocialSession socialSession, int i) {

            }
        };
        // Read before the fetch; its nickname goes into the WeChat moments text.
        final UserBase user = workInfo.getUser();
        // 获取分享相关参数
        ApiManager.getInstance().getService(ShareApi.class).getWorkShareUrl(workInfo.getWorkid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<ShareUrl>(true) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(ShareUrl shareUrl) {
                        // Skips the panel when the activity started finishing while the URL was
                        // loading.
                        if (activity.isFinishing()) {
                            return;
                        }

                        ShareParams param = new ShareParams();
                        param.setShareType(103);
                        String song;
                        // A blank song name falls back to a fixed default, which then serves as
                        // the title and inside the Sina, WeChat and copy texts.
                        if (StringUtils.isBlank(workInfo.getSong().getName())) {
                            song = "猫爪弹唱";
                        } else {
                            song = workInfo.getSong().getName();
                        }
                        param.setTitle(song);
                        param.setText(workInfo.getUser().getNickname());
                        param.setImageUrl(workInfo.getCover());
                        param.setSinaText(ResourceUtils.getFormattedString(R.string.share_sina_content, song, shareUrl.getWeibo()));
                        param.setWechatSnsText(ResourceUtils.getFormattedString(R.string.share_wechat_title, song, user.getNickname()));
                        param.setCopyText(ResourceUtils.getFormattedString(R.string.share_copy_content, song, shareUrl.getOther()));
                        param.setUrl(shareUrl.getOther());
                        param.setSinaUrl(shareUrl.getWeibo());
                        param.setMusicUrl(workInfo.getMedia());
                        ShareDialog.this.shareParams = param;
                        // Order matters: shareParams, chooser and track are all assigned before
                        // createItems and createWorkItems read them.
                        chooser = new ShareDialogPresenter(activity, ShareDialog.this);
                        Map<String, Object> map = new HashMap<>();
                        map.put("workid", workInfo.getWorkid());
                        map.put("clksrc", screenTrackTitleSrc);
                        track = new ShareChannel.ShareInfo("作品分享弹窗", map, "work_share_pop_click");
                        // Only this entry point fills both rows: link channels under the work-URL
                        // title and video channels under the work-video title.
                        showSafely(activity, ResourceUtils.getString(R.string.share_work_url),
                                ResourceUtils.getString(R.string.share_work_video), createItems(activity),
                                createWorkItems(activity, workInfo), null, cancelListener, type);
                    }
                });

    }

    /**
     * 创建紧凑的布局,单一的行布局
     *
     * @param activity 上下文对象
     * @return 当前列表
     */
    public List<ShareChannel> createCompactItems(final Activity activity) {
        // Four channels, the first four of createItems without Weibo and copy link, reading the
        // same fields at construction.
        List<ShareChannel> items = new ArrayList<>();
        items.add(new WechatFriendShare(activity, shareParams, shareListener, track));
        items.add(new WechatMomentsShare(activity, shareParams, shareListener, track));
        items.add(new QqFriendShare(activity, shareParams, shareListener, track));
        items.add(new QzoneShare(activity, shareParams, shareListener, track));
        return items;
    }

    /**
     * showDialog builds and shows views, so off the main thread the call is posted there and
     * returns before the panel exists.
     */
    public void showSafely(final Activity activity, final String title, final String videoTitle, final List<ShareChannel> items, final List<ShareChannel> videoItems, final OnItemClickListener listener, final View.OnClickListener cancelListener, final int type) {
        if (ThreadUtils.isMainThread()) {
            showDialog(activity, title, videoTitle, items, videoItems, listener, cancelListener, type);
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showDialog(activity, title, videoTitle, items, videoItems, listener, cancelListener, type);
                }
            });
        }
    }

    /**
     * Same thread handling for the text-only overload.
     */
    public void showSafely(final Activity activity, final List<ShareChannel> items, final OnItemClickListener listener, final View.OnClickListener cancelListener, final int type) {
        if (ThreadUtils.isMainThread()) {
            showDialog(activity, items, listener, cancelListener, type);
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showDialog(activity, items, listener, cancelListener, type);
                }
            });
        }
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * Called after the tapped channel's share call, with the adapter position bound for that item
     * and the channel.
     */
    public interface OnItemClickListener {
        void onItemClick(int itemPosition, ShareChannel shareItem);
    }

    static class ShareItemAdapter extends RecyclerView.Adapter<ShareItemViewHolder> {

        /**
         * Style 1 gives the simplified look, with faded white names; 0 is the default with gray
         * names.
         */
        static final int STYLE_SCENARIO_SIMPLIFY = 1;
        private Context context;
        private List<ShareChannel> items;
        private OnItemClickListener listener;
        private int style = 0;

        public ShareItemAdapter(Context context, Dialog dialog, List<ShareChannel> items, int style, OnItemClickListener listener) {
            this.context = context;
            this.items = items;
            this.style = style;
            this.listener = listener;
        }

        public ShareItemAdapter(Context context, Dialog dialog, List<ShareChannel> items, OnItemClickListener listener) {
            this.context = context;
            this.items = items;
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(@NonNull ShareItemViewHolder holder, final int position) {
            final ShareChannel channel = items.get(position);
            holder.name.setText(channel.name);
            // Each bind writes the adapter style into the channel it shows.
            channel.setState(style);
            holder.icon.setBackgroundResource(channel.iconRes);

            // summary is loaded as an image URL into the label, which also shakes when showTitle
            // is set. An empty summary hides the label explicitly, since a recycled holder may
            // still show an earlier one.
            if (!TextUtils.isEmpty(channel.summary)) {
                holder.label.setVisibility(View.VISIBLE);
                ImageManager.loadUrlTyped(ArmsUtils.getContext(), channel.summary, holder.label, ImageManager.ImageType.ORIGINAL);
                if (channel.showTitle) {
                    ShareAnimator.playShakeAnimation(holder.label);
                }
            } else {
                holder.label.setVisibility(View.GONE);
            }

            if (style == STYLE_SCENARIO_SIMPLIFY) {
                holder.name.setTextColor(ResourceUtils.getColor(R.color.public_white_alpha_40));
            } else {
                holder.name.setTextColor(ResourceUtils.getColor(R.color.public_base_txt_gray2333));
            }
            // The channel shares first, then the optional listener gets the position captured at
            // bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    channel.share();
                    if (listener != null) {
                        listener.onItemClick(position, channel);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public @NonNull
        ShareItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the RecyclerView does not apply the item root's layout
            // parameters.
            View itemView = View.inflate(context, R.layout.share_item_with_label, null);
            ShareItemViewHolder viewHolder = new ShareItemViewHolder(itemView);
            return viewHolder;
        }
    }

    /**
     * Holds the icon, the optional label image and the name text of one share item.
     */
    static class ShareItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ImageView label;
        private TextView name;

        public ShareItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.share_item_icon);
            this.label = (ImageView) itemView.findViewById(R.id.share_item_label);
            this.name = (TextView) itemView.findViewById(R.id.share_item_name);
        }
    }
}
