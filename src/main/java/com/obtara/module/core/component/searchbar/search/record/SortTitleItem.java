/*
 * Model for a section title row in the search-record list, carrying a title, an optional
 * description, an arrow visibility and a drawable resource id; it always reports the sort-title
 * view type.
 */
package com.obtara.module.core.component.searchbar.search.record;

import android.view.View;

import androidx.annotation.DrawableRes;

public class SortTitleItem implements ISectionItem {
    private int sortType;
    private String title;
    private String desc;
    /**
     * Only the no-arg constructor keeps this default, since the three-argument one overwrites it.
     */
    private int arrowVisibility = View.VISIBLE;
    /**
     * Stays 0 until setDrawable is called, as SearchRecordPager does with the clear icon.
     */
    @DrawableRes
    private int drawable;

    public int getArrowVisibility() {
        return arrowVisibility;
    }

    public String getDesc() {
        return desc;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getSortType() {
        return sortType;
    }

    public String getTitle() {
        return title;
    }

    public void setArrowVisibility(int arrowVisibility) {
        this.arrowVisibility = arrowVisibility;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return SearchRecordAdapter.TYPE_SYNTHESIZE_SORT_TITLE;
    }

    @Override
    public String toString() {
        return "SortTitleItem{"
                + "sortType=" + sortType
                + ", title='" + title + '\''
                + ", desc='" + desc + '\''
                + ", arrowVisibility=" + arrowVisibility
                + ", drawable=" + drawable
                + '}';
    }

    /**
     * arrow is a View visibility constant such as View.VISIBLE; sortType and drawable are left at
     * 0.
     */
    public SortTitleItem(String title, String desc, int arrow) {
        this.title = title;
        this.desc = desc;
        this.arrowVisibility = arrow;
    }

    /**
     * Leaves title and desc null and the arrow visible.
     */
    public SortTitleItem() {

    }
}
