/*
 * Ignores its argument and returns null for every input.
 */
package org.zalvobex.app.ui.calendar

class NoContentType : (Any?) -> Any? {

    override fun invoke(it: Any?): Nothing? {
        return null
    }

}
