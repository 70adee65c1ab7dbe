/*
 * Shows a bottom dialog listing the partners on a work, reusing a shared layout whose team-work
 * sections are hidden and whose content area receives a code-built RecyclerView. onCreate sets the
 * dialog style and subscribes to LabeledCounter events on the RxBus; any such event dismisses the
 * dialog. initView builds the list, and initData reads the WorkInfo and source from the arguments
 * and attaches the adapter, which prefers play partners over KTV partners. A row tap opens that
 * user's personal page, dismisses a PlayBondDialogFragment parent if there is one, and reports the
 * click with the source string.
 */
package com.obtara.module.claw.audiofeed.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.core.model.LabeledCounter;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.R;
import com.obtara.module.claw.personal.fragment.PersonalMainFragment;

import common.lib.util.date.Constellation;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 描述： 合作的人
 */
public class CooperationDialogFragment extends BaseDialogFragment {


    /**
     * The list is created in code, not inflated, and is added into the layout's fragment_content
     * container.
     */
    private RecyclerView mRecyclerView;
    private View mRootView;
    private WorkInfo mWorkInfo;
    private String mOriginSource;
    /**
     * Optional callback, called with an empty string once the dialog is dismissed.
     */
    private rx.functions.Action1 dissAction;

    private void initView(View view) {
        mRootView = view;
        // The shared layout's team-work number, mode and group sections and the back button are
        // hidden, leaving only the title and the list.
        mRootView.findViewById(R.id.layout_teamwork_num).setVisibility(View.GONE);
        mRootView.findViewById(R.id.layout_teamwork_mode).setVisibility(View.GONE);
        mRootView.findViewById(R.id.teamwork_group).setVisibility(View.GONE);

        mRootView.findViewById(R.id.img_back).setVisibility(View.GONE);
        TextView textTitle = (TextView) mRootView.findViewById(R.id.text_title);
        textTitle.setText("TA们合作了这首歌");
        ViewGroup fragmentContainer = (ViewGroup) mRootView.findViewById(R.id.fragment_content);

        mRecyclerView = new RecyclerView(view.getContext());
        // LinearLayoutManager defaults to a vertical list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        fragmentContainer.addView(mRecyclerView);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // mWorkInfo stays null when there are no arguments. The adapter constructor
            // dereferences it without a check, so this key must be present.
            mWorkInfo = (WorkInfo) getArguments().getSerializable("work_info_key");
            mOriginSource = getArguments().getString("work_page_source");
        }

        // The adapter keeps this fragment so a row tap can reach its parent fragment.
        CooperationAdapter cooperationAdapter = new CooperationAdapter(this, mWorkInfo, mOriginSource);
        mRecyclerView.setAdapter(cooperationAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, R.style.Claw_Comment_DataSheet);
        // The subscription is bound to the fragment lifecycle through bindToLifecycle, so it is
        // disposed by the lifecycle provider and not kept past the fragment.
        RxBus.getInstance().observeOfType(LabeledCounter.class).compose(this.provideLifecycleProvider().bindToLifecycle()).subscribe(new Consumer<LabeledCounter>() {
            @Override
            public void accept(LabeledCounter labeledCounter) throws Exception {
                CooperationDialogFragment.this.dismiss();
            }
        });
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.claw_fragment_play_bond, container, true);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The show event is reported on every resume, not only the first time the dialog appears.
        ActionNodeReport.reportShow("一起玩乐队浮层", MapUtil.toMap(
                "clksrc", "播放卡片"));
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getDialog().getWindow().setStatusBarColor(ResourceUtils.getColor3(R.color.public_color_transparent));
            }
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = -1000;
            params.gravity = Gravity.BOTTOM;
            // The dialog is pinned to the bottom at full width and 250dp tall.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(getContext(), 250f));
            dialog.setCanceledOnTouchOutside(true);
            // This replaces the dialog's dismiss listener, so it calls onDismiss itself before
            // notifying dissAction.
            dialog.setOnDismissListener(dialog1 -> {
                CooperationDialogFragment.this.onDismiss(dialog1);
                if (dissAction != null) {
                    dissAction.call("");
                }
            });
        }
    }

    public void setDissAction(rx.functions.Action1 dissAction) {
        this.dissAction = dissAction;
    }

    public static class CooperationAdapter extends RecyclerView.Adapter<CooperationHolder> {
        private List<UserInfo> partners;
        private CooperationDialogFragment mFragment;
        private String clksrc;

        public CooperationAdapter(CooperationDialogFragment fragment, WorkInfo workInfo, String clksrc) {
            this.mFragment = fragment;
            this.clksrc = clksrc;
            // Play partners win whenever that list is non-empty; KTV partners are used only as a
            // fallback. If both are empty, partners stays null and the list shows no rows.
            if (ValidationUtils.isNotEmptyCollection(workInfo.getPlayPartner())) {
                this.partners = workInfo.getPlayPartner();
            } else if (ValidationUtils.isNotEmptyCollection(workInfo.getKtvPartner())) {
                this.partners = workInfo.getKtvPartner();
            }
        }

        @Override
        public int getItemCount() {
            // A null partner list counts as zero rows.
            return partners == null ? 0 : partners.size();
        }

        @Override
        public void onBindViewHolder(@NonNull CooperationHolder holder, int position) {
            UserInfo partner = partners.get(position);
            holder.onBind(partner);
            // A new listener is set on each bind, replacing the one from the row's previous
            // position, so a tap always uses the partner bound last.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_user_id", partner.getUserid());
                    PersonalMainFragment.showPersonalPage(v.getContext(), bundle);
                    // Only a PlayBondDialogFragment parent is dismissed here; this dialog itself
                    // is left open.
                    if (mFragment.getParentFragment() instanceof PlayBondDialogFragment) {
                        ((PlayBondDialogFragment) mFragment.getParentFragment()).dismiss();
                    }
                    // clksrc comes from the "work_page_source" argument and may be null when that
                    // argument is absent.
                    ActionNodeReport.reportClick("TA们合作浮层", "合作用户", MapUtil.toMap(
                            "clksrc", clksrc));
                }
            });
        }

        @NonNull
        @Override
        public CooperationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return CooperationHolder.create(parent);
        }
    }

    public static class CooperationHolder extends RecyclerView.ViewHolder {

        private ImageView mImgHeadPhoto;
        private TextView mTextName;
        private TextView mTextTime;
        private TextView mTextGender;
        private TextView mTextAge;
        private TextView mTextConstellation;

        public CooperationHolder(@NonNull View itemView) {
            super(itemView);
            mImgHeadPhoto = (ImageView) itemView.findViewById(R.id.img_head_photo);
            mTextName = (TextView) itemView.findViewById(R.id.text_name);
            mTextTime = (TextView) itemView.findViewById(R.id.text_time);

            mTextGender = (TextView) itemView.findViewById(R.id.text_gender);
            mTextAge = (TextView) itemView.findViewById(R.id.text_age);
            mTextConstellation = (TextView) itemView.findViewById(R.id.text_constellation);
        }

        public static CooperationHolder create(ViewGroup parent) {
            // Inflating with attachToRoot set to false lets RecyclerView attach the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_dialog_cooperation, parent, false);
            CooperationHolder holder = new CooperationHolder(view);
            return holder;
        }

        public void onBind(UserInfo userInfo) {
            // With a null user the row's views keep whatever a previously bound user showed.
            if (userInfo == null) {
                return;
            }
            ImageManager.loadCircleImage(itemView.getContext(), mImgHeadPhoto, userInfo.getHeadphoto(), ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
            mTextName.setText(userInfo.getNickname());
            mTextTime.setText(userInfo.getCreateTime());

            // 0:女 1:男 2:未设置
            if (userInfo.getGender() == 2) {
                mTextGender.setVisibility(View.GONE);
            } else if (userInfo.getGender() == 0) {
                mTextGender.setVisibility(View.VISIBLE);
                Drawable drawable = ResourceUtils.getDrawable3(R.drawable.woman_icon);
                // setCompoundDrawables draws with the drawable's current bounds, so they are first
                // set to its minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTextGender.setCompoundDrawables(drawable, null, null, null);
            } else {
                // Any gender value other than 2 or 0 lands here and shows the man icon.
                mTextGender.setVisibility(View.VISIBLE);
                Drawable drawable = ResourceUtils.getDrawable3(R.drawable.man_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTextGender.setCompoundDrawables(drawable, null, null, null);
            }

            // A value of -1 hides the age. For example, 25 shows as "25岁".
            if (userInfo.getAge() == -1) {
                mTextAge.setVisibility(View.GONE);
            } else {
                mTextAge.setVisibility(View.VISIBLE);
                mTextAge.setText(userInfo.getAge() + "岁");
            }

            // The constellation is derived from the birthday string. A null or empty birthday
            // hides the field.
            if (!TextUtils.isEmpty(userInfo.getBirthday())) {
                mTextConstellation.setVisibility(View.VISIBLE);
                mTextConstellation.setText(Constellation.fromBirthday(userInfo.getBirthday()));
            } else {
                mTextConstellation.setVisibility(View.GONE);
            }
        }

    }
}
