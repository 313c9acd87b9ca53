package org.zalvobex.app.ui.mygames

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Text styles of the my-games empty states. */
object Luminos {
    val textBodyMedium = TextStyle(fontSize = 16.sp)
    val textBodySmall = TextStyle(fontSize = 13.sp)
}

val spacing = 8.dp
