/*
 * Checks what the seeded player sees after login: balance, banners, hubs, contests and
 * announcements, plus the games and offers reached from Home. Each test starts from Home through
 * @Before, and links are checked by reading the URI of the activity they start.
 */
package com.dravalix.zone

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 7 to 10 and 26: home, announcements, hub games, games and offers, as the seeded player. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule val chain: RuleChain = RuleChain.outerRule(Backend()).around(compose)

    @Before fun logIn() = compose.logInToHome()

    /**
     * Reads the data URI of the most recent intent the activity started under Robolectric. Each
     * call consumes that intent.
     */
    private fun openedUrl() = shadowOf(compose.activity).nextStartedActivity.data.toString()

    @Test fun homeShowsBalanceBannersTickerHubsAndContests() {
        // Waits for the seeded balance as Home renders it.
        compose.waitForText("🪙 270")
        compose.waitForText("Battle Royale")
        compose.waitForText("Free Practice Duo #3")
        compose.tap("Weekend Cup")
        assertEquals("https://example.com/cup", openedUrl())
        compose.tap("Instagram")
        assertEquals("https://example.com/instagram", openedUrl())
        // A substring match, because the contest row's text contains more than the title.
        compose.tap("Free Practice Duo #3", substring = true)
        compose.waitForText("Room details")
    }

    @Test fun tickerOpensAnnouncements() {
        compose.tap("New BGMI matches")
        compose.waitForText("Faster redeems")
    }

    @Test fun hubOpensItsGamesAndAGameItsMatches() {
        // The hub row scrolls sideways, so the page is scrolled down to it first.
        compose.onNodeWithText("YouTube").performScrollTo()
        compose.tap("Battle Royale")
        compose.waitForText("BGMI")
        // No Clash Arena under Battle Royale shows that the hub lists only its own games.
        assertEquals(0, compose.count("Clash Arena"))
        compose.tap("BGMI")
        compose.waitForText("Night Squad Rush")
    }

    @Test fun allGamesListsEveryGame() {
        compose.tap("All games")
        compose.waitForText("Clash Arena")
        compose.tap("Free Fire")
        compose.waitForText("Solo Showdown #12")
    }

    @Test fun offersOpenTheirLink() {
        compose.tap("Offers")
        compose.tap("Refer and earn")
        assertEquals("https://example.com/refer", openedUrl())
    }
}
