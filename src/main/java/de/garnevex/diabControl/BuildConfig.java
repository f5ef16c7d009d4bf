package de.garnevex.diabControl;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
