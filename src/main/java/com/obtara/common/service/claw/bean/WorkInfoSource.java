/*
 * Serializable holder for a derived work's source; declares only its serialVersionUID.
 */
package com.obtara.common.service.claw.bean;

import java.io.Serializable;

/**
 * 二次创作原作品的信息
 */
public class WorkInfoSource implements Serializable{

    private static final long serialVersionUID = 2700222689073397399L;
}
