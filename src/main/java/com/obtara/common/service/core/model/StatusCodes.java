/*
 * Holds HTTP 204 No Content and 205 Reset Content as non-final static ints, so switch case labels
 * cannot use them.
 */
package com.obtara.common.service.core.model;

public class StatusCodes {
    public static int NO_CONTENT = 204;
    public static int RESET_CONTENT = 205;
}
