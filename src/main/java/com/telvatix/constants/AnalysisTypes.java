/*
 * Holds three analysis type codes as public static int fields.
 */
package com.telvatix.constants;

public class AnalysisTypes {
    public static int secondAnalysisType = 0x002;
    public static int firstAnalysisType = 0x005;
    public static int thirdAnalysisType = 0x006;
}
