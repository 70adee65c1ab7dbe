/*
 * Overlay view that always paints a translucent black mask and, on startFlash, plays one 820 ms
 * flash. On each frame the animator rewrites the mask alpha and a layer alpha. While idle is
 * false, onDraw also paints coloured gradient bands along all four edges. The idle flag both gates
 * drawing of the bands and rejects overlapping starts, and the animator's end listener sets it
 * back. A background bitmap can be loaded from a URL through an Rx observable, with one
 * subscription container tied to the host activity's destroy event. Edge geometry and shaders come
 * from the nested helper, which holds the size reported by the measure and size-change callbacks.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Lifecycle;

import com.jess.arms.base.BaseActivity;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ColorUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.sdk.utils.ValidationUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ClawStandardFlashView extends View {

    /**
     * Layer alpha for the edge bands, from 0 to 255, written by the animator and read by
     * drawFlash.
     */
    private int alpha;
    private ValueAnimator animator;
    private Paint paint;
    private CompositeSubscription subscriptions;
    private int flashColor = Color.parseColor("#FF0000");
    /**
     * True when no flash is running. startFlash sets it false, and it becomes true again when the
     * animation ends.
     */
    private volatile boolean idle = true;
    /**
     * Updated only once a bitmap arrives, so a load that never delivers does not block a retry
     * with the same URL.
     */
    private String loadedUrl = "";
    @ColorInt
    private int overlayColor = Color.argb(100, 0, 0, 0);
    private FlashGradientHelper gradients = new FlashGradientHelper();

    public ClawStandardFlashView(@NonNull Context context) {
        this(context, null);
    }

    public ClawStandardFlashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClawStandardFlashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();

        initAnimator();
    }

    private void initAnimator() {
        // The value runs from 0 to 820 over 820 ms, and the phase limits below (60 and 400) are in
        // these units.
        animator = ValueAnimator.ofInt(0, 460 + 360);
        animator.setDuration(820);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                idle = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        // 遮罩先变淡再逐渐加深；400 之后闪光边框逐渐淡出
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            int maskAlpha = 100;
            // Example: a value of 30 gives 100 - 50 = 50, and a value of 200 gives 25. Above 400
            // neither branch runs, so the mask returns to 100, which is also its alpha after the
            // last frame.
            if (value <= 60) {
                maskAlpha = 100 - (int) (1.f * value / 60 * 100);
            } else if (value <= 400) {
                maskAlpha = (int) (1.f * (value) / (400) * 50);
            }
            overlayColor = Color.argb(maskAlpha, 0, 0, 0);
            if (value < 400) {
                alpha = 255;
            } else {
                // Example: a value of 610 gives 255 - 210*255/420 = 127. At 820 the bands are
                // fully transparent.
                alpha = (int) (255 - 1.f * (value - 400) * 255 / 420);
            }
            // Redraws each frame so onDraw picks up the new mask colour and band alpha.
            invalidate();
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(overlayColor);
        // While idle, only the mask is drawn.
        if (idle) {
            return;
        }
        drawFlash(canvas);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void drawFlash(Canvas canvas) {
        // The four bands are drawn into an offscreen layer that is composited once with alpha. The
        // fade therefore scales the whole border at once rather than each band separately.
        int count = canvas.saveLayerAlpha(gradients.fullRect(), alpha);

        paint.setShader(gradients.leftEdgeGradient(flashColor));
        // The helper reuses one RectF for every rectangle, so each rect must be drawn before the
        // next getter call overwrites it. The bands overlap at the corners.
        canvas.drawRect(gradients.leftRect(), paint);
        paint.setShader(null);
        paint.setShader(gradients.topEdgeGradient(flashColor));
        canvas.drawRect(gradients.topRect(), paint);
        paint.setShader(null);
        paint.setShader(gradients.rightEdgeGradient(flashColor));
        canvas.drawRect(gradients.rightRect(), paint);
        paint.setShader(null);
        paint.setShader(gradients.bottomEdgeGradient(flashColor));
        canvas.drawRect(gradients.bottomRect(), paint);
        paint.setShader(null);

        canvas.restoreToCount(count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measure-spec sizes can differ from the final size, and onSizeChanged then stores the
        // real one.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        gradients.setSize(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        gradients.setSize(w, h);
    }

    /**
     * 设置背景图片
     */
    public void setBackgroundResource(final String url) {
        // A blank URL, or the one already shown, triggers no load.
        if (ValidationUtils.isBlank(url)) {
            return;
        }
        if (url.equals(loadedUrl)) {
            return;
        }
        rx.Observable<Bitmap> bitmapObservable = ImageManager.loadBitmapObservable(getContext(), url, ImageManager.ImageType.ORIGINAL);
        if (ValidationUtils.isNull(bitmapObservable)) {
            return;
        }

        CompositeSubscription subscription = ensureSubscriptions();
        // Clearing unsubscribes any load still in flight, so only the most recent URL can set the
        // background. The container stays usable after clear.
        if (subscription.hasSubscriptions()) {
            subscription.clear();
        }
        // Loading runs on the IO scheduler and delivery happens on the main thread, where
        // setBackground is called.
        subscription.add(bitmapObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        loadedUrl = url;
                        BitmapDrawable backgroundDrawable = new BitmapDrawable(getResources(), bitmap);
                        setBackground(backgroundDrawable);
                    }
                }));
    }

    public void startFlash(@ColorInt int color) {
        // A call made while a flash runs is ignored, including its colour.
        if (!idle) {
            return;
        }
        flashColor = color;
        idle = false;
        animator.start();
    }

    @NonNull
    private CompositeSubscription ensureSubscriptions() {
        // Created lazily on the first background load and reused afterwards.
        if (ValidationUtils.isNotNull(subscriptions)) {
            return subscriptions;
        }
        subscriptions = new CompositeSubscription();

        // The view's context must be a BaseActivity, or this cast throws ClassCastException. The
        // container is created once, and its clear() runs when the lifecycle stream completes at
        // ON_DESTROY.
        final AndroidLifecycle lifecycleProvider = ((BaseActivity) getContext()).provideLifecycleProvider();
        lifecycleProvider.lifecycle()
                .compose(lifecycleProvider.<Lifecycle.Event>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new ToastErrorObserver<Lifecycle.Event>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        subscriptions.clear();
                    }
                });

        return subscriptions;
    }

    /**
     * Supplies edge rectangles and shaders for a fadeWidth-wide band on each side, based on the
     * latest view size.
     */
    private static class FlashGradientHelper {
        private RectF rect;
        private SparseArray<LinearGradient> gradientCache;
        private int viewWidth;
        private int viewHeight;
        private int fadeWidth = 300;

        public FlashGradientHelper() {
            rect = new RectF();
            gradientCache = new SparseArray<>();
        }

        public void setSize(int width, int height) {
            this.viewWidth = width;
            this.viewHeight = height;
        }

        public LinearGradient leftEdgeGradient(@ColorInt int color) {
            LinearGradient linearGradient = gradientCache.get(color);
            if (linearGradient != null) {
                return linearGradient;
            }
            // Runs from ColorUtils.withAlpha(0.3F, color) at the outer edge to the colour value 0
            // at fadeWidth pixels inward. CLAMP holds the end colours beyond that span.
            return new LinearGradient(0, 0, fadeWidth, 0,
                    ColorUtils.withAlpha(0.3F, color), 0,
                    Shader.TileMode.CLAMP);
        }

        public LinearGradient rightEdgeGradient(@ColorInt int color) {
            LinearGradient linearGradient = gradientCache.get(color);
            if (linearGradient != null) {
                return linearGradient;
            }
            // Mirrors the left band: it starts at the right edge and fades toward viewWidth -
            // fadeWidth.
            return new LinearGradient(viewWidth, 0, viewWidth - fadeWidth, 0,
                    ColorUtils.withAlpha(0.3F, color), 0,
                    Shader.TileMode.CLAMP);
        }

        public LinearGradient topEdgeGradient(@ColorInt int color) {
            LinearGradient linearGradient = gradientCache.get(color);
            if (linearGradient != null) {
                return linearGradient;
            }
            return new LinearGradient(0, 0, 0, fadeWidth,
                    ColorUtils.withAlpha(0.3F, color), 0,
                    Shader.TileMode.CLAMP);
        }

        public RectF topRect() {
            rect.set(0, 0, viewWidth, fadeWidth);
            return rect;
        }

        public LinearGradient bottomEdgeGradient(@ColorInt int color) {
            LinearGradient linearGradient = gradientCache.get(color);
            if (linearGradient != null) {
                return linearGradient;
            }
            // Starts at the bottom edge and fades upward. For a view shorter than fadeWidth, the
            // band's far end lies above the top.
            return new LinearGradient(0, viewHeight, 0, viewHeight - fadeWidth,
                    ColorUtils.withAlpha(0.3F, color), 0,
                    Shader.TileMode.CLAMP);
        }

        public RectF bottomRect() {
            rect.set(0, viewHeight - fadeWidth, viewWidth, viewHeight);
            return rect;
        }

        public RectF leftRect() {
            rect.set(0, 0, fadeWidth, viewHeight);
            return rect;
        }

        public RectF rightRect() {
            rect.set(viewWidth - fadeWidth, 0, viewWidth, viewHeight);
            return rect;
        }

        public RectF fullRect() {
            rect.set(0, 0, viewWidth, viewHeight);
            return rect;
        }
    }
}
