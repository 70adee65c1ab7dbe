package com.obtara.common.res.flowlayout;

/**
 * The "more" view a FlowLayout shows after its last visible line while folded; a click on it
 * unfolds the layout (onExpand) or folds it again (onFold).
 */
public interface ExpandView {

    void show();

    void hide();

    void onFold();

    void onExpand();

    /** After each click, once the new state has been applied. */
    default void onToggle() {
    }
}
