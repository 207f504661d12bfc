/*
 * Builds the app's main frame: a Material 3 Scaffold with an account top bar, an optional bottom
 * bar and a responsive navigation area around the screen content. It also has functions that pick
 * the navigation and drawer layout for a device. NavigationRailScaffold filters the content types
 * by credential and picks a top-bar scroll behavior. It shares one scroll behavior, one collapsed
 * flag and one focus interface among the top bar, the bottom bar and ResponsiveNavigation.
 * homeNavigationPair settles the TV and focus-driven desktop cases first, and otherwise hands off
 * to calculateNavigationPair, which decides from the width and height categories.
 */
package com.norleren.app.ui.composable.drawer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.generic.enumdir.CategorySort
import com.norleren.app.ui.composable.drawer.bars.BottomAppBarContent
import com.norleren.app.ui.composable.drawer.bars.ResponsiveNavigation
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun NavigationRailScaffold(
    modifier: Modifier,
    toDisplayUserList: () -> Unit,
    onContentTypeChanged: (ContentType) -> Unit,
    onBack: () -> Unit,
    navigationType: NavigationType,
    credentialType: CredentialType,
    isTV: Boolean,
    selectedCategorySort: CategorySort,
    onCategorySortClicked: (CategorySort) -> Unit,
    onNavigationSettings: (NewFocusElement) -> Unit,
    openCategorySearch: () -> Unit,
    contentType: ContentType,
    screenSizeInfo: ScreenSizeInfo,
    categoryCardZoom: Float,
    onCategoryCardZoomChange: (Float) -> Unit,
    railWidth: Dp,
    railExpanded: Boolean,
    content: @Composable ()-> Unit
) {
    // An empty allowed list from the credential means no restriction, so every playable type is
    // shown. Otherwise the listContentToPlay order is kept and only allowed entries remain. The
    // result is recomputed only when credentialType changes.
    val availableContentTypes = remember(credentialType) {
        val listAllowed = credentialType.listContentType
        if (listAllowed.isEmpty()) ContentType.listContentToPlay else ContentType.listContentToPlay.filter {
            listAllowed.contains(
                it
            )
        }
    }
    val scrollState = rememberTopAppBarState()
    // When hasFocusNeed is set, the top bar is pinned whatever the layout. Only a rail on a
    // compact-height screen uses enterAlways, so the bar can scroll away and free vertical space.
    // Every other case is pinned.
    val scrollBehavior = if (hasFocusNeed) {
        TopAppBarDefaults.pinnedScrollBehavior(scrollState)
    } else when (navigationType) {
        NavigationType.RAIL -> {
            if (screenSizeInfo.heightCategory() == ScreenSizeInfo.HeightEnum.COMPACT) {
                TopAppBarDefaults.enterAlwaysScrollBehavior(scrollState)
            } else {
                TopAppBarDefaults.pinnedScrollBehavior(scrollState)
            }
        }

        NavigationType.BOTTOM -> {
            TopAppBarDefaults.pinnedScrollBehavior(scrollState)//todo check this in memory over each list
        }
    }
    // derivedStateOf makes readers recompose only when the flag flips at the halfway point, not on
    // each small change of collapsedFraction. For example, fractions 0.3 and 0.4 both stay false.
    val isCollapsed by remember(scrollBehavior.state) {
        derivedStateOf { scrollBehavior.state.collapsedFraction > 0.5f }
    }
    // Remembered without keys, so the flows are seeded from contentType and availableContentTypes
    // only at first composition. indexOf returns -1 when the current type was filtered out, and
    // coerceAtLeast turns that into index 0. The scroll-to-index callback ignores its argument.
    val navRailFocusInterface = remember {
        val alternateFocus = AlternateFocus(NewFocusElement.Credential, null, null, NewFocusElement.Category)
        FocusInterfaceImpl(
            MutableStateFlow(contentType),
            MutableStateFlow(availableContentTypes.indexOf(contentType).coerceAtLeast(0)),
            NewFocusElement.NavRail,
            ScrollToIndexInterfaceImpl { _ -> }
        ) { alternateFocus }
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            MyTopBarAccount(
                credentialType = credentialType,
                toDisplayUserList = toDisplayUserList,
                scrollBehavior = scrollBehavior,
                isCollapsed = isCollapsed,
                isTV = isTV,
                selectedCategorySort = selectedCategorySort,
                onCategorySortClicked = onCategorySortClicked,
                onNavigationSettings = onNavigationSettings,
                openCategorySearch = openCategorySearch,
                categoryCardZoom = categoryCardZoom,
                onCategoryCardZoomChange = onCategoryCardZoomChange,
                navigationType = navigationType
            )
        },
        bottomBar = {
            if (navigationType == NavigationType.BOTTOM) {
                // The bottom bar exists only in BOTTOM navigation. It receives the same focus
                // interface instance that ResponsiveNavigation gets, so both work from one focus
                // state.
                BottomAppBarContent(
                    contentType = contentType,
                    availableContentTypes = availableContentTypes,
                    onContentTypeChanged = onContentTypeChanged,
                    onBack = onBack,
                    navRailFocusInterface = navRailFocusInterface
                )
            }
        },
        containerColor = MaterialTheme.colorScheme.surface,
        contentColor = Color.Transparent,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { paddingValues ->
        // Appliquer le scroll uniquement si la top bar n'est pas en mode pinned
        val nestedScrollModifier = if (scrollBehavior.isPinned) {
            Modifier // Pas de scroll si epinglé
        } else {
            // This connection passes the column's child scroll deltas to the top-bar state, which
            // drives collapsedFraction and therefore isCollapsed.
            Modifier.nestedScroll(scrollBehavior.nestedScrollConnection)
        }
        // The window insets are set to zero above, so the Scaffold padding here holds only the bar
        // sizes. It is applied before the nested-scroll modifier and before filling the space.
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .then(nestedScrollModifier)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ResponsiveNavigation(
                contentType = contentType,
                availableContentTypes = availableContentTypes,
                onContentTypeChanged = onContentTypeChanged,
                navigationType = navigationType,
                color = MaterialTheme.colorScheme.surfaceContainer,
                isCollapsed = isCollapsed,
                onBack = onBack,
                navRailFocusInterface = navRailFocusInterface,
                screenSizeInfo = screenSizeInfo,
                railWidth = railWidth,
                railExpanded = railExpanded,
                content = content,
            )
        }
    }
}

/**
 * A compact width with compact or medium height gives a bottom bar with the PermanentMobile
 * drawer. A compact width with a taller height gives a rail with a modal drawer. A medium or
 * expanded width gives a rail with a dismissible drawer, whatever the height.
 */
fun calculateNavigationPair(
    screenSizeInfo: ScreenSizeInfo,
): Pair<NavigationType, DrawerType> {
    val height = screenSizeInfo.heightCategory()
    val width = screenSizeInfo.widthCategory()

    return when (width) {
        ScreenSizeInfo.WidthEnum.COMPACT -> {
            when (height) {
                ScreenSizeInfo.HeightEnum.COMPACT,
                ScreenSizeInfo.HeightEnum.MEDIUM -> NavigationType.BOTTOM to DrawerType.PermanentMobile

                else -> NavigationType.RAIL to DrawerType.MODAL
            }
        }

        ScreenSizeInfo.WidthEnum.MEDIUM,
        ScreenSizeInfo.WidthEnum.EXPANDED,
        -> NavigationType.RAIL to DrawerType.DISMISSIBLE
    }
}

/**
 * Sur téléviseur, le rail reste en [NavigationType.RAIL] avec un tiroir [DrawerType.DISMISSIBLE].
 */
fun homeNavigationPair(
    isTv: Boolean,
    hasFocusNeed: Boolean,
    desktopWindowLayout: Boolean,
    screenSizeInfo: ScreenSizeInfo,
): Pair<NavigationType, DrawerType> = when {
    isTv -> NavigationType.RAIL to DrawerType.DISMISSIBLE
    // The branches are checked in order, so a TV always gets RAIL with DISMISSIBLE, even when both
    // later flags are true. PermanentDeskTop needs both hasFocusNeed and desktopWindowLayout. This
    // hasFocusNeed is the parameter, which shadows the global one that NavigationRailScaffold
    // reads.
    hasFocusNeed && desktopWindowLayout -> NavigationType.RAIL to DrawerType.PermanentDeskTop
    else -> calculateNavigationPair(screenSizeInfo)
}
