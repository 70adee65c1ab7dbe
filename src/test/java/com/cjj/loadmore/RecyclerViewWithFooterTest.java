/*
 * Each test sets up a blank Activity, makes a RecyclerViewWithFooter its content and gives it a
 * minimal adapter. It then calls the list's state methods (setLoading, setEnd, setEmpty) and idles
 * the main looper so that layout and posted callbacks run before anything is asserted. What the
 * list shows is read back by joining the text of every TextView in its view tree.
 */
package com.cjj.loadmore;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The paging rules every list screen rests on: the next page is asked for once per loading state
 * when the end comes into view, and an empty list at its end shows the empty item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerViewWithFooterTest {

    /**
     * Rows are plain TextViews reading "item N"; count is mutable so a test can grow the list and
     * then notify the change.
     */
    private static final class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        Items(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("item " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /**
     * setup() takes the activity through resume, so the list is laid out the next time the main
     * looper idles.
     */
    private RecyclerViewWithFooter show(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewWithFooter list = new RecyclerViewWithFooter(activity);
        activity.setContentView(list);
        list.setAdapter(adapter);
        return list;
    }

    /**
     * Depth first, each TextView's text followed by ";". Five rows and an end footer give "item
     * 0;item 1;item 2;item 3;item 4;没有更多了~;".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + ";";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void asksForTheNextPageOncePerLoadingStateWhenTheEndShows() {
        Items items = new Items(3);
        RecyclerViewWithFooter list = show(items);
        // A one-element array, so the lambda can count the requests.
        int[] asked = {0};
        list.setOnLoadMoreListener(() -> asked[0]++);
        list.setLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked[0]);
        // A new layout in the same loading state must not ask again, so the count stays 1.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked[0]);

        // the next page arrived and more may follow
        items.count = 5;
        // The inserted range 3 to 4 matches the count going from 3 to 5.
        items.notifyItemRangeInserted(3, 2);
        list.setLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, asked[0]);

        list.setEnd("没有更多了~");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, asked[0]);
        // The joined text is the failure message, so a failure shows what the list held.
        assertTrue(texts(list), texts(list).endsWith("item 4;没有更多了~;"));
    }

    @Test
    public void anEmptyListShowsTheEmptyItem() {
        RecyclerViewWithFooter list = show(new Items(0));
        list.setEmpty("暂无内容", -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂无内容;", texts(list));
    }
}
