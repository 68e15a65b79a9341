/*
 * Builds the app's root Compose UI and the gates that put ads in front of joining free matches.
 * DravalixZoneApp collects auth, settings and ad state from AppViewModel. It then shows the
 * splash, maintenance, force update or navigation host, in that order, and moves the user onto or
 * off the auth screens as the login state changes. It owns the shared ad state (active custom
 * video, loading flag, pending match id and pending join triple) and passes it to NavHostContent,
 * whose screens call navigateToJoinWithAdGate and confirmJoinWithAdGate. Those two functions write
 * the shared state, and the overlay and dialog drawn at the end of DravalixZoneApp read it to
 * finish or cancel the join.
 */
package com.dravalix.zone

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.compose.runtime.rememberCoroutineScope
import com.dravalix.zone.ads.CustomVideoAdManager
import com.dravalix.zone.ads.UnityAdsManager
import com.dravalix.zone.data.MatchDisplay
import com.dravalix.zone.data.model.CustomVideoAd
import com.dravalix.zone.data.model.CustomVideoAdSlot
import com.dravalix.zone.navigation.BottomNavItem
import com.dravalix.zone.navigation.Screen
import com.dravalix.zone.ui.components.AdLoadingDialog
import com.dravalix.zone.ui.components.DravalixBottomBar
import com.dravalix.zone.ui.components.DravalixSnackbarHost
import com.dravalix.zone.ui.components.CustomVideoAdOverlay
import com.dravalix.zone.ui.components.SplashLoadingScreen
import com.dravalix.zone.ui.components.showDravalixSnackbar
import com.dravalix.zone.ui.screens.ForceUpdateScreen
import com.dravalix.zone.ui.screens.MaintenanceScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel
import com.dravalix.zone.util.AppVersion
import com.dravalix.zone.util.MaintenanceUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * This recomposes whenever a collected flow changes. Each early return below stops everything
 * after it from composing, so the later effects and remembered state exist only while auth is
 * checked and no gate is showing.
 */
@Composable
fun DravalixZoneApp() {
    // Fails fast with this message when no ViewModelStoreOwner is in scope, instead of failing
    // later inside viewModel().
    val viewModel: AppViewModel = viewModel(
        viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        },
    )
    val context = LocalContext.current

    // POST_NOTIFICATIONS is a runtime permission only from Android 13. The request is made once
    // when this composable enters composition, and the result is ignored.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The launcher has to be created during composition, before the effect below can call
        // launch on it.
        val notifLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
        ) { }
        LaunchedEffect(Unit) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
            ) {
                notifLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    // authChecked gates everything below. isLoggedIn decides the start route, the refresh loop and
    // both redirects.
    val authChecked by viewModel.authChecked.collectAsState()
    val isLoggedIn by viewModel.isLoggedIn.collectAsState()
    val settings by viewModel.settings.collectAsState()
    // This is a map keyed by slot name, which adForSlot reads when a free match is joined.
    val customVideoAds by viewModel.customVideoAds.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Settings are re-fetched every time the app returns to the foreground. The observer is
    // removed on dispose or when the lifecycle owner changes.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.refreshSettings()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        ObserverDisposable(lifecycleOwner, observer)
    }
    // The checks run in a fixed order: splash until auth is known, then maintenance, then force
    // update, then the app. An earlier screen hides all later ones.
    if (!authChecked) {
        SplashLoadingScreen()
        return
    }
    // This is recomputed from the latest settings on every recomposition, so a refreshed settings
    // map can turn maintenance on or off while the app is running.
    val maintenanceActive = MaintenanceUtil.isActive(settings)
    // Periodically refresh session and settings while logged in.
    LaunchedEffect(isLoggedIn) {
        // The effect is keyed on isLoggedIn, so a logout cancels the loop and a later login starts
        // a new one. It is composed before the maintenance and update gates, so refreshing
        // continues while those screens show.
        if (!isLoggedIn) return@LaunchedEffect
        while (true) {
            // The loop also waits 45 seconds before its first refresh, not only between refreshes.
            delay(45_000L)
            viewModel.refreshSession()
            viewModel.refreshSettings()
        }
    }
    // Maintenance takes priority over force update: if both are on, only the maintenance screen
    // shows. onRecheck re-fetches settings, and the gate goes away once isActive returns false.
    if (maintenanceActive) {
        MaintenanceScreen(
            message = settings["maintenance_message"].orEmpty(),
            window = MaintenanceUtil.formatWindow(settings),
            onRecheck = { viewModel.refreshSettings() },
        )
        return
    }
    // Only the exact string "1" turns the update gate on.
    val forceUpdate = settings["force_update_enabled"] == "1"
    val minRequired = settings["min_required_version"].orEmpty()
    // The running version is compared here. When min_required_version is blank, the screen shows
    // that same version.
    if (forceUpdate && AppVersion.isUpdateRequired(BuildConfig.VERSION_NAME, minRequired)) {
        ForceUpdateScreen(
            minRequiredVersion = minRequired.ifBlank { BuildConfig.VERSION_NAME },
            updateReleasedOn = settings["update_released_on"].orEmpty(),
            updateChangelog = settings["update_changelog"].orEmpty(),
            updateDownloadUrl = settings["update_download_url"].orEmpty(),
        )
        return
    }
    // This is fixed at first composition. Later login or logout changes are handled by the
    // redirect effect below, not by changing the start route.
    val startDestination = remember {
        if (isLoggedIn) Screen.Home.route else Screen.Welcome.route
    }

    // Because of the early returns above, the controller and the start route are only created
    // after every gate has passed. If a gate appears later, both are dropped, and when it clears a
    // new controller starts at a freshly chosen route.
    val navController = rememberNavController()
    val backStackEntry = navController.currentBackStackEntryAsState().value
    // This is null until the NavHost has set its graph. The logged-out redirect checks for null
    // before it acts.
    val currentRoute = backStackEntry?.destination?.route
    // An error belongs to the screen that showed it, so each new screen starts without one.
    LaunchedEffect(currentRoute) { viewModel.clearError() }
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }

    val appToast by viewModel.toastMessage.collectAsState()
    // Resetting the toast to null means the same message sent again changes the key and shows
    // again.
    LaunchedEffect(appToast) {
        val toastText = appToast ?: return@LaunchedEffect
        snackbarHostState.showDravalixSnackbar(toastText)
        // clearAppToast runs after showDravalixSnackbar returns. A new toast value restarts this
        // effect and cancels the one in progress.
        viewModel.clearAppToast()
    }
    // These are the routes of the bottom-bar tabs. The bar, the exit prompt and the snackbar
    // padding all depend on whether the current route is one of them.
    val bottomRoutes = BottomNavItem.entries.map { it.route }

    // This is non-null while the custom video overlay is up. navigateToJoinWithAdGate sets it, and
    // the overlay's onComplete and onFailed clear it.
    val customVideoAd = remember { mutableStateOf<CustomVideoAd?>(null) }
    // This is true from the moment confirmJoinWithAdGate starts a rewarded ad until one of the
    // ad's callbacks runs.
    val adLoading = remember { mutableStateOf(false) }
    // The bar is hidden while an ad overlay or ad loading dialog is up. That also turns the
    // exit-prompt back handler off.
    val showBottomBar = currentRoute in bottomRoutes && customVideoAd.value == null && !adLoading.value

    fun navigateToWallet() {
        navController.navigate(Screen.Wallet.route) {
            // This keeps one saved stack per tab, like the bottom bar does, so returning to a tab
            // restores its state.
            popUpTo(Screen.Home.route) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }

    fun openSupport() {
        // Falls back to a fixed support link when support_url is missing or blank.
        val url = settings["support_url"].orEmpty().ifBlank { "https://wa.me/15555550100" }
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    // Holds the match id waiting for the custom JOIN video to finish. The overlay's onComplete
    // reads it and then clears it.
    val pendingJoinMatchId = remember { mutableStateOf<String?>(null) }
    // Holds the match id, slot numbers and player ids waiting for a rewarded ad. Only
    // confirmJoinWithAdGate and its callbacks set or clear it here.
    val pendingJoin = remember { mutableStateOf<Triple<String, List<Int>, List<String>>?>(null) }
    // This re-runs on every settings change, so new ad settings warm up again.
    LaunchedEffect(settings) {
        if (UnityAdsManager.shouldShowAds(settings)) {
            // warmUp initializes the SDK only when it isn't initialized yet and unity_game_id is
            // set, so running it again on every settings change costs little.
            UnityAdsManager.warmUp(context, settings)
        }
    }


    val authRoutes = setOf(Screen.Welcome.route, Screen.Login.route, Screen.Register.route)
    // Terms and privacy open from Register too, so they stay open without a session.
    val legalRoutes = setOf(Screen.PrivacyPolicy.route, Screen.TermsConditions.route)
    // The effect is keyed on both values, so it runs after every login state change and after
    // every route change.
    LaunchedEffect(isLoggedIn, currentRoute) {
        if (!authChecked) return@LaunchedEffect
        if (isLoggedIn && currentRoute in authRoutes) {
            try {
                navController.navigate(Screen.Home.route) {
                    // Popping the whole graph inclusively clears Welcome, Login and Register. For
                    // example, Welcome → Login → login succeeds leaves only Home, so back cannot
                    // return to auth screens.
                    popUpTo(navController.graph.id) { inclusive = true }
                    launchSingleTop = true
                }
            } catch (e: Exception) {
                // Navigation errors are ignored.
            }
        } else if (!isLoggedIn && currentRoute != null && currentRoute !in authRoutes && currentRoute !in legalRoutes) {
            // This handles a logged-out user on a protected screen, for example a logout while on
            // Wallet: the graph is cleared and only Welcome remains. A null route, meaning the
            // graph is not set yet, is left alone.
            try {
                navController.navigate(Screen.Welcome.route) {
                    popUpTo(navController.graph.id) { inclusive = true }
                    launchSingleTop = true
                }
            } catch (e: Exception) {
                // Navigation errors are ignored.
            }
        }
    }

    // The Box stacks the Scaffold first and then the ad overlay and the loading dialog, so the
    // later children draw on top of the whole app.
    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
        bottomBar = {
            if (showBottomBar) {
                DravalixBottomBar(
                    currentRoute = currentRoute,
                    onNavigate = { route ->
                        navController.navigate(route) {
                            // Popping back to Home saves the stack of the tab being left, so each
                            // tab keeps its own back stack. For example, Home → Wallet → AddMoney,
                            // then the Offers tab, then the Wallet tab brings back AddMoney.
                            popUpTo(Screen.Home.route) { saveState = true }
                            launchSingleTop = true
                            restoreState = true
                        }
                    },
                )
            }
        },
        snackbarHost = {
            DravalixSnackbarHost(
                hostState = snackbarHostState,
                bottomPadding = if (showBottomBar) 64.dp else 48.dp,
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { innerPadding ->
        NavHostContent(
            innerPadding = innerPadding,
            navController = navController,
            startRoute = startDestination,
            showBottomBar = showBottomBar,
            viewModel = viewModel,
            settings = rememberUpdatedState(settings),
            context = context,
            onOpenSupport = ::openSupport,
            onNavigateWalletTab = ::navigateToWallet,
            customVideoAds = rememberUpdatedState(customVideoAds),
            pendingConfirmJoin = pendingJoin,
            pendingJoinMatchId = pendingJoinMatchId,
            unityAdLoading = adLoading,
            activeCustomAd = customVideoAd,
        )
    // Back on a bottom-bar screen: first press prompts, second press exits. Both handlers are
    // composed after the NavHost, so they come before its own back handling.
    val exitPending = remember { mutableStateOf(false) }
    // A second press while exitPending is true finishes the activity. Apart from showExitPrompt,
    // which receives the flag, nothing here sets it back to false.
    BackHandler(enabled = showBottomBar) {
        if (exitPending.value) {
            (context as? ComponentActivity)?.finish()
        } else {
            // The flag is set before the snackbar starts, so a quick second press exits even while
            // the prompt is still showing.
            exitPending.value = true
            scope.launch {
                showExitPrompt(snackbarHostState, exitPending)
            }
        }
    }

    // On auth screens neither handler is enabled, so back goes to the activity's default handling.
    BackHandler(enabled = !showBottomBar && currentRoute !in authRoutes) {
        // This pops one entry on screens without the bar, including the legal screens, so back
        // from a screen opened from a tab returns to that tab.
        navController.popBackStack()
    }

    }
    // This is drawn after the Scaffold inside the Box, so it covers the whole app. Navigation
    // happens only if a match id was stored before the ad started.
    customVideoAd.value?.let { ad ->
        CustomVideoAdOverlay(
            ad = ad,
            onComplete = {
                customVideoAd.value = null
                val matchId = pendingJoinMatchId.value
                if (matchId != null) {
                    // The id is cleared before navigating, so a later overlay started without a
                    // stored id cannot reuse it.
                    pendingJoinMatchId.value = null
                    // This navigation skips the gate because the video has just been watched.
                    navController.navigate(Screen.JoinSlot.createRoute(matchId))
                }
            },
            onFailed = {
                customVideoAd.value = null
                pendingJoinMatchId.value = null
                viewModel.showAppToast("Video failed to load. Please try again.")
            },
        )
    }
    // The dialog sits above the Scaffold and hides the bottom bar through showBottomBar while it
    // is up.
    if (adLoading.value) {
        AdLoadingDialog("Loading ad\u2026")
    }
    }
}

/**
 * Free matches get a custom JOIN video before the slot screen, and only when custom ads are
 * enabled and a JOIN ad exists. An unknown match id counts as not free and navigates straight
 * away.
 */
internal fun navigateToJoinWithAdGate(
    viewModel: AppViewModel,
    navController: NavHostController,
    settings: State<Map<String, String>>,
    customVideoAds: State<Map<String, CustomVideoAd>>,
    pendingJoinMatchId: MutableState<String?>,
    pendingJoin: MutableState<Triple<String, List<Int>, List<String>>?>,
    customVideoAd: MutableState<CustomVideoAd?>,
    matchId: String,
) {
    // findMatch gives null for an unknown id, and null counts as not free.
    val match = viewModel.findMatch(matchId)
    val isFree = match != null && MatchDisplay.isFreeMatch(match)
    if (!isFree || !CustomVideoAdManager.isEnabled(settings.value)) {
        navController.navigate(Screen.JoinSlot.createRoute(matchId))
        return
    }
    // adForSlot looks the ad up by the slot's name, so only an entry keyed JOIN matches.
    val ad = CustomVideoAdManager.adForSlot(customVideoAds.value, CustomVideoAdSlot.JOIN)
    if (ad == null) {
        navController.navigate(Screen.JoinSlot.createRoute(matchId))
        return
    }
    // The match id must be set before the overlay shows, because onComplete reads it to navigate.
    // The rewarded join state is cleared so the two gates don't mix.
    pendingJoinMatchId.value = matchId
    pendingJoin.value = null
    // Setting this shows the overlay in DravalixZoneApp on the next recomposition. Navigation then
    // waits for the overlay's onComplete.
    customVideoAd.value = ad
}

/**
 * Free matches get a rewarded ad before joining. If matchId isn't numeric, joinMatch is never
 * called and no message is shown.
 */
internal fun confirmJoinWithAdGate(
    viewModel: AppViewModel,
    context: Context,
    settings: State<Map<String, String>>,
    pendingJoin: MutableState<Triple<String, List<Int>, List<String>>?>,
    pendingJoinMatchId: MutableState<String?>,
    adLoading: MutableState<Boolean>,
    matchId: String,
    slotIds: List<Int>,
    playerIds: List<String>,
) {
    val match = viewModel.findMatch(matchId)
    val isFree = match != null && MatchDisplay.isFreeMatch(match)
    val fireJoin = {
        matchId.toIntOrNull()?.let { viewModel.joinMatch(it, slotIds, playerIds) }
    }
    // Paid matches, and free matches while rewarded ads are switched off, join at once.
    if (!isFree || !UnityAdsManager.shouldShowAds(settings.value)) {
        fireJoin()
        return
    }
    // Without a ComponentActivity the ad can't be shown, so the join goes ahead without it.
    val activity = context as? ComponentActivity ?: run {
        fireJoin()
        return
    }
    // The selection is stored for onRewarded to use. Clearing pendingJoinMatchId stops the video
    // overlay from also navigating.
    pendingJoin.value = Triple(matchId, slotIds, playerIds)
    pendingJoinMatchId.value = null
    // This shows the loading dialog and hides the bottom bar until onRewarded or onFailed resets
    // it.
    adLoading.value = true
    // showRewarded initializes the SDK first if needed, then shows the CONFIRM placement.
    UnityAdsManager.showRewarded(
        activity = activity,
        settings = settings.value,
        placement = UnityAdsManager.Placement.CONFIRM,
        onRewarded = {
            adLoading.value = false
            val pending = pendingJoin.value
            pendingJoin.value = null
            if (pending != null) {
                // This uses the captured matchId. pending only supplies the slots and players, and
                // its being non-null marks that no failure cleared it.
                matchId.toIntOrNull()?.let { id ->
                    viewModel.joinMatch(id, pending.second, pending.third)
                }
            }
        },
        onFailed = { reason ->
            adLoading.value = false
            pendingJoin.value = null
            viewModel.showAppToast("Ad loading failed. Please try again.")
        },
    )
}
