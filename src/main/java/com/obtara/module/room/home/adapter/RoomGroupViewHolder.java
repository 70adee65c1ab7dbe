/*
 * Binds one recommendation card in a RecyclerView: a carousel of group avatars, the details of the
 * group it is showing, and two entry tiles. create inflates the card, the constructor caches its
 * views, and bindData fills them from a RoomItemWrapper whose real item must be a
 * RoomGroupRecommend. Each time the head view reports a selected index, the tags, name and member
 * count are refreshed and the imageView1 tap is re-pointed at that group's chat screen. The
 * imageView2 and imageView3 taps each fetch an enter link from LiveRoomAPI by their section's type
 * and route to it. When changeQuickRedirect is set, each method first offers the call to
 * PatchProxy and returns early if the proxy reports it as supported.
 */
package com.obtara.module.room.home.adapter;

import com.utils.DeviceInfo;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.res.flowlayout.FlowLayout;
import com.obtara.common.res.flowlayout.TagAdapter;
import com.obtara.common.res.flowlayout.TagFlowLayout;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ToastingObserver;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.R;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.home.model.RecommendActionBean;
import com.obtara.module.room.home.model.RoomGroupInfo;
import com.obtara.module.room.home.model.RoomGroupRecommend;
import com.obtara.module.room.home.view.ChatMatchHeadView;

import java.util.List;

import rx.functions.Action1;

/**
 * Holds the views of one recommend card; all data and click wiring are applied in bindData, so a
 * recycled holder gets new listeners on each bind.
 */
public class RoomGroupViewHolder extends RecyclerView.ViewHolder {
    /**
     * View references assigned once in the constructor; textView1 is never assigned here and stays
     * null.
     */
    TextView textView1;
    ChatMatchHeadView chatMatchHeadView;
    TextView groupNumTv;
    TextView textViewSub2;
    TextView textViewSub4;
    TextView groupNameTv;
    TagFlowLayout groupTagTf;
    View imageView2;
    View imageView3;
    View imageView1;
    ImageView groupTagTv;
    /**
     * Icon views for the two entry tiles: the first pair shows the pk section and the second pair
     * shows the expand section.
     */
    private ImageView imgTitle1;
    private ImageView imgMsg1;
    private ImageView imgTitle2;
    private ImageView imgMsg2;


    /**
     * Static Robust hook shared by all instances; while it is null, every method runs its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Page name passed as the first argument to every ActionNodeReport.reportClick call in this
     * holder.
     */
    String pName = "一起模块";

    /**
     * Inflates the card with attachToRoot false, so the RecyclerView can attach the view itself; a
     * patched result, if supported, replaces the inflated holder.
     */
    public static RoomGroupViewHolder create(ViewGroup parent) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 25741, new Class[]{ViewGroup.class}, RoomGroupViewHolder.class);
            if (proxy.isSupported) {
                return (RoomGroupViewHolder) proxy.result;
            }
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.room_home_item_recommend, parent, false);
        return new RoomGroupViewHolder(view);
    }

    /**
     * Looks up each child by id once, so bindData does no lookups; any id missing from the layout
     * leaves its field null.
     */
    public RoomGroupViewHolder(@NonNull View itemView) {
        super(itemView);
        chatMatchHeadView = itemView.findViewById(R.id.chatMatchHeadView);
        groupNumTv = itemView.findViewById(R.id.groupNumTv);
        imgTitle1 = itemView.findViewById(R.id.image_title1);
        imgMsg1 = itemView.findViewById(R.id.imageViewsub1);
        imgTitle2 = itemView.findViewById(R.id.img_title_2);
        imgMsg2 = itemView.findViewById(R.id.imageViewsub2);
        textViewSub2 = itemView.findViewById(R.id.textViewSub2);
        textViewSub4 = itemView.findViewById(R.id.textViewSub4);
        groupNameTv = itemView.findViewById(R.id.groupNameTv);
        groupTagTf = itemView.findViewById(R.id.groupTagTf);
        imageView2 = itemView.findViewById(R.id.imageView2);
        imageView3 = itemView.findViewById(R.id.imageView3);
        this.imageView1 = itemView.findViewById(R.id.imageView1);
        groupTagTv = itemView.findViewById(R.id.groupTagTv);
    }


    /**
     * Fills the card from data; the real item is cast without a check, so any other item type
     * throws ClassCastException here.
     */
    public void bindData(final RoomItemWrapper data) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 25740, new Class[]{RoomItemWrapper.class}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        RoomGroupRecommend realItem = (RoomGroupRecommend) data.getRealItem();
        final List<RoomGroupInfo> groups = realItem.getGroups();
        // move the last group to the front
        if (CommonUtils.isNotEmpty(groups)) {
            // For groups [A, B, C], item is C; remove(C) leaves [A, B] and add(0, C) gives [C, A,
            // B]. remove(Object) drops the first element equal to C, so an equal duplicate earlier
            // in the list would be moved instead.
            RoomGroupInfo item = groups.get(groups.size() - 1);
            groups.remove(item);
            groups.add(0, item);
        }
        // The head view receives the reordered list, so the index it reports later matches
        // positions in groups.
        chatMatchHeadView.setHeadphotos(groups);

        // The callback's Object is cast to Integer, so the head view has to pass an Integer
        // position.
        chatMatchHeadView.setAction1(new Action1() {

            // Each anonymous class declares its own changeQuickRedirect, which shadows the
            // holder's static field inside that class.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object o) {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 25743, new Class[]{Object.class}, Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                onItemSelected((Integer) o);
            }

            public void onItemSelected(final Integer position) {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 25742, new Class[]{Integer.class}, Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                CLog.i("RoomGroupViewHolder", position + "");
                // Indices at or past the end are ignored and leave the previous group's details on
                // screen.
                if (position < groups.size()) {
                    final RoomGroupInfo item = groups.get(position);
                    // A new TagAdapter is set on each selection, one tag view per label of the
                    // chosen group.
                    groupTagTf.setAdapter(new TagAdapter(item.getGroup().getLabels()) {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public View getView(FlowLayout parent, int position, Object data) {
                            if (changeQuickRedirect != null) {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(position), data}, this, changeQuickRedirect, false, 25745, new Class[]{FlowLayout.class, int.class, Object.class}, View.class);
                                if (proxy.isSupported) {
                                    return (View) proxy.result;
                                }
                            }
                            // Labels are cast to String, so the label list has to hold strings.
                            return createTagView(parent, position, (String) data);
                        }

                        public View createTagView(FlowLayout parent, int position, String data) {
                            if (changeQuickRedirect != null) {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(position), data}, this, changeQuickRedirect, false, 25744, new Class[]{FlowLayout.class, int.class, String.class}, View.class);
                                if (proxy.isSupported) {
                                    return (View) proxy.result;
                                }
                            }
                            // Uses the item view's context and a parent of the flow layout so the
                            // tag's layout parameters come from the flow layout.
                            LayoutInflater layoutInflater = LayoutInflater.from(itemView.getContext());
                            TextView appResTagTv = (TextView) layoutInflater.inflate(R.layout.room_group_tag_white, parent, false);
                            appResTagTv.setBackgroundResource(R.drawable.room_bg_soliddef2ac_corner13_white);
                            // setTextSize(int) is read as scaled pixels, so tags follow the user's
                            // font scale.
                            appResTagTv.setTextSize(9);
                            appResTagTv.setText(data);
                            return appResTagTv;
                        }
                    });

                    groupNameTv.setText(item.getGroup().getName());
                    // Appending "" turns the member count into a String, so setText does not read
                    // it as a resource id.
                    groupNumTv.setText(item.getGroup().getMembersCount() + "");

                    // Replaced on every selection, so a tap always opens the group currently
                    // shown; item is captured per selection.
                    imageView1.setOnClickListener(new View.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            // Every early return still calls trackViewOnClick, so the analytics
                            // click is recorded on all paths.
                            if (changeQuickRedirect != null) {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25746, new Class[]{View.class}, Void.TYPE);
                                if (proxy.isSupported) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                            }
                            // A tap judged too quick after the previous one is dropped without
                            // report or navigation.
                            if (DeviceInfo.isFastClick()) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // Reports the click with the group id under familyid before routing to
                            // the chat screen with the same id as userid.
                            ActionNodeReport.reportClick(pName, "群组", MapUtil.toMap("familyid", item.getGroup().getGroupId()));
                            ARouter.getInstance()
                                    .build("/chat/chatActivity")
                                    .withString("userid", item.getGroup().getGroupId())
                                    .withString("pageType", "0")
                                    .navigation();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        });

        // Started after the callback is set, so the first reported index already updates the tags
        // and name.
        chatMatchHeadView.start();

        // Both sections are optional; when one is null its views keep whatever an earlier bind put
        // there.
        if (realItem.getPk() != null) {
            ImageManager.loadImage(itemView.getContext(), realItem.getPk().getTitleIcon(), imgTitle1, ImageManager.ImageType.ORIGINAL);
            ImageManager.loadImage(itemView.getContext(), realItem.getPk().getMsgIcon(), imgMsg1, ImageManager.ImageType.ORIGINAL);
            textViewSub2.setText(realItem.getPk().getSubTitle());
        }


        if (realItem.getExpand() != null) {
            ImageManager.loadImage(itemView.getContext(), realItem.getExpand().getTitleIcon(), imgTitle2, ImageManager.ImageType.ORIGINAL);
            ImageManager.loadImage(itemView.getContext(), realItem.getExpand().getMsgIcon(), imgMsg2, ImageManager.ImageType.ORIGINAL);
            textViewSub4.setText(realItem.getExpand().getSubTitle());
        }

        // Unlike imageView1, this listener is set once per bind and not per selection.
        imageView2.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25747, new Class[]{View.class}, Void.TYPE);
                    if (proxy.isSupported) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }
                // realItem.getPk() is read at click time. The enter link for its type is requested
                // on every tap with a pk section and handled in handleAction.
                if (realItem.getPk() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The type is read again from realItem at tap time; the result arrives in onNext,
                // and errors go to ToastingSubscriber's own handling.
                ServiceLocator.getInstance().getService(LiveRoomAPI.class).getEnterLink(realItem.getPk().getType())
                        .subscribe(new ToastingSubscriber() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onNext(Object o) {
                                if (changeQuickRedirect != null) {
                                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 25749, new Class[]{Object.class}, Void.TYPE);
                                    if (proxy.isSupported) {
                                        return;
                                    }
                                }
                                // The emitted value is cast to RecommendActionBean, so
                                // getEnterLink has to emit that type.
                                handleAction((RecommendActionBean) o);
                            }

                            public void handleAction(RecommendActionBean item) {
                                if (changeQuickRedirect != null) {
                                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 25748, new Class[]{RecommendActionBean.class}, Void.TYPE);
                                    if (proxy.isSupported) {
                                        return;
                                    }
                                }
                                // The base onNext runs first, before the fast-click check can
                                // return.
                                super.onNext(item);
                                // The fast-click check runs when the link arrives, not when the
                                // tap happens, so it uses the response time.
                                if (DeviceInfo.isFastClick()) return;
                                // Uri.parse throws on a null action; the catch keeps that failure
                                // from stopping the routing check below. For an action with
                                // ?sessionid=42 the report carries roomid 42.
                                try {
                                    ActionNodeReport.reportClick(pName, "k歌",
                                            MapUtil.toMap("roomid", Uri.parse(item.getAction()).getQueryParameter("sessionid")));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Navigation only happens for a non-empty action; an empty or null
                                // one ends after the report attempt.
                                if (!TextUtils.isEmpty(item.getAction())) {
                                    ARouter.getInstance()
                                            .build(Uri.parse(item.getAction()))
                                            .navigation(itemView.getContext());
                                }
                            }
                        });
                // Runs as soon as the request is subscribed, before the link comes back.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Mirrors the imageView2 flow but uses the expand section and a different report label.
        imageView3.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 25750, new Class[]{View.class}, Void.TYPE);
                    if (proxy.isSupported) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                }
                // A null expand section at tap time makes the tap do nothing but record the click.
                if (realItem.getExpand() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Each tap starts a new request, so repeated taps can navigate more than once
                // unless isFastClick filters them.
                ServiceLocator.getInstance().getService(LiveRoomAPI.class).getEnterLink(realItem.getExpand().getType())
                        .subscribe(new ToastingSubscriber() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onNext(Object o) {
                                if (changeQuickRedirect != null) {
                                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 25752, new Class[]{Object.class}, Void.TYPE);
                                    if (proxy.isSupported) {
                                        return;
                                    }
                                }
                                handleAction((RecommendActionBean) o);
                            }

                            public void handleAction(RecommendActionBean item) {
                                if (changeQuickRedirect != null) {
                                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 25751, new Class[]{RecommendActionBean.class}, Void.TYPE);
                                    if (proxy.isSupported) {
                                        return;
                                    }
                                }
                                // As in the pk flow, the base onNext runs before the fast-click
                                // check.
                                super.onNext(item);
                                // Returns after the base onNext, so a fast repeat skips only
                                // reporting and navigation.
                                if (DeviceInfo.isFastClick()) {
                                    return;
                                }
                                try {
                                    ActionNodeReport.reportClick(pName, "扩列",
                                            MapUtil.toMap("roomid", Uri.parse(item.getAction()).getQueryParameter("sessionid")));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The action string is parsed again here; the report above and the
                                // route each parse it on their own.
                                if (!TextUtils.isEmpty(item.getAction())) {
                                    ARouter.getInstance()
                                            .build(Uri.parse(item.getAction()))
                                            .navigation(itemView.getContext());
                                }
                            }
                        });
                // Recorded for every tap that reaches the request, whatever the network result.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        // pause the head view while the activity is stopped
        if (itemView.getContext() instanceof BaseActivity) {
            ((BaseActivity) itemView.getContext()).provideLifecycleProvider().lifecycle()
                    .subscribe(new ToastingObserver() {
                        // Subscribes on each bind, so a holder bound several times in the same
                        // activity gets several observers.
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onNext(Object o) {
                            if (changeQuickRedirect != null) {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 25754, new Class[]{Object.class}, Void.TYPE);
                                if (proxy.isSupported) {
                                    return;
                                }
                            }
                            // The lifecycle stream's items are cast to Lifecycle.Event, so the
                            // provider has to emit those.
                            onLifecycleEvent((Lifecycle.Event) o);
                        }

                        public void onLifecycleEvent(Lifecycle.Event event) {
                            if (changeQuickRedirect != null) {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 25753, new Class[]{Lifecycle.Event.class}, Void.TYPE);
                                if (proxy.isSupported) {
                                    return;
                                }
                            }
                            // Only ON_STOP and ON_RESUME are acted on; other events pass through
                            // unchanged, and a context that is not a BaseActivity gets no pausing
                            // at all.
                            if (event == Lifecycle.Event.ON_STOP)
                                chatMatchHeadView.stop();
                            else if (event == Lifecycle.Event.ON_RESUME)
                                chatMatchHeadView.start();

                        }
                    });
        }

    }
}
