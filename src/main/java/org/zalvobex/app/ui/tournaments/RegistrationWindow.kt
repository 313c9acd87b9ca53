/*
 * Four exclusive states for a tournament's registration window.
 */
package org.zalvobex.app.ui.tournaments

/** Registration window classification. */
internal enum class RegistrationWindow {
    OPEN,
    NOT_YET_OPEN,
    CLOSED,
    STARTED,
}
