package com.dravalix.zone

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.json.JSONObject
import org.junit.rules.ExternalResource
import java.io.File
import java.net.HttpURLConnection
import java.net.Socket
import java.net.URL

/** Starts the backend stand-in (stubs/server.py, fresh seed data) on the port the app's base URL names. */
class Backend : ExternalResource() {
    private var process: Process? = null

    public override fun before() {
        process = ProcessBuilder("python3", "stubs/server.py", PORT.toString())
            .redirectErrorStream(true).redirectOutput(File("target/backend.log")).start()
        val deadline = System.currentTimeMillis() + 15_000
        while (true) {
            try { Socket("127.0.0.1", PORT).close(); return } catch (e: Exception) {
                check(System.currentTimeMillis() < deadline) { "backend stand-in did not start" }
                Thread.sleep(100)
            }
        }
    }

    public override fun after() {
        process?.destroy()
        process?.waitFor()
    }

    /** A call of the test's own, straight to the backend (e.g. flipping settings or marking a deposit paid). */
    fun post(path: String, body: JSONObject = JSONObject(), token: String? = null): String {
        val c = URL("http://127.0.0.1:$PORT$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        c.outputStream.use { it.write(body.toString().toByteArray()) }
        return (if (c.responseCode < 300) c.inputStream else c.errorStream).bufferedReader().readText()
    }

    companion object {
        const val PORT = 8765
        const val PHONE = "9876543210"
        const val PASSWORD = "player123"
    }
}

typealias Rule = AndroidComposeTestRule<*, MainActivity>

fun Rule.waitForText(text: String, timeoutMs: Long = 10_000) =
    waitUntil(timeoutMs) { onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

/** Logs in as the seeded player through Welcome and Login, and waits for Home. */
fun Rule.loginAsPlayer(phone: String = Backend.PHONE, password: String = Backend.PASSWORD) {
    waitForText("Get Started")
    onNodeWithText("Login").performClick()
    onNodeWithText("Phone Number").performTextInput(phone)
    onNodeWithText("Password").performTextInput(password)
    onAllNodes(hasText("Login")).let { it[it.fetchSemanticsNodes().size - 1].performClick() }
}
