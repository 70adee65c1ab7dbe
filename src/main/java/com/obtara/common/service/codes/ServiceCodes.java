/*
 * Holds two mutable static integer codes, 204 and 205.
 */
package com.obtara.common.service.codes;

public class ServiceCodes {
    public static int first  = 204;
    public static int second = 205;
}
