/*
 * Hosts the module's bottom-navigation screens and asks for external storage write access when
 * created. If access is granted, bundled song assets are copied in the background behind a loading
 * indicator. If it is denied, the activity shows a message and closes. Permission results travel
 * from onRequestPermissionsResult through PermissionUtils back into the two callbacks.
 */
package com.obtara.module.ktv.main

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jess.arms.base.PermissionUtils
import com.obtara.common.res.snackbar.SnackbarUtils
import com.obtara.common.sdk.utils.ActionObservable
import com.obtara.module.core.component.widget.progress.Rx2LoadingTransformers
import com.obtara.module.ktv.R

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class KtvMainActivity : AppCompatActivity(), PermissionUtils.PermissionCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ktv_main_activity)
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        val navController = findNavController(R.id.nav_host_fragment)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val appBarConfiguration = AppBarConfiguration.Builder(setOf(R.id.navigation_home, R.id.navigation_dashboard))
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
        // Neither callback checks request code 5; both filter on the permission name instead.
        PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 5, this)
    }

    override fun onPermissionsDenied(requestCode: Int, permissionList: MutableList<String>?) {
        if (permissionList != null && permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SnackbarUtils.showMessage(R.string.permission_write_external_storage_denied)
            finish()
        }
    }

    @SuppressLint("CheckResult")
    override fun onPermissionsGranted(requestCode: Int, permissionList: MutableList<String>?) {
        if (permissionList != null && permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // ActionObservable wraps ClearSongCacheAction so it runs on an io thread once
            // subscribed. Success is ignored, and errors are only printed through
            // PrintStackTraceConsumer.
            Observable.create(ActionObservable<Void?>(ClearSongCacheAction))
                .subscribeOn(Schedulers.io())
                .compose(Rx2LoadingTransformers.withLoading(this, "", false))
                .subscribe(IgnoreVoidConsumer, PrintStackTraceConsumer)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This forwarding is what lets PermissionUtils call onPermissionsGranted or
        // onPermissionsDenied.
        PermissionUtils.dispatchPermissionResult(requestCode, permissions, grantResults, this)
    }

}
