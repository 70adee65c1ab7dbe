/*
 * Loads emotion packages from the user database into EmotionManager's shared in-memory list and
 * writes single packages back, through one process-wide instance. preloadPackages runs the load on
 * an RxJava io thread, and the load proceeds only when the shared list is empty, then asks
 * EmotionManager to download icons. The dao field is assigned only inside that load, so
 * savePackage and deletePackage do nothing until a preload has reached it. clearPackages empties
 * only the in-memory list, leaving the database untouched, so a later preload fills it again.
 */
package com.obtara.module.claw.emotion;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.core.component.db.UserDataOpenHelper;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class EmotionPackageDao {
    private static EmotionPackageDao instance = new EmotionPackageDao();

    /**
     * Null until loadPackagesFromDb runs; while null, save and delete are silent no-ops.
     */
    RuntimeExceptionDao dao;

    private EmotionPackageDao() {
    }

    public static EmotionPackageDao getInstance() {
        return instance;
    }

    public void preloadPackages() {
        // The raw OnSubscribe's call forwards to onSubscribe, and the subscriber below has empty
        // callbacks, so the caller gets no completion or error signal.
        Observable.create(new Observable.OnSubscribe() {
            public void onSubscribe(Subscriber<? super Object> subscriber) {
                loadPackagesFromDb();
                subscriber.onCompleted();
            }

            @Override
            public void call(Object subscriber) {
                onSubscribe((Subscriber) subscriber);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object emotionPackages) {
            }
        });
    }

    private void loadPackagesFromDb() {
        List<EmotionPackage> emotionPackages;
        // Guard keeps repeated preloads from appending the same rows twice; a non-empty list skips
        // both the query and the icon download.
        if (CommonUtils.isEmptyCollection(EmotionManager.getInstance().packages)) {
            dao = UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getEmotionPackageDao();
            emotionPackages = (List<EmotionPackage>) dao.queryForAll();
            if (CommonUtils.isNotEmpty(emotionPackages)) {
                for (EmotionPackage ep : emotionPackages) EmotionManager.getInstance().packages.add(ep);
            }
            // Runs even when the query returned no rows.
            EmotionManager.getInstance().downloadIcons();
        }
    }

    public void savePackage(EmotionPackage ep) {
        if (dao != null) dao.createOrUpdate(ep);
    }

    public void deletePackage(EmotionPackage ep) {
        if (dao != null) dao.delete(ep);
    }

    public void clearPackages() {
        if (EmotionManager.getInstance().packages != null)
            EmotionManager.getInstance().packages.clear();
    }
}
