/*
 * Binds a song search row. The base list holder fills it first, then highlight markers around the
 * matched keyword text are turned into colored HTML in the song name, artist and lyric. The type
 * given at creation sets the sing button text and, for one type, a background that cycles by
 * position.
 */
package com.obtara.module.play.mvp.playsing.mainboard.search.result;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtara.common.service.base.FeedBase;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.mainboard.list.PlaySingListViewHolder;

public class PlaySearchResultItemViewHolder extends PlaySingListViewHolder {
    private static final String START_MARK = "ДΘΠ";
    private static final String END_MARK = "ΘΠД";

    private String mType;

    PlaySearchResultItemViewHolder(View itemView, String type) {
        super(itemView);
        mType = type;
    }

    public static PlaySearchResultItemViewHolder create(ViewGroup parent, String type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PlaySearchResultItemViewHolder(inflater.inflate(R.layout.play_sing_search_item_list, parent, false), type);
    }

    /**
     * Null or empty text becomes "". Otherwise the markers are replaced as regex patterns, and
     * each START_MARK…END_MARK pair becomes a font span colored #26D3D3.
     */
    private String markKeyword(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str.replaceAll(START_MARK, "<font color='#26D3D3'>")
                .replaceAll(END_MARK, "</font>");
    }

    @Override
    public void onBindViewHolder(FeedBase feedBase, int position) {
        super.onBindViewHolder(feedBase, position);
        // The name and lyric are read back from the views the base bind just filled, while the
        // artist comes straight from the song base.
        song_name_tv.setText(Html.fromHtml(markKeyword(song_name_tv.getText().toString())));
        song_author_tv.setText(Html.fromHtml(markKeyword(feedBase.getSongBase().getArtist())));
        song_lyric_tv.setText(Html.fromHtml(markKeyword(song_lyric_tv.getText().toString())));

        // A null or unknown type matches neither case and leaves the button text and background as
        // the base bind set them.
        switch (mType == null ? "" : mType) {
            case "弹唱片段":
                // The background cycles by position; with three backgrounds, position 4 uses index
                // 1.
                itemView.setBackgroundResource(backgrounds[position % backgrounds.length]);
                btn_sing.setText("弹唱");
                break;
            case "K歌片段":
                btn_sing.setText("演唱");
                break;
        }
    }
}
