/*
 * Fails fast with IllegalStateException or NullPointerException. The message is built only when a
 * check fails, so checks that pass cost no formatting.
 */
package com.jess.arms.utils;

import androidx.annotation.Nullable;

/**
 * Argument and state checks that throw with a formatted message.
 */
public final class Preconditions {

    private Preconditions() {
        // Throws even when called through reflection, so no instance ever exists.
        throw new IllegalStateException("you can't instantiate me!");
    }

    public static void checkState(boolean expression, @Nullable String errorMessageTemplate, @Nullable Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, errorMessageArgs));
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, @Nullable String errorMessageTemplate, @Nullable Object... errorMessageArgs) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, errorMessageArgs));
        }
        return reference;
    }

    private static String format(String template, Object... args) {
        // With no arguments the template is used as is, so a percent sign in it is not read as a
        // format. A null template becomes the text null.
        return args == null || args.length == 0 ? String.valueOf(template) : String.format(String.valueOf(template), args);
    }
}
