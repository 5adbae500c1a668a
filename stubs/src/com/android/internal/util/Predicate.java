/*
 * Stand-in: Fresco 1.3.0 calls the hidden platform interface com.android.internal.util.Predicate,
 * which SDK 35 (the android-all jar Robolectric runs) no longer has. Same shape as the old one.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
