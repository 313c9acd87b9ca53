/*
 * The app's typography is Material 3's default Typography, unchanged.
 */
package org.zalvobex.app.ui.theme

import androidx.compose.material3.Typography

val ZalvobexTypography = Typography()
