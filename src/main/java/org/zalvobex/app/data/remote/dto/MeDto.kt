/*
 * Serializable profile with email, first and last name, each null when missing.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MeDto(
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
)
