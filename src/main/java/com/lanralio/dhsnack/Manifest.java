/*
 * Exposes one permission name string, prefixed with the application identifier.
 */
package com.lanralio.dhsnack;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "cheu.snacks.permission.C2D_MESSAGE";
    }
}
