/*
 * Renders the profile header inside a card: a centered logo, the username with an optional
 * verified badge, and an optional ID line below it. The class holds a State<User?> and reads its
 * value while composing, so Compose redraws the header when that state changes. Callers invoke the
 * instance like a function and pass in the card's ColumnScope.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.data.model.User
import com.dravalix.zone.ui.components.AppLogo
import com.dravalix.zone.ui.theme.goldCoin
import com.dravalix.zone.ui.theme.redeemYellow

/** Profile header card content: logo, username with verified badge, and the user code. */
internal class ProfileScreenColumnContent(
    private val userState: State<User?>,
) {
    /**
     * Invoking the instance composes the header, and each read of userState.value here subscribes
     * this scope to updates of the user.
     */
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 20.dp,
                        vertical = 28.dp,
                    ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppLogo(size = 100.dp)
            Spacer(modifier = Modifier.height(16.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Falls back to "Player" while the user is null, so the name slot never renders
                // empty.
                Text(
                    text = userState.value?.username ?: "Player",
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The 6 dp gap and the gold badge appear only when a user is loaded and isVerified
                // is true; otherwise the Row holds just the name.
                val user = userState.value
                if (user != null && user.isVerified) {
                    Spacer(
                        modifier = Modifier.width(6.dp),
                    )
                    Icon(
                        imageVector = Icons.Filled.Verified,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = goldCoin,
                    )
                }
            }
            // A null or blank code skips both the spacer and the text, so no bare "ID: " line is
            // shown; a code of "A1B2" renders as "ID: A1B2".
            val userCode = userState.value?.userCode
            if (userCode != null && userCode.isNotBlank()) {
                Spacer(
                    modifier = Modifier.height(6.dp),
                )
                Text(
                    text =
                        "ID: " + userCode,
                    color = redeemYellow,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}
