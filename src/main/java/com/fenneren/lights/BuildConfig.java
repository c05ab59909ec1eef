package com.fenneren.lights;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
