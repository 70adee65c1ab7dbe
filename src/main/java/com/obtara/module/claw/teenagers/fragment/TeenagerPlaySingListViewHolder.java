/*
 * Binds one FeedBase song row in the teenager sing list and starts a recording for it.
 * onBindViewHolder fills in the name, the cleaned artist, the short lyric and the duration, and
 * colours the row from a four-entry background cycle. It attaches the same flow to both the sing
 * button and the whole row: ignore clicks within 550 ms of the last one, ask for audio and storage
 * permissions, and only when every requested permission is granted, route to "/play/record" in
 * teenager mode and report the click with the song id and row position.
 */
package com.obtara.module.claw.teenagers.fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.module.claw.R;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.PermissionUtil;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.base.FeedBase;
import com.obtara.common.service.base.SongBase;
import com.obtara.module.claw.R;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class TeenagerPlaySingListViewHolder extends BaseViewHolder<FeedBase> {

    protected TextView song_name_tv;
    protected TextView song_author_tv;
    protected TextView song_lyric_tv;
    protected TextView btn_sing;
    private TextView mSongDurationTv;
    /**
     * Backgrounds are chosen by position modulo the array length. With four entries, positions 0,
     * 4 and 8 share the first drawable and position 5 gets the second.
     */
    protected int backgrounds[] = {R.drawable.teenager_play_round_corner_8_solid_fffff5f5,
            R.drawable.teenager_play_round_corner_8_solid_fff8f6ff,
            R.drawable.teenager_play_round_corner_8_solid_fffffcee,
            R.drawable.teenager_play_round_corner_8_solid_fff0faff};

    public TeenagerPlaySingListViewHolder(View itemView) {
        super(itemView);
        song_name_tv = itemView.findViewById(R.id.song_name_tv);
        song_author_tv = itemView.findViewById(R.id.song_author_tv);
        song_lyric_tv = itemView.findViewById(R.id.song_lyric_tv);
        btn_sing = itemView.findViewById(R.id.btn_sing);
        mSongDurationTv = itemView.findViewById(R.id.song_duration_tv);
    }

    /**
     * The item view is inflated with attachToRoot false because RecyclerView adds it to the parent
     * itself.
     */
    public static TeenagerPlaySingListViewHolder create(ViewGroup parent) {
        TeenagerPlaySingListViewHolder holder = new TeenagerPlaySingListViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_teenager_play_sing_item_list, parent, false));
        return holder;
    }

    /**
     * Both markers are removed wherever they occur in the artist text before it is shown.
     */
    private static final String START_MARK = "\u0414\u0398\u03a0";
    private static final String END_MARK = "\u0398\u03a0\u0414";

    /**
     * Removes every occurrence of both markers and keeps the text between them. A null str would
     * throw, which is why onBindViewHolder checks for an empty artist first.
     */
    public String getTextSongName(String str) {
        return str.replace(START_MARK, "").replace(END_MARK, "");
    }

    @Override
    public void onBindViewHolder(FeedBase feedBase, int position) {
        // Rows with no FeedBase or no SongBase return before any view is touched.
        if (feedBase == null || feedBase.getSongBase() == null) {
            return;
        }

        itemView.setBackgroundResource(backgrounds[position % backgrounds.length]);
        SongBase song = feedBase.getSongBase();
        // The song name is shown as is; only the artist goes through getTextSongName.
        song_name_tv.setText(song.getName());
        // An empty or null artist clears song_author_tv.
        if (!TextUtils.isEmpty(song.getArtist())) {
            song_author_tv.setText(getTextSongName(song.getArtist()));
        } else {
            song_author_tv.setText("");
        }
        song_lyric_tv.setText(song.getSimpleLyric());
        btn_sing.setClickable(false);
        // Duration is multiplied by 1000 before formatDuration, so 185 becomes 185000.
        mSongDurationTv.setText(StringUtils.formatDuration(feedBase.getSongBase().getDuration() * 1000));
        btn_sing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = (Activity) itemView.getContext();
                // A second tap within 550 ms of the previous one returns before any permission
                // prompt.
                if (DeviceInfo.isFastClickWithin(550)) {
                    return;
                }
                final String[] permissions = new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // The permission prompt is anchored to the app's top activity, not to the row's
                // context. Request code 100 is checked again in the callback, so only this
                // request's result leads to navigation.
                PermissionUtil.makeSurePermissions(com.jess.arms.integration.AppManager.getAppManager().getTopActivity(), 100, permissions, "权限说明", "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等", new com.jess.arms.base.PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        // Navigation needs all three permissions. The loop clears the flag at the
                        // first requested permission that is missing from the granted list and
                        // stops there.
                        boolean singPermGranted = true;
                        if (requestCode == 100) {
                            for (String p : permissions) {
                                if (!perms.contains(p)) {
                                    singPermGranted = false;
                                    break;
                                }
                            }
                            if (singPermGranted) {
                                // Opens the record screen for this song with teenager mode on and
                                // no play-sing config. The origin source is the view's page path
                                // plus the sing-button suffix.
                                ARouter.getInstance()
                                        .build("/play/record")
                                        .withInt("extra_playsing_mode", -1)
                                        .withBoolean("extra_playsing_use_config", false)
                                        .withString("songid", String.valueOf(song.getSongId()))
                                        .withString("extra_playsing_config_url", null)
                                        .withSerializable("extra_playsing_config", null)
                                        .withSerializable("key_from_home", "key_from_home")
                                        .withString("extra_statistic_record_origin_source", com.jess.arms.base.page.PageNames.getViewPagePath(itemView) + "_弹唱按钮")
                                        .withBoolean("extra_playsing_is_teenager_model", true)
                                        .navigation();

                                // The report's extra fields merge the view's page parameters with
                                // the song id and the position captured when the row was bound.
                                Map<String, Object> extraMap = MapUtil.toMultiUniversalMap(
                                        com.jess.arms.base.page.PageNames.getViewExtraParams(view),
                                        MapUtil.KV.of("songid", song.getSongId()),
                                        MapUtil.KV.of("line", position)
                                );
                                ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getViewPagePath(view) , "弹唱" , extraMap);
                            }
                        }
                    }

                    // A denial does nothing: there is no navigation and no report.
                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {

                    }

                });
            }
        });
        // Tapping the row runs the same debounce, permission request, navigation and "弹唱" report
        // as the sing button. The record origin still carries the sing-button suffix.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = (Activity) itemView.getContext();
                if (DeviceInfo.isFastClickWithin(550)) {
                    return;
                }
                final String[] permissions = new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                PermissionUtil.makeSurePermissions(com.jess.arms.integration.AppManager.getAppManager().getTopActivity(), 100, permissions, "权限说明", "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等", new com.jess.arms.base.PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        boolean singPermGranted = true;
                        if (requestCode == 100) {
                            for (String p : permissions) {
                                if (!perms.contains(p)) {
                                    singPermGranted = false;
                                    break;
                                }
                            }
                            if (singPermGranted) {
                                ARouter.getInstance()
                                        .build("/play/record")
                                        .withInt("extra_playsing_mode", -1)
                                        .withBoolean("extra_playsing_use_config", false)
                                        .withString("songid", String.valueOf(song.getSongId()))
                                        .withString("extra_playsing_config_url", null)
                                        .withSerializable("extra_playsing_config", null)
                                        .withSerializable("key_from_home", "key_from_home")
                                        .withString("extra_statistic_record_origin_source", com.jess.arms.base.page.PageNames.getViewPagePath(itemView) + "_弹唱按钮")
                                        .withBoolean("extra_playsing_is_teenager_model", true)
                                        .navigation();

                                Map<String, Object> extraMap = MapUtil.toMultiUniversalMap(
                                        com.jess.arms.base.page.PageNames.getViewExtraParams(view),
                                        MapUtil.KV.of("songid", song.getSongId()),
                                        MapUtil.KV.of("line", position)
                                );
                                ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getViewPagePath(view) , "弹唱" , extraMap);
                            }
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {

                    }

                });
            }
        });

    }
}
