/*
 * Shows a club's address and a button that opens it in a map app. The screen gets a ClubViewModel
 * backed by the app's repository, loads the club's settings and coordinates when the club argument
 * changes, and observes both as state. UiStateContent renders the loaded settings and offers a
 * retry. The content then picks a map link and opens it with an ACTION_VIEW intent.
 */
package org.zalvobex.app.ui.club

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import java.net.URLEncoder
import java.util.Locale
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.R
import org.zalvobex.app.ui.common.UiStateContent

@Composable
fun ClubLocationScreen(club: String) {
    val context = LocalContext.current
    // Casting to ZalvobexApplication reaches the shared repository; the factory builds the view
    // model once per owner and reuses it.
    val app = context.applicationContext as ZalvobexApplication
    val vm: ClubViewModel = viewModel(factory = viewModelFactory {
        initializer { ClubViewModel(app.repository) }
    })
    val state by vm.state.collectAsState()
    // Coordinates can be null, for example before they load, and then the map link falls back to
    // the configured link or the address.
    val coordinates by vm.coordinates.collectAsState()
    // Keyed on club, so the effect runs again for each new club value and calls load before
    // loadCoordinates.
    LaunchedEffect(club) {
        vm.load(club)
        vm.loadCoordinates(club)
    }

    // Retry calls only load, so it does not refresh the coordinates. Inside, Locale.ROOT
    // formatting always writes a dot as the decimal separator, so a latitude of 52.1 becomes
    // "52.100000".
    UiStateContent(state = state, onRetry = { vm.load(club) }) { settings ->
        val contact = settings.contact
        // Prefer exact coordinates, then the configured maps link, then a search for the address.
        val mapUrl = coordinates?.let {
            "https://www.google.com/maps/search/?api=1&query=${
                String.format(Locale.ROOT, "%.6f", it.latitude)
            },${
                String.format(Locale.ROOT, "%.6f", it.longitude)
            }"
        } ?: contact.mapsUrl
            ?.takeIf { it.isNotBlank() && it != "#" }
            ?: contact.address?.takeIf { it.isNotBlank() }?.let {
                "https://maps.google.com/?q=${URLEncoder.encode(it, "UTF-8")}"
            }
        // A null or blank address shows the fallback string, the same test that decides whether an
        // address search link is built.
        val addressText = contact.address?.takeIf { it.isNotBlank() }
            ?: stringResource(R.string.club_location_address_missing)

        Column(
            Modifier
                .fillMaxSize()
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Text(addressText, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
            // The button is hidden only when there are no coordinates, the maps link is missing,
            // blank or "#", and there is no address.
            if (mapUrl != null) {
                Button(
                    onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl))) },
                    modifier = Modifier.padding(top = 20.dp),
                ) { Text(stringResource(R.string.club_location_open_maps)) }
            }
        }
    }
}
