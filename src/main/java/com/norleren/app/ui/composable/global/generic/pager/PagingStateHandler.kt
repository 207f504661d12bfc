package com.norleren.app.ui.composable.global.generic.pager

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.touchlab.kermit.Logger
import com.norleren.app.ui.composable.global.generic.common.PlaceHolderComposable
import com.norleren.app.ui.composable.global.generic.placeholder.MyLoadingIndicator
import com.norleren.app.utils.LazyPagingItems
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.empty_data
import ixlatia.composeapp.generated.resources.error_encountered
import ixlatia.composeapp.generated.resources.ic_database_off
import ixlatia.composeapp.generated.resources.not_available
import org.jetbrains.compose.resources.stringResource

/**
 * Gère l'affichage d'un état pagé basé sur [PagingUiState]
 *
 * Ce composable affiche une interface utilisateur différente en fonction de l'état de chargement,
 * de la présence d'erreurs ou de l'absence de données.
 *
 * @param modifier Modifier pour le conteneur [Box].
 * @param myAnimation Animation optionnelle appliquée lors du changement de contenu.
 * @param errorMessage Message par défaut affiché si une erreur se produit.
 * @param callBackOnIsEmpty Callback invoqué lorsque la liste est vide.
 * @param debugTag Tag de debug.
 * @param content Composable responsable de l'affichage de la liste ou du contenu principal.
 */
@Composable
fun <T: Any> PagingStateHandler(
    lazyPagingItems: LazyPagingItems<T>,
    modifier: Modifier = Modifier,
    myAnimation: MyAnimation? = MyAnimation.ScaleEffect,
    errorMessage: String = stringResource(Res.string.error_encountered),
    callBackOnIsEmpty: (@Composable () -> Unit)? = null,
    debugTag: String = "",
    content: @Composable (LazyPagingItems<T>) -> Unit,
) {
    val uiState by rememberPagingUiState(lazyPagingItems)

    Box(modifier = modifier) {
        // With a null animation, the content switches at once with no transition.
        if (myAnimation != null) {
            AnimatedContent(
                targetState = uiState,
                transitionSpec = {
                    // An empty state always enters with the shake effect
                    val enter = enterTransition(if (uiState is PagingUiState.Empty) MyAnimation.ShakeEffect else myAnimation)
                    enter togetherWith
                            fadeOut(animationSpec = tween())
                }
            ) { state ->
                when (state) {
                    PagingUiState.Content -> content(lazyPagingItems)
                    PagingUiState.Empty -> {
                        PlaceHolderComposable(
                            modifier = Modifier.align(Alignment.Center),
                            title = Res.string.not_available,
                            text = Res.string.empty_data,
                            icon = Res.drawable.ic_database_off
                        )
                        // This is a plain call during composition, so it runs again whenever this
                        // branch recomposes, including while the empty state is still animating
                        // out.
                        callBackOnIsEmpty?.invoke()
                    }
                    else -> {}
                }
            }
        } else {
            when (uiState) {
                PagingUiState.Content -> content(lazyPagingItems)
                PagingUiState.Empty -> {
                    PlaceHolderComposable(
                        modifier = Modifier.align(Alignment.Center),
                        title = Res.string.not_available,
                        text = Res.string.empty_data,
                        icon = Res.drawable.ic_database_off
                    )
                    // This runs as part of composition and can repeat on each recomposition, not
                    // once per empty state.
                    callBackOnIsEmpty?.invoke()
                }
                else -> {}
            }
        }

        // Loading and Error are drawn here, outside both branches above, which render nothing for
        // them. So the indicator and the error text are never animated and sit centered over
        // whatever the Box already holds.
        when(val state = uiState) {
            PagingUiState.Loading -> {
                MyLoadingIndicator(Modifier.align(Alignment.Center))
            }
            is PagingUiState.Error -> {
                // Keyed on the message, so the warning is logged once per distinct message rather
                // than on every recomposition.
                LaunchedEffect(state.message) {
                    Logger.withTag("PagingStateHandler")
                        .w("paging error: ${state.message}")
                }
                Text(
                    text = errorMessage,
                    modifier = Modifier.align(Alignment.Center),
                    color = MaterialTheme.colorScheme.error
                )
            }
            else -> {}
        }
    }
}


/**
 * Exposes the derived PagingUiState as State, so readers recompose only when the mapped value
 * changes.
 */
@Composable
fun <T : Any> rememberPagingUiState(lazyPagingItems: LazyPagingItems<T>): State<PagingUiState> {
    val refreshState = lazyPagingItems.loadState.refresh
    val itemCount = lazyPagingItems.itemCount

    // The keys rebuild the derived state when the refresh state or item count change. The inner
    // reads still track snapshot changes between those rebuilds.
    return remember(refreshState, itemCount) {
        derivedStateOf {
            pagingUiStateFor(
                refresh = lazyPagingItems.loadState.refresh,
                itemCount = lazyPagingItems.itemCount,
            )
        }
    }
}
