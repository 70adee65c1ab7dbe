/*
 * Wraps a URL and an optional tag into a NamedValue; PlayList uses it for each added URL.
 */
package com.obtara.common.sdk.utils.player;

import com.obtara.common.sdk.player.NamedValue;

public class PlayerItemFactory {
    public static NamedValue create(String url, Object tag) {
        return new NamedValue(url, tag);
    }
}
