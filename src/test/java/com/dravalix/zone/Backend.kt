/*
 * Gives the UI tests a live backend plus shared driving helpers. Backend is a JUnit rule: before
 * launches the Python server on PORT and blocks until it accepts connections, and after kills it,
 * so each test gets fresh seed data. post lets a test change server state directly. The extension
 * functions wait on, tap and log in through the Compose tree. logInToHome builds on logIn and
 * returns only once the view model has finished refreshing.
 */
package com.dravalix.zone

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import com.dravalix.zone.ui.viewmodel.AppViewModel
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import org.json.JSONObject
import org.junit.rules.ExternalResource
import java.io.File
import java.net.HttpURLConnection
import java.net.Socket
import java.net.URL

/** Starts the backend stand-in (stubs/server.py, fresh seed data) on the port the app's base URL names. */
class Backend : ExternalResource() {
    /**
     * Stays null until before has run. after's null-safe calls then do nothing.
     */
    private var process: Process? = null

    public override fun before() {
        // The view model factory keeps the first test's Application in a static; each test has its own.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // The port is passed as an argument, and both stdout and stderr go to target/backend.log.
        process = ProcessBuilder("python3", "stubs/server.py", PORT.toString())
            .redirectErrorStream(true).redirectOutput(File("target/backend.log")).start()
        // Gives the server up to 15 seconds to accept a TCP connection, retrying every 100 ms.
        val deadline = System.currentTimeMillis() + 15_000
        while (true) {
            // A successful connect means the server is ready, and the socket is closed at once. A
            // refused connect falls through to the retry.
            try { Socket("127.0.0.1", PORT).close(); return } catch (e: Exception) {
                // After the deadline, check throws IllegalStateException, which fails the test
                // before the activity launches.
                check(System.currentTimeMillis() < deadline) { "backend stand-in did not start" }
                Thread.sleep(100)
            }
        }
    }

    public override fun after() {
        // waitFor after destroy blocks until the process has exited, so the port is free again for
        // the next test's before.
        process?.destroy()
        process?.waitFor()
    }

    /** A call of the test's own, straight to the backend (e.g. flipping settings or marking a deposit paid). */
    fun post(path: String, body: JSONObject = JSONObject(), token: String? = null): String {
        // Always targets the local server on PORT. path must start with a slash, such as
        // "/matches/2/join".
        val c = URL("http://127.0.0.1:$PORT$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        // Without a token the request carries no Authorization header.
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        // A body is always sent; with no body given it is the empty JSON object "{}".
        c.outputStream.use { it.write(body.toString().toByteArray()) }
        // Statuses below 300 return the normal body, and others return the error body. Either way
        // the caller receives the raw text instead of an exception.
        return (if (c.responseCode < 300) c.inputStream else c.errorStream).bufferedReader().readText()
    }

    companion object {
        /**
         * Must match the port in the app's base URL, because the app talks to this server there.
         */
        const val PORT = 8765
        /**
         * PHONE and PASSWORD are the seeded player's credentials that the login helpers default
         * to.
         */
        const val PHONE = "9876543210"
        const val PASSWORD = "player123"
    }
}

/** Waits, running the main looper, until the condition holds (the app's backend calls answer on it). */
fun ComposeTestRule.waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) = waitUntil(timeoutMs) { waitForIdle(); condition() }

/** Waits until some node shows the text (a part of it is enough). */
fun ComposeTestRule.waitForText(text: String) =
    waitFor { onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

/** Scrolls the node with this text into view, where it can scroll, and taps it. */
fun ComposeTestRule.tap(text: String, index: Int = 0, substring: Boolean = false) {
    // Waits until there are more than index exact-text matches, so index 1 waits for a second
    // node.
    waitFor { onAllNodesWithText(text, substring).fetchSemanticsNodes().size > index }
    // performScrollTo throws for nodes outside a scrollable parent. runCatching swallows that and
    // the tap still happens.
    onAllNodesWithText(text, substring)[index].apply { runCatching { performScrollTo() } }.performClick()
}

/**
 * Counts substring matches in the merged tree right away, with no waiting, so a result of 0 can
 * mean the text has not yet appeared.
 */
fun ComposeTestRule.count(text: String) = onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size

/** Logs in through Welcome and Login, as the seeded player unless told otherwise. */
fun ComposeTestRule.logIn(phone: String = Backend.PHONE, password: String = Backend.PASSWORD) {
    // The first "Login" node opens the Login screen.
    tap("Login")
    onNodeWithText("Phone Number").performTextInput(phone)
    onNodeWithText("Password").performTextInput(password)
    // On the Login screen the submit button is the second node reading exactly "Login".
    tap("Login", 1)
}

/** A player, the seeded one unless told otherwise, on Home once its refresh has ended. */
fun AndroidComposeTestRule<*, MainActivity>.logInToHome(phone: String = Backend.PHONE, password: String = Backend.PASSWORD) {
    logIn(phone, password)
    waitForText("My Contests")
    // Reaching My Contests is not enough; the wait also covers the activity's AppViewModel until
    // isRefreshing is false, so later taps don't race the refresh.
    waitFor { !ViewModelProvider(activity)[AppViewModel::class.java].isRefreshing.value }
}
