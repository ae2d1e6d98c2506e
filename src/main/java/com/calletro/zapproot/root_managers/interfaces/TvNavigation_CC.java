package com.calletro.zapproot.root_managers.interfaces;

//@formatter:off

public final class TvNavigation_CC {
	/**
	 * Does nothing; calling it has no effect for any receiver.
	 */
	public static void $default$requestFocus(TvNavigation receiver) { }
}

//@formatter:on
