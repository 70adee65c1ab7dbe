package com.dradevia;

/**
 * 声音模块 Controller
 */
public interface SideToneController {

    /**
     * open sideTone
     */
    void openSideTone2();

    /**
     * set micVolume
     */
    void setMicVolume2(int micVolume);

    /**
     * close sideTone
     */
    void closeSideTone2();


}
