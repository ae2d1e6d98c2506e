/*
 * Turns a numeric ad load error code into a message.
 */
package com.calletro.somdfpplugin

/**
 * The text of a DFP load error code.
 */
object ErrorCodeMapper {
    /**
     * Codes outside 0 to 3 keep their number; for example, 7 gives "Unknown error 7".
     */
    fun map(error: Int) = when (error) {
        0 -> "Internal error"
        1 -> "Invalid request"
        2 -> "Network error"
        3 -> "No fill"
        else -> "Unknown error $error"
    }
}
