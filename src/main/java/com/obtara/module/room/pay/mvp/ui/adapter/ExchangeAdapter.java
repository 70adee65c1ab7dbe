/*
 * Shows coin-exchange options as RecyclerView rows, one per ExchangeCoinModel, and reports taps to
 * a single listener. The owner passes the list through setData and must notify the adapter itself.
 * Each holder keeps the model it last bound, so a tap hands back that model. Selection is not
 * tracked here: the icon, background and text colours are read from each model's selected flag on
 * every bind, so the owner flips the flags and rebinds.
 */
package com.obtara.module.room.pay.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.pay.mvp.model.ExchangeCoinModel;

import java.util.List;

public class ExchangeAdapter extends RecyclerView.Adapter<ExchangeAdapter.ExchangeViewHolder> {
    private List<ExchangeCoinModel> list;
    private Context mContext;

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so the adapter can be attached before any data
        // arrives.
        return ValidationUtils.isEmptyCollection(list) ? 0 : list.size();
    }

    public void setData(List<ExchangeCoinModel> list) {
        // The reference is stored as given and no change notification is sent, so callers follow
        // this with notifyDataSetChanged.
        this.list = list;
    }

    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ExchangeAdapter.ExchangeViewHolder exchangeViewHolder, int i) {
        exchangeViewHolder.bind(list.get(i));
    }

    @NonNull
    @Override
    public ExchangeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // bind looks up its colours through this stored context.
        mContext = viewGroup.getContext();
        // The layout is inflated with a null parent, so its root layout params are not resolved
        // against the RecyclerView.
        return new ExchangeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_exchange, null, false));
    }

    class ExchangeViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
        /**
         * Changes whenever the holder is recycled to another position; onClick returns whatever
         * was bound last.
         */
        private ExchangeCoinModel selectedModel;

        private View layout;
        private TextView coinContentView;
        private TextView moneyView;
        private ImageView selectedIcon;

        public ExchangeViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            layout = itemView.findViewById(R.id.pay_ll);
            coinContentView = (TextView) itemView.findViewById(R.id.gold_coin_content);
            moneyView = (TextView) itemView.findViewById(R.id.gold_coin_money);
            selectedIcon = (ImageView) itemView.findViewById(R.id.pay_selected_iv);
        }

        public void bind(ExchangeCoinModel model) {
            selectedModel = model;
            coinContentView.setText(String.valueOf(model.getCoins()));
            moneyView.setText(model.getPoints_showtip());
            // A selected model gets the check icon, the selected background and the highlight
            // colour on both texts. Any other model gets the normal background and the base
            // colours, which resets a recycled holder.
            selectedIcon.setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);
            layout.setBackgroundResource(model.isSelected() ? R.drawable.corner_pay_selected : R.drawable.corner_pay_normal);
            coinContentView.setTextColor(mContext.getResources().getColor(model.isSelected() ? R.color.public_26D3D3 : R.color.public_base_color_1_dark));
            moneyView.setTextColor(mContext.getResources().getColor(model.isSelected() ? R.color.public_26D3D3 : R.color.public_base_color_3_dark));
        }

        @Override
        public void onClick(View v) {
            // Taps made before a listener is set are ignored.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(selectedModel);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ExchangeCoinModel model);
    }
}
