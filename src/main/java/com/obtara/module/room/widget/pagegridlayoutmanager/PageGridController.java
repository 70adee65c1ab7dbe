package com.obtara.module.room.widget.pagegridlayoutmanager;

/**
 * The gift grid's shared state: the selected gift, its ring state (0 shown, 1 hidden, 2 shown
 * then reset), whether the grid is locked during a combo and how it may scroll (0 free, 1 after
 * a send, 2 locked by a combo).
 */
public class PageGridController {
    private static final PageGridController INSTANCE = new PageGridController();
    private int selectedPosition;
    private int ringState;
    private boolean ringHidden;
    private int scrollMode;
    private boolean locked;

    public static PageGridController getInstance() {
        return INSTANCE;
    }

    public int getSelectPosition() {
        return selectedPosition;
    }

    public void setSelectPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getRingState() {
        return ringState;
    }

    public void setRingState(int ringState) {
        this.ringState = ringState;
    }

    public void setRingHidden(boolean ringHidden) {
        this.ringHidden = ringHidden;
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
