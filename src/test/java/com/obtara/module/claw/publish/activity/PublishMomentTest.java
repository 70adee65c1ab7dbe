package com.obtara.module.claw.publish.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.service.weex.WXInstanceProvider;
import com.obtara.module.album.mvp.ui.activity.ImageDataCustomeActivity;
import com.obtara.module.claw.ClawScreens;
import com.obtara.module.claw.R;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;
import com.obtara.module.core.component.architecture.pager.adapter.CommonPagerAdapter;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Store;
import backend.calls.PlayCalls;
import backend.calls.UploadCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A moment written in the editor (/claw/postmoment) with a photo is published as the user's moment, the profile's 动态 is told to reload, and the app returns to the feed, which shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi") // a phone's screen, as the start shows: the editor keeps the photo panel's height below the text
public class PublishMomentTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        Screens.freshProcess();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aMomentWithAPhotoIsPublishedAndShowsInTheFeed() throws Exception {
        Store.User me = Screens.signIn(backend, "13800000161", "发动态的人");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a photo chosen in the album, handed to the editor as the album hands it
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<ImageBean> photos = new ArrayList<>(List.of(new ImageBean().setImagePath(photo.getPath())));
        Bundle chosen = new Bundle();
        chosen.putParcelableArrayList("list_data", photos);
        // the profile tab (我的) open behind the editor
        MainActivity home = ClawScreens.openMain();
        home.findViewById(R.id.imageViewMe).performClick();
        ViewPager profilePages = home.findViewById(R.id.view_pager);
        assertTrue(Screens.waitFor(() -> profilePages.getAdapter() != null && profilePages.getChildCount() == 3));
        ARouter.getInstance().build("/claw/postmoment").with(chosen).navigation(RuntimeEnvironment.getApplication());
        Intent next = Screens.nextStarted();
        PublishDynamicActivity editor = Robolectric.buildActivity(PublishDynamicActivity.class, next).setup().get();
        EditText field = editor.findViewById(R.id.mentionsEditText);
        assertTrue("the text field shows", field.isShown() && field.getWidth() > 0 && field.getHeight() > 0);
        field.setText("今天练了一首新歌");
        // the photo's tile shows under the text (the editor publishes the photos its list lays out)
        androidx.recyclerview.widget.RecyclerView photoList = editor.findViewById(R.id.chooseImageRv);
        assertTrue(Screens.waitFor(() -> photoList.getChildCount() > 0));
        ((MyTitleBar) editor.findViewById(R.id.myTitleBar)).getRightView().performClick();
        // back to the main screen's follow feed
        Intent main = Screens.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("上传成功", Screens.lastToast());
        Map<String, Object> moment = PlayCalls.state(backend).works.values().iterator().next();
        assertEquals("今天练了一首新歌", ((Map<?, ?>) moment.get("userMoment")).get("text"));
        assertEquals(me.id, ((Map<?, ?>) moment.get("user")).get("userid"));
        List<?> uploaded = (List<?>) ((Map<?, ?>) moment.get("userMoment")).get("photos");
        assertEquals(1, uploaded.size());
        assertTrue(UploadCalls.state(backend).files.keySet().stream().anyMatch(key -> key.startsWith("moments/")));

        // the profile's 动态 (a Weex page: no JS engine here, see README) is told to reload with the new moment
        WXSDKInstance news = ((WXInstanceProvider) ((CommonPagerAdapter) profilePages.getAdapter()).findFragment(profilePages.getId(), 2)).getWXSDKInstance();
        assertTrue(Screens.waitFor(() -> news.getFiredEvents().stream().anyMatch(event -> "CPS_WEEX_PAGE_REFRESH".equals(event[0])
                && "1".equals(((Map<?, ?>) event[1]).get("isPublishMoment")))));

        // the follow feed shows it, with its author
        MainActivity feed = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(Screens.waitFor(() -> Screens.findText(feed.getWindow().getDecorView(), "今天练了一首新歌") != null
                && Screens.findText(feed.getWindow().getDecorView(), "发动态的人") != null));
    }

    @Test
    public void theRowsAddTileOpensTheAlbumAndAPictureItsPreview() throws Exception {
        Screens.signIn(backend, "13800000162", "加图片的人");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArrayList<ImageBean> photos = new ArrayList<>();
        for (String name : new String[]{"one.jpg", "two.jpg"}) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(new ImageBean().setImagePath(photo.getPath()));
        }
        Bundle chosen = new Bundle();
        chosen.putParcelableArrayList("list_data", new ArrayList<>(photos.subList(0, 1)));
        ARouter.getInstance().build("/claw/postmoment").with(chosen).navigation(RuntimeEnvironment.getApplication());
        PublishDynamicActivity editor = Robolectric.buildActivity(PublishDynamicActivity.class, Screens.nextStarted()).setup().get();
        androidx.recyclerview.widget.RecyclerView row = editor.findViewById(R.id.chooseImageRv);
        assertTrue(Screens.waitFor(() -> row.getChildCount() == 2));

        // a finger on the 添加图片 tile opens the album; what it hands back joins the row
        touch(row.getChildAt(1));
        Intent album = Screens.nextStarted();
        assertEquals(ImageDataCustomeActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(editor).receiveResult(album, android.app.Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImageBeans", photos));
        assertTrue(Screens.waitFor(() -> row.getChildCount() == 3 && row.getChildAt(2).findViewById(R.id.deleteIv).getVisibility() == View.GONE));

        // a finger on a picture opens its preview
        touch(row.getChildAt(1));
        assertEquals(PreviewImageActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    /** A finger's tap (down, then up) on the middle of the view, handed to its window. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
