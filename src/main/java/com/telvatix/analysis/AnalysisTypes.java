/*
 * Integer codes for analysis kinds; these static fields are not final.
 */
package com.telvatix.analysis;

public class AnalysisTypes {
    public static int pitchAnalysisType = 2;
    public static int vocalAnalysisType = 5;
    public static int onsetAnalysisType = 6;
}
