/*
 * Holds a custom permission name as a constant inside a nested permission class.
 */
package cn.solvelia.jkgs.dz;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String DEVICE_STATE = "com.ut.permission.DEVICE_STATE";
    }
}
