/*
 * Screen for composing and publishing a post. A post holds text with @-mentions and #-topics, plus
 * either up to nine images or one attached work, and a public or private flag. Images come from
 * the launching intent, the picker and preview activities, or the image page of the bottom pager,
 * and each source ends in refreshImageUi, which replaces the preview grid. Every change ends in
 * publishButtonUi, which greys the publish button while checkAccordCondition finds nothing to
 * send. Tapping publish sends straight to the presenter when there are no images; otherwise images
 * are first rotated and cropped on an IO thread and a size string is built. The measured keyboard
 * height is kept in preferences and sizes the bottom panel.
 */
package com.obtara.module.claw.publish.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.NetworkUtils;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.CLog;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.emoji.EmojiMentionsEditText;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.imagepicker.ImagePickerBuilder;
import com.obtara.common.sdk.mention.ClawAtMentionBean;
import com.obtara.common.sdk.mention.ClawTopicBean;
import com.obtara.common.sdk.mention.MentionTokenizer;
import com.obtara.common.sdk.mention.MentionUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickType;
import com.obtara.common.sdk.picturealbum.imagepicker.data.PathConstants;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.SelectedImageCache;
import com.obtara.common.sdk.picturealbum.imagepicker.widget.crop.CropImageView;
import com.obtara.common.sdk.picturealbum.imagepicker.widget.crop.CropUtils;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.keyboard.KeyboardHeightObserver;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.common.service.claw.bean.TopicInfo;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.common.service.publish.bean.model.WorkPartnerUtils;
import com.obtara.module.album.mvp.ui.activity.ImageDataCustomeActivity;
import com.obtara.module.album.mvp.ui.activity.ImageResultDataFragment;
import com.obtara.module.claw.R;
import com.obtara.module.claw.app.player.AudioPlayerManager;
import com.obtara.module.claw.publish.adapter.PreviewImageAdapter;
import com.obtara.module.claw.publish.dialog.AddWorkDialogFragment;
import com.obtara.module.claw.publish.fragment.EmotionFragment;
import com.obtara.module.claw.publish.presenter.PublishDynamicPresenter;
import com.obtara.module.claw.publish.view.PublishDecoration;
import com.obtara.module.core.component.architecture.pager.adapter.CommonPagerAdapter;
import com.obtara.module.core.component.architecture.pager.adapter.PagerInfo;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.OnItemChildClickListener;
import com.obtara.module.core.component.widget.progress.LoadingDialog;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@Route(path = "/claw/postmoment")
public class PublishDynamicActivity extends BaseActivity<PublishDynamicPresenter> implements PublishView, View.OnClickListener {

  /**
   * Preference key; a stored 1 means the privacy notice dialog has already been shown and will not
   * appear again.
   */
  private static final String PUBLISH_DYNAMIC_PRIVATE = "publish_dynamic_private";
  /**
   * Preference key that becomes true the first time images reach the grid, so the tips popup is
   * shown only while it is still false.
   */
  private static final String SHOW_TIPS = "show_tips";

  /**
   * Filled by ARouter.inject in initView; a non-empty value is inserted into the editor as a topic
   * before the user types anything.
   */
  @Autowired(name = "topic")
  String topic;
  private View topicFl;
  private ImageView topicIv;
  private TextView coverNameTv;
  private View emotionFl;
  private TextView authorTv;
  private View atFl;
  private ImageView atIv;
  private ImageView imageIv;
  private View imageFl;
  private RecyclerView chooseImageRv;

  private MyTitleBar myTitleBar;

  private ViewPager viewPager;
  private View contentView;

  private PopupWindow tipsPopupWindow;

  private ImageView coverIv;
  private View musicLl;
  private View musicFl;
  private ImageView musicIv;
  /**
   * Attached work, or null when none. It takes part in the emptiness check, its work id is sent on
   * publish (an empty string when null), and playIv plays its media.
   */
  private WorkInfo cacheWorkInfo;
  /**
   * 0 for public and 1 for private; it starts at 0 and is passed unchanged to the presenter on
   * publish.
   */
  private int isPrivate;
  private List<CropImageView> tempData = new ArrayList<>();
  private PreviewImageAdapter previewImageAdapter;
  private EmojiMentionsEditText mentionsEditText;
  private View emotionIv;
  private ImageView playIv;
  private View deleteMusicIv;
  private CommonPagerAdapter mPagerAdapter;
  /**
   * Set true just before the keyboard is hidden to show the emotion panel, so the next
   * onKeyboardHidden skips collapsing the panel; the listener resets it to false after every hide.
   */
  private boolean isOnlyKeyBoard = false;
  private FragmentActivity mActivity;
  private TextView mPublishPrivateTv, mPublishPublicTv;

  /**
   * Gives the bottom pager the same height as the keyboard, using the stored or default height
   * when called from initView.
   */
  private void bottomViewPagerHeight(int keyboardToolsHeight, ViewGroup.LayoutParams layoutParams) {
    layoutParams.height = keyboardToolsHeight;
  }

  private void clearImageSelectState() {
    imageIv.setSelected(false);
  }

  private CommonPagerAdapter createViewPagerAdapter() {
    List<PagerInfo<Class<? extends Fragment>>> pagerInfos = getPagerInfos();
    return new CommonPagerAdapter(getSupportFragmentManager(), this, pagerInfos);
  }

  private void dismissTipsPop() {
    if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
      tipsPopupWindow.dismiss();
    }
  }

  /**
   * Looks the emotion page up by the index of its tag and casts the result of findFragment;
   * callers inside viewPager.post check it for null.
   */
  private EmotionFragment getEmotionFragment() {
    return (EmotionFragment) mPagerAdapter.findFragment(viewPager.getId(),
                                                        mPagerAdapter.indexOfByTag("emotion_tag"));
  }

  private ImageResultDataFragment getImageFragment() {
    return (ImageResultDataFragment) mPagerAdapter.findFragment(viewPager.getId(),
                                                                mPagerAdapter.indexOfByTag("image_tag"));
  }

  /**
   * Returns the keyboard height last stored by onKeyboardShown, or 250dp in pixels when nothing
   * has been stored yet, since a stored 0 is treated as missing.
   */
  private int getKeyboardToolsHeight() {
    int height = AppPrefs.getPrefs().getInt("keyboard_height", 0);
    if (height == 0) {
      height = UiUtils.dpToPx(250);
    }
    return height;
  }

  /**
   * Builds the two pager pages in a fixed order: the image picker at index 0 and emotions at index
   * 1, which onClick relies on through setCurrentItem(1). Both pages get the same bundle: picker
   * options for multi-select of at most nine images with no camera and no crop, and from_type 2.
   */
  private List<PagerInfo<Class<? extends Fragment>>> getPagerInfos() {
    List<PagerInfo<Class<? extends Fragment>>> pagerInfos = new ArrayList<>();

    Bundle bundle = new Bundle();
    ImagePickerBuilder imagePicker = new ImagePickerBuilder();
    imagePicker.setCameraEnabled(false);
    imagePicker.setPickType(ImagePickType.MULTI);
    imagePicker.setMultiSelect(true);
    imagePicker.setCropParams(null);
    imagePicker.setMaxNum(9);
    bundle.putParcelable("options", imagePicker.options);
    bundle.putInt("from_type", 2);


    pagerInfos.add(
        new PagerInfo(ImageResultDataFragment.class, "图片",
                      "image_tag", bundle));
    pagerInfos.add(
        new PagerInfo(EmotionFragment.class, "表情",
                      "emotion_tag", bundle));
    return pagerInfos;
  }

  private void hideInputMethod() {
    KeyboardUtils.hideKeyboard(this, mentionsEditText);
  }

  /**
   * Drops the tool row back to the bottom and hides the pager; it runs when the keyboard closes
   * without the emotion panel having been requested.
   */
  private void hideToolKeyBoard() {
    keyBoardToolHeight(0);
    viewPager.setVisibility(View.GONE);
  }

  private void imageClickAble() {
    imageIv.setImageResource(R.drawable.claw_bg_publish_image_select);
    imageIv.setAlpha(1f);
    imageFl.setClickable(true);
  }

  /**
   * Fades the image button to 0.2 alpha and stops its clicks; this happens when a work is
   * attached, and only deleteMusicIv restores it.
   */
  private void imageUnClickAble() {
    imageIv.setImageResource(R.drawable.claw_bg_publish_image_select);
    imageIv.setAlpha(0.2f);
    imageFl.setClickable(false);
  }

  /**
   * Lifts the tool row by setting the bottom margin of musicFl to the given number of pixels; 0
   * puts it back at the bottom. The existing params object is edited in place.
   */
  private void keyBoardToolHeight(int keyboardToolsHeight) {
    final ViewGroup.LayoutParams layoutParams =
        ((ViewGroup.MarginLayoutParams) musicFl.getLayoutParams());
    ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = keyboardToolsHeight;
  }


  private KeyboardHeightObserver keyboardHelper;
  private boolean isEmotionClicked = false;

  private void musicClickAble() {
    musicIv.setAlpha(1f);
    musicFl.setClickable(true);
  }

  /**
   * Disables the music button, both when images are present and when a work is already attached,
   * so the screen never offers images and a work at the same time.
   */
  private void musicClickAbleFalse() {
    musicFl.setClickable(false);
    musicIv.setAlpha(0.2f);
    musicIv.setImageResource(R.drawable.claw_publish_dynamic_music);
  }

  /**
   * Reads the list_data images from a launching intent or a preview result. When isEmptyCollection
   * reports the list empty, it only replaces the adapter contents. Otherwise the list goes through
   * refreshImageUi and the publish button state is refreshed. A null intent changes nothing.
   */
  private void processPreviewImage(@Nullable Intent data) {
    if (data != null) {
      final ArrayList<ImageBean> parcelableArrayListExtra =
          data.getParcelableArrayListExtra("list_data");
      if (ValidationUtils.isEmptyCollection(parcelableArrayListExtra)) {
        previewImageAdapter.setList(parcelableArrayListExtra);
      } else {
        refreshImageUi(parcelableArrayListExtra);
        publishButtonUi();
      }
    }
  }

  /**
   * Replaces the preview grid. With no images the music button comes back and the tips popup
   * closes. With images the music button is disabled and, the first time, the tips popup is shown
   * above the grid.
   */
  private void refreshImageUi(List<ImageBean> imageBeans) {
    // ImageDataModel is reset every time the preview list is replaced.
    ImageDataModel.getInstance().reset();
    previewImageAdapter.setList(imageBeans);
    if (ValidationUtils.isEmptyCollection(imageBeans)) {
      musicClickAble();
      dismissTipsPop();
    } else {
      // The flag is written before the popup is shown, so every later call skips this branch.
      if (!AppPrefs.getPrefs().getBoolean(SHOW_TIPS, false)) {
        AppPrefs.getPrefs().put(SHOW_TIPS, true);
        int[] location = new int[2];
        chooseImageRv.getLocationOnScreen(location);
        // Measuring with 0 for both specs (UNSPECIFIED) gives the popup's wrap-content size before
        // it has ever been laid out, which the position below needs.
        contentView.measure(0, 0);
        int mPopupWidth = contentView.getMeasuredWidth();
        int mPopupHeight = contentView.getMeasuredHeight();
        // Places the popup so its right edge sits at the grid's horizontal centre and its bottom
        // at the grid's top. Example: grid at (0, 800), 1080 px wide, popup 300 by 120 gives x = 0
        // + 540 − 300 = 240 and y = 800 − 120 = 680.
        tipsPopupWindow.showAtLocation(chooseImageRv, Gravity.NO_GRAVITY,
                                       (int) ((location[0] + chooseImageRv.getWidth()
                                           / 2) - mPopupWidth),
                                       (int) location[1] - mPopupHeight);
      }
      musicClickAbleFalse();
    }
  }

  /**
   * The list is cast to ArrayList, so callers must pass an ArrayList or the cast throws
   * ClassCastException. It travels as list_data and is read by processPreviewImage in initData.
   */
  public static void showActivity(Context context, List<? extends Parcelable> images) {
    Intent intent = new Intent(context, PublishDynamicActivity.class);
    intent.putParcelableArrayListExtra("list_data", (ArrayList<? extends Parcelable>) images);
    context.startActivity(intent);
  }

  /**
   * Exit confirmation used by both the close icon and the back key. Confirming hides the keyboard,
   * finishes the activity and clears the static crop cache; cancelling only dismisses the dialog.
   */
  private void showExitDialog() {
    DialogHelper.showConfirmDialog(mActivity, "还没有发布动态，是否仍放弃发布?",
                   "", "放弃", "取消", (dialog, which) -> {
          hideInputMethod();
          finish();
          SelectedImageCache.cropInfos.clear();
        }, (dialog, which) -> dialog.dismiss());
  }

  /**
   * Focuses the editor, then waits for the next frame plus 100 ms before opening the keyboard, so
   * the request comes after the view has taken focus.
   */
  private void showInputMethod() {
    mentionsEditText.requestFocus();
    mentionsEditText.post(new Runnable() {
      @Override
      public void run() {
        CommonUtils.postToMainThreadDelayed(new Runnable() {
          @Override
          public void run() {
            KeyboardUtils.showKeyboard(PublishDynamicActivity.this, mentionsEditText);
          }
        }, 100);
      }
    });
  }

  /**
   * Opens the topic search that PlayService provides, obtained through ARouter. insertat is true
   * when typing # triggered it, which uses insertMention; it is false from the topic button, which
   * uses insertMentionWithoutToken. Cancelling only reopens the keyboard.
   */
  private void showSearchTopicDialogFragment(boolean insertat) {
    hideInputMethod();
    ((PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation()).fetchTopicInfo(
        new Consumer<TopicInfo>() {
          @Override
          public void accept(TopicInfo topic) throws Exception {
            // Rejects a topic that would push the text past 500 characters, counting one extra
            // character. Example: 490 characters plus a 10-character topic gives 501, so a
            // snackbar is shown and nothing is inserted.
            if (mentionsEditText.length() + topic.getTopic().length() + 1 > 500) {
              SnackbarUtils.showMessage(mActivity, "最多输入500个字");
              return;
            }
            if (mentionsEditText != null) {
              if (insertat) {
                mentionsEditText.insertMention(new ClawTopicBean(topic.getTopic()));
              } else {
                mentionsEditText.insertMentionWithoutToken(new ClawTopicBean(topic.getTopic()));
              }
            }
            // Trims the text to 500 again after insertion, then reports the event, reopens the
            // keyboard and refreshes the publish button.
            MentionUtils.limitLength(mentionsEditText, 500);
            ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(mActivity), "话题添加完成");
            showInputMethod();
            publishButtonUi();
          }
        }, new Action() {
          @Override
          public void run() throws Exception {
            showInputMethod();
          }
        }, mActivity, "动态发布页");
  }

  /**
   * Follows the same flow as the topic search but for users: the same 500-character check, and a
   * mention bean built from the user id and nickname.
   */
  private void showSearchUserDialogFragment(boolean insertat) {
    hideInputMethod();
    ((PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation()).fetchUserInfo(
        new Consumer<UserInfo>() {
          @Override
          public void accept(UserInfo userInfo) throws Exception {
            if (mentionsEditText.length() + userInfo.getNickname().length() + 1 > 500) {
              SnackbarUtils.showMessage(mActivity, "最多输入500个字");
              return;
            }
            if (mentionsEditText != null) {
              if (insertat) {
                mentionsEditText.insertMention(new ClawAtMentionBean(userInfo.getUserid(), userInfo.getNickname()));
              } else {
                mentionsEditText.insertMentionWithoutToken(new ClawAtMentionBean(userInfo.getUserid(), userInfo.getNickname()));
              }
            }
            MentionUtils.limitLength(mentionsEditText, 500);
            ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(mActivity), "at添加完成");
            showInputMethod();
            publishButtonUi();
          }
        }, new Action() {
          @Override
          public void run() throws Exception {
            showInputMethod();
          }
        }, this, "动态发布页");
  }

  /**
   * Returns true when there is nothing to publish: the text is empty after trimming, no work is
   * attached and the grid has no images. A true result greys the publish button and makes a
   * publish tap return at once.
   */
  public boolean checkAccordCondition() {
    return TextUtils.isEmpty(mentionsEditText.getText().toString().trim())
        && cacheWorkInfo == null
        && ValidationUtils.isEmptyCollection(previewImageAdapter.getList());
  }

  @Override
  public int getLayoutId(@Nullable Bundle savedInstanceState) {
    return R.layout.claw_publish_dynamic_activity;
  }

  @Override
  public LifecycleProvider getLifecycleProvider() {
    return provideLifecycleProvider();
  }

  @Override
  public void hideLoading() {
    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
  }

  /**
   * Runs from the base activity and again from onNewIntent, so each call creates a new presenter.
   * Whether storage permission is granted or denied, the image page is refreshed. The keyboard
   * opens when read permission is missing, then any list_data images from the current intent are
   * loaded and CropUtils.cropped is reset.
   */
  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    mPresenter = new PublishDynamicPresenter(this);
    com.jess.arms.base.PermissionUtils.requestStoragePermissionsWithCallbacks(this, new Consumer<Integer>() {
      @Override
      public void accept(Integer integer) throws Exception {
        getImageFragment().refreshPageView();
      }
    }, new Consumer<Integer>() {
      @Override
      public void accept(Integer t) throws Exception {
        getImageFragment().refreshPageView();
      }
    });
    if (!com.jess.arms.base.PermissionUtils.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
      showInputMethod();
    }

    if (getIntent() != null) {
      processPreviewImage(getIntent());
    }
    CropUtils.cropped = false;
  }

  @Override
  public void initView(@Nullable Bundle savedInstanceState) {
    // The injection has to run before topic is read further down in initView.
    ARouter.getInstance().inject(this);
    mActivity = this;
    myTitleBar = findViewById(R.id.myTitleBar);
    myTitleBar.setLeftDrawable(R.drawable.claw_dynamic_black_close);
    myTitleBar.getLeftView().setOnClickListener(v -> showExitDialog());
    mPublishPrivateTv = findViewById(R.id.claw_dynamic_publish_private);
    mPublishPublicTv = findViewById(R.id.claw_dynamic_publish_public);
    mPublishPrivateTv.setOnClickListener(this);
    mPublishPublicTv.setOnClickListener(this);
    myTitleBar.setTitleText("发动态");
    myTitleBar.getRightViewAndVisible().setGravity(Gravity.CENTER);
    myTitleBar.getRightView().setTextColor(ResourceUtils.getColor(R.color.public_white));
    myTitleBar.getRightView().getLayoutParams().height = UiUtils.dpToPx(25);
    myTitleBar.getRightView().getLayoutParams().width = UiUtils.dpToPx(55);
    ((RelativeLayout.LayoutParams) myTitleBar.getRightView().getLayoutParams()).setMargins(0,
                                                                                           0,
                                                                                           UiUtils.dpToPx(
                                                                                               14),
                                                                                           0);
    myTitleBar.getRightView().setText("发布");
    myTitleBar.getRightView().setTextSize(10f);
    // A tap is ignored when checkAccordCondition finds nothing to send, and stops with a message
    // when the network is unavailable. Otherwise the per-publish buffers are cleared and
    // publishing goes on.
    myTitleBar.getRightView().setOnClickListener(v -> {
      if (checkAccordCondition()) {
        return;
      }
      if (NetworkUtils.isNetworkUnavailable()) {
        showMessage("请检查网络后重新尝试");
        return;
      }
      procressResult.clear();
      tempData.clear();
      sizeResult.setLength(0);
      // With no images, the presenter gets the empty list and an empty size string straight away.
      // With images, they are processed off the main thread first.
      if (ValidationUtils.isEmptyCollection(previewImageAdapter.getList())) {
        mPresenter.publish(previewImageAdapter.getList(),
                           MentionUtils.getContent(mentionsEditText),
                           cacheWorkInfo == null ? "" : cacheWorkInfo.getWorkid(), "", isPrivate);
      } else {
        // The list is copied, so later grid edits do not change what is processed. Its ImageBean
        // objects are still the adapter's own, so the path and size updates below land on them as
        // well.
        final List<ImageBean> images = new ArrayList<>(previewImageAdapter.getList());
        final List<ImageBean> processed = new ArrayList<>();
        Observable.create((Observable.OnSubscribe<List<ImageBean>>) subscriber -> {
          if (ValidationUtils.isEmptyCollection(images)) {
            return;
          }
          for (int i = 0; i < images.size(); i++) {
            ImageBean imageBean = images.get(i);
            // Every image in the list taken at tap time is processed and added to the publish
            // list.
            if (imageBean != null) {
              Bitmap result = null;
              // Each image is decoded scaled. An EXIF rotation of exactly 90 rotates the bitmap
              // and updates the bean's size to the rotated bitmap's; any other value leaves the
              // bitmap as decoded.
              Bitmap bitmap = BitmapUtils.decodeScaledFile(imageBean.getImagePath());
              String filePath = PathConstants.basePath;
              String fileName = CropUtils.generateFileName();
              int rotate = BitmapUtils.readExifRotation(imageBean.getImagePath());
              if (rotate == 90) {
                bitmap = BitmapUtils.rotateBitmap(bitmap, 90);
                if (bitmap != null) {
                  imageBean.setWidth(bitmap.getWidth());
                  imageBean.setHeight(bitmap.getHeight());
                }
              }
              if (imageBean != null) {
                // Only images with no saved crop info, and whose ratio isRatioInRange rejects, are
                // cropped. A height/width above 4/3 uses cropToRatio(4, 3); one below 9/16 uses
                // cropToRatio(16, 9). Example: 1000 wide by 2000 high gives 2.0, so the 4,3 crop
                // runs, the result is saved under a generated name in PathConstants.basePath, and
                // the bean takes the new path and size. A ratio between the bounds leaves result
                // null and the bean unchanged.
                if (imageBean.getCropRestoreInfo() == null && !CropUtils.isRatioInRange(imageBean.getWidth(),
                                                                           imageBean.getHeight())) {
                  if (((imageBean.getHeight() * 1F) / (imageBean.getWidth() * 1F)) > 1.33333333F) {
                    result = BitmapUtils.cropToRatio(bitmap, 4, 3, false);
                  } else if (((imageBean.getHeight() * 1F) / (imageBean.getWidth() * 1F)) < 0.5625F) {
                    result = BitmapUtils.cropToRatio(bitmap, 16, 9, false);
                  }
                  if (result != null) {
                    imageBean.setImagePath(CropUtils.saveBitmap(result, filePath, fileName));
                    imageBean.setHeight(result.getHeight());
                    imageBean.setWidth(result.getWidth());
                  }
                  processed.add(imageBean);
                } else {
                  processed.add(imageBean);
                }
              }
            }
          }
          // Emits the collected list once and never calls onCompleted. The list belongs to this
          // publish tap only.
          subscriber.onNext(processed);
        })
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<List<ImageBean>>() {
                    @Override
                    public void call(List<ImageBean> imageBeans) {
                      // Builds "width_height," for each non-null bean and drops the final comma.
                      // Example: 1080×1440 and 720×1280 give "1080_1440,720_1280".
                      StringBuilder sizes = new StringBuilder();
                      for (ImageBean bean : imageBeans) {
                        if(bean != null){
                          sizes.append(bean.getWidth()).append("_").append(bean.getHeight()).append(",");
                        }
                      }
                      CLog.d(TAG, "sizeResult==" + sizes.toString());
                      mPresenter.publish(imageBeans, MentionUtils.getContent(mentionsEditText),
                                         cacheWorkInfo == null ? "" : cacheWorkInfo.getWorkid(),
                                         sizes.substring(0, sizes.length() - 1),
                                         isPrivate);
                    }
                  }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                      // A processing error is only logged; no publish request is made and the user
                      // sees nothing.
                      CLog.d(TAG, "异常!!");
                    }
                  });
      }
      // Both events are reported at tap time, before the background processing or the publish
      // request finishes.
      ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(PublishDynamicActivity.this), "发布");
      ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(PublishDynamicActivity.this),"发布完成");

    });

    // A tap anywhere on the root layout reopens the keyboard.
    findViewById(R.id.rootCl).setOnClickListener(view -> {
      showInputMethod();
    });


    mentionsEditText = (EmojiMentionsEditText) findViewById(R.id.mentionsEditText);
    // A routed topic is inserted as a mention, the text is limited to 500 and the editor is
    // focused, all before the length cap and tokenizer are set.
    if (!TextUtils.isEmpty(topic)) {
      mentionsEditText.insertMentionWithoutToken((new ClawTopicBean(topic)));
      MentionUtils.limitLength(mentionsEditText, 500);
      mentionsEditText.requestFocus();
    }
    mentionsEditText.setMaxLength(500);
    // The tokenizer spots @ and # tokens. onQueryReceived opens the matching search with insertat
    // true and returns null instead of a suggestion list.
    mentionsEditText.setTokenizer(new MentionTokenizer());
    mentionsEditText.setQueryTokenReceiver(new QueryTokenReceiver() {
      @Override
      @NonNull
      public List<String> onQueryReceived(@NonNull QueryToken queryToken) {
        if ("@".equals(queryToken.getTokenString())) {
          showSearchUserDialogFragment(true);
        } else if ("#".equals(queryToken.getTokenString())) {
          showSearchTopicDialogFragment(true);
        }
        return null;
      }
    });
    // onTextChanged records where the last edit inserted text and how much. afterTextChanged
    // deletes exactly that range when the result exceeds 500. Example: 498 characters plus a
    // 5-character paste at 498 gives 503, so 498..503 is deleted and 498 remain. The deletion
    // comes back through the watcher with count 0 and a length under the limit, which only
    // refreshes the button.
    mentionsEditText.addTextChangedListener(new TextWatcher() {
      int start;
      int count;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.start = start;
        this.count = count;
      }

      @Override
      public void afterTextChanged(Editable text) {
        if (text.length() > 500) {
          SnackbarUtils.showMessage(PublishDynamicActivity.this, "最多输入500个字");
          mentionsEditText.getEditableText().delete(start, start + count);
        }
        publishButtonUi();
      }
    });
    mentionsEditText.setOnClickListener(this);
    viewPager = (ViewPager) findViewById(R.id.viewPager);
    musicIv = (ImageView) findViewById(R.id.musicIv);
    musicFl = findViewById(R.id.musicFl);
    musicFl.setOnClickListener(this);
    musicLl = findViewById(R.id.musicLl);
    musicLl.setOnClickListener(this);
    imageIv = (ImageView) findViewById(R.id.imageIv);
    // The image button starts selected. Its selected state decides whether a tap just reopens the
    // keyboard or opens the album.
    imageIv.setSelected(true);
    imageFl = findViewById(R.id.imageFl);
    imageFl.setOnClickListener(this);

    topicIv = (ImageView) findViewById(R.id.topicIv);
    topicFl = findViewById(R.id.topicFl);
    topicFl.setOnClickListener(this);
    atIv = (ImageView) findViewById(R.id.atIv);
    atFl = findViewById(R.id.atFl);
    atFl.setOnClickListener(this);

    coverNameTv = (TextView) findViewById(R.id.coverNameTv);
    authorTv = (TextView) findViewById(R.id.authorTv);

    coverIv = (ImageView) findViewById(R.id.coverIv);
    playIv = (ImageView) findViewById(R.id.playIv);
    playIv.setOnClickListener(this);
    deleteMusicIv = findViewById(R.id.deleteMusicIv);
    deleteMusicIv.setOnClickListener(this);
    emotionFl = findViewById(R.id.emotionFl);
    emotionFl.setOnClickListener(this);
    emotionIv = findViewById(R.id.emotionIv);

    chooseImageRv = (RecyclerView) findViewById(R.id.chooseImageRv);
    // Three-column grid of previews.
    com.cjj.loadmore.RecyclerViewUtils.setGridLayout(chooseImageRv, 3);
    chooseImageRv.addItemDecoration(new PublishDecoration(3, UiUtils.dpToPx(0)));
    previewImageAdapter = new PreviewImageAdapter(null);
    // A position past the last image opens the album picker; any other position opens
    // PreviewImageActivity at that index with the current list. Both results come back through
    // onActivityResult.
    previewImageAdapter.setOnItemClickListener((adapter, view, position) -> {
      if (position >= previewImageAdapter.getList().size()) {
        ImagePickerBuilder builder = new ImagePickerBuilder();
        builder.setPickType(ImagePickType.MULTI);
        builder.setCameraEnabled(false);
        builder.setMaxNum(9);
        builder.setPreviewEnabled(true);
        builder.startPickerForType(this, 1, ImageDataCustomeActivity.class, 2);
      } else {
        ImagePickerBuilder builder = new ImagePickerBuilder();
        builder.setCameraEnabled(false);
        builder.setFilterEnabled(true);
        builder.startPreview(this, 2, position, true,
                             (ArrayList<ImageBean>) previewImageAdapter.getList(),
                             PreviewImageActivity.class);
      }
      publishButtonUi();
    });
    previewImageAdapter.setOnItemChildClickListener(
        new OnItemChildClickListener<BaseClickableRecyclerAdapter<ImageBean>>() {
          @Override
          public void onItemChildClick(BaseClickableRecyclerAdapter<ImageBean> adapter,
                                       View view, int position) {
            if (view.getId() == R.id.deleteIv) {
              // Removes from ImageDataModel first, while the bean at this position still exists.
              // It is then removed from the adapter list, and refreshImageUi may re-enable music.
              ImageDataModel.getInstance().removeImage(previewImageAdapter.getList().get(position));
              previewImageAdapter.getList().remove(position);
              refreshImageUi(previewImageAdapter.getList());
              publishButtonUi();
              // Keeps the selection on the pager's picker page in step with the grid after a
              // delete.
              getImageFragment().refreshAdapter();
            }
          }
        });
    chooseImageRv.setAdapter(previewImageAdapter);

    mPagerAdapter = createViewPagerAdapter();
    viewPager.setAdapter(mPagerAdapter);
    // The fragment lookups run after the pager has attached its pages; before that they can return
    // null, which the checks below allow for.
    viewPager.post(new Runnable() {
      @Override
      public void run() {
        ImageResultDataFragment fragment = getImageFragment();
        if (fragment != null) {
          // The picker page's selection is copied into a new list before refreshImageUi calls
          // ImageDataModel.reset(), so the adapter does not get the model's own collection.
          fragment.setNotifyAction(new Action() {
            @Override
            public void run() throws Exception {
              List<ImageBean> result = new ArrayList<>();
              if (ValidationUtils.isNotEmptyCollection(ImageDataModel.getInstance().getSelectedImages())) {
                for (ImageBean info : ImageDataModel.getInstance().getSelectedImages()) {
                  result.add(info);
                }
              }
              refreshImageUi(result);
              publishButtonUi();
            }
          });
          // When the picker page reports an empty state, the keyboard is brought back.
          fragment.setEmptyAction(new Action() {
            @Override
            public void run() throws Exception {
              showInputMethod();
            }
          });
        }
        EmotionFragment emotionFragment = getEmotionFragment();
        if (emotionFragment != null) {
          emotionFragment.setAction1(new Action1<EmotionItem>() {
            @Override
            public void call(EmotionItem info) {
              // A chosen emotion is passed to the editor's setText overload for EmotionItem and
              // reported.
              mentionsEditText.setText(info);
              ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(mActivity), "表情添加完成");
            }
          });
        }
      }
    });
    // Until the observer reports a real height, the pager and tool row use the stored or default
    // height.
    int keyboardToolsHeight = getKeyboardToolsHeight();
    bottomViewPagerHeight(keyboardToolsHeight, viewPager.getLayoutParams());
    keyBoardToolHeight(keyboardToolsHeight);

    keyboardHelper = new KeyboardHeightObserver(this);
    keyboardHelper.register();
    // When the keyboard opens, the image and emotion selections are cleared, the measured height
    // is saved for next time, the tool row is lifted to it, and the pager is made visible 150 ms
    // later.
    keyboardHelper.setListener(new KeyboardHeightObserver.KeyboardListener() {
      @Override
      public void onKeyboardShown(int height) {
        clearImageSelectState();
        isEmotionClicked = false;
        emotionIv.setSelected(false);
        //保存记录键盘高度
        AppPrefs.getPrefs().put("keyboard_height", height);
        keyBoardToolHeight(height);
        CommonUtils.postToMainThreadDelayed(new Runnable() {
          @Override
          public void run() {
            if (viewPager != null) {
              viewPager.setVisibility(View.VISIBLE);
            }
          }
        }, 150);
      }

      @Override
      public void onKeyboardHidden(int height) {
        // A closing keyboard collapses the panel, unless the emotion tap hid it on purpose.
        if (!isOnlyKeyBoard) {
          hideToolKeyBoard();
        }
        isOnlyKeyBoard = false;
      }
    });
    publishButtonUi();
    // The tips popup is inflated once here; refreshImageUi measures and shows it, and tapping its
    // background closes it.
    contentView = LayoutInflater.from(this).inflate(R.layout.dynamic_publish_tips_layout, null);
    contentView.findViewById(R.id.dynamic_tips_img_bg).setOnClickListener(v -> {
      dismissTipsPop();
    });
    tipsPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                                      ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public void killMyself() {
    ARouter.getInstance().build(Uri.parse("claw:///claw/main?key=follow&mainTab=homepage")).navigation(this);
  }

  @Override
  public void launchActivity(@NonNull Intent intent) {

  }


  /**
   * Resolved through ARouter when the activity object is constructed; showWorkDialog reads the
   * user id from it.
   */
  LoginService loginService=((LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation());

  private List<ImageBean> procressResult=new ArrayList<>();
  private AtomicBoolean processComplete=new AtomicBoolean(false);
  boolean  isLast =false;
  private final Object object = new Object();
  /**
   * Emptied on each publish tap along with procressResult and tempData.
   */
  final StringBuffer sizeResult = new StringBuffer();

  /**
   * Request 2 results go through processPreviewImage whatever the result code; a null intent is
   * ignored there. Request 1 results are applied only on RESULT_OK with data, reading ImageBeans.
   * In either case the button, the image selection and the keyboard are refreshed.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 2:
        processPreviewImage(data);
        break;
      case 1:
        if (resultCode == RESULT_OK && data != null) {
          refreshImageUi(data.getParcelableArrayListExtra("ImageBeans"));
        }
        publishButtonUi();
        clearImageSelectState();
        showInputMethod();
        break;
      default:
    }
  }

  @Override
  public void onClick(View v) {
    // Tapping the image button while it is selected only deselects it and opens the keyboard.
    // Tapping it while unselected opens the album for up to nine images.
    if (v.getId() == R.id.imageFl) {
      ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(this), "图片按钮");
      if (imageIv.isSelected()) {
        imageIv.setSelected(false);
        showInputMethod();
      } else {
        //调用相册
        ImagePickerBuilder builder = new ImagePickerBuilder();
        builder.setPickType(ImagePickType.MULTI);
        builder.setCameraEnabled(false);
        builder.setMaxNum(9);
        builder.setPreviewEnabled(true);
        builder.startPickerForType(this, 1, ImageDataCustomeActivity.class, 2);
      }
    } else if (v.getId() == R.id.topicFl) {
      ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(this), "话题");
      showSearchTopicDialogFragment(false);
    } else if (v.getId() == R.id.atFl) {
      ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(this), "at按钮");
      showSearchUserDialogFragment(false);
    } else if (v.getId() == R.id.musicFl) {
      ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(this), "音乐按钮");
      showWorkDialog(null);
    } else if (v.getId() == R.id.deleteMusicIv) {
      // Removing the work stops playback, hides the music row and re-enables both the image and
      // music buttons.
      cacheWorkInfo = null;
      AudioPlayerManager.getInstance().pause();
      musicLl.setVisibility(View.GONE);
      imageClickAble();
      musicClickAble();
      publishButtonUi();
    } else if (v.getId() == R.id.emotionFl) {
      // The first tap shows the emotion page (index 1), lifts the tool row and sets isOnlyKeyBoard
      // before hiding the keyboard, so the panel stays. isEmotionClicked is reset in
      // onKeyboardShown, so a second tap before the keyboard returns opens the keyboard instead.
      imageIv.setSelected(false);
      if (!isEmotionClicked) {
        ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(this), "表情按钮");
        emotionIv.setSelected(true);
        viewPager.setCurrentItem(1);
        viewPager.setVisibility(View.VISIBLE);
        keyBoardToolHeight(getKeyboardToolsHeight());
        isOnlyKeyBoard = true;
        hideInputMethod();
        isEmotionClicked = true;
      } else {
        showInputMethod();
      }
    } else if (v.getId() == R.id.playIv) {
      // Toggles playback of the attached work's media; the selected state of playIv follows the
      // playing state.
      if (AudioPlayerManager.getInstance().isPlaying()) {
        AudioPlayerManager.getInstance().pause();
        playIv.setSelected(false);
      } else {
        AudioPlayerManager.getInstance().playSong(cacheWorkInfo.getMedia());
        playIv.setSelected(true);
      }
    } else if (v.getId() == R.id.claw_dynamic_publish_public) {
      isPrivate = 0;
      mPublishPrivateTv.setTextColor(Color.parseColor("#FFAAAAAA"));
      mPublishPublicTv.setTextColor(Color.parseColor("#FF32E6E6"));
    } else if (v.getId() == R.id.claw_dynamic_publish_private) {
      // The notice dialog appears only while the preference is still 0, and the preference is set
      // to 1 afterwards either way, so it shows once.
      isPrivate = 1;
      int show = AppPrefs.getPrefs().getInt(PUBLISH_DYNAMIC_PRIVATE, 0);
      if (show == 0) {
        DialogHelper.showDialog(this, "私密内容发布也需要遵守国家互联网法律规范", "", "知道了", (dialog1, which) -> {
          dialog1.dismiss();
        });
      }
      mPublishPrivateTv.setTextColor(Color.parseColor("#FF32E6E6"));
      mPublishPublicTv.setTextColor(Color.parseColor("#FFAAAAAA"));
      AppPrefs.getPrefs().put(PUBLISH_DYNAMIC_PRIVATE, 1);
    }
  }

  /**
   * Unregisters the keyboard observer and releases the shared image model and audio player
   * singletons.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (keyboardHelper != null) {
      keyboardHelper.unregister();
    }
    ImageDataModel.getInstance().release();
    AudioPlayerManager.getInstance().release();
  }

  /**
   * The back key always opens the exit dialog, and returning true consumes it; other keys go to
   * the default handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        showExitDialog();
        return true;
      default:
        return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * Stores the new intent so getIntent returns it, then reruns initData to load its images; the
   * extras bundle only fills the savedInstanceState argument.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    Bundle bundle = intent.getExtras();
    initData(bundle);
  }

  /**
   * Closes the tips popup when the screen stops being visible.
   */
  @Override
  protected void onStop() {
    super.onStop();
    dismissTipsPop();
  }

  /**
   * Only toggles clickability; the background comes separately from publishButtonUi.
   */
  @Override
  public void publishBtnClickAble(boolean isclick) {
    myTitleBar.getRightView().setClickable(isclick);
  }

  /**
   * Picks the grey background when there is nothing to publish and the dark one otherwise, without
   * changing clickability.
   */
  public void publishButtonUi() {
    if (checkAccordCondition()) {
      myTitleBar.getRightView().setBackgroundResource(R.drawable.claw_bgcccccc_corner20);
    } else {
      myTitleBar.getRightView().setBackgroundResource(R.drawable.claw_bg121212_corner20);
    }
  }

  @Override
  public void setupActivityComponent(@NonNull AppComponent appComponent) {
    setPageNode(new com.jess.arms.base.page.PageNode("动态发布页"));
  }

  private LoadingDialog mLoadingDialog;

  /**
   * The dialog is created lazily on first use, cannot be cancelled by back or outside taps, and is
   * reused afterwards.
   */
  @Override
  public void showLoading() {
    if (mLoadingDialog == null) {
      mLoadingDialog = new LoadingDialog(mActivity);
      mLoadingDialog.initView();
      mLoadingDialog.setMessage("上传中");
      mLoadingDialog.setCancelable(false);
      mLoadingDialog.setCanceledOnTouchOutside(false);
    }
    mLoadingDialog.show();
  }

  @Override
  public void showMessage(@NonNull String message) {
    SnackbarUtils.showMessage(message);
  }


  /**
   * Opens the work picker with the current user id added to any given extras; closing it reopens
   * the keyboard. A non-null chosen work becomes cacheWorkInfo and shows the music row with cover,
   * song name and display name. It also resets the play icon and disables the image and music
   * buttons until deleteMusicIv is tapped.
   */
  public void showWorkDialog(Bundle extras) {
    final AddWorkDialogFragment dialog = new AddWorkDialogFragment();
    Bundle args = new Bundle();
    if (extras != null) {
      args.putAll(extras);
    }
    args.putSerializable("key_user_id",loginService.getUserId());
    dialog.setArguments(args);
    dialog.show(getSupportFragmentManager(), "AddWorkDialogFragment");
    dialog.setDissAction(new Action1() {
      @Override
      public void call(Object o) {
        dialog.dismiss();
        showInputMethod();
      }
    });
    dialog.setCallBackAction(new Action1<WorkInfo>() {
      @Override
      public void call(WorkInfo workInfo) {
        if (workInfo != null) {
          cacheWorkInfo = workInfo;
          musicLl.setVisibility(View.VISIBLE);
          playIv.setSelected(false);

          ImageManager.loadCroppedImage(mActivity, workInfo.getMiddleCover(), coverIv, UiUtils.dpToPx(4));
          coverNameTv.setText(workInfo.getSong().getName());
          authorTv.setText(WorkPartnerUtils.getDisplayName(workInfo));
          imageUnClickAble();
          publishButtonUi();
          clearImageSelectState();
          showInputMethod();
          musicClickAbleFalse();
        }
      }
    });
  }
}
