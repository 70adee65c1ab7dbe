/*
 * Holds one shared ServerConfig in a static field that starts as a default-constructed instance,
 * so reads made before any refresh still get an object. refreshServerConfig fetches a new config
 * through ServiceLocator and swaps it in when the call succeeds.
 */
package com.obtara.module.core.component.serverconfig;

import com.obtara.module.core.api.locator.ServiceLocator;

import rx.Subscriber;

public class ServerConfigHolder {

    private static ServerConfig currentConfig = new ServerConfig();

    public static void setCurrentConfig(ServerConfig currentConfig) {
        ServerConfigHolder.currentConfig = currentConfig;
    }

    public static ServerConfig getCurrentConfig() {
        return currentConfig;
    }

    public static void refreshServerConfig() {
        ServiceLocator.getInstance().getService(ServerConfigApi.class)
                .fetchServerConfig()
                .subscribe(new Subscriber<ServerConfig>() {
                    @Override
                    public void onNext(ServerConfig serverConfig) {
                        setCurrentConfig(serverConfig);
                        // Because setCurrentConfig has just run, saveServerConfig is called on the
                        // new instance with that same instance as its argument.
                        currentConfig.saveServerConfig(serverConfig);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }
}
