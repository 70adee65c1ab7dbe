/*
 * Sends automatically merged audio cards into a chat in three stages. First it saves a local
 * message in the ready-to-send state; then it uploads the audio file to Qiniu with a token fetched
 * from ImApi; finally it writes the song URL into the message content and hands the message to
 * ChatManager to send. The two public send methods differ in the saved msgType and the analytics
 * tag, and resumeUpload reruns the upload and send stages for a message that is already saved. The
 * single instance tracks the ids of messages still uploading, so isUploading can tell a live
 * upload from one that has ended. Each pipeline is subscribed on the io scheduler, and each
 * successful upload is also announced on RxBus.
 */
package com.obtara.module.im.message.controller;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.im.bean.AutoMergeMessage;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.connection.ChatManager;
import com.obtara.module.im.message.db.TopicMessageDao;
import com.obtara.module.im.message.models.UploadInfoModel;
import com.obtara.module.im.message.models.UserMessage;
import com.obtara.module.upload.task.Cancelable;
import app.upload.qiniu.QiniuUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AutoMergeCardMessageManager {

    /**
     * Built eagerly when the class loads; every caller shares the same subscription set and id
     * list.
     */
    private static final AutoMergeCardMessageManager INSTANCE = new AutoMergeCardMessageManager();
    /**
     * Collects every Qiniu upload subscription that uploadAudio starts.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Each uploadAndUpdate call adds one entry, and the map step or an error removes one occurrence.
     */
    private List<Long> uploadingMessageIds = new ArrayList<>();

    private AutoMergeCardMessageManager() {
    }

    public static AutoMergeCardMessageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reports the click and caches the sender and target user info. Then, on an io thread, it
     * saves a syntheticPlay message, uploads its audio and, once the upload emits, sends the
     * updated entry with singleType "1". If any step fails nothing is sent, and the error goes to
     * ErrorToastSubscriber.
     */
    public void sendAutoMergePlayCard(final AutoMergeMessage message, final String targetId) {
        // The analytics map tags this path with soctask auto_qin and the target id; the anonymous
        // HashMap subclass is sized for these two entries.
        ActionNodeReport.reportClick("弹唱交友tab", "生成聊天", new HashMap<String, Object>(2) {
            {
                put("soctask", "auto_qin");
                put("targetid", targetId);
            }
        });
        // Runs synchronously on the caller's thread, before the pipeline is subscribed.
        prepareChat(targetId);
        createSyntheticPlayMessage(message, targetId)
                .flatMap(new Func1<UserMessage, Observable<UserMessage>>() {
                    @Override
                    public Observable<UserMessage> call(final UserMessage userMessage) {
                        CLog.d("AutoMergePlayCard", "开始上传弹唱自动合成的音频文件");
                        // The audio path is read from the incoming merge message, which is the
                        // same object uploadAndUpdate then fills in.
                        return uploadAndUpdate(new File(message.getAudioFilePath()), userMessage,
                                message);
                    }
                }).subscribeOn(Schedulers.io())
                .subscribe(new ErrorToastSubscriber<UserMessage>() {
                    @Override
                    public void onNext(final UserMessage userMessage) {
                        super.onNext(userMessage);
                        CLog.d("AutoMergePlayCard", "开始发送弹唱自动合成作品消息");
                        sendMessage(userMessage.getEntry(), userMessage.getId(), "1");
                    }
                });
    }

    /**
     * Same pipeline as sendAutoMergePlayCard, except that the saved message has msgType synthetic,
     * the report is tagged auto_chorus and there is no debug logging.
     */
    public void sendAutoChorusCard(final AutoMergeMessage message, final String targetId) {
        ActionNodeReport.reportClick("弹唱交友tab", "生成聊天", new HashMap<String, Object>(2) {
            {
                put("soctask", "auto_chorus");
                put("targetid", targetId);
            }
        });
        prepareChat(targetId);
        createSyntheticMessage(message, targetId)
                .flatMap(new Func1<UserMessage, Observable<UserMessage>>() {
                    @Override
                    public Observable<UserMessage> call(final UserMessage userMessage) {
                        return uploadAndUpdate(new File(message.getAudioFilePath()), userMessage,
                                message);
                    }
                }).subscribeOn(Schedulers.io())
                .subscribe(new ErrorToastSubscriber<UserMessage>() {
                    @Override
                    public void onNext(final UserMessage userMessage) {
                        super.onNext(userMessage);
                        sendMessage(userMessage.getEntry(), userMessage.getId(), "1");
                    }
                });
    }

    /**
     * Stores the logged-in user in UserInfoCache and asks the cache to load the target's info. The
     * empty callback discards the result, so the call is made only for its effect on the cache.
     */
    public void prepareChat(final String targetId) {
        // Requires a logged-in user: the login service, its result and its user are all
        // dereferenced without null checks.
        final UserBase senderUser = ((LoginService) ARouter.getInstance().build
                ("/login/service/LoginService")
                .navigation()).getLoginResult().getUser();
        UserInfoCache.getInstance().saveUserBase(senderUser);
        UserInfoCache.getInstance().loadUserInfo(targetId, new UserInfoCache.UserInfoCallback() {
            @Override
            public void onUserBaseLoaded(UserBase userBase) {
            }
        });
    }

    /**
     * Rebuilds the merge data from the stored JSON content and restarts the upload for a message
     * that is already saved. The entry that gets sent is built with toEntry from the message
     * rather than taken from getEntry.
     */
    public void resumeUpload(UserMessage message) {
        AutoMergeMessage autoMergeMessage = AutoMergeMessage.fromJson(message.getContent());
        uploadAndUpdate(new File(autoMergeMessage.getAudioFilePath()), message,
                autoMergeMessage)
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorToastSubscriber<UserMessage>() {
                    @Override
                    public void onNext(final UserMessage userMessage) {
                        super.onNext(userMessage);
                        sendMessage(userMessage.toEntry(), userMessage.getId(), "1");
                    }
                });
    }

    /**
     * Reads only the in-memory list, so after the process restarts every id reads as not
     * uploading.
     */
    public boolean isUploading(long userMessageId) {
        return uploadingMessageIds.contains(userMessageId);
    }

    /**
     * 提前生成一条音频文件上传消息, 这个消息在上传完成后再发送
     */
    private Observable<UserMessage> createSyntheticPlayMessage
    (final AutoMergeMessage mergeMessage,
     final String targetId) {
        // The message is built and saved only when the Observable is subscribed, on the scheduler
        // the caller chose. It emits the saved row once and then completes.
        return Observable.create(new Observable.OnSubscribe<UserMessage>() {
            @Override
            public void call(Subscriber<? super UserMessage> subscriber) {
                final UserBase senderUser = ((LoginService) ARouter.getInstance().build
                        ("/login/service/LoginService")
                        .navigation()).getLoginResult().getUser();
                String content = mergeMessage.transToJson();
                MessageEntry messageEntry = new MessageEntry.Builder()
                        .type("1")
                        .msgType("syntheticPlay")
                        .textContent(content)
                        .sourceId(String.valueOf(senderUser.getUserid()))
                        .targetId(targetId)
                        .build();
                TopicMessage chatMessage = new TopicMessage(messageEntry);
                chatMessage.setTargetHeadPhoto(senderUser.getHeadphoto());
                chatMessage.setTargetUserName(senderUser.getNickname());
                // Saved as ready-to-send rather than sending, so the card exists before any upload
                // starts; uploadAndUpdate moves it to the sending state after the upload.
                chatMessage.setSendStatus(TopicMessage.STATE_READY_SEND);
                //设置已读状态
                chatMessage.setReadStatus(TopicMessage.READ_ISREAD);
                chatMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
                TopicMessageDao<UserMessage> chatMessageMessageDao = new TopicMessageDao<>(UserMessage
                        .class);
                UserMessage userChatMessage = new UserMessage(chatMessage);
                // The row returned by the DAO is emitted, so later steps use the id it was stored
                // with; that id keys both the upload tracking and the send.
                UserMessage ret = chatMessageMessageDao.save(userChatMessage);
                subscriber.onNext(ret);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Identical to createSyntheticPlayMessage except that msgType is synthetic.
     */
    private Observable<UserMessage> createSyntheticMessage(final AutoMergeMessage mergeMessage,
                                                           final String targetId) {
        return Observable.create(new Observable.OnSubscribe<UserMessage>() {
            @Override
            public void call(Subscriber<? super UserMessage> subscriber) {
                final UserBase senderUser = ((LoginService) ARouter.getInstance().build
                        ("/login/service/LoginService")
                        .navigation()).getLoginResult().getUser();
                String content = mergeMessage.transToJson();
                MessageEntry messageEntry = new MessageEntry.Builder()
                        .type("1")
                        .msgType("synthetic")
                        .textContent(content)
                        .sourceId(String.valueOf(senderUser.getUserid()))
                        .targetId(targetId)
                        .build();
                TopicMessage chatMessage = new TopicMessage(messageEntry);
                chatMessage.setTargetHeadPhoto(senderUser.getHeadphoto());
                chatMessage.setTargetUserName(senderUser.getNickname());
                chatMessage.setSendStatus(TopicMessage.STATE_READY_SEND);
                //设置已读状态
                chatMessage.setReadStatus(TopicMessage.READ_ISREAD);
                chatMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
                TopicMessageDao<UserMessage> chatMessageMessageDao = new TopicMessageDao<>(UserMessage
                        .class);
                UserMessage userChatMessage = new UserMessage(chatMessage);
                UserMessage ret = chatMessageMessageDao.save(userChatMessage);
                subscriber.onNext(ret);
                subscriber.onCompleted();
            }
        });
    }


    /**
     * 上传音频并更新消息内容
     *
     * @param audioFile
     * @param userMessage
     */
    private Observable<UserMessage> uploadAndUpdate(final File audioFile,
                                                    final UserMessage userMessage,
                                                    final AutoMergeMessage mergeMessage) {
        // Before the upload, the content is rewritten with uploadedInMessage set to false and with
        // the message id, and the row is updated, so the stored content records that this
        // message's audio is not yet uploaded.
        mergeMessage.setUploadedInMessage(false);//作品还未上传
        mergeMessage.setMessageId(String.valueOf(userMessage.getId()));
        userMessage.setContent(mergeMessage.transToJson());
        TopicMessageDao<UserMessage> userMessageMessageDao = new TopicMessageDao<>(UserMessage.class);
        userMessageMessageDao.getDao().update(userMessage);
        // This runs on the calling thread when the Observable is built, before anything
        // subscribes, so isUploading turns true immediately.
        uploadingMessageIds.add(userMessage.getId());

        // The chain fetches an upload token, uploads the file with it, then maps the returned URL
        // into the message. Because doOnError sits between the upload and map, it sees failures
        // from both the token request and the upload.
        return ServiceLocator.getInstance().getService(ImApi.class)
                .getCompoundAudioToken()
                .flatMap(new Func1<UploadInfoModel, Observable<String>>() {
                    @Override
                    public Observable<String> call(UploadInfoModel uploadInfoModel) {
                        return uploadAudio(audioFile, uploadInfoModel);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // no longer uploading, so the card is read as failed (201) and can be retried
                        uploadingMessageIds.remove(userMessage.getId());
                    }
                })
                .map(new Func1<String, UserMessage>() {
                    @Override
                    public UserMessage call(String s) {

                        // On success the URL and uploadedInMessage true go into the content, the
                        // status moves to sending, and the row is saved before the event posts.
                        mergeMessage.setSongUrl(s);
                        mergeMessage.setUploadedInMessage(true);
                        uploadingMessageIds.remove(userMessage.getId());
                        String content = mergeMessage.transToJson();

                        userMessage.setContent(content);
                        // The entry's content is updated as well because the send paths in
                        // sendAutoMergePlayCard and sendAutoChorusCard pass getEntry straight to
                        // ChatManager.
                        userMessage.getEntry().content = content;
                        userMessage.setSendStatus(TopicMessage.STATE_SENDING);
                        TopicMessageDao<UserMessage> userMessageMessageDao = new TopicMessageDao<>
                                (UserMessage.class);
                        userMessageMessageDao.getDao().update(userMessage);
                        // Announces on RxBus that the upload finished, carrying the song URL.
                        RxBus.getInstance().post(new UploadedSongEvent(userMessage.getId(), s));
                        return userMessage;
                    }
                });
    }

    private Observable<String> uploadAudio(final File audioFile, UploadInfoModel
            uploadInfoModel) {
        // Only the first upload slot in the token response is used, and an empty list throws here.
        final UploadInfoModel.Item item = uploadInfoModel.getUploadInfoList().get(0);
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // The upload starts when this Observable is subscribed. Progress values are
                // ignored; completion emits the item's key URL as the single result, and an error
                // is forwarded as is.
                Subscription s = QiniuUploader.getInstance()
                        .uploadWithProgress(new Cancelable() {
                            @Override
                            public void setCancelled(boolean b) {
                                //自动合成不进行取消上传
                            }

                            @Override
                            public boolean isCancelled() {
                                return false;
                            }
                        }, audioFile, item.getKey(), item.getToken())
                        .subscribe(new ErrorToastSubscriber<Double>() {
                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                subscriber.onNext(item.getKeyUrl());
                                subscriber.onCompleted();
                            }

                            // The error goes straight downstream without calling super, so
                            // ErrorToastSubscriber's own onError does not run for this inner
                            // subscription.
                            @Override
                            public void onError(Throwable e) {
                                subscriber.onError(e);
                            }
                        });
                // The inner subscription is kept in the composite. The downstream subscriber is
                // not linked to it, so unsubscribing downstream does not stop the upload.
                subscriptions.add(s);
            }
        });
    }


    /**
     * Hands the entry to ChatManager together with the local message id; every call site in this
     * class passes singleType "1".
     */
    private void sendMessage(MessageEntry messageEntry, long messageId, String singleType) {
        ChatManager.getInstance().sendMessage(messageEntry, messageId, singleType);
    }


    /**
     * Posted on RxBus after each successful upload, carrying the uploaded song URL.
     */
    public static class UploadedSongEvent {
        private String songUrl;

        public UploadedSongEvent(long userMessageId, String songUrl) {
            this.songUrl = songUrl;
        }
    }
}
