package com.norleren.app.models.license.v2

/** Where the user is told to manage a subscription the app cannot open itself. */
enum class ManageHint { AMAZON, WHERE_SUBSCRIBED, APP_STORE, APPLE_TV_SETTINGS, GOOGLE_PLAY }
