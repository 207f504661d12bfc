package com.norleren.app.nav3.route

/** What BACK does on Home, as resolved by [homeBackAction]. */
enum class HomeBackAction { CloseOverlay, CloseDrawer, OpenDrawer, Exit, FocusZone, ArmExit, Ignore }
