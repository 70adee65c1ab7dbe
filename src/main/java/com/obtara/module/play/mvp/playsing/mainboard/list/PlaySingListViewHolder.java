/*
 * Binds one FeedBase song row: name, artist with markers stripped, short lyric, duration, and a
 * background picked by position. Tapping the sing button asks for the three recording and storage
 * permissions, and only when all are granted it opens the /play/record route for this song and
 * reports the click. Tapping the row opens the topic detail route with the song name cleaned of
 * markers and reports that click. Both listeners are recreated on every bind, so they capture the
 * data and position of the row currently shown.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import com.jess.arms.base.PermissionUtils;
import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.PermissionUtil;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.base.FeedBase;
import com.obtara.common.service.base.SongBase;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;

import app.upload.state.UploadStateHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 点歌列表的ViewHolder
 */
public class PlaySingListViewHolder extends BaseViewHolder<FeedBase> {
    protected TextView song_name_tv;
    protected TextView song_author_tv;
    protected TextView song_lyric_tv;
    protected TextView btn_sing;
    /**
     * onBindViewHolder cycles through these by position: position 0 uses the first drawable, and
     * position 5 uses index 1 (5 % 4).
     */
    protected int[] backgrounds = new int[]{
            R.drawable.play_round_corner_8_solid_fffff5f5,
            R.drawable.play_round_corner_8_solid_fff8f6ff,
            R.drawable.play_round_corner_8_solid_fffffcee,
            R.drawable.play_round_corner_8_solid_fff0faff
    };

    /**
     * Marker pair found in song names; the row click handler removes both from the topic name
     * before navigation.
     */
    private static final String START_MARK = "\u0414\u0398\u03a0";
    private static final String END_MARK = "\u0398\u03a0\u0414";
    /**
     * Key under which PlaySingSearchListFragment.onAttach stores a click-source label in the host
     * activity's ObjectProvider.
     */
    public static final String LIVE_DATA_SONG_STATS_CLKSRC = "live_data_song_stats_clksrc";

    /**
     * The row click handler writes this field and reuses it across clicks; it holds the last
     * marker-stripped song name sent to the topic page.
     */
    String topicName;
    private TextView mSongDurationTv;

    /**
     * Inflates play_sing_item_list against parent without attaching it, so the RecyclerView does
     * the attaching.
     */
    public static PlaySingListViewHolder create(ViewGroup parent) {
        return new PlaySingListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.play_sing_item_list, parent, false));
    }

    public PlaySingListViewHolder(View itemView) {
        super(itemView);
        song_name_tv = (TextView) itemView.findViewById(R.id.song_name_tv);
        song_author_tv = (TextView) itemView.findViewById(R.id.song_author_tv);
        song_lyric_tv = (TextView) itemView.findViewById(R.id.song_lyric_tv);
        btn_sing = (TextView) itemView.findViewById(R.id.btn_sing);
        mSongDurationTv = (TextView) itemView.findViewById(R.id.song_duration_tv);
    }

    @Override
    public void onBindViewHolder(final FeedBase data, final int position) {
        // Rows without a SongBase, such as a null placeholder entry, get no text, background or
        // listeners from this bind.
        if (data == null || data.getSongBase() == null) {
            return;
        }
        itemView.setBackgroundResource(backgrounds[position % backgrounds.length]);
        SongBase songBase = data.getSongBase();
        songBase.getIcon();
        song_name_tv.setText(songBase.getName());
        if (!TextUtils.isEmpty(songBase.getArtist())) {
            song_author_tv.setText(PlaySingFileUtils.stripSongMarkers(songBase.getArtist()));
        }

        song_lyric_tv.setText(songBase.getSimpleLyric());

        // 弹唱按钮
        btn_sing.setClickable(false);
        // The duration is multiplied by 1000 before formatting, so 215 becomes 215000.
        mSongDurationTv.setText(StringUtils.formatDuration(data.getSongBase().getDuration() * 1000));
        btn_sing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Activity activity = (Activity) itemView.getContext();
                // Returns without asking for permissions when isFastClickWithin(550L) is true.
                if (DeviceInfo.isFastClickWithin(550L)) {
                    return;
                }
                String[] permissions = new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // Asks for the permissions on the current top activity with request code 100 and
                // the given explanation text; the callback below checks for the same code.
                PermissionUtil.makeSurePermissions(AppManager.getAppManager().getTopActivity(), 100, permissions, "权限说明", "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等", new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        if (requestCode == 100) {
                            boolean havePermission = true;
                            // Goes on only when every requested permission is in the granted list.
                            // A partial grant, such as audio without storage, does nothing, and a
                            // denial is ignored.
                            for (String permission : permissions) {
                                if (!perms.contains(permission)) {
                                    havePermission = false;
                                    break;
                                }
                            }
                            if (havePermission) {
                                // Resets the upload state to 0 before the recorder opens.
                                UploadStateHolder.getInstance().setState(0);

                                // Opens the recorder with mode -1, no config object or URL, and an
                                // origin source made of this row's page path plus the button
                                // label.
                                ARouter.getInstance().build("/play/record")
                                        .withInt("extra_playsing_mode", -1)
                                        .withBoolean("extra_playsing_use_config", false)
                                        .withString("songid", String.valueOf(songBase.getSongId()))
                                        .withString("extra_playsing_config_url", null)
                                        .withSerializable("extra_playsing_config", null)
                                        .withSerializable("key_from_home", "key_from_home")
                                        .withString("extra_statistic_record_origin_source",
                                                PageNames.getViewPagePath(itemView) + "_弹唱按钮"
                                        )
                                        .navigation();

                                //弹唱按钮打点
                                HashMap dta = MapUtil.toMultiUniversalMap(PageNames.getViewExtraParams(view),
                                        MapUtil.KV.of("songid", songBase.getSongId()),
                                        MapUtil.KV.of("line", position));
                                // Reports the click with the view's extra page params, plus songid
                                // and the row position as an int.
                                ActionNodeReport.reportClick(PageNames.getViewPagePath(view), "弹唱", dta);
                            }
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                    }
                });
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (song_name_tv.getText().toString() != null) {
                    // The name comes from data, not from the text view, and every START_MARK and
                    // END_MARK is removed from it.
                    topicName = data.getSongBase().getName();
                    topicName = topicName.replaceAll(START_MARK, "");
                    topicName = topicName.replaceAll(END_MARK, "");
                    // Opens topic detail with index "2" and the song and artist ids.
                    ARouter
                            .getInstance().build(Uri.parse("claw://topicdetail"))
                            .withString("topicname", topicName)
                            .withString("index", "2")
                            .withString("songid", data.getSongBase().getSongId())
                            .withString("artistid", data.getSongBase().getArtistId())
                            .navigation();
                    HashMap dta = MapUtil.toMultiUniversalMap(
                            MapUtil.KV.of("songid", data.getSongBase().getSongId()),
                            MapUtil.KV.of("line", "" + position));
                    // This report uses a fixed page path instead of the view's, and it sends line
                    // as a string, unlike the sing-button report.
                    ActionNodeReport.reportClick("创造首页_弹唱tab", "伴奏", dta);

                }
            }

        });
    }
}
