package net.cyririo.urdudict;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
