/*
 * Keeps the room's observable chat message list and notice flag in a ViewModel, so both survive
 * configuration changes.
 */
package com.obtara.module.room.mvp.model.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obtara.module.room.publicchat.models.LiveMessage;

import java.util.List;

public class RoomViewModel extends ViewModel {

    public MutableLiveData<List<LiveMessage>> mChatMessageMutableLiveData = new MutableLiveData<>();

    /**
     * Starts with no value, so observers get nothing until it is set.
     */
    public MutableLiveData<Boolean> hasShowNotice = new MutableLiveData<>();
}
