/*
 * Covers start-up and the session: restoring a saved token, discarding a refused one, registering,
 * logging in, and logging out. The test launches MainActivity itself with ActivityScenario so that
 * it can write the "session" preferences beforehand. It closes the activity in @After. Auth
 * results are checked both on screen and in the stored token, and for logout also against the
 * backend.
 */
package com.dravalix.zone

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 1 to 4: start and session, register, login, logout. */
@RunWith(RobolectricTestRunner::class)
class StartAndAuthTest {
    private val backend = Backend()
    /**
     * An empty rule, because each test starts its own activity after optionally seeding the token.
     */
    private val compose = createEmptyComposeRule()

    @get:Rule val chain: RuleChain = RuleChain.outerRule(backend).around(compose)

    private val app get() = ApplicationProvider.getApplicationContext<Context>()
    private fun prefs() = app.getSharedPreferences("session", Context.MODE_PRIVATE)

    private var scenario: ActivityScenario<MainActivity>? = null

    private fun launch(token: String? = null) {
        // commit writes synchronously, so the token is stored before the activity reads it at
        // launch.
        token?.let { prefs().edit().putString("token", it).commit() }
        // Kept so @After can close the activity and logout can inspect it.
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    @After fun close() {
        scenario?.close()
    }

    /**
     * Returns null when nothing was started. Intents launched from the application context are
     * read from its shadow.
     */
    private fun nextUrl(): String? = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity?.data?.toString()

    @Test fun savedSessionLandsOnHome() {
        // A real token, obtained from /login on the backend.
        val token = JSONObject(backend.post("/login", JSONObject().put("phone", Backend.PHONE).put("password", Backend.PASSWORD))).getString("token")
        launch(token)
        compose.waitForText("RahulPro")
        compose.waitForText("My Contests")
    }

    @Test fun refusedSessionIsClearedAndLandsOnWelcome() {
        launch("not-a-token")
        compose.waitForText("Get Started")
        // Clearing can trail the Welcome screen, so the test polls until the token key is gone.
        compose.waitFor { prefs().getString("token", null) == null }
    }

    @Test fun registerLandsOnHomeAndTakenPhoneShowsError() {
        launch()
        compose.tap("Get Started")
        compose.tap("Terms & Conditions")
        compose.waitForText("Players must be 18 or older")
        // Back returns from the Terms page to the register form. The same happens after Privacy
        // Policy.
        Espresso.pressBack()
        compose.tap("Privacy Policy")
        compose.waitForText("We protect your data.")
        Espresso.pressBack()
        compose.onNodeWithText("Full Name").performTextInput("New Player")
        compose.onNodeWithText("Phone Number").performTextInput(Backend.PHONE)
        compose.onNodeWithText("Password").performTextInput("secret1")
        compose.tap("Register")
        compose.waitForText("Phone number already registered")
        // The taken phone is cleared before a free number is typed, otherwise the new digits would
        // be appended.
        compose.onNodeWithText("Phone Number").performTextClearance()
        compose.onNodeWithText("Phone Number").performTextInput("9000000001")
        compose.tap("Register")
        compose.waitForText("New Player")
        compose.waitForText("My Contests")
    }

    @Test fun loginChecksPasswordAndForgotPasswordOpensSupport() {
        launch()
        compose.logIn(password = "wrong-pass")
        compose.waitForText("Invalid phone or password")
        compose.tap("Forgot Password?")
        assertEquals("https://example.com/dravalix/support", nextUrl())
        // The error stays with Login: Register opens without it.
        compose.tap("Sign Up")
        compose.waitForText("Create Account")
        assertEquals(0, compose.count("Invalid phone or password"))
        // Back from Register returns to the Login form, where the correct credentials are entered.
        Espresso.pressBack()
        compose.onNodeWithText("Phone Number").performTextInput(Backend.PHONE)
        compose.onNodeWithText("Password").performTextInput(Backend.PASSWORD)
        compose.tap("Login", 1)
        compose.waitForText("My Contests")
    }

    @Test fun logoutClearsSessionAndReturnsToWelcome() {
        launch()
        compose.logIn()
        compose.waitForText("My Contests")
        // The token is captured before logout, so it can be sent to the backend afterwards.
        val token = prefs().getString("token", null)
        compose.tap("Profile")
        compose.tap("Logout")
        compose.waitForText("Get Started")
        assertNull(prefs().getString("token", null))
        // The backend has ended the session too.
        compose.waitFor { backend.post("/redeem", JSONObject(), token).contains("Session expired") }
        // Nothing of the session is left under Welcome, so back leaves the app.
        Espresso.pressBackUnconditionally()
        // onActivity runs on the activity's thread; isFinishing is true once back has closed it.
        scenario!!.onActivity { assertTrue(it.isFinishing) }
    }
}
