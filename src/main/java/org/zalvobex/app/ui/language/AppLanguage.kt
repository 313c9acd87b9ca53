package org.zalvobex.app.ui.language

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import org.zalvobex.app.R

/** Supported app languages. */
enum class AppLanguage(val tag: String, val flag: String, @StringRes val labelRes: Int) {
    /**
     * The tag is the bare language code that currentAppLanguageTag returns, so a regional tag here
     * would never match it.
     */
    ITALIAN("it", "🇮🇹", R.string.language_name_italian),
    ENGLISH("en", "🇬🇧", R.string.language_name_english),
    SPANISH("es", "🇪🇸", R.string.language_name_spanish),
    FRENCH("fr", "🇫🇷", R.string.language_name_french),
    GERMAN("de", "🇩🇪", R.string.language_name_german),
    RUSSIAN("ru", "🇷🇺", R.string.language_name_russian),
    ROMANIAN("ro", "🇷🇴", R.string.language_name_romanian),
    TURKISH("tr", "🇹🇷", R.string.language_name_turkish),
}

/** The language tag the app is currently using (defaults to Italian). */
fun currentAppLanguageTag(): String =
    AppCompatDelegate.getApplicationLocales().get(0)?.language ?: "it"

/** True once the user has picked a language (i.e. an app locale is set). */
fun hasChosenLanguage(): Boolean = !AppCompatDelegate.getApplicationLocales().isEmpty

/** Switches the app language to the given tag. */
fun setAppLanguage(tag: String) {
    // The whole tag string is passed to forLanguageTags, so a comma-separated value sets several
    // locales in priority order. Any non-empty list makes hasChosenLanguage true.
    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tag))
}
