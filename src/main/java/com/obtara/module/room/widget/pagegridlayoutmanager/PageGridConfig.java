/*
 * Holds one process-wide set of grid settings, reached through getInstance, so every caller reads
 * and writes the same row count, column count and enabled flag.
 */
package com.obtara.module.room.widget.pagegridlayoutmanager;

public class PageGridConfig {
    private static volatile PageGridConfig instance;

    private int rowCount;
    /**
     * Columns default to 2, while rows start at 0 and enabled starts false until set.
     */
    private int columnCount = 2;
    private boolean enabled;

    private PageGridConfig() {

    }

    public static PageGridConfig getInstance(){
        // Double-checked locking: the outer check skips the lock after creation, and the inner
        // check stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (PageGridConfig.class) {
                if (instance == null) {
                    instance = new PageGridConfig();
                }
            }
        }
        return instance;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
