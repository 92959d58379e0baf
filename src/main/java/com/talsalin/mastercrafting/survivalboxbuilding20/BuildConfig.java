package com.talsalin.mastercrafting.survivalboxbuilding20;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
