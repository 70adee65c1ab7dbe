/*
 * Gives -1 as the fold-state index, whatever topic info is passed.
 */
package com.obtara.module.im.message.maintab;

public class FoldMessageStateManager {

    public static int getFoldStateIndex(FoldMessageStateInfo userTopic) {
        return -1;
    }

}
