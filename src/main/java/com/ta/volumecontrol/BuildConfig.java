package com.ta.volumecontrol;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
