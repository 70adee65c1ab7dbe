/*
 * Serializable list row that reports which adapter view type should render it.
 */
package com.obtara.module.core.component.searchbar.search.record;

import java.io.Serializable;

public interface ISectionItem extends Serializable {

    int getItemType();
}
