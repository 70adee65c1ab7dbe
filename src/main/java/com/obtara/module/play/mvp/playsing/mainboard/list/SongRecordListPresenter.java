/*
 * Works like the KTV list presenter but for plain Song records. fetchPage reads SongCache on an io
 * thread and switches to the main thread. It emits each Song on its own, wraps it in a FeedBase
 * through setSongBase and gathers the wrappers into one list for the emitter.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.base.FeedBase;
import com.obtara.common.service.claw.bean.Song;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.play.mvp.playsing.record.cache.SongCache;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SongRecordListPresenter extends PageListPresenter<FeedBase> {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * The constructor keeps no reference to the fragment.
	 */
	public SongRecordListPresenter(PlaySingListRecordFragment singRecordListFragment) {
	}


	/**
	 * The paging arguments are ignored, so the emitter gets the full cache as one list; an empty
	 * cache gives an empty list, because toList emits even when no items arrive.
	 */
	@Override
	public Subscription fetchPage(int page, int pageSize, Subscriber<List<FeedBase>> emitter) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(page),new Integer(pageSize),emitter},this,changeQuickRedirect,false,22423,new Class[]{int.class, int.class, Subscriber.class},Subscription.class);
		if(result.isSupported){

			return (Subscription) result.result;
		}
		return SongCache.getInstance()
			.loadSongs()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.flatMap(kSongList -> {
				PatchProxyResult listResult = PatchProxy.proxy(new Object[]{kSongList},null,changeQuickRedirect,true,22426,new Class[]{List.class},Observable.class);
				if(listResult.isSupported){

					return (Observable) listResult.result;
				}
				return Observable.from(kSongList);
			})
			.map(song ->{
				PatchProxyResult songResult = PatchProxy.proxy(new Object[]{song},null,changeQuickRedirect,true,22425,new Class[]{Song.class},FeedBase.class);
				if(songResult.isSupported){

					return (FeedBase) songResult.result;
				}
				FeedBase feedBase = new FeedBase();
				// Only the song field is set, and every other FeedBase field keeps its default.
				feedBase.setSongBase(song);
				return feedBase;
			} )
			.toList()
			.subscribe(emitter);
	}
}
