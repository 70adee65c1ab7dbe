/*
 * Holds the views of one ktv_home_list_item row and fills them from a Song's name, artist and
 * short lyric.
 */
package com.obtara.module.ktv.main.ui.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavio.models.Song;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.ktv.R;

public class HomeListViewHolder extends BaseViewHolder<Song> {

    protected TextView song_name_tv;
    protected TextView song_author_tv;
    protected TextView song_lyric_tv;
    private TextView btn_sing;

    public HomeListViewHolder(View itemView) {
        super(itemView);
        song_name_tv = (TextView) itemView.findViewById(R.id.song_name_tv);
        song_author_tv = (TextView) itemView.findViewById(R.id.song_author_tv);
        song_lyric_tv = (TextView) itemView.findViewById(R.id.song_lyric_tv);
        btn_sing = (TextView) itemView.findViewById(R.id.btn_sing);
    }

    /**
     * Inflates with attachToRoot false, so the RecyclerView, not the inflater, adds the row to the
     * parent.
     */
    public static HomeListViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ktv_home_list_item, parent, false);
        return new HomeListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Song data, int position) {
        song_name_tv.setText(data.getName());
        // A null or empty artist leaves the author view's current text unchanged rather than
        // clearing it.
        if (!TextUtils.isEmpty(data.getArtist())) {
            song_author_tv.setText(data.getArtist());
        }
        song_lyric_tv.setText(data.getSimpleLyric());
        // A non-clickable sing label does not consume taps, so a touch on it falls through to the
        // row itself.
        btn_sing.setClickable(false);
    }
}
