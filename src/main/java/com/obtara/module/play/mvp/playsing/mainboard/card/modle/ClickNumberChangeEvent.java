/*
 * Carries no data, so only its type sets this event apart.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

public class ClickNumberChangeEvent {
}
