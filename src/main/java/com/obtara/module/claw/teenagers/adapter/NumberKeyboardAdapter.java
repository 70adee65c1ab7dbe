/*
 * Supplies a twelve-key numeric keypad for a RecyclerView and keeps the typed digits itself. Each
 * bound key sets click listeners that add or remove a digit and then notify the single
 * InputListener. The host uses that callback to read the count through getInputSize and the joined
 * digits through getInputCode.
 */
package com.obtara.module.claw.teenagers.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.claw.R;

import java.util.ArrayList;
import java.util.List;

public class NumberKeyboardAdapter extends RecyclerView.Adapter<NumberKeyboardAdapter.NumberHolder> {

    /**
     * Key labels in grid order; "blank" and "back" mark the empty cell and the backspace key and
     * are not digits.
     */
    private String[] mData = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "blank", "0", "back"};
    /**
     * Typed digits in entry order, capped at five by addKeyCode.
     */
    private List<String> mInputList = new ArrayList<>();
    private InputListener inputListener;

    public NumberKeyboardAdapter() {

    }

    @Override
    public NumberKeyboardAdapter.NumberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.number_keyboard_holder, parent, false);
        return new NumberHolder(inflate);
    }

    @Override
    public void onBindViewHolder(NumberKeyboardAdapter.NumberHolder holder, int position) {
        holder.onBindViewHolder(mData[position]);
    }

    @Override
    public int getItemCount() {
        return mData.length;
    }

    public class NumberHolder extends RecyclerView.ViewHolder {

        private TextView numberTv;

        private ImageView backIcon;

        private View background;

        public NumberHolder(View itemView) {
            super(itemView);

            background = itemView.findViewById(R.id.background);

            numberTv = (TextView) itemView.findViewById(R.id.number_text);

            backIcon = (ImageView) itemView.findViewById(R.id.back_icon);
        }

        /**
         * The blank cell hides all three views, so nothing in it can be clicked. The back key
         * shows only its icon, and digit keys show only the background and the text, so each key
         * has only one reachable listener.
         */
        public void onBindViewHolder(String number) {

            if (number.equals("blank")) {
                background.setVisibility(View.GONE);
                numberTv.setVisibility(View.GONE);
                backIcon.setVisibility(View.GONE);
            } else if (number.equals("back")) {
                background.setVisibility(View.GONE);
                numberTv.setVisibility(View.GONE);
                backIcon.setVisibility(View.VISIBLE);
            } else {
                background.setVisibility(View.VISIBLE);
                numberTv.setVisibility(View.VISIBLE);
                backIcon.setVisibility(View.GONE);
                numberTv.setText(number);
            }
            // Listeners are set again on every bind because holders are reused for different keys.
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addKeyCode(number);
                    if (inputListener != null) {
                        inputListener.onInputChanged();
                    }
                }
            });
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeKeyCoe();
                    if (inputListener != null) {
                        inputListener.onInputChanged();
                    }
                }
            });

        }
    }

    public int getInputSize() {
        return mInputList.size();
    }

    private void addKeyCode(String keyCode) {
        // Taps beyond five digits are ignored, but the listener is still notified.
        if (mInputList.size() < 5) {
            mInputList.add(keyCode);
        }
    }

    private void removeKeyCoe() {
        int size = mInputList.size();
        // Backspace on empty input does nothing.
        if (size > 0) {
            mInputList.remove(size - 1);
        }
    }

    /**
     * Returns the adapter's own list object, not a copy.
     */
    public List<String> getInputList() {
        return mInputList;
    }

    /**
     * 获取输入的密码
     */
    public String getInputCode() {
        // Fewer than four digits give an empty string. For example, taps 1, 2, 3, 4 give "1234",
        // and five digits give all five joined.
        if (getInputSize() < 4) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        for (String temp : mInputList) {
            sb.append(temp);
        }
        return sb.toString();
    }

    /**
     * Does not notify the listener, so callers must refresh their own display.
     */
    public void clearInputList() {
        mInputList.clear();
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public interface InputListener {
        void onInputChanged();
    }
}
