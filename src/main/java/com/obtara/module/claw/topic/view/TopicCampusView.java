/*
 * Shows a campus activity card for a topic, filled in from a network lookup rather than at
 * construction. The constructors inflate a fixed layout into this frame and keep references to its
 * child views. loadActivity then asks TopicApi for the activity info and fills the school icon,
 * title, participant count, coloured activity banner and link icon from the reply. A click on the
 * banner opens the reply's redirect URI through ARouter and reports the click. If the reply lacks
 * data or activity text, the whole view hides itself instead.
 */
package com.obtara.module.claw.topic.view;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.module.claw.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.topic2.TopicApi;
import com.obtara.module.claw.topic.bean.TopicActivityInfoBean;
import com.obtara.module.core.api.locator.ServiceLocator;

import java.text.DecimalFormat;

public class TopicCampusView extends FrameLayout {

    /**
     * Kept so the async callback in loadActivity can pass it to ImageManager after the constructor
     * has returned.
     */
    private Context context;
    private ImageView schoolIconIv;
    private TextView schoolNameTv;
    private TextView peopleNumberTv;
    private ImageView activityIconIv;
    private TextView activityNameTv;
    private TextView rankingTv;
    private ImageView clickIconIv;
    private RelativeLayout activityBgLayout;

    public TopicCampusView(@NonNull Context context) {
        this(context, null);
    }

    public TopicCampusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as the default style attribute, so no theme attribute supplies default
        // styling.
        this(context, attrs, -1);
    }

    public TopicCampusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout directly, so the returned view is this
        // frame and every lookup below searches inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.claw_view_topic_campus, this);
        schoolIconIv = view.findViewById(R.id.img_school_icon);
        schoolNameTv = view.findViewById(R.id.text_school_name);
        peopleNumberTv = view.findViewById(R.id.text_people_number);
        activityBgLayout = view.findViewById(R.id.layout_activity_bg);
        activityIconIv = view.findViewById(R.id.img_activity_icon);
        activityNameTv = view.findViewById(R.id.text_activity_name);
        rankingTv = view.findViewById(R.id.text_ranking);
        clickIconIv = view.findViewById(R.id.img_icon_click);
    }

    /**
     * Nothing is shown until the request answers; activityName is used only for the title and for
     * the click report, not for the request.
     */
    public void loadActivity(String activityName, long activityId) {
        ServiceLocator.getInstance().getService(TopicApi.class).getActivityInfo(activityId).subscribe(new ErrorToastSubscriber<TopicActivityInfoBean>() {
            @Override
            public void onNext(final TopicActivityInfoBean info) {
                super.onNext(info);
                // Data and a non-empty activity string are both required; a null reply, missing
                // data or empty activity falls through to hiding the view.
                if (info != null && info.getData() != null && !TextUtils.isEmpty(info.getActivity())) {
                    ImageManager.loadImage(context, info.getData().getImage(), schoolIconIv, ImageManager.ImageType.ORIGINAL,R.drawable.public_oval_gray_eee);
                    schoolNameTv.setText("#" + activityName);
                    int userNum = info.getData().getUserNum();
                    String result;
                    // Counts of ten thousand or more are scaled and given one decimal plus the 万
                    // unit: 12345 gives 1.2345, formatted as "1.2万", while 9999 stays "9999".
                    if (userNum / 10000 > 0) {
                        DecimalFormat decimalFormat = new DecimalFormat("0.0");
                        result = decimalFormat.format(userNum / 10000.0) + "万";
                    } else {
                        result = String.valueOf(userNum);
                    }
                    peopleNumberTv.setText(result + "人参与");
                    ImageManager.loadImage(context, info.getData().getIcon(), activityIconIv, ImageManager.ImageType.TINY,R.drawable.public_oval_gray_eee);
                    // The banner's background must be a GradientDrawable or this cast throws;
                    // recolouring it keeps the layout's shape and corners.
                    GradientDrawable gradientDrawable = (GradientDrawable) activityBgLayout.getBackground();
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, and the same holds for the two text colours below.
                    gradientDrawable.setColor(Color.parseColor(info.getData().getBackgroundColor()));
                    activityNameTv.setText(info.getData().getText());
                    activityNameTv.setTextColor(Color.parseColor(info.getData().getTextColor()));
                    rankingTv.setText(info.getData().getInfoText());
                    rankingTv.setTextColor(Color.parseColor(info.getData().getInfoColor()));
                    ImageManager.loadImage(context, info.getData().getLinkIcon(), clickIconIv, ImageManager.ImageType.TINY,R.drawable.public_oval_gray_eee);
                    activityBgLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The redirect is read at click time from the captured reply; a null
                            // redirect gives a null URI and the click does nothing.
                            String redirect = info.getData().getRedirect();
                            Uri uri = redirect == null ? null : Uri.parse(redirect);
                            if (ValidationUtils.isNull(uri)) {
                                return;
                            }
                            ARouter.getInstance().build(uri).navigation();
                            // The report is sent only after navigation is started, so a click with
                            // no usable URI is never reported.
                            ActionNodeReport.reportClick("话题主页", "活动", MapUtil.toMultiMap(MapUtil.KV.of("topictype", "campus"), MapUtil.KV.of("toppic", activityName), MapUtil.KV.of("activityid", info.getActivityId())));

                        }
                    });
                } else {
                    // Hiding the view here leaves the card blank, not half-filled, when the reply
                    // is unusable.
                    setVisibility(GONE);
                }
            }
        });
    }


}
