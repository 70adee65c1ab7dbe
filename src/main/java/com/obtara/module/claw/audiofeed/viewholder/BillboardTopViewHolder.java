/*
 * Binds one row of a ranked list of works into the layout claw_item_bill_board_top, styled by its
 * zero-based position. Row 0 gets the largest text, the rule entry and the full cover. Rows 1 and
 * 2 and every later row get smaller fixed styles with the middle cover. create inflates the view
 * and the constructor caches its child views once. bind runs for each position: it picks an
 * optional second performer through getPartnerUserInfo, sets names, rank number, drawables,
 * margins and text sizes, and then requests the cover bitmap for coverIv.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.ImageManager.callback.ImageCallback;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.publish.bean.model.PlayModeMapper;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.topic.dialog.RuleDialogFragment;

/**
 * A holder is reused for different positions, so bind sets the text sizes, margins, drawables and
 * cover in every position branch rather than relying on what an earlier row left behind.
 */
public class BillboardTopViewHolder extends RecyclerView.ViewHolder {

    private TextView nameTv;
    private TextView songNameTv;
    private TextView listenTv;
    private TextView zanTv;
    private TextView numTv;

    private ImageView descriptionIv;
    private ImageView avatorIv;
    private ImageView numIcon;
    private ImageView coverIv;

    /**
     * Overlay made visible only in onLoaded of the cover request.
     */
    private View layerFl;
    /**
     * Container of the rule entry; bind hides it for every row and shows it again only for
     * position 0.
     */
    private View ruleFl;
    private View ruleTv;
    private ImageView partnerDescriptionIv;
    private ImageView partnerAvatorIv;
    private TextView partnerNameTv;
    /**
     * Separator between the two performer names, bound from R.id.textview and set to "&" when a
     * partner exists.
     */
    private TextView mTextPartnerSymbol;

    /**
     * Looks up every child view once so bind can reuse them; findViewById returns null for an id
     * missing from the inflated layout, and bind would then fail on that field.
     */
    public BillboardTopViewHolder(@NonNull View itemView) {
        super(itemView);
        descriptionIv = itemView.findViewById(R.id.descriptionIv);
        avatorIv = itemView.findViewById(R.id.avatorIv);
        songNameTv = itemView.findViewById(R.id.songNameTv);
        numTv = itemView.findViewById(R.id.numTv);
        listenTv = itemView.findViewById(R.id.listenTv);
        zanTv = itemView.findViewById(R.id.zanTv);
        nameTv = itemView.findViewById(R.id.nameTv);
        numIcon = itemView.findViewById(R.id.numIcon);
        coverIv = itemView.findViewById(R.id.coverIv);
        layerFl = itemView.findViewById(R.id.layerFl);
        ruleFl = itemView.findViewById(R.id.ruleFl);
        ruleTv = itemView.findViewById(R.id.ruleTv);

        partnerDescriptionIv = itemView.findViewById(R.id.partnerDescriptionIv);
        partnerAvatorIv = itemView.findViewById(R.id.partnerAvatorIv);
        partnerNameTv = itemView.findViewById(R.id.partnerNameTv);
        mTextPartnerSymbol = itemView.findViewById(R.id.textview);
    }

    /**
     * Inflates the row with attachToRoot false so RecyclerView can attach the view itself, using
     * the parent's context for theme and resources.
     */
    public static BillboardTopViewHolder create(ViewGroup parent) {

        return new BillboardTopViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.claw_item_bill_board_top, parent, false));
    }

    /**
     * Returns the second performer. For the chorus play type it is the entry at index 1 of the KTV
     * partner list, and for the relay play type it is index 1 of the play partner list, in each
     * case only when the list holds more than one entry. Otherwise it returns null, which bind
     * treats as a single performer. Chorus is tested first, so a type matching both uses the KTV
     * list.
     */
    private UserInfo getPartnerUserInfo(WorkInfo workInfo) {
        if (PlayModeMapper.isChorusMode(workInfo.getPlayType()) && workInfo.getKtvPartner().size() > 1) {
            return workInfo.getKtvPartner().get(1);
        }
        if (PlayModeMapper.isRelayMode(workInfo.getPlayType()) && workInfo.getPlayPartner().size() > 1) {
            return workInfo.getPlayPartner().get(1);
        }
        return null;
    }

    /**
     * Applies the same chorus and relay tests as getPartnerUserInfo but answers only whether a
     * second performer exists.
     */
    private boolean hasPartner(WorkInfo workInfo) {
        if (PlayModeMapper.isChorusMode(workInfo.getPlayType()) && workInfo.getKtvPartner().size() > 1) {
            return true;
        }
        return PlayModeMapper.isRelayMode(workInfo.getPlayType()) && workInfo.getPlayPartner().size() > 1;
    }

    /**
     * position is the zero-based rank; it selects the style branch below and is shown to the user
     * as position + 1.
     */
    public void bind(FeedWorkInfo data, int position) {

        final WorkInfo workInfo = data.getWorkInfo();
        final UserBase mPartnerUserInfo = getPartnerUserInfo(workInfo);
        // Single performer: all partner views are removed from layout with GONE, and the one name
        // gets an 80 dp start-aligned column.
        if (mPartnerUserInfo == null) {

            partnerDescriptionIv.setVisibility(View.GONE);
            partnerAvatorIv.setVisibility(View.GONE);
            partnerNameTv.setVisibility(View.GONE);
            mTextPartnerSymbol.setVisibility(View.GONE);
            nameTv.setWidth(UiUtils.dpToPx(itemView.getContext(), 80.0f));
            nameTv.setGravity(Gravity.START);
        } else {
            partnerDescriptionIv.setVisibility(View.VISIBLE);
            partnerAvatorIv.setVisibility(View.VISIBLE);
            partnerNameTv.setVisibility(View.VISIBLE);
            mTextPartnerSymbol.setVisibility(View.VISIBLE);
            mTextPartnerSymbol.setText("&");
            ImageManager.loadCircleImage(partnerAvatorIv.getContext(), mPartnerUserInfo.getHeadphoto(), partnerAvatorIv, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
            partnerNameTv.setText(mPartnerUserInfo.getNickname());
            nameTv.setWidth(UiUtils.dpToPx(itemView.getContext(), 48.0f));
            partnerNameTv.setWidth(UiUtils.dpToPx(itemView.getContext(), 48.0f));
            nameTv.setGravity(Gravity.CENTER);
            partnerNameTv.setGravity(Gravity.CENTER);
        }
        // Without a user on the work, the main avatar and name are left untouched.
        if (workInfo.getUser() != null) {
            ImageManager.loadCircleImage(avatorIv.getContext(), workInfo.getUser().getHeadphoto(), avatorIv, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
            nameTv.setText(workInfo.getUser().getNickname());
        }

        songNameTv.setText(workInfo.getSong().getName());
        // The rank is shown one-based, e.g. position 0 displays "1"; adding the empty string turns
        // the sum into text.
        numTv.setText(position + 1 + "");
        // Default avatar padding of 1.5 dp, truncated by the int cast: at density 2 it is 3 px,
        // and at density 1.5 it is 2.25 px, which becomes 2. The position 0 branch overrides it
        // with 3 dp.
        avatorIv.setPadding((int) UiUtils.dpToPxRaw(ArmsUtils.getContext(), 1.5f), (int) UiUtils.dpToPxRaw(ArmsUtils.getContext(), 1.5f),
                (int) UiUtils.dpToPxRaw(ArmsUtils.getContext(), 1.5f), (int) UiUtils.dpToPxRaw(ArmsUtils.getContext(), 1.5f));
        partnerAvatorIv.setPadding((int) UiUtils.dpToPxRaw(ArmsUtils.getContext(), 1.5f), (int) UiUtils.dpToPxRaw(ArmsUtils.getContext(), 1.5f),
                (int) UiUtils.dpToPxRaw(ArmsUtils.getContext(), 1.5f), (int) UiUtils.dpToPxRaw(ArmsUtils.getContext(), 1.5f));
        {

            // Receives the cover URL chosen by the position branch below; every branch assigns it.
            String cover = "";

            // Hidden first so a recycled holder that last showed row 0 drops the rule entry; only
            // the position 0 branch shows it again.
            ruleFl.setVisibility(View.GONE);
            // Margins are written straight into the views' existing params objects, so these casts
            // require each view's parent to be a ConstraintLayout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) descriptionIv.getLayoutParams();
            ConstraintLayout.LayoutParams nameParams = (ConstraintLayout.LayoutParams) nameTv.getLayoutParams();
            ConstraintLayout.LayoutParams songNameParams = (ConstraintLayout.LayoutParams) songNameTv.getLayoutParams();

            ConstraintLayout.LayoutParams partnerDescrptionParams = (ConstraintLayout.LayoutParams) partnerDescriptionIv.getLayoutParams();
            ConstraintLayout.LayoutParams partnerNameParams = (ConstraintLayout.LayoutParams) partnerNameTv.getLayoutParams();
            ConstraintLayout.LayoutParams mTextPartnerSymbolParams = (ConstraintLayout.LayoutParams) mTextPartnerSymbol.getLayoutParams();

            // Champion row: song title at 18 sp, names at 12 sp, 3 dp avatar padding, the rule
            // entry and the full cover.
            if (position == 0) {
                ruleFl.setVisibility(View.VISIBLE);
                numIcon.setImageResource(R.drawable.claw_bill_board_champion_icon);
                descriptionIv.setImageResource(R.drawable.claw_bill_board_champion);
                partnerDescriptionIv.setImageResource(R.drawable.claw_bill_board_champion);
                songNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                songNameParams.setMargins(UiUtils.dpToPx(15), UiUtils.dpToPx(15), UiUtils.dpToPx(80), UiUtils.dpToPx(0));
                nameParams.setMargins(UiUtils.dpToPx(16), UiUtils.dpToPx(8), 0, 0);
                partnerNameParams.setMargins(UiUtils.dpToPx(16), UiUtils.dpToPx(8), 0, 0);
                nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                partnerNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                avatorIv.setPadding(UiUtils.dpToPx(3), UiUtils.dpToPx(3), UiUtils.dpToPx(3), UiUtils.dpToPx(3));
                partnerAvatorIv.setPadding(UiUtils.dpToPx(3), UiUtils.dpToPx(3), UiUtils.dpToPx(3), UiUtils.dpToPx(3));
                // Clicking the rule text opens RuleDialogFragment under the tag
                // "billDialogFragment" and passes "bill_board_fragment" as "flag_from"; the cast
                // requires the row's context to be a FragmentActivity.
                ruleTv.setOnClickListener(v -> {
                    final RuleDialogFragment ruleDialogFragment = new RuleDialogFragment();
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("flag_from", "bill_board_fragment");
                    ruleDialogFragment.setArguments(bundle);
                    ruleDialogFragment.show(((FragmentActivity) ruleTv.getContext()).getSupportFragmentManager(), "billDialogFragment");
                });

                layoutParams.setMargins(UiUtils.dpToPx(15), 0, 0, UiUtils.dpToPx(35));
                partnerDescrptionParams.setMargins(UiUtils.dpToPx(15), 0, 0, 0);
                mTextPartnerSymbolParams.setMargins(UiUtils.dpToPx(15), 0, 0, 0);

                // Only the champion row uses the full cover; every other row loads the middle
                // cover.
                cover = workInfo.getCover();

            } else if (position == 1) {
                // Rows 1 and 2 share the title size, name sizes and margins of every later row (14
                // sp title, 10 sp names, 28 dp bottom badge margin) and differ only in the rank
                // icon and badge drawables.
                numIcon.setImageResource(R.drawable.claw_bill_board_second_icon);
                descriptionIv.setImageResource(R.drawable.claw_bill_board_three);
                partnerDescriptionIv.setImageResource(R.drawable.claw_bill_board_three);
                songNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                partnerNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                layoutParams.setMargins(UiUtils.dpToPx(12), 0, 0, UiUtils.dpToPx(28));
                partnerDescrptionParams.setMargins(UiUtils.dpToPx(6), 0, 0, 0);
                mTextPartnerSymbolParams.setMargins(UiUtils.dpToPx(6), 0, 0, 0);
                nameParams.setMargins(UiUtils.dpToPx(10), UiUtils.dpToPx(6), 0, 0);
                partnerNameParams.setMargins(UiUtils.dpToPx(2), UiUtils.dpToPx(6), 0, 0);
                songNameParams.setMargins(UiUtils.dpToPx(15), UiUtils.dpToPx(12), UiUtils.dpToPx(40), UiUtils.dpToPx(0));
                cover = workInfo.getMiddleCover();
            } else if (position == 2) {
                numIcon.setImageResource(R.drawable.claw_bill_board_three_icon);
                descriptionIv.setImageResource(R.drawable.claw_bill_board_second);
                partnerDescriptionIv.setImageResource(R.drawable.claw_bill_board_second);
                songNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                partnerNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                layoutParams.setMargins(UiUtils.dpToPx(12), 0, 0, UiUtils.dpToPx(28));
                partnerDescrptionParams.setMargins(UiUtils.dpToPx(6), 0, 0, 0);
                mTextPartnerSymbolParams.setMargins(UiUtils.dpToPx(6), 0, 0, 0);
                nameParams.setMargins(UiUtils.dpToPx(10), UiUtils.dpToPx(6), UiUtils.dpToPx(0), UiUtils.dpToPx(0));
                partnerNameParams.setMargins(UiUtils.dpToPx(2), UiUtils.dpToPx(6), UiUtils.dpToPx(0), UiUtils.dpToPx(0));
                songNameParams.setMargins(UiUtils.dpToPx(15), UiUtils.dpToPx(12), UiUtils.dpToPx(40), UiUtils.dpToPx(0));
                cover = workInfo.getMiddleCover();
            } else {
                // Every rank from the fourth on shares one rank icon and one badge drawable.
                numIcon.setImageResource(R.drawable.claw_bill_board_champion_other_icon1);
                descriptionIv.setImageResource(R.drawable.claw_bill_board_four);
                partnerDescriptionIv.setImageResource(R.drawable.claw_bill_board_four);
                songNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                partnerNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);


                layoutParams.setMargins(UiUtils.dpToPx(12), 0, 0, UiUtils.dpToPx(28));
                partnerDescrptionParams.setMargins(UiUtils.dpToPx(6), 0, 0, 0);
                mTextPartnerSymbolParams.setMargins(UiUtils.dpToPx(6), 0, 0, 0);
                nameParams.setMargins(UiUtils.dpToPx(10), UiUtils.dpToPx(6), UiUtils.dpToPx(0), UiUtils.dpToPx(0));
                partnerNameParams.setMargins(UiUtils.dpToPx(2), UiUtils.dpToPx(6), UiUtils.dpToPx(0), UiUtils.dpToPx(0));
                songNameParams.setMargins(UiUtils.dpToPx(15), UiUtils.dpToPx(12), UiUtils.dpToPx(40), UiUtils.dpToPx(0));
                cover = workInfo.getMiddleCover();
            }
            // Requests the chosen cover at original size with the rounded gray placeholder. On
            // success the bitmap replaces it and layerFl becomes visible. On failure, or when the
            // request is cleared, coverIv goes back to the gray placeholder.
            ImageManager.loadBitmap2(itemView.getContext(), cover, new ImageCallback<Bitmap>() {
                @Override
                public void onLoaded(Bitmap result) {
                    coverIv.setImageBitmap(result);
                    layerFl.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    coverIv.setImageResource(R.drawable.claw_bg_corner8_default_gray);

                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    super.onLoadCleared(placeholder);
                    coverIv.setImageResource(R.drawable.claw_bg_corner8_default_gray);
                }
            }, ImageManager.ImageType.ORIGINAL, R.drawable.claw_bg_corner8_default_gray);
        }
    }

}
