/*
 * Returns -1 as the sort order for every fold state, whatever its fields hold.
 */
package com.obtara.module.im.message.maintab;

public class MessageStateHelper {

    public static int getSortOrder(FoldMessageStateInfo stateInfo) {
        return -1;
    }
}
