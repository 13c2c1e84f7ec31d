package com.welbenia.echurchesstudent;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
