package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.ui.components.DravalixBackTopBar
import com.dravalix.zone.ui.theme.Gray600
import com.dravalix.zone.ui.theme.Gray700
import com.dravalix.zone.ui.theme.Gray900
import com.dravalix.zone.ui.theme.Red200
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** Every announcement, in the order the backend sends them; Home's ticker opens this list. */
@Composable
fun AnnouncementsScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val announcements by viewModel.announcements.collectAsState()
    LaunchedEffect(Unit) { if (announcements.isEmpty()) viewModel.refreshGamesAndMatches() }

    Scaffold(
        topBar = { DravalixBackTopBar("Announcements", onBack) },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        if (announcements.isEmpty()) {
            Box(Modifier.fillMaxSize().padding(innerPadding), contentAlignment = Alignment.Center) {
                Text("No announcements yet", color = Gray600)
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(innerPadding),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                items(announcements) { announcement ->
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        colors = CardDefaults.cardColors(containerColor = Color.White),
                        border = androidx.compose.foundation.BorderStroke(1.dp, Red200)
                    ) {
                        Column(Modifier.padding(14.dp)) {
                            Text(announcement.title, color = Gray900, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                            Spacer(Modifier.height(6.dp))
                            Text(announcement.message, color = Gray700, fontSize = 13.sp, lineHeight = 18.sp)
                            Spacer(Modifier.height(6.dp))
                            Text(announcement.createdAt, color = Gray600, fontSize = 11.sp)
                        }
                    }
                }
            }
        }
    }
}
