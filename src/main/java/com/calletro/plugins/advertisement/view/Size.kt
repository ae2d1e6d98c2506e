package com.calletro.plugins.advertisement.view

/**
 * The size an ad presenter shows its ad at.
 */
class Size(val width: Int, val height: Int)
