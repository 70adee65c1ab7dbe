/*
 * Declares type constants and a getType method for serializable group list items.
 */
package com.obtara.module.im.group.bean;

import java.io.Serializable;

public interface IGroupMember extends Serializable {

    int ISTACK = 0;
    int IUSER = 1;
    int ISEARCH = 3;
    int IALL = 4;

    int getType();

}
