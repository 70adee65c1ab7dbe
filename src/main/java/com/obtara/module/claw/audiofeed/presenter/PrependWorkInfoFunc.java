/*
 * A stateless zip combiner that inserts one work card at index 0 of the given list and returns
 * that same list.
 */
package com.obtara.module.claw.audiofeed.presenter;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.audiofeed.bean.FeedOnlineWorkInfo;

import java.util.List;

import rx.functions.Func2;

public final class PrependWorkInfoFunc implements Func2<FeedOnlineWorkInfo, List<FeedOnlineWorkInfo>, List<FeedOnlineWorkInfo>> {
    public static final PrependWorkInfoFunc INSTANCE = new PrependWorkInfoFunc();

    private PrependWorkInfoFunc() {
    }

    @Override
    public final List<FeedOnlineWorkInfo> call(FeedOnlineWorkInfo workInfo, List<FeedOnlineWorkInfo> works) {
        // A null card, which pages after the first send, leaves the list unchanged; for example, M
        // with [a,b] gives [M,a,b].
        if (ValidationUtils.isNotNull(workInfo)) {
            works.add(0, workInfo);
        }

        return works;
    }
}
