package com.quavenix.tcbus;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
