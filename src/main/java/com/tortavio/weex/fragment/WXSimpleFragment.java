package com.tortavio.weex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obtara.common.service.weex.WXInstanceProvider;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A Weex page in a fragment: its bundle names the page (name, JS url, title, page data, whether it
 * refreshes on return and whether it needs a login); the page's instance takes the global events
 * the app fires at it.
 */
public class WXSimpleFragment extends Fragment implements WXInstanceProvider {
    public static final String KEY_NAME = "weex_page_name";
    public static final String KEY_URL = "weex_url";
    public static final String KEY_TITLE = "weex_title";
    public static final String KEY_DATA = "weex_data";
    public static final String KEY_SHOW_NAV = "weex_show_nav";
    public static final String KEY_REFRESH = "weex_refresh";
    public static final String KEY_NEED_LOGIN = "weex_need_login";
    private static final Set<WXSimpleFragment> VISIBLE = java.util.Collections.newSetFromMap(new WeakHashMap<>());
    private WXSDKInstance instance;

    public static Bundle createBundle(String name, String url, String title, String data, boolean showNav, boolean refresh, boolean needLogin) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_NAME, name);
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_DATA, data);
        bundle.putBoolean(KEY_SHOW_NAV, showNav);
        bundle.putBoolean(KEY_REFRESH, refresh);
        bundle.putBoolean(KEY_NEED_LOGIN, needLogin);
        return bundle;
    }

    /** Opens the page at src in the fragment container screen. */
    public static void showFragment(Context context, String src) {
        CommonFragmentActivity.show(context, WXSimpleFragment.class.getName(), createBundle(null, src, null, null, true, false, false));
    }

    /** Tells the pages on screen that they are shown again ("pageIn"). */
    public static void postPageInEvent() {
        for (WXSimpleFragment fragment : VISIBLE) {
            if (fragment.instance != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("url", fragment.getArguments() == null ? null : fragment.getArguments().getString(KEY_URL));
                fragment.instance.fireGlobalEventCallback("pageIn", params);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        instance = new WXSDKInstance(inflater.getContext());
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        VISIBLE.add(this);
    }

    @Override
    public void onPause() {
        VISIBLE.remove(this);
        super.onPause();
    }

    @Override
    public WXSDKInstance getWXSDKInstance() {
        return instance;
    }
}
