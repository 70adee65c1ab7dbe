/*
 * Shows a profile's group card in one of two states: the joined group's avatar, name and label
 * tags, or a prompt with a button to find a group. The constructor inflates the layout and routes
 * both clickable areas to onClick. setMe picks the badge image, and setUserId supplies the id sent
 * with analytics events. setUserInfo switches between the two states and stores the group that
 * onClick later opens, so call setUserId before setUserInfo if the show event should carry the id.
 * Each proxied method first asks PatchProxy whether it should take over the call.
 */
package com.obtara.module.claw.personal.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.res.flowlayout.FlowLayout;
import com.obtara.common.res.flowlayout.TagFlowLayout;
import com.obtara.common.res.flowlayout.TagAdapter;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.claw.bean.PersonalPageGroup;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.claw.R;

public class PersonalGroupView extends FrameLayout implements View.OnClickListener {
    /**
     * Static handle passed into every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView findGroupText;
    private ImageView findGroupBtn;
    private ImageView groupIv;
    private ImageView groupTaIv;
    private TextView groupNameTv;
    private TagFlowLayout tagFlowLayout;
    private ImageView goGroupIv;
    private View groupView;
    /**
     * Set only in the joined branch of setUserInfo and never cleared by the other branch, which
     * hides the card and makes it unclickable instead.
     */
    private PersonalPageGroup pageGroup;
    private boolean me;
    private String userId;
    /**
     * Only stored and read through its accessors in this class.
     */
    private String clickSrc;
    private Context context;
    public String getClickSrc() {
        return clickSrc;
    }
    public String getUserId() {
        return userId;
    }
    public PersonalGroupView(@NonNull Context context) {
        this(context, null);
    }

    public PersonalGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PersonalGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ARouter.getInstance().inject(this);
        // Kept so the tag adapter created in setUserInfo can build its own inflater.
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // When PatchProxy reports the call as supported, the body is skipped entirely. The same
        // gate appears at the top of each proxied method.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 14291, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout as children of this FrameLayout, so the
        // lookups below search the inflated content.
        View groupContentView = inflater.inflate(R.layout.claw_view_personal_group, this);

        groupView = groupContentView.findViewById(R.id.personalGroupView);
        groupIv = groupContentView.findViewById(R.id.groupIv);
        groupTaIv = groupContentView.findViewById(R.id.groupTA);
        groupNameTv = groupContentView.findViewById(R.id.groupNameTv);
        tagFlowLayout = groupContentView.findViewById(R.id.tagFlowLayout);
        goGroupIv = groupContentView.findViewById(R.id.goGroupIv);
        findGroupText = groupContentView.findViewById(R.id.findGroupText);
        findGroupBtn = groupContentView.findViewById(R.id.findGroupBtn);

        // Only these two views get listeners; onClick tells them apart by view id.
        groupView.setOnClickListener(this);
        findGroupBtn.setOnClickListener(this);
    }

    public void setMe(boolean me) {
        // The boolean travels in the proxy argument array as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{new Byte(me ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14290, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.me = me;
        // true shows the own-profile image and false shows the other-user image.
        if (this.me && groupTaIv != null) {
            groupTaIv.setImageResource(R.drawable.claw_personal_page_group_wo);
        } else if (!this.me) {
            groupTaIv.setImageResource(R.drawable.claw_personal_page_group_ta);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 更新群信息
     * @param userInfo
     */
    public void setUserInfo(UserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 14293, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // A group counts as joined only when userInfo, its join info and the group id are all
        // present and the id is not blank. If any of these is missing, the view falls through to
        // the find-group prompt.
        if (!CommonUtils.isNull(userInfo) && !CommonUtils.isNull(userInfo.getJoin_group_info()) && !CommonUtils.isBlank(userInfo.getJoin_group_info().getGroupid())) {
            findGroupText.setVisibility(View.GONE);
            findGroupBtn.setVisibility(View.GONE);

            groupIv.setVisibility(View.VISIBLE);
            groupTaIv.setVisibility(View.VISIBLE);
            groupNameTv.setVisibility(View.VISIBLE);
            tagFlowLayout.setVisibility(View.VISIBLE);
            goGroupIv.setVisibility(View.VISIBLE);
            groupView.setVisibility(View.VISIBLE);
            // Clickability is switched together with visibility, so only the area currently shown
            // reacts to taps.
            findGroupBtn.setClickable(false);
            groupView.setClickable(true);

            pageGroup = userInfo.getJoin_group_info();

            ImageManager.loadImage(groupIv.getContext(), pageGroup.getAvatar(), groupIv, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);

            // A fresh adapter is set on every call, turning each label string into one tag view.
            tagFlowLayout.setAdapter(new TagAdapter<String>(pageGroup.getLabels()) {
                LayoutInflater inflater = LayoutInflater.from(PersonalGroupView.this.context);
                @Override
                public View getView(FlowLayout parent, int position, String data) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(position), data}, this, changeQuickRedirect, false, 14294, new Class[]{FlowLayout.class, Integer.TYPE, String.class}, View.class);
                    if (result.isSupported) {
                        return (View) result.result;
                    }
                    // attachToRoot is false because the flow layout adds the returned view itself.
                    TextView tvGroupTag = (TextView) inflater.inflate(R.layout.claw_personal_group_tag, parent, false);;
                    tvGroupTag.setBackgroundResource(R.drawable.claw_personal_bg_solid_eeeeee_corner);
                    tvGroupTag.setText(data);
                    return tvGroupTag;
                }
            });

            groupNameTv.setText(pageGroup.getName());

            // Reports the card being shown, with userId as puserid; that value is null if
            // setUserId has not run yet.
            ActionNodeReport.reportShow("",
                    "当前所在群组", MapUtil.toMap("puserid", userId));
        } else {
            findGroupText.setVisibility(View.VISIBLE);
            findGroupBtn.setVisibility(View.VISIBLE);

            groupIv.setVisibility(View.GONE);
            groupTaIv.setVisibility(View.GONE);
            groupNameTv.setVisibility(View.GONE);
            tagFlowLayout.setVisibility(View.GONE);
            goGroupIv.setVisibility(View.GONE);
            groupView.setVisibility(View.GONE);

            groupView.setClickable(false);
            findGroupBtn.setClickable(true);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14292, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.personalGroupView) {
            // No stored group or a blank id means there is nothing to open, so only the click
            // tracking runs.
            if (CommonUtils.isNull(pageGroup) || CommonUtils.isBlank(pageGroup.getGroupid())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
            }

            // Opens the chat screen for the group. The group id goes in the "userid" extra, with
            // pageType "0".
            ARouter.getInstance().build("/chat/chatActivity").withString("userid", pageGroup.getGroupid())
                .withString("pageType", "0")
                .navigation(getContext());
            
            ActionNodeReport.reportClick("", "当前所在群组",
                    MapUtil.toMultiMap(MapUtil.KV.of("puserid", this.userId),
                            MapUtil.KV.of("groupid", pageGroup.getGroupid())));
        }else if (v.getId() == R.id.findGroupBtn){
            // Route to the group list screen, given as a URI instead of a path string.
            Uri uri = Uri.parse("claw://grouplist");
            if (CommonUtils.isNull(uri)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
            }
            // Navigation exceptions are caught and printed, so the click report below still runs.
            try {
                ARouter.getInstance().build(uri)
                    .navigation(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Unlike the group-card click, this report sends no group id, only puserid.
            ActionNodeReport.reportClick("", "", MapUtil.toMap("puserid", this.userId));
        }
        // Each early return above also calls trackViewOnClick, so every path through onClick is
        // tracked exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setClickSrc(String clickSrc) {
        this.clickSrc = clickSrc;
    }
}
