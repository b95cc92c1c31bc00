/*
 * Android service that, once created, builds an update-app state machine on a background thread
 * and gives bound clients a binder that returns this service instance, so same-package code can
 * reach it directly.
 */
package com.qualador.aihuishoulibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.apache.b.l;

/**
 * 升级APP的服务
 *
 */
public class UpdateAppService extends Service {
    private l gLogger = l.a(getClass());
    private final IBinder binder = new MyBinder();

    /**
     * Lock held while the state machine is assigned; mUpdateAppStateMachine stays null until that
     * background thread finishes.
     */
    private Object mSyncObject = new Object();
    private UpdateAppStateMachine mUpdateAppStateMachine = null;

    @Override
    public IBinder onBind(Intent intent) {
        gLogger.a("onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gLogger.a("onCreate");

        final Runnable updateAppRunnable = new Runnable() {
            @Override
            public void run() {
                synchronized (mSyncObject) {
                    mUpdateAppStateMachine = UpdateAppStateMachine.makeStateMachine(UpdateAppService.this);
                }
            }
        };

        // Construction runs off the main thread, so onCreate returns at once and callers may still
        // see a null machine.
        new Thread(updateAppRunnable).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        gLogger.a("onDestroy");
    }

    public class MyBinder extends Binder {
        /**
         * Package-private, so only code in this package can obtain the service through the binder.
         */
        UpdateAppService getService() {
            gLogger.a("getService");
            return UpdateAppService.this;
        }
    }

}
