/*
 * Small composables for the club's contact rows: decorative icons for address, phone, email and
 * social links, and Text pieces taken from ClubContactInfo fields or string resources.
 * ClubCoordinates holds a latitude and longitude pair.
 */
package org.zalvobex.app.ui.club

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.zalvobex.app.R
import org.zalvobex.app.data.remote.dto.ClubContactInfo

/** The club's home, as the public directory places it. */
data class ClubCoordinates(val latitude: Double, val longitude: Double)

/**
 * With a null content description, accessibility services skip these icons, so the neighbouring
 * headline text carries the meaning.
 */
@Composable internal fun AddressIcon() = Icon(Icons.Default.Place, contentDescription = null)
@Composable internal fun PhoneIcon() = Icon(Icons.Default.Phone, contentDescription = null)
@Composable internal fun EmailIcon() = Icon(Icons.Default.Email, contentDescription = null)
@Composable internal fun SocialIcon() = Icon(Icons.Default.Share, contentDescription = null)
/**
 * The field is shown exactly as stored; there is no fallback for an empty value.
 */
@Composable internal fun AddressHeadline(c: ClubContactInfo) = Text(c.address)
@Composable internal fun CityLine(c: ClubContactInfo) = Text(c.cityLine)
@Composable internal fun PhoneHeadline(c: ClubContactInfo) = Text(c.phone)
@Composable internal fun EmailHeadline(c: ClubContactInfo) = Text(c.email)
/**
 * A fixed resource string under the number, not taken from the contact data.
 */
@Composable internal fun PhoneSupporting() = Text(stringResource(R.string.club_contacts_call))
@Composable internal fun EmailSupporting() = Text(stringResource(R.string.club_contacts_email))
@Composable internal fun SocialHeadline(label: String) = Text(label)
