package com.dravalix.zone.ui.theme

// Lower-case spellings used by the withdraw sheet; a file of their own keeps their JVM getters apart.
val red600 = Red600
val danger = Danger
