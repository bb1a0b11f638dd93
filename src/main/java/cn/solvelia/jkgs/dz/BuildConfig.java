package cn.solvelia.jkgs.dz;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
