/*
 * Gives six names distinct int constants that rise by one from 0x7f150002 in alphabetical order,
 * with a private constructor that blocks instantiation.
 */
package com.obtara.module.im;

public final class R$xml {
    public static final int imagepicker_path = 0x7f150002;
    public static final int public_network_security_config = 0x7f150003;
    public static final int standalone_badge = 0x7f150004;
    public static final int standalone_badge_gravity_bottom_end = 0x7f150005;
    public static final int standalone_badge_gravity_bottom_start = 0x7f150006;
    public static final int standalone_badge_gravity_top_start = 0x7f150007;

    private R$xml() {
    }
}
