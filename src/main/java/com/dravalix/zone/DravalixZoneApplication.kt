package com.dravalix.zone

import android.app.Application

/**
 * Application class for Dravalix Zone.
 */
class DravalixZoneApplication : Application()
