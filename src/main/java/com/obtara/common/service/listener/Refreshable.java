/*
 * Single-method contract; callers invoke refresh with no arguments and get no result.
 */
package com.obtara.common.service.listener;

public interface Refreshable {
    void refresh();
}
