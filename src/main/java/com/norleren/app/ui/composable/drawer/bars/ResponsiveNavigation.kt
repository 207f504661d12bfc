/*
 * Picks how content is framed by navigation type. For RAIL, every argument, including rail width,
 * expansion state and the focus interface, goes to NavRailContent, which wraps the content. For
 * BOTTOM, only the content is emitted, and the selection, colour and rail arguments go unused.
 */
package com.norleren.app.ui.composable.drawer.bars

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.drawer.NavigationType
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo

@Composable
fun ResponsiveNavigation(
    contentType: ContentType,
    availableContentTypes: List<ContentType>,
    onContentTypeChanged: (ContentType) -> Unit,
    navigationType: NavigationType,
    color: Color,
    isCollapsed: Boolean,
    onBack: () -> Unit,
    navRailFocusInterface: FocusInterfaceImpl<ContentType>,
    screenSizeInfo: ScreenSizeInfo,
    railWidth: Dp,
    railExpanded: Boolean,
    content: @Composable () -> Unit,
) {
    when (navigationType) {
        NavigationType.RAIL -> {
            // This function does no width or collapse logic of its own; railWidth, railExpanded
            // and isCollapsed are forwarded unchanged.
            NavRailContent(
                contentType = contentType,
                availableContentTypes = availableContentTypes,
                onContentTypeChanged = onContentTypeChanged,
                color = color,
                isCollapsed = isCollapsed,
                onBack = onBack,
                navRailFocusInterface = navRailFocusInterface,
                screenSizeInfo = screenSizeInfo,
                railWidth = railWidth,
                railExpanded = railExpanded,
                content = { content() }
            )
        }

        NavigationType.BOTTOM -> {
            content()
        }
    }
}
