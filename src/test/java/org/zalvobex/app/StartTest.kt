/*
 * Startup tests, built on AppTest, that launch the main activity under the AndroidJUnit4 runner
 * and wait for its Italian text. They check three things: the language picked on first start
 * becomes the application locale and survives a relaunch; a stored session opens on home, where
 * each tab can be reached; and a session the backend no longer knows sends the user back to login.
 */
package org.zalvobex.app

import androidx.appcompat.app.AppCompatDelegate
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.zalvobex.app.data.local.AuthSession

@RunWith(AndroidJUnit4::class)
class StartTest : AppTest() {
    @Test
    fun firstStartAsksTheLanguageThenLoginAndRemembersIt() {
        launch()
        click("Italiano", substring = true)
        waitFor("Benvenuto")
        // Locale tags such as "it" or "it-IT" both pass, so only the language is checked.
        assertTrue(AppCompatDelegate.getApplicationLocales().toLanguageTags().startsWith("it"))
        // Closing and launching again shows that the choice outlives the activity.
        scenario!!.close()
        launch()
        waitFor("Benvenuto")
        assertFalse(hasTextNow("Scegli la lingua"))
    }

    @Test
    fun storedSessionGoesHomeAndTheTabsSwitch() {
        signedIn()
        launch()
        waitFor("Prossimi appuntamenti")
        click("Notizie")
        click("Iscrizioni")
        click("Messaggi")
        click("Altro")
        click("Home")
        waitFor("Prossimi appuntamenti")
    }

    @Test
    fun expiredTokenReturnsToLoginWithNothingBehind() {
        signedIn()
        backend.reset() // the backend forgets every session: the stored token has expired
        launch()
        waitFor("Benvenuto")
        // The token is polled rather than read once, since it may be cleared just after login
        // appears.
        eventually(5_000) { AuthSession.accessToken == null }
        // Back from login leaves the app: nothing was left below it.
        scenario!!.onActivity {
            it.onBackPressedDispatcher.onBackPressed()
            // isFinishing being true after one back press shows that login is the only screen
            // left.
            assertTrue(it.isFinishing)
        }
    }
}
