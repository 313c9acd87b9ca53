/*
 * Shows a single news article with its comments, loaded by club and article id through a view
 * model built from the application's repository. The view model's state flow is collected into
 * Compose state and handed to UiStateContent, which receives a retry action and renders the loaded
 * NewsDetailData. The body is HTML in a platform TextView when HTML content exists, and plain text
 * otherwise. Comments follow under a heading, each drawn by CommentRow.
 */
package org.zalvobex.app.ui.news

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import coil.compose.AsyncImage
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.data.remote.dto.NewsComment
import org.zalvobex.app.ui.common.UiStateContent
import org.zalvobex.app.ui.common.toItalianDate

@Composable
fun NewsDetailScreen(club: String?, idNews: Int) {
    // The cast assumes the app runs with ZalvobexApplication as its Application class, otherwise
    // it throws ClassCastException.
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    // The factory is used only when no view model exists yet for this owner, so the repository is
    // bound once at creation.
    val vm: NewsDetailViewModel =
        viewModel(factory = viewModelFactory { initializer { NewsDetailViewModel(app.repository) } })
    val state by vm.state.collectAsState()
    // Keyed on both arguments, so the load runs on first composition and again only when the club
    // or the id changes, not on every recomposition.
    LaunchedEffect(club, idNews) { vm.load(club, idNews) }
    UiStateContent(state = state, onRetry = { vm.load(club, idNews) }) { data ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(Dimensions.SpaceStandard)
                .verticalScroll(rememberScrollState())
        ) {
            Text(data.article.title, style = MaterialTheme.typography.titleMedium)
            // The image is drawn only when a URL is present, and it is marked decorative for
            // accessibility.
            data.article.imageUrl?.let {
                AsyncImage(
                    model = it, contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxWidth().padding(vertical = Dimensions.SpaceTight)
                )
            }
            // A blank string such as "  " counts as no HTML, so the plain text path is used and a
            // null text shows as empty.
            if (!data.article.htmlContent.isNullOrBlank()) {
                ArticleBodyHtml(data.article.htmlContent)
            } else {
                Text(data.article.text.orEmpty(), style = MaterialTheme.typography.bodyLarge)
            }
            if (data.comments.isNotEmpty()) {
                Text(
                    "Commenti", style = MaterialTheme.typography.titleSmall,
                    modifier = Modifier.padding(top = Dimensions.SpaceStandard))
                data.comments.forEach { CommentRow(it) }
            }
        }
    }
}

@Composable
private fun ArticleBodyHtml(html: String) {
    // The TextView does not follow Compose theming, so the current content color is read here and
    // converted to an ARGB Int for setTextColor.
    val textColor = LocalContentColor.current.toArgb()
    // The raw sp number is passed as is, because the TextView textSize setter takes scaled sp
    // units.
    val textSizePx = MaterialTheme.typography.bodyLarge.fontSize.value
    // The factory runs once per view, while update runs again when html, color or size change, so
    // the HTML is parsed again there each time.
    AndroidView(
        factory = { context ->
            TextView(context).apply {
                // Make links in the article body tappable.
                movementMethod = LinkMovementMethod.getInstance()
            }
        },
        modifier = Modifier.fillMaxWidth(),
        update = { textView ->
            textView.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
            textView.setTextColor(textColor)
            textView.textSize = textSizePx
        }
    )
}

/**
 * Shows one comment as bold author, body, and a creation date formatted by toItalianDate.
 */
@Composable
private fun CommentRow(comment: NewsComment) {
    Column(Modifier.padding(bottom = 12.dp)) {
        Text(comment.author, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
        Text(comment.text, style = MaterialTheme.typography.bodyMedium)
        Text(toItalianDate(comment.createdAt), style = MaterialTheme.typography.labelLarge)
    }
}
