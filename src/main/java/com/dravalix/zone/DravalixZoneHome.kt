/*
 * Connects the home tab to HomeScreen through positional callbacks. Some navigate to the games,
 * hub, matches, match detail or announcements routes, and others open external links with
 * ACTION_VIEW intents from the given context. The link lambdas read settings.value when clicked,
 * so each click uses the current settings.
 */
package com.dravalix.zone

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.dravalix.zone.navigation.Screen
import com.dravalix.zone.ui.screens.HomeScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

@Composable
internal fun DravalixZoneHomeTabRouteComposable(
    viewModel: AppViewModel,
    navController: NavHostController,
    settings: State<Map<String, String>>,
    context: Context,
    onOpenSupport: () -> Unit,
    onNavigateWalletTab: () -> Unit,
) {
    // Order must match HomeScreen's parameters, since swapping two lambdas of the same type still
    // compiles.
    HomeScreen(
        viewModel,
        { navController.navigate(Screen.Games.route) },
        { hubId -> navController.navigate(Screen.HubGames.createRoute(hubId)) },
        { gameId -> navController.navigate(Screen.Matches.createRoute(gameId)) },
        onNavigateWalletTab,
        {
            // Falls back to the default profile when the setting is missing or blank
            val url = settings.value["instagram_url"].orEmpty().ifBlank { "https://instagram.com/sampleaccount" }
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        },
        {
            // Applies the same missing-or-blank fallback to the YouTube setting.
            val url = settings.value["youtube_url"].orEmpty().ifBlank { "https://youtube.com/@samplechannel" }
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        },
        onOpenSupport,
        { matchId -> navController.navigate(Screen.MatchDetail.createRoute(matchId)) },
        { url ->
            val target = url.ifBlank { "https://youtube.com/@samplechannel" }
            // A blank URL is replaced by the default channel here, while the next callback ignores
            // it.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
        },
        { url ->
            if (url.isNotBlank()) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        },
        { navController.navigate(Screen.Announcements.route) }
    )
}
