/*
 * Header card that fills in a singer's avatar, name and song count from each SingerBean posted on
 * the bus, and attaches click handlers built from that bean. Views are bound in onViewCreated, and
 * the subscription made in onActivityCreated depends on them already being bound. Each new event
 * overwrites every field and both listeners, so the card always reflects the latest bean.
 */
package com.obtara.module.play.mvp.playsing.mainboard.search.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.play.R;
import com.obtara.module.play.bean.SingerBean;

/**
 * 搜索结果
 */
public class PlaySingSearchResultHeaderFragment extends BaseFragment {

    private ImageView singer_head;
    private TextView singer_name;
    private TextView song_number;
    private CbRefreshLayout cbRefreshLayout;
    private ImageView img_look;
    private boolean isAutoStrollNext = true;
    /**
     * Kept from createView so each event can replace the click handler on the whole card.
     */
    private View rootView;

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.playsing_search_header_fragment, container, false);
        return rootView;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The page node is set before the layout is inflated, naming this card 弹唱卡片.
        setPageNode(new PageNode("弹唱卡片"));
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        singer_head = view.findViewById(R.id.singer_head);
        singer_name = view.findViewById(R.id.singer_name);
        song_number = view.findViewById(R.id.song_number);
        img_look = view.findViewById(R.id.img_look);
        cbRefreshLayout = view.findViewById(R.id.swipe_refresh);
        // The loading indicator is hidden as soon as the layout is bound. It is hidden again in
        // onActivityCreated and on every event.
        cbRefreshLayout.hideLoading();
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setData(@Nullable Object data) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cbRefreshLayout.hideLoading();

        // The subscription is bound to this fragment's lifecycle. Each bean redraws the card, for
        // example a song count of 12 is shown as 共12首歌曲.
        RxBus.getInstance().observeOfType(SingerBean.class).compose(provideLifecycleProvider().bindToLifecycle()).subscribe(singerBean -> {
            cbRefreshLayout.hideLoading();
            ImageManager.loadCircleImage(singer_head.getContext(), singer_head, singerBean.getIcon(), ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
            singer_name.setText(singerBean.getName());
            song_number.setText("共" + singerBean.getSongNum() + "首歌曲");
            // The look icon and the whole card get separate listeners, each holding this fragment
            // and the bean from this event.
            img_look.setOnClickListener(new ArtistDetailClickListener(this, singerBean));
            rootView.setOnClickListener(new SingerHeaderClickListener(this, singerBean));

        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }
}
