/*
 * Holds the static RequestQueue through which requests are sent, built at class initialization on
 * an OkHttpStack with the shared interceptor list, an ApiUrlSigner URL rewriter and a disk cache
 * named volley. Requests enter through addRequest, which tags a request with its config object and
 * adds a Cb-X-Seqid header, or through addRequestDirect, which adds it untouched. postResult
 * later, on the main thread, cancels requests carrying that same tag and removes MainThread
 * callbacks for it. The instance from getInstance() serves only addInterceptor; the other entry
 * points are static.
 */
package com.obtara.module.core.volley;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.cache.DiskBasedCache;
import com.android.volley.MainThread;
import com.android.volley.RequestQueue;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.api.UrlSigner.ApiUrlSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Interceptor;

public class VolleyManager {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Post-incremented in attachSeqHeader, so the first header carries n=0; being static, the
	 * count runs across all requests.
	 */
	private static int requestSeqId;
	private final static int[] emptyIntArray = new int[0];
	/**
	 * Must stay declared before requestQueue: static fields initialize in source order and
	 * createRequestQueue reads emptyIntArray and interceptors, so moving requestQueue above them
	 * would hand it null values.
	 */
	private static List<Interceptor> interceptors = new ArrayList<>();
	/**
	 * Created when VolleyManager is initialized, not by getInstance(); public and non-final, so
	 * reassigning it changes the queue every add method uses.
	 */
	public static RequestQueue requestQueue = createRequestQueue();

	/**
	 * A nested class is initialized on first use, which is getInstance(), so the VolleyManager
	 * instance is created then, and JVM class initialization makes that happen once.
	 */
	public static class VolleyManagerHolder {
		public static ChangeQuickRedirect changeQuickRedirect;
		private final static VolleyManager INSTANCE = new VolleyManager();
	}

	public static VolleyManager getInstance() {
		PatchProxyResult ret = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 15759, new Class[] {}, VolleyManager.class);
		if (ret.isSupported) {
			return (VolleyManager) ret.result;
		}

		return VolleyManagerHolder.INSTANCE;
	}

	public static RequestQueue createRequestQueue() {
		PatchProxyResult ret = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 15760, new Class[] {}, RequestQueue.class);
		if (ret.isSupported) {
			return (RequestQueue) ret.result;
		}

		com.android.volley.toolbox.HttpStack stack = new com.android.volley.toolbox.OkHttpStack(emptyIntArray);
		stack.addInterceptors(interceptors);
		stack.setUrlRewriter(new ApiUrlSigner());
		com.android.volley.toolbox.BasicNetwork network = new com.android.volley.toolbox.BasicNetwork(stack);

		// Runs during static initialization, so ArmsUtils.getContext() must already return a
		// context when VolleyManager is first touched.
		DiskBasedCache cache = new DiskBasedCache(com.android.volley.misc.DiskCacheUtils.getDiskCacheFile(ArmsUtils.getContext(), "volley"));

		RequestQueue queue = new RequestQueue(cache, network, 4);
		// start() is called before the queue is returned, so callers never receive a queue that has
		// skipped it.
		queue.start();
		return queue;
	}

	private VolleyManager() {
	}

	/**
	 * Interceptors equal to one already present are ignored; the list is the same object handed to
	 * the stack when the queue was created.
	 */
	@Deprecated
	public void addInterceptor(Interceptor interceptor) {
		if (!interceptors.contains(interceptor)) {
			interceptors.add(interceptor);
		}
	}

	@Deprecated
	public static void addRequestByContext(Request<?> request, Object context) {
		// A null context falls back to ArmsUtils.getContext(); the tag is only the class name
		// String, so requests from contexts of one class share a tag.
		request.setTag((Object) (context == null ? ArmsUtils.getContext() : context).getClass().getName());
		attachSeqHeader(request);
		requestQueue.add(request);
	}

	public static <T extends com.android.volley.p.Cancelable> void addRequest(Request<?> request, @NonNull T requestConfig) {
		PatchProxyResult ret = PatchProxy.proxy(new Object[] { request, requestConfig }, null, changeQuickRedirect, true, 15761, new Class[] { Request.class, com.android.volley.p.Cancelable.class }, Void.TYPE);
		if (ret.isSupported) {
			return;
		}

		// The tag is the config object itself, the same object postResult(requestConfig) later
		// passes to cancelAll.
		request.setTag(requestConfig);
		attachSeqHeader(request);
		requestQueue.add(request);
	}

	public static <T extends com.android.volley.p.Cancelable> void addRequestDirect(Request<?> request, @NonNull T requestConfig) {
		PatchProxyResult ret = PatchProxy.proxy(new Object[] { request,
				requestConfig }, null, changeQuickRedirect, true, 15762, new Class[] { Request.class,
						com.android.volley.p.Cancelable.class }, Void.TYPE);
		if (ret.isSupported) {
			return;
		}

		// Sets neither a tag nor a Cb-X-Seqid header, so any tag must already be on request.
		requestQueue.add(request);
	}

	private static void attachSeqHeader(Request<?> request) {
		PatchProxyResult ret = PatchProxy.proxy(new Object[] { request }, null, changeQuickRedirect, true, 15763, new Class[] { Request.class }, Void.TYPE);
		if (ret.isSupported) {
			return;
		}

		// Integer division drops the milliseconds. Example: at 1000999 ms with requestSeqId at 5
		// the value is t=1000;n=5; and requestSeqId becomes 6; past Integer.MAX_VALUE the counter
		// wraps to negative values, as Java int arithmetic does.
		long t = System.currentTimeMillis() / 1000;
		int n = requestSeqId++;
		HashMap<String, String> headers = new HashMap<>();
		headers.put("Cb-X-Seqid", "t=" + t + ";n=" + n + ";");
		request.addHeaders(headers);
	}

	/**
	 * result acts as a tag: cancelAll(result) matches requests that addRequest tagged with this
	 * object.
	 */
	public static <T extends com.android.volley.p.Cancelable> void postResult(@NonNull T result) {
		PatchProxyResult ret = PatchProxy.proxy(new Object[] { result }, null, changeQuickRedirect, true, 15765, new Class[] { com.android.volley.p.Cancelable.class }, Void.TYPE);
		if (ret.isSupported) {
			return;
		}

		Runnable runnable = new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				PatchProxyResult ret = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 15769, new Class[] {}, Void.TYPE);
				if (ret.isSupported) {
					return;
				}

				// The queue receives the result before MainThread does.
				requestQueue.cancelAll(result);
				MainThread.removeCallbacks(result);
			}
		};
		// run directly on the main thread (synchronously in the caller's frame), otherwise posted to it
		MainThread.post(runnable);
	}
}
