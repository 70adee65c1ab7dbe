/*
 * Holds the current ServerConfig in a static field shared across the process and refreshes it from
 * the server. fetchConfig subscribes to the config request. On a result it installs and persists
 * the new config, reports 1 to the optional callback, and then asks the IM service to delete the
 * conversation keyed by the new groupmthost.
 */
package com.obtara.module.core.component.serverconfig;

import com.obtara.common.service.im.service.MessageService;
import com.obtara.module.core.api.locator.ServiceLocator;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.functions.Consumer;

import rx.Subscriber;

public class ServerConfigManager {
    /**
     * Starts as an empty config, so getConfig returns all-default values until a fetch succeeds or
     * setConfig is called.
     */
    private static ServerConfig currentConfig = new ServerConfig();

    public static ServerConfig getConfig() {
        return currentConfig;
    }

    public static void refreshConfig() {
        ServerConfigManager.fetchConfig(null);
    }

    public static void setConfig(ServerConfig config) {
        currentConfig = config;
    }

    public static void fetchConfig(final Consumer<Integer> callback) {
        ServiceLocator.getInstance().getServerConfig().fetchServerConfig()
            .subscribe(new Subscriber<ServerConfig>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(ServerConfig serverConfig) {
                    ServerConfigManager.setConfig(serverConfig);
                    // After setConfig, currentConfig is the same object as serverConfig, so this
                    // persists the new values.
                    ServerConfigManager.currentConfig.saveServerConfig(serverConfig);
                    if (callback != null) {
                        try {
                            // A callback exception is printed and does not stop the IM call below.
                            callback.accept(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    ((MessageService) ARouter
                            .getInstance()
                            .build("/im/service/IMService")
                            .navigation())
                            .deleteConversation(serverConfig.getGroupmthost());
                }
            });

    }
}
