/*
 * Shows a one-line message bar at the top of the window by adding its own inflated view straight
 * to the WindowManager and sliding it in and out. A caller builds it with make, sets a duration
 * and calls restoreTimeout, which enqueues managerCallback with SnackbarManager. The manager calls
 * back into show or onDismissed, which post to a main-thread handler that runs display or
 * hideView. display adds the view, slides it in and, when the text is wider than the view,
 * replaces the duration with the marquee scroll time. Hiding slides the view out, removes it and
 * releases the context, and swiping up requests a dismissal with event 3.
 */
package com.obtara.common.res.snackbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.jess.arms.utils.CLog;
import com.obtara.common.res.R;
import com.obtara.common.sdk.utils.StringUtils;

import java.lang.reflect.Field;

public final class TSnackbar
{

    /**
     * Shared by the slide-in and slide-out animations on both API paths.
     */
    public static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Static cache of the marquee speed in pixels per second, read by reflection on first need;
     * while it is 0, each computeMarqueeSeconds call retries the read and returns 0.
     */
    private static float marqueeSpeed;
    private DismissCallback callback;
    /**
     * Display time in milliseconds, handed to the manager by restoreTimeout and overwritten by
     * computeMarqueeSeconds.
     */
    private int duration;
    /**
     * Set only after addView succeeds and cleared on removal, so removeFromWindowManager does
     * nothing for a view that was never added or was already removed.
     */
    private boolean shown = false;

    /**
     * Runs on the main looper so all window and view work happens on the UI thread: what 0 calls
     * display, and what 1 calls hideView with the event in arg1. The handler is static and shared,
     * so the target snackbar travels in obj.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message message)
        {
            switch (message.what)
            {
            case 0:
                ((TSnackbar)message.obj).display();
                return true;
            case 1:
                ((TSnackbar)message.obj).hideView(message.arg1);
                return true;
            default:
                return false;
            }
        }
    });

    private Context context;
    private SnackbarLayout layout;

    /**
     * Hands control from the manager back to this snackbar, posting to the handler rather than
     * touching views on the caller's thread.
     */
    private final SnackbarManager.SnackbarCallback managerCallback = new SnackbarManager.SnackbarCallback()
    {
        @Override
        public void show()
        {
            handler.sendMessage(handler.obtainMessage(0, TSnackbar.this));
        }

        @Override
        public void onDismissed(int event)
        {
            // Event 5 is handled at once on the calling thread; hideView then skips the animation
            // for it and tears down directly.
            if (event == 5)
            {
                hideView(event);
            } else
            {
                handler.sendMessage(handler.obtainMessage(1, event, 0, TSnackbar.this));
            }
        }
    };

    /**
     * Only reachable through make; the view is inflated without a parent because
     * addToWindowManager supplies its layout params, and an upward swipe on it calls dismiss.
     */
    private TSnackbar(Context paramContext)
    {
        this.context = paramContext;
        layout = (SnackbarLayout) LayoutInflater.from(paramContext).inflate(R.layout.public_tsnackbar_layout, null, false);
        layout.setManualDismissListener(new SnackbarLayout.OnManualDismissListener()
        {
            @Override
            public void onManualDismiss()
            {
                dismiss();
            }
        });
    }

    /**
     * Slides the bar down from minus its own height to 0 over 250 ms, so the height must already
     * be known, which is why display waits for layout. When the slide ends, it notifies the
     * callback and calls resumeTimeout on the manager.
     */
    private void animateIn()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            ViewCompat.setTranslationY(layout, -this.layout.getHeight());
            ViewCompat.animate(layout).translationY(0.0F).setInterpolator(interpolator).setDuration(250L)
                    .setListener(new ViewPropertyAnimatorListenerAdapter()
                    {
                        @Override
                        public void onAnimationEnd(View paramAnonymousView)
                        {
                            if (callback != null)
                            {
                                callback.onShown(TSnackbar.this);
                            }
                            SnackbarManager.getInstance().resumeTimeout(managerCallback);
                        }

                        @Override
                        public void onAnimationStart(View paramAnonymousView)
                        {
                            // The text fades in 70 ms into the slide and lasts 180 ms, ending
                            // together with the 250 ms slide.
                            layout.fadeIn(70, 180);
                        }
                    }).start();
        } else
        {
            // On older APIs the public_top_in animation resource is used with the same timing and
            // end handling, but without the text fade.
            Animation paramView = AnimationUtils.loadAnimation(this.layout.getContext(), R.anim.public_top_in);
            paramView.setInterpolator(interpolator);
            paramView.setDuration(250L);
            paramView.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationEnd(Animation paramAnonymousAnimation)
                {
                    if (callback != null)
                    {
                        callback.onShown(TSnackbar.this);
                    }
                    SnackbarManager.getInstance().resumeTimeout(managerCallback);
                }

                @Override
                public void onAnimationRepeat(Animation paramAnonymousAnimation)
                {

                }

                @Override
                public void onAnimationStart(Animation paramAnonymousAnimation)
                {

                }
            });
            layout.startAnimation(paramView);
        }
    }

    /**
     * Returns without adding anything when the context is an activity that is finishing, or
     * destroyed on API 17 and up, because adding a window for such an activity would fail.
     */
    final void display()
    {
        if (context instanceof Activity)
        {
            if (((Activity)context).isFinishing())
            {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                if (((Activity)context).isDestroyed())
                {
                    return;
                }
            }
        }
        addToWindowManager(this.layout);

        // A view already laid out has its height, so animateIn can start now; otherwise the first
        // layout pass that reports a change starts it. The listener then clears itself so later
        // layouts do not slide the bar in again.
        if (ViewCompat.isLaidOut(this.layout))
        {
            animateIn();
        } else
        {
            this.layout.setOnLayoutChangeListener(new SnackbarLayout.OnLayoutChangeListener()
            {
                @Override
                public void onLayoutChanged(View paramAnonymousView, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, int paramAnonymousInt4)
                {
                    animateIn();
                    layout.setOnLayoutChangeListener(null);
                }
            });
        }
        // 字幕滚动结束后再自动消失，若不需要可以直接执行dismiss
        layout.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Selecting the message view lets the TextView marquee run, which is also what
                // makes the marquee object available to computeMarqueeSeconds. This runs 750 ms
                // after display.
                layout.getMessageView().setSelected(true);
                // Text that fits keeps the duration the caller set.
                if (!isTextOverflowing(layout.getMessageView()))
                {
                    return;
                }
                // 计算滚动的时间
                if (computeMarqueeSeconds(layout.getMessageView()) > 0)
                {
                    // computeMarqueeSeconds has already written the new duration through
                    // setDuration, so a positive scroll time only needs to be passed on to the
                    // manager.
                    SnackbarManager.getInstance().setDuration(managerCallback, duration);
                }
            }
        }, 750);
    }

    /**
     * Returns the seconds needed to scroll the overflowing part, (textWidth - viewWidth) /
     * marqueeSpeed, and as a side effect sets duration to that plus 2 s. For example, with text
     * 900 px, view 600 px and speed 30 px/s, it returns 10 and sets 12000 ms. A null view or an
     * unknown speed returns 0 and leaves duration alone.
     */
    private float computeMarqueeSeconds(TextView messageView)
    {
        if (messageView == null)
        {
            return 0;
        }
        if (marqueeSpeed == 0)
        {
            Class c = messageView.getClass();
            try
            {
                // Reads the private mMarquee object of the TextView and its mPixelsPerSecond.
                // mMarquee can be null before a marquee has started, which leaves the speed at 0
                // for a later retry. A missing field or denied access is printed and swallowed.
                Field field = c.getDeclaredField("mMarquee");
                field.setAccessible(true);
                Object object = field.get(messageView);
                if (object != null)
                {
                    Field fieldSpeed = object.getClass().getDeclaredField("mPixelsPerSecond");
                    fieldSpeed.setAccessible(true);
                    float pixelsPerSecond;
                    pixelsPerSecond = fieldSpeed.getFloat(object);
                    marqueeSpeed = pixelsPerSecond;
                }
            }catch (NoSuchFieldException e){
                e.printStackTrace();
            }catch (IllegalAccessException e){
                e.printStackTrace();
            }
        }
        Layout layout = messageView.getLayout();
        // Uses the first line's width when a Layout exists; otherwise it measures with a default
        // Paint, not the view's own text paint. Either width is truncated to int.
        int textWidth = (int) (layout != null ? layout.getLineWidth(0) : new Paint().measureText(String.valueOf
                (messageView.getText())));
        int viewWidth = messageView.getWidth();
        if (marqueeSpeed == 0)
        {
            return 0;
        }
        float seconds = (textWidth - viewWidth)/marqueeSpeed;
        // Written even when seconds is 0 or negative (for example -1 gives 1000 ms), although
        // display only forwards the duration when seconds is positive.
        setDuration((int) ((seconds + 2) * 1000));
        return seconds;
    }

    /**
     * Compares the first line's width, truncated to int, with the view width. For example, 600.7
     * against 600 is not treated as overflow. A null view counts as not overflowing.
     */
    private boolean isTextOverflowing(TextView messageView)
    {
        if (messageView == null)
        {
            return false;
        }
        Layout layout = messageView.getLayout();
        float textWidth = layout != null ? layout.getLineWidth(0) : new Paint().measureText(String.valueOf(
                messageView.getText()));
        int viewWidth = messageView.getWidth();
        return (int) textWidth > viewWidth;
    }

    /**
     * The int argument is not used; the display time comes only from setDuration, and duration
     * stays 0 until that is called.
     */
    @NonNull
    public static TSnackbar make(@NonNull Context paramContext, @NonNull CharSequence paramCharSequence,
            int paramInt)
    {
        TSnackbar snackbar = new TSnackbar(paramContext);
        snackbar.setMessage(paramCharSequence);
        return snackbar;
    }

    /**
     * Only changes the text; the overflow check in display uses whatever text is set when it runs.
     */
    @NonNull
    public TSnackbar setMessage(@NonNull CharSequence paramCharSequence)
    {
        layout.getMessageView().setText(paramCharSequence);
        return this;
    }

    /**
     * Only stores the value; it reaches the manager on the next restoreTimeout or through the
     * overflow path in display.
     */
    @NonNull
    public TSnackbar setDuration(int paramInt)
    {
        this.duration = paramInt;
        return this;
    }

    /**
     * Starts the show cycle: the manager gets duration and managerCallback and is expected to call
     * show through that callback.
     */
    public void restoreTimeout()
    {
        SnackbarManager.getInstance().enqueue(duration, managerCallback);
    }

    public void dismiss()
    {
        // Event 3 marks a manual dismissal, including the swipe-up gesture.
        scheduleDismiss(3);
    }

    private void scheduleDismiss(int paramInt)
    {
        SnackbarManager.getInstance().dismissWithEvent(managerCallback, paramInt);
    }

    /**
     * Slides the bar up by its own height over 250 ms while the text fades out over 180 ms from
     * the start, then tears down with the same event. Older APIs use the public_top_out resource
     * without the fade.
     */
    private void animateOut(final int event)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            ViewCompat.animate(layout).translationY(-layout.getHeight()).setInterpolator(interpolator)
                    .setDuration(250L).setListener(new ViewPropertyAnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(View paramAnonymousView)
                {
                    CLog.d("Snackbar_Manager", "invoke onViewHidden from animateViewOut");
                    onDismissed(event);
                }

                @Override
                public void onAnimationStart(View paramAnonymousView)
                {
                    layout.fadeOut(0, 180);
                }
            }).start();
        } else
        {
            Animation paramView = AnimationUtils.loadAnimation(this.layout.getContext(), R.anim.public_top_out);
            paramView.setInterpolator(interpolator);
            paramView.setDuration(250L);
            paramView.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationEnd(Animation paramAnonymousAnimation)
                {
                    onDismissed(event);
                    CLog.d("Snackbar_Manager", "invoke onViewHidden from animateViewOut");
                }

                @Override
                public void onAnimationRepeat(Animation paramAnonymousAnimation)
                {

                }

                @Override
                public void onAnimationStart(Animation paramAnonymousAnimation)
                {

                }

            });
            layout.startAnimation(paramView);
        }
    }

    /**
     * Adds the bar as a full-width, wrap-content, translucent window pinned to the top with
     * FLAG_FULLSCREEN. The record is added only after addView succeeds. Any exception is printed
     * and swallowed, leaving shown false so later removal is skipped.
     */
    private void addToWindowManager(View paramView)
    {
        try
        {
            WindowManager localWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
            localLayoutParams.format = PixelFormat.TRANSLUCENT;
            localLayoutParams.gravity = Gravity.TOP;
            localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            localWindowManager.addView(paramView, localLayoutParams);

            shown = true;
            SnackbarManager.getInstance().addRecord(context);
        } catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    /**
     * Removes the view first, then tells the manager this callback is finished, then passes the
     * event to the user callback.
     */
    private void onDismissed(int paramInt)
    {
        removeFromWindowManager(layout);
        SnackbarManager.getInstance().onCallbackDismissed(managerCallback);
        if (this.callback != null)
        {
            this.callback.onDismissed(this, paramInt);
        }
    }

    /**
     * Works once per add, because shown is checked here and cleared in finally. The view is hidden
     * and then removed immediately only when the manager still holds a record for the context. The
     * finally block also drops the record and nulls context, so a later addToWindowManager throws,
     * and the exception is caught and printed.
     */
    private void removeFromWindowManager(View paramView)
    {
        if (shown && paramView != null && context != null)
        {
            paramView.setVisibility(View.GONE);
            WindowManager localWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            try
            {
                CLog.d("Snackbar_Manager", "windowmanager#removeview");
                SnackbarManager.SnackbarRecord localActivity = SnackbarManager.getInstance().getRecord(context);
                if (localActivity != null)
                {
                    localWindowManager.removeViewImmediate(paramView);
                }
            } catch (IllegalArgumentException localIllegalArgumentException)
            {
                CLog.e("snackbar", "remove from WindowManager execption");
            } finally
            {
                shown = false;
                SnackbarManager.getInstance().removeRecord(context);
                context = null;
            }
        }
    }

    /**
     * Animates out only when the bar is visible and the event is not 5; otherwise, for example
     * when the view is already GONE, it tears down without animation.
     */
    final void hideView(int paramInt)
    {
        if (layout.getVisibility() == View.VISIBLE && paramInt != 5)
        {
            animateOut(paramInt);
        } else
        {
            onDismissed(paramInt);
            CLog.d("Snackbar_Manager", "invoke onViewHidden from hideView");
        }
    }

    /**
     * onShown runs when the slide-in ends, and onDismissed runs after the view is removed, with
     * the event code that caused it.
     */
    public abstract static class DismissCallback
    {
        public abstract void onShown(TSnackbar snackbar);

        public abstract void onDismissed(TSnackbar snackbar, int event);

    }

    /**
     * Root view of public_tsnackbar_layout, which the TSnackbar constructor casts to this class.
     * It inflates the include layout into itself and finds the text and button views in
     * onFinishInflate.
     */
    public static class SnackbarLayout extends LinearLayout
    {
        interface OnLayoutChangeListener
        {
            void onLayoutChanged(View view, int left, int top, int right, int bottom);
        }

        interface OnAttachStateChangeListener
        {
            void onViewAttachedToWindow(View view);

            void onViewDetachedFromWindow(View view);
        }

        interface OnManualDismissListener
        {
            void onManualDismiss();
        }

        private TextView actionButton;
        private OnAttachStateChangeListener attachStateListener;
        private OnLayoutChangeListener layoutChangeListener;
        private TextView messageView;
        private OnManualDismissListener manualDismissListener;
        /**
         * Stays 0 unless set, and 0 disables the width clamp in onMeasure.
         */
        private int maxWidth;
        /**
         * Minimum upward travel in scaled pixels before a move counts as a swipe.
         */
        private int touchSlop;
        float touchStartY;
        float touchY;

        public SnackbarLayout(Context context)
        {
            this(context, null);
        }

        public SnackbarLayout(Context context, AttributeSet paramAttributeSet)
        {
            super(context, paramAttributeSet);

            this.touchStartY = 0f;
            this.touchY = 0f;
            this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            LayoutInflater.from(context).inflate(R.layout.public_tsnackbar_layout_include, this);
        }

        /**
         * The first argument is the start delay and the second the duration; alpha is reset to 0
         * first, so the fade always starts from invisible.
         */
        void fadeIn(int paramInt1, int paramInt2)
        {
            ViewCompat.setAlpha(this.messageView, 0.0F);
            ViewCompat.animate(this.messageView).alpha(1.0F).setDuration(paramInt2).setStartDelay(paramInt1).start();
        }

        /**
         * Mirror of fadeIn: alpha is reset to 1, then animates to 0 after the delay.
         */
        void fadeOut(int paramInt1, int paramInt2)
        {
            ViewCompat.setAlpha(this.messageView, 1.0F);
            ViewCompat.animate(this.messageView).alpha(0.0F).setDuration(paramInt2).setStartDelay(paramInt1).start();
        }

        TextView getMessageView()
        {
            return this.messageView;
        }

        @Override
        protected void onAttachedToWindow()
        {
            super.onAttachedToWindow();
            if (this.attachStateListener != null)
            {
                this.attachStateListener.onViewAttachedToWindow(this);
            }
        }

        @Override
        protected void onDetachedFromWindow()
        {
            super.onDetachedFromWindow();
            if (this.attachStateListener != null)
            {
                this.attachStateListener.onViewDetachedFromWindow(this);
            }
        }

        @Override
        protected void onFinishInflate()
        {
            super.onFinishInflate();
            this.messageView = (TextView)findViewById(R.id.snackbar_text);
            this.messageView.setSingleLine();
            this.messageView.setHorizontallyScrolling(true);

            this.actionButton = (TextView)findViewById(R.id.go_btn);
        }

        /**
         * Forwards only layouts where the bounds changed; the first layout counts as a change, and
         * that is what display waits for.
         */
        @Override
        protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
        {
            super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
            if ((paramBoolean) && (this.layoutChangeListener != null))
            {
                this.layoutChangeListener.onLayoutChanged(this, paramInt1, paramInt2, paramInt3, paramInt4);
            }
        }

        /**
         * Measures again at exactly maxWidth when the first pass is wider. For example, with
         * maxWidth 400 and a measured 500, the view is remeasured at 400.
         */
        @Override
        protected void onMeasure(int paramInt1, int paramInt2)
        {
            super.onMeasure(paramInt1, paramInt2);
            if ((this.maxWidth > 0) && (getMeasuredWidth() > this.maxWidth))
            {
                super.onMeasure(MeasureSpec.makeMeasureSpec(this.maxWidth, MeasureSpec.EXACTLY), paramInt2);
            }
        }

        /**
         * An upward move of more than touchSlop from the down position requests dismissal. For
         * example, with a slop of 16, a down at 100 and a move to 80 gives 20 > 16. Each further
         * qualifying move calls the listener again.
         */
        @Override
        public boolean onTouchEvent(MotionEvent paramMotionEvent)
        {
            switch (paramMotionEvent.getAction()){
                case MotionEvent.ACTION_DOWN:
                    touchStartY = paramMotionEvent.getY();
                break;
                case MotionEvent.ACTION_MOVE:
                    touchY = paramMotionEvent.getY();
                    if(touchY < touchStartY && (touchStartY - touchY > touchSlop)){
                        if(manualDismissListener != null){
                            manualDismissListener.onManualDismiss();
                        }
                    }
                break;
            }
            return super.onTouchEvent(paramMotionEvent);
        }

        void setBtnClickListener(View.OnClickListener paramOnClickListener)
        {
            this.actionButton.setOnClickListener(paramOnClickListener);
        }

        /**
         * Text that StringUtils.isBlank treats as blank hides the button; any other text shows it
         * with that text.
         */
        void setBtnText(String paramString)
        {
            if (StringUtils.isBlank(paramString))
            {
                this.actionButton.setVisibility(View.GONE);
            } else
            {
                this.actionButton.setVisibility(View.VISIBLE);
                this.actionButton.setText(paramString);
            }
        }

        public void setManualDismissListener(OnManualDismissListener paramOnManualDismissListener)
        {
            this.manualDismissListener = paramOnManualDismissListener;
        }

        void setMessageViewClickListener(View.OnClickListener paramOnClickListener)
        {
            this.messageView.setOnClickListener(paramOnClickListener);
        }

        void setOnAttachStateChangeListener(OnAttachStateChangeListener paramOnAttachStateChangeListener)
        {
            this.attachStateListener = paramOnAttachStateChangeListener;
        }

        void setOnLayoutChangeListener(OnLayoutChangeListener paramOnLayoutChangeListener)
        {
            this.layoutChangeListener = paramOnLayoutChangeListener;
        }
    }
}
