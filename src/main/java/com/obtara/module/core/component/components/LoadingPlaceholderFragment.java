/*
 * Shows a loading, empty or retry placeholder over a container while an RxJava stream loads.
 * bindToLifecycle returns a transformer that adds or reuses a placeholder fragment tagged by the
 * container id on subscribe. For each emitted value it shows the empty state or removes the
 * placeholder, and it shows a retry state on errors reported through NetworkRetryTransformer. The
 * retry button calls onActive on the lifecycle provider.
 */
package com.obtara.module.core.component.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.base.BaseFragment;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.R;
import com.obtara.module.core.component.components.lifecycle.extension.ExtendedLifecycleProvider;
import com.obtara.module.core.component.components.lifecycle.extension.NetworkRetryTransformer;

import io.reactivex.ObservableTransformer;

import java.util.Collection;

import rx.functions.Func1;

/**
 * 使用异步事件的时候，控制占位图 异步事件为空数据的时候由抽象推导决定
 *
 * @see LoadingPlaceholderFragment#bindToLifecycle(FragmentManager, ExtendedLifecycleProvider, int, Func1)
 */
public final class LoadingPlaceholderFragment extends BaseFragment {
    private TextView mContent;
    private ImageView mImage;
    private TextView mRetryBtn;

    /**
     * 用于在异步数据可能为空的时候自动设置空占位图
     * 当U为{@link Collection} 则使用{@link ValidationUtils#isEmptyCollection(Collection)}进行判断
     * 其它类型使用{@link ValidationUtils#isNull(Object)}判断
     */
    public static <U> ObservableTransformer<U, U> bindToLifecycle(final FragmentManager fm, @NonNull final ExtendedLifecycleProvider lifecycleProvider, @IdRes int containerId) {
        return bindToLifecycle(fm, lifecycleProvider, containerId, u -> {
            if (u instanceof Collection) {
                return ValidationUtils.isEmptyCollection((Collection) u);
            } else {
                return ValidationUtils.isNull(u);
            }
        });
    }

    public static <U> ObservableTransformer<U, U> bindToLifecycle(final FragmentManager fm, @NonNull final ExtendedLifecycleProvider lifecycleProvider, @IdRes int containerId, Func1<U, Boolean> func1) {
        // One placeholder per container: every transformer for the same container id finds and
        // reuses the same tagged fragment.
        String tag = "status: " + containerId;
        return observable -> {
            // The predicate is first called with null. If it does not report null as empty, or the
            // manager is missing or destroyed, the stream passes through untouched.
            if (fm != null && !fm.isDestroyed() && func1.call(null)) {
                return observable.doOnSubscribe(disposable -> {
                    LoadingPlaceholderFragment phfragment = (LoadingPlaceholderFragment) fm.findFragmentByTag(tag);
                    if (phfragment == null) {
                        phfragment = new LoadingPlaceholderFragment();
                        // Committed synchronously so that the later lookups by tag in doOnNext and
                        // in the error callback find it, and allowing state loss avoids an
                        // exception after state is saved. A new fragment shows loading from
                        // onViewCreated, so only a reused one needs showLoading.
                        fm.beginTransaction().add(containerId, phfragment, tag).commitNowAllowingStateLoss();
                    } else {
                        phfragment.showLoading();
                    }
                }).doOnNext(c -> {
                    //移除占位图
                    final LoadingPlaceholderFragment frag = (LoadingPlaceholderFragment) fm.findFragmentByTag(tag);
                    if (frag != null) {
                        // Once a non-empty value removes the placeholder, later values find no
                        // fragment and change nothing, even if they are empty.
                        if (func1.call(c)) {
                            frag.showEmpty();
                        } else {
                            fm.beginTransaction().remove(frag).commitNowAllowingStateLoss();
                        }
                    }
                }).compose(
                        new NetworkRetryTransformer<U>(lifecycleProvider, (throwable) -> {
                            LoadingPlaceholderFragment frag = (LoadingPlaceholderFragment) fm.findFragmentByTag(tag);
                            if (frag != null) {
                                frag.showError(lifecycleProvider);
                            }
                        })
                );
            }
            return observable;
        };
    }

    private void showEmpty() {
        ImageManager.loadObject(getContext(), R.drawable.ic_default_empty, mImage);
        mContent.setText("没有数据");
        mRetryBtn.setVisibility(View.GONE);
    }

    private void showError(@NonNull final ExtendedLifecycleProvider lifecycleProvider) {
        ImageManager.loadObject(getContext(), R.drawable.ic_default_empty, mImage);
        mContent.setText(R.string.retry_after_check_network);
        mRetryBtn.setText(R.string.click_to_retry);
        mRetryBtn.setVisibility(View.VISIBLE);
        // Retry is delegated to the lifecycle provider; this fragment does not resubscribe by
        // itself.
        mRetryBtn.setOnClickListener(v -> lifecycleProvider.onActive());
    }

    private void showLoading() {
        // Animated asset loaded by URI, unlike the drawable resource used by the other states.
        ImageManager.loadObject(getContext(), "file:///android_asset/loading_animation.webp", mImage);
        mContent.setText(R.string.loading_message_tip);
        mRetryBtn.setVisibility(View.GONE);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.empty_layout_common, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forces the root to fill the container's height whatever the layout file sets, and the
        // image below it to a 160dp square.
        view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        mImage = getView().findViewById(R.id.image);
        mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ViewGroup.LayoutParams imgVp = mImage.getLayoutParams();
        imgVp.height = imgVp.width = DensityUtils.dpToPx(getContext(), 160.0F);
        mContent = getView().findViewById(R.id.empty_txt);
        mRetryBtn = getView().findViewById(R.id.retry_btn);
        // Every newly created view starts in the loading state.
        showLoading();
    }
}
