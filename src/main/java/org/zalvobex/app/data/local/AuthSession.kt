/*
 * Process-wide in-memory access token; @Volatile publishes each write to all threads.
 */
package org.zalvobex.app.data.local

object AuthSession {
    @Volatile
    var accessToken: String? = null
}
