/*
 * Shows a list of segment catalog entries inside the dialog that builds this adapter, each row as
 * a cover image and a name. Binding fills a row from the model at that index. It also attaches a
 * click handler that posts a SegmentCatalogEvent carrying the chosen model on FlowableEventBus and
 * then dismisses the dialog, so whatever listens on that bus receives the choice. Each overridden
 * method first asks PatchProxy whether a replacement handles the call, and if so returns that
 * result instead of running its own body.
 */
package com.obtara.module.room.song.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.room.bean.room.SegmentCatalogModel;
import com.obtara.module.room.R;
import com.obtara.module.room.song.model.SegmentCatalogEvent;
import com.obtara.module.room.song.view.pk.SegmentCatalogListDialog;

import java.util.List;

public class SegmentCatalogListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context mContext;
    /**
     * Owning dialog, which a click on a cover dismisses after the event is posted.
     */
    private final SegmentCatalogListDialog mDialog;
    private final List<SegmentCatalogModel> mSegmentCatalogList;

    /**
     * The context is read from the dialog once, here, so the dialog must already be able to supply
     * one when the adapter is built. The list is kept as passed in, not copied.
     */
    public SegmentCatalogListAdapter(SegmentCatalogListDialog segmentCatalogListDialog, List<SegmentCatalogModel> segmentCatalogListModels) {
        this.mDialog = segmentCatalogListDialog;
        this.mContext = segmentCatalogListDialog.requireContext();
        this.mSegmentCatalogList = segmentCatalogListModels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // holder inflated below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 27690, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // Inflating with attachToRoot false leaves attaching the row to RecyclerView.
        return new SegmentCatalogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_segment_catalog, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 27691, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast holds because onCreateViewHolder only returns SegmentCatalogViewHolder unless a
        // patch supplies the holder.
        SegmentCatalogViewHolder viewHolder = (SegmentCatalogViewHolder) holder;
        // The last argument is 10 dp converted to pixels for the current screen density.
        ImageManager.loadCroppedImage(mContext, mSegmentCatalogList.get(position).getUrl(), viewHolder.mImgCover, DeviceUtils2.dpIntToPx(10));
        viewHolder.mTextSongName.setText(mSegmentCatalogList.get(position).getName());
        viewHolder.mImgCover.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The analytics click tracking still runs when the patched path handles the click.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27693, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The position captured when the row was bound selects the model sent with the
                // event.
                FlowableEventBus.getInstance().post(new SegmentCatalogEvent(mSegmentCatalogList.get(position)));
                mDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27692, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list counts as zero rows, the same as an empty one, so neither leads to any
        // binding.
        return mSegmentCatalogList != null && mSegmentCatalogList.size() != 0 ? mSegmentCatalogList.size() : 0;
    }

    /**
     * Looks up the cover image and name views once per inflated row, so binding can reuse them.
     */
    public static class SegmentCatalogViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private AppCompatImageView mImgCover;
        private AppCompatTextView mTextSongName;

        public SegmentCatalogViewHolder(@NonNull View itemView) {
            super(itemView);
            mImgCover = itemView.findViewById(R.id.img_cover);
            mTextSongName = itemView.findViewById(R.id.text_song_name);
        }
    }
}
