package com.norleren.app.ui.composable.drawer

/**
 * How the category drawer sits beside the content: always shown on a desktop window or a phone's
 * bottom navigation, dismissible, or as a modal sheet over the content.
 */
enum class DrawerType { PermanentDeskTop, PermanentMobile, DISMISSIBLE, MODAL }

/** Where the content-type navigation sits: a side rail or a bottom bar. */
enum class NavigationType { RAIL, BOTTOM }

/** Side of the window that system controls take up, if any. */
enum class SideControlsEdge { Left, Right }
