package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Blank fields, or "#", mean the club gave no such contact. */
@Serializable
data class ClubContactInfo(
    val address: String = "",
    val cityLine: String = "",
    val phone: String = "",
    val email: String = "",
    val social: ClubSocialLinks = ClubSocialLinks(),
    val mapsUrl: String? = null,
)
