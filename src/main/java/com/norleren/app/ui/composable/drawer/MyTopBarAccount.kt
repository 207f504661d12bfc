/*
 * Builds the centered top app bar for the category screen. It places the account row as the title,
 * the logo as the navigation icon, and a search icon plus a sort menu as actions. The navigation
 * type decides only whether a bottom outline is drawn. Both container colors are the same, so the
 * bar keeps one look whether or not content is scrolled. When isCollapsed is true, every slot
 * still exists but renders nothing, so the bar keeps its place and its scroll behavior.
 */
package com.norleren.app.ui.composable.drawer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.generic.enumdir.CategorySort
import com.norleren.app.ui.composable.credential.RowAccountWithAnimation
import com.norleren.app.ui.composable.global.NorlerenLogo
import com.norleren.app.ui.composable.global.generic.modifier.bottomOutline
import com.norleren.app.ui.composable.global.sortMenu.MyCategorySortMenu
import com.norleren.app.ui.composable.global.TopBarFocusEdgePadding
import com.norleren.app.utils.NewFocusElement

@Composable
fun MyTopBarAccount(
    credentialType: CredentialType,
    toDisplayUserList: () -> Unit,
    scrollBehavior: TopAppBarScrollBehavior,
    /**
     * When true, the bar keeps its place but drops the account row, the logo,
     * the search icon and the sort menu.
     */
    isCollapsed: Boolean,
    isTV: Boolean,
    selectedCategorySort: CategorySort,
    onCategorySortClicked: (CategorySort) -> Unit,
    onNavigationSettings: (NewFocusElement) -> Unit,
    openCategorySearch: () -> Unit,
    categoryCardZoom: Float,
    onCategoryCardZoomChange: (Float) -> Unit,
    navigationType: NavigationType
) {

    // With bottom navigation the top bar gets a bottom outline line; with the
    // rail it gets none.
    val topBarModifier = when (navigationType) {
        NavigationType.RAIL -> Modifier
        // The outline is 1 dp thick in outlineVariant, and all its insets are zero.
        NavigationType.BOTTOM -> Modifier.bottomOutline(
            MaterialTheme.colorScheme.outlineVariant,
            1.dp,
            insetStart = 0.dp,
            insetEnd = 0.dp,
            insetBottom = 0.dp
        )
    }

    // Because scrolledContainerColor equals containerColor, the bar does not change tint when the
    // scroll behavior reports content scrolled beneath it.
    val topBarColors = TopAppBarDefaults.topAppBarColors().copy(
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
        scrolledContainerColor = MaterialTheme.colorScheme.surfaceContainer,
        navigationIconContentColor = MaterialTheme.colorScheme.onSurface,
        titleContentColor = MaterialTheme.colorScheme.onSurface,
        actionIconContentColor = MaterialTheme.colorScheme.onSurface,
    )

    CenterAlignedTopAppBar(
        title = {
            if (!isCollapsed) {
                // The arguments are positional, so their order must match
                // RowAccountWithAnimation's parameters. The color repeats onSurface, the same
                // value as titleContentColor in topBarColors.
                RowAccountWithAnimation(
                    Modifier,
                    toDisplayUserList,
                    credentialType,
                    MaterialTheme.colorScheme.onSurface,
                    isTV
                )
            }
        },
        modifier = topBarModifier,
        navigationIcon = {
            if (!isCollapsed) {
                // The 16 dp start padding keeps the logo off the bar's leading edge.
                NorlerenLogo(Modifier.padding(start = 16.dp), 30.dp)
            }
        },
        actions = {
            Row(
                // If we have this, then we pad the end to account for this
                modifier = Modifier.padding(end = if (hasFocusNeed) TopBarFocusEdgePadding else 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The Row is still composed when the bar is collapsed, so its hasFocusNeed end
                // padding applies even though the row is empty.
                if (!isCollapsed) {
                    // Moving down from the search icon reaches the sort menu, whose up target
                    // points back here. Moving right from either action goes to the category
                    // content, and moving up from here goes to Credential.
                    SearchBarIconSection(
                        Modifier,
                        focusElement = NewFocusElement.SearchBarIconCategory,
                        alternateFocus = AlternateFocus(
                            right = NewFocusElement.Category,
                            up = NewFocusElement.Credential,
                            down = NewFocusElement.SortCategory,
                        ),
                        openSearch = openCategorySearch,
                    )
                    // Moving down from the sort menu reaches BackButton. This completes a vertical
                    // focus chain running from Credential through the search icon and the sort
                    // menu to the back button.
                    MyCategorySortMenu(
                        selectedCategorySort = selectedCategorySort,
                        onCategorySortClicked = onCategorySortClicked,
                        onNavigationSettings = onNavigationSettings,
                        categoryCardZoom = categoryCardZoom,
                        onCategoryCardZoomChange = onCategoryCardZoomChange,
                        alternateFocus = AlternateFocus(
                            right = NewFocusElement.Category,
                            up = NewFocusElement.SearchBarIconCategory,
                            down = NewFocusElement.BackButton,
                        ),
                    )
                }
            }
        },
        colors = topBarColors,
        scrollBehavior = scrollBehavior,
    )

}
