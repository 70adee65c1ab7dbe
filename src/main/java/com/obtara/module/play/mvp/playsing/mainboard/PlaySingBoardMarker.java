/*
 * Declares an empty interface; implementing it adds a type but no methods.
 */
package com.obtara.module.play.mvp.playsing.mainboard;

public interface PlaySingBoardMarker {
}
