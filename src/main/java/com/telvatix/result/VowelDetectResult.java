/*
 * Empty result type, kept by @Keep through Android code shrinking and renaming.
 */
package com.telvatix.result;

import androidx.annotation.Keep;

@Keep
public class VowelDetectResult {
}
