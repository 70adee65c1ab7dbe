/*
 * Shows one work in a list: the cover image, the song name and the author name, all taken from a
 * FeedWorkInfo. create inflates the row layout, and the constructor looks up the child views once,
 * so bindData only has to set content on each rebind.
 */
package com.obtara.module.claw.publish.viewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.publish.bean.model.WorkPartnerUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;

public class PersonalWorksItemHolder extends RecyclerView.ViewHolder {
    private FrameLayout add_fl;
    private ImageView start_stop;
    private TextView work_authorTv;
    private ImageView work_coverIv;
    private TextView work_nameTv;

    /**
     * The layout is inflated with attachToRoot false because RecyclerView attaches the row itself.
     */
    public static PersonalWorksItemHolder create(ViewGroup viewGroup) {
        return new PersonalWorksItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.claw_publish_my_work_item_view, viewGroup, false));
    }

    public PersonalWorksItemHolder(@NonNull View view) {
        super(view);
        this.work_coverIv = (ImageView) view.findViewById(R.id.work_coverIv);
        this.start_stop = (ImageView) view.findViewById(R.id.start_stop);
        this.work_nameTv = (TextView) view.findViewById(R.id.work_nameTv);
        this.work_authorTv = (TextView) view.findViewById(R.id.work_authorTv);
        this.add_fl = (FrameLayout) view.findViewById(R.id.add_fl);
    }

    /**
     * Returns early on a null item and writes nothing when the work has no user. In both cases a
     * recycled row keeps the content of the last item bound to it.
     */
    public void bindData(RecyclerView.ViewHolder viewHolder, FeedWorkInfo feedWorkInfo) {
        if (feedWorkInfo == null) {
            return;
        }
        WorkInfo workInfo = feedWorkInfo.getWorkInfo();
        if (workInfo.getUser() != null) {
            // The cover is loaded at the TINY size, with 4 dp converted to pixels and the gray
            // oval drawable as the placeholder.
            ImageManager.loadCroppedPlaceholder(this.work_coverIv.getContext(), feedWorkInfo.getWorkInfo().getMiddleCover(), this.work_coverIv, UiUtils.dpToPx(4), ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
            this.work_nameTv.setText(feedWorkInfo.getWorkInfo().getSong().getName());
            this.work_authorTv.setText(WorkPartnerUtils.getDisplayName(workInfo));
        }
    }
}
