/*
 * Holds six int IDs for XML resources in the aapt 0xPPTTEEEE layout, each being 0x7F15 plus an
 * entry index, so 2132082690 is 0x7F150002 and the last is 0x7F150007.
 */
package com.obtara.module.chat;

public final class R$xml {
        public final static int imagepicker_path = 2132082690;
        public final static int public_network_security_config = 2132082691;
        public final static int standalone_badge = 2132082692;
        public final static int standalone_badge_gravity_bottom_end = 2132082693;
        public final static int standalone_badge_gravity_bottom_start = 2132082694;
        public final static int standalone_badge_gravity_top_start = 2132082695;

        private R$xml() {
        }
    }
