/*
 * Contract for a component whose content can be reloaded on request.
 */
package com.obtara.common.service.webview;

public interface Reloadable {

    /**
     * 重新刷新接口
     */
    void reload();
}
