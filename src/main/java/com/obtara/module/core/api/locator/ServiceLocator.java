/*
 * Hands out one lazily created instance per requested class, built by reflection through its
 * no-argument constructor and kept in a map for later calls. A fast lookup without the lock is
 * followed by a second lookup under the map's lock, so callers racing on the same class create it
 * only once.
 */
package com.obtara.module.core.api.locator;

import com.jess.arms.utils.CLog;
import com.obtara.module.core.component.serverconfig.ServerConfigRequest;

import java.util.HashMap;

public class ServiceLocator {
    private static final String TAG = "a";
    private final HashMap instances = new HashMap();

    public static ServiceLocator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public <T> T getService(Class<T> clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("clazz is require!!");
        } else {
            Object instance;
            try {
                instance = this.instances.get(clazz);
                if (instance != null) {
                    return (T) instance;
                }
            } catch (Exception e) {
                CLog.d(TAG, e.getMessage());
            }

            synchronized (this.instances) {
                instance = this.instances.get(clazz);
                // On failure the error is only logged, null is returned and nothing is cached, so
                // the next call tries again.
                if (instance == null) {
                    try {
                        Class cls = Class.forName(clazz.getName());
                        instance = cls.newInstance();
                        this.instances.put(clazz, instance);
                        instance = this.instances.get(clazz);
                    } catch (IllegalAccessException e2) {
                        CLog.d(TAG, e2.getMessage());
                    } catch (InstantiationException e3) {
                        CLog.d(TAG, e3.getMessage());
                    } catch (ClassNotFoundException e4) {
                        CLog.d(TAG, e4.getMessage());
                    }
                }
                return (T) instance;
            }
        }
    }

    private ServiceLocator() {
    }

    /**
     * Returns the shared ServerConfigRequest, creating it on the first call.
     */
    public ServerConfigRequest getServerConfig() {
        return ServiceLocator.getInstance().getService(ServerConfigRequest.class);
    }

    private static final class InstanceHolder {
        private static final ServiceLocator INSTANCE = new ServiceLocator();
    }
}
