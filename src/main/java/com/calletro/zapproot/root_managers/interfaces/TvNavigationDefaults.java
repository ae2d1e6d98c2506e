package com.calletro.zapproot.root_managers.interfaces;

//@formatter:off

public final class TvNavigationDefaults {
	/**
	 * Does nothing; calling it has no effect for any navigation.
	 */
	public static void requestFocus(TvNavigation navigation) { }
}

//@formatter:on
