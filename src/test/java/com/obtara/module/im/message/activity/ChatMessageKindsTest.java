package com.obtara.module.im.message.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImagePreviewActivity;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.im.bean.AutoMergeMessage;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.module.album.mvp.ui.activity.ImageDataCustomeActivity;
import com.obtara.module.im.ImTestSupport;
import com.obtara.module.im.R;
import com.obtara.module.im.message.adapter.ChatAdapter;
import com.obtara.module.im.message.models.MessageVoiceModel;
import com.tortavio.record.impublish.publish.ImPublishWorkActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import app.upload.task.UploadManager;

import backend.Backend;
import backend.Store;
import backend.calls.ImCalls;
import backend.calls.PlayCalls;
import backend.calls.UploadCalls;

import static com.obtara.module.im.ImTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kinds of private messages beside text (PrivateChatTest): photo, voice, share, a merged chorus card. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageKindsTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.keepJvmOnCrash();
        backend = Backend.startForApp();
    }

    /** Each test's user leaves before the next test's fresh application. */
    @After
    public void signOut() {
        ImTestSupport.signOut();
    }

    @AfterClass
    public static void stopBackend() {
        ImTestSupport.signOut();
        backend.stop();
    }

    private static Store.User other(String phone, String nickname) {
        Store.User user = backend.store.userByPhone(phone);
        user.nickname = nickname;
        return user;
    }

    private static ChatActivity openChat(String userId) {
        ARouter.getInstance().build("/chat/chatActivity").withString("userid", userId).withString("pageType", "1").navigation();
        return Robolectric.buildActivity(ChatActivity.class, Screens.nextStarted()).setup().get();
    }

    private static List<ImCalls.Entry> sentTo(Store.User user) {
        return ImCalls.state(backend).topic("/uid/" + user.id);
    }

    /**
     * One conversation gets each kind in turn (the test host keeps one signed-in session per
     * test): a picked photo, which then opens in the photo browser; a held recording; a user card
     * shared from another screen through the share list and its confirm dialog; a merged chorus
     * card that arrives and is published.
     */
    @Test
    public void aPhotoAVoiceClipAndAShareAreSentAndAChorusCardPublished() throws Exception {
        Store.User ann = other("13800000401", "安安");
        Store.User bob = ImTestSupport.signIn(backend, "13800000402", "波波");
        Application app = RuntimeEnvironment.getApplication();
        ChatActivity chat = openChat(ann.id);
        File png = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the keyboard's picture button opens the album's picker (AlbumPickerTest); a photo tapped there
        // opens its preview, whose 下一步 hands it through the picker back to the chat
        chat.findViewById(R.id.left_select_picture_btn).performClick();
        Intent pick = Screens.nextStarted();
        assertEquals(ImageDataCustomeActivity.class.getName(), pick.getComponent().getClassName());
        ImageDataCustomeActivity picker = Robolectric.buildActivity(ImageDataCustomeActivity.class, pick).setup().get();
        picker.onImageClicked(new ImageBean().setImagePath(png.getPath()), 0);
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, Screens.nextStarted()).setup().get();
        preview.findViewById(com.obtara.common.sdk.R.id.preview_btn_complete).performClick();
        picker.onActivityResult(114, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        chat.onActivityResult(1001, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(Screens.waitFor(() -> sentTo(ann).size() == 1));
        assertEquals("chatImage", sentTo(ann).get(0).json.get("msgtype").getAsString());
        // the 聊天 list's row shows the kind's line
        Fragment tab = ImTestSupport.showMessagesTab();
        View[] line = new View[1];
        assertTrue(Screens.waitFor(() -> (line[0] = find(tab.getView(), "安安")) != null));
        assertEquals("[图片]", ((TextView) line[0].findViewById(R.id.im_topic_content)).getText().toString());
        View[] photo = new View[1];
        assertTrue(Screens.waitFor(() -> (photo[0] = chat.findViewById(R.id.group_chat_photo_img)) != null));
        photo[0].performClick();
        Intent browse = Screens.nextStarted();
        assertEquals(ChatPhotoBrowerActivity.class.getName(), browse.getComponent().getClassName());
        ChatPhotoBrowerActivity browser = Robolectric.buildActivity(ChatPhotoBrowerActivity.class, browse).setup().get();
        assertNotNull(find(browser.getWindow().getDecorView(), "1/1"));

        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.left_voice_btn).performClick();
        View hold = chat.findViewById(R.id.chat_audio_btn);
        assertTrue(Screens.waitFor(hold::isShown));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        long pressed = System.currentTimeMillis();
        // the shortest clip that is sent lasts two seconds
        Screens.waitFor(() -> System.currentTimeMillis() - pressed > 2300);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(Screens.waitFor(() -> sentTo(ann).size() == 2));
        assertEquals("voice", sentTo(ann).get(1).json.get("msgtype").getAsString());
        // with the address the clip was uploaded to, so the other side can fetch it
        String url = MessageVoiceModel.parseContentJson(sentTo(ann).get(1).json.get("content").getAsString()).getVoiceUrl();
        assertTrue(String.valueOf(url), url != null && url.matches("https://media\\.example/voice/\\d+\\.spx"));

        UserInfo shared = new UserInfo();
        shared.setUserid("777");
        shared.setNickname("歌手小七");
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_share_data", new ShareModel(chat, 102).setUserInfo(shared));
        ImTestSupport.messages().launchMessage(chat, bundle);
        Fragment share = ImTestSupport.hosted(Screens.nextStarted());
        View[] row = new View[1];
        assertTrue(Screens.waitFor(() -> (row[0] = find(share.getView(), "安安")) != null));
        row[0].performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertTrue(Screens.waitFor(() -> sentTo(ann).size() == 3));
        assertEquals("usercard", sentTo(ann).get(2).json.get("msgtype").getAsString());
        assertTrue(sentTo(ann).get(2).json.get("content").getAsString().contains("歌手小七"));

        // a chorus merged for the two of them arrives as a card; 发布 on it opens the publish page,
        // which merges and uploads the card's audio (fetched from its address) and publishes it as
        // a work of his; the card then shows it published
        PlayCalls.Song song = PlayCalls.state(backend).songs.values().iterator().next();
        java.io.ByteArrayOutputStream wav = new java.io.ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new java.io.ByteArrayInputStream(new byte[88200]), new AudioFormat(44100, 16, 1, true, false), 44100),
                AudioFileFormat.Type.WAVE, wav);
        UploadCalls.state(backend).files.put("chat/chorus.wav", wav.toByteArray());
        AutoMergeMessage merged = new AutoMergeMessage();
        merged.setOwnName("安安");
        merged.setPartnerName("波波");
        merged.setWorkName(song.name);
        merged.setWorkTitle("我们的合唱");
        merged.setSongID(song.id);
        merged.setSongUrl(backend.url() + "/chat/chorus.wav");
        merged.setAudioFilePath("/sdcard/ann/chorus.wav");
        merged.setUploadedInMessage(true);
        ImCalls.post(ImCalls.state(backend), "/uid/" + bob.id, "1", "synthetic", ann.id, bob.id, merged.transToJson());
        ChatAdapter adapter = chat.getChatListView().getAdapter();
        assertTrue(Screens.waitFor(() -> "synthetic".equals(((TopicMessage) adapter.getItem(adapter.getCount() - 1)).getMsgtype())));
        TextView publish = cardButton(chat);
        assertEquals("发布", publish.getText().toString());
        publish.performClick();
        Intent opened = Screens.nextStarted();
        assertEquals(ImPublishWorkActivity.class.getName(), opened.getComponent().getClassName());
        ImPublishWorkActivity page = Robolectric.buildActivity(ImPublishWorkActivity.class, opened).setup().get();
        // the page asks for a pre-work, then merges and uploads into it while the title is edited
        assertTrue(Screens.waitFor(() -> !UploadManager.getInstance().getTasks().isEmpty()));
        page.findViewById(com.obtara.module.core.R.id.publish).performClick();
        assertTrue(Screens.waitFor(() -> PlayCalls.state(backend).works.values().stream()
                .anyMatch(work -> "我们的合唱".equals(work.get("title")) && bob.id.equals(((java.util.Map<?, ?>) work.get("user")).get("userid"))
                        && !"".equals(work.get("media")))));
        assertTrue(Screens.waitFor(() -> "已发布".equals(cardButton(chat).getText().toString())));
    }

    /** A blacklist notice that arrives in the conversation shows as a system line. */
    @Test
    public void aBlacklistNoticeShowsAsASystemLine() {
        Store.User ann = other("13800000411", "安安");
        Store.User bob = ImTestSupport.signIn(backend, "13800000412", "波波");
        ChatActivity chat = openChat(ann.id);
        ImCalls.post(ImCalls.state(backend), "/uid/" + bob.id, "1", "black", ann.id, bob.id, "消息已发出，但被对方拒收了");
        assertTrue(Screens.waitFor(() -> Screens.findShown(chat.getWindow().getDecorView(), "消息已发出，但被对方拒收了") != null));
    }

    /** The publish button of the chat's last row, the card, as the list's adapter makes the row. */
    private static TextView cardButton(ChatActivity chat) {
        ChatAdapter adapter = chat.getChatListView().getAdapter();
        return adapter.getView(adapter.getCount() - 1, null, chat.getChatListView().getListView()).findViewById(R.id.chat_item_publish_button);
    }

    /** A reused row shows only its own card, and a hold the system cancels leaves the button for the next clip. */
    @Test
    public void aCardWithoutSignatureShowsNoneAndACancelledHoldGivesTheButtonBack() {
        Store.User ann = backend.store.userByPhone("13800000421");
        ann.nickname = "安安";
        Store.User bob = ImTestSupport.signIn(backend, "13800000422", "波波");
        ARouter.getInstance().build("/chat/chatActivity").withString("userid", ann.id).withString("pageType", "1").navigation();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, Screens.nextStarted()).setup().get();

        // two user cards arrive, the second without a signature; its row is the first one's, reused
        ImCalls.post(ImCalls.state(backend), "/uid/" + bob.id, "1", "usercard", ann.id, bob.id,
                "{\"userid\":\"801\",\"nickname\":\"小八\",\"uniqid\":\"801\",\"signature\":\"爱唱歌\"}");
        ImCalls.post(ImCalls.state(backend), "/uid/" + bob.id, "1", "usercard", ann.id, bob.id,
                "{\"userid\":\"802\",\"nickname\":\"小二\",\"uniqid\":\"802\"}");
        ChatAdapter adapter = chat.getChatListView().getAdapter();
        assertTrue(Screens.waitFor(() -> adapter.getCount() >= 2
                && String.valueOf(((TopicMessage) adapter.getItem(adapter.getCount() - 2)).getContent()).contains("小八")
                && String.valueOf(((TopicMessage) adapter.getItem(adapter.getCount() - 1)).getContent()).contains("小二")));
        View row = adapter.getView(adapter.getCount() - 2, null, chat.getChatListView().getListView());
        assertEquals("简介:爱唱歌", ((TextView) row.findViewById(R.id.titleTv3)).getText().toString());
        row = adapter.getView(adapter.getCount() - 1, row, chat.getChatListView().getListView());
        assertEquals("", ((TextView) row.findViewById(R.id.titleTv3)).getText().toString());

        // a hold cancelled by the system sends nothing and shows the hold button again
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.left_voice_btn).performClick();
        View hold = chat.findViewById(R.id.chat_audio_btn);
        assertTrue(Screens.waitFor(hold::isShown));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertTrue(hold.isShown());
        assertTrue(ImCalls.state(backend).topic("/uid/" + ann.id).isEmpty());
    }
}
