/*
 * Supplies a paged list with songs from the local KTV song cache, each wrapped in a FeedBase.
 * fetchPage loads the cached songs on an io thread and passes them to the main thread. It then
 * splits the list into single songs, wraps each one with setKtvSong and gathers the wrappers back
 * into one list for the emitter.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.base.FeedBase;
import com.obtara.common.service.ktv.KtvSong;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.record.db.KtvSongCache;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KSongRecordListPresenter extends PageListPresenter<FeedBase> {
	/**
	 * The fragment argument is not kept, and the presenter holds no state of its own.
	 */
	public KSongRecordListPresenter(PlaySingListRecordKSongFragment ksongRecordListFragment) {

	}
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * page and pageSize are not read, so each call returns the whole cache as one list; for
	 * example, 30 cached songs give a single list of 30 items.
	 */
	@Override
	public Subscription fetchPage(int page, int pageSize, Subscriber<List<FeedBase>> emitter) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(page),new Integer(pageSize),emitter},
		this,changeQuickRedirect,false,
			22419,new Class[]{int.class, int.class, Subscriber.class},Subscription.class);
		if(result.isSupported){

			return (Subscription) result.result;
		}
		return KtvSongCache.getInstance()
		.loadSongs()
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.flatMap(kSongList -> {
			PatchProxyResult listResult = PatchProxy.proxy(new Object[]{kSongList},
				null,changeQuickRedirect,true,22422,
					new Class[]{List.class},Observable.class);
			if(listResult.isSupported){

				return (Observable) listResult.result;
			}
			return Observable.from(kSongList);
		})
		.map(song ->{
			PatchProxyResult songResult = PatchProxy.proxy(new Object[]{song},
				null,changeQuickRedirect,true,22421,
					new Class[]{KtvSong.class},FeedBase.class);
			if(songResult.isSupported){

				return (FeedBase) songResult.result;
			}
			FeedBase feedBase = new FeedBase();
			feedBase.setKtvSong(song);
			return feedBase;
		})
		.toList()
		.subscribe(emitter);
	}
}
