/*
 * Lets a caller ask a component to reload its content through refresh().
 */
package com.obtara.common.service.callback;

public interface Refreshable {
    public void refresh();
}
