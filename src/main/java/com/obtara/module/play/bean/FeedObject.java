/*
 * Serializable feed item type whose getOutType names the item's kind.
 */
package com.obtara.module.play.bean;

import java.io.Serializable;

public interface FeedObject extends Serializable {
    String getOutType();
    
}
