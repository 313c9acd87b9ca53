package org.zalvobex.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.RemoteMessage
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.zalvobex.app.push.ZalvobexMessagingService
import java.io.File
import kotlin.system.exitProcess

/**
 * The start command: MainActivity under Robolectric against the stub backend, driven by commands read
 * from standard input, one a line (see README). Not a test: surefire does not pick it up.
 */
fun main() {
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
        println("backend on ${backend.baseUrl}; commands: show, click TEXT, type LABEL = TEXT, back, wait MS, shot FILE, push KEY=VALUE…, quit")
        launch()
        while (true) {
            print("> ")
            val line = readlnOrNull()?.trim() ?: break
            val word = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "").trim()
            try {
                when (word) {
                    "" -> continue
                    "quit" -> break
                    "show" -> { compose.waitForIdle(); screenTexts().forEach { println("  $it") } }
                    "click" -> click(rest, substring = !hasTextNow(rest))
                    "type" -> {
                        val (label, text) = rest.split("=", limit = 2).map { it.trim() }
                        compose.onAllNodes(hasSetTextAction() and hasText(label, substring = true))[0].performTextReplacement(text)
                    }
                    "back" -> back()
                    "push" -> {
                        val data = Regex("""(\w+)=(.*?)(?=\s+\w+=|$)""").findAll(rest).associate { it.groupValues[1] to it.groupValues[2] }
                        Robolectric.buildService(ZalvobexMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(data))
                    }
                    "wait" -> pass(rest.toLong())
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
                println("  failed: ${e.message?.lines()?.first()}")
            }
        }
    }
}
