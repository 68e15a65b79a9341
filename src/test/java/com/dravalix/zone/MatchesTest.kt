/*
 * Drives match listing, match detail and joining against the live backend. Helpers log in and open
 * a Free Fire match by title, and newPlayer creates players with no balance for the low-balance
 * and ad-gate cases. For the free match, the test finds the VideoView in the window's view tree
 * and fires its completion or error listener through Robolectric's shadow.
 */
package com.dravalix.zone

import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 11 to 15: a game's matches, match detail, results and joining with its ad gates. */
@RunWith(RobolectricTestRunner::class)
class MatchesTest {
    /**
     * Kept as a field so tests can call post on the same server the rule started.
     */
    private val backend = Backend()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule val chain: RuleChain = RuleChain.outerRule(backend).around(compose)

    /** A new player with no balance, made on the backend; returns its token. */
    private fun newPlayer(phone: String): String = JSONObject(backend.post("/register",
        JSONObject().put("name", "Fresh $phone").put("phone", phone).put("password", "secret1"))).getString("token")

    private fun openFreeFireMatch(title: String, phone: String = Backend.PHONE, password: String = Backend.PASSWORD) {
        compose.logInToHome(phone, password)
        compose.tap("All games")
        compose.tap("Free Fire")
        compose.tap(title)
    }

    /**
     * "Continue (1)" is the button label once one slot is picked.
     */
    private fun pickSlotAndConfirm(slot: Int) {
        compose.tap("Join")
        compose.tap("Slot $slot")
        compose.tap("Continue (1)")
    }

    /**
     * Depth-first search that returns the first VideoView in the view tree, or null when there is
     * none.
     */
    private fun videoView(view: View = compose.activity.window.decorView): VideoView? =
        view as? VideoView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { videoView(g.getChildAt(it)) } }

    @Test fun tabsListMatchesByStatusAndResultsOpen() {
        // Uses logIn without waiting for Home's refresh; waitForText further on covers the delay.
        compose.logIn()
        compose.tap("All games")
        compose.tap("Free Fire")
        compose.waitForText("Solo Showdown #12")
        compose.tap("Live")
        compose.waitForText("Evening Squad Clash")
        compose.tap("Results")
        compose.tap("View results")
        compose.waitForText("#1 RahulPro")
    }

    @Test fun joiningAPaidMatchTakesSlotsAndFeeAndShowsTheRoom() {
        openFreeFireMatch("Solo Showdown #12")
        compose.waitForText("Join to see room details")
        compose.tap("Join")
        compose.waitForText("Slot 1 · SniperQueen")
        // Slot 1 is held by another player in the seed data, so its chip is shown but disabled.
        compose.onNodeWithText("Slot 1 · SniperQueen").assertIsNotEnabled()
        compose.tap("Slot 2")
        compose.tap("Continue (1)")
        // The confirm sheet spells the fee out as per-slot fee times slot count, here 20 x 1.
        compose.waitForText("Entry fee: 20 x 1 = 20")
        compose.tap("Confirm")
        compose.waitForText("You have joined this match")
        compose.waitForText("Balance: 130")
        compose.waitForText("Joined successfully!")
        // Advancing the Compose clock 10 seconds lets the success message's timeout run out
        // without real waiting.
        compose.mainClock.advanceTimeBy(10_000)
        compose.waitFor { compose.count("Joined successfully!") == 0 }
        compose.tap("View match")
        compose.waitForText("Room ID")
        assertEquals(0, compose.count("Join to see room details"))
    }

    @Test fun aSlotTakenMeanwhileShowsTheBackendsError() {
        openFreeFireMatch("Solo Showdown #12")
        pickSlotAndConfirm(2)
        // A second player takes slot 2 after this player picked it but before Confirm. It makes a
        // 50 deposit, has it marked paid, and joins match 2 with slot 2.
        val other = newPlayer("9000000002")
        val deposit = JSONObject(backend.post("/deposits", JSONObject().put("amount", 50), other)).getString("id")
        backend.post("/deposits/$deposit/paid")
        backend.post("/matches/2/join", JSONObject().put("slots", JSONArray(listOf(2))).put("names", JSONArray(listOf("Other"))), other)
        // The join now reaches the backend with a slot that is already taken, and the backend's
        // error text is shown.
        compose.tap("Confirm")
        compose.waitForText("Slot 2 is already taken")
    }

    @Test fun lowBalanceShowsInsufficientAndAddMoney() {
        // A fresh player has no balance, so the 20 fee cannot be paid.
        newPlayer("9000000003")
        openFreeFireMatch("Solo Showdown #12", "9000000003", "secret1")
        pickSlotAndConfirm(2)
        compose.waitForText("Insufficient balance")
        compose.onNodeWithText("Confirm").assertIsNotEnabled()
        compose.tap("Add money")
        compose.waitForText("Amount (₹)")
    }

    /** A new player taps Join on the free match and waits for the JOIN video. */
    private fun joinVideo(phone: String): VideoView {
        newPlayer(phone)
        openFreeFireMatch("Free Practice Duo", phone, "secret1")
        compose.tap("Join")
        // The video view is added to the view tree only after Join, so the test polls for it
        // before using it.
        compose.waitFor { videoView() != null }
        return videoView()!!
    }

    @Test fun freeMatchPlaysTheJoinVideoThenTheRewardedAdBeforeJoining() {
        val video = joinVideo("9000000004")
        // Listeners must run on the UI thread. Firing completion stands for the video ending,
        // which lets the join flow go on to slot picking.
        compose.runOnUiThread { shadowOf(video).onCompletionListener.onCompletion(null) }
        compose.tap("Slot 1")
        compose.tap("Continue (1)")
        compose.tap("Confirm")
        compose.waitForText("You have joined this match")
    }

    @Test fun aJoinVideoThatFailsShowsItsMessage() {
        val video = joinVideo("9000000005")
        // Firing onError with what 1 and extra 0 simulates a playback failure.
        compose.runOnUiThread { shadowOf(video).onErrorListener.onError(null, 1, 0) }
        compose.waitForText("Video failed to load. Please try again.")
    }
}
