/*
 * Binds one play-sing item, a FeedBase carrying a SongBase, into the shared play_sing_item_list
 * layout and wires up its two taps. The name and lyric are set as plain text; only the artist goes
 * through PlaySingFileUtils.stripSongMarkers. Tapping the sing button drops fast repeat taps and
 * requests audio and storage permissions. Only when all three are granted does it set upload state
 * 0, open "/play/record" and report the click. Tapping the row opens the song's topic page with
 * index "2".
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.videocard;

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
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.PermissionUtil;
import app.upload.state.UploadStateHolder;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.base.FeedBase;
import com.obtara.common.service.base.SongBase;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;

import java.util.List;

public class VideoCardPlaySingListViewHolder extends BaseViewHolder<FeedBase> {

    /**
     * Rotated by adapter position modulo 4, with the same four drawables as the K-song holder, so
     * the two row kinds look alike at the same position.
     */
    protected int[] backgroundsPlay;

    {
        backgroundsPlay = new int[]{
                R.drawable.play_round_corner_8_solid_fffff5f5,
                R.drawable.play_round_corner_8_solid_fff8f6ff,
                R.drawable.play_round_corner_8_solid_fffffcee,
                R.drawable.play_round_corner_8_solid_fff0faff
        };
    }

    protected TextView song_name_tv;//歌名
    protected TextView song_author_tv;//歌手
    protected TextView song_lyric_tv;//歌词
    protected TextView btn_sing;//唱歌按钮
    private TextView mSongDurationTv;

    /**
     * Written on every row tap with the marker-free song name before navigation.
     */
    String topicName;
    /**
     * Used only in the row-tap handler, as literal regex patterns for replaceAll.
     */
    private static final String START_MARK = "ДΘΠ";
    private static final String END_MARK = "ΘΠД";

    public static final String LIVE_DATA_SONG_STATS_CLKSRC = "live_data_song_stats_clksrc";

    public VideoCardPlaySingListViewHolder(View itemView) {
        super(itemView);
        song_name_tv = itemView.findViewById(R.id.song_name_tv);
        song_author_tv = itemView.findViewById(R.id.song_author_tv);
        song_lyric_tv = itemView.findViewById(R.id.song_lyric_tv);
        btn_sing = itemView.findViewById(R.id.btn_sing);
        mSongDurationTv = itemView.findViewById(R.id.song_duration_tv);
    }

    /**
     * Uses the same layout as the K-song holder, so both holders look up the same view ids.
     */
    public static VideoCardPlaySingListViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new VideoCardPlaySingListViewHolder(inflater.inflate(R.layout.play_sing_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(FeedBase model, int position) {
        // Nothing is bound when the model or its SongBase is null.
        if (model != null && model.getSongBase() != null) {
            this.itemView.setBackgroundResource(backgroundsPlay[position % backgroundsPlay.length]);//颜色加背景
            SongBase song = model.getSongBase();//截取歌词数据模型
            // The name and lyric are not stripped of markers here, unlike the artist and the topic
            // name.
            song_name_tv.setText(song.getName());//歌名
            // The artist view is written only when the artist is non-empty.
            if (!TextUtils.isEmpty(song.getArtist())) {
                song_author_tv.setText(PlaySingFileUtils.stripSongMarkers(song.getArtist()));
            }//歌手
            song_lyric_tv.setText(song.getSimpleLyric());//歌词/
            // The SongBase duration is multiplied by 1000 before formatDuration, so 180 becomes
            // 180000.
            mSongDurationTv.setText(StringUtils.formatDuration(model.getSongBase().getDuration() * 1000));//时长
            btn_sing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = (Activity) (itemView.getContext());
                    // This path has no network check; it starts directly with the fast-click
                    // guard.
                    if (DeviceInfo.isFastClickWithin(550L)) {
                        return;
                    }
                    final String[] permissions = new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    String title = "权限说明";
                    String message = "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等";
                    // The dialog is shown on the top activity, and request code 100 is checked
                    // again in the callback.
                    PermissionUtil.makeSurePermissions(AppManager.getAppManager().getTopActivity(), 100, permissions, title, message, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onPermissionsGranted(int requestCode, List<String> perms) {
                            if (requestCode == 100) {
                                boolean allPermissionCheckAllowed = true;
                                // All three permissions must be in the granted list; any one
                                // missing skips navigation and reporting.
                                for (String permission : permissions) {
                                    if (!perms.contains(permission)) {
                                        allPermissionCheckAllowed = false;
                                        break;
                                    }
                                }
                                if (allPermissionCheckAllowed) {
                                    //设置状态---弹唱
                                    UploadStateHolder.getInstance().setState(0);
                                    // Mode -1 and use_config false go together with a null config
                                    // URL and a null config object. The origin source is the
                                    // view's page path plus a play-sing button suffix.
                                    ARouter.getInstance().build("/play/record")
                                            .withInt("extra_playsing_mode", -1)
                                            .withBoolean("extra_playsing_use_config", false)
                                            .withString("songid", String.valueOf(song.getSongId()))
                                            .withString("extra_playsing_config_url", null)
                                            .withSerializable("extra_playsing_config", null)
                                            .withSerializable("key_from_home", "key_from_home")
                                            .withString("extra_statistic_record_origin_source",
                                                    com.jess.arms.base.page.PageNames.getViewPagePath(itemView) + "_弹唱按钮")
                                            .navigation();
                                    // Unlike the K-song holder, songtype here is the FeedBase
                                    // type, which the presenter sets to "playSing" for every row
                                    // this holder binds.
                                    ActionNodeReport.reportClick("弹唱交友tab", "伴奏_弹唱", MapUtil.toMultiUniversalMap(MapUtil.KV.of("songid", model.getSongBase().getSongId()), MapUtil.KV.of("line", position + ""), MapUtil.KV.of("songtype", model.getType())));
                                }
                            }
                        }

                        // A denial ends the flow without any message.
                        @Override
                        public void onPermissionsDenied(int requestCode, List<String> perms) {

                        }
                    });
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (song_name_tv.getText().toString() != null) {
                        // Markers are removed from the raw SongBase name, so the topic name can
                        // differ from the unstripped name shown in the row.
                        topicName = model.getSongBase().getName().replaceAll(START_MARK, "").replaceAll(END_MARK, "");
                        // Index "2" is this holder's value for the topic page; the K-song holder
                        // passes "4".
                        ARouter.getInstance().build(Uri.parse("claw://topicdetail"))
                                .withString("topicname", topicName)
                                .withString("index", "2")
                                .withString("songid", model.getSongBase().getSongId())
                                .withString("artistid", model.getSongBase().getArtistId())
                                .navigation();
                        // Sends the same event as the sing button, with the position captured at
                        // bind time.
                        ActionNodeReport.reportClick("弹唱交友tab", "伴奏_弹唱", MapUtil.toMultiUniversalMap(MapUtil.KV.of("songid", model.getSongBase().getSongId()), MapUtil.KV.of("line", position + ""), MapUtil.KV.of("songtype", model.getType())));
                    }
                }
            });
        }
    }
}
