/*
 * Drives a RecyclerView grid of audio-effect circles built from ReverbPitchItem entries, tracks
 * which one is selected, and reports picks to a ReverbPitchListener. setData loads the list and
 * clears every selection. onBindViewHolder then binds each row, greys out styles that are not
 * supported and widens the vertical margins for two bands of positions. onItemClick, useEffect and
 * an accepted onLongClick all go through renderReverbItemsView, which leaves exactly one item
 * selected and rebinds the list; setPosition instead simulates a click on a row that is already
 * bound. onMove reorders the shared list during drags, and unZip extracts an archive into a
 * directory, skipping entries that resolve outside it.
 */
package com.obtara.module.play.complete.tortavio.effect.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.tortavio.effect.view.AudioEffectCircleView;
import com.obtara.module.play.complete.tortavio.effect.view.EffectItemHelper;
import com.obtara.module.play.complete.tortavio.fragment.publish.PromptPlayerContract;
import com.obtara.module.play.complete.tortavio.widget.ReverbPitchListener;
import com.obtara.module.play.mvp.playsing.ThrottleTimer;
import com.obtara.module.play.mvp.playsing.record.complete.vipeffect.model.VipEffect;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The adapter is its own long-click listener for rows, and it is also the EffectItemHelper
 * item-click callback stored in each VipEffectViewHolder.
 */
public class AudioEffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, EffectItemHelper.OnItemClickListener {

    public static final int SPAN_COUNT = 5;
    public static final int USED_AUDIO_EFFECT_MAX = 14;
    public final static int REVERB_PITCH_GRID_COLLUME = 5;
    public final static int VIEWTYPE_EFFECT = 0;
    public final static int VIEWTYPE_VIP_EFFECT = 2;
    /**
     * Backing list that setData, onMove and the selection helpers change in place; getData hands
     * out this same list object.
     */
    private List<ReverbPitchItem> mData = new ArrayList<>();
    private ReverbPitchItem mCurrentReverbPitchItem;
    private boolean mIsChorus;
    /**
     * The value -1 means no margin has been captured yet. The first bound row's top margin becomes
     * the base, so later adjustments are always computed from it and never stack on an already
     * widened margin.
     */
    private int initMargin = -1;
    private PromptPlayerContract mFragmentPresenter;
    private ReverbPitchListener mReverbPitchItemClickListener;
    private RecyclerView mRecyclerView;

    public AudioEffectAdapter(RecyclerView recyclerView, PromptPlayerContract mFragmentPresenter, ReverbPitchListener reverbPitchItemClickListener, rx.subscriptions.CompositeSubscription mSubscriptions) {
        this.mRecyclerView = recyclerView;
        this.mFragmentPresenter = mFragmentPresenter;
        this.mReverbPitchItemClickListener = reverbPitchItemClickListener;
    }

    /**
     * Scans mData in order. Dynamic-effect entries match only by equal VipEffect id, and only when
     * both sides have a VipEffect. Every other entry matches by equal style enum. Returns -1 when
     * nothing matches.
     */
    private int findReverbPitchItemPosition(ReverbPitchItem item) {
        int position = 0;
        for (ReverbPitchItem reverbPitchItem : mData) {
            if (AudioEffectStyleEnum.isDynamicEffect(reverbPitchItem.getSongStyleEnum())) {
                if (reverbPitchItem.getVipEffect() != null && item.getVipEffect() != null && reverbPitchItem.getVipEffect().getId() == item.getVipEffect().getId()) {
                    return position;
                }
            } else if (item.getSongStyleEnum() == reverbPitchItem.getSongStyleEnum()) {
                return position;
            }
            position++;
        }
        return -1;
    }


    /**
     * When both items are dynamic effects they are compared by VipEffect id, so both must carry a
     * VipEffect. Otherwise they are compared by style enum, which gives false when only one of
     * them is dynamic.
     */
    private boolean isSameReverbPitchItem(ReverbPitchItem item1, ReverbPitchItem item2) {
        if (AudioEffectStyleEnum.isDynamicEffect(item1.getSongStyleEnum()) && AudioEffectStyleEnum.isDynamicEffect(item2.getSongStyleEnum())) {
            if (item1.getVipEffect().getId() == item2.getVipEffect().getId()) {
                return true;
            }
        } else if (item1.getSongStyleEnum() == item2.getSongStyleEnum()) {
            return true;
        }
        return false;
    }

    /**
     * 支持是否可用
     */
    private void renderReverbItemEnable(ReverbPitchItem reverbPitchItem, View rootView, View circleView) {
        // HARMONIC items are always disabled; SURROUND is also disabled while chorus mode is set
        // through setmIsChorus.
        boolean enable = reverbPitchItem.getSongStyleEnum() != AudioEffectStyleEnum.HARMONIC;
        // 和唱中不支持环绕的特性
        if (mIsChorus && reverbPitchItem.getSongStyleEnum() == AudioEffectStyleEnum.SURROUND) {
            enable = false;
        }
        circleView.setEnabled(enable);
        rootView.setEnabled(enable);
    }

    /**
     * Clears the flag on every item and then marks one, so exactly one item is selected. The
     * position must be a valid index into mData, and the whole list is rebound.
     */
    private void renderReverbItemsView(int position) {
        for (ReverbPitchItem temp : mData) {
            temp.setSelected(false);
        }
        mData.get(position).setSelected(true);
        notifyDataSetChanged();
    }


    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Rows whose item has no VipEffect (VIEWTYPE_EFFECT) are inflated from
        // more_effect_item_layout as a VipEffectViewHolder.
        if (viewType == VIEWTYPE_EFFECT) {
            return VipEffectViewHolder.create(parent);
        } else if (viewType == VIEWTYPE_VIP_EFFECT) {
            return EffectViewHolder.create(parent);
        } else {
            return null;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReverbPitchItem reverbPitchItem = mData.get(position);

        int type = getItemViewType(position);

        if (type == VIEWTYPE_EFFECT) {
            VipEffectViewHolder vipEffectViewHolder = (VipEffectViewHolder) holder;
            // Assigned on every bind because holders are recycled; the circle's click handler in
            // bind passes this field on to EffectItemHelper.onEffectClick.
            vipEffectViewHolder.adapterListener = this;
            vipEffectViewHolder.bind(mFragmentPresenter,holder, reverbPitchItem, position);
            renderReverbItemEnable(reverbPitchItem, holder.itemView, vipEffectViewHolder.circleView);
            // onLongClick reads this tag to find the bound item, so it must be refreshed each time
            // the row is rebound to a new position.
            holder.itemView.setTag(position);
            holder.itemView.setOnLongClickListener(this);
        } else if (type == VIEWTYPE_VIP_EFFECT) {
            EffectViewHolder effectViewHolder = (EffectViewHolder) holder;
            effectViewHolder.bind(holder, reverbPitchItem, position);
            renderReverbItemEnable(reverbPitchItem, holder.itemView, effectViewHolder.circleView);
            holder.itemView.setOnClickListener(this);
        }

        RecyclerView.LayoutParams recyclerLayoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        if (initMargin < 0) {
            initMargin = recyclerLayoutParams.topMargin;
        }

        // Positions 10 to 13 get 20dp of extra bottom margin and positions 14 to 18 get 20dp of
        // extra top margin; every other position is reset to the base. For example, with a base of
        // 4px and 20dp equal to 60px, position 12 gets top 4 and bottom 64, and position 15 gets
        // top 64 and bottom 4.
        if (position < 14 && position > 9) {
            recyclerLayoutParams.bottomMargin = initMargin + ArmsUtils.dip2px(ArmsUtils.getContext(), 20);
            recyclerLayoutParams.topMargin = initMargin;
            holder.itemView.setLayoutParams(recyclerLayoutParams);
        } else if (position >= 14 && position < 19) {
            recyclerLayoutParams.topMargin = initMargin + ArmsUtils.dip2px(ArmsUtils.getContext(), 20);
            recyclerLayoutParams.bottomMargin = initMargin;
            holder.itemView.setLayoutParams(recyclerLayoutParams);
        } else {
            // The reset is needed because a recycled holder may still carry a widened margin from
            // an earlier position.
            recyclerLayoutParams.topMargin = initMargin;
            recyclerLayoutParams.bottomMargin = initMargin;
            holder.itemView.setLayoutParams(recyclerLayoutParams);
        }
    }

    /**
     * Returns the live backing list, not a copy, so callers that change it must notify the adapter
     * themselves.
     */
    public List<ReverbPitchItem> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * An item with a VipEffect maps to VIEWTYPE_VIP_EFFECT; every other item maps to
     * VIEWTYPE_EFFECT.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.get(position).getVipEffect() != null) {
            return VIEWTYPE_VIP_EFFECT;
        } else {
            return VIEWTYPE_EFFECT;
        }
    }

    /**
     * Builds a new list holding the same item objects. Adding to or removing from the result
     * leaves mData alone, but changes made to an item are shared.
     */
    public List<ReverbPitchItem> getSaveReverbPitchItem() {
        List<ReverbPitchItem> reverbPitchItems = new ArrayList<>();
        for (int index = 0; index < mData.size(); index++) {
            reverbPitchItems.add(mData.get(index));
        }

        return reverbPitchItems;
    }

    /**
     * Copies the references into mData and clears every selected flag. It does not notify the
     * adapter, so the caller must trigger a refresh.
     */
    public void setData(List<ReverbPitchItem> data) {
        this.mData.clear();
        this.mData.addAll(data);
        for (ReverbPitchItem reverbPitchItem : mData) {
            reverbPitchItem.setSelected(false);
        }

    }

    /**
     * Finds the first item whose style equals the given one. When both the target style and an
     * item's style are dynamic effects, that item is skipped without comparison. If nothing
     * matches, position ends equal to mData.size() and no click happens.
     */
    public void setPosition(AudioEffectStyleEnum audioEffectStyleEnum) {
        int position = 0;
        for (ReverbPitchItem item : mData) {

            // The null check on item only guards the enum comparison; the isDynamicEffect call
            // before it already reads the item.
            if (!AudioEffectStyleEnum.isDynamicEffect(audioEffectStyleEnum) || !AudioEffectStyleEnum.isDynamicEffect(item.getSongStyleEnum())) {
                if (item != null && item.getSongStyleEnum() == audioEffectStyleEnum) {
                    break;
                }
            }
            position++;
        }
        // 自定义状态不会触发点击事件
        if (audioEffectStyleEnum != AudioEffectStyleEnum.CUSTOM && position < mData.size()) {
            // This returns a holder only for a row that is currently laid out, so a matching item
            // that is off screen is not clicked.
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null && holder.itemView != null) {
                if (AudioEffectStyleEnum.isDynamicEffect(audioEffectStyleEnum)) {
                    holder.itemView.performClick();
                } else {
                    // For non-dynamic styles the click goes to the circle, whose listener set in
                    // VipEffectViewHolder.bind starts EffectItemHelper.onEffectClick.
                    View circle = holder.itemView.findViewById(R.id.circleView);
                    if (circle != null) {
                        circle.performClick();
                    }
                }
            }
        }
    }

    public void setmIsChorus(boolean mIsChorus) {
        this.mIsChorus = mIsChorus;
    }


    /**
     * Only updates the selected flags against the given item through isSameReverbPitchItem; it
     * does not rebind, so a refresh is left to the caller.
     */
    public void setmCurrentReverbPitchItem(ReverbPitchItem reverbPitchItem) {
        mCurrentReverbPitchItem = reverbPitchItem;
        for (ReverbPitchItem item : mData) {
            if (isSameReverbPitchItem(reverbPitchItem, item)) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
    }


    @Override
    public boolean onLongClick(View v) {
        if(mReverbPitchItemClickListener!=null){
            // The tag is the Integer position set in onBindViewHolder. Only VIEWTYPE_EFFECT rows
            // get this listener and this tag.
            int position = (Integer) v.getTag();
            ReverbPitchItem item = null;
            // Out-of-range positions leave item null, and that null is still passed to the
            // listener.
            if(mData!=null && mData.size()>position && position>-1){
                item = this.mData.get(position);
            }
            // The selection moves only when the listener accepts the long press by returning true.
            if(mReverbPitchItemClickListener.onReverbPitchSelected(v, item)){
                renderReverbItemsView(position);
            }
        }

        // Always returns true, so the long press is consumed even when no listener is set.
        return true;
    }

    public void onClearView(RecyclerView.ViewHolder viewHolder) {
        notifyDataSetChanged();
    }



    @Override
    public void onClick(View v) {

    }

    /**
     * Records the chosen item, tells the listener through onPanelClick and then selects that
     * position. mReverbPitchItemClickListener must not be null here.
     */
    @Override
    public void onItemClick(View view, int position) {
        mCurrentReverbPitchItem = mData.get(position);
        mReverbPitchItemClickListener.onPanelClick(view);
        renderReverbItemsView(position);
    }


    /**
     * Holder for rows without a VipEffect; circleView is looked up again on every bind.
     */
    static class VipEffectViewHolder extends RecyclerView.ViewHolder {
        public EffectItemHelper.OnItemClickListener adapterListener;
        public AudioEffectCircleView circleView;

        public VipEffectViewHolder(View itemView) {
            super(itemView);
        }

        static VipEffectViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_effect_item_layout, parent, false);
            return new VipEffectViewHolder(view);
        }

        public void bind(PromptPlayerContract mFragmentPresenter, RecyclerView.ViewHolder holder, ReverbPitchItem item, int position) {
            circleView = itemView.findViewById(R.id.circleView);

            circleView.setAudioEffectStyleEnum(item.getSongStyleEnum());
            circleView.setBgColor(item.getBgResourceId());

            circleView.setTextColorAlignBg(false);
            // CUSTOM items get no text. Among the rest, HARMONIC and plain styles show their tip
            // resource, dynamic effects show their VipEffect name, and MORE_BTN gets no text.
            if (item.getSongStyleEnum() != AudioEffectStyleEnum.CUSTOM) {
                if (item.getSongStyleEnum() == AudioEffectStyleEnum.HARMONIC) {
                    circleView.setText(item.getTipResourceId());
                } else if (AudioEffectStyleEnum.isDynamicEffect(item.getSongStyleEnum())) {
                    VipEffect vipEffect = item.getVipEffect();
                    circleView.setText(vipEffect.getName());
                    // The VipEffect colour replaces the background colour set just above.
                    circleView.setBgColor(vipEffect.getColor());

                } else if (item.getSongStyleEnum() != AudioEffectStyleEnum.MORE_BTN) {
                    circleView.setText(item.getTipResourceId());
                }
            }

            // Both tag flags are set in every branch so that a recycled circle never keeps the
            // tags of the item it showed before: VIP items get only the VIP tag, pitch-supported
            // items get only the new tag, and all others get neither.
            if (EffectItemHelper.isVipEffect(item)) {
                circleView.setVipTag(true);
                circleView.setNewTag(false);
            } else if (EffectItemHelper.isPitchEffectSupported(item)) {
                circleView.setVipTag(false);
                circleView.setNewTag(true);
            } else {
                circleView.setVipTag(false);
                circleView.setNewTag(false);
            }

            circleView.setSelected(item.isSelected());
            circleView.setTag(position);
            circleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The cast needs the circle's context to be an Activity. That context comes
                    // from the parent passed to create.
                    EffectItemHelper.onEffectClick((Activity) circleView.getContext(), circleView, item, true, adapterListener);
                }
            });
        }
    }

    static class EffectViewHolder extends RecyclerView.ViewHolder {
        public AudioEffectCircleView circleView;

        protected EffectViewHolder() {
            super(null);
        }

        static EffectViewHolder create(ViewGroup parent) {
            return null;
        }

        public void bind(RecyclerView.ViewHolder holder, ReverbPitchItem reverbPitchItem, int position) {

        }
    }

    /**
     * Resets the shared ThrottleTimer, records the item, notifies the listener and reselects the
     * item. The item must be found by findReverbPitchItemPosition, because a result of -1 is not a
     * valid index for renderReverbItemsView.
     */
    private void useEffect(View view, ReverbPitchItem reverbPitchItem) {

        VipEffect effect = reverbPitchItem.getVipEffect();

        ThrottleTimer.getInstance().reset();

        mCurrentReverbPitchItem = reverbPitchItem;
        mReverbPitchItemClickListener.onPanelClick(view);
        renderReverbItemsView(findReverbPitchItemPosition(reverbPitchItem));
    }

    //解压文件到指定目录
    private void unZip(String path, String downLoadPath) {

        // Creates the target directory and any missing parents, then streams the entries one at a
        // time. Directory entries become directories and file entries are copied through a 1 MiB
        // buffer.
        File downLoadDir = new File(downLoadPath);
        if (!downLoadDir.exists()) {
            downLoadDir.mkdirs();
        }

        ZipEntry zipEntry;
        int count = 0;
        FileInputStream input = null;
        ZipInputStream zipInput = null;
        FileOutputStream output = null;
        try {
            input = new FileInputStream(path);

            zipInput = new ZipInputStream(input);
            zipEntry = zipInput.getNextEntry();

            byte[] buffer = new byte[1024 * 1024];

            while (zipEntry != null) {
                if (zipEntry.isDirectory()) {
                    File element = new File(downLoadPath + File.separator + zipEntry.getName());

                    // Entries that resolve outside downLoadDir are skipped; isInsideDir can throw
                    // IOException, which ends the extraction.
                    if (!element.exists() && isInsideDir(downLoadDir, element)) {
                        element.mkdir();
                    }
                } else {
                    File file = new File(downLoadPath + File.separator + zipEntry.getName());

                    // Existing files are left untouched rather than overwritten, and their entry
                    // data is not read.
                    if (!file.exists() && isInsideDir(downLoadDir, file)) {
                        file.createNewFile();
                        output = new FileOutputStream(file);
                        while ((count = zipInput.read(buffer)) > 0) {
                            output.write(buffer, 0, count);
                        }
                        // Each output stream is closed as soon as its entry is copied; the finally
                        // block closes the last one again through closeQuietly.
                        AppFileUtil.closeQuietly(output);
                    }
                }
                zipEntry = zipInput.getNextEntry();
            }
        } catch (IOException e) {
            // An IOException stops the loop at the failing entry, and files already written stay
            // on disk.
            e.printStackTrace();
        } finally {
            if (output != null) {
                AppFileUtil.closeQuietly(output);
            }

            if (zipInput != null) {
                AppFileUtil.closeQuietly(zipInput);
            }

            if (input != null) {
                AppFileUtil.closeQuietly(input);
            }

        }
    }

    //压缩包条目不能写到目标目录之外
    private static boolean isInsideDir(File dir, File file) throws IOException {
        // Compares canonical paths, which resolve ".." segments. Appending the separator keeps a
        // sibling such as /data/out2 from passing as inside /data/out, and it also means the
        // directory itself does not count as inside.
        return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
    }


    /**
     * Moves the dragged item one slot at a time, so the items in between shift by one. For
     * example, moving from 2 to 5 swaps (2,3), (3,4) and (4,5): the item ends at 5 and the old
     * items at 3 to 5 move to 2 to 4.
     */
    public boolean onMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        int flag = toPosition - fromPosition;
        int step = Math.abs(flag);

        // Returns false when source and target are at the same position, so nothing is swapped or
        // notified.
        if (Math.abs(step) == 0) {
            return false;
        }

        for (int i = 0; i < Math.abs(step); i++) {
            if (fromPosition > toPosition) {
                Collections.swap(mData, fromPosition, fromPosition - 1);
                fromPosition--;
            } else {
                Collections.swap(mData, fromPosition, fromPosition + 1);
                fromPosition++;
            }
        }
        // Reports the move with the positions read again from the holders, and returns true so the
        // drag is treated as handled.
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }
}
