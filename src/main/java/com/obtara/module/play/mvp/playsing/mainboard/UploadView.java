/*
 * Shows a list of song uploads, one row per upload task, plus a separate banner for a finished
 * work. setUploadInfo stores the task list and installs an adapter whose holders bind each task.
 * Each holder subscribes to the task's progress and state streams on the main thread and redraws
 * the row through updateItemState. A success state removes the task and its row, and the close and
 * retry buttons cancel, reset or share. Work-info requests started from state updates share the
 * view's CompositeSubscription, which is unsubscribed when the view leaves the window.
 */
package com.obtara.module.play.mvp.playsing.mainboard;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cjj.loadmore.LoadMoreUtils;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.core.model.LabeledCounter;
import com.obtara.common.service.event.bean.UploadCloseEvent;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.common.service.share.bean.StatisticParams;
import com.obtara.common.service.share.service.ShareDialog;
import com.obtara.common.service.share.service.ShareService;
import com.obtara.common.service.upload.UploadTask;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.ProgressUploadInfo;
import com.obtara.module.play.mvp.playsing.mainboard.card.ui.PlaySingSongSocialFragment;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A FrameLayout whose inflated layout holds the upload RecyclerView and a progress banner that
 * starts hidden.
 */
public class UploadView extends FrameLayout {
	/**
	 * Backing list for the adapter; UploadAdapter.removeItem removes rows from it in place, so it
	 * has to be a mutable list.
	 */
	private List<? extends UploadTask> uploadTasks;
	private ProgressUploadInfo progressInfo;
	private RecyclerView recyclerView;
	private LinearLayout progressLayout;
	/**
	 * Head photo of the logged-in user, read once in initView and shown as the start avatar in
	 * paired rows.
	 */
	private String headPhoto;
	private ConstraintLayout titleDes;
	LoginService loginService;
	/**
	 * Collects the work-info requests started by UploadResultSubscriber so that they can be
	 * cancelled together on detach.
	 */
	CompositeSubscription subscriptions = new CompositeSubscription();

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// In RxJava 1 a CompositeSubscription stays unsubscribed after this call, and any
		// subscription added to it later is unsubscribed immediately.
		subscriptions.unsubscribe();
	}

	public UploadView(@NonNull Context context) {
		// Both shorter constructors chain to the three-argument one, so initView runs exactly once
		// per instance, with -1 passed as the default style attribute.
		this(context, null);
	}

	public UploadView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public UploadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * 隐藏progress控件
	 */
	public void hideProgress() {
		// Hides only the banner; the upload rows in the RecyclerView are left as they are.
		progressLayout.setVisibility(GONE);
	}

	private void initView(Context context) {
		// The view is inflated with this FrameLayout as parent and attached to it, so the returned
		// view is this FrameLayout and the lookups below search its children.
		View view = LayoutInflater.from(context).inflate(R.layout.play_home_feed_item_upload, this);
		recyclerView = view.findViewById(R.id.recycler_view1);
		progressLayout = view.findViewById(R.id.layout_progress);
		// The banner stays hidden until showWorkSuccess or showSuccessText reveals it.
		progressLayout.setVisibility(GONE);
		// Resolves the login service through ARouter by path; the user's head photo is read here
		// once and reused for every row.
		loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
		headPhoto = loginService.getLoginResult().getUser().getHeadphoto();
		titleDes = (ConstraintLayout) view.findViewById(R.id.titleDes);
	}

	/**
	 * Redraws one row for a task state. It first hides the close icon, the retry text and the
	 * success text, then shows the widgets for state 24, for states 26, 16, 6 and 102, for state 0
	 * or for state 22. Any other state leaves only that reset in place.
	 */
	private static void updateItemState(Integer state, UploadItemHolder holder, UploadTask uploadTask) {
		holder.closeIcon.setVisibility(View.INVISIBLE);
		holder.retryText.setVisibility(View.GONE);
		holder.successText.setVisibility(View.GONE);
	    if(holder !=null) {
			// State 24 draws the success layout ('上传成功', upload succeeded). When a task is passed
			// in (the bind path) the task is removed; from UploadResultSubscriber the task is
			// null, so only the row is dropped.
			if (state == 24) {
				if (uploadTask != null) {
					uploadTask.remove();
				}

					holder.closeIcon.setVisibility(View.VISIBLE);
					holder.progressText.setText("上传成功");
				    holder.successText.setVisibility(View.VISIBLE);
					holder.successText.setText("根据作品推荐更多喵友");
					holder.progressBar.setVisibility(View.GONE);


				// Drops the row through the adapter; getAdapterPosition returns -1 once the holder
				// is unbound, and removeItem ignores that value.
				holder.onItemRemoved(holder.getAdapterPosition());
			} else if (state == 26 || state == 16 || state == 6 || state == 102) {

				if (state == 6){
					holder.progressText.setText("上传错误");
				} else {
					holder.progressText.setText("上传失败");
				}
					holder.progressText.setTextColor(ResourceUtils.getColor(R.color.claw_red));
					holder.retryText.setVisibility(View.VISIBLE);
					holder.retryText.setText("重新上传");
					holder.closeIcon.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.GONE);
					holder.successText.setVisibility(View.VISIBLE);
					holder.successText.setText("好像有点问题，再试一下");

				// The avatars and the particle image are hidden so that a failed row shows no
				// progress decoration.
				holder.startPictureLayout.setVisibility(View.GONE);
				holder.endPictureLayout.setVisibility(View.GONE);
				holder.endPicture.setVisibility(View.GONE);
				holder.startPicture.setVisibility(View.GONE);
				holder.liziImage.setVisibility(View.GONE);

			} else if (state == 0) {
				holder.progressText.setText("等待上传");
				holder.progressBar.setVisibility(View.GONE);
				holder.startPictureLayout.setVisibility(View.GONE);
				holder.endPictureLayout.setVisibility(View.GONE);
				holder.endPicture.setVisibility(View.GONE);
				holder.startPicture.setVisibility(View.GONE);
				holder.liziImage.setVisibility(View.GONE);
			} else if (state == 22) {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressText.setVisibility(View.VISIBLE);
				if (uploadTask != null) {
					// The task's progress is multiplied by 100 and truncated, so 0.5 becomes 50.
					int progress = (int) (uploadTask.getProgress() * 100);
					holder.progressText.setText("发布中...");
					holder.progressBar.setProgress(progress);
				}
			}
		}
	}

	/**
	 * Replaces the task list and installs a new adapter, so every row is bound again. Until this
	 * is first called, uploadTasks is null and the adapter reports zero items.
	 */
	public void setUploadInfo(ProgressUploadInfo progressUploadInfo, PlaySingSongSocialFragment fragment) {
		this.uploadTasks = progressUploadInfo.getMixUploadTasks();
		this.progressInfo = progressUploadInfo;
        LoadMoreUtils.init(recyclerView);
		recyclerView.setAdapter(new UploadAdapter(fragment));
	}

	/**
	 * Receives the state values of one task on the main thread. For each value it redraws the row
	 * through updateItemState. For value 24 it first posts a LabeledCounter and, for upload types
	 * 1 to 3, fetches the work info.
	 */
	static class UploadResultSubscriber extends Subscriber<Integer> {
		/**
		 * The holder is held weakly so that the stream of a long upload does not keep the row
		 * reachable; once the reference is cleared, onNext does nothing.
		 */
		WeakReference<UploadItemHolder> itemHolderRef;
		String songName;
		List<UserBase> partners;
		String workId;
		int uploadType;
		CompositeSubscription subscriptions;

		public UploadResultSubscriber(UploadItemHolder holder, String songName, String workId, int uploadType, List<UserBase> partners, CompositeSubscription subscriptions) {
			itemHolderRef = new WeakReference<>(holder);
			this.songName = songName;
			this.workId = workId;
			this.uploadType = uploadType;
			this.partners = partners;
			this.subscriptions = subscriptions;
		}

		/**
		 * This field initializer runs before the constructor body and resolves the login service
		 * once per subscriber; the service supplies the nickname and head photo for the chat
		 * bundle.
		 */
		LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

		@Override
		public void onCompleted() {

		}

		@Override
		public void onError(Throwable e) {
			e.printStackTrace();

		}

		@Override
		public void onNext(Integer integer) {
			UploadItemHolder holder = itemHolderRef.get();
			if (holder != null) {
				if (integer == 24) {

					LabeledCounter labeledCounter = new LabeledCounter(workId);
					// The counter carries the work id, with the upload type stored as its count;
					// it is posted on RxBus for every type except 3.
					labeledCounter.setCount(uploadType);

					if (uploadType != 3) {
						RxBus.getInstance().post(labeledCounter);
					}

					// Types 1 and 2 share one request; the type changes only the reported soctask
					// value.
					switch (uploadType) {
						case 1:
						case 2:
							// The request is added to the view's composite, so detaching the view
							// cancels it.
							subscriptions.add(PlaySingAPI.getWorkInfo(workId)
									.subscribe(new ErrorToastSubscriber<WorkInfo>(true) {
										@Override
										public void onNext(WorkInfo workInfo) {
											MessageService service = (MessageService) ARouter.getInstance()
													.build("/im/service/IMService").navigation();
											// Only the first partner is used: that partner's
											// conversation is marked read, and the partner fills
											// the bundle's target and partner fields.
											service.markRead(partners.get(0).getUserid());
											Bundle bundle = new Bundle();
											bundle.putSerializable("workid", workId);
											bundle.putSerializable("songname", workInfo.getSong().getName());
											bundle.putSerializable("worktitle", workInfo.getTitle());
											bundle.putSerializable("cover", workInfo.getCover());
											bundle.putSerializable("targetId", partners.get(0).getUserid());
											bundle.putSerializable("username", loginService.getLoginResult().getUser().getNickname());
											bundle.putSerializable("headphoto", loginService.getLoginResult().getUser().getHeadphoto());
											bundle.putSerializable("partnername", partners.get(0).getNickname());
											bundle.putSerializable("partnerphoto", partners.get(0).getHeadphoto());

											// The bundle goes to the message service's push
											// handling only when isPrivate is 0.
											if (workInfo.getIsPrivate() == 0) {
												service.handlePushBundle(bundle);
											}

											if (uploadType == 1) {

												// Type 1 reports soctask 'qin' and type 2 reports
												// 'chorus', each with the partner's user id.
												ActionNodeReport.reportClick("弹唱交友tab", "生成聊天", MapUtil.toMultiMap(
														MapUtil.KV.of("soctask", "qin"),
														MapUtil.KV.of("targetid", partners.get(0).getUserid()))
												);
											} else if (uploadType == 2) {

												ActionNodeReport.reportClick("弹唱交友tab", "生成聊天", MapUtil.toMultiMap(
														MapUtil.KV.of("soctask", "chorus"),
														MapUtil.KV.of("targetid", partners.get(0).getUserid())));
											}
										}


									}));


							break;
						case 3:
							subscriptions.add(PlaySingAPI.getWorkInfo(workId)
									.subscribe(new ErrorToastSubscriber<WorkInfo>(true) {
										@Override
										public void onNext(WorkInfo workInfo) {
											workInfo.getIsPrivate();
										}


									}));

							break;
					}
				}
				// Runs for every state value, including 24 after the branches above. It passes a
				// null task, so updateItemState drops the row without removing the task.
				updateItemState(integer, holder, null);
			}
		}
	}



	/**
	 * Receives the upload progress of one row on the main thread and moves the avatar and the
	 * particle image along the bar.
	 */
	static class UploadProgressSubscriber extends Subscriber<Double> {
		WeakReference<UploadItemHolder> itemHolderRef;
		String workId;
		int uploadType;

		public UploadProgressSubscriber(UploadItemHolder holder, String workId, ProgressUploadInfo progressUploadInfo, int uploadType) {
			itemHolderRef = new WeakReference<>(holder);
			this.workId = workId;
			this.uploadType = uploadType;
		}

		@Override
		public void onCompleted() {

		}

		@Override
		public void onError(Throwable e) {
			e.printStackTrace();
		}


		@Override
		public void onNext(Double aDouble) {
			UploadItemHolder holder = itemHolderRef.get();
			if (holder != null) {
				holder.progressBar.setVisibility(View.VISIBLE);
				// The value is multiplied by 100 and truncated, so 0.5 gives 50.
				int progress = (int) (aDouble * 100);
				holder.progressText.setText("发布中...");
				holder.progressBar.setProgress(progress);

				// 头像跟随进度条移动
				RelativeLayout.LayoutParams startImageParams3 = (RelativeLayout.LayoutParams) holder.startPictureLayout.getLayoutParams();
				// The left margin is the bar's pixel width times the percent, divided by 100, plus
				// 15. With a 600-pixel bar at 50, the start avatar sits at 600*50/100+15 = 315.
				startImageParams3.setMargins(((holder.progressBar.getWidth() * progress) / 100) + 15, 0, 0, 0);
				holder.startPictureLayout.setLayoutParams(startImageParams3);


				RelativeLayout.LayoutParams endImageParams3 = (RelativeLayout.LayoutParams) holder.liziImage.getLayoutParams();
				// The particle image trails the same point by 97 pixels and sits 34 pixels higher;
				// at 600 pixels and 50 percent its margins are 203 left and -34 top. Before layout
				// the bar's width is 0, so both images sit at their fixed offsets.
				endImageParams3.setMargins(((holder.progressBar.getWidth() * progress) / 100) -97, -34, 0, 0);
				holder.liziImage.setLayoutParams(endImageParams3);

				// Only types 1 to 3 make the paired avatars and the particle image visible; for
				// other types these widgets keep the visibility bind gave them.
				switch (uploadType) {
					case 1:
					case 2:
					case 3:
						holder.startPictureLayout.setVisibility(View.VISIBLE);
						holder.endPictureLayout.setVisibility(View.VISIBLE);
						holder.startPicture.setVisibility(View.VISIBLE);
						holder.endPicture.setVisibility(View.VISIBLE);
						holder.liziImage.setVisibility(View.VISIBLE);
						break;
				}
			}
		}
	}


	/**
	 * A non-static inner adapter, so it reads uploadTasks, progressInfo, headPhoto and
	 * subscriptions from the enclosing view.
	 */
	class UploadAdapter extends RecyclerView.Adapter<UploadItemHolder> {
		private PlaySingSongSocialFragment fragment;

		public UploadAdapter(PlaySingSongSocialFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onBindViewHolder(@NonNull UploadItemHolder holder, int position) {

			holder.bind(uploadTasks.get(position), this, progressInfo, headPhoto, subscriptions);
			// Each bind overwrites the fragment's last work id with this task's retry count, so
			// the value from the most recently bound row wins.
			fragment.setLastUpdateWorkId(String.valueOf(uploadTasks.get(position).getRetryCount()));
		}

		@Override
		public int getItemCount() {
			return uploadTasks == null ? 0 : uploadTasks.size();
		}


		@Override
		@NonNull
		public UploadItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return UploadItemHolder.create(parent, this);
		}

		/**
		 * Removes one row from the shared list; nothing happens when the list is empty or the
		 * position is -1 (RecyclerView.NO_POSITION).
		 */
		public void removeItem(int adapterPosition) {
			if (uploadTasks.size() == 0) {
				return;
			}
			if (adapterPosition == -1) {
				return;
			}

			//更改数据集
			uploadTasks.remove(adapterPosition);
			// 延迟100毫秒后刷新列表
			CommonUtils.postToMainThreadDelayed(() -> {
				// notifyDataSetChanged rebinds every remaining row, which runs bind again,
				// including its stream subscriptions, for each one.
				notifyDataSetChanged();
			}, 100L);
		}
	}

	/**
	 * Holds one upload row's widgets and the adapter that removes that row.
	 */
	static class UploadItemHolder extends RecyclerView.ViewHolder {

		TextView titleText;
		ProgressBar progressBar;
		ImageView closeIcon;
		TextView progressText;
		TextView retryText;
		TextView successText;
		FrameLayout startPictureLayout;
		FrameLayout endPictureLayout;
		ImageView endPicture;
		ImageView startPicture;
		ImageView liziImage;
		ConstraintLayout titleDes;

		UploadAdapter adapterCallback;

		public UploadItemHolder(@NonNull View itemView, UploadAdapter adapterCallback) {
			super(itemView);
			titleText = itemView.findViewById(R.id.title);
			progressBar = itemView.findViewById(R.id.progress_bar);
			progressText = itemView.findViewById(R.id.progressTv);
			retryText = itemView.findViewById(R.id.retryUploadTv);
			closeIcon = itemView.findViewById(R.id.closeIv);
			successText = itemView.findViewById(R.id.successDesTv);
			startPictureLayout = itemView.findViewById(R.id.progress_start_picture_fl);
			endPictureLayout = itemView.findViewById(R.id.progress_end_picture_fl);
			endPicture = itemView.findViewById(R.id.progress_end_picture);
			startPicture = itemView.findViewById(R.id.progress_start_picture);
			liziImage = itemView.findViewById(R.id.li_zi_imageView);

			this.adapterCallback = adapterCallback;
			titleDes = (ConstraintLayout) itemView.findViewById(R.id.titleDes);
		}

		/**
		 * 创建viewholder
		 */
		public static UploadItemHolder create(ViewGroup parent, UploadAdapter adapterCallback) {
			// Inflates the row without attaching it, because RecyclerView adds the row view
			// itself.
			return new UploadItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.play_home_feed_item_upload_item, parent, false), adapterCallback);
		}

		/**
		 * Resets the widgets of a reused holder and sets the title and avatars by the task's
		 * attempt count, which serves as the upload type. It then subscribes to the task's
		 * streams, wires the retry and close buttons, and draws the current state.
		 */
		public void bind(final UploadTask task, UploadAdapter adapterCallback, final ProgressUploadInfo progressUploadInfo, String headPhoto, CompositeSubscription subscriptions) {
			retryText.setVisibility(View.GONE);
			closeIcon.setVisibility(View.INVISIBLE);
			titleText.setText("《" + task.getFilePath() + "》");
			successText.setVisibility(View.GONE);
			// Attempt counts 1 to 3 use the paired layout: a title prefixed with '我们的作品' (our
			// work), the first user's avatar at the end, the logged-in user's avatar at the start,
			// and the particle animation.
			switch (task.getAttemptCount()) {
				case 1:
				case 2:
				case 3:
						titleText.setText("我们的作品《" + task.getFilePath() + "》");
						ImageManager.loadCircleImage(endPicture.getContext(), task.getUsers().get(0).getHeadphoto(), endPicture, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
						ImageManager.loadCircleImage(startPicture.getContext(), headPhoto, startPicture, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
			    		ImageManager.loadObject(liziImage.getContext(),R.drawable.play_li_zi_ainimal_slow2,liziImage);

					break;
				default:
					titleText.setText("《" + task.getFilePath() + "》");
					// Any other count shifts the title block 15 to the left and hides all avatar
					// widgets.
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleDes.getLayoutParams();
					params.setMargins(-15, 0, 0, 0);
					titleDes.setLayoutParams(params);
	                startPictureLayout.setVisibility(View.GONE);
					endPictureLayout.setVisibility(View.GONE);
					endPicture.setVisibility(View.GONE);
					startPicture.setVisibility(View.GONE);
					liziImage.setVisibility(View.GONE);
					break;
			}


            // Both streams are observed on the main thread because their subscribers change views.
            // The file path fills the progress subscriber's work id slot and the result
            // subscriber's song name.
            task.getProgressSpeedChanges().observeOn(AndroidSchedulers.mainThread()).subscribe(new UploadProgressSubscriber(this, task.getFilePath(), progressUploadInfo, task.getAttemptCount()));
			// The result subscriber's work id is the retry count as a string, the same value the
			// share dialog and the fragment use.
			task.getStateChanges().observeOn(AndroidSchedulers.mainThread()).subscribe(new UploadResultSubscriber(this, task.getFilePath(), String.valueOf(task.getRetryCount()), task.getAttemptCount(), task.getUsers(), subscriptions));

			retryText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					// 上传成功时弹出分享，否则重新上传
					if (task.getState() == 24) {
						showShareDialog(String.valueOf(task.getRetryCount()), task, adapterCallback, UploadItemHolder.this);
					} else {
						ActionNodeReport.reportClick("弹唱交友tab", "重新上传");

						task.reset();
						// Only the title and the avatar widgets change here; the status and retry
						// texts keep their old look until updateItemState runs again.
						switch (task.getAttemptCount()) {
							case 1:
							case 2:
							case 3:
								titleText.setText("我们的作品《" + task.getFilePath() + "》");
								startPictureLayout.setVisibility(View.VISIBLE);
								endPictureLayout.setVisibility(View.VISIBLE);
								startPicture.setVisibility(View.VISIBLE);
								endPicture.setVisibility(View.VISIBLE);
								liziImage.setVisibility(View.VISIBLE);

								ImageManager.loadCircleImage(endPicture.getContext(), task.getUsers().get(0).getHeadphoto(), endPicture, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
								ImageManager.loadCircleImage(startPicture.getContext(), headPhoto, startPicture, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
								// The retry path loads play_li_zi_ainimal_slow, while bind loads
								// play_li_zi_ainimal_slow2.
								ImageManager.loadObject(liziImage.getContext(), R.drawable.play_li_zi_ainimal_slow, liziImage);
								break;
							default:
								titleText.setText("《" + task.getFilePath() + "》");
								startPictureLayout.setVisibility(View.GONE);
								endPictureLayout.setVisibility(View.GONE);
								endPicture.setVisibility(View.GONE);
								startPicture.setVisibility(View.GONE);
								liziImage.setVisibility(View.GONE);
								break;
						}


					}
				}
			});
			closeIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A task in state 24 is removed, and any other task is cancelled; in both
					// cases the row is dropped and an UploadCloseEvent is posted on RxBus.
					if (task.getState() == 24) {
						task.remove();
					} else {
						if (!ValidationUtils.isNull(task)) {
							task.cancel();
						}
					}

					adapterCallback.removeItem(getAdapterPosition());
					RxBus.getInstance().post(new UploadCloseEvent());
				}
			});

			// Draws the state the task already has, so a task bound in state 24 is removed and its
			// row dropped at once.
			updateItemState(task.getState(), this, task);
		}

		/**
		 * Fetches the work info for the given id and opens the share sheet for it, then removes
		 * the task and its row. Nothing happens if the share service can't be resolved.
		 */
		private void showShareDialog(String retryCount, UploadTask task, UploadAdapter adapterCallback, UploadItemHolder holder) {
			PlaySingAPI.getWorkInfo(retryCount)
					.subscribe(new ErrorToastSubscriber<WorkInfo>(true) {
						@Override
						public void onCompleted() {
							super.onCompleted();
						}

						@Override
						public void onError(Throwable e) {
							super.onError(e);
						}

						@Override
						public void onNext(WorkInfo workInfo) {
							super.onNext(workInfo);

							ShareService shareService = (ShareService) ARouter.getInstance().build("/share/service/ShareService").navigation();
							if (shareService == null) {
								return;
							}
							StatisticParams statisticParams = new StatisticParams();
							statisticParams.setPname("作品分享弹窗");
							statisticParams.setUmEventId("work_share_pop_click");
							statisticParams.setExtraMap(MapUtil.toMultiUniversalMap(
									MapUtil.KV.of("workid", workInfo.getWorkid()),
									MapUtil.KV.of("clksrc", "上传成功分享弹窗"),
									MapUtil.KV.of("loc", PageNames.getViewPagePath(itemView))));
							// The display listener reports the dialog's show event with the same
							// workid, source and page path as the statistic params.
							shareService.share(new ShareModel(itemView.getContext(), 101).setWorkInfo(workInfo).setViewTitle("分享作品链接至").setViewTitle2("分享作品视频至").setStatisticParams(statisticParams)
									.setDisplayListener(new ShareDialog() {
										@Override
										public void show(Object o) {
											ActionNodeReport.reportShow("作品分享弹窗", "弹出", MapUtil.toMultiUniversalMap(MapUtil.KV.of("workid", workInfo.getWorkid()), MapUtil.KV.of("clksrc", "上传成功分享弹窗"), MapUtil.KV.of("loc", PageNames.getViewPagePath(itemView))));
										}

										@Override
										public void dismiss() {

										}
									}));
							// The task and its row are removed right after the share call returns.
							task.remove();
							adapterCallback.removeItem(holder.getAdapterPosition());
						}
					});
		}

		/**
		 * Lets the static updateItemState reach the adapter through the holder.
		 */
		void onItemRemoved(int adapterPosition) {
			adapterCallback.removeItem(adapterPosition);
		}
	}

	/**
	 * 作品上传成功的地方
	 */
	public void showWorkSuccess(WorkInfo workInfo) {
       // Fills the banner for a finished work only when there are no upload rows; a null work or a
       // non-empty list leaves the view unchanged.
       if(workInfo != null) {
		   if (uploadTasks == null || uploadTasks.size() == 0) {
			   progressLayout.setVisibility(View.VISIBLE);
			   ((TextView) findViewById(R.id.title)).setText("《" + workInfo.getSong().getName() + "》");
			   RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleDes.getLayoutParams();
			   // The same 15-pixel left shift that bind applies to unpaired rows.
			   params.setMargins(-15, 0, 0, 0);
			   titleDes.setLayoutParams(params);
			   ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
			   progressBar.setProgress(100);
			   progressBar.setVisibility(View.GONE);
			   ((TextView) findViewById(R.id.progressTv)).setText("上传成功！");
			   ((ImageView) findViewById(R.id.closeIv)).setVisibility(View.VISIBLE);
			   TextView successDesTv = (TextView) findViewById(R.id.successDesTv);
			   successDesTv.setVisibility(VISIBLE);
			   successDesTv.setText("根据作品推荐更多喵友");
		   }
       }
	}

	/**
	 * Works like showWorkSuccess but for a paired work: the title gets the '我们的作品' prefix and the
	 * text reads '快去找Ta聊天' (go chat with them).
	 */
	public void showSuccessText(String songName){
		if(songName !=null) {
			if (uploadTasks == null || uploadTasks.size() == 0) {
				progressLayout.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.title)).setText("我们的作品《" + songName + "》");
				ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
				progressBar.setProgress(100);
				progressBar.setVisibility(View.GONE);
				((TextView) findViewById(R.id.progressTv)).setText("上传成功！");
				((ImageView) findViewById(R.id.closeIv)).setVisibility(View.VISIBLE);
				TextView successDesTv = (TextView) findViewById(R.id.successDesTv);
				successDesTv.setVisibility(VISIBLE);
				successDesTv.setText("快去找Ta聊天");

				// A margin of 0 undoes the -15 shift that an earlier showWorkSuccess may have
				// applied.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleDes.getLayoutParams();
				params.setMargins(0,0,0,0);
				titleDes.setLayoutParams(params);
			}
		}
	}

	/**
	 * 隐藏视图
	 */
	public void hideProgressLayout() {
		// Same effect as hideProgress.
		progressLayout.setVisibility(GONE);
	}
}
