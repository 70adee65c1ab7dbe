/*
 * Holds six int constants for xml entries, with consecutive values from 2132082690 to 2132082695,
 * in a class whose private constructor prevents outside instantiation.
 */
package com.obtara.common.res;

public final class R$xml {

    private R$xml() {
    }

    public static final int imagepicker_path  = 2132082690;

    public static final int public_network_security_config  = 2132082691;

    public static final int standalone_badge  = 2132082692;

    public static final int standalone_badge_gravity_bottom_end  = 2132082693;

    public static final int standalone_badge_gravity_bottom_start  = 2132082694;

    public static final int standalone_badge_gravity_top_start  = 2132082695;

}
