/*
 * Shows the image folders in a full-screen popup over an activity, dims that activity's window
 * while the popup is open, and reports the folder the user picks. showPopup builds the popup,
 * looks up the current folder's index in ImageDataModel's folder list, and scrolls the list to it
 * after the first layout. Opening the popup and each way of dismissing it (outside touch, the
 * cancel view, or a picked item) run the same fade. The fade's direction flips after each
 * completed run, so the show-time run dims the window and the dismiss-time run restores it. The
 * activity is held weakly, and the fade changes nothing once it is gone.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obtara.common.sdk.R;
import com.obtara.common.sdk.picturealbum.adapter.FloderAdapter;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageFloderBean;

import java.lang.ref.WeakReference;

public class ImageFolderPopup implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener {
    private PopupWindow popupWindow;
    private ListView listView;
    private FloderAdapter adapter;
    private OnFolderItemClickListener listener;

    /**
     * Weak so the popup does not keep a finished activity alive; getActivity returns null before
     * showPopup has run or after the activity is collected.
     */
    private WeakReference<Activity> activityRef;

    @Override
    public void onDismiss() {
        // Dismissal runs the second fade of the pair: because the show-time run flipped reversed,
        // this run takes the window alpha from 0.5 back to 1.0.
        startAlphaAnimation();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // The listener gets the folder before the dismiss below, and that dismiss then
            // restores the window alpha through onDismiss.
            listener.onFloderItemClicked(adapter.getItem(position));
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Shared fade state: reversed picks the direction of the next run and is flipped only when a
     * run ends, while alpha holds the last value written to the window.
     */
    private ValueAnimator animator;
    private boolean reversed;
    private float alpha = 1.0f;

    // Fades the window background between dimmed and normal, alternating direction on each run
    private void startAlphaAnimation() {
        // Drops any running fade first so that two animators never write the window alpha at the
        // same time.
        cancelAnimator();
        animator = ValueAnimator.ofFloat(0.5f, 1.0f);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Worked numbers: with reversed false, the animated 0.5..1.0 maps to 1.0..0.5,
                // which dims the window; with reversed true the value is used as is, 0.5..1.0,
                // which restores it.
                alpha = reversed ? value : 1.5f - value;
                setWindowAlpha(alpha);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                reversed = !reversed;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private Activity getActivity() {
        return this.activityRef != null ? this.activityRef.get() : null;
    }

    public void showPopup(Activity activity, View v, final ImageFloderBean floder, OnFolderItemClickListener listener) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.listener = listener;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_image_floder_pop, null);
        // The popup is full screen and focusable, and the dismiss listener set below sends every
        // way of closing it through onDismiss and its fade.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.FloderPopAnimStyle);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);

        listView = (ListView) contentView.findViewById(R.id.lv_image_floder_pop);
        View imageFloderActionBar = contentView.findViewById(R.id.cancel_action);
        imageFloderActionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // indexOf gives -1 when the folder is not in the model's list, and that value reaches both
        // the adapter and setSelection unchanged.
        int position = ImageDataModel.getInstance().getFolders().indexOf(floder);
        adapter = new FloderAdapter(activity, position);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        // With reversed false, as on a fresh instance, this run dims the window from 1.0 to 0.5.
        startAlphaAnimation();
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the selection is set only once, after the
                // list has been laid out and can scroll to position.
                listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                listView.setSelection(position);
            }
        });
    }

    private void setWindowAlpha(float alpha) {
        // This changes the alpha of the activity's own window behind the popup, and does nothing
        // once the activity reference has been cleared.
        Activity owner = getActivity();
        if (owner != null) {
            Window window = owner.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }

    public interface OnFolderItemClickListener{
        void onFloderItemClicked(ImageFloderBean bean);
    }
}
