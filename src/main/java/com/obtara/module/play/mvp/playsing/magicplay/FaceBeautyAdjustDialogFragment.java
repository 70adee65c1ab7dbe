/*
 * Shows a bottom dialog with five seek bars for the whiten, smooth, redden, shrink and enlarge
 * levels, each also shown as a percent. All five levels live in one long, one byte per effect at
 * bit position*8, read with getProgress and written with setProgresses. The packed start value
 * comes from the arguments set by newInstance. Every seek bar change updates that byte and reports
 * the level as a 0..1 fraction to the listener found in onAttach. On dismiss the whole packed long
 * is reported, in the same layout newInstance accepts.
 */
package com.obtara.module.play.mvp.playsing.magicplay;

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
import androidx.fragment.app.DialogFragment;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.BundleUtil;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.fragment.BaseDialogFragment;
import com.obtara.module.play.mvp.playsing.fragment.FragmentListenerLocator;

public class FaceBeautyAdjustDialogFragment extends BaseDialogFragment implements SeekBar.OnSeekBarChangeListener {

    public static final String ARGUMENT_DEFAULT_FACE_PROGRESS = "argument_default_face_progress";
    public static final String KEY_SHORT_VIDEO_FACE_PROGESS = "short_video_face_progress_9_0_8";

    /**
     * Byte positions inside the packed long, and the position values passed to the listener.
     */
    public static final int WHITEN = 0;
    public static final int SMOOTH = 1;
    public static final int REDDEN = 2;
    public static final int SHRINK = 3;
    public static final int ENLARGE = 4;
    public static final long DEFAULT_FACE_PROGRESSES = 0x29272A3624L;

    /**
     * Packed levels: bits position*8 to position*8+7 hold one effect, so SMOOTH lives in bits 8 to
     * 15.
     */
    private long mProgresses;
    private FaceBeautyAdjustListener mAdjustListener;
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

    private int getProgress(int pos) {
        return getProgress(mProgresses, pos);
    }

    public static FaceBeautyAdjustDialogFragment newInstance(long defaultFaceProgress) {
        FaceBeautyAdjustDialogFragment dialogFragment = new FaceBeautyAdjustDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARGUMENT_DEFAULT_FACE_PROGRESS, defaultFaceProgress);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    private void setProgresses(int position, int progress) {
        // Clears the effect's byte with CLEAR_MASK, then ORs in the new level shifted into place.
        // For example, REDDEN (2) with progress 50 ANDs with 0xFFFF00FFFF and ORs in 50 << 16. The
        // level itself is not masked, so a value above 255 would spill into the next byte. The
        // masks have zero upper bits, so any bits above the fifth byte are cleared as well.
        mProgresses = (mProgresses & CLEAR_MASK[position]) | (((long) progress) << position * 8);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read here, after onCreateView has bound the views, with DEFAULT_FACE_PROGRESSES passed
        // as the fallback value.
        mProgresses = BundleUtil.getLong(getArguments(), ARGUMENT_DEFAULT_FACE_PROGRESS, DEFAULT_FACE_PROGRESSES);
        // Only the whiten bar gets an explicit maximum here. Each bar's progress is set before its
        // change listener is attached, so restoring the saved levels neither calls
        // onProgressChanged nor notifies the adjust listener.
        mWhitenSeekbar.setMax(100);
        mWhitenSeekbar.setProgress(getProgress(WHITEN));
        mWhitenText.setText(ResourceUtils.getFormattedString(R.string.play_percent_format, getProgress(WHITEN)));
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
        // Searches the host context, then the parent fragment, with no default supplied.
        mAdjustListener = FragmentListenerLocator.findListener(this, FaceBeautyAdjustListener.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When used as a plain embedded fragment rather than shown as a dialog, it removes itself
        // at once.
        if (!getShowsDialog()) {
            dismissAllowingStateLoss();
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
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
        // Reports the full packed long when the dialog closes, whichever way it was closed.
        if (mAdjustListener != null) {
            mAdjustListener.onFaceBeautyProgressChangeCompleted(mProgresses);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Without a listener nothing is updated, neither the percent text nor mProgresses.
        if (mAdjustListener == null) {
            return;
        }
        // Starts as WHITEN; the branches below pick the position by comparing the bar's identity.
        // fromUser is not checked, so programmatic changes are packed and reported too.
        int position = WHITEN;
        if (seekBar == mWhitenSeekbar) {
            mWhitenText.setText(ResourceUtils.getFormattedString(R.string.play_percent_format, progress));

        } else if (seekBar == mSmoothSeekbar) {
            position = SMOOTH;
            mSmoothText.setText(ResourceUtils.getFormattedString(R.string.play_percent_format, progress));

        } else if (seekBar == mReddenSeekbar) {
            position = REDDEN;
            mReddenText.setText(ResourceUtils.getFormattedString(R.string.play_percent_format, progress));

        } else if (seekBar == mShrinkSeekbar) {
            position = SHRINK;
            mShrinkText.setText(ResourceUtils.getFormattedString(R.string.play_percent_format, progress));

        } else if (seekBar == mEnlargeSeekbar) {
            position = ENLARGE;
            mEnlargeText.setText(ResourceUtils.getFormattedString(R.string.play_percent_format, progress));
        }
        setProgresses(position, progress);
        // The level goes out as a fraction; for example, progress 45 becomes 0.45f.
        mAdjustListener.onFaceBeautyProgressChanged(position, progress / 100f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        // Full width, content height, anchored to the bottom, with dimAmount 0 so the screen
        // behind is not darkened.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.0f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
    }

    public void show(BaseActivity baseActivity) {
        showDialog(baseActivity, "face_adjust");
    }

    public static int getProgress(long progresses, int pos) {
        // Shifts the effect's byte down and keeps the low 7 bits, giving 0..127. For example,
        // progresses 0x1E00 with pos SMOOTH (1) shifts by 8 to 0x1E and yields 30. Public and
        // static, so callers can unpack a long received from onFaceBeautyProgressChangeCompleted.
        return (int) ((progresses >> (pos * 8)) & 0x7F);
    }

    // Each effect's progress is packed into one byte of a long; these masks clear that byte.
    private final static long[] CLEAR_MASK = {0xFFFFFFFF00L, 0xFFFFFF00FFL, 0xFFFF00FFFFL, 0xFF00FFFFFFL, 0x00FFFFFFFFL};

    /**
     * Position is one of WHITEN to ENLARGE, and progresses uses the packed layout that newInstance
     * accepts.
     */
    public interface FaceBeautyAdjustListener {
        void onFaceBeautyProgressChanged(int position, @FloatRange(from = 0f, to = 1f) float progress);

        void onFaceBeautyProgressChangeCompleted(long progresses);
    }
}
