package com.norleren.app.ui.composable.global.generic.optionMenu

/**
 * Whether the side option menu is shown; written by open/closeMenu of
 * [GenericSideOptionMenuInterface].
 */
enum class SideOptionMenuState {
    OPENED,
    CLOSED,
}
