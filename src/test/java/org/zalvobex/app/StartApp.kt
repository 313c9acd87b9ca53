/*
 * Runs the app interactively. main starts AppSession through JUnit, and its single test launches
 * MainActivity, then reads commands from standard input until quit or end of input. Each command
 * drives the Compose UI or the activity's shadow, and a failing command only prints its first
 * message line. After every command the session prints the activities and toasts the app produced,
 * and main exits with 0 only if the JUnit run succeeded.
 */
package org.zalvobex.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.RemoteMessage
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.zalvobex.app.push.ZalvobexMessagingService
import java.io.File
import kotlin.system.exitProcess

/**
 * The start command: MainActivity under Robolectric against the stub backend, driven by commands read
 * from standard input, one a line (see README). Not a test: surefire does not pick it up.
 */
fun main() {
    // Robolectric runs offline, taking its Android jar from the local Maven repository, or from
    // ~/.m2/repository when maven.repo.local is unset.
    val repo = System.getProperty("maven.repo.local") ?: "${System.getProperty("user.home")}/.m2/repository"
    System.setProperty("robolectric.offline", "true")
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    System.setProperty("robolectric.dependency.dir", "$repo/org/robolectric/android-all/15-robolectric-14663667-2")
    val result = JUnitCore.runClasses(AppSession::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppSession : AppTest() {
    @Test
    fun run() {
        println("backend on ${backend.baseUrl}; commands: show, click TEXT, type LABEL = TEXT, back, wait MS, shot FILE, push KEY=VALUE…, pick FILE, quit")
        launch()
        while (true) {
            print("> ")
            // End of input ends the session like quit. The first word is the command and the
            // trimmed rest is its argument, which is empty when the line has no space.
            val line = readlnOrNull()?.trim() ?: break
            val word = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "").trim()
            try {
                when (word) {
                    "" -> continue
                    "quit" -> break
                    "show" -> { compose.waitForIdle(); screenTexts().forEach { println("  $it") } }
                    "click" -> {
                        // By text or content description, exactly where a node has it, else as a part of one; of
                        // several, the last, since a dialog is drawn on top of the screen behind it, or the Nth.
                        val (text, nth) = Regex("""(.*?)(?:\s+#(\d+))?""").matchEntire(rest)!!.destructured
                        // If an exact match exists anywhere, both the wait and the click use exact
                        // matching; only otherwise is substring matching used.
                        val exact = compose.onAllNodes(hasText(text) or hasContentDescription(text)).fetchSemanticsNodes().isNotEmpty()
                        val matcher = hasText(text, substring = !exact) or hasContentDescription(text, substring = !exact)
                        waitFor(matcher, text)
                        val nodes = compose.onAllNodes(matcher)
                        nodes[nth.toIntOrNull()?.minus(1) ?: nodes.fetchSemanticsNodes().lastIndex].scrolledTo().performClick()
                    }
                    "type" -> {
                        // Splits at the first equals sign only, so the text may contain more. A
                        // line without one fails the destructuring and is reported as failed.
                        val (label, text) = rest.split("=", limit = 2).map { it.trim() }
                        compose.onAllNodes(hasSetTextAction() and hasText(label, substring = true))[0].performTextReplacement(text)
                    }
                    "back" -> back()
                    "push" -> {
                        // Each value runs until whitespace followed by the next KEY=, so values
                        // may hold spaces; for example, type=msg body=ci vediamo gives type to msg
                        // and body to ci vediamo.
                        val data = Regex("""(\w+)=(.*?)(?=\s+\w+=|$)""").findAll(rest).associate { it.groupValues[1] to it.groupValues[2] }
                        // The map reaches a freshly created messaging service the way a received
                        // FCM message would.
                        Robolectric.buildService(ZalvobexMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(data))
                    }
                    "wait" -> pass(rest.toLong())
                    "pick" -> scenario!!.onActivity { activity ->
                        // Answers the app's latest request for a picture: the camera's bitmap, or the file's Uri.
                        val request = generateSequence { shadowOf(activity).nextStartedActivityForResult }.toList()
                            .firstOrNull { it.requestCode >= 0 } ?: error("the app asks for no picture")
                        val file = File(rest).absoluteFile.also { require(it.isFile) { "no file $it" } }
                        // A camera capture gets the decoded bitmap under data, and any other
                        // request gets the file's Uri.
                        val answer = if (request.intent.action == MediaStore.ACTION_IMAGE_CAPTURE) {
                            Intent().putExtra("data", file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) })
                        } else {
                            Intent().setData(Uri.fromFile(file))
                        }
                        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer)
                    }
                    "shot" -> scenario!!.onActivity { activity ->
                        val view = activity.window.decorView
                        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                        view.draw(Canvas(bitmap))
                        File(rest).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                        println("  saved $rest")
                    }
                    else -> println("  unknown command: $word")
                }
            } catch (e: Throwable) {
                // Any error, assertion failures included, prints only its first line, so the
                // session keeps going.
                println("  failed: ${e.message?.lines()?.first()}")
            }
            handedToHost()
        }
    }

    /**
     * How many of the app's toasts were already printed, so that each is printed once.
     */
    private var toastsShown = 0

    /** What the app handed to the host since the last command: the activities it started and its toasts. */
    private fun handedToHost() {
        // Each started activity is consumed from the shadow, so none is printed twice.
        generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()
            .forEach { println("  started: ${it.action} ${it.dataString.orEmpty()}".trimEnd()) }
        val toasts = shadowOf(app).shownToasts
        // Only toasts past last time's count are new, and each one's text is read from its
        // shadow's text field by reflection.
        toasts.drop(toastsShown).forEach { println("  toast: ${ReflectionHelpers.getField<String>(Shadow.extract<Any>(it), "text")}") }
        toastsShown = toasts.size
    }
}
