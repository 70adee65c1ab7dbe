/*
 * Shows recharge packages as RecyclerView rows built from GoldCoinModel and routes each tap to one
 * of two callbacks. An entry with id "levelcustom" stands for a custom amount. While its money is
 * 0 it shows a custom label in place of coins and price. onClick sends it to onCustomClick under
 * the rules there, and every other tap goes to onItemClick. Both the highlight and the custom
 * label are read from the model on each bind, so the owner updates the models and notifies the
 * adapter.
 */
package com.obtara.module.room.pay.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.pay.mvp.model.GoldCoinModel;

import java.util.List;

public class PayAdapter extends RecyclerView.Adapter<PayAdapter.PayViewHolder> {
    private List<GoldCoinModel> list;
    private Context mContext;

    /**
     * Example: id "levelcustom" with money 0 gives true. The same id with money 30 gives false, so
     * that entry renders and clicks like a normal package unless it is selected.
     */
    private boolean isOnClickCustom(GoldCoinModel model) {
        return TextUtils.equals(model.getId(), "levelcustom") && model.getMoney() == 0;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return ValidationUtils.isEmptyCollection(list) ? 0 : list.size();
    }

    public void setData(List<GoldCoinModel> list) {
        // The reference is kept as given and nothing is notified, so the caller must call
        // notifyDataSetChanged.
        this.list = list;
    }

    private PayItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(PayItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull PayAdapter.PayViewHolder payViewHolder, int i) {
        payViewHolder.bind(list.get(i));
    }

    @NonNull
    @Override
    public PayViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // bind reads its text colours through this stored context.
        mContext = viewGroup.getContext();
        return new PayViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_pay, null, false));
    }


    class PayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The model last bound to this holder; onClick decides which callback to use from it.
         */
        private GoldCoinModel model;


        private View layout;
        private TextView coinContentView;
        private TextView moneyView;
        private TextView customView;
        private ImageView selectedIcon;

        public PayViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            layout = itemView.findViewById(R.id.pay_ll);
            coinContentView = (TextView) itemView.findViewById(R.id.gold_coin_content);
            moneyView = (TextView) itemView.findViewById(R.id.gold_coin_money);
            customView = (TextView) itemView.findViewById(R.id.gold_coin_custom);
            selectedIcon = (ImageView) itemView.findViewById(R.id.pay_selected_iv);
        }

        public void bind(GoldCoinModel model) {
            this.model = model;
            coinContentView.setText(String.valueOf(model.getGoldcoin()));
            moneyView.setText(model.getMoney_showtip());
            selectedIcon.setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);
            layout.setBackgroundResource(model.isSelected() ? R.drawable.corner_pay_selected : R.drawable.corner_pay_normal);
            coinContentView.setTextColor(mContext.getResources().getColor(model.isSelected() ? R.color.public_26D3D3 : R.color.public_base_color_1_dark));
            moneyView.setTextColor(mContext.getResources().getColor(model.isSelected() ? R.color.public_26D3D3 : R.color.public_base_color_3_dark));
            // Visibility is set in both branches because holders are reused. A holder that showed
            // the custom label must bring back the coin and price views when it is bound to a
            // normal package.
            if (isOnClickCustom(model)) {
                coinContentView.setVisibility(View.GONE);
                moneyView.setVisibility(View.GONE);
                customView.setVisibility(View.VISIBLE);
            } else {
                coinContentView.setVisibility(View.VISIBLE);
                moneyView.setVisibility(View.VISIBLE);
                customView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener == null){
                return;
            }
            // Example: a "levelcustom" entry with money 30 goes to onItemClick while unselected
            // and to onCustomClick once it is selected. With money 0 it always goes to
            // onCustomClick.
            if (isOnClickCustom(model) || (TextUtils.equals(model.getId(), "levelcustom") && model.isSelected())) {
                mOnItemClickListener.onCustomClick(model);
            } else {
                mOnItemClickListener.onItemClick(model);
            }
        }
    }

    /**
     * onCustomClick is only reached for the "levelcustom" entry, under the conditions checked in
     * onClick.
     */
    public interface PayItemClickListener {
        void onItemClick(GoldCoinModel model);

        void onCustomClick(GoldCoinModel model);
    }
}
