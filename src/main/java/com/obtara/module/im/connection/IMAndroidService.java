package com.obtara.module.im.connection;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Keeps the IM connection (MQTT and ZeroMQ) while bound. ChatManager binds it and gets the
 * connection through LocalBinder; IMServiceImpl stops it on logout.
 */
public class IMAndroidService extends Service {
    private final IBinder binder = new LocalBinder();
    private ImConnection connection;

    public class LocalBinder extends Binder {
        public IMAndroidService getService() {
            return IMAndroidService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        connection = new ImConnection(this);
        connection.initComponents();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public ImConnection getConnection() {
        return connection;
    }

    @Override
    public void onDestroy() {
        connection.releaseComponents();
        super.onDestroy();
    }
}
