/*
 * Holds six int constants, 2132082690 through 2132082695 in steps of one, in a final class whose
 * private constructor blocks instantiation.
 */
package com.obtara.claw.webview;

public final class R$xml {
    public static final int imagepicker_path = 2132082690;

    public static final int public_network_security_config = 2132082691;

    public static final int standalone_badge = 2132082692;

    public static final int standalone_badge_gravity_bottom_end = 2132082693;

    public static final int standalone_badge_gravity_bottom_start = 2132082694;

    public static final int standalone_badge_gravity_top_start = 2132082695;

    private R$xml() {
    }
}
