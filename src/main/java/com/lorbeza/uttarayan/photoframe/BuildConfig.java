package com.lorbeza.uttarayan.photoframe;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
