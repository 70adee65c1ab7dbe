package com.dradevia;

/**
 * 声音模块 Controller
 */
public interface SideToneController {

    /**
     * open sideTone
     */
    void openSideTone();

    /**
     * set micVolume
     */
    void setMicVolume(int micVolume);

    /**
     * close sideTone
     */
    void closeSideTone();


}
