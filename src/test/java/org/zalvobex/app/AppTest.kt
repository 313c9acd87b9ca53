package org.zalvobex.app

import android.content.Intent
import android.app.LocaleManager
import android.os.LocaleList
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.zalvobex.app.data.local.AuthSession
import org.zalvobex.app.data.remote.NetworkModule
import org.zalvobex.app.data.remote.dto.PlayerAuthResponseDto
import org.zalvobex.app.ui.auth.AuthSessionPersister
import org.zalvobex.stub.StubBackend
import org.zalvobex.stub.authResponse

/** The stub backend, started once for the whole run; the app points at it through its settings. */
object TestBackend {
    /**
     * The stub starts on first use, once per JVM. The api, lichess and chesscom URLs all point at
     * it and are set before any test reads them.
     */
    val server: StubBackend by lazy {
        StubBackend().start().also { stub ->
            listOf("api", "lichess", "chesscom").forEach { System.setProperty("zalvobex.$it.url", stub.baseUrl) }
        }
    }
}

/** Each test starts the app on a fresh device against a fresh backend. */
@OptIn(ExperimentalTestApi::class)
abstract class AppTest {
    // Effects run on the main thread, as in the app, not on the test's own dispatcher.
    @get:Rule
    val compose = createEmptyComposeRule(Dispatchers.Main)

    val app: ZalvobexApplication get() = ApplicationProvider.getApplicationContext()
    val backend get() = TestBackend.server
    var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun freshDevice() {
        // The handler is cleared so one left by an earlier test's activity cannot fire in this
        // one.
        backend.reset()
        NetworkModule.onUnauthorized = null
        runBlocking {
            app.clubPreferences.clear()
            AuthSessionPersister.clear(app.authPreferences)
        }
    }

    @After
    fun close() {
        scenario?.close()
    }

    /** Italian already chosen. No activity is running yet, so it goes straight to the system's LocaleManager. */
    fun italian() {
        // LocaleManager exists from API 33; below that the service is null and the !! throws.
        app.getSystemService(LocaleManager::class.java)!!.applicationLocales = LocaleList.forLanguageTags("it")
    }

    /** Italian chosen, signed in as [email] through the backend, with the club it answers stored. */
    fun signedIn(email: String = "anna@example.org", displayMode: String = "classic"): PlayerAuthResponseDto {
        italian()
        // Throws when the backend has no account with this email.
        val account = backend.state.accounts.first { it.email == email }
        val auth = backend.authResponse(account)
        runBlocking {
            AuthSessionPersister.persist(auth, auth.displayName, app.authPreferences, app.clubPreferences)
            app.clubPreferences.setDisplayMode(displayMode)
        }
        return auth
    }

    fun launch(intent: Intent? = null) {
        scenario = if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch(intent)
    }

    /**
     * Waits, in real time, until [condition] holds, the main clock keeping pace: under Robolectric the compose
     * rule's waitUntil counts only the main clock's time, which runs far ahead of the backend's answers.
     */
    fun eventually(timeoutMillis: Long = 10_000, message: () -> String = { "condition not met" }, condition: () -> Boolean) {
        // Each round waits for idle and checks the condition before checking the deadline, so a
        // condition met on the last round still passes. It then lets 20 ms pass in real time, on
        // the compose clock and on the main looper, so both delays and backend answers move on.
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            compose.waitForIdle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError(message())
            Thread.sleep(20)
            compose.mainClock.advanceTimeBy(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /** Lets [millis] pass on both clocks. */
    fun pass(millis: Long) {
        val end = System.currentTimeMillis() + millis
        // The 5 s margin keeps the wait itself from timing out before millis have passed.
        eventually(millis + 5_000) { System.currentTimeMillis() >= end }
    }

    /** Waits until [text] is on screen, scrolling a list to it when it is further down. */
    fun waitFor(text: String, substring: Boolean = false) = waitFor(hasText(text, substring), text)

    /** Waits until a node that [matcher] matches is on screen, scrolling a list to it when it is further down. */
    fun waitFor(matcher: SemanticsMatcher, what: String) = eventually(message = { "'$what' not shown; the screen shows: ${screenTexts()}" }) {
        // Every scrollable container is tried in turn. performScrollToNode throws when the node is
        // not in that container, and runCatching turns that into trying the next one.
        compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() ||
            compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.any { i ->
                runCatching { compose.onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(matcher) }.isSuccess
            }
    }

    /** Every text on screen, in tree order. */
    fun screenTexts(): List<String> = compose.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root ->
        fun walk(n: SemanticsNode): List<String> =
            (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + n.children.flatMap(::walk)
        walk(root)
    }

    fun click(text: String, substring: Boolean = false) {
        waitFor(text, substring)
        // When several nodes carry the text, the first in tree order is clicked.
        compose.onAllNodesWithText(text, substring = substring)[0].scrolledTo().performClick()
    }

    /** A node below the fold of a scrolling column is brought into view first, so a click lands on it. */
    protected fun SemanticsNodeInteraction.scrolledTo() = apply { runCatching { performScrollTo() } }

    fun assertShown(text: String) = compose.onNodeWithText(text).assertExists()

    fun back() {
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
    }

    /** Types into the text field whose label is [label]. */
    fun type(label: String, text: String) {
        waitFor(label)
        // The node must take text as well as show the label, so a plain text equal to the label is
        // never picked.
        compose.onAllNodes(hasSetTextAction() and hasText(label))[0].scrolledTo().performTextReplacement(text)
    }

    /**
     * Unlike waitFor, this neither waits nor scrolls. An item of a lazy list that has not been
     * composed does not count.
     */
    fun hasTextNow(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
}
