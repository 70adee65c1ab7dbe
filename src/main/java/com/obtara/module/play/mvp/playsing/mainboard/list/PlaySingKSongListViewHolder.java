/*
 * Renders one karaoke song row and handles its two kinds of tap. Binding fills in the name, artist
 * and lyric after stripping marker strings, picks a background that cycles by position, and
 * formats the duration. The sing button checks the network, drops rapid repeat taps and requests
 * recording and storage permissions. Only when all three permissions are granted does it cache the
 * song, set upload state 1, route to the record screen and report a click. A tap anywhere else on
 * the row routes to a topic detail page for the song and reports a separate click.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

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
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.DeviceUtils;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.PermissionUtil;
import com.utils.DeviceInfo;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.base.FeedBase;
import com.obtara.common.service.ktv.KtvSong;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.play.R;
import com.obtara.module.record.db.KtvSongCache;

import java.util.HashMap;
import java.util.List;

import app.upload.state.UploadStateHolder;

public class PlaySingKSongListViewHolder extends BaseViewHolder<FeedBase> {


    /**
     * Marker strings that are stripped from names, artists and lyrics before display. replaceAll
     * treats them as regular expressions.
     */
    private static final String START_MARK = "\u0414\u0398\u03a0";
    private static final String END_MARK = "\u0398\u03a0\u0414";
    /**
     * The song name with markers stripped, reassigned on each row tap and passed along as the
     * topic name.
     */
    String topicName;
    protected TextView song_name_tv;
    protected TextView song_author_tv;
    protected TextView song_lyric_tv;
    private TextView mSongDurationTv;
    private TextView btn_sing;
    /**
     * Four row backgrounds, applied in turn by position.
     */
    private int[] backgrounds = {R.drawable.play_k_song_round_cornor1, R.drawable.play_k_song_round_cornor2, R.drawable.play_k_song_round_cornor3, R.drawable.play_k_song_round_cornor4};
    /**
     * Key under which the song list fragment stores the click-source label in the activity's
     * ObjectProvider.
     */
    public final static String LIVE_DATA_SONG_STATS_CLKSRC = "live_data_song_stats_clksrc";


    public PlaySingKSongListViewHolder(View itemView) {
        super(itemView);
        song_name_tv = itemView.findViewById(R.id.song_name_tv);
        song_author_tv = itemView.findViewById(R.id.song_author_tv);
        song_lyric_tv = itemView.findViewById(R.id.song_lyric_tv);
        btn_sing = itemView.findViewById(R.id.btn_sing);
        mSongDurationTv = itemView.findViewById(R.id.song_duration_tv);
    }

    public static PlaySingKSongListViewHolder create(ViewGroup parent) {
        // Inflates without attaching to the parent, because RecyclerView attaches the row itself.
        return new PlaySingKSongListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.play_sing_k_song_item_list, parent, false));
    }

    private String markKeyword(String keyword) {
        // Returns "" for null or empty input, so Html.fromHtml never receives null. Otherwise it
        // removes every start marker and then every end marker, and callers still parse the result
        // as HTML.
        if (TextUtils.isEmpty(keyword)) {
            return "";
        }
        String removedStart = keyword.replaceAll(START_MARK, "");
        return removedStart.replaceAll(END_MARK, "");
    }

    @Override
    public void onBindViewHolder(final FeedBase feedBase, final int position) {
        // Rows without a song are left untouched, so a recycled holder keeps the previous row's
        // content.
        if (feedBase == null || feedBase.getKtvSong() == null) {
            return;
        }
        // Example: position 5 with four backgrounds gives index 1, the second drawable.
        itemView.setBackgroundResource(backgrounds[position % backgrounds.length]);
        final KtvSong ktvSong = feedBase.getKtvSong();
        song_name_tv.setText(Html.fromHtml(markKeyword(ktvSong.getName())));
        // When the artist is empty the text is not set, so the view keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(ktvSong.getArtist())) {
            song_author_tv.setText(Html.fromHtml(markKeyword(ktvSong.getArtist())));
        }
        song_lyric_tv.setText(Html.fromHtml(markKeyword(ktvSong.getSimpleLyric())));
        btn_sing.setClickable(false);
        // Scales the song duration by 1000 before formatting; for example, 215 becomes 215000.
        mSongDurationTv.setText(StringUtils.formatDuration(feedBase.getKtvSong().getDuration() * 1000));
        btn_sing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The network is checked first, so no permission dialog appears while offline.
                if (!DeviceUtils.hasInternet(itemView.getContext())) {
                    SnackbarUtils.showMessage(itemView.getContext(), "网络连接失败");
                    return;
                }
                final Activity activity = (Activity) itemView.getContext();
                // Drops the tap when DeviceInfo reports another one within 550 ms.
                if (DeviceInfo.isFastClickWithin(550)) {
                    return;
                }
                final String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Request code 100 is matched again in the callback. The dialog is shown on the
                // app's top activity, not on the row's context.
                PermissionUtil.makeSurePermissions(AppManager.getAppManager().getTopActivity(), 100,
                        permissions,
                        "权限说明",
                        "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等",
                        new PermissionUtils.PermissionCallback() {

                            @Override
                            public void onPermissionsGranted(int requestCode, List<String> permissionList) {
                                // Callbacks carrying any other request code are ignored.
                                if (requestCode == 100) {
                                    boolean granted = true;
                                    // The granted list may cover only part of the request, and all
                                    // three permissions must appear. For example, if audio and
                                    // read are granted but write is missing, granted stays false
                                    // and nothing happens.
                                    for (String permission : permissions) {
                                        if (!permissionList.contains(permission)) {
                                            granted = false;
                                            break;
                                        }
                                    }
                                    if (granted) {
                                        // Upload state 1 is set before navigating. The card and
                                        // hot fragment restores a stored value into the same
                                        // holder.
                                        UploadStateHolder.getInstance().setState(1);
                                        // The whole song object is cached, while the route carries
                                        // only the song id, the start and end indexes and the
                                        // origin source.
                                        KtvSongCache.getInstance().cacheSong(feedBase.getKtvSong());
                                        ARouter.getInstance().build("/ktv/record")
                                                .withSerializable("startIndex", feedBase.getKtvSong().getStartIndex())
                                                .withSerializable("endIndex", feedBase.getKtvSong().getEndIndex())
                                                .withString("songid", String.valueOf(feedBase.getKtvSong().getSongId()))
                                                .withString("extra_statistic_record_origin_source", PageNames.getViewPagePath(itemView) + "_演唱按钮")
                                                .navigation();
                                        // The click report merges the view's extra params with the
                                        // song id and the numeric position as "line".
                                        HashMap extraParams = MapUtil.toMultiUniversalMap(
                                                PageNames.getViewExtraParams(view), MapUtil.KV
                                                        .of("songid", ktvSong.getSongId()),
                                                MapUtil.KV.of("line", position));
                                        ActionNodeReport.reportClick(
                                                PageNames.getViewPagePath(view),
                                                "演唱", extraParams);
                                    }
                                }
                            }

                            @Override
                            public void onPermissionsDenied(int requestCode, List<String> permissionList) {

                            }
                        });
            }
        });
        //条目
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (song_name_tv.getText().toString() != null) {
                    // Takes the raw name from the model rather than the displayed text and strips
                    // the markers again, so the topic name matches what markKeyword would produce.
                    topicName = feedBase.getKtvSong().getName();
                    topicName = topicName.replaceAll(START_MARK, "");
                    topicName = topicName.replaceAll(END_MARK, "");
                    ARouter.getInstance().build(Uri.parse("claw://topicdetail"))
                            .withString("topicname", topicName).withString("index", "4").withString("songid", feedBase.getKtvSong().getSongId())
                            .withString("artistid", feedBase.getKtvSong().getArtistId()).navigation();
                    // Unlike the sing report, this one sends the position as a string and uses a
                    // fixed page path instead of reading it from the view.
                    HashMap extraParams = MapUtil.toMultiUniversalMap(MapUtil.KV.of("songid", feedBase.getKtvSong().getSongId()), MapUtil.KV.of("line", position + ""));
                    ActionNodeReport.reportClick(
                            "创造首页_k歌tab",
                            "伴奏", extraParams);

                }
            }
        });
    }
}
