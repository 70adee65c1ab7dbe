/*
 * Declares an empty interface with no methods for the mainboard package.
 */
package com.obtara.module.play.mvp.playsing.mainboard;

public interface PlaySingRefreshListener {
}
