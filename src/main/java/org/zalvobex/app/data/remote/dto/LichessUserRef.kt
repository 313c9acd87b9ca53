/*
 * User id and name, each null when missing from decoded input.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class LichessUserRef(
    val id: String? = null,
    val name: String? = null,
)
