package com.obtara.common.res.event;

/**
 * Posted on the RxBus when the "fill in sex and age" guide is closed, so screens showing its
 * header bring their own header back.
 */
public class FillGuideHideEvent {
}
