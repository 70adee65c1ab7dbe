/*
 * Renders one match row by showing its keyword in a single text view, with every literal
 * occurrence of the user's input colored. The adapter must call setUserInput before
 * onBindViewHolder, since the highlight uses whatever input was last set on this reused holder.
 */
package com.obtara.module.core.component.searchbar.search.match;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obtara.module.core.R;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;

/**
 * 搜索匹配时列表项的ViewHolder
 *
 */

public class SearchMatchSearchItemViewHolder extends BaseViewHolder<SearchMatchItem> {

    private TextView songName;

    private String mUserInput = null;

    private SearchMatchSearchItemViewHolder(View view) {
        super(view);
        songName = view.findViewById(R.id.song_name);
    }

    public static SearchMatchSearchItemViewHolder create(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.search_match_item_layout, parent, false);
        SearchMatchSearchItemViewHolder viewHolder = new SearchMatchSearchItemViewHolder(view);
        return viewHolder;
    }

    void setUserInput(String userInput) {
        mUserInput = userInput;
    }

    @Override
    public void onBindViewHolder(SearchMatchItem obj, int position) {
        String keyword = obj.getKeyword();
        // With no input or no keyword the text is set as is, and a null keyword shows as empty
        // text.
        if (TextUtils.isEmpty(mUserInput) || TextUtils.isEmpty(keyword)) {
            songName.setText(keyword);
        }
        else {
            try {
                // 高亮用户输入（按字面匹配，并转义HTML）
                String encodedInput = TextUtils.htmlEncode(mUserInput);
                // Both strings are HTML-encoded before the replace, so markup in the keyword
                // cannot change the rendering and the input is matched in its encoded form. For
                // example, keyword "a<b" with input "<" becomes "a&lt;b", and the font tag wraps
                // "&lt;". Matching is case-sensitive.
                keyword = TextUtils.htmlEncode(keyword).replace(encodedInput, "<font color='#26D3D3'>" + encodedInput + "</font>");
                songName.setText(Html.fromHtml(keyword));
            } catch (Exception e) {
                e.printStackTrace();
                songName.setText(obj.getKeyword());
            }
        }
    }
}
