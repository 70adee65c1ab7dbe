/*
 * Downloads the audio tracks for an auto-merge card into per-card local files and reports progress
 * as ProgressInfo events. downloadTrack does the work for one track id. When the observable is
 * subscribed, it reuses a local file whose MD5 matches the base name of its URL; otherwise it
 * deletes the file and queues a DownloadRequest in the "AutoMergeCard" group of
 * DownloadRequestManager. The named helpers fix a track id and that track's share of the overall
 * progress, and the two-, three- and four-track methods group helpers whose shares weight each
 * track in one combined bar. cancelAll cancels everything queued in that group.
 */
package com.obtara.module.play.mvp.playsing.controller.merge;

import android.util.Log;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.common.sdk.utils.Md5Utils;
import com.obtara.module.core.storage.MediaFiles;
import com.obtara.module.play.mvp.playsing.controller.SongDownloadListener;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequestManager;
import com.obtara.module.play.mvp.playsing.downloader.listener.RxSongItemListener.ProgressInfo;
import com.obtara.module.play.mvp.playsing.effect.asset.PlaySingDownloadTask;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

/**
 * 自动混声唱卡片下载管理策略
 */
public class AutoMergeDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final AutoMergeDownloader instance = new AutoMergeDownloader();
    public static AutoMergeDownloader getInstance(){
        return instance;
    }

    /**
     * Progress for one track stored at MediaFiles.getMediaFile(rootTag, trackId). progress is this
     * track's share of the combined bar, and events use sequence 10000 + trackId, e.g. trackId 2
     * gives 10002.
     */
    public Observable<ProgressInfo> downloadTrack(String rootTag, int trackId, String trackUrl, float progress){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootTag, trackId, trackUrl, progress}, this, changeQuickRedirect, false, 21136, new Class[]{String.class, int.class, String.class, float.class}, Observable.class);
		if (proxyResult.isSupported) {
			return (Observable<ProgressInfo>) proxyResult.result;
		}
		// The target file is resolved when downloadTrack is called. Nothing is checked or fetched
		// until subscription, and each new subscription repeats the check.
		File localFile = MediaFiles.getMediaFile(rootTag, trackId);

		return Observable.create((Observable.OnSubscribe<ProgressInfo>) subscriber -> {
			if (PatchProxy.proxy(new Object[]{localFile, trackUrl, trackId, progress, subscriber}, null, changeQuickRedirect, true, 21154, new Class[]{File.class, String.class, int.class, float.class, Subscriber.class}, Void.TYPE).isSupported)
				return;
			if (FileHelper.fileExists(localFile)) {
				String fileName = PlaySingFileUtils.getFileBaseName(trackUrl);
				String md5File = Md5Utils.md5File(localFile);
				// The file counts as complete only when its MD5 equals the URL's base file name,
				// so the reuse path works only for URLs named after the MD5 of their content.
				if (md5File.equals(fileName)) {
					// On a cache hit a single event is emitted at this track's full share, then
					// the observable completes without touching the downloader; for example,
					// progress 0.3f gives (int)(100 * 0.3f) = 30.
					subscriber.onNext(new ProgressInfo(10000 + trackId, (int) (100 * progress), 0));
					subscriber.onCompleted();
					return;
				}
				// A file that does not match is removed, so the download starts with no file at
				// the target path.
				FileHelper.deleteRecursively(localFile);
				Log.d("AutoMergeCard", "删除已存在文件: " + localFile);
			}
			// The listener gets the subscriber along with sequence 10000 + trackId and the share,
			// so download events reach the same observer as a cache hit would.
			DownloadRequest downloadRequest = new DownloadRequest(PlaySingDownloadTask.class, trackUrl, localFile.getAbsolutePath(),
					new SongDownloadListener(10000 + trackId, progress, subscriber, null));
			downloadRequest.setTag("download_mel");
			downloadRequest.remark = String.valueOf(trackUrl);
			// Queued under the "AutoMergeCard" group, which is the group cancelAll() cancels.
			DownloadRequestManager.getInstance().addWithTag("AutoMergeCard", downloadRequest);

		})
				.onBackpressureDrop()
				.doOnCompleted(() -> {
					// Runs after both a cache hit and a finished download, since both end in
					// onCompleted.
					if (PatchProxy.proxy(new Object[]{localFile}, null, changeQuickRedirect, true, 21153, new Class[]{File.class}, Void.TYPE).isSupported)
						return;
					Log.d("AutoMergeCard", "下载完成: " + localFile);
				});
    }


	public Observable<ProgressInfo> downloadAccompaniment(String rootTag, String trackUrl, float progress) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootTag, trackUrl, progress}, this, changeQuickRedirect, false, 21138, new Class[]{String.class, String.class, float.class}, Observable.class);
		if (proxyResult.isSupported) {
			return (Observable<ProgressInfo>) proxyResult.result;
		}
		// Track id 2, so the file is MediaFiles.getMediaFile(rootTag, 2) and events carry sequence
		// 10002.
		return downloadTrack(rootTag, 2, trackUrl, progress);
	}
	public Observable<ProgressInfo> downloadDryVocalSmall(String rootTag, String trackUrl) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootTag, trackUrl}, this, changeQuickRedirect, false, 21142, new Class[]{String.class, String.class}, Observable.class);
		if (proxyResult.isSupported) {
			return (Observable<ProgressInfo>) proxyResult.result;
		}
		// Track id 6 with a fixed 0.25 share, one of the four quarters in downloadFourTracks.
		return downloadTrack(rootTag, 6, trackUrl, 0.25f);
	}

	public Observable<ProgressInfo> downloadAccompanimentSmall(String rootTag, String trackUrl) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootTag, trackUrl}, this, changeQuickRedirect, false, 21143, new Class[]{String.class, String.class}, Observable.class);
		if (proxyResult.isSupported) {
			return (Observable<ProgressInfo>) proxyResult.result;
		}
		// The Small and Large variants both use track id 7, so they write the same file and emit
		// sequence 10007; only the share differs, 0.25 here and 0.4 in downloadAccompanimentLarge.
		return downloadTrack(rootTag, 7, trackUrl, 0.25f);
	}

	public Observable<ProgressInfo> downloadAccompanimentLarge(String rootTag, String trackUrl) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootTag, trackUrl}, this, changeQuickRedirect, false, 21147, new Class[]{String.class, String.class}, Observable.class);
		if (proxyResult.isSupported) {
			return (Observable<ProgressInfo>) proxyResult.result;
		}
		return downloadTrack(rootTag, 7, trackUrl, 0.4f);
	}

    public Observable<ProgressInfo> downloadHarmony(String rootTag, String trackUrl, float progress) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootTag, trackUrl, progress}, this, changeQuickRedirect, false, 21139, new Class[]{String.class, String.class, float.class}, Observable.class);
		if (proxyResult.isSupported) {
			return (Observable<ProgressInfo>) proxyResult.result;
		}
		return downloadTrack(rootTag, 3, trackUrl, progress);
    }
	public Observable<ProgressInfo> downloadHarmonySmall(String rootTag, String trackUrl) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootTag, trackUrl}, this, changeQuickRedirect, false, 21141, new Class[]{String.class, String.class}, Observable.class);
		if (proxyResult.isSupported) {
			return (Observable<ProgressInfo>) proxyResult.result;
		}
		// Id 5 is shared with downloadHarmonyLarge in the same way, with a share of 0.25 here
		// against 0.4 there.
		return downloadTrack(rootTag, 5, trackUrl, 0.25f);
	}

	public Observable<ProgressInfo> downloadHarmonyLarge(String rootTag, String trackUrl) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootTag, trackUrl}, this, changeQuickRedirect, false, 21146, new Class[]{String.class, String.class}, Observable.class);
		if (proxyResult.isSupported) {
			return (Observable<ProgressInfo>) proxyResult.result;
		}
		return downloadTrack(rootTag, 5, trackUrl, 0.4f);
	}

	public Observable<ProgressInfo> downloadDryVocal(String rootTag, String trackUrl1, float progress) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootTag, trackUrl1, progress}, this, changeQuickRedirect, false, 21137, new Class[]{String.class, String.class, float.class}, Observable.class);
		if (proxyResult.isSupported) {
			return (Observable<ProgressInfo>) proxyResult.result;
		}
		// Track id 1 with a share set by the caller; downloadThreeTracks passes 0.3.
		return downloadTrack(rootTag, 1, trackUrl1, progress);
	}

	public Observable<ProgressInfo> downloadVocalSmall(String rootTag, String trackUrl2) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootTag, trackUrl2}, this, changeQuickRedirect, false, 21140, new Class[]{String.class, String.class}, Observable.class);
		if (proxyResult.isSupported) {
			return (Observable<ProgressInfo>) proxyResult.result;
		}
		// Track id 4 at a fixed 0.25 share, used only by downloadFourTracks here.
		return downloadTrack(rootTag, 4, trackUrl2, 0.25f);
	}


	/**
	 * 下载三个文件，接收进度
	 */
    public Observable<ProgressInfo> downloadThreeTracks(String rootTag, String trackUrl1, String trackUrl2, String trackUrl3) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootTag, trackUrl1, trackUrl2, trackUrl3}, this, changeQuickRedirect, false, 21144, new Class[]{String.class, String.class, String.class, String.class}, Observable.class);
		if (proxyResult.isSupported) {
			return (Observable<ProgressInfo>) proxyResult.result;
		}
		// The shares are 0.3, 0.3 and 0.4, so the three full shares come to 30 + 30 + 40 = 100.
		// Events from the three tracks are told apart by sequences 10001, 10002 and 10003.
		Log.d("AutoMergeCard", "开始下载: key=" + rootTag);
		return Observable
				.a(downloadDryVocal(rootTag, trackUrl1, 0.3f),
						downloadAccompaniment(rootTag, trackUrl2, 0.3f),
						downloadHarmony(rootTag, trackUrl3, 0.4f))
				.b(() -> {
					if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 21152, new Class[0], Void.TYPE).isSupported)
						return;
					Log.d("AutoMergeCard", "下载完成: all");
				});
    }
	public Observable<ProgressInfo> downloadFourTracks(String rootTag, String trackUrl1, String trackUrl2, String trackUrl3, String trackUrl4) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootTag, trackUrl1, trackUrl2, trackUrl3, trackUrl4}, this, changeQuickRedirect, false, 21145, new Class[]{String.class, String.class, String.class, String.class, String.class}, Observable.class);
		if (proxyResult.isSupported) {
			return (Observable<ProgressInfo>) proxyResult.result;
		}
		// Four tracks at 0.25 each (ids 6, 7, 4 and 5), so each finished track is worth 25 of 100;
		// their sequences are 10006, 10007, 10004 and 10005.
		CLog.d("AutoMergePlayCard", "开始下载A干声、B干声、A伴奏、B伴奏四个文件: key=" + rootTag);
		return Observable
				.a(downloadDryVocalSmall(rootTag, trackUrl1),
						downloadAccompanimentSmall(rootTag, trackUrl2),
						downloadVocalSmall(rootTag, trackUrl3),
						downloadHarmonySmall(rootTag, trackUrl4))
				.b(() -> {
					if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 21151, new Class[0], Void.TYPE).isSupported)
						return;
					Log.d("AutoMergeCard", "下载完成: all");
				});
	}
	public Observable<ProgressInfo> downloadTwoTracks(String rootTag, String trackUrl2, String trackUrl3) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootTag, trackUrl2, trackUrl3}, this, changeQuickRedirect, false, 21148, new Class[]{String.class, String.class, String.class}, Observable.class);
		if (proxyResult.isSupported) {
			return (Observable<ProgressInfo>) proxyResult.result;
		}
		// Two tracks at 0.4 each, ids 7 and 5. For the same rootTag these are the same files the
		// Small variants use.
		CLog.d("AutoMergePlayCardPiPei", "开始下载B干声和B伴奏两个文件: key=" + rootTag);
		return Observable
				.b(downloadAccompanimentLarge(rootTag, trackUrl2),
						downloadHarmonyLarge(rootTag, trackUrl3))
				.b(() -> {
					if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 21150, new Class[0], Void.TYPE).isSupported)
						return;
					Log.d("AutoMergeCard", "下载完成: all");
				});
	}

	public void cancelAll() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21149, new Class[0], Void.TYPE).isSupported) return;
		// Only cancels queued requests; local files are left as they are. A partial file is
		// deleted on the next downloadTrack call for that id, because its MD5 will not match.
		DownloadRequestManager.getInstance().cancelByTag("AutoMergeCard");
	}
}
