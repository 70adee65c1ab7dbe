/*
 * Displays pending uploads as RecyclerView rows, one per TransferTask in the shared uploadItems
 * list, and keeps each row in step with its task. InnerRecyclerAdapter binds rows through
 * InnerViewHolder.update, which resets the row, subscribes ProgressSubscriber and StatusSubscriber
 * to the task's byte and error-code streams on the Android main thread, wires the retry and close
 * buttons, and applies the current state. Both the bind and StatusSubscriber end in
 * updateStatusView, which maps a state number to row text and visibility. Rows leave the list
 * through deleteByPositon, reached from the close button, the success branch of updateStatusView
 * and the share flow in shareWork.
 */
package com.obtara.module.claw.audiofeed.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.status.TitledIndex;
import com.obtara.common.service.transfer.TransferTask;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.common.service.share.bean.StatisticParams;
import com.obtara.common.service.share.service.ShareDialog;
import com.obtara.common.service.share.service.ShareService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.api.ClawApi;
import com.obtara.module.claw.audiofeed.bean.UploadInfo;
import com.obtara.module.claw.audiofeed.fragment.FellowFeedFragment;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Subscriber;

public class FollowUploadView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * State shared with InnerRecyclerAdapter: getItemCount and onBindViewHolder read uploadItems
     * and deleteByPositon removes from it, while uploadInfo is passed to every row bind. A null
     * uploadItems shows no rows.
     */
    private UploadInfo uploadInfo;
    private List<? extends TransferTask> uploadItems;

    protected FollowUploadView() {
        super(null);
    }

    /**
     * Non-static so it reads the enclosing view's uploadItems and uploadInfo directly; every row
     * it creates keeps this adapter for deletions.
     */
    public class InnerRecyclerAdapter extends RecyclerView.Adapter<InnerViewHolder> {
        public ChangeQuickRedirect changeQuickRedirect;

        private FellowFeedFragment fragment;

        public InnerRecyclerAdapter(FellowFeedFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getItemCount() {
            // A supported PatchProxy result supplies the count instead of the list size; the same
            // guard opens most methods below and ends them early when supported.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12149, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
            return uploadItems != null ? uploadItems.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull InnerViewHolder holder, int position) {
            if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 12148, new Class[]{InnerViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // position comes from RecyclerView and is below getItemCount, so it indexes
            // uploadItems directly; update rebinds the whole row, including fresh stream
            // subscriptions, each time this runs.
            holder.update(uploadItems.get(position), this, uploadInfo);
        }

        @NonNull
        @Override
        public InnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType},
                    this, changeQuickRedirect, false, 12147, new Class[]{ViewGroup.class, Integer.TYPE}, InnerViewHolder.class);
            if (proxyResult.isSupported) {
                return (InnerViewHolder) proxyResult.result;
            }
            // Inflation lives in InnerViewHolder.create so the holder receives this adapter, which
            // its status updates use to delete rows.
            return InnerViewHolder.create(parent, this);
        }

        /**
         * @param position 删除一条上传item
         */
        public void deleteByPositon(int position) {
            if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 12150, new Class[]{int.class}, Void.TYPE).isSupported) {
                return;
            }
            // getAdapterPosition() returns NO_POSITION for a row that is being removed or is not
            // laid out yet. Such calls, and calls on an empty list, change nothing.
            if (uploadItems.size() == 0 || position == RecyclerView.NO_POSITION) {
                return;
            }

            // Removing shifts later items down by one: removing index 1 from [a, b, c] leaves [a,
            // c], so c now sits at index 1.
            uploadItems.remove(position);

            // The list shrinks at once, but the adapter hears of it only 100 ms later, and through
            // a full refresh, so every visible row is rebound and any holder position read
            // afterwards matches the new list.
            ThreadUtils.postDelayed(() -> notifyDataSetChanged(), 100);
        }
    }

    /**
     * Holds one upload row's views and the adapter that owns the row; it is static, so row state
     * reaches it only through update and the subscribers.
     */
    public static class InnerViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        TextView titleView;
        ProgressBar progressBar;
        TextView progressTv;
        TextView successDesTv;
        TextView retryUploadTv;
        ImageView closeIv;

        InnerRecyclerAdapter innerRecyclerAdapter;

        public InnerViewHolder(@NonNull View itemView, InnerRecyclerAdapter innerRecyclerAdapter) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            progressBar = itemView.findViewById(R.id.progress_bar);
            progressTv = itemView.findViewById(R.id.progressTv);
            retryUploadTv = itemView.findViewById(R.id.retryUploadTv);
            closeIv = itemView.findViewById(R.id.closeIv);
            successDesTv = itemView.findViewById(R.id.successDesTv);
            this.innerRecyclerAdapter = innerRecyclerAdapter;
        }

        /**
         * Inflates the row with attachToRoot false, since RecyclerView attaches rows itself and
         * the parent is only needed for layout parameters.
         */
        public static InnerViewHolder create(ViewGroup parent, InnerRecyclerAdapter adapter) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, adapter},
                    null, changeQuickRedirect, true, 12154, new Class[]{ViewGroup.class, InnerRecyclerAdapter.class}, InnerViewHolder.class);
            if (proxyResult.isSupported) {
                return (InnerViewHolder) proxyResult.result;
            }
            return new InnerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_home_feed_item_upload_item, parent, false), adapter);
        }

        /**
         * Lets the static updateStatusView delete a row through the holder's own adapter;
         * NO_POSITION and empty-list calls are ignored there.
         */
        void deleteByPosition(int position) {
            if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 12157, new Class[]{int.class}, Void.TYPE).isSupported) {
                return;
            }
            innerRecyclerAdapter.deleteByPositon(position);
        }

        /**
         * Binds a task to this recycled row: it first clears what a previous task may have shown,
         * then subscribes ProgressSubscriber to observeBytes and StatusSubscriber to
         * observeErrorCode, both delivered on the Android main thread, sets the two button
         * listeners, and finally applies the task's current state so the row is right before any
         * stream emits.
         */
        public void update(TransferTask task, InnerRecyclerAdapter adapter, UploadInfo uploadInfo) {
            if (PatchProxy.proxy(new Object[]{task, adapter, uploadInfo},
                    this, changeQuickRedirect, false, 12155, new Class[]{TransferTask.class, InnerRecyclerAdapter.class, UploadInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            retryUploadTv.setVisibility(View.GONE);
            // The close icon is made INVISIBLE, not GONE, so it keeps its space in the row while
            // hidden; the failure branch of updateStatusView shows it again.
            closeIv.setVisibility(View.INVISIBLE);
            // The file path is shown between 《 》 title brackets.
            titleView.setText("《" + task.getFilePath() + "》");
            successDesTv.setVisibility(View.GONE);
            // 发布中
            task.observeBytes().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber(this, task.getFilePath(), uploadInfo));

            // 上传失败/成功
            task.observeErrorCode().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new StatusSubscriber(this, task.getFilePath(), String.valueOf(task.getRetryCount())));

            //重新发布
            retryUploadTv.setOnClickListener(new View.OnClickListener() {
                private ChangeQuickRedirect changeQuickRedirect;

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The Sensors click tracker runs on both the patched and the normal exit, so
                    // every click is recorded once.
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12159, new Class[]{View.class}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // For state 24, which updateStatusView labels as upload success, retry opens
                    // the share flow; in any other state it logs a retry click and calls
                    // task.pause().
                    if (task.getState() == 24) {
                        shareWork(String.valueOf(task.getRetryCount()), task, adapter, InnerViewHolder.this);
                    } else {
                        ActionNodeReport.reportClick("首页tab_关注tab", "重新上传");
                        task.pause();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            //关闭item
            closeIv.setOnClickListener(new View.OnClickListener() {
                private ChangeQuickRedirect changeQuickRedirect;

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12160, new Class[]{View.class}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // A task in state 24 is removed and any other is cancelled; the row goes
                    // either way, and getAdapterPosition is read at click time, so a row already
                    // out of the layout gives NO_POSITION, which deleteByPositon ignores.
                    if (task.getState() == 24) {
                        task.remove();
                    } else {
                        task.cancel();
                    }
                    adapter.deleteByPositon(getAdapterPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Applied immediately from getState rather than waiting for a stream value; in state
            // 24 this removes the task and the row during the bind itself.
            updateStatusView(task.getState(), this, task);
        }

        /**
         * Loads the work's info through ClawApi and, on a result, opens the share popup, then
         * drops the finished task and its row; errors and completion are passed to
         * ToastingSubscriber unchanged.
         */
        private void shareWork(String workId, TransferTask task, InnerRecyclerAdapter adapter, InnerViewHolder holder) {
            if (PatchProxy.proxy(new Object[]{workId, task, adapter, holder},
                    this, changeQuickRedirect, false, 12156, new Class[]{String.class, TransferTask.class, InnerRecyclerAdapter.class, InnerViewHolder.class}, Void.TYPE).isSupported) {
                return;
            }
            ClawApi.getWorkInfo(workId).subscribe(new ToastingSubscriber<WorkInfo>(true) {
                private ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCompleted() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12162, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable throwable) {
                    if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 12163, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onError(throwable);
                }

                @Override
                public void onNext(WorkInfo workInfo) {
                    if (PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 12164, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    showSharePopup(workInfo);
                }

                // 弹出作品分享弹窗，并移除已上传成功的item
                public void showSharePopup(WorkInfo info) {
                    if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 12161, new Class[]{WorkInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // ToastingSubscriber's own onNext runs here, inside showSharePopup, since
                    // onNext above calls only this method.
                    super.onNext(info);
                    ShareService shareService = (ShareService) ARouter.getInstance().build("/share/service/ShareService").navigation();
                    // Without a ShareService the method returns before task.remove and
                    // deleteByPositon, so the row and task stay in the list.
                    if (shareService == null) {
                        return;
                    }
                    StatisticParams params = new StatisticParams();
                    params.setPname("作品分享弹窗");
                    params.setUmEventId("work_share_pop_click");
                    // The extra map tags the share with the work id, a fixed click source and the
                    // page path of this row's view; show builds the same map again for its display
                    // report.
                    params.setExtraMap(MapUtil.toMultiUniversalMap(MapUtil.KV.of("workid", info.getWorkid()), MapUtil.KV.of("clksrc", "上传成功分享弹窗"), MapUtil.KV.of("loc", com.jess.arms.base.page.PageNames.getViewPagePath(InnerViewHolder.this.itemView))));
                    ShareModel shareModel = new ShareModel(InnerViewHolder.this.itemView.getContext(), ShareModel.USER_WORK)
                            .setWorkInfo(info)
                            .setViewTitle("分享作品链接至")
                            .setViewTitle2("分享作品视频至")
                            .setStatisticParams(params)
                            .setDisplayListener(new ShareDialog<Object>() {
                                private ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void show(Object result) {
                                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 12165, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    ActionNodeReport.reportShow("作品分享弹窗", "弹出", MapUtil.toMultiUniversalMap(MapUtil.KV.of("workid", info.getWorkid()), MapUtil.KV.of("clksrc", "上传成功分享弹窗"), MapUtil.KV.of("loc", com.jess.arms.base.page.PageNames.getViewPagePath(InnerViewHolder.this.itemView))));
                                }

                                @Override
                                public void dismiss() {

                                }
                            });
                    shareService.share(shareModel);
                    // Removal follows the share request without waiting for the dialog, and
                    // holder.getAdapterPosition is read now, when the response arrives, not when
                    // retry was clicked.
                    task.remove();
                    adapter.deleteByPositon(holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * Maps a task state to the row's label, colors and visibility: 24 removes the task when one is
     * given and deletes the row, 26, 16, 6 and 102 show a failure with retry and close, 0 shows
     * waiting, and 22 shows a percentage. Any other state keeps just the reset below. state is
     * unboxed for each comparison, so it must not be null.
     */
    private static void updateStatusView(Integer state, InnerViewHolder holder, TransferTask task) {
        if (PatchProxy.proxy(new Object[]{state, holder, task},
                null, changeQuickRedirect, true, 12144, new Class[]{Integer.class, InnerViewHolder.class, TransferTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reset first so each branch turns on only the views it needs.
        holder.closeIv.setVisibility(View.INVISIBLE);
        holder.retryUploadTv.setVisibility(View.GONE);
        holder.successDesTv.setVisibility(View.GONE);
        if (holder != null) {
            if (state == 24) {
                // 上传成功
                if (task != null) {
                    task.remove();
                }
                holder.progressTv.setText("上传成功");
                // With a null task, as StatusSubscriber passes, the row is deleted but task.remove
                // is skipped.
                holder.deleteByPosition(holder.getAdapterPosition());
            } else if (state == 26 || state == 16
                    || state == 6
                    || state == 102) {
                // State 6 gets its own 上传错误 label; the other three share 上传失败, and all four get
                // the same red text, retry button, close icon and hint.
                if (state == 6) {
                    holder.progressTv.setText("上传错误");
                } else {
                    holder.progressTv.setText("上传失败");
                }
                holder.progressTv.setTextColor(ResourceUtils.getColor3(R.color.claw_red));

                holder.retryUploadTv.setVisibility(View.VISIBLE);
                holder.retryUploadTv.setText("重新上传");

                holder.closeIv.setVisibility(View.VISIBLE);

                holder.progressBar.setVisibility(View.GONE);

                holder.successDesTv.setVisibility(View.VISIBLE);
                holder.successDesTv.setText("好像有点问题，请稍后再试~");
            } else if (state == 0) {
                holder.progressTv.setText("等待上传");
                holder.progressBar.setVisibility(View.GONE);
            } else if (state == 22) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressTv.setVisibility(View.VISIBLE);
                if (task != null) {
                    // getSpeed is multiplied by 100 and truncated, so 0.427 gives 42, the same
                    // formula ProgressSubscriber applies to byte-stream values.
                    int speed = (int) (task.getSpeed() * 100);
                    holder.progressTv.setText("发布中" + speed + "%");
                    holder.progressBar.setProgress(speed);
                }
            }
        }
    }

    /**
     * Turns observeBytes values into the row's percentage; the holder is held weakly so a long
     * upload stream does not keep a recycled row's holder from being collected.
     */
    public static class ProgressSubscriber extends Subscriber<Double> {
        public static ChangeQuickRedirect changeQuickRedirect;

        WeakReference<InnerViewHolder> holderRef;
        String title;
        UploadInfo uploadInfo;

        public ProgressSubscriber(InnerViewHolder holder, String filePath, UploadInfo uploadInfo) {
            this.holderRef = new WeakReference<>(holder);
            this.title = filePath;
            this.uploadInfo = uploadInfo;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if (PatchProxy.proxy(new Object[]{e},
                    this, changeQuickRedirect, false, 12166, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                return;
            }
            // Errors are only printed; the row keeps whatever progress it last showed.
            e.printStackTrace();
        }

        @Override
        public void onNext(Double current) {
            if (PatchProxy.proxy(new Object[]{current},
                    this, changeQuickRedirect, false, 12168, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            handleProgress(current);
        }

        public void handleProgress(Double current) {
            if (PatchProxy.proxy(new Object[]{current},
                    this, changeQuickRedirect, false, 12167, new Class[]{Double.class}, Void.TYPE).isSupported) {
                return;
            }
            // Once the holder has been collected the value is dropped; otherwise current 0.999
            // shows 99% and 1.0 shows 100%.
            InnerViewHolder holder = holderRef.get();
            if (holder != null) {
                holder.progressBar.setVisibility(View.VISIBLE);
                int progress = (int) (current * 100);
                holder.progressTv.setText("发布中" + progress + "%");
                holder.progressBar.setProgress(progress);
            }
        }
    }

    /**
     * Feeds observeErrorCode values to updateStatusView for its row, again holding the holder
     * weakly.
     */
    public static class StatusSubscriber extends Subscriber<Integer> {
        public static ChangeQuickRedirect changeQuickRedirect;

        WeakReference<InnerViewHolder> holderRef;
        String title;
        String workId;

        public StatusSubscriber(InnerViewHolder followUploadView, String filePath, String workId) {
            this.holderRef = new WeakReference<>(followUploadView);
            this.title = filePath;
            this.workId = workId;
        }

        public void handleStatus(Integer status) {
            if (PatchProxy.proxy(new Object[]{status},
                    this, changeQuickRedirect, false, 12170, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            InnerViewHolder holder = holderRef.get();
            // The event is posted only while the holder is still reachable; on 24 a TitledIndex
            // carrying workId goes to FlowableEventBus before the row is updated and deleted.
            if (holder != null) {
                if (status == 24) {
                    FlowableEventBus.getInstance().post(new TitledIndex(workId));
                }
                updateStatusView(status, holder, null);
            }
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            if (PatchProxy.proxy(new Object[]{e},
                    this, changeQuickRedirect, false, 12169, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                return;
            }
            // Printed only; the row keeps its last status.
            e.printStackTrace();
        }

        @Override
        public void onNext(Integer status) {
            if (PatchProxy.proxy(new Object[]{status},
                    this, changeQuickRedirect, false, 12171, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            handleStatus(status);
        }
    }
}
