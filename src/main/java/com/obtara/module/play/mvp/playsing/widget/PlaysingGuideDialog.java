/*
 * Shows a dialog of swipeable guide pages, each with a picture and a caption. The constructor
 * inflates the layout and builds the page list for the given sing mode. It then attaches a
 * ViewPager adapter and a page indicator and hands the list to the adapter. Tapping outside does
 * not close the dialog. The cancel button dismisses it.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obtara.common.res.tab.CirclePageIndicator;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.activity.PlaySingRecordActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlaysingGuideDialog extends Dialog {
    private List<PlaysingGuideItem> items;
    private GuideAdapter adapter;
    private Context context;
    private View contentView;
    private ViewPager pager;
    private Button cancelButton;
    private CirclePageIndicator pageIndicator;

    public PlaysingGuideDialog(@NonNull Context context, int singMode) {
        this(context, R.style.play_mydialog_style, singMode);
    }

    /**
     * The order matters because initViews gives the adapter the list that buildGuideItems has just
     * filled.
     */
    private PlaysingGuideDialog(@NonNull Context context, int themeResId, int singMode) {
        super(context, themeResId);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.playsing_guide_layout, null);
        setContentView(contentView);
        buildGuideItems(singMode);
        initViews();
    }

    private void initViews() {
        if (contentView == null) {
            return;
        }
        // Touches outside the window are ignored, so the cancel button is the on-screen way to
        // close.
        setCanceledOnTouchOutside(false);
        pager = contentView.findViewById(R.id.rights_pager);
        cancelButton = contentView.findViewById(R.id.cancel);
        adapter = new GuideAdapter(context);
        pageIndicator = contentView.findViewById(R.id.pager_indicator);
        pager.setAdapter(adapter);
        pageIndicator.setViewPager(pager, 0);
        // The items are supplied after the adapter is attached, and setItems notifies the pager of
        // the change.
        adapter.setItems(items);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Magic mode gets two pages and every other mode gets four. Each icon is an android_asset file
     * URI that ImageManager loads.
     */
    private void buildGuideItems(int singMode) {
        if (PlaySingRecordActivity.isMagicMode(singMode)) {
            items = new ArrayList<>();
            PlaysingGuideItem guideItem1 = new PlaysingGuideItem("清唱并用手势弹奏", "file:///android_asset/playsing_magic_guide_1.webp");
            PlaysingGuideItem guideItem2 = new PlaysingGuideItem("录制中会有彩蛋哦", "file:///android_asset/playsing_magic_guide_4.webp");
            items = new ArrayList<>();
            items.add(guideItem1);
            items.add(guideItem2);
        } else {
            PlaysingGuideItem guideItem1 = new PlaysingGuideItem("清唱歌曲，唱到红字按红键", "file:///android_asset/playsing_guide_1.webp");
            PlaysingGuideItem guideItem2 = new PlaysingGuideItem("多种乐器支持切换", "file:///android_asset/playsing_guide_2.webp");
            PlaysingGuideItem guideItem3 = new PlaysingGuideItem("特殊演奏技巧", "file:///android_asset/playsing_guide_4.webp");
            PlaysingGuideItem guideItem4 = new PlaysingGuideItem("结尾音效", "file:///android_asset/playsing_guide_5.webp");
            items = new ArrayList<>();
            items.add(guideItem1);
            items.add(guideItem2);
            items.add(guideItem3);
            items.add(guideItem4);
        }
    }

    /**
     * Inflates one page per position on demand, and the pager owns the views that are created.
     */
    private static class GuideAdapter extends PagerAdapter {
        private List<PlaysingGuideItem> items;
        /**
         * These are overwritten by every instantiateItem call, so they only refer to the most
         * recently created page.
         */
        private ImageView imageView;
        private TextView titleView;
        private Context context;

        public GuideAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<PlaysingGuideItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return ValidationUtils.getSize(items);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // attachToRoot is false, so the page is added to the container explicitly below.
            View itemView = LayoutInflater.from(context).inflate(R.layout.playsing_guide_item, container, false);
            imageView = itemView.findViewById(R.id.imageview);
            titleView = itemView.findViewById(R.id.title);
            PlaysingGuideItem item = items.get(position);
            titleView.setText(item.getDes());
            ImageManager.loadObjectInView(context, imageView, item.getIcon());
            container.addView(itemView);
            return itemView;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every page as gone after notifyDataSetChanged,
            // so setItems rebuilds all visible pages.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * A serializable holder for a page's caption and its icon URI.
     */
    public static class PlaysingGuideItem implements Serializable {

        /**
         * Kept fixed so that serialized items stay compatible.
         */
        private static final long serialVersionUID = 5454878245307800583L;
        private String mDes;
        private String mIcon;

        public PlaysingGuideItem(String des, String icon) {
            mDes = des;
            mIcon = icon;
        }

        public String getDes() {
            return mDes;
        }

        public String getIcon() {
            return mIcon;
        }

        public void setDes(String des) {
            mDes = des;
        }

        public void setIcon(String icon) {
            mIcon = icon;
        }
    }
}
