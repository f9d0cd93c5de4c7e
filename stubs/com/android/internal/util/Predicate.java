/*
 * Stand-in for a platform interface that ACRA 4.9.2 calls and that newer Android releases (the
 * host here) no longer ship.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
