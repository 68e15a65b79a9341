/*
 * Composes the profile top bar by handing the username, the coin balance and both navigation
 * callbacks to DravalixMainTopBar, recomposing when userState changes.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.dravalix.zone.data.model.User
import com.dravalix.zone.ui.components.DravalixMainTopBar

/** Top bar of the profile screen, showing the current username and coin balance. */
internal class ProfileScreenTopBarContent(
    private val totalCoins: Double,
    private val onNavigateToSupport: () -> Unit,
    private val onNavigateToWallet: () -> Unit,
    private val userState: State<User?>,
) {
    @Composable
    operator fun invoke() {
        // Arguments are positional, so their order must match DravalixMainTopBar's parameter
        // order.
        DravalixMainTopBar(
            userState.value?.username ?: "Player",
            totalCoins,
            onNavigateToSupport,
            onNavigateToWallet,
        )
    }
}
