/*
 * Pairs a prompt text with its hint; the constructor takes a fragment but keeps only the two
 * strings.
 */
package com.obtara.module.play.complete.tortavio.fragment;

public class PromptParams {
    String text;
    String hint;

    PromptParams(CompleteMVPromptPanelFragment completeMVPromptPanelFragment, String text, String hint) {
        this.text = text;
        this.hint = hint;
    }

}
