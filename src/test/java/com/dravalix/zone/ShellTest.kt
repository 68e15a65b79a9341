/*
 * Checks the app-wide shell: the maintenance and force-update gates driven by backend settings,
 * moving through the bottom bar, back handling, and the periodic settings refresh. Settings are
 * changed through the backend's admin endpoint while the activity is running. The activity is then
 * paused and resumed, or the Compose clock is advanced, before the test expects the new state.
 */
package com.dravalix.zone

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.Lifecycle
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 5, 6, 28, 29, 30: the gates, the bottom bar, back and the refresh of settings. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    private val backend = Backend()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule val chain: RuleChain = RuleChain.outerRule(backend).around(compose)

    /**
     * Shared by the maintenance tests: it turns maintenance on with a message and a start and end
     * time.
     */
    private val maintenanceOn = JSONObject().put("maintenance_mode", "1").put("maintenance_message", "Upgrading servers")
        .put("maintenance_start", "2026-12-20 02:00").put("maintenance_end", "2026-12-20 04:00")

    /**
     * Settles the UI first, then sends back through the activity's dispatcher on the UI thread,
     * the same path a real back press takes.
     */
    private fun back() {
        compose.waitForIdle()
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
    }

    @Test fun maintenanceGateShowsWindowAndRecheckFetchesSettingsAgain() {
        // The activity launched before this post, so the new settings apply only after the pause
        // and resume below.
        backend.post("/admin/settings", maintenanceOn)
        compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        compose.waitForText("Upgrading servers")
        // Both sides are set, so the window reads "start – end".
        compose.waitForText("2026-12-20 02:00 – 2026-12-20 04:00")
        backend.post("/admin/settings", JSONObject().put("maintenance_mode", "0"))
        // Recheck asks the backend again; maintenance is now "0", so Welcome appears.
        compose.tap("Recheck")
        compose.waitForText("Get Started")
    }

    @Test fun forceUpdateGateShowsReleaseAndOpensDownload() {
        backend.post("/admin/settings", JSONObject().put("force_update_enabled", "1").put("min_required_version", "5.16.0")
            .put("update_released_on", "2026-12-01").put("update_changelog", "Faster joins").put("update_download_url", "https://example.com/app.apk"))
        compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        compose.waitForText("Version 5.16.0 is required.")
        compose.waitForText("Released on 2026-12-01")
        compose.waitForText("Faster joins")
        compose.tap("Download Update")
        assertEquals("https://example.com/app.apk", shadowOf(compose.activity).nextStartedActivity.data.toString())
    }

    @Test fun backOnATabAsksBeforeExitAndElsewherePops() {
        compose.logInToHome()
        // Index 1 picks the second node reading "Wallet".
        compose.tap("Wallet", 1)
        compose.tap("Transactions")
        // The first back leaves Transactions for Wallet.
        back()
        compose.waitForText("Deposit balance")
        // On a tab, the first back shows the exit prompt instead of leaving.
        back()
        compose.waitForText("Press again to exit")
        // A second back while the prompt is up finishes the activity.
        back()
        assertTrue(compose.activity.isFinishing)
    }

    @Test fun bottomBarMovesBetweenTabs() {
        compose.logInToHome()
        compose.tap("Wallet")
        compose.waitForText("Deposit balance")
        compose.tap("Home")
        compose.waitForText("My Contests")
        compose.tap("Offers")
        compose.waitForText("First deposit bonus")
        compose.tap("Alerts")
        compose.waitForText("You won!")
        compose.tap("Profile")
        compose.waitForText("Leaderboard")
        compose.tap("Home")
        compose.waitForText("My Contests")
        compose.tap("All games")
        compose.tap("Free Fire")
        // Add money from a game's match list switches to the Wallet tab.
        compose.tap("Add money")
        compose.waitForText("Deposit balance")
        // Going back to Home restores the game screen that was open there. Two backs then pop it
        // and the games list, reaching My Contests.
        compose.tap("Home")
        compose.waitForText("Solo Showdown #12")
        back()
        back()
        compose.waitForText("My Contests")
    }

    @Test fun settingsAreFetchedAgainEvery45sWhileLoggedIn() {
        compose.logInToHome()
        backend.post("/admin/settings", maintenanceOn)
        // Advancing 46 seconds passes one 45-second refresh period, so the new settings are
        // fetched and the gate appears.
        compose.mainClock.advanceTimeBy(46_000)
        compose.waitForText("Upgrading servers")
    }
}
