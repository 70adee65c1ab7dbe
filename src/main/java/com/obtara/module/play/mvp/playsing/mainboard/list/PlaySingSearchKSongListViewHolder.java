/*
 * Binds a TopicKtvCard search result into a row. It shows the song's name, artist and lyric with
 * search-match markers turned into colored HTML, plus the duration and a background cycled by
 * position. The song is converted once per bind with toSong, and both click listeners share that
 * object. The sing button asks for recording and storage permissions and opens the /play/record
 * route; tapping the row opens topic detail, using the displayed name as the topic.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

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
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.PermissionUtil;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.base.SongBase;
import com.obtara.common.service.claw.bean.Song;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.play.R;
import com.obtara.module.play.topic.bean.TopicKtvCard;

import app.upload.state.UploadStateHolder;

import java.util.List;

/**
 * 点歌列表的ViewHolder
 */
public class PlaySingSearchKSongListViewHolder extends BaseViewHolder<TopicKtvCard> {
    protected TextView song_name_tv;
    protected TextView song_author_tv;
    protected TextView song_lyric_tv;
    private TextView btn_sing;
    private String topicName = "";

    /**
     * onBindViewHolder cycles these by position modulo 4, so position 6 gets the third drawable.
     */
    private int[] backgrounds = new int[]{
            R.drawable.play_k_song_round_cornor1,
            R.drawable.play_k_song_round_cornor2,
            R.drawable.play_k_song_round_cornor3,
            R.drawable.play_k_song_round_cornor4

    };

    protected int[] kBackgrounds = new int[]{
            R.drawable.playsing_item_bg_one,
            R.drawable.playsing_item_bg_two,
            R.drawable.playsing_item_bg_three,
            R.drawable.playsing_item_bg_four
    };

    /**
     * Markers around the matched keyword in search text; markKeyword swaps them for an opening and
     * a closing font tag.
     */
    private static final String START_MARK = "\u0414\u0398\u03a0";
    private static final String END_MARK = "\u0398\u03a0\u0414";
    public static final String LIVE_DATA_SONG_STATS_CLKSRC = "live_data_song_stats_clksrc";

    private TextView mSongDurationTv;


    public static PlaySingSearchKSongListViewHolder create(ViewGroup parent) {
        return new PlaySingSearchKSongListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.play_sing_k_song_item_list, parent, false));
    }

    public PlaySingSearchKSongListViewHolder(View itemView) {
        super(itemView);
        song_name_tv = (TextView) itemView.findViewById(R.id.song_name_tv);
        song_author_tv = (TextView) itemView.findViewById(R.id.song_author_tv);
        song_lyric_tv = (TextView) itemView.findViewById(R.id.song_lyric_tv);
        btn_sing = (TextView) itemView.findViewById(R.id.btn_sing);
        mSongDurationTv = (TextView) itemView.findViewById(R.id.song_duration_tv);
    }

    /**
     * Returns "" for null or empty text. Otherwise, text of the form a + START_MARK + b + END_MARK
     * becomes a<font color='#26D3D3'>b</font>, which Html.fromHtml then shows in that color.
     */
    private String markKeyword(String original) {
        if (TextUtils.isEmpty(original)) {
            return "";
        }
        return original.replaceAll(START_MARK, "<font color='#26D3D3'>").replaceAll(END_MARK, "</font>");
    }

    @Override
    public void onBindViewHolder(final TopicKtvCard data, final int position) {
        // Cards without song info are skipped, and the row keeps the views and listeners from an
        // earlier bind.
        if (data == null || data.getKtvSongInfo() == null) {
            return;
        }
        itemView.setBackgroundResource(backgrounds[position % backgrounds.length]);
        SongBase song = data.getKtvSongInfo();
        song_name_tv.setText(Html.fromHtml(markKeyword(song.getName())));
        song_author_tv.setText(Html.fromHtml(markKeyword(song.getArtist())));
        song_lyric_tv.setText(Html.fromHtml(markKeyword(song.getSimpleLyric())));

        // 弹唱按钮
        btn_sing.setClickable(false);
        // The duration is multiplied by 1000 before formatting, so 180 becomes 180000.
        mSongDurationTv.setText(StringUtils.formatDuration(data.getKtvSongInfo().getDuration() * 1000));
        // Built once here and captured by both listeners, so the song and artist ids come from the
        // same Song.
        final Song playSong = data.getKtvSongInfo().toSong();

        btn_sing.setOnClickListener(view -> {
            final Activity activity = (Activity) itemView.getContext();
            // A tap is dropped when isFastClickWithin(550L) is true.
            if (DeviceInfo.isFastClickWithin(550L)) {
                return;
            }
            String[] permissions = new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // Request code 100 links this call to the check in onPermissionsGranted.
            PermissionUtil.makeSurePermissions(AppManager.getAppManager().getTopActivity(), 100, permissions, "权限说明", "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等", new PermissionUtils.PermissionCallback() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms) {
                    if (requestCode == 100) {
                        boolean havePermission = true;
                        // Every requested permission must be in the granted list. If any is
                        // missing, or the request is denied, the tap has no effect.
                        for (String permission : permissions) {
                            if (!perms.contains(permission)) {
                                havePermission = false;
                                break;
                            }
                        }
                        if (havePermission) {
                            // The upload state is reset to 0 before navigation. Unlike the song
                            // list holder, this path sends no origin source and reports no click.
                            UploadStateHolder.getInstance().setState(0);

                            ARouter.getInstance().build("/play/record")
                                    .withInt("extra_playsing_mode", -1)
                                    .withBoolean("extra_playsing_use_config", false)
                                    .withString("songid", String.valueOf(playSong.getSongId()))
                                    .withString("extra_playsing_config_url", null)
                                    .withSerializable("extra_playsing_config", null)
                                    .withSerializable("key_from_home", "key_from_home")
                                    .navigation();
                        }
                    }
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms) {
                }
            });
        });

        itemView.setOnClickListener(view -> {
            // The name is read back from the text view, so it is the rendered text without the
            // font markup, not the raw name with markers.
            String topicName = song_name_tv.getText().toString();
            if (topicName != null) {
                // Opens topic detail with index "4" and the ids from playSong.
                ARouter
                        .getInstance().build(Uri.parse("claw://topicdetail"))
                        .withString("topicname", topicName)
                        .withString("index", "4")
                        .withString("songid", playSong.getSongId())
                        .withString("artistid", playSong.getArtistId())
                        .navigation();
            }

        });
    }
}
