/*
 * Base emotion keyboard that shows a view pager with a page indicator above a row of package tabs.
 * Both constructors call init, which inflates the pager, wires tab clicks and calls loadTabs.
 * loadTabs supplies the recent, emoji and symbol packages and clicks the emoji tab. A tab click
 * marks that tab current, clears the pager adapter and calls showPackage, which on the main thread
 * loads the package into the adapter, sets it again and resets the indicator. Subclasses override
 * init, loadTabs, getEmotionTabs and showPackage to replace this flow.
 */
package com.obtara.common.res.widget.emotion;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.obtara.common.res.R;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.tab.CirclePageIndicator;
import com.obtara.common.res.tab.PageIndicator;
import com.obtara.common.res.widget.emotion.adapter.EmotionPagerAdapter;
import com.obtara.common.res.widget.emotion.adapter.SmoothViewPager;
import com.obtara.common.res.widget.emotion.listener.ItemClickListener;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.util.ArrayList;

public class TortavioKeyBoardLayout extends LinearLayout{

    protected LinearLayout pagerContainer;
    SmoothViewPager viewPager;
    PageIndicator pageIndicator;
    public EmotionScrollView emotionTabs;
    EmotionPagerAdapter emotionPagerAdapter;
    protected ItemClickListener itemClickListener;
    /**
     * Read from the isSimpleMode attribute, default true, and passed to the recent tab's package.
     */
    protected boolean hideGifEmotion = true;

    public TortavioKeyBoardLayout(Context context) {
        super(context);
        init();
    }

    public void init() {
        if (isInEditMode()) {
            return;
        }
        setBackgroundColor(ResourceUtils.getColor3(R.color.public_background_all_gray));
        setOrientation(VERTICAL);

        // Zero height with weight 1 gives the pager all the height the tab row does not use.
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                0, 1);

        pagerContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.public_keyboard_pager, null);
        addView(pagerContainer, lp);
        getEmotionTabs();

        addView(emotionTabs);

        emotionPagerAdapter = new EmotionPagerAdapter(getContext());
        // Found through this layout because pagerContainer was added as a child just above.
        viewPager = (SmoothViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(emotionPagerAdapter);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);

        emotionTabs.setOnTabClickListener(new EmotionScrollView.OnTabClickListener() {
            @Override
            public void onTabClick(View view) {
                final int index = (int) view.getTag(R.id.emotion_tab);
                final EmotionPackage emotionPackage = (EmotionPackage) view.getTag();
                emotionTabs.setCurrentTab(index);
                // Cleared here and set again in showPackage once the adapter holds the new
                // package.
                viewPager.setAdapter(null);
                showPackage(emotionPackage);
            }
        });

        loadTabs();
    }

    public void loadTabs(){
        PackageListAdapter adapter = new PackageListAdapter();
        ArrayList<EmotionPackage> packages = new ArrayList<>();
        packages.add(new EmotionPackage(EmotionPackage.TabType.TAB_RECENTLY, hideGifEmotion));
        packages.add(new EmotionPackage(EmotionPackage.TabType.TAB_EMOJI));
        packages.add(new EmotionPackage(EmotionPackage.TabType.TAB_SYMBOL));
        adapter.setItems(packages);
        emotionTabs.setAdapter(adapter);
        // Index 1 is the emoji tab in the list above.
        emotionTabs.getTabView(1).performClick(); //默认打开emoji
    }

    public EmotionPagerAdapter getAdapter(){
        return emotionPagerAdapter;
    }

    /**
     * Creates the tab row once; subclasses override this to supply their own row type.
     */
    protected EmotionScrollView getEmotionTabs() {
        if (emotionTabs == null) {
            emotionTabs = new EmotionScrollView(getContext());
        }
        return emotionTabs;
    }
    public TortavioKeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute is read before init, so the first loadTabs already sees it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.public_tortavioKeyboard);
        hideGifEmotion = typedArray.getBoolean(R.styleable.public_tortavioKeyboard_public_isSimpleMode,true);
        typedArray.recycle();
        init();
    }

    public void setHideGifEmotion(boolean hideGifEmotion){
        this.hideGifEmotion = hideGifEmotion;
        // Rebuilds the tabs so the recent tab is recreated with the new flag, then reopens the
        // emoji tab.
        loadTabs();
    }

    public void showPackage(final EmotionPackage emotionPackage) {
        // Adapter and indicator changes go through the main thread.
        CommonUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                emotionPagerAdapter.setEmotionFromPackage(emotionPackage);
                viewPager.setAdapter(emotionPagerAdapter);
                pageIndicator.setCurrentItem(0);
            }
        });

    }


    public void setOnItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }


    public void setShowBubble(boolean show) {
        // Null only in edit mode, where init returns before creating the tab row.
        if(emotionTabs != null){
            emotionTabs.setShowBubbleInfo(show);
        }
    }

    public class PackageListAdapter<T> extends BaseAdapter {
        ArrayList<T> items = new ArrayList<>();
        public void setItems(ArrayList<T> items) {
            // Keeps the caller's list itself, so later changes to that list show in the adapter.
            this.items = items;
        }

        @Override
        public int getCount() {
            if (ValidationUtils.isEmptyCollection(items)) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // An index at or past the count gives null rather than throwing.
            if(i < getCount()) return items.get(i);
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            return null;
        }

    }
}
