/*
 * Keeps one lazily created instance per requested Class in a map owned by a singleton, creating
 * each by reflection through the class's no-argument constructor. getService reads the map without
 * a lock first; on a miss it repeats the lookup inside a block synchronized on the map before
 * creating and storing an instance, so concurrent first calls for one class create it once.
 * getServerConfig is a typed shortcut for ServerConfigFetcher.
 */
package com.obtara.module.core.volley.locator;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.component.serverconfig.ServerConfigFetcher;

import java.util.HashMap;

/**
 * 轻量级的服务发现与注册机制
 */
public class ServiceLocator {
	private static final String TAG = "a";
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Keys are Class objects, values their instances; raw types make the casts in getService
	 * unchecked.
	 */
	private final HashMap instances = new HashMap();

	public static final class ServiceLocatorHolder {
		public static ChangeQuickRedirect changeQuickRedirect;

		// 调用getInstance()时ServiceLocatorHolder.INSTANCE才会被加载
		private static final ServiceLocator INSTANCE = new ServiceLocator();
	}

	public static ServiceLocator getInstance() {
		PatchProxyResult ret = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 15787, new Class[] {}, ServiceLocator.class);
		if (ret.isSupported) {
			return (ServiceLocator) ret.result;
		}

		return ServiceLocatorHolder.INSTANCE;
	}

	/**
	 * 根据类的全类名（包括包名）获取并缓存服务实例
	 *
	 * @param clazz 服务的class对象
	 * @return 服务实例，创建失败时为null
	 */
	@SuppressWarnings("unchecked")
	public <T> T getService(Class<T> clazz) {
		PatchProxyResult ret = PatchProxy.proxy(new Object[] { clazz }, this, changeQuickRedirect, false, 15788, new Class[] { Class.class }, Object.class);
		if (ret.isSupported) {
			return (T) ret.result;
		}

		if (clazz == null) {
			throw new IllegalArgumentException("clazz is require!!");
		}

		T instance = null;
		// Failures of the plain read are only logged and fall through to the synchronized path.
		try {
			// 尝试从缓存中获取
			instance = (T) instances.get(clazz);
			if (instance != null) {
				return instance;
			}
		} catch (Exception ex) {
			CLog.d(TAG, ex.getMessage());
		}

		// 如果没有缓存：
		synchronized (instances) {
			// 再次尝试从缓存中获取
			instance = (T) instances.get(clazz);
			// Creation loads the class by name and calls newInstance, which needs an accessible
			// no-argument constructor; an interface or abstract class ends in
			// InstantiationException.
			if (instance == null) {
				try {
					// 根据全类名加载类
					Class serviceImpl = Class.forName(clazz.getName());

					// 实例化并加入缓存
					instance = (T) serviceImpl.newInstance();
					instances.put(clazz, instance);

					// 再次尝试从缓存中获取
					instance = (T) instances.get(clazz);
				} catch (IllegalAccessException ex) {
					CLog.d(TAG, ex.getMessage());
				} catch (InstantiationException ex) {
					CLog.d(TAG, ex.getMessage());
				} catch (ClassNotFoundException ex) {
					CLog.d(TAG, ex.getMessage());
				}
			}
		}
		// After one of the three caught failures, instance is still null and nothing was stored,
		// so the caller gets null and a later call tries again; other exceptions propagate to the
		// caller.
		return instance;
	}

	private ServiceLocator() {
	}

	/**
	 * Goes through getInstance() rather than this; both are the holder's single instance unless
	 * PatchProxy answers getInstance().
	 */
	public ServerConfigFetcher getServerConfig() {
		PatchProxyResult ret = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 15789, new Class[] {}, ServerConfigFetcher.class);
		if (ret.isSupported) {
			return (ServerConfigFetcher) ret.result;
		}

		return ServiceLocator.getInstance().getService(ServerConfigFetcher.class);
	}
}
