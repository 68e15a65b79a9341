/*
 * Robolectric tests drive MainActivity through Compose as the seeded player, covering wallet
 * figures, a pending deposit, a redeem against winnings, the transaction list and each profile
 * menu screen. Each step taps by visible text and waits for the expected text, so the strings tie
 * these tests to the seeded data. A login runs before every test.
 */
package com.dravalix.zone

import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso.pressBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 16 to 25: wallet, add money, withdraw, history, and the profile area, as the seeded player. */
@RunWith(RobolectricTestRunner::class)
class WalletAndProfileTest {
    /**
     * Not annotated as a rule itself, because the chain applies it and annotating both would apply
     * it twice.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The outer rule wraps the inner one, so Backend is set up before the activity launches and is
     * torn down after it closes.
     */
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Backend()).around(compose)

    @Before fun logIn() = compose.logInToHome()

    /** The top of each text that holds one of these, in screen order. */
    private fun order(vararg texts: String) = texts.map { t ->
        compose.onAllNodes(hasText(t), useUnmergedTree = true).fetchSemanticsNodes().first().boundsInRoot.top
    }

    @Test fun walletShowsFiguresAndADepositStaysPending() {
        compose.tap("Wallet", 1)
        compose.waitForText("Deposit balance")
        compose.waitForText("🪙 150")
        compose.waitForText("🪙 270")
        compose.tap("Add money")
        compose.tap("₹100")
        compose.tap("Add money")
        compose.waitForText("Deposit of ₹100 is pending")
        pressBack()
        // The deposit balance still reads 150 after leaving the screen, because the deposit is
        // only pending and has not been credited.
        compose.waitForText("🪙 150")
    }

    @Test fun redeemDebitsWinningsAndATierAboveThemCannotBeConfirmed() {
        compose.tap("Wallet", 1)
        compose.tap("Withdraw")
        compose.tap("150 coins -> ₹125 via UPI")
        compose.onNodeWithText("Winnings creditor UPI ID").performTextInput("rahul@upi")
        // The 150-coin tier exceeds the winnings, so Confirm stays disabled even with a UPI ID
        // entered.
        compose.onNodeWithText("Confirm Redeem").assertIsNotEnabled()
        pressBack()
        compose.tap("75 coins -> ₹60 via UPI")
        compose.onNodeWithText("Winnings creditor UPI ID").performTextInput("rahul@upi")
        compose.tap("Confirm Redeem")
        compose.waitForText("Redeem of 75 coins (₹60) requested")
        // Taking 75 from the winnings shown before the redeem leaves 45.
        compose.waitForText("🪙 45")
        pressBack()
        compose.tap("Transactions")
        compose.waitForText("REDEEM")
        compose.waitForText("PENDING")
    }

    @Test fun profileMenuOpensEachScreen() {
        compose.tap("Profile")
        compose.waitForText("ID: DZ1001")
        compose.tap("My Profile")
        compose.waitForText("9876543210")
        pressBack()
        compose.tap("Leaderboard")
        compose.waitForText("RahulPro (You)")
        val (first, second) = order("SniperQueen", "RahulPro (You)")
        // A smaller top is higher on screen, so SniperQueen must be listed above the player.
        assertTrue(first < second)
        pressBack()
        compose.tap("Settings")
        compose.waitForText("5.15.2 (53)")
        pressBack()
        compose.tap("Referral")
        compose.waitForText("RAHUL50")
        compose.tap("Share")
        val chooser = shadowOf(compose.activity).nextStartedActivity
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Join me on Dravalix Zone with my referral code RAHUL50", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
