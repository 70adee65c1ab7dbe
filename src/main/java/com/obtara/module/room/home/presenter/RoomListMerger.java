/*
 * Zip combiner that turns the three page sources into one row list. The followed-rooms row goes
 * first when it has rooms, and the banner row is inserted among the room rows. It changes and
 * returns the room list it is given and keeps no state, so one shared instance serves all calls.
 */
package com.obtara.module.room.home.presenter;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.room.home.adapter.RoomItemWrapper;

import java.util.Collection;
import java.util.List;

import rx.functions.Func3;

public final class RoomListMerger implements Func3 {

	public static final RoomListMerger INSTANCE = new RoomListMerger();

	private RoomListMerger() {

	}

	/**
	 * 关注房间放在列表首位，banner 插入到房间列表中
	 */
	@Override
	public final Object call(Object first, Object second, Object third) {
		RoomItemWrapper followRooms = (RoomItemWrapper) first;
		RoomItemWrapper feedBanner = (RoomItemWrapper) second;
		List roomList = (List) third;

		// The follow wrapper's item is cast to a collection. An empty one drops the row, and the
		// banner then takes the no-follow position.
		if (ValidationUtils.isNotNull(followRooms) && ValidationUtils.isNotEmptyCollection((Collection<?>) followRooms.getRealItem())) {
			roomList.add(0, followRooms);

			if (ValidationUtils.isNotNull(feedBanner) && ValidationUtils.isNotNull(feedBanner.getRealItem())) {
				// With the follow row at index 0, the banner goes at index 5, after four rooms, or
				// at the end of a shorter list. E.g. follow row + 2 rooms gives size 3, so the
				// banner lands at index 3.
				roomList.add(Math.min(5, roomList.size()), feedBanner);
			}
		} else {
			if (ValidationUtils.isNotNull(feedBanner) && ValidationUtils.isNotNull(feedBanner.getRealItem())) {
				// Without a follow row, the banner goes at index 4 after the fourth room, or at
				// the end of a shorter list. An empty room list puts it at index 0.
				roomList.add(Math.min(4, roomList.size()), feedBanner);
			}
		}

		return roomList;
	}
}
