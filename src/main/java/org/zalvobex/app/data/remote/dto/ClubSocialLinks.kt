/*
 * A club's social profile links; each missing one decodes as empty.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ClubSocialLinks(
    val facebook: String = "",
    val instagram: String = "",
    val youtube: String = "",
)
