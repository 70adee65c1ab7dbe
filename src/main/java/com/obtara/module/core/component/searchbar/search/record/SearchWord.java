/*
 * Wraps one search word's text, set by the constructor and only read afterwards; null is kept as
 * given.
 */
package com.obtara.module.core.component.searchbar.search.record;

public class SearchWord {
    private String text;

    public SearchWord(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}
