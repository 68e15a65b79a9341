/*
 * Runs the app once and records what it shows: the backend process starts first, then MainActivity
 * launches, and the test waits until some text appears. It then prints and screenshots the screen,
 * and repeats that after each step named in DZ_TAPS. The class runs either as a Robolectric JUnit
 * test or through main.
 */
package com.dravalix.zone

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * The start command (`mvn -q test-compile exec:exec`): starts the backend stand-in, launches
 * MainActivity under Robolectric, prints the first screen's text and writes target/screenshots/launch.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Backend is the outer rule, so the server is listening before the activity launches and is
     * stopped only after the activity has closed.
     */
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Backend()).around(compose)

    @Test fun launch() {
        // The first screen's data arrives asynchronously, so capturing starts only once at least
        // one node carries text.
        compose.waitFor { texts().isNotEmpty() }
        show("launch")
        // DZ_TAPS="login;All games;Free Fire" logs in as the seeded player, then taps each text in turn.
        System.getenv("DZ_TAPS").orEmpty().split(";").filter { it.isNotBlank() }.forEachIndexed { i, step ->
            if (step == "login") compose.logInToHome() else compose.tap(step)
            // A fixed half-second pause after each step, before show settles the UI and captures
            // it.
            Thread.sleep(500)
            show("step-${i + 1}")
        }
    }

    /** Prints the screen's text and writes it as target/screenshots/<name>.png. */
    private fun show(name: String) {
        compose.waitForIdle()
        println("=== visible text ($name) ===")
        texts().forEach { println(it) }
        // Compose's captureToImage times out under Robolectric, so the window is copied with PixelCopy.
        val view = compose.activity.window.decorView
        // The bitmap takes the decor view's current size, so the capture covers the whole window
        // at its laid-out dimensions.
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // The completion callback is empty, and the copy is delivered through the main looper
        // handler given here.
        PixelCopy.request(compose.activity.window, bmp, {}, Handler(Looper.getMainLooper()))
        // Running the main looper's pending work lets the PixelCopy request finish before the
        // bitmap is written out.
        shadowOf(Looper.getMainLooper()).idle()
        // mkdirs creates target/screenshots on first use. A file with the same name from an
        // earlier run is overwritten.
        val png = File("target/screenshots/$name.png").apply { parentFile.mkdirs() }
        png.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== screenshot: ${png.absolutePath}")
    }

    /**
     * Every node of the unmerged tree is matched so that child texts are listed one by one. Each
     * node's Text list is flattened in order, and nodes without text add nothing.
     */
    private fun texts() = compose.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    companion object {
        @JvmStatic fun main(args: Array<String>) {
            // JUnitCore runs the test class outside a test harness, and any failure traces go to
            // stderr.
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            // The process exit code reflects the test result, 0 on success and 1 otherwise, so the
            // start command fails when the launch fails.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
