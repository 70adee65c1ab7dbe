/*
 * Builds and shows the create-room dialog, where the user picks a play mode (KTV, PK or MIC),
 * edits a title suggested from a server-fed pool, and on confirm creates the room through ImApi
 * and opens it. Titles move from getRandomTitle (network) into updateTitleList, which appends them
 * to titleList and writes one into the shared mRoomTitleEt; getRandomTitleText takes one title at
 * a time and fetches more when the pool runs low. mRoomType is shared by the radio listener, the
 * confirm handler and the dismiss listener, and oldPlayMode records which mode the pool was loaded
 * for.
 */
package com.obtara.module.im.group.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.jess.arms.mvp.BaseSimplePresenter;
import com.jess.arms.utils.CLog;
import com.utils.DeviceInfo;
import com.obtara.common.res.dialog.AppDialog;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.common.service.room.KtvRoomNavigator;
import com.obtara.common.service.room.bean.room.RoomTypeEnum;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.view.RoomCheckView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Subscription;
import rx.Subscriber;

public class CreateRoomDialogPresenter extends BaseSimplePresenter<RoomCheckView> {
    /**
     * Selected room type sent with the create request; the dismiss listener sets it to -1, and the
     * confirm handler then does nothing.
     */
    int mRoomType = RoomTypeEnum.KTV.getValue();
    /**
     * Mode the current title pool was loaded for; a different selected mode means the pool is
     * discarded and refetched.
     */
    private int oldPlayMode = RoomTypeEnum.KTV.getValue();
    /**
     * Unused suggested titles; each title put into the field is removed, so a title is not offered
     * twice from one fetch.
     */
    private List<String> titleList = new ArrayList<>();
    /**
     * Kept as a field because fetched titles arrive asynchronously and updateTitleList writes into
     * whichever dialog was built last.
     */
    private EditText mRoomTitleEt;
    /**
     * Latest title fetch, kept so the next fetch can take it out of mSubscriptions before adding
     * its own.
     */
    private Subscription mTitleSubscription;

    public CreateRoomDialogPresenter(RoomCheckView mRootView) {
        this.mRootView = mRootView;
    }

    /**
     * 创建房间对话框
     */
    public void createRoom(final Context context, final String source) {
        // Without a context nothing can be inflated, so the call only logs and returns.
        if (context == null) {
            CLog.d("CreateRoomHelper", "dialog create fail");
            return;
        }
        final View view = View.inflate(context, R.layout.room_dialog_create_room, null);
        mRoomTitleEt = view.findViewById(R.id.et_room_title);


        final Switch onMicSwitch = view.findViewById(R.id.room_on_mic_checked);
        RadioGroup playmodeRg = view.findViewById(R.id.room_playmode_rg);
        final TextView onMicConfirmView = view.findViewById(R.id.tv_on_mic_confirm);
        onMicConfirmView.setText("上麦需要管理确认");

        LinearLayout deleteTitleEt = view.findViewById(R.id.delete_text);
        deleteTitleEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRoomTitleEt.setText("");
            }
        });

        //设置初始值

        if (oldPlayMode != RoomTypeEnum.KTV.getValue()) {
            // The last dialog ended in PK or MIC mode, so tracking returns to KTV and the field is
            // blanked before a title is filled in.
            mRoomType = RoomTypeEnum.KTV.getValue();
            oldPlayMode = RoomTypeEnum.KTV.getValue();
            mRoomTitleEt.setText("");
            getRandomTitleText(mRoomTitleEt);
        } else {
            getRandomTitleText(mRoomTitleEt);
            // Set after the title call; a previous dismiss may have left it at -1.
            mRoomType = RoomTypeEnum.KTV.getValue();
        }


        TextView changeTitleIcon = view.findViewById(R.id.change_title_icon);
        changeTitleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap consumes one more title from the pool, which may trigger a refill.
                getRandomTitleText(mRoomTitleEt);
            }
        });
        // On a mode change the pool is cleared, so getRandomTitleText finds it empty and fetches
        // for the new mode; e.g. KTV to PK calls getRandomTitle with the PK value and the field
        // stays blank until the response arrives.
        playmodeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.room_playmode_ktv_rb) {
                    mRoomType = RoomTypeEnum.KTV.getValue();
                    onMicConfirmView.setVisibility(View.VISIBLE);
                    onMicSwitch.setVisibility(View.VISIBLE);
                    //模式切换
                    if (oldPlayMode != mRoomType) {
                        oldPlayMode = mRoomType;
                        titleList.clear();
                        mRoomTitleEt.setText("");
                        getRandomTitleText(mRoomTitleEt);
                    }
                } else if (checkedId == R.id.room_playmode_pk_rb) {
                    mRoomType = RoomTypeEnum.PK.getValue();
                    // PK hides the on-mic controls, but the confirm handler still reads the
                    // switch's checked state.
                    onMicConfirmView.setVisibility(View.GONE);
                    onMicSwitch.setVisibility(View.GONE);
                    if (oldPlayMode != mRoomType) {
                        oldPlayMode = mRoomType;
                        titleList.clear();
                        mRoomTitleEt.setText("");
                        getRandomTitleText(mRoomTitleEt);
                    }
                } else if (checkedId == R.id.room_playmode_mic_rb) {
                    mRoomType = RoomTypeEnum.MIC.getValue();
                    onMicConfirmView.setVisibility(View.VISIBLE);
                    onMicSwitch.setVisibility(View.VISIBLE);
                    if (oldPlayMode != mRoomType) {
                        oldPlayMode = mRoomType;
                        titleList.clear();
                        mRoomTitleEt.setText("");
                        getRandomTitleText(mRoomTitleEt);
                    }
                }
            }
        });

        AppDialog commonDialog = DialogHelper.showConfirmDialog(context, null, "", view, ResourceUtils.getString3(R.string.confirm), ResourceUtils.getString3(R.string.public_cancel), true, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int i) {
                if (DeviceInfo.isFastClick()) {
                    return;
                }
                // -1 means the dialog was dismissed; see the dismiss listener.
                if (mRoomType == -1) {
                    return;
                }
                // Trimmed first, so a whitespace-only title counts as blank and is refused.
                String roomTitleString = mRoomTitleEt.getText().toString().trim();
                if (CommonUtils.isBlank(roomTitleString)) {
                    ToastUtils.show("需要先写下标题哦");

                    return;
                }
                boolean autoOnMic = onMicSwitch.isChecked();
                // The dialog is dismissed only in onNext, so if the request fails it stays open
                // with the entered title.
                mSubscriptions.add(ServiceLocator.getInstance().getService(ImApi.class).
                        createRoom(roomTitleString, autoOnMic, mRoomType, source)
                        .subscribe(new ToastingSubscriber<SessionInfo>() {
                            @Override
                            public void onNext(SessionInfo sessionInfo) {
                                super.onNext(sessionInfo);
                                dialogInterface.dismiss();
                                KtvRoomNavigator.openKtvRoom(sessionInfo);
                                mRootView.controlRoomCheck(true);
                            }
                        })
                );
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel hides the keyboard and reports false to the view, the counterpart of the
                // true sent after a successful create.
                KeyboardUtils.hideKeyboard(mRoomTitleEt);
                mRootView.controlRoomCheck(false);
                dialogInterface.dismiss();
            }
        });
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Marks the dialog closed so a late confirm click is ignored; the next createRoom
                // sets the type back to KTV.
                mRoomType = -1;
            }
        });
        commonDialog.show();
    }

    /**
     * Fetches suggested titles for a play mode; completion and errors are ignored and an empty
     * list changes nothing.
     */
    public void getRandomTitle(int playmode) {
        if (mTitleSubscription != null) {
            mSubscriptions.remove(mTitleSubscription);
        }
        Subscription createRoom = ServiceLocator.getInstance().getService(ImApi.class).getRandomTitleMessages(playmode).subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(List<String> titles) {
                if (CommonUtils.isEmptyCollection(titles)) {
                    return;
                }
                updateTitleList(titles);
            }
        });
        // Stored so the next call can drop this one from mSubscriptions.
        mTitleSubscription = createRoom;
        mSubscriptions.add(createRoom);
    }

    /**
     * Besides appending, this immediately writes one new title into the field, replacing whatever
     * it held, including text the user typed.
     */
    public void updateTitleList(List<String> titles) {
        if (CommonUtils.isEmptyCollection(titles)) {
            return;
        }
        titleList.addAll(titles);
        getRandomTitleText(mRoomTitleEt);
    }

    /**
     * 随机取一个标题填入输入框, 剩余标题不足时重新拉取
     */
    private void getRandomTitleText(EditText titleEt) {
        Random random = new Random();
        if (CommonUtils.isEmptyCollection(titleList)) {
            // Empty pool: the field is left as is until the fetch returns through updateTitleList.
            getRandomTitle(this.mRoomType);
        } else {
            int index = 0;
            if (titleList.size() != 1) {
                // nextInt(size - 1) yields 0 to size-2, so with 5 titles the index is 0 to 3 and
                // the last entry is not picked while more than one remains.
                index = random.nextInt(titleList.size() - 1);
            }

            titleEt.setText(titleList.get(index));
            titleList.remove(index);
            // With two or fewer left another fetch starts for the current mRoomType; when it
            // returns, updateTitleList appends the titles and writes a further one into the field.
            if (titleList.size() <= 2) {
                getRandomTitle(this.mRoomType);
            }
        }
    }

}
