/*
 * Holds two mutable static event codes; the constructor ignores both arguments.
 */
package com.obtara.common.service.codes;

/**
 * 类描    述：常量属性
 */
public class CommonServiceEvent {

    public static int EVENT_CODE_ADVER = 200;

    public static int EVENT_CODE_GET_WORK_LINKS = 201;

    public CommonServiceEvent(String name, int code) {}

}
