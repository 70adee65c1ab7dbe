/*
 * Shows a bottom dialog with five options (origin, verse, chorus, whole segment, all) for picking
 * which song info to play. The wrapper arrives through the fragment arguments and is read in
 * onCreate. onViewCreated binds the five areas and calls updateInitStatus, which dims options the
 * wrapper lacks and checks the icon of the option whose song id matches the current selection. A
 * later click on a different area goes through selectView. selectView swaps mCurrentSelectSongInfo
 * via updateSongInfo, hands it to the listener set with setOnResultInterface and dismisses the
 * dialog.
 */
package com.obtara.module.play.mvp.playsing.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaysingSongInfoWrapper;

public class PlaysingSegmentsDialogFragment extends com.jess.arms.base.BaseDialogFragment implements View.OnClickListener {

    private static final String EXTRA_WRAPPER = "extra_wrapper";
    private static final String EXTRA_SONG_INFO = "extra_song_info";
    /**
     * Marks mCurrentCheckId as holding no selection yet; while it does, selectView records the new
     * id without firing the callback.
     */
    private static final int INVALID_ID = -1;
    private PlaysingSongInfoWrapper mPlaysingSongInfoWrapper;
    /**
     * Song info handed to the listener; starts as the wrapper's current selection and is replaced
     * in updateSongInfo after a click.
     */
    private PlaySingSongInfo mCurrentSelectSongInfo;
    /**
     * Id of the view passed to the latest selectView call, compared with the next one to tell a
     * change from a repeat.
     */
    private int mCurrentCheckId = -1;
    private OnSongInfoSelectedListener mOnResultInterface;
    /**
     * View currently marked selected, so the next selectView can clear its selected state first.
     */
    private View mCurrentSelectView;
    private View mSelfArea;
    private ImageView mSelfCheckIc;
    private View mMainArea;
    private ImageView mMainCheckIc;
    private View mChorusArea;
    private ImageView mChorusCheckIc;
    private View mAllSegmentsArea;
    private ImageView mAllSegmentsCheckIc;
    private View mAllArea;
    private ImageView mAllCheckIc;


    public interface OnSongInfoSelectedListener {
        void onSongInfoSelected(PlaySingSongInfo songInfo);
    }

    private void initData() {
        // Arguments survive fragment recreation, so the wrapper is read from them; a null wrapper
        // leaves mCurrentSelectSongInfo null and makes updateInitStatus return at once.
        mPlaysingSongInfoWrapper = (PlaysingSongInfoWrapper) getArguments().getSerializable(EXTRA_WRAPPER);
        if (mPlaysingSongInfoWrapper != null) {
            mCurrentSelectSongInfo = mPlaysingSongInfoWrapper.getCurrentSelect();
        }
    }

    public static PlaysingSegmentsDialogFragment newInstance(PlaysingSongInfoWrapper wrapper) {
        PlaysingSegmentsDialogFragment fragment = new PlaysingSegmentsDialogFragment();
        // Only the wrapper goes into the arguments; the listener lives in a field and has to be
        // set again through setOnResultInterface on a recreated fragment.
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_WRAPPER, wrapper);
        fragment.setArguments(args);
        return fragment;
    }

    public OnSongInfoSelectedListener getOnResultInterface() {
        return mOnResultInterface;
    }

    public void setOnResultInterface(OnSongInfoSelectedListener onResultInterface) {
        this.mOnResultInterface = onResultInterface;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.play_bindphone_dialog_style);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tapping outside closes the dialog without calling the listener.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.playsing_segments_dialog_layout, container, false);
        // Pins the dialog to the bottom edge, full width and 150dp tall, with a transparent
        // background and no decor padding so the inflated layout fills the window.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.public_color_transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = (int) UiUtils.dpToPxFloat(150);
        window.setAttributes(windowParams);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSelfArea = view.findViewById(R.id.self_select);
        mMainArea = view.findViewById(R.id.main_select);
        mChorusArea = view.findViewById(R.id.chorus_select);
        mAllSegmentsArea = view.findViewById(R.id.all_segments_select);
        mAllArea = view.findViewById(R.id.all_select);

        mSelfCheckIc = (ImageView) view.findViewById(R.id.self_check_icon);
        mMainCheckIc = (ImageView) view.findViewById(R.id.main_check_icon);
        mChorusCheckIc = (ImageView) view.findViewById(R.id.chorus_check_icon);
        mAllSegmentsCheckIc = (ImageView) view.findViewById(R.id.all_segments_check_icon);
        mAllCheckIc = (ImageView) view.findViewById(R.id.all_check_icon);

        // Clicks pass the area itself to selectView, so ids seen there later are the area ids
        // ending in _select.
        mSelfArea.setOnClickListener(this::onClick);
        mMainArea.setOnClickListener(this::onClick);
        mChorusArea.setOnClickListener(this::onClick);
        mAllSegmentsArea.setOnClickListener(this::onClick);
        mAllArea.setOnClickListener(this::onClick);
        // Must run after the views are bound, because it dims areas and selects check icons found
        // above.
        updateInitStatus();
    }

    private void updateInitStatus() {
        if (mPlaysingSongInfoWrapper == null) {
            return;
        }
        // Each option follows one rule: missing from the wrapper means dimmed and unclickable;
        // present with the current song id means its check icon is selected.
        if (mPlaysingSongInfoWrapper.getVerse() == null) {
            disableView(mMainArea);
        } else if (ValidationUtils.isEqual(mCurrentSelectSongInfo.getSongid(), mPlaysingSongInfoWrapper.getVerse().getSongid())) {
            selectView(mMainCheckIc);
        }
        if (mPlaysingSongInfoWrapper.getChorus() == null) {
            disableView(mChorusArea);
        } else if (ValidationUtils.isEqual(mCurrentSelectSongInfo.getSongid(), mPlaysingSongInfoWrapper.getChorus().getSongid())) {
            selectView(mChorusCheckIc);
        }
        if (mPlaysingSongInfoWrapper.getSegement() == null) {
            disableView(mAllSegmentsArea);
        } else if (ValidationUtils.isEqual(mCurrentSelectSongInfo.getSongid(), mPlaysingSongInfoWrapper.getSegement().getSongid())) {
            selectView(mAllSegmentsCheckIc);
        }
        if (mPlaysingSongInfoWrapper.getAll() == null) {
            disableView(mAllArea);
        } else if (ValidationUtils.isEqual(mCurrentSelectSongInfo.getSongid(), mPlaysingSongInfoWrapper.getAll().getSongid())) {
            selectView(mAllCheckIc);
        }
        if (mPlaysingSongInfoWrapper.getOrigin() == null) {
            disableView(mSelfArea);
        } else {
            // The origin area is the only one set visible explicitly here.
            mSelfArea.setVisibility(View.VISIBLE);
            if (ValidationUtils.isEqual(mCurrentSelectSongInfo.getSongid(), mPlaysingSongInfoWrapper.getOrigin().getSongid())) {
                selectView(mSelfCheckIc);
            }
        }
    }

    private void disableView(View view) {
        // Lowering alpha alone would still let clicks through, so the listener is removed too and
        // a disabled area never reaches selectView.
        view.setAlpha(0.3f);
        view.setClickable(false);
        view.setOnClickListener(null);
    }

    private void selectView(View view) {
        if (mCurrentSelectView != null) {
            unSelectView(mCurrentSelectView);
        }
        mCurrentSelectView = view;
        view.setSelected(true);
        // The callback fires only when an earlier selection exists and the new view's id differs
        // from it. During updateInitStatus the stored id is a check icon id. For example, with the
        // chorus preselected, mCurrentCheckId holds R.id.chorus_check_icon. Clicking the verse
        // area passes R.id.main_select, which differs, so updateSongInfo picks getVerse() and the
        // listener receives it. Clicking the same area twice in a row changes nothing.
        if (mCurrentCheckId != view.getId() && mCurrentCheckId != INVALID_ID) {
            updateSongInfo(view.getId());
            // With no listener set, the new song info is kept but the dialog stays open.
            if (mOnResultInterface != null) {
                mOnResultInterface.onSongInfoSelected(mCurrentSelectSongInfo);
                dismiss();
            }
        }
        // Stored after the comparison so the check above sees the previous id.
        mCurrentCheckId = view.getId();
    }

    private void unSelectView(View mCurrentSelectView) {
        mCurrentSelectView.setSelected(false);
    }

    /**
     * Maps area ids to wrapper entries; any other id, such as a check icon id, leaves
     * mCurrentSelectSongInfo unchanged.
     */
    private void updateSongInfo(int id) {
        if (id == R.id.main_select) {
            mCurrentSelectSongInfo = mPlaysingSongInfoWrapper.getVerse();
        } else if (id == R.id.chorus_select) {
            mCurrentSelectSongInfo = mPlaysingSongInfoWrapper.getChorus();
        } else if (id == R.id.all_segments_select) {
            mCurrentSelectSongInfo = mPlaysingSongInfoWrapper.getSegement();
        } else if (id == R.id.all_select) {
            mCurrentSelectSongInfo = mPlaysingSongInfoWrapper.getAll();
        } else if (id == R.id.self_select) {
            mCurrentSelectSongInfo = mPlaysingSongInfoWrapper.getOrigin();
        }
    }


    @Override
    public void onClick(View v) {
        selectView(v);
    }
}
