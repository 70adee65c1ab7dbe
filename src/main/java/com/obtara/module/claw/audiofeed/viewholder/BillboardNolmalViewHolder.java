/*
 * Binds one normal billboard row: rank number, cover, song name and an author line that can also
 * name a partner. Rows are built from the claw_item_bill_board_normal layout through create, and
 * bind is called with the item and its adapter position.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.publish.bean.model.PlayModeMapper;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;

public class BillboardNolmalViewHolder extends RecyclerView.ViewHolder {

    private ImageView coverIv;

    private TextView songNameTv;

    private TextView authorNameTv;

    private ImageView rankIconIv;

    private TextView numTv;

    public BillboardNolmalViewHolder(@NonNull View itemView) {
        super(itemView);
        coverIv = itemView.findViewById(R.id.coverIv);
        songNameTv = itemView.findViewById(R.id.songNameTv);
        authorNameTv = itemView.findViewById(R.id.authorNameTv);
        rankIconIv = itemView.findViewById(R.id.rankIconIv);
        numTv = itemView.findViewById(R.id.numTv);
    }

    public static BillboardNolmalViewHolder create(ViewGroup parent) {
        return new BillboardNolmalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_item_bill_board_normal, parent, false));
    }


    /**
     * The chorus list is checked before the relay list. Each branch returns the second entry only
     * when the list has more than one element, so a solo work or a one-entry list gives null.
     */
    private UserInfo getPartnerUserInfo(WorkInfo workInfo){
        if (PlayModeMapper.isChorusMode(workInfo.getPlayType()) && workInfo.getKtvPartner().size() > 1){
            return workInfo.getKtvPartner().get(1);
        }
        if (PlayModeMapper.isRelayMode(workInfo.getPlayType()) && workInfo.getPlayPartner().size() > 1){
            return workInfo.getPlayPartner().get(1);
        }
        return null;
    }


    @SuppressLint("SetTextI18n")
    public void bind(FeedWorkInfo item, final int position) {
        // Items without a work are skipped entirely, so a recycled row keeps whatever it last
        // displayed.
        if (item.getWorkInfo() == null) {
            return;
        }
        WorkInfo workInfo = item.getWorkInfo();
        numTv.setText("" + (position + 1));
        // Without a song, the cover, name and author views are left untouched, and only the number
        // is updated.
        if (workInfo.getSong() != null) {
            // A non-empty cover gates the load, but the middle cover URL is what gets loaded, with
            // the placeholder color shown meanwhile.
            if (!TextUtils.isEmpty(workInfo.getCover())) {
                ImageManager.loadImage(itemView.getContext(), workInfo.getMiddleCover(), coverIv, R.color.public_base_color_6_dark);
            }

            songNameTv.setText(workInfo.getSong().getName());
            // An empty nickname hides the author line. Otherwise, a partner turns the text into
            // the form "A & B", such as "Lin & Mo".
            if (TextUtils.isEmpty(workInfo.getUser().getNickname())) {
                authorNameTv.setVisibility(View.GONE);
            }else{
                authorNameTv.setVisibility(View.VISIBLE);
                UserBase _partner = getPartnerUserInfo(workInfo);
                if(_partner==null) {
                    authorNameTv.setText(workInfo.getUser().getNickname());
                }else{
                    authorNameTv.setText(workInfo.getUser().getNickname() + " & " + _partner.getNickname());
                }
            }
        }
    }
}
