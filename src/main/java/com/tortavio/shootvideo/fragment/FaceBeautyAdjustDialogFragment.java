/*
 * Shows a bottom-sheet dialog with five seek bars that adjust face-beauty strengths: whiten,
 * smooth, redden, shrink and enlarge. All five values are packed into one long, mProgresses, one
 * 8-bit slot per type constant, read with getProgress and written with setProgresses. Each drag
 * updates the label and the packed value, then sends the type and a 0–1 float to the
 * AdjustListener found at attach. When the dialog is dismissed, the whole packed long goes to that
 * listener. The starting long comes from the arguments set by newInstance, with
 * DEFAULT_FACE_PROGRESSES as the fallback.
 */
package com.tortavio.shootvideo.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.utils.BundleUtil;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.core.component.tools.FragmentComponentFinder;
import com.obtara.module.ktv.R;

public class FaceBeautyAdjustDialogFragment extends BaseDialogFragment implements SeekBar.OnSeekBarChangeListener {
    public static final String KEY_SHORT_VIDEO_FACE_PROGESS = "short_video_face_progress_9_0_8";
    public static final String ARGUMENT_DEFAULT_FACE_PROGRESS = "argument_default_face_progress";

    public static final int WHITEN = 0;
    public static final int SMOOTH = 1;
    public static final int REDDEN = 2;
    public static final int SHRINK = 3;
    public static final int ENLARGE = 4;
    /**
     * Fallback packed value used when the arguments lack ARGUMENT_DEFAULT_FACE_PROGRESS.
     */
    public static final long DEFAULT_FACE_PROGRESSES = 176750736932L;
    // Each type's progress is stored in its own byte of mProgresses; these masks clear that byte.
    private static final long[] CLEAR_MASK = {0xffffffff00L, 0xffffff00ffL, 0xffff00ffffL, 0xff00ffffffL, 0xffffffffL};

    private SeekBar mWhitenSeekbar;
    private SeekBar mSmoothSeekbar;
    private SeekBar mReddenSeekbar;
    private SeekBar mShrinkSeekbar;
    private SeekBar mEnlargeSeekbar;
    private TextView mWhitenText;
    private TextView mSmoothText;
    private TextView mReddenText;
    private TextView mShrinkText;
    private TextView mEnlargeText;
    /**
     * Slot i occupies bits i*8 upward, where i is one of the WHITEN..ENLARGE constants.
     */
    private long mProgresses;
    private AdjustListener mAdjustListener;

    private int getProgress(int index) {
        return getProgress(mProgresses, index);
    }

    /**
     * Stores the caller's packed progresses in the arguments; onActivityCreated unpacks them.
     */
    public static FaceBeautyAdjustDialogFragment newInstance(long defaultProgresses) {
        FaceBeautyAdjustDialogFragment fragment = new FaceBeautyAdjustDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARGUMENT_DEFAULT_FACE_PROGRESS, defaultProgresses);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setProgresses(int index, int progress) {
        long newMask = progress;
        // Clears the slot, then ORs in the new value shifted by index*8. For example, index SHRINK
        // (3) with progress 60 places 60 << 24 into the cleared slot.
        mProgresses = (mProgresses & CLEAR_MASK[index]) | (newMask << index * 8);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the seek bar and text fields are already set.
        mProgresses = BundleUtil.getLong(getArguments(), ARGUMENT_DEFAULT_FACE_PROGRESS, DEFAULT_FACE_PROGRESSES);
        // Only the whiten bar's max is set here; the other bars keep the max from the layout.
        mWhitenSeekbar.setMax(100);
        mWhitenSeekbar.setProgress(getProgress(WHITEN));
        mWhitenText.setText(ResourceUtils.getFormattedString(R.string.play_percent_format, getProgress(WHITEN)));
        // Each listener is attached after its setProgress call, so the initial values are not
        // reported back to AdjustListener as changes.
        mWhitenSeekbar.setOnSeekBarChangeListener(this);
        mSmoothSeekbar.setProgress(getProgress(SMOOTH));
        mSmoothText.setText(ResourceUtils.getFormattedString(R.string.play_percent_format, getProgress(SMOOTH)));
        mSmoothSeekbar.setOnSeekBarChangeListener(this);
        mReddenSeekbar.setProgress(getProgress(REDDEN));
        mReddenText.setText(ResourceUtils.getFormattedString(R.string.play_percent_format, getProgress(REDDEN)));
        mReddenSeekbar.setOnSeekBarChangeListener(this);
        mShrinkSeekbar.setProgress(getProgress(SHRINK));
        mShrinkText.setText(ResourceUtils.getFormattedString(R.string.play_percent_format, getProgress(SHRINK)));
        mShrinkSeekbar.setOnSeekBarChangeListener(this);
        mEnlargeSeekbar.setProgress(getProgress(ENLARGE));
        mEnlargeText.setText(ResourceUtils.getFormattedString(R.string.play_percent_format, getProgress(ENLARGE)));
        mEnlargeSeekbar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // May be null when no component implements AdjustListener. onProgressChanged and onDismiss
        // both check for that.
        mAdjustListener = FragmentComponentFinder.findComponent(this, AdjustListener.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is not shown as a dialog, it dismisses itself straight away.
        boolean dismissed = getShowsDialog();
        if (!dismissed) {
            dismissAllowingStateLoss();
        }
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_short_video_face_beauty_adjust_dialog_fragment, container, false);
        mWhitenSeekbar = (SeekBar) view.findViewById(R.id.whiten_seek_bar);
        mSmoothSeekbar = (SeekBar) view.findViewById(R.id.smooth_seek_bar);
        mReddenSeekbar = (SeekBar) view.findViewById(R.id.redden_seek_bar);
        mShrinkSeekbar = (SeekBar) view.findViewById(R.id.shrink_seek_bar);
        mEnlargeSeekbar = (SeekBar) view.findViewById(R.id.enlarge_seek_bar);
        mWhitenText = (TextView) view.findViewById(R.id.whiten_percent);
        mSmoothText = (TextView) view.findViewById(R.id.smooth_percent);
        mReddenText = (TextView) view.findViewById(R.id.redden_percent);
        mShrinkText = (TextView) view.findViewById(R.id.shrink_percent);
        mEnlargeText = (TextView) view.findViewById(R.id.enlarge_percent);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mAdjustListener != null) {
            // Reports the final packed values once per dismissal, whether or not anything was
            // changed.
            mAdjustListener.onFaceBeautyProgressChangeCompleted(mProgresses);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With no listener, a drag changes neither the label nor mProgresses, so the value
        // reported later stays unchanged.
        if (mAdjustListener == null) {
            return;
        }
        // Defaults to WHITEN, which covers the whiten bar and any seek bar not matched below.
        int type = WHITEN;
        if (seekBar == mWhitenSeekbar) {
            mWhitenText.setText(ResourceUtils.getFormattedString(R.string.play_percent_format, progress));
        } else if (seekBar == mSmoothSeekbar) {
            type = SMOOTH;
            mSmoothText.setText(ResourceUtils.getFormattedString(R.string.play_percent_format, progress));
        } else if (seekBar == mReddenSeekbar) {
            type = REDDEN;
            mReddenText.setText(ResourceUtils.getFormattedString(R.string.play_percent_format, progress));
        } else if (seekBar == mShrinkSeekbar) {
            type = SHRINK;
            mShrinkText.setText(ResourceUtils.getFormattedString(R.string.play_percent_format, progress));
        } else if (seekBar == mEnlargeSeekbar) {
            type = ENLARGE;
            mEnlargeText.setText(ResourceUtils.getFormattedString(R.string.play_percent_format, progress));
        }
        setProgresses(type, progress);
        // The listener gets a fraction of 100; for example, a progress of 50 arrives as 0.5f.
        mAdjustListener.onFaceBeautyProgressChanged(type, progress / 100f);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pins the dialog to the bottom edge, full width and content height, with no dimming
        // behind it.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.dimAmount = 0;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(windowParams);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Always uses the tag "face_adjust".
     */
    public void show(BaseActivity activity) {
        super.show(activity, "face_adjust");
    }

    /**
     * Implemented by the host component, which onAttach looks up. It receives live per-type
     * changes and the final packed long.
     */
    public interface AdjustListener {
        void onFaceBeautyProgressChanged(int type, @FloatRange(from = 0.0, to = 1.0) float value);

        void onFaceBeautyProgressChangeCompleted(long progresses);
    }

    /**
     * Shifts the slot down and keeps its low 7 bits, so values read back as 0–127. For example, a
     * long whose SMOOTH slot holds 40 gives (p >> 8) & 0x7f = 40.
     */
    public static int getProgress(long progresses, int index) {
        return (int) (progresses >> (index * 8) & 0x7f);
    }
}
