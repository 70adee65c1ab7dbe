package com.obtara.module.im.group.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obtara.module.im.group.bean.GroupDetailBean;

/** The group shown by the member screens, with the current user's role in it. */
public class GroupMemberViewModel extends ViewModel {
    public final MutableLiveData<GroupDetailBean> groupDetailBeanMutableLiveData = new MutableLiveData<>();
}
