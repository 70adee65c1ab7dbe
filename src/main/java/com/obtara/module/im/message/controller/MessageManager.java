/*
 * Sends and receives chat voice clips and photos for topics, and reports every outcome to
 * registered TopicMessageListener objects. One eagerly created shared instance holds the listener
 * list and a CompositeSubscription for voice-file uploads. Voice upload is an RxJava chain: fetch
 * an upload token from ImApi, push the local file to Qiniu with the first token item, then write
 * the returned URL into the voice database and the message table before notifying. Voice download
 * and photo upload are handed to VoiceMessageDownloader and to a PlayService found through
 * ARouter, and their callbacks become listener events.
 */
package com.obtara.module.im.message.controller;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.NumberParser;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.message.db.MessageDaoFactory;
import com.obtara.module.im.message.db.VoiceMessageOpenHelper;
import com.obtara.module.im.message.models.MessagePhotoModel;
import com.obtara.module.im.message.models.MessageVoiceModel;
import com.obtara.module.im.message.models.Photo;
import com.obtara.module.im.message.models.UploadInfoModel;
import com.obtara.module.im.message.models.VoiceMessage;
import com.obtara.module.upload.task.Cancelable;
import upload.qiniu.QiniuUploader;

import io.reactivex.annotations.NonNull;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageManager {
	/**
	 * When Robust has installed a patch, PatchProxy.proxy sends each guarded method to it, and
	 * isSupported makes the method return without running its own body. The field stays null
	 * unless a patch assigns it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private final String TAG = MessageManager.class.getSimpleName();
	/**
	 * Created when the class loads. The private constructor makes this the only instance, so
	 * listeners and subscriptions are shared by all callers.
	 */
	private static MessageManager sInstance = new MessageManager();

	/**
	 * Collects the subscription of each Qiniu upload started inside uploadVoiceFile.
	 */
	private CompositeSubscription subscriptions = new CompositeSubscription();
	/**
	 * Guarded by synchronizing on the list itself. Listener callbacks run while that lock is held.
	 */
	private List<TopicMessageListener> listeners = new ArrayList<>();

	private MessageManager() {
	}

	public static MessageManager getInstance() {
		return sInstance;
	}

	/**
	 * The contains check makes removing an unregistered listener a no-op. Matching uses equals.
	 */
	public void removeListener(TopicMessageListener listener) {
		if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 17481, new Class[]{TopicMessageListener.class}, Void.TYPE).isSupported) {
			return;
		}
		synchronized (listeners) {
			if (listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}

	/**
	 * A listener already present is not added again, so it receives each event only once.
	 */
	public void addListener(TopicMessageListener listener) {
		if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 17480, new Class[]{TopicMessageListener.class}, Void.TYPE).isSupported) {
			return;
		}
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	/**
	 * Calls the listeners in registration order while holding the lock. A listener that adds or
	 * removes a listener from inside its callback changes the ArrayList during the for-each, which
	 * can throw ConcurrentModificationException.
	 */
	private void notifyVoiceResult(TopicMessage voiceMsg, String localPath, int status) {
		if (PatchProxy.proxy(new Object[]{voiceMsg, localPath, new Integer(status)}, this, changeQuickRedirect, false, 17482, new Class[]{TopicMessage.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		synchronized (listeners) {
			for (TopicMessageListener listener : listeners) {
				listener.onVoiceResult(voiceMsg, localPath, status);
			}
		}
	}

	/**
	 * Passes the upload outcome to the listeners, together with the context they need to update
	 * their own state.
	 */
	private void notifyVoiceSent(TopicMessage voiceMsg, String localPath, int status, String topicId, VoiceMessage voice,
	                             String voiceDbName) {
		if (PatchProxy.proxy(new Object[]{voiceMsg, localPath, new Integer(status), topicId, voice, voiceDbName}, this, changeQuickRedirect, false, 17483, new Class[]{TopicMessage.class, String.class, Integer.TYPE, String.class, VoiceMessage.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		synchronized (listeners) {
			for (TopicMessageListener listener : listeners) {
				listener.onVoiceSent(voiceMsg, localPath, status, topicId, voice, voiceDbName);
			}
		}
	}

	private void notifyPhotoResult(TopicMessage message, String localPath, int type, String topicId) {
		if (PatchProxy.proxy(new Object[]{message, localPath, new Integer(type), topicId}, this, changeQuickRedirect, false, 17484, new Class[]{TopicMessage.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
			return;
		}
		synchronized (listeners) {
			for (TopicMessageListener listener : listeners) {
				listener.onPhotoResult(message, localPath, type, topicId);
			}
		}
	}

	/**
	 * Forwarded from the photo upload's progress callback as an int.
	 */
	private void notifyProgress(TopicMessage message, int progress) {
		if (PatchProxy.proxy(new Object[]{message, new Integer(progress)}, this, changeQuickRedirect, false, 17485, new Class[]{TopicMessage.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		synchronized (listeners) {
			for (TopicMessageListener listener : listeners) {
				listener.onProgress(message, progress);
			}
		}
	}

	/**
	 * Sent after every photo upload result, success or failure.
	 */
	private void notifyPhotoReset(boolean hasHistoryMsg) {
		if (PatchProxy.proxy(new Object[]{new Byte(hasHistoryMsg ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 17486, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		synchronized (listeners) {
			for (TopicMessageListener listener : listeners) {
				listener.onPhotoReset(hasHistoryMsg);
			}
		}
	}

	/**
	 * Fetches a received voice clip unless a stored record already exists for its URL. Listeners
	 * hear about the result only when a download actually runs.
	 */
	public void sendVoice(TopicMessage voiceMsg, VoiceMessage voice, String topicId) {
		if (PatchProxy.proxy(new Object[]{voiceMsg, voice, topicId}, this, changeQuickRedirect, false, 17488, new Class[]{TopicMessage.class, VoiceMessage.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		if (voice == null) {
			return;
		}
		final String voiceUrl = voice.getVoiceUrl();

		// An existing record means the clip is already known locally, so there is no download and
		// no notification.
		if (BaseChatMessageController.findVoiceMessage(voiceUrl) != null) {
			return;
		}

		VoiceMessageDownloader downloader = new VoiceMessageDownloader(voice.getLocalPath(), voiceUrl);
		// Only a message type of 1 counts as a person topic for the downloader.
		boolean isPersonTopic = voiceMsg.getType() == Integer.valueOf("1").intValue();
		downloader.download(isPersonTopic, new Action1<Boolean>() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void onDownloadResult(Boolean isSuccess) {
				if (PatchProxy.proxy(new Object[]{isSuccess}, this, changeQuickRedirect, false, 17498, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
					return;
				}
				// Status 103 for a successful download and 102 for a failed one, for example false
				// gives 102.
				int downloadStatus = isSuccess ? 103 : 102;
				if (isSuccess) {
					VoiceMessageOpenHelper voiceMessageOpenHelper = VoiceMessageOpenHelper.getInstance(ArmsUtils.getContext());
					// Stores a fresh VoiceMessage built from the local path, length and URL, so
					// the database row matches the downloaded file.
					voiceMessageOpenHelper.getVoiceMessageDao().update(new VoiceMessage(voice.getLocalPath(), voice.getVoiceLength(), voice.getVoiceUrl()));
				}
				// Listeners receive the remote URL in the localPath slot.
				notifyVoiceResult(voiceMsg, voiceUrl, downloadStatus);
			}

			@Override
			public void call(Boolean aBoolean) {
				if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 17499, new Class[]{Object.class}, Void.TYPE).isSupported) {
					return;
				}
				onDownloadResult(aBoolean);
			}
		});
	}

	/**
	 * Uploads a recorded clip and then records its new URL. The three steps run in order: token,
	 * file upload, then database writes. Each step starts only after the previous one emits.
	 */
	public void uploadAndSendVoice(final TopicMessage voiceMsg, final VoiceMessage voice, final String topicId, final String voiceDbName) {
		if (PatchProxy.proxy(new Object[]{voiceMsg, voice, topicId, voiceDbName}, this, changeQuickRedirect, false, 17489, new Class[]{TopicMessage.class, VoiceMessage.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		if (voice == null) {
			return;
		}
		// A voice with a non-empty URL goes ahead only when findVoiceMessage finds a record for
		// that URL. A null or empty URL always goes ahead.
		if (!TextUtils.isEmpty(voice.getVoiceUrl())) {
			if (BaseChatMessageController.findVoiceMessage(voice.getVoiceUrl()) == null) {
				return;
			}
		}

		ServiceLocator.getInstance().getService(ImApi.class).getChatVoiceUploadToken()
				.flatMap(new Func1<UploadInfoModel, rx.Observable<String>>() {
					public static ChangeQuickRedirect changeQuickRedirect;

					public rx.Observable<String> onUploadInfo(UploadInfoModel uploadInfoModel) {
						PatchProxyResult result = PatchProxy.proxy(new Object[]{uploadInfoModel}, this, changeQuickRedirect, false, 17505, new Class[]{UploadInfoModel.class}, rx.Observable.class);
						if (result.isSupported) {
							return (rx.Observable<String>) result.result;
						}
						// Reads the clip from the voice's local path using the token returned by
						// the server.
						return uploadVoiceFile(new File(voice.getLocalPath()), uploadInfoModel);
					}

					@Override
					public rx.Observable<String> call(UploadInfoModel uploadInfoModel) {
						PatchProxyResult result = PatchProxy.proxy(new Object[]{uploadInfoModel}, this, changeQuickRedirect, false, 17506, new Class[]{Object.class}, Object.class);
						if (result.isSupported) {
							return (rx.Observable<String>) result.result;
						}
						return onUploadInfo(uploadInfoModel);
					}
				})
				.map(new Func1<String, TopicMessage>() {
					public static ChangeQuickRedirect changeQuickRedirect;

					public TopicMessage onVoiceUrlReady(String voiceUrl) {
						PatchProxyResult result = PatchProxy.proxy(new Object[]{voiceUrl}, this, changeQuickRedirect, false, 17503, new Class[]{String.class}, TopicMessage.class);
						if (result.isSupported) {
							return (TopicMessage) result.result;
						}

						// The URL is set on the voice before the DAO update, so the stored row
						// carries the uploaded address.
						voice.setVoiceUrl(voiceUrl);
						VoiceMessageOpenHelper voiceMessageOpenHelper = VoiceMessageOpenHelper.getInstance(ArmsUtils.getContext());
						voiceMessageOpenHelper.getVoiceMessageDao().update(voice);

						TopicMessage newVMsg = MessageVoiceModel.setVoiceUrl(voiceMsg, voiceUrl);
						// The message table is chosen by voiceDbName, and the row is matched by
						// the message id.
						MessageDaoFactory.getDaoByType(voiceDbName).updateVoiceUrl(voiceMsg.getId(), voiceUrl);

						return newVMsg;
					}

					@Override
					public TopicMessage call(String str) {
						PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 17504, new Class[]{Object.class}, Object.class);
						if (result.isSupported) {
							return (TopicMessage) result.result;
						}
						return onVoiceUrlReady(str);
					}
				})
				.subscribe(new ToastingSubscriber<TopicMessage>() {
					public static ChangeQuickRedirect changeQuickRedirect;

					public void onMessageReceived(TopicMessage msg) {
						if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 17500, new Class[]{TopicMessage.class}, Void.TYPE).isSupported) {
							return;
						}
						// Success reports status 101 with the new message and the voice URL, which
						// by now is the uploaded address.
						super.onNext(msg);
						notifyVoiceSent(msg, voice.getVoiceUrl(), 101, topicId, voice, voiceDbName);
					}

					@Override
					public void onError(@NonNull Throwable throwable) {
						if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 17501, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
							return;
						}
						super.onError(throwable);
						// Any failure in the token request, the upload or the mapping ends here.
						// Listeners then get the original message, an empty path and status 100.
						notifyVoiceSent(voiceMsg, "", 100, topicId, voice, voiceDbName);
					}

					@Override
					public void onNext(TopicMessage obj) {
						if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 17502, new Class[]{Object.class}, Void.TYPE).isSupported) {
							return;
						}
						onMessageReceived(obj);
					}
				});
	}

	/**
	 * Wraps one Qiniu upload as an Observable that emits the file's public URL once and then
	 * completes. A new upload starts for each subscription.
	 */
	private rx.Observable<String> uploadVoiceFile(final File file, UploadInfoModel uploadInfoModel) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{file, uploadInfoModel}, this, changeQuickRedirect, false, 17490, new Class[]{File.class, UploadInfoModel.class}, rx.Observable.class);
		if (result.isSupported) {
			return (rx.Observable<String>) result.result;
		}
		// Only the first upload item is used. An empty list throws here, inside the flatMap
		// function, and RxJava passes that exception to the outer subscriber's onError.
		final UploadInfoModel.Item item = uploadInfoModel.getUploadInfoList().get(0);
		rx.Observable<String> observable = rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void startUpload(final Subscriber<? super String> subscriber) {
				if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 17507, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
					return;
				}

				// isCancelled always returns false, and setCancelled ignores its argument, so the
				// uploader is never told the upload was cancelled.
				Cancelable cancelable = new Cancelable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public boolean isCancelled() {
						return false;
					}

					@Override
					public void setCancelled(boolean cancelled) {
					}
				};

				// The Double values emitted while uploading are not forwarded. Only completion and
				// error reach the outer subscriber.
				Subscription subscription = QiniuUploader.getInstance().createUploadObservable(cancelable, file, item.getKey(), item.getToken())
						.subscribe(new ToastingSubscriber<Double>() {
							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void onCompleted() {
								if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17509, new Class[0], Void.TYPE).isSupported) {
									return;
								}
								super.onCompleted();
								// emit the uploaded file's URL once the upload has finished
								subscriber.onNext(item.getKeyUrl());
								subscriber.onCompleted();
							}

							@Override
							public void onError(@NonNull Throwable throwable) {
								// hand the failure to the outer chain, which shows it and reports status 100
								subscriber.onError(throwable);
							}
						});
				// Added to the shared composite so the upload can be unsubscribed together with
				// the others.
				subscriptions.add(subscription);
			}

			@Override
			public void call(Subscriber<? super String> stringSubscriber) {
				if (PatchProxy.proxy(new Object[]{stringSubscriber}, this, changeQuickRedirect, false, 17508, new Class[]{Object.class}, Void.TYPE).isSupported) {
					return;
				}
				startUpload(stringSubscriber);
			}
		});
		return observable;
	}

	/**
	 * Uploads a chat photo through PlayService with the supplied key and token. Success, failure
	 * and progress are all reported to listeners.
	 */
	public void sendPhoto(TopicMessage photoMsg, final Photo photo, final boolean isNew, final String topicId, File file, String uploadKey, String uploadToken, final boolean hasHistoryMsg) {
		if (PatchProxy.proxy(new Object[]{photoMsg, photo, new Byte(isNew ? (byte) 1 : 0), topicId, file, uploadKey, uploadToken, new Byte(hasHistoryMsg ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 17491, new Class[]{TopicMessage.class, Photo.class, Boolean.TYPE, String.class, File.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// The service is looked up by route path on each call. The result of navigation is cast
		// without a check.
		PlayService service = (PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation();
		service.uploadFile(file, uploadKey, uploadToken,
				new Action1<Boolean>() {
					public static ChangeQuickRedirect changeQuickRedirect;

					public void onPhotoUploaded(Boolean isSuccess) {
						if (PatchProxy.proxy(new Object[]{isSuccess}, this, changeQuickRedirect, false, 17510, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
							return;
						}
						if (isSuccess) {
							// On success, the message is rebuilt with the photo's chat photo id
							// and reported with status 1001.
							TopicMessage newPMsg = MessagePhotoModel.setChatPhotoid(photoMsg, photo.getChatPhotoid());
							// Only a new photo has its id written to the message table, which is
							// chosen by topicId.
							if (isNew) {
								MessageDaoFactory.getDaoByType(topicId).updatePhotoId(photoMsg.getId(), photo.getChatPhotoid());
							}
							notifyPhotoResult(newPMsg, photo.getChatPhotoid(), 1001, topicId);
						} else {
							// Failure reports the original message with status 1000.
							notifyPhotoResult(photoMsg, photo.getChatPhotoid(), 1000, topicId);
						}
						// Runs after either branch, so listeners get a reset after every result.
						notifyPhotoReset(hasHistoryMsg);
					}

					@Override
					public void call(Boolean aBoolean) {
						if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 17511, new Class[]{Object.class}, Void.TYPE).isSupported) {
							return;
						}
						onPhotoUploaded(aBoolean);
					}
				},
				new Action1<Double>() {
					public static ChangeQuickRedirect changeQuickRedirect;

					public void onPhotoProgress(Double value) {
						if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 17512, new Class[]{Double.class}, Void.TYPE).isSupported) {
							return;
						}
						// The progress value is converted to int by NumberParser.doubleToInt
						// before it is sent.
						notifyProgress(photoMsg, NumberParser.doubleToInt(value));
					}

					@Override
					public void call(Double value) {
						if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 17513, new Class[]{Object.class}, Void.TYPE).isSupported) {
							return;
						}
						onPhotoProgress(value);
					}
				});
	}

	/**
	 * The result codes used are: download 103 or 102, voice upload 101 or 100, photo upload 1001
	 * or 1000. Callbacks run on whatever thread delivers the result, while the listener lock is
	 * held.
	 */
	public interface TopicMessageListener {
		void onProgress(TopicMessage message, int progress);

		void onVoiceResult(TopicMessage message, String voiceId, int result);

		void onPhotoResult(TopicMessage message, String photoId, int result, String topicId);

		void onVoiceSent(TopicMessage message, String voiceId, int result, String topicId, VoiceMessage mVoiceMessage,
		                 String voiceDbName);

		void onPhotoReset(boolean hasHistoryMsg);
	}
}
