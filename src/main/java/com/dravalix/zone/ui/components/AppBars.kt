/*
 * Supplies the shared chrome drawn around screens: the logo, the red top bar for tab screens, the
 * red back bar for pushed screens, and the bottom navigation bar. None of them hold state.
 * Everything they show arrives as parameters and every tap leaves through a callback, so the
 * caller owns navigation and data. The main top bar formats the balance with
 * CoinConfig.formatCoins. The bottom bar builds its tabs from BottomNavItem and picks the selected
 * one by comparing route strings.
 */
package com.dravalix.zone.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.R
import com.dravalix.zone.data.CoinConfig
import com.dravalix.zone.navigation.BottomNavItem
import com.dravalix.zone.ui.theme.Red600

/** The app logo at the given size. */
@Composable
fun AppLogo(size: Dp) {
    // Modifier.size with one Dp makes the image square. The content description gives screen
    // readers the app name.
    Image(painterResource(R.drawable.app_logo), contentDescription = "Dravalix Zone", modifier = Modifier.size(size))
}

/** Top bar of the tab screens: greeting, support, and the coins chip that opens the wallet. */
@Composable
fun DravalixMainTopBar(username: String, walletCoins: Double, onClickSupport: () -> Unit, onClickWallet: () -> Unit) {
    // The red Surface fills the area behind the status bar, while statusBarsPadding on the row
    // moves the logo, texts and buttons below it.
    Surface(color = Red600, contentColor = Color.White) {
        Row(
            Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppLogo(size = 36.dp)
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the greeting column all the leftover width, which pushes the
            // support button and the coins chip to the end. maxLines = 1 keeps a long username
            // from making the bar taller.
            Column(Modifier.weight(1f)) {
                Text("Welcome back", fontSize = 11.sp)
                Text(username, fontWeight = FontWeight.Bold, fontSize = 16.sp, maxLines = 1)
            }
            IconButton(onClick = onClickSupport) { Icon(Icons.Filled.SupportAgent, contentDescription = "Support") }
            // The whole chip, including the balance text and icon, calls onClickWallet. The
            // balance shown is whatever formatCoins returns for walletCoins.
            AssistChip(
                onClick = onClickWallet,
                label = { Text("🪙 ${CoinConfig.formatCoins(walletCoins)}", color = Color.White) },
                leadingIcon = { Icon(Icons.Filled.AccountBalanceWallet, contentDescription = "Wallet", tint = Color.White) },
                shape = RoundedCornerShape(20.dp),
            )
        }
    }
}

/** Top bar of the screens opened from a tab: back arrow and title. */
@Composable
fun DravalixBackTopBar(title: String, onBack: () -> Unit) {
    Surface(color = Red600, contentColor = Color.White) {
        Row(Modifier.fillMaxWidth().statusBarsPadding().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            // The auto-mirrored arrow flips to point right in right-to-left layouts.
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
            Text(title, fontWeight = FontWeight.Bold, fontSize = 18.sp)
        }
    }
}

/** The tabs of BottomNavItem; onNavigate gets the tapped tab's route. */
@Composable
fun DravalixBottomBar(currentRoute: String?, onNavigate: (String) -> Unit) {
    NavigationBar {
        // A tab is selected only when currentRoute equals its route string exactly, so on any
        // non-tab screen, or when currentRoute is null, no tab is highlighted. Icons carry no
        // content description because the label beside them already names the tab.
        BottomNavItem.entries.forEach { item ->
            NavigationBarItem(
                selected = currentRoute == item.route,
                onClick = { onNavigate(item.route) },
                icon = { Icon(item.icon, contentDescription = null) },
                label = { Text(item.label) },
            )
        }
    }
}
