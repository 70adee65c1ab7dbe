/*
 * Drives the song card in the centre of a PK room. It looks up the card's views once from a root
 * view, then switches them between waiting, start, rob, empty, hidden and countdown looks as
 * callers invoke its public methods. Most methods open with a PatchProxy check that lets a
 * redirect on changeQuickRedirect handle the call, in which case the body is skipped. Besides the
 * view references, the panel keeps catalogId, which is read when the change text is tapped to open
 * the catalog list dialog, and the countdown frame ids. The countdown path fills those ids, hands
 * them to CountDownView and, when it ends, hides the toast and countdown again on the main thread.
 */
package com.obtara.module.room.song.view.pk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.service.room.bean.room.PKSongInfo;
import com.obtara.common.service.room.bean.room.SegmentCatalogModel;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.ui.fragment.RoomSoundEffectPlayer;
import com.obtara.module.room.mvp.ui.view.CustomButton;
import com.obtara.module.room.widget.CountDownView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PkSongPanel {
    /**
     * Redirect slot read by the PatchProxy.proxy checks in this class; when a check reports
     * isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View playContainer;
    private TextView robToastText;
    private CustomButton pkButton;
    private AppCompatTextView beginGameText;
    private ImageView micIcon;
    private CountDownView countDownView;
    /**
     * Drawable ids of the countdown frames. They are rebuilt by loadCountDownImages before each
     * countdown and handed to CountDownView; the same list object is reused, so it is cleared
     * rather than replaced.
     */
    private List<Integer> countDownImageIds = new ArrayList<>();
    private RelativeLayout selectSongLayout;
    private AppCompatImageView coverImage;
    private AppCompatTextView songNameText;
    private AppCompatTextView changeText;
    private AppCompatImageView questionIcon;
    /**
     * Catalog id passed to SegmentCatalogListDialog when the change text is tapped; it stays 0
     * until setCatalogId is called.
     */
    private int catalogId;

    /**
     * Package-private, so only classes in this package can build it. The ids looked up here must
     * exist under root: changeText and questionIcon get listeners straight away and would throw a
     * NullPointerException if findViewById returned null.
     */
    PkSongPanel(View root){
        playContainer = root.findViewById(R.id.pk_room_center_play_container);
        robToastText = root.findViewById(R.id.pk_room_rob_toast_tv);
        pkButton = root.findViewById(R.id.pk_room_pk_btn);
        beginGameText = root.findViewById(R.id.text_begin_game);
        micIcon = root.findViewById(R.id.pk_room_mic_iv);
        countDownView = root.findViewById(R.id.pk_room_downtime_iv);
        selectSongLayout = root.findViewById(R.id.layout_select_song);
        coverImage = root.findViewById(R.id.img_cover);
        songNameText = root.findViewById(R.id.text_song_name);
        changeText = root.findViewById(R.id.text_change);
        changeText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28068, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // The click is reported to analytics on the redirected path as well as on the
                    // normal path below.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The cast requires the view to sit in a FragmentActivity, whose support fragment
                // manager hosts the dialog; any other context throws ClassCastException. catalogId
                // is read at tap time, so the latest setCatalogId value is used.
                Context context = changeText.getContext();
                SegmentCatalogListDialog dialog = SegmentCatalogListDialog.newInstance(catalogId);
                dialog.show(((FragmentActivity)context).getSupportFragmentManager(), "SegmentCatalogListDialog");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        questionIcon = root.findViewById(R.id.img_question);
        questionIcon.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28069, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The rules text from R.string.room_pk_toast is shown in a confirm dialog whose
                // button listener only dismisses the dialog.
                String string = ArmsUtils.getResources(robToastText.getContext()).getString(R.string.room_pk_toast);
                DialogHelper.showConfirmDialog(root.getContext(),
                        string,
                        "",
                        "", true,
                        new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 28070, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    return;
                                }
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Puts the PK button into its countdown state with the wait text. Visibility is not changed,
     * so the text is seen only if another method has already made the button visible.
     */
    public void showWaiting(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28062, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String string = ArmsUtils.getResources(pkButton.getContext()).getString(R.string.room_pk_wait);
        pkButton.setCountDownState(string);
    }

    /**
     * Resets the card to the logo background and to the start or non-start layout. When
     * isFormerRoomStatusStart is true the rob toast is hidden, otherwise it is shown. In both
     * cases the sound player is handed to the countdown view for later countdowns.
     */
    public void updateCard(boolean isFormerRoomStatusStart, RoomSoundEffectPlayer player){
        if (PatchProxy.proxy(new Object[]{new Byte(isFormerRoomStatusStart ? (byte) 1 : (byte) 0), player}, this, changeQuickRedirect, false, 28057, new Class[]{Boolean.TYPE, RoomSoundEffectPlayer.class}, Void.TYPE).isSupported) {
            return;
        }
        playContainer.setBackgroundResource(R.drawable.room_pk_card_bg);
        setStartState(isFormerRoomStatusStart);
        if(isFormerRoomStatusStart){
            robToastText.setVisibility(View.GONE);
        }else {
            robToastText.setVisibility(View.VISIBLE);
        }
        countDownView.setmPKAudioPlayController(player);
    }

    /**
     * The button animation is stopped here, but showCard only restores visibility and does not
     * undo it. INVISIBLE rather than GONE keeps the container's space in the layout.
     */
    public void hideCard(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28064, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        resetPkButton();
        playContainer.setVisibility(View.INVISIBLE);
    }

    public void showCard(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28063, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        playContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the card to its countdown look. The frame ids are reloaded; the mic, button, begin
     * text and song selector are hidden; and the starting text is shown at the top. The start time
     * given to CountDownView equals the number of frames, which is 4 for ids 3, 2, 1 and 0.
     */
    public void startCountDown(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28058, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadCountDownImages();
        micIcon.setVisibility(View.GONE);
        playContainer.setBackgroundResource(R.drawable.room_pk_card_no_logo_bg);
        String string = ArmsUtils.getResources(playContainer.getContext()).getString(R.string.room_pk_starting);
        robToastText.setText(string);
        robToastText.setVisibility(View.VISIBLE);
        robToastText.setGravity(Gravity.TOP | Gravity.CENTER);
        pkButton.setVisibility(View.INVISIBLE);
        beginGameText.setVisibility(View.GONE);
        selectSongLayout.setVisibility(View.GONE);
        countDownView.setVisibility(View.VISIBLE);
        countDownView.setmDownTimeImageList(countDownImageIds);
        countDownView.setmStartCountDownTime(countDownImageIds.size());
        countDownView.startCoundDown(new CountDownView.OnCountDownListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // The Disposable returned by subscribe below is not kept, which the CheckResult lint
            // check would otherwise flag.
            @SuppressLint("CheckResult")
            @Override
            public void onCountDownEnd() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28071, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The hiding is routed through RxJava so that it runs on the Android main thread,
                // where view changes are allowed, whatever thread calls onCountDownEnd. The item
                // is emitted on a new thread and observed on the main thread. The emitted string
                // is only a trigger and hideCountDown never reads it.
                Observable.just("").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(String o) throws Exception {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 28073, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        hideCountDown(o);
                    }

                    public void hideCountDown(String string) throws Exception {
                        if (PatchProxy.proxy(new Object[]{string}, this, changeQuickRedirect, false, 28072, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        robToastText.setVisibility(View.GONE);
                        countDownView.setVisibility(View.GONE);
                    }
                });
            }
        }, true);
    }

    /**
     * Clears the card to the no-logo background with the mic and toast hidden. The button, begin
     * text and song selector keep whatever visibility they had; showRobState sets those
     * afterwards.
     */
    public void showEmptyCard(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28059, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        playContainer.setBackgroundResource(R.drawable.room_pk_card_no_logo_bg);
        micIcon.setVisibility(View.GONE);
        robToastText.setVisibility(View.GONE);
    }

    /**
     * Both branches leave the PK button INVISIBLE and the mic GONE, and both end by showing the
     * song selector. true also sets the button's start-game text and shows the begin text. false
     * hides the begin text and the change text, and the true branch never makes the change text
     * visible again.
     */
    private void setStartState(boolean visible){
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28060, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(visible){
            String string = ArmsUtils.getResources(playContainer.getContext()).getString(R.string.room_pk_start);
            pkButton.setStartGameState(string);
            pkButton.setVisibility(View.INVISIBLE);
            beginGameText.setVisibility(View.VISIBLE);
            micIcon.setVisibility(View.GONE);
        }else{
            pkButton.setVisibility(View.INVISIBLE);
            beginGameText.setVisibility(View.GONE);
            changeText.setVisibility(View.GONE);
            micIcon.setVisibility(View.GONE);
        }

        selectSongLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The button is shown only to the anchor, yet its compete text is set for everyone. With a
     * null song the method stops there, with no progress run. Otherwise the progress length is
     * fadeinstart minus heatstart, for example 25000 - 10000 = 15000, and the progress animator is
     * started.
     */
    public void showRobState(PKSongInfo currentPKSong, boolean isAnchor){
        if (PatchProxy.proxy(new Object[]{currentPKSong, new Byte(isAnchor ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28061, new Class[]{PKSongInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        beginGameText.setVisibility(View.GONE);
        selectSongLayout.setVisibility(View.GONE);
        pkButton.setVisibility(isAnchor ? View.VISIBLE : View.GONE);
        String string = ArmsUtils.getResources(pkButton.getContext()).getString(R.string.room_pk_rob);
        pkButton.setCompeteState(string);
        if(currentPKSong== null){
            return;
        }
        pkButton.setDuration(currentPKSong.getFadeinstart() - currentPKSong.getHeatstart());
        pkButton.getProgressAnimator().start();
    }

   /**
    * model must not be null. The cover is loaded with 6 dp converted to pixels for the current
    * screen, and the name text is set directly from the model.
    */
   public void bindSegment(SegmentCatalogModel model){
       if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 28067, new Class[]{SegmentCatalogModel.class}, Void.TYPE).isSupported) {
            return;
        }
        ImageManager.loadImage2(coverImage.getContext(),model.getUrl(),coverImage, DeviceUtils2.dpIntToPx(6));
        songNameText.setText(model.getName());
    }

    private void resetPkButton(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28066, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pkButton.stopAnimation();
    }

    // Collects the drawable ids of the count down frames, from 3 down to 0
    private void loadCountDownImages(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28065, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing first keeps repeated countdowns from appending to the previous ids.
        countDownImageIds.clear();
        for(int i = 3; i>=0 ; i--){
            // getIdentifier looks each drawable up by name at run time and yields 0 for a missing
            // one. That 0 is still added, so the list always holds four entries.
            int icon = ArmsUtils.getResources(playContainer.getContext()).getIdentifier("room_pk_count_down_"+ i,"drawable", playContainer.getContext().getPackageName());
            countDownImageIds.add(icon);
        }
    }

    /**
     * Only stores the id; it takes effect at the next tap on the change text.
     */
    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }
}
