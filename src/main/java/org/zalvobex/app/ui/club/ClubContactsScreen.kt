/*
 * Shows a club's contact details as a list of rows, loading them through a ClubViewModel built
 * from the application's repository. The club key drives loading: load runs on first composition,
 * again whenever the key changes, and from the retry action. The content lambda receives the
 * loaded settings and shows either an empty-state message or rows for address, phone, email and
 * social links. Tapping the phone, email or social rows hands the value to an external app through
 * an intent.
 */
package org.zalvobex.app.ui.club

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.R
import org.zalvobex.app.data.remote.dto.ClubContactInfo
import org.zalvobex.app.ui.common.UiStateContent

@Composable
fun ClubContactsScreen(club: String) {
    val context = LocalContext.current
    // The cast throws a ClassCastException if the application class is not ZalvobexApplication.
    val app = context.applicationContext as ZalvobexApplication
    // The factory runs only when the owner has no ClubViewModel yet, so recompositions reuse the
    // same instance and its state.
    val vm: ClubViewModel = viewModel(
        factory = viewModelFactory { initializer { ClubViewModel(app.repository) } }
    )
    val uiState by vm.state.collectAsState()
    // Keyed on club, so recompositions with the same key do not reload; a new key cancels the old
    // effect and loads again.
    LaunchedEffect(club) { vm.load(club) }

    UiStateContent(state = uiState, onRetry = { vm.load(club) }) { settings ->
        val c = settings.contact
        // A "#" value is a placeholder link and counts as no contact
        val hasAny = listOf(c.address, c.phone, c.email, c.social.facebook,
            c.social.instagram, c.social.youtube).any { it.isNotBlank() && it != "#" }
        // Example: address, phone and email blank, facebook "#", instagram and youtube blank gives
        // hasAny false, so only the message is shown.
        if (!hasAny) {
            Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
                Text(
                    stringResource(R.string.club_contacts_empty),
                    textAlign = TextAlign.Center,
                )
            }
            // Leaves the content lambda early so the Column below is not emitted.
            return@UiStateContent
        }
        Column(Modifier.fillMaxWidth().padding(top = 8.dp)) {
            // When cityLine is blank, supportingContent is null and the row has no second line.
            if (c.address.isNotBlank()) {
                ListItem(
                    leadingContent = { AddressIcon() },
                    headlineContent = { AddressHeadline(c) },
                    supportingContent = if (c.cityLine.isNotBlank()) ({ CityLine(c) }) else null,
                )
            }
            if (c.phone.isNotBlank()) {
                ListItem(
                    leadingContent = { PhoneIcon() },
                    headlineContent = { PhoneHeadline(c) },
                    supportingContent = { PhoneSupporting() },
                    modifier = Modifier.clickable {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed.
                        context.startActivity(
                            Intent(Intent.ACTION_DIAL, Uri.parse("tel:${c.phone}"))
                        )
                    },
                )
            }
            if (c.email.isNotBlank()) {
                ListItem(
                    leadingContent = { EmailIcon() },
                    headlineContent = { EmailHeadline(c) },
                    supportingContent = { EmailSupporting() },
                    modifier = Modifier.clickable {
                        // SENDTO with a mailto URI limits the choice to apps that handle email.
                        context.startActivity(
                            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${c.email}"))
                        )
                    },
                )
            }
            // takeIf yields null for blank or "#" links and listOfNotNull drops those nulls. The
            // order stays Facebook, Instagram, YouTube, so facebook "#" with a non-blank instagram
            // gives one Instagram row.
            val socialPairs = listOfNotNull(
                c.social.facebook.takeIf { it.isNotBlank() && it != "#" }
                    ?.let { "Facebook" to it },
                c.social.instagram.takeIf { it.isNotBlank() && it != "#" }
                    ?.let { "Instagram" to it },
                c.social.youtube.takeIf { it.isNotBlank() && it != "#" }
                    ?.let { "YouTube" to it },
            )
            // The label is a fixed platform name, not a string resource.
            for ((label, href) in socialPairs) {
                ListItem(
                    leadingContent = { SocialIcon() },
                    headlineContent = { SocialHeadline(label) },
                    modifier = Modifier.clickable {
                        // The link value is parsed as given; one with no handler (no scheme, or
                        // no app for it) leaves the tap without effect.
                        try {
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse(href))
                            )
                        } catch (_: ActivityNotFoundException) {
                        }
                    },
                )
            }
        }
    }
}
