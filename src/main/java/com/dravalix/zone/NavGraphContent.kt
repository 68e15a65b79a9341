/*
 * Registers each app destination on a NavGraphBuilder, so the nav host can add them one at a time.
 * Every function wraps composable with the screen's route and, where the route has placeholders,
 * the named arguments built by args. It then passes the shared view model, nav controller,
 * settings state and callbacks on to that screen's adapter. The ad-related mutable states created
 * in DravalixZoneApp reach only the matches, match detail and join confirm adapters. Some adapters
 * are invoked inside a lambda with the lambda's receiver and back stack entry, and others are
 * passed directly as the content lambda.
 */
package com.dravalix.zone

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dravalix.zone.data.model.CustomVideoAd
import com.dravalix.zone.navigation.Screen
import com.dravalix.zone.ui.viewmodel.AppViewModel

// Each destination registers its route and hands on to its adapter; route arguments are strings.

private fun args(vararg names: String) = names.map { navArgument(it) { type = NavType.StringType } }

/**
 * Welcome needs only the controller. The logged-in redirect in DravalixZoneApp replaces it with
 * Home.
 */
internal fun NavGraphBuilder.welcomeContent(nav: NavHostController) =
    composable(Screen.Welcome.route) { WelcomeScreenContent(nav) }

internal fun NavGraphBuilder.loginContent(vm: AppViewModel, nav: NavHostController) =
    composable(Screen.Login.route) { LoginRoute(vm, nav)(this, it) }

internal fun NavGraphBuilder.registerContent(vm: AppViewModel, nav: NavHostController) =
    composable(Screen.Register.route) { RegisterScreenRoute(vm, nav)(this, it) }

internal fun NavGraphBuilder.homeContent(
    vm: AppViewModel, nav: NavHostController, settings: State<Map<String, String>>, context: Context, onOpenSupport: () -> Unit,
    onNavigateWalletTab: () -> Unit,
) = composable(Screen.Home.route) { DravalixZoneHomeTabRouteComposable(vm, nav, settings, context, onOpenSupport, onNavigateWalletTab) }

internal fun NavGraphBuilder.offersContent(vm: AppViewModel, context: Context, onNavigateWalletTab: () -> Unit, onOpenSupport: () -> Unit) =
    composable(Screen.Offers.route) { DravalixZoneOffersTabRouteComposable(vm, context, onNavigateWalletTab, onOpenSupport) }

internal fun NavGraphBuilder.announcementsContent(vm: AppViewModel, nav: NavHostController) =
    composable(Screen.Announcements.route) { DravalixZoneAnnouncementsRouteComposable(vm, nav) }

internal fun NavGraphBuilder.gamesContent(vm: AppViewModel, nav: NavHostController) =
    composable(Screen.Games.route) { DravalixZoneGamesRouteComposable(vm, nav) }

/**
 * matchId is declared as a string, like every argument built by args, and reaches the adapter
 * through the back stack entry.
 */
internal fun NavGraphBuilder.joinSlotContent(vm: AppViewModel, nav: NavHostController) =
    composable(Screen.JoinSlot.route, args("matchId")) { SlotSelectionContent(vm, nav, it) }

/**
 * Join confirm receives the pending join and loading states that confirmJoinWithAdGate writes,
 * plus settings for its ads switch. The selected slots arrive as a single string argument.
 */
internal fun NavGraphBuilder.joinConfirmContent(
    vm: AppViewModel,
    nav: NavHostController,
    settings: State<Map<String, String>>,
    context: Context,
    pendingConfirmJoin: MutableState<Triple<String, List<Int>, List<String>>?>,
    pendingJoinMatchId: MutableState<String?>,
    unityAdLoading: MutableState<Boolean>,
) = composable(Screen.JoinConfirm.route, args("matchId", "slots")) {
    JoinConfirmContent(vm, nav, settings, context, pendingConfirmJoin, pendingJoinMatchId, unityAdLoading, it)
}

/**
 * Matches is reached with a gameId argument and gets the state of both ad gates: the pending match
 * id and active ad for the video gate, and the pending join for the rewarded gate.
 */
internal fun NavGraphBuilder.matchesContent(
    vm: AppViewModel,
    nav: NavHostController,
    settings: State<Map<String, String>>,
    customVideoAds: State<Map<String, CustomVideoAd>>,
    pendingJoinMatchId: MutableState<String?>,
    pendingConfirmJoin: MutableState<Triple<String, List<Int>, List<String>>?>,
    activeCustomAd: MutableState<CustomVideoAd?>,
    onNavigateWalletTab: () -> Unit,
) = composable(Screen.Matches.route, args("gameId")) {
    MatchesRoute(vm, nav, settings, customVideoAds, pendingJoinMatchId, pendingConfirmJoin, activeCustomAd, onNavigateWalletTab)(this, it)
}

internal fun NavGraphBuilder.matchResultDetailContent(vm: AppViewModel, nav: NavHostController) =
    composable(Screen.MatchResultDetail.route, args("matchId")) { MatchResultDetailRoute(vm, nav)(this, it) }

/**
 * Match detail gets the same ad state as Matches, keyed by a matchId argument instead of a gameId.
 */
internal fun NavGraphBuilder.matchDetailContent(
    vm: AppViewModel,
    nav: NavHostController,
    settings: State<Map<String, String>>,
    customVideoAds: State<Map<String, CustomVideoAd>>,
    pendingJoinMatchId: MutableState<String?>,
    pendingConfirmJoin: MutableState<Triple<String, List<Int>, List<String>>?>,
    activeCustomAd: MutableState<CustomVideoAd?>,
) = composable(Screen.MatchDetail.route, args("matchId")) {
    MatchDetailRoute(vm, nav, settings, customVideoAds, pendingJoinMatchId, pendingConfirmJoin, activeCustomAd)(this, it)
}

/**
 * These pass the adapter's result directly as content, so LeaderboardComposable and the adapters
 * below it must return the composable lambda itself.
 */
internal fun NavGraphBuilder.leaderboardContent(vm: AppViewModel, nav: NavHostController, onNavigateWalletTab: () -> Unit, onOpenSupport: () -> Unit) =
    composable(Screen.Leaderboard.route, content = LeaderboardComposable(vm, nav, onNavigateWalletTab, onOpenSupport))

internal fun NavGraphBuilder.profileContent(vm: AppViewModel, onNavigateWalletTab: () -> Unit, nav: NavHostController, onOpenSupport: () -> Unit) =
    composable(Screen.Profile.route, content = ProfileComposable(vm, onNavigateWalletTab, nav, onOpenSupport))

/**
 * Privacy and terms take only the controller and settings. DravalixZoneApp keeps these routes
 * reachable while logged out.
 */
internal fun NavGraphBuilder.privacyPolicyContent(nav: NavHostController, settings: State<Map<String, String>>) =
    composable(Screen.PrivacyPolicy.route, content = PrivacyPolicyComposable(nav, settings))

internal fun NavGraphBuilder.termsConditionsContent(nav: NavHostController, settings: State<Map<String, String>>) =
    composable(Screen.TermsConditions.route, content = TermsComposable(nav, settings))

/**
 * Wallet is also the target of navigateToWallet, which restores its saved tab state.
 */
internal fun NavGraphBuilder.walletContent(vm: AppViewModel, nav: NavHostController, onOpenSupport: () -> Unit) =
    composable(Screen.Wallet.route, content = WalletComposable(vm, nav, onOpenSupport))

/**
 * The money screens below receive only the view model and the controller.
 */
internal fun NavGraphBuilder.addMoneyContent(vm: AppViewModel, nav: NavHostController) =
    composable(Screen.AddMoney.route) { AddMoneyScreenRoute(vm, nav)(this, it) }

internal fun NavGraphBuilder.withdrawContent(vm: AppViewModel, nav: NavHostController) =
    composable(Screen.Withdraw.route) { WithdrawScreenRoute(vm, nav)(this, it) }

internal fun NavGraphBuilder.transactionHistoryContent(vm: AppViewModel, nav: NavHostController) =
    composable(Screen.TransactionHistory.route) { TransactionHistoryScreenRoute(vm, nav)(this, it) }

internal fun NavGraphBuilder.notificationsContent(vm: AppViewModel, nav: NavHostController) =
    composable(Screen.Notifications.route) { NotificationsScreenRoute(vm, nav)(this, it) }

internal fun NavGraphBuilder.referralContent(vm: AppViewModel, nav: NavHostController) =
    composable(Screen.Referral.route) { ReferralScreenRoute(vm, nav)(this, it) }

internal fun NavGraphBuilder.settingsContent(nav: NavHostController) =
    composable(Screen.Settings.route) { SettingsScreenRoute(nav)(this, it) }

internal fun NavGraphBuilder.myProfileContent(vm: AppViewModel, nav: NavHostController) =
    composable(Screen.MyProfile.route) { MyProfileScreenRoute(vm, nav)(this, it) }
