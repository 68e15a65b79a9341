/*
 * Defines every navigation route as a singleton in one sealed hierarchy, and the enum that drives
 * the bottom bar. Each object's route is the pattern registered with the navigation graph. Routes
 * with arguments also offer createRoute, which puts real values where the {placeholders} are. The
 * pattern and createRoute must keep the same prefix and segment order, or a built route will not
 * reach its destination. BottomNavItem reuses these route strings, so the bottom bar can select a
 * tab by comparing them with the current route.
 */
package com.dravalix.zone.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.ui.graphics.vector.ImageVector

/** Every destination's route; the ones with arguments build their filled-in route with createRoute. */
sealed class Screen(val route: String) {
    object Welcome : Screen("welcome")
    object Login : Screen("login")
    object Register : Screen("register")
    object Home : Screen("home")
    object Offers : Screen("offers")
    object Profile : Screen("profile")
    object Notifications : Screen("notifications")
    object Games : Screen("games")
    object Announcements : Screen("announcements")
    /**
     * createRoute inserts the id as given, without encoding, so an id has to stay a single path
     * segment (no '/') to match this one-segment pattern.
     */
    object HubGames : Screen("hub_games/{hubId}") {
        fun createRoute(hubId: String) = "hub_games/$hubId"
    }
    object Matches : Screen("matches/{gameId}") {
        fun createRoute(gameId: String) = "matches/$gameId"
    }
    object MatchDetail : Screen("match_detail/{matchId}") {
        fun createRoute(matchId: String) = "match_detail/$matchId"
    }
    object MatchResultDetail : Screen("match_result/{matchId}") {
        fun createRoute(matchId: String) = "match_result/$matchId"
    }
    object JoinSlot : Screen("join_slot/{matchId}") {
        fun createRoute(matchId: String) = "join_slot/$matchId"
    }
    object JoinConfirm : Screen("join_confirm/{matchId}/{slots}") {
        /**
         * The slot numbers are joined with commas into one path segment, e.g. match m1 with slots
         * [2, 5] gives join_confirm/m1/2,5. The receiving side must split {slots} on commas to get
         * the list back. An empty list leaves that segment empty.
         */
        fun createRoute(matchId: String, slots: List<Int>) = "join_confirm/$matchId/${slots.joinToString(",")}"
    }
    object Wallet : Screen("wallet")
    object AddMoney : Screen("add_money")
    object Withdraw : Screen("withdraw")
    object TransactionHistory : Screen("transactions")
    object Leaderboard : Screen("leaderboard")
    object Referral : Screen("referral")
    object Settings : Screen("settings")
    object MyProfile : Screen("my_profile")
    object PrivacyPolicy : Screen("privacy_policy")
    object TermsConditions : Screen("terms_conditions")
}

/** The bottom bar's tabs, in the order shown. */
enum class BottomNavItem(val route: String, val label: String, val icon: ImageVector) {
    Home(Screen.Home.route, "Home", Icons.Filled.Home),
    Offers(Screen.Offers.route, "Offers", Icons.Filled.LocalOffer),
    Wallet(Screen.Wallet.route, "Wallet", Icons.Filled.AccountBalanceWallet),
    /**
     * The label and the route differ here: the tab reads Alerts while its route is notifications.
     */
    Notifications(Screen.Notifications.route, "Alerts", Icons.Filled.Notifications),
    Profile(Screen.Profile.route, "Profile", Icons.Filled.Person),
}
