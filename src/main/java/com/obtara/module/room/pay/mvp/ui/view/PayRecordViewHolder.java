/*
 * Binds one payment record to a list row. It picks the label and status strings by wallet type and
 * colours the amount by whether the payment succeeded.
 */
package com.obtara.module.room.pay.mvp.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.utils.DateUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.pay.mvp.model.PayRecordModel;

public class PayRecordViewHolder extends RecyclerView.ViewHolder {
    private TextView pay_record_content_tv;
    private TextView pay_record_time_tv;
    private TextView pay_record_coin_tv;
    private TextView pay_record_status_tv;
    public PayRecordViewHolder(@NonNull View view) {
        super(view);

        pay_record_content_tv = view.findViewById(R.id.pay_record_content_tv);
        pay_record_time_tv = view.findViewById(R.id.pay_record_time_tv);
        pay_record_coin_tv = view.findViewById(R.id.pay_record_coin_tv);
        pay_record_status_tv = view.findViewById(R.id.pay_record_status_tv);
    }

    public static PayRecordViewHolder create(ViewGroup viewGroup) {
        return new PayRecordViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pay_record, viewGroup, false));
    }

    public void bind(PayRecordModel payRecord, int walletType) {
        // A null record returns before any view is touched, so the row keeps whatever text and
        // colour it was given by its previous bind.
        if (ValidationUtils.isNull(payRecord)) {
            return;
        }
        // walletType 0 selects the coin strings; any other value selects the income strings.
        pay_record_content_tv.setText(walletType == 0 ? R.string.room_wallet_record_coin : R.string.room_wallet_record_income);
        // addtime is multiplied by 1000 as a long before formatting, so a value of 60 becomes
        // 60000; the L suffix makes the product long so it cannot overflow int.
        pay_record_time_tv.setText(DateUtils.formatTimestamp(payRecord.getAddtime() * 1000L));
        pay_record_coin_tv.setText(ArmsUtils.getContext().getString(R.string.room_wallet_coins, payRecord.getGoldcoin()));

        // The nested ternary has four outcomes. Type 0 gives coin succeed or coin error, and any
        // other type gives exchange succeed or exchange error, in each case chosen by isSuc.
        pay_record_status_tv.setText(walletType == 0 ? payRecord.isSuc() ? R.string.room_wallet_coin_succeed : R.string.room_wallet_coin_error : payRecord.isSuc() ? R.string.room_wallet_exchange_succeed : R.string.room_wallet_exchange_error);

        // The colour depends only on isSuc, not on wallet type: claw_green for success and
        // public_base_color_4_dark otherwise.
        pay_record_coin_tv.setTextColor(ArmsUtils.getColor(ArmsUtils.getContext(), payRecord.isSuc() ? R.color.claw_green : R.color.public_base_color_4_dark));
    }
}
