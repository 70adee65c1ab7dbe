/*
 * Static codes 204 and 205, left non-final and so reassignable by any code.
 */
package com.obtara.common.service.status;

public class StatusCodes {
    public static int NO_CONTENT = 204;
    public static int RESET_CONTENT = 205;
}
