package org.zalvobex.app.ui.settings

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.launch
import org.zalvobex.app.BuildConfig
import org.zalvobex.app.R
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.data.local.ClubPreferences
import org.zalvobex.app.data.repository.ZalvobexRepository
import java.io.ByteArrayOutputStream

@Composable
private fun Section(title: Int, content: @Composable () -> Unit) {
    Text(stringResource(title), style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 12.dp))
    content()
}

@Composable
private fun SwitchRow(label: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
    val text = stringResource(label)
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(text, Modifier.weight(1f))
        Switch(checked, onChange, Modifier.semantics { contentDescription = text })
    }
}

/** Registers this device's push token with the backend, or drops it; the token kept is the one registered. */
internal suspend fun setNotifications(enabled: Boolean, repository: ZalvobexRepository, prefs: ClubPreferences) {
    val token = FirebaseMessaging.getInstance().token
    val done = if (enabled) repository.registerPushToken(token) else repository.dropPushToken(token)
    done.onSuccess {
        prefs.setNotificationsEnabled(enabled)
        prefs.setLastRegisteredFcmToken(token.takeIf { enabled })
    }
}

@Composable
fun SettingsScreen(
    selectedClub: String?,
    identifiedPlayerName: String?,
    onDeselectClub: () -> Unit,
    onLogout: () -> Unit,
    onResetClub: () -> Unit,
    onDeleteClub: () -> Unit,
    onOpenProfilePhoto: () -> Unit,
    onOpenIconSettings: () -> Unit,
    onOpenVideoChannel: () -> Unit,
) {
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    val prefs = app.clubPreferences
    val scope = rememberCoroutineScope()
    val mode by prefs.displayMode.collectAsState("desktop")
    val notifications by prefs.notificationsEnabled.collectAsState(true)
    val desktopBackground by prefs.desktopBackgroundUri.collectAsState(null)
    val splashBackground by prefs.splashBackgroundUri.collectAsState(null)
    val playerId by prefs.identifiedPlayerId.collectAsState(null)
    var lichess by remember { mutableStateOf("") }
    var chessCom by remember { mutableStateOf("") }
    var hideReceipts by remember { mutableStateOf(false) }
    var loaded by remember { mutableStateOf(false) }
    var message by remember { mutableStateOf<String?>(null) }
    var confirm by remember { mutableStateOf<Int?>(null) }
    val pickDesktop = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { scope.launch { prefs.setDesktopBackgroundUri(it.toString()) } }
    }
    val pickSplash = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { scope.launch { prefs.setSplashBackgroundUri(it.toString()) } }
    }
    LaunchedEffect(playerId) {
        val id = playerId ?: return@LaunchedEffect
        app.repository.getLichessSettings(id).onSuccess { lichess = it.lichessUsername.orEmpty(); chessCom = it.chessComUsername.orEmpty() }
        app.repository.getMessagingSettings(id).onSuccess { hideReceipts = it.hideDeliveryAndReadStatus }
        loaded = true
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(stringResource(R.string.settings_title), style = MaterialTheme.typography.headlineSmall)
        Section(R.string.settings_display_mode) {
            Row {
                FilterChip(mode != "desktop", { scope.launch { prefs.setDisplayMode("classic") } }, { Text(stringResource(R.string.settings_display_mode_classic)) })
                FilterChip(mode == "desktop", { scope.launch { prefs.setDisplayMode("desktop") } }, { Text(stringResource(R.string.settings_display_mode_desktop)) })
            }
        }
        for ((title, current, pick, set) in listOf(
            BackgroundSetting(R.string.settings_desktop_background, desktopBackground, { pickDesktop.launch("image/*") }, prefs::setDesktopBackgroundUri),
            BackgroundSetting(R.string.settings_splash_background, splashBackground, { pickSplash.launch("image/*") }, prefs::setSplashBackgroundUri),
        )) {
            Section(title) {
                Row {
                    TextButton(onClick = pick) { Text(stringResource(R.string.settings_choose_image)) }
                    if (current != null) TextButton(onClick = { scope.launch { set(null) } }) { Text(stringResource(R.string.settings_remove_image)) }
                }
            }
        }
        // The player's own settings show once loaded, so that what is typed is not overwritten.
        playerId?.takeIf { loaded }?.let { id ->
            Section(R.string.settings_lichess_title) {
                Text(stringResource(R.string.settings_lichess_hint), style = MaterialTheme.typography.bodySmall)
                OutlinedTextField(lichess, { lichess = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.settings_lichess_placeholder)) }, singleLine = true)
            }
            Section(R.string.settings_chesscom_title) {
                Text(stringResource(R.string.settings_chesscom_hint), style = MaterialTheme.typography.bodySmall)
                OutlinedTextField(chessCom, { chessCom = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.settings_chesscom_placeholder)) }, singleLine = true)
            }
            Button(onClick = {
                scope.launch {
                    val saved = app.repository.setLichessUsername(id, lichess.trim().ifEmpty { null })
                        .mapCatching { app.repository.setChessComUsername(id, chessCom.trim().ifEmpty { null }).getOrThrow() }
                    message = app.getString(if (saved.isSuccess) R.string.settings_lichess_save else R.string.error_generic)
                }
            }) { Text(stringResource(R.string.settings_lichess_save)) }
            SwitchRow(R.string.settings_hide_read_receipts, hideReceipts) { hide ->
                scope.launch { app.repository.setHideReadReceipts(id, hide).onSuccess { hideReceipts = hide } }
            }
            Text(stringResource(R.string.settings_hide_read_receipts_hint), style = MaterialTheme.typography.bodySmall)
        }
        SwitchRow(R.string.settings_notifications, notifications) { on -> scope.launch { setNotifications(on, app.repository, prefs) } }
        Text(identifiedPlayerName?.let { stringResource(R.string.settings_identity_as, it) } ?: stringResource(R.string.settings_identity_none))
        message?.let { Text(it) }
        for ((label, action) in listOf(
            R.string.settings_my_photo to onOpenProfilePhoto, R.string.settings_icon_settings_button to onOpenIconSettings,
            R.string.video_settings_title to onOpenVideoChannel, R.string.settings_change_club to onDeselectClub,
            R.string.settings_logout to onLogout, R.string.settings_reset_button to { confirm = R.string.settings_reset_title },
            R.string.settings_delete_account_button to { confirm = R.string.settings_delete_account_title },
        )) {
            TextButton(onClick = action) { Text(stringResource(label)) }
        }
        when (confirm) {
            R.string.settings_reset_title -> Confirm(R.string.settings_reset_title, R.string.settings_reset_body, R.string.settings_reset_confirm, { confirm = null }) {
                confirm = null
                onResetClub()
            }
            R.string.settings_delete_account_title -> Confirm(R.string.settings_delete_account_title, R.string.settings_delete_account_body, R.string.settings_delete_account_confirm, { confirm = null }) {
                confirm = null
                scope.launch {
                    app.repository.deleteAccount().onSuccess { onDeleteClub() }.onFailure { message = app.getString(R.string.settings_delete_account_failed) }
                }
            }
        }
        Text(stringResource(R.string.settings_about) + ": " + stringResource(R.string.app_name) + " " + BuildConfig.VERSION_NAME, Modifier.padding(top = 12.dp))
        Text(stringResource(R.string.settings_piece_set_credit), style = MaterialTheme.typography.bodySmall)
    }
}

private data class BackgroundSetting(val title: Int, val current: String?, val pick: () -> Unit, val set: suspend (String?) -> Any)

/** A question asked in place, answered by its confirm button or cancelled. */
@Composable
private fun Confirm(title: Int, body: Int, confirm: Int, onCancel: () -> Unit, onConfirm: () -> Unit) {
    Text(stringResource(title), style = MaterialTheme.typography.titleMedium)
    Text(stringResource(body))
    Row {
        TextButton(onClick = onConfirm) { Text(stringResource(confirm)) }
        TextButton(onClick = onCancel) { Text(stringResource(R.string.settings_reset_cancel)) }
    }
}

/** A picture as the JPEG the backend takes. */
internal fun Bitmap.toJpeg(): ByteArray = ByteArrayOutputStream().also { compress(Bitmap.CompressFormat.JPEG, 85, it) }.toByteArray()
