/*
 * A stateless zip combiner that puts the first list's items in front of the second list, then
 * returns that changed second list.
 */
package com.obtara.module.claw.audiofeed.presenter;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.audiofeed.bean.FeedRoomOnlineWorkInfo;

import java.util.List;

import rx.functions.Func2;

public final class PrependListFunc implements Func2<List<FeedRoomOnlineWorkInfo>, List<FeedRoomOnlineWorkInfo>, List<FeedRoomOnlineWorkInfo>> {
    public static final PrependListFunc INSTANCE = new PrependListFunc();

    private PrependListFunc() {
    }

    @Override
    public final List<FeedRoomOnlineWorkInfo> call(List<FeedRoomOnlineWorkInfo> items, List<FeedRoomOnlineWorkInfo> appends) {
        // A null or empty first list leaves the second list as it is; for example, [A,B] with
        // [x,y] gives [A,B,x,y].
        if (ValidationUtils.isNotEmptyCollection(items)) {
            appends.addAll(0, items);
        }

        return appends;
    }
}
