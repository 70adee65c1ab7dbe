package com.obtara.module.upload.task;

/**
 * 描述： 任务可取消.
 */

public interface Cancelable {

    /**
     * 设置任务已经取消
     *
     * @param cancelled 任务已经取消
     */
    void setCancelled(boolean cancelled);

    /**
     * 检查任务是否已经取消。
     *
     * @return {@code true}任务已经取消; {@code false}否则.
     */
    boolean isCancelled();
}
