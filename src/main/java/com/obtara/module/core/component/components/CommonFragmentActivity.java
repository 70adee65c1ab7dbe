/*
 * Hosts a single fragment chosen at launch, either by a class name extra or, when that is blank,
 * by an encoded router URI injected into componentRouterUri. The static show, getIntent and
 * showForResult helpers build the launching intent and put the caller's arguments in its extras.
 * onCreate reads those extras back to create the fragment and to pick the system-window fit. The
 * hosted fragment is kept in a field so that activity results and key presses can be forwarded to
 * it.
 */
package com.obtara.module.core.component.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.R;

import java.util.Set;

/**
 * Fragment的通用容器Activity
 */
@Route(path = "/core/FragmentContainer")
public class CommonFragmentActivity extends BaseActivity {
    /**
     * Extra keys read by onCreate. Their values also reach the fragment, since the whole extras
     * bundle is passed on as its arguments.
     */
    public static final String FRAGMENT_CLASSNAME = "fragment_class_name";
    public static final String FRAGMENT_IS_FIT_SYSTEM_WINDOW = "fragment_is_fit_system_window";
    @Autowired(name = "component_router_uri")
    public String componentRouterUri;

    private String fragmentClassName;
    private Fragment fragment;
    private boolean isFitSystemWindows = true;


    public static Intent getIntent(Context context, Class<? extends Fragment> fragClass, Bundle args) {
        return getIntent(context, fragClass.getName(), args);
    }

    /**
     * Does not set the fit flag, so the activity fits system windows unless args carry
     * FRAGMENT_IS_FIT_SYSTEM_WINDOW.
     */
    public static Intent getIntent(Context context, String fragmentClass, Bundle args) {
        Intent in = new Intent(context, CommonFragmentActivity.class);
        if (fragmentClass != null) {
            in.putExtra(FRAGMENT_CLASSNAME, fragmentClass);
        }
        if (args != null) {
            in.putExtras(args);
        }
        return in;
    }

    public static void show(Context c, String fragmentClass) {
        show(c, fragmentClass, null);
    }

    public static void show(Context c, String fragmentClass, boolean isFitSystemWindow) {
        show(c, fragmentClass, null, 0, isFitSystemWindow);
    }

    /**
     * The fit flag is written only when a class name is given. Otherwise onCreate treats fitting
     * as true unless args carry the flag themselves.
     */
    public static void show(Context c, String fragmentClass, Bundle args, int flag, boolean isFitSystemWindow) {
        Intent in = new Intent(c, CommonFragmentActivity.class);
        if (fragmentClass != null) {
            in.putExtra(FRAGMENT_CLASSNAME, fragmentClass);
            in.putExtra(FRAGMENT_IS_FIT_SYSTEM_WINDOW, isFitSystemWindow);
        }
        if (flag != 0) {
            in.addFlags(flag);
        }
        if (args != null) {
            in.putExtras(args);
        }
        c.startActivity(in);
    }

    public static void show(Context c, String fragmentClass, Bundle args) {
        show(c, fragmentClass, args, 0, true);
    }

    public static void show(Context c, String fragmentClass, Bundle args, boolean isFitSystemWindow) {
        show(c, fragmentClass, args, 0, isFitSystemWindow);
    }

    /**
     * The bundle itself must carry FRAGMENT_CLASSNAME or component_router_uri, since only the fit
     * flag is added to the intent.
     */
    public static void show(Context c, Bundle bundle, int flag, boolean isFitSystemWindow) {
        Intent in = new Intent(c, CommonFragmentActivity.class);
        in.putExtras(bundle);
        in.putExtra(FRAGMENT_IS_FIT_SYSTEM_WINDOW, isFitSystemWindow);
        if (flag != 0) {
            in.addFlags(flag);
        }
        c.startActivity(in);
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return isFitSystemWindows;
    }

    @Override
    protected int getStatusBarColor() {
        // White status bar when content fits system windows, transparent otherwise.
        return isFitSystemWindows ? Color.WHITE : Color.TRANSPARENT;
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // The content view is set in onCreate through setContentView instead.
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (fragment != null) {
            // Forwarded after super, so the hosted fragment also sees the results of requests
            // started by the activity.
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the activity's own getIntent, not the static helpers. An intent without extras
        // finishes the activity at once.
        Bundle args = getIntent().getExtras();
        if (args == null) {
            finish();
            return;
        }
        setContentView(R.layout.common_fragment);
        getWindow().setBackgroundDrawable(null);
        fragmentClassName = args.getString(FRAGMENT_CLASSNAME);
        if (args.containsKey(FRAGMENT_IS_FIT_SYSTEM_WINDOW)) {
            isFitSystemWindows = args.getBoolean(FRAGMENT_IS_FIT_SYSTEM_WINDOW);
        } else {
            isFitSystemWindows = true;
        }

        // A recreated activity keeps the fragment its manager restored, whichever way it was made.
        if (savedInstanceState != null) {
            // If the manager restored nothing into the container, this falls through and builds
            // the fragment as on a first launch.
            fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            if (fragment != null) {
                return;
            }
        }

        if (ValidationUtils.isBlank(fragmentClassName)) {   //没有类名时，通过路由uri创建Fragment
            // Fills componentRouterUri from the extras. A missing or empty value leaves the
            // activity with no fragment.
            ARouter.getInstance().inject(this);
            if (TextUtils.isEmpty(componentRouterUri)) {
                return;
            }
            // The URI arrives base64url-encoded, and each of its query parameters becomes a string
            // argument of the routed fragment.
            Uri uri = Uri.parse(UiUtils.base64UrlDecode(componentRouterUri));
            Postcard postcard = ARouter.getInstance().build(uri);
            Set<String> keys = uri.getQueryParameterNames();
            for (String key : keys) {
                postcard.withString(key, uri.getQueryParameter(key));
            }
            if (postcard.getExtras() != null && getIntent().getExtras() != null) {
                // Intent extras are merged last, so for a key present both as a query parameter
                // and as an extra, the extra's value wins. For example, a query a=1 with an extra
                // a=2 gives the fragment a=2.
                postcard.getExtras().putAll(getIntent().getExtras());
            }
            // For a fragment route, navigation returns the instance rather than starting anything.
            // The instance is then placed in the container just as on the class-name path.
            fragment = (Fragment) postcard.navigation();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
            return;

        }
        Log.d("common", "create fragmentClassName=" + fragmentClassName);
        if (fragmentClassName != null) {
            // Fragment.instantiate creates the class by reflection from its name, so the class
            // needs a public no-argument constructor.
            fragment = Fragment.instantiate(this, fragmentClassName, args);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_content, fragment);
            ft.commit();
        }

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // A handler's result replaces the default key handling entirely, back key included, since
        // super is not called on this path.
        if (fragment instanceof KeyDownHandler) {
            return ((KeyDownHandler) fragment).onKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    public static interface KeyDownHandler {
        public boolean onKey(int keyCode, KeyEvent event);
    }

    /**
     * Changes only what isFitsSystemWindows and getStatusBarColor return from then on.
     */
    public void setFitSystemWindows(boolean fitSystemWindows) {
        isFitSystemWindows = fitSystemWindows;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public static void showForResult(Activity c, String fragmentClass, Bundle args, int requestCode) {
        showForResult(c, fragmentClass, args, requestCode, true);
    }

    public static void showForResult(Activity c, String fragmentClass, Bundle args, int requestCode, boolean isFitSystemWindows) {
        Intent intent = getIntent(c, fragmentClass, args);
        // Unlike getIntent, this always writes the fit flag, which defaults to true through the
        // shorter overload.
        intent.putExtra(FRAGMENT_IS_FIT_SYSTEM_WINDOW, isFitSystemWindows);
        c.startActivityForResult(intent, requestCode);
    }

    public static void showForResult(@NonNull Fragment fragment, String fragmentClass, @Nullable Bundle args, int requestCode) {
        showForResult(fragment, fragmentClass, args, requestCode, true);
    }

    public static void showForResult(@NonNull Fragment fragment, String fragmentClass, @Nullable Bundle args, int requestCode, boolean isFitSystemWindows) {
        Context context = fragment.getContext();
        Intent intent = getIntent(context, fragmentClass, args);
        intent.putExtra(FRAGMENT_IS_FIT_SYSTEM_WINDOW, isFitSystemWindows);
        // Started from the fragment, so the result returns to that fragment's onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }
}
