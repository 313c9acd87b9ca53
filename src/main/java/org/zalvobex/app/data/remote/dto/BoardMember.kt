/*
 * Describes one board member's entry for a given year, decoded and encoded with
 * kotlinx.serialization.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * When decoding, roles, photoPath and sortOrder may be absent and take their defaults, while the
 * other fields are required.
 */
@Serializable
data class BoardMember(
    val id: Int,
    val year: Int,
    val idPlayer: Int,
    val fullName: String,
    val roles: List<String> = emptyList(),
    val photoPath: String? = null,
    val level: Int,
    val sortOrder: Int = 0
)
