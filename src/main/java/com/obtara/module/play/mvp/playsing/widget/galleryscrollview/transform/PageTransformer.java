package com.obtara.module.play.mvp.playsing.widget.galleryscrollview.transform;

import android.view.View;

/**
 * Interface for a class that transforms a page according to its position
 */
public interface PageTransformer {

    /**
     * Apply a property transformation to the given page.
     * @param page Apply the transformation to this page
     * @param position Position of page relative to the center; 0 is the center.
     */
    void transformPage(View page, float position);
}
