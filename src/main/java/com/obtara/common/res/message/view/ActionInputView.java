/*
 * A LinearLayout that inflates a layout holding a grid and fills that grid from an in-memory list
 * of action items through an inner adapter. Each constructor stores the context and calls
 * initViews. initViews inflates the layout into this view, finds the grid, registers this view as
 * the grid's item click listener and attaches an adapter bound to a new empty list. The adapter
 * reads the outer list directly, so the grid shows whatever that list holds when it next asks for
 * views. Cells reuse their child views through a holder kept in the view tag.
 */
package com.obtara.common.res.message.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtara.common.res.R;

import java.util.ArrayList;
import java.util.List;

public class ActionInputView extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * Kept from the constructor and passed to the adapter, which uses it to inflate cells.
     */
    private Context context;

    private ActionItemAdapter adapter;
    private GridView displayGv;
    /**
     * Shared with the adapter, which reads it for both the count and each cell's content. It is
     * created empty in initViews.
     */
    private List<ActionItem> items;

    /**
     * Each constructor calls initViews itself because none of them delegates to another.
     */
    public ActionInputView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public GridView getDisplayGv() {
        return displayGv;
    }

    /**
     * One grid cell's data. Nothing in this view sets title or iconRes, so they are only read here
     * through the getters.
     */
    public class ActionItem {

        public int order;
        private String title;
        private int iconRes;

        public String getTitle() {
            return title;
        }

        public int getIconRes() {
            return iconRes;
        }
    }


    /**
     * Caches a cell's child views so that a recycled cell skips the findViewById lookups.
     */
    class ViewHolder {
        /**
         * 文字
         */
        TextView title;
        /**
         * 图标
         */
        ImageView icon;
        /**
         * 角标
         */
        ImageView badge;
    }

    public class ActionItemAdapter extends BaseAdapter {
        private Context context;

        public ActionItemAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The count comes straight from the outer list, so items added to it change the grid's
            // size the next time the grid queries the adapter.
            return items.size();
        }

        @Override
        public ActionItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift whenever the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A null convertView means no recycled cell is available, so a new one is inflated
            // with its holder stored as the tag. Otherwise the holder from that earlier inflation
            // is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.public_action_list, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.img);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.badge = (ImageView) convertView.findViewById(R.id.badgeview);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (items != null) {
                viewHolder.title.setText(items.get(position).getTitle());
                viewHolder.icon.setImageResource(items.get(position).getIconRes());
            }
            // Set on every bind, so no cell ever shows a badge.
            viewHolder.badge.setVisibility(View.GONE);
            return convertView;
        }
    }


    void initViews() {
        // Passing this view as the root makes the grid a child of this layout, so the findViewById
        // below can reach it.
        LayoutInflater.from(getContext())
                .inflate(R.layout.public_common_action, this);

        displayGv = (GridView) findViewById(R.id.emotionbar_gv_display);
        displayGv.setOnItemClickListener(this);

        items = new ArrayList<>();

        displayGv.setSelector(new ColorDrawable(Color.TRANSPARENT));//设置点击后的背景
        // The adapter is created after the list exists, so getCount never sees a null list.
        adapter = new ActionItemAdapter(context);
        displayGv.setAdapter(adapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @SuppressLint("NewApi")
    public ActionInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public ActionInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


}
