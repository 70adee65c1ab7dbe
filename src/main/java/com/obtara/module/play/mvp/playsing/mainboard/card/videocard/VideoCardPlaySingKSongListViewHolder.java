/*
 * Binds one K-song item, a FeedBase carrying a KtvSong, into the shared play_sing_item_list layout
 * and wires up its two taps. onBindViewHolder fills in the name, artist, lyric and duration,
 * strips the START_MARK and END_MARK strings before rendering as HTML, and picks a background that
 * rotates by position. Tapping the sing button checks the network, drops fast repeat taps and
 * requests audio and storage permissions. Only when all three are granted does it set upload state
 * 1, cache the song, open "/ktv/record" and report the click. Tapping the row opens the song's
 * topic page with index "4".
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.videocard;

import com.jess.arms.base.PermissionUtils;
import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.DeviceUtils;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.PermissionUtil;
import app.upload.state.UploadStateHolder;
import com.utils.DeviceInfo;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.base.FeedBase;
import com.obtara.common.service.ktv.KtvSong;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.play.R;
import com.obtara.module.record.db.KtvSongCache;

import java.util.List;

public class VideoCardPlaySingKSongListViewHolder extends BaseViewHolder<FeedBase> {

    /**
     * Chosen by adapter position modulo 4: positions 0 to 3 take the four drawables in order, and
     * position 5 reuses the second (5 % 4 = 1).
     */
    protected int[] backgrounds;

    {
        backgrounds = new int[]{
                R.drawable.play_round_corner_8_solid_fffff5f5,
                R.drawable.play_round_corner_8_solid_fff8f6ff,
                R.drawable.play_round_corner_8_solid_fffffcee,
                R.drawable.play_round_corner_8_solid_fff0faff
        };
    }

    protected TextView song_name_tv;//歌名
    protected TextView song_author_tv;//歌手
    protected TextView song_lyric_tv;//歌词
    private TextView btn_sing;//唱歌按钮
    private TextView mSongDurationTv; // 歌曲时长
    /**
     * Written on every row tap with the song name stripped of markers, then passed to the topic
     * page.
     */
    String topicName;
    /**
     * Both marker strings go through String.replaceAll as regex patterns; they contain no regex
     * metacharacters, so they match literally wherever they occur.
     */
    private static final String START_MARK = "ДΘΠ";
    private static final String END_MARK = "ΘΠД";

    /**
     * The fragment stores its click-source label under this same key.
     */
    public static final String LIVE_DATA_SONG_STATS_CLKSRC = "live_data_song_stats_clksrc";

    public VideoCardPlaySingKSongListViewHolder(View itemView) {
        super(itemView);
        song_name_tv = itemView.findViewById(R.id.song_name_tv);
        song_author_tv = itemView.findViewById(R.id.song_author_tv);
        song_lyric_tv = itemView.findViewById(R.id.song_lyric_tv);
        btn_sing = itemView.findViewById(R.id.btn_sing);
        mSongDurationTv = itemView.findViewById(R.id.song_duration_tv);
    }


    /**
     * Inflating with attachToRoot false leaves it to RecyclerView to attach the row.
     */
    public static VideoCardPlaySingKSongListViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new VideoCardPlaySingKSongListViewHolder(inflater.inflate(R.layout.play_sing_item_list, parent, false));
    }

    /**
     * Returns "" for null or empty input, otherwise the text with every marker removed, so
     * "ДΘΠabcΘΠД" becomes "abc". Callers then parse the result as HTML, so any other tags in it
     * still render.
     */
    private String markKeyword(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        content = content.replaceAll(START_MARK, "").replaceAll(END_MARK, "");
        return content;
    }

    @Override
    public void onBindViewHolder(FeedBase model, int position) {
        // Nothing is set on the row when the model or its KtvSong is null.
        if (model != null && model.getKtvSong() != null) {
            // Rows cycle through four backgrounds as they scroll, following the positions noted on
            // the array.
            this.itemView.setBackgroundResource(backgrounds[position % backgrounds.length]);//颜色加背景
            KtvSong ktvSong = model.getKtvSong();//截取歌词数据模型
            song_name_tv.setText(Html.fromHtml(markKeyword(ktvSong.getName())));
            // The artist view is written only when the artist is non-empty.
            if (!TextUtils.isEmpty(ktvSong.getArtist())) {
                song_author_tv.setText(Html.fromHtml(markKeyword(ktvSong.getArtist())));
            }//歌手
            song_lyric_tv.setText(Html.fromHtml(markKeyword(ktvSong.getSimpleLyric())));//歌词
            btn_sing.setText("K歌");//唱歌按钮
            // The duration is multiplied by 1000 before formatDuration, so 215 becomes 215000.
            mSongDurationTv.setText(StringUtils.formatDuration(ktvSong.getDuration() * 1000));
            btn_sing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //未连接网络
                    if (!DeviceUtils.hasInternet(itemView.getContext())) {
                        // When there is no connection, the tap shows a message and returns before
                        // any permission request or navigation.
                        SnackbarUtils.showMessage(itemView.getContext(), "网络连接失败");
                        return;
                    }
                    Activity activity = (Activity) (itemView.getContext());
                    // Returns early when isFastClickWithin(550L) reports a recent click, so a
                    // quick double tap starts the flow only once.
                    if (DeviceInfo.isFastClickWithin(550L)) {
                        return;
                    }
                    final String[] permissions = new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    String title = "权限说明";
                    String message = "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等";
                    // The dialog is shown on the app manager's top activity, not on this row's
                    // context. Request code 100 is checked again in the callback.
                    PermissionUtil.makeSurePermissions(AppManager.getAppManager().getTopActivity(), 100, permissions, title, message, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onPermissionsGranted(int requestCode, List<String> perms) {
                            if (requestCode == 100) {
                                boolean allPermissionCheckAllowed = true;
                                // Goes on only if every requested permission is in the granted
                                // list; a partial grant, such as audio without storage, does
                                // nothing.
                                for (String permission : permissions) {
                                    if (!perms.contains(permission)) {
                                        allPermissionCheckAllowed = false;
                                        break;
                                    }
                                }
                                if (allPermissionCheckAllowed) {
                                    //设置状态---K歌
                                    UploadStateHolder.getInstance().setState(1);
                                    // State 1 marks this K-song path; the play-sing holder sets 0.
                                    // The song is cached before navigating, since the route
                                    // carries only indexes, the id and the origin source.
                                    KtvSongCache.getInstance().cacheSong(model.getKtvSong());
                                    // The origin source is this view's page path plus a fixed
                                    // sing-button suffix.
                                    ARouter.getInstance().build("/ktv/record")
                                            .withSerializable("startIndex", ktvSong.getStartIndex())
                                            .withSerializable("endIndex", ktvSong.getEndIndex())
                                            .withString("songid", String.valueOf(ktvSong.getSongId()))
                                            .withString("extra_statistic_record_origin_source",
                                                    com.jess.arms.base.page.PageNames.getViewPagePath(itemView) + "_演唱按钮")
                                            .navigation();
                                    // position is the value captured at bind time and is sent as a
                                    // string under "line"; songtype comes from the KtvSong, which
                                    // keeps the server's type.
                                    ActionNodeReport.reportClick("弹唱交友tab", "伴奏_k歌", MapUtil.toMultiUniversalMap(MapUtil.KV.of("songid", ktvSong.getSongId()), MapUtil.KV.of("line", position + ""), MapUtil.KV.of("songtype", ktvSong.getType())));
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
                        // Markers are stripped from the raw KtvSong name, not from the text shown
                        // in the view.
                        topicName = ktvSong.getName().replaceAll(START_MARK, "").replaceAll(END_MARK, "");
                        // This holder passes index "4" to the topic page; the play-sing holder
                        // passes "2".
                        ARouter.getInstance().build(Uri.parse("claw://topicdetail"))
                                .withString("topicname", topicName)
                                .withString("index", "4")
                                .withString("songid", ktvSong.getSongId())
                                .withString("artistid", ktvSong.getArtistId())
                                .navigation();
                        // Sends the same event name and parameters as the sing button, so the two
                        // taps can be told apart only by route, not by the report.
                        ActionNodeReport.reportClick("弹唱交友tab", "伴奏_k歌", MapUtil.toMultiUniversalMap(MapUtil.KV.of("songid", ktvSong.getSongId()), MapUtil.KV.of("line", position + ""), MapUtil.KV.of("songtype", ktvSong.getType())));
                    }
                }
            });
        }
    }
}
