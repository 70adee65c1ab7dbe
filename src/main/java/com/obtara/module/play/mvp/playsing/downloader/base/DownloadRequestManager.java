/*
 * Exposes one process-wide DownloadQueue and lets callers cancel queued downloads either all at
 * once or by a string tag. The single instance is built when the class loads. getInstance starts
 * its queue whenever it is not running, so callers always receive a manager with a started queue.
 * addWithTag enqueues a request and also records a weak reference to it under its tag. cancelByTag
 * cancels the requests that can still be reached and then forgets the tag.
 */
package com.obtara.module.play.mvp.playsing.downloader.base;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadRequestManager {

  /**
   * ChangeQuickRedirect.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private static DownloadRequestManager instance = new DownloadRequestManager();
  private DownloadQueue queue;
  /**
   * Created lazily by the first addWithTag. Its lists hold weak references, so tagging a request
   * does not keep it from being garbage-collected.
   */
  private Map<String, List<WeakReference<DownloadRequest>>> requestsByTag;

  public static DownloadRequestManager getInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 21280, new Class[0],
        DownloadRequestManager.class);
    if (result.isSupported) {
      return (DownloadRequestManager) result.result;
    }

    DownloadQueue queue = instance.queue;

    // Checking isRunning first avoids a restart, because start would quit the existing workers and
    // replace them.
    if (!queue.isRunning()) {
      queue.start();
    }

    return instance;
  }

  private DownloadRequestManager() {
    this.queue = new DownloadQueue();
  }

  public void cancelAll() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21281, new Class[0],
        Void.TYPE);
    if (result.isSupported) {
      return;
    }

    this.queue.cancelAll();
  }

  public void enqueue(DownloadRequest request) {
    PatchProxyResult result = PatchProxy.proxy(new Object[] {request}, this, changeQuickRedirect, false, 21283, new Class[] {DownloadRequest.class},
        Void.TYPE);
    if (result.isSupported) {
      return;
    }

    this.queue.add(request);
  }

  public void addWithTag(@NonNull String tag, DownloadRequest request) {
    PatchProxyResult result = PatchProxy.proxy(new Object[] {tag, request}, this, changeQuickRedirect, false, 21284, new Class[] {String.class, DownloadRequest.class},
        Void.TYPE);
    if (result.isSupported) {
      return;
    }

    this.enqueue(request);
    // The map and each tag's list are created on first use. Using the same tag twice appends to a
    // single list.
    if (this.requestsByTag == null) {
      this.requestsByTag = new HashMap(1);
    }

    List<WeakReference<DownloadRequest>> downloadRequests = this.requestsByTag.get(tag);
    if (downloadRequests == null) {
      downloadRequests = new ArrayList();
      this.requestsByTag.put(tag, downloadRequests);
    }

    downloadRequests.add(new WeakReference(request));
  }

  public void cancelByTag(@NonNull String tag) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 21285, new Class[]{String.class}, Void.TYPE);
    if (result.isSupported) {
      return;
    }

    if (this.requestsByTag != null) {
      List downloadRequests = this.requestsByTag.get(tag);
      if (CommonUtils.isNotEmpty(downloadRequests)) {
        for (Object o : downloadRequests) {
          // Null list entries are skipped here. A reference that has already been cleared returns
          // null from get and is skipped below.
          if (o == null) {
            continue;
          }
          DownloadRequest request = (DownloadRequest) ((WeakReference) o).get();
          if (request != null && !request.isCanceled()) {
            request.cancel();
          }
        }
      }

      // The tag's list is removed whether or not anything was cancelled, so another cancelByTag
      // with that tag does nothing until addWithTag uses the tag again.
      this.requestsByTag.remove(tag);
    }
  }

}
