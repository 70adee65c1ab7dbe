/*
 * Declares an empty, package-private subclass of HashMap<String, Object> that adds no members.
 */
package com.tortavio.api;

import java.util.HashMap;

class PlaySingAPI$5 extends HashMap<String, Object> {
}
