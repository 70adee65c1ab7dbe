/*
 * Binds an artist row in search results: a circular avatar, the name and a song count. Both the
 * whole row and its look button open the artist's topic detail page through ARouter and report the
 * same click event.
 */
package com.obtara.module.play.mvp.playsing.mainboard.search.result;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.play.R;
import com.obtara.module.play.bean.SingerBean;

public class PlaySearchResultSingerViewHolder extends BaseViewHolder<SingerBean> {

    private ImageView singer_head;
    private TextView singer_name;
    private TextView song_number;
    private ImageView img_look;


    PlaySearchResultSingerViewHolder(View itemView) {
        super(itemView);
        singer_head = itemView.findViewById(R.id.singer_head);
        singer_name = itemView.findViewById(R.id.singer_name);
        song_number = itemView.findViewById(R.id.song_number);
        img_look = itemView.findViewById(R.id.img_look);
    }

    public static PlaySearchResultSingerViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PlaySearchResultSingerViewHolder(inflater.inflate(R.layout.play_sing_item_list_singer, parent, false));
    }

    @Override
    public void onBindViewHolder(SingerBean bean, int position) {
        super.onBindViewHolder(bean, position);
        // For a null bean, the base bind still runs but the views and click listeners keep what
        // the previous bind set.
        if (bean == null) {
            return;
        }

        // The avatar loads as a small circular image, with the gray oval drawable passed as the
        // fallback resource.
        ImageManager.loadCircleImage(this.itemView.getContext(), this.singer_head, bean.getIcon(), ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        this.singer_name.setText(bean.getName());
        // The count is wrapped in fixed text; songNum 12 shows 共12首歌曲.
        song_number.setText("共" + bean.getSongNum() + "首歌曲");
        // Listeners are set again on every bind, so a recycled holder opens the artist it
        // currently shows.
        img_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic detail page opens with index "2", the artist id, and the name as the
                // topic name.
                ARouter.getInstance().build(Uri.parse("claw://topicdetail"))
                        .withString("topicname", bean.getName())
                        .withString("index", "2")
                        .withString("artistid", bean.getArtistid())
                        .navigation();
                // The report uses a fixed page path and source, with the artist name as both
                // artist and keywords.
                ActionNodeReport.reportClick("搜索框_搜索结果", "歌手查看", MapUtil.toMultiUniversalMap(MapUtil.KV.of("artist", bean.getName()),
                        MapUtil.KV.of("clksrc", "创作首页"),
                        MapUtil.KV.of("keywords", bean.getName())));
            }
        });
        // Tapping anywhere on the row does the same as the look button: the same navigation and
        // the same report.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build(Uri.parse("claw://topicdetail"))
                        .withString("topicname", bean.getName())
                        .withString("index", "2")
                        .withString("artistid", bean.getArtistid())
                        .navigation();
                ActionNodeReport.reportClick("搜索框_搜索结果", "歌手查看", MapUtil.toMultiUniversalMap(MapUtil.KV.of("artist", bean.getName()),
                        MapUtil.KV.of("clksrc", "创作首页"),
                        MapUtil.KV.of("keywords", bean.getName())));
            }
        });
    }
}
