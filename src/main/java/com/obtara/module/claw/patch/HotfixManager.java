/*
 * Fetches hotfix metadata from the main API, downloads the patch jar it points to, and hands it to
 * the Robust patch executor. The fetch callback passes the result into downloadPatch. That method
 * either reuses a jar already on disk whose MD5 matches, or downloads to a .cache file on the IO
 * scheduler and moves it into place before applyPatch runs. All files live in a hotfix folder
 * under the app's files directory, named by the MD5 hex of the patch URL. A volatile patching
 * flag, set from the executor's applied callback, stops further downloads and applies once a patch
 * has loaded. A concurrent map of URLs in flight keeps one URL from downloading twice at once.
 */
package com.obtara.module.claw.patch;

import android.util.Log;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchExecutor;
import com.meituan.robust.RobustCallBack;
import com.obtara.common.sdk.download.DownloadObservables;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.common.sdk.utils.Md5Utils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.module.claw.hotfix.bean.HotfixResult;
import com.obtara.module.claw.main.mvp.model.api.MainApi;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.schedulers.Schedulers;

/**
 * 热补订管理器，负责下载补订并加载
 *
 */
public class HotfixManager {

	/**
	 * Set only from onPatchApplied: true after a successful apply, false after a failed one, so a
	 * failed apply lets later requests try again.
	 */
	private volatile boolean patching;
	private static HotfixManager instance;

	/**
	 * Synchronized lazy creation, so every caller shares one patching flag and one in-flight map.
	 */
	public synchronized static HotfixManager getInstance() {
		if(instance == null) {
			instance = new HotfixManager();
		}
		return instance;
	}

	public void requestHotfix() {
		ServiceLocator.getInstance().getService(MainApi.class).fetchHotfix().subscribe(new ToastingSubscriber<HotfixResult>() {
			@Override
			public void onNext(HotfixResult hotfixResult) {
				Log.i("robust", "下载补订成功");
				if(hotfixResult != null) {
					downloadPatch(hotfixResult);
				}
			}
		});
	}

	/**
	 * Used as a concurrent set of patch URLs currently downloading; the values are placeholders.
	 */
	private ConcurrentHashMap<String, Object> downloading = new ConcurrentHashMap<>();
	private void downloadPatch(final HotfixResult hotfixResult) {
		if(hotfixResult == null
				|| CommonUtils.isBlank(hotfixResult.patchUrl)
				|| CommonUtils.isBlank(hotfixResult.md5)) {
			return;
		}
		final String patchUrl = hotfixResult.patchUrl;
		final String md5 = hotfixResult.md5;
		if(isPatching()) {
			return;
		}
		if(downloading.containsKey(patchUrl)) {
			return;
		}
		final File jarFile = getJarFile(patchUrl);
		// An existing jar is applied straight away only if its MD5 equals the server's value;
		// otherwise both the jar and any leftover cache file are deleted before a fresh download.
		if(jarFile.exists() && md5.equals(Md5Utils.md5File(jarFile))) {
			applyPatch(hotfixResult);
			return;
		}
		FileHelper.deleteRecursively(jarFile);
		final File cacheFile = getCachePath(patchUrl);
		FileHelper.deleteRecursively(cacheFile);
		// The URL is marked before subscribing, so a repeat call returns early. Both onCompleted
		// and onError clear the mark, including when the move throws.
		downloading.put(patchUrl, new Object());
		DownloadObservables.download(patchUrl, cacheFile.getAbsolutePath())
				.subscribeOn(Schedulers.io())
				.subscribe(new ToastingSubscriber<Integer>() {
					@Override
					public void onCompleted() {
						super.onCompleted();
						try {
							// Downloading into the .cache file and moving it afterwards means the
							// .jar path is only filled once the download has completed.
							FileHelper.moveFile(cacheFile, jarFile);
							applyPatch(hotfixResult);
						} catch (IOException e) {
							e.printStackTrace();
						}
						downloading.remove(patchUrl);
					}

					@Override
					public void onError(Throwable throwable) {
						super.onError(throwable);
						downloading.remove(patchUrl);
					}
				});
	}

	/**
	 * 加载补丁
	 */
	private void applyPatch(HotfixResult patch) {
		if(patch == null) {
			return;
		}
		String patchUrl = patch.patchUrl;
		if(isPatching()) {
			return;
		}
		// A new manipulator per apply holds just this one patch, which the executor gets back
		// through fetchPatchList.
		RobustPatchManipulator manipulator = new RobustPatchManipulator();
		manipulator.preparePatch(patch, getPatchPath(patchUrl));
		PatchExecutor patchExecutor = new PatchExecutor(ArmsUtils.getContext(), manipulator, new RobustCallBack() {
			@Override
			public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
				CLog.d("Robust", "onPatchListFetched result: " + result);
				CLog.d("Robust", "onPatchListFetched isNet: " + isNet);
				for(Patch patch : patches) {
					CLog.d("Robust", "onPatchListFetched patch: " + patch.getName());
				}
			}

			@Override
			public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
				CLog.d("Robust", "onPatchFetched result: " + result);
				CLog.d("Robust", "onPatchFetched isNet: " + isNet);
				CLog.d("Robust", "onPatchFetched patch: " + patch.getName());
			}

			@Override
			public void onPatchApplied(boolean result, Patch patch) {
				CLog.d("Robust", "onPatchApplied result: " + result);
				CLog.d("Robust", "onPatchApplied patch: " + patch.getName());
				setPatching(result);
			}

			@Override
			public void logNotify(String log, String where) {
				CLog.d("Robust", "logNotify log: " + log);
				CLog.d("Robust", "logNotify where: " + where);
			}

			@Override
			public void exceptionNotify(Throwable throwable, String where) {
				CLog.e("Robust", "exceptionNotify where: " + where, throwable);
			}
		});
		// The callbacks above only log, except that onPatchApplied updates the patching flag.
		patchExecutor.start();
	}

	private File getCachePath(String patchUrl) {
		File hotfixDir = getHotfixDir();
		// For a URL whose hash is h, this gives h.cache, getJarFile gives h.jar and getPatchPath
		// gives bare h, all in the same directory.
		String fileName = Md5Utils.md5Hex(patchUrl) + ".cache";
		return new File(hotfixDir, fileName);
	}

	private File getJarFile(String patchUrl) {
		File hotfixDir = getHotfixDir();
		String fileName = Md5Utils.md5Hex(patchUrl) + ".jar";
		return new File(hotfixDir, fileName);
	}

	private String getPatchPath(String patchUrl) {
		File hotfixDir = getHotfixDir();
		String fileName = Md5Utils.md5Hex(patchUrl);
		return new File(hotfixDir, fileName).getAbsolutePath();
	}

	private File getHotfixDir() {
		File file = new File(ArmsUtils.getContext().getFilesDir(), "hotfix");
		if(!file.exists()) {
			file.mkdirs();
		}
		return file;
	}


	private boolean isPatching() {
		return patching;
	}

	private void setPatching(boolean patching) {
		this.patching = patching;
	}
}
