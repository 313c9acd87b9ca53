/*
 * Serializable site settings: club contact details and an optional statuto path.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SiteSettings(
    val contact: ClubContactInfo = ClubContactInfo(),
    val statutoPath: String? = null,
)
