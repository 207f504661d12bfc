/*
 * Hosts the app's navigation drawer and its sheet, picking a Material 3 drawer layout from a
 * DrawerType. MyNavigationDrawer collects the category screen state and passes that same value to
 * the drawer content. It hands the main content a StateFlow of the focused category: the grid's
 * focused item once loaded, a fresh default MyCategory while loading. DrawerSheet is meant for use
 * inside drawerContent and should get the same DrawerType, so the sheet's width, shape and
 * background match the host drawer.
 */
package com.norleren.app.ui.composable.drawer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.DismissibleNavigationDrawer
import androidx.compose.material3.DrawerDefaults
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.PermanentDrawerSheet
import androidx.compose.material3.PermanentNavigationDrawer
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.data.category.MyCategory
import com.norleren.app.presentation.category.CategoryScreenState
import com.norleren.app.ui.composable.global.generic.modifier.modernBackGround
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Navigation drawer with content provided by [drawerContent].
 *
 * The state of the drawer is defined by [drawerState]. In order to change the state, call
 * [DrawerState.open] or [DrawerState.close] on it.
 *
 * The kind of drawer is chosen by [drawerType]. The main content receives the category focused
 * on the grid once the categories are loaded, or an empty category while they are loading.
 */
@Composable
fun MyNavigationDrawer(
    modifier: Modifier = Modifier,
    categoryScreenState: StateFlow<CategoryScreenState>,
    // UI displayed
    drawerContent: @Composable (CategoryScreenState) -> Unit,
    drawerState: DrawerState,
    drawerType: DrawerType,
    contentCategorySelected: @Composable (categoryState: StateFlow<MyCategory>) -> Unit
) {
    // Collection follows the lifecycle (paused below STARTED), and each new state recomposes both
    // the drawer content and the main content below.
    val categoryScreenStateValue by categoryScreenState.collectAsStateWithLifecycle()
    // Each branch repeats the same Loading/Loaded split for the main content; a change to it must
    // be made in all three places.
    when (drawerType) {
        DrawerType.DISMISSIBLE -> {
            // Swiping is always on here, so the user can open or close the drawer by gesture as
            // well as through drawerState.
            DismissibleNavigationDrawer(
                drawerContent = { drawerContent(categoryScreenStateValue) },
                modifier = modifier,
                drawerState = drawerState,
                gesturesEnabled = true,
                content = {
                    when (val state = categoryScreenStateValue) {
                        is CategoryScreenState.Loading -> {
                            // While loading, the main content still gets a flow, holding a default
                            // MyCategory, so it never has to handle null.
                            contentCategorySelected(MutableStateFlow(MyCategory()))
                        }

                        is CategoryScreenState.Loaded -> {
                            // Once loaded, the caller observes the grid's focus flow directly, so
                            // focus changes reach the content without this composable recomposing.
                            contentCategorySelected(state.categoryState.focusInterfaceImpl.focusedItemOnGrid)
                        }
                    }
                }
            )
        }

        // A permanent drawer has no open or closed state, so drawerState is not passed in this
        // branch.
        DrawerType.PermanentDeskTop -> {
            PermanentNavigationDrawer(
                drawerContent = { drawerContent(categoryScreenStateValue) },
                modifier = modifier,
                content = {
                    when (val state = categoryScreenStateValue) {
                        is CategoryScreenState.Loading -> {
                            contentCategorySelected(MutableStateFlow(MyCategory()))
                        }
                        is CategoryScreenState.Loaded -> {
                            contentCategorySelected(state.categoryState.focusInterfaceImpl.focusedItemOnGrid)
                        }
                    }
                }
            )
        }

        // Both types share the modal host; they differ only in width and in whether gestures work.
        DrawerType.MODAL, DrawerType.PermanentMobile -> {

            // Read in composable scope and passed explicitly, so both types use the standard
            // Material scrim.
            val scrimColor = DrawerDefaults.scrimColor
            // This local shadows the parameter, so the drawer below receives the adjusted
            // modifier.
            val modifier = when (drawerType) {
                DrawerType.MODAL -> modifier
                // The mobile variant stretches the drawer to the full screen width.
                DrawerType.PermanentMobile -> modifier.fillMaxWidth()
                else -> throw NoWhenBranchMatchedException()
            }
            // For PermanentMobile, gestures are off, so the drawer moves only when code calls open
            // or close on drawerState.
            ModalNavigationDrawer(
                drawerContent = { drawerContent(categoryScreenStateValue) },
                modifier = modifier,
                drawerState = drawerState,
                gesturesEnabled = drawerType == DrawerType.MODAL,
                scrimColor = scrimColor,
                content = {
                    when (val state = categoryScreenStateValue) {
                        is CategoryScreenState.Loading -> {
                            contentCategorySelected(MutableStateFlow(MyCategory()))
                        }

                        is CategoryScreenState.Loaded -> {
                            contentCategorySelected(state.categoryState.focusInterfaceImpl.focusedItemOnGrid)
                        }
                    }
                }
            )
        }
    }
}

/**
 * Drawer sheet to be used inside the drawerContent of a [MyNavigationDrawer], laid out
 * according to [drawerType].
 *
 * @param modifier the [Modifier] to be applied to this sheet
 * @param windowInsets the insets applied to the sheet
 * @param drawerType the kind of drawer the sheet belongs to
 * @param content the content of the sheet
 * @param drawerContainerColor the background color of the sheet
 * @param drawerContentColor the preferred color for the content of the sheet
 */
@Composable
fun DrawerSheet(
    modifier: Modifier = Modifier,
    windowInsets: WindowInsets = WindowInsets(0),
    drawerType: DrawerType,
    content: @Composable ColumnScope.() -> Unit,
    drawerContainerColor: Color = Color.Transparent,
    drawerContentColor: Color = Color.Transparent
) {
    // Each case should match the drawerType given to MyNavigationDrawer; a mismatch pairs a sheet
    // with the wrong host, such as a dismissible Surface inside a modal drawer.
    when (drawerType) {
        // The modal sheet reuses PermanentDrawerSheet with square corners rather than the rounded
        // modal default.
        DrawerType.MODAL -> {
            PermanentDrawerSheet(
                modifier = modifier,
                drawerShape = RectangleShape,
                drawerContainerColor = drawerContainerColor,
                drawerContentColor = drawerContentColor,
                windowInsets = windowInsets,
                content = content
            )
        }

        DrawerType.PermanentMobile -> {
            // The two unnamed colors bind by position to the sheet's container and content color
            // parameters.
            PermanentDrawerSheet(
                modifier = modifier.fillMaxWidth(),
                drawerShape = RectangleShape,
                drawerContainerColor,
                drawerContentColor,
                windowInsets = windowInsets,
                content = {
                    Surface(modifier = Modifier.fillMaxSize()) {
                        // Inside the Surface, this Column restores the top-start layout and
                        // applies modernBackGround over the full area.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .modernBackGround(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The caller's content runs with this Column as its ColumnScope
                            // receiver, so its scope-based modifiers refer to this Column.
                            content.invoke(this)
                        }
                    }
                }
            )
        }

        DrawerType.DISMISSIBLE -> {
            // Built from a Surface instead of a sheet, with the dismissible drawer elevation and
            // full height to fill the space the dismissible host opens.
            Surface(
                modifier = modifier.fillMaxHeight(),
                shape = RectangleShape,
                color = drawerContainerColor,
                contentColor = drawerContentColor,
                tonalElevation = DrawerDefaults.DismissibleDrawerElevation
            ) {
                // Insets are applied as padding on the Column, so the Surface background extends
                // under the system bars while the content stays clear of them.
                Column(
                    Modifier.windowInsetsPadding(windowInsets),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    content = content
                )
            }
        }

        DrawerType.PermanentDeskTop -> {
            // Same call as the MODAL case: a square-cornered permanent sheet using the caller's
            // colors and insets unchanged.
            PermanentDrawerSheet(
                modifier = modifier,
                drawerShape = RectangleShape,
                drawerContainerColor = drawerContainerColor,
                drawerContentColor = drawerContentColor,
                windowInsets = windowInsets,
                content = content
            )
        }
    }
}
