/*
 * Claw-style emotion keyboard that shows a RecyclerView panel above a row of package tabs, in
 * place of the parent's pager. The parent constructor calls the overridden init, which builds the
 * views, wires tab clicks and calls loadTabs. loadTabs fills the tabs and clicks the emoji tab,
 * whose handler reaches showPackage to pick an adapter and layout manager for the recycler. A
 * broadcast receiver registered on attach either clicks a tab by index or reloads the tabs. Both
 * adapters share one item click listener.
 */
package com.obtara.common.res.widget.emotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.NetworkUtils;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.res.R;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.emoji.util.BroadcastUtils;
import com.obtara.common.res.emoji.util.EmotionHistory;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.res.widget.emotion.adapter.EmotionMultiAdapter;
import com.obtara.common.res.widget.emotion.adapter.EmotionSingleAdapter;
import com.obtara.common.res.widget.emotion.listener.ItemClickListener;
import com.obtara.common.sdk.utils.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ClawKeyBoardLayout extends TortavioKeyBoardLayout {
  /**
   * These fields are assigned in init, which runs inside the superclass constructor. Adding an
   * initializer to any of them would run after that constructor returns and overwrite the value
   * init set.
   */
  protected RecyclerView recyclerView;
  EmotionSingleAdapter singleAdapter;
  EmotionMultiAdapter multiAdapter;
  /**
   * Index 0 is the recent-emoji package and index 1 the all-emoji package; showPackage reads both.
   */
  private List<EmotionPackage> recentPackages;
  KeyboardReceiver keyboardReceiver;

  public ClawKeyBoardLayout(Context context) {
    super(context);
  }

  @Override
  public void init() {
    if (isInEditMode()) return;
    setBackgroundColor(ResourceUtils.getColor3(R.color.public_base_txt_white1));
    setOrientation(VERTICAL);

    // Zero height with weight 1 lets the panel take the height left over after the tab row.
    LayoutParams lp = new LayoutParams(
      LayoutParams.MATCH_PARENT,
      0, 1);

    pagerContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.public_claw_keyboard_layout, null);
    addView(pagerContainer, lp);
    getEmotionTabs();

    addView(emotionTabs);
    recyclerView = pagerContainer.findViewById(R.id.recyclerview);
    singleAdapter = new EmotionSingleAdapter();
    multiAdapter = new EmotionMultiAdapter();
    emotionTabs.setOnTabClickListener(new EmotionScrollView.OnTabClickListener() {
      @Override
      public void onTabClick(View view) {
        post(new Runnable() {
          @Override
          public void run() {
            // Posted so the check runs after layout; the show event is reported only once the tab
            // row has a height.
            if (emotionTabs.getHeight() > 0) {
              ActionNodeReport.reportShow("聊天页_表情弹窗");
            }
          }
        });
        final int index = (int) view.getTag(R.id.emotion_tab);
        final EmotionPackage emotionPackage = (EmotionPackage) view.getTag();
        // The store tab opens the emotion store route and does not become the current tab.
        if (emotionPackage.getTabType() == EmotionPackage.TabType.TAB_CLAW_STORE) {
          ActionNodeReport.reportClick("聊天页_表情弹窗", "添加表情包");
          ARouter.getInstance().build("/claw/emotionstore").navigation();
        } else {
          emotionTabs.setCurrentTab(index);
          if (emotionPackage.getTabType() == EmotionPackage.TabType.TAB_CUSTOM) {
            // A custom package that is not downloaded while the network is unavailable has its
            // package directory deleted before the load below.
            if (!emotionPackage.isDownloaded() && NetworkUtils.isNetworkUnavailable()) {
              FileUtil2.deletePath(EmotionManager.getPackageDir(emotionPackage.getPname()).getAbsolutePath());
            }
          }

          if (emotionPackage.getTabType() == EmotionPackage.TabType.TAB_CUSTOM) {
            // Descriptions load asynchronously, and the package is shown only if the callback
            // delivers a non-null package in msg.obj.
            EmotionManager.loadPackageDescs(getContext(), emotionPackage, new Handler.Callback() {
              @Override
              public boolean handleMessage(Message msg) {
                if (msg.obj != null) {
                  EmotionPackage finishPackage = (EmotionPackage) msg.obj;
                  showPackage(finishPackage);
                }
                return false;
              }
            });
          } else {
            showPackage(emotionPackage);
          }
        }
      }
    });
    loadTabs();
  }

  @Override
  public void loadTabs() {
    PackageListAdapter adapter = new PackageListAdapter();
    ArrayList<EmotionPackage> packages = new ArrayList<>();
    recentPackages = new ArrayList<>();
    recentPackages.add(new EmotionPackage(EmotionPackage.TabType.TAB_CLAW_RECENT_EMOJI));
    recentPackages.add(new EmotionPackage(EmotionPackage.TabType.TAB_CLAW_ALL_EMOJI));
    // Tab order is store, emoji, cat, collect, then any packages the manager holds, so index 1 is
    // the emoji tab clicked below.
    packages.add(new EmotionPackage(EmotionPackage.TabType.TAB_CLAW_STORE));
    packages.add(new EmotionPackage(EmotionPackage.TabType.TAB_EMOJI));
    packages.add(new EmotionPackage(EmotionPackage.TabType.TAB_CLAW_CAT));
    packages.add(new EmotionPackage(EmotionPackage.TabType.TAB_CLAW_COLLECT));
    if (EmotionManager.getInstance().emotionPackages != null)
      packages.addAll(EmotionManager.getInstance().emotionPackages);
    adapter.setItems(packages);
    emotionTabs.setAdapter(adapter);
    emotionTabs.getTabView(1).performClick(); //默认打开emoji
  }

  public void registerReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.obtara.claw.broadcastupdate_keyboard");
    // Creates and registers the receiver once; later calls while a receiver exists register
    // nothing.
    if (keyboardReceiver == null) {
      keyboardReceiver = new KeyboardReceiver(this);
      BroadcastUtils.register(keyboardReceiver, intentFilter);
    }
  }

  public void unregisterReceiver() {
    BroadcastUtils.unregister(keyboardReceiver);
  }

  @Override
  protected EmotionScrollView getEmotionTabs() {
    if (emotionTabs == null) {
      emotionTabs = new ClawEmotionScrollView(getContext());
    }
    return emotionTabs;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Paired with unregisterReceiver in onDetachedFromWindow.
    registerReceiver();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    unregisterReceiver();
  }

  public ClawKeyBoardLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setOnItemClickListener(ItemClickListener itemClickListener) {
    // The adapters are created in init, which returns before creating them in edit mode.
    super.setOnItemClickListener(itemClickListener);
    singleAdapter.setOnItemClickListener(itemClickListener);
    multiAdapter.setOnItemClickListener(itemClickListener);
  }

  @Override
  public void showPackage(final EmotionPackage emotionPackage) {
    // The emoji tab shows the recent and all-emoji sections together when history holds at least
    // four recent items; fewer, or null, falls back to the all-emoji package alone. Example: with
    // three recents the method recurses with recentPackages.get(1). Its type is not TAB_EMOJI, so
    // it lands in the grid branch.
    if (emotionPackage.getTabType() == EmotionPackage.TabType.TAB_EMOJI) {
      List<EmotionItem> recents = EmotionHistory.getInstance().getRecent(true, 7);
      if (recents != null && recents.size() >= 4) {
        multiAdapter.setDatas(recentPackages);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(multiAdapter);
      } else {
        showPackage(recentPackages.get(1));
      }
    } else {
      if (emotionPackage.getTabType() == EmotionPackage.TabType.TAB_CLAW_CAT) {//猫爪
        ActionNodeReport.reportClick("聊天页_表情弹窗", "猫爪按钮");
      }
      if (emotionPackage.getTabType() == EmotionPackage.TabType.TAB_CLAW_COLLECT) {//收藏
        ActionNodeReport.reportClick("聊天页_表情弹窗", "收藏按钮");
      }
      singleAdapter.setDatas(emotionPackage);
      // The column count comes from the package's tab type.
      recyclerView.setLayoutManager(new GridLayoutManager(getContext(), emotionPackage.getTabType().columns, LinearLayoutManager.VERTICAL, false));
      recyclerView.setAdapter(singleAdapter);
    }

  }

  /**
   * Handles the keyboard update broadcast. An intent with KEYBOARD_INDEX clicks that tab, and any
   * other intent reloads the tabs through the weakly held layout.
   */
  class KeyboardReceiver extends BroadcastReceiver {

    WeakReference<ClawKeyBoardLayout> layoutRef;

    public KeyboardReceiver(ClawKeyBoardLayout clawKeyBoardLayout) {
      layoutRef = new WeakReference<>(clawKeyBoardLayout);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if ("com.obtara.claw.broadcastupdate_keyboard".equals(intent.getAction())) {
        if (layoutRef != null && layoutRef.get() != null) {
          if (intent.hasExtra("KEYBOARD_INDEX")) {
            // The default 1 is never used, since hasExtra was checked first.
            int index = intent.getIntExtra("KEYBOARD_INDEX", 1);
            ClawKeyBoardLayout.this.emotionTabs.getTabView(index).performClick();
          } else {
            layoutRef.get().loadTabs();
          }
        }
      }
    }
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    if (visibility == VISIBLE) {
      // Clicking the current tab again reruns its handler, so the panel is refreshed each time the
      // keyboard becomes visible.
      emotionTabs.getTabView(emotionTabs.getCurrentTabIndex()).performClick();
    }
  }
}
