package org.zalvobex.app.ui.profile

import android.graphics.BitmapFactory
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import org.zalvobex.app.R
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.data.remote.NetworkModule
import org.zalvobex.app.data.repository.setMyPhoto
import org.zalvobex.app.ui.common.toFriendlyMessage
import org.zalvobex.app.ui.performance.CenteredMessage
import org.zalvobex.app.ui.settings.toJpeg

/** The identified player's photo: taken from the gallery or the camera and uploaded as JPEG, or removed. */
@Composable
fun ProfilePhotoScreen(onFinished: () -> Unit) {
    val context = LocalContext.current
    val app = context.applicationContext as ZalvobexApplication
    val scope = rememberCoroutineScope()
    val playerId by app.clubPreferences.identifiedPlayerId.collectAsState(-1)
    var version by remember { mutableStateOf(0) }
    var error by remember { mutableStateOf<String?>(null) }
    fun upload(jpeg: ByteArray) = scope.launch {
        runCatching { app.repository.setMyPhoto(jpeg) }.onSuccess { version++; onFinished() }.onFailure { error = it.toFriendlyMessage() }
    }
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { context.contentResolver.openInputStream(it)?.use(BitmapFactory::decodeStream) }?.let { upload(it.toJpeg()) }
    }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap -> bitmap?.let { upload(it.toJpeg()) } }
    val id = playerId ?: return CenteredMessage(stringResource(R.string.profile_photo_not_identified))
    if (id == -1) return
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.profile_photo_title), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.profile_photo_subtitle))
        AsyncImage("${NetworkModule.resolveAssetUrl("/api/players/$id/photo")}?v=$version", null, Modifier.size(120.dp))
        Button(onClick = { gallery.launch("image/*") }) { Text(stringResource(R.string.profile_photo_gallery)) }
        Button(onClick = { camera.launch(null) }) { Text(stringResource(R.string.profile_photo_camera)) }
        OutlinedButton(onClick = {
            scope.launch { app.repository.removeMyPhoto().onSuccess { version++ }.onFailure { error = it.toFriendlyMessage() } }
        }) { Text(stringResource(R.string.profile_photo_remove)) }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}
