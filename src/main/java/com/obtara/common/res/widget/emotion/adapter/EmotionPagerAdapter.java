/*
 * Pages through one emotion package in a ViewPager, where each page is a KeyBoardGridView showing
 * one grid-sized slice of the package's items. setEmotionFromPackage stores the package, loads its
 * item list by tab type and empties the page cache. instantiateItem builds pages lazily and keeps
 * them in views so they can be reused after destroyItem detaches them. Each page forwards item
 * clicks to the edit-click listener.
 */
package com.obtara.common.res.widget.emotion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.emoji.util.EmotionHistory;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.res.widget.emotion.view.KeyBoardGridView;
import com.obtara.common.service.login.service.LoginService;

import java.util.ArrayList;
import java.util.List;

public class EmotionPagerAdapter extends PagerAdapter {
    private Context mContext;
    private EmotionPackage pack;
    private List<EmotionItem> emotions;
    private static final String TAG = "EmotionPagerAdapter";
    private OnItemEditClickListener itemEditClickListener;
    @Autowired(name = "/login/service/LoginService")
    LoginService mLoginService;

    public EmotionPagerAdapter(Context ctx) {
        this.mContext = ctx;
    }

    public EmotionPagerAdapter(Context ctx, EmotionPackage pack) {
        this.mContext = ctx;
        setEmotionFromPackage(pack);
    }

    public List<View> views = new ArrayList<>();

    private void initPackageEmotions() {
        views.clear();
        // pack must be non-null here. Tab types without a case keep the previous list, which is
        // null on a new adapter.
        switch (pack.getTabType()) {
            case TAB_EMOJI:
                emotions = EmotionManager.getEmojiItems();
                break;
            case TAB_SYMBOL:
                emotions = EmotionManager.getSymbolItems();
                break;
            case TAB_RECENTLY:
                emotions = EmotionHistory.getInstance().getRecent(pack.isNew());
                break;
            case TAB_CUSTOM:
                emotions = EmotionManager.buildPackageItems(pack);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Page count is the item count divided by cells per page, rounded up: 50 items on a 3 by 7
        // grid give ceil(50 / 21) = 3 pages. With no package or no list the count is 0.
        return emotions != null && pack != null ? (int) Math.ceil(emotions.size() * 1.0 / (pack.getTabType().rows * pack.getTabType().columns)) : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        try {
            // A page is appended only when the cache is shorter than position + 1, so cache slots
            // match positions only if pages are first requested in ascending order, as in 0, 1, 2.
            if (views.size() < position + 1) {
                KeyBoardGridView gv = new KeyBoardGridView(mContext);
                gv.setData(pack, emotions);
                gv.showPage(position);
                gv.setOnItemClickListener(new KeyBoardGridView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v) {
                        if (itemEditClickListener != null) {
                            itemEditClickListener.onItemEditClick(v);
                        }
                    }
                });
                views.add(gv);
            }
            // A cached page removed by destroyItem has no parent, so it can be added back
            // directly.
            if (position < views.size()) {
                container.addView(views.get(position));
                return views.get(position);
            }
        } catch (Exception e) {
            // Any failure is logged and the page comes back as null.
            CLog.d(TAG, e.getMessage());
            return null;
        }
        return null;
    }

    public void setEmotionFromPackage(EmotionPackage pack) {
        this.pack = pack;
        initPackageEmotions();
    }

    public interface OnItemEditClickListener {
        void onItemEditClick(View v);
    }

    public void setOnItemEditClickListener(OnItemEditClickListener listener) {
        this.itemEditClickListener = listener;
    }
}
