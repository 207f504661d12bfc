/*
 * Shows the splash animation and, once both view models report ready and the splash transition has
 * finished, picks the startup route and hands it to the caller. InitialScreenComposable draws the
 * splash and keeps two readiness signals: the view models' initialized flags and the end of the
 * splash tween. HandleInitialization waits for both, then runs once per key change. A deep-link
 * token that can attach to the held license wins; otherwise decideStartRoute builds launch data
 * from credentials, the player state and the launch config gates. The resulting LaunchData is
 * mapped to one StartupAction and passed to onFinishInit.
 */
package com.norleren.app.ui.composable.start

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import co.touchlab.kermit.Logger

import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.boot.StartupTrace
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.di.AppGraph
import com.norleren.app.models.creditentials.CredentialViewModel
import com.norleren.app.models.global.generic.featureconfig.FeatureGate
import com.norleren.app.models.grid.GridViewModel
import com.norleren.app.models.license.v2.LicenseManager
import com.norleren.app.models.pin.PinGateType
import com.norleren.app.models.pin.isPinGateActive
import com.norleren.app.models.player.PlayerManager
import com.norleren.app.models.player.config.launch.LaunchConfig
import com.norleren.app.models.start.LaunchData
import com.norleren.app.models.start.StartupAction
import com.norleren.app.nav3.ExternalUriHandler3
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.deeplink.deepLinkMayAttach
import com.norleren.app.nav3.key.LicenseKey
import com.norleren.app.nav3.key.NavKeyWithSource
import com.norleren.app.nav3.key.PlayerKey
import com.norleren.app.repository.SettingRepository
import com.norleren.app.testStart.LaunchBehavior
import com.norleren.app.utils.ui.dimensions.WindowDpiProvider

import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Entry composable for startup: the splash and the initialization handler are stacked in one
 * full-size Box, so the handler reads state while the splash is drawn.
 */
@Composable
fun InitialScreenComposable(
    deeplinkToken: String?,
    gridViewModel: GridViewModel,
    onFinishInit: (StartupAction) -> Unit,
    isTV: Boolean,
    colorInit: Color,
    platformInfo: PlatformInfo,
) {
    // The credential view model is obtained from Koin here, while the grid view model comes from
    // the caller; both readiness flags are read from their isInitialized states.
    val credentialViewModel: CredentialViewModel = koinViewModel()

    val credentialReady: Boolean by credentialViewModel.isInitialized
    val gridReady: Boolean by gridViewModel.isInitialized

    // Keyed on both flags so the derived state is rebuilt whenever either readiness value changes;
    // it is true only when credentials and grid are both initialized.
    val allInitializedExceptDrawerViewModel: Boolean by remember(credentialReady, gridReady) {
        derivedStateOf {
            credentialViewModel.isInitialized.value &&
                    gridViewModel.isInitialized.value
        }
    }

    // Flipped to true only by the splash's onTransitionComplete callback; initialization never
    // completes before the tween ends.
    var isTransitionCompleted by remember { mutableStateOf(false) }
    // Logo size is divided by the window scale factor, e.g. a 200 dp constant with scaleFactor 2
    // gives a 100 dp logo.
    val density: Float = 1f * WindowDpiProvider.current().scaleFactor

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ){
        SplashScreen_bis(
            isInitialiseTheme = true,
            colorDefault = colorInit,
            animationDuration = 1500,
            isTV = isTV,
            logoSize = Dp(SPLASH_LOGO_SIZE.value / density),
            onTransitionComplete = {
                StartupTrace.mark("splashTweenDone")
                isTransitionCompleted = true
            },
        )
        // Emits no UI of its own; it only hosts the effect that decides the route.
        HandleInitialization(
            deeplinkToken,
            allInitializedExceptDrawerViewModel,
            isTransitionCompleted,
            credentialViewModel,
            onFinishInit,
            platformInfo,
        )
    }
}

/**
 * Resolves the deep-link token, builds LaunchData and converts it to a StartupAction. It does
 * nothing until both readiness inputs are true.
 */
@Composable
private fun HandleInitialization(
    deeplinkToken: String?,
    allInitializedExceptDrawerViewmodel: Boolean,
    isTransitionCompleted: Boolean,
    credentialViewModel: CredentialViewModel,
    onFinishInit: (StartupAction) -> Unit,
    platformInfo: PlatformInfo
    ){
    val log = Logger(Logger.config, "HandleInitialization")

    val playerManager: PlayerManager = LocalPlayerManager.current

    // Gestionnaire de licences v2 (via Koin), utilisé pour vérifier le token de deep link
    // face à la licence déjà détenue.
    val licenseManager = koinInject<LicenseManager>()

    // The effect restarts whenever either key changes, so the route is decided on the first
    // composition where both are true.
    LaunchedEffect(allInitializedExceptDrawerViewmodel, isTransitionCompleted) {

        // Early return while initialization or the splash transition is still pending.
        if (!allInitializedExceptDrawerViewmodel || !isTransitionCompleted) {
            return@LaunchedEffect
        }

        // Source du jeton : le jeton en attente d'ExternalUriHandler3, à défaut la capture
        // composable. Résolue une seule fois ici, à la complétion de l'init.
        val rawToken: String? =
            ExternalUriHandler3.consumePendingToken() ?: deeplinkToken

        // Vérification avant de s'engager dans le mode deep link : le token n'est retenu que s'il
        // peut s'attacher à la souscription déjà détenue. Sinon → token écarté (null) → démarrage
        // standard.
        val acceptedToken: String? = rawToken?.takeIf { token ->
            val heldSubKey = licenseManager.heldSubKey()
            // A token is kept only if it may attach to the subscription key already held; a
            // rejected token sends startup down the standard path.
            val mayAttach = deepLinkMayAttach(
                token = token,
                heldSubKey = heldSubKey,
            )
            mayAttach
        }

        // The warning is logged only for a non-blank token that was rejected; a missing token is
        // not logged.
        if (!rawToken.isNullOrBlank() && acceptedToken == null) {
            log.w("deep link de licence écarté : une autre licence est détenue sur cet appareil")
        }

        // In deep-link mode there is no credential and no item, so hasItem is false and the
        // selection below always falls through to NavigateClassic with the LicenseKey.
        val data: LaunchData = if (acceptedToken != null) {
            // Only the token length is logged, not its value.
            log.d("DeepLink Mode (${acceptedToken.length} caractères)")

            LaunchData(
                key = LicenseKey(subKey = acceptedToken),
                launchBehavior = LaunchBehavior(
                    openPlayer = false,
                    resumePlayback = false,
                    restoreNavigation = false,
                ),
                credential = null,
                itemToPlay = null,
            )
        } else {
            log.d("Not DeepLink Mode")

            // Credentials, the launch config and the connected credential are read as snapshots at
            // decision time; later changes do not alter this decision.
            val credentialList = credentialViewModel.getCredentialListSnapshot()
            val launchConfig = playerManager.playerConfig.value.launchConfig

            val connectedCredentialType = credentialViewModel.connectedCredential.value

            // Pro status is derived from the license manager's current access and decides which
            // launch features are allowed.
            val isUserPro = com.norleren.app.models.license.v2.isUserPro(licenseManager.currentAccess())

            decideStartRoute(
                credentialTypeList = credentialList,
                connectedCredential = connectedCredentialType,
                credentialViewModel = credentialViewModel,
                playerManager = playerManager,
                platformInfo = platformInfo,
                launchConfig = launchConfig,
                log = log,
                isUserPro = isUserPro,
            )
        }

        // --- Sélection CAS ---
        val key = data.key
        // An item is usable only when both the item to play and its credential are present.
        val hasItem = data.itemToPlay != null && data.credential != null
        val openPlayer = data.launchBehavior.openPlayer
        val resumePlayback = data.launchBehavior.resumePlayback

        // Cases are tested in order and the first match wins. For example, with openPlayer false,
        // resumePlayback true, an item and a NavKeyWithSource key, case 3 gives NavigateAndPlay.
        val startupAction = when {
            // CAS 1 : route player → player forcé
            key is PlayerKey && hasItem -> StartupAction.ForceNavigatePlayer(data)
            // CAS 2 : relancer le player au démarrage
            openPlayer && hasItem && key is NavKeyWithSource -> StartupAction.ForceNavigatePlayer(data)
            // CAS 3 : navigation puis reprise de la lecture
            resumePlayback && hasItem && key is NavKeyWithSource -> StartupAction.NavigateAndPlay(data)
            // CAS 4 : démarrage standard
            else -> StartupAction.NavigateClassic(data)
        }

        // Records the chosen route, case, action and restored stack depth in the startup trace
        // before the caller is notified.
        StartupTrace.mark(
            phase = "routeDecided",
            detail = "route=${data.key::class.simpleName} cas=${data.cas} action=${startupAction::class.simpleName} restoreDepth=${data.restoreStack?.size ?: 0}",
        )

        // Hands the single chosen action to the caller, which performs the navigation.
        onFinishInit(startupAction)

    }

}

/**
 * Rassemble les [BootInputs] et délègue à [decideStartRouteCore] pour déterminer la route de
 * démarrage (CAS 1/2/3/4). Sans credential connecté, le premier de la liste devient celui par défaut.
 */
private suspend fun decideStartRoute(
    credentialTypeList: List<CredentialType>,
    connectedCredential: CredentialType?,
    credentialViewModel: CredentialViewModel,
    playerManager: PlayerManager,
    platformInfo: PlatformInfo,
    launchConfig: LaunchConfig,
    log: Logger,
    isUserPro: Boolean,
): LaunchData {
    // Each launch flag is true only when its gate returns Allowed for the user's pro status.
    val launchBehavior = LaunchBehavior(
        launchConfig.resumePlaybackOnLaunchGate(isUserPro) == FeatureGate.Allowed,
        launchConfig.resumeNavigationOnLaunchGate(isUserPro) == FeatureGate.Allowed,
        launchConfig.forceResumeInPlayerOnLaunchGate(isUserPro) == FeatureGate.Allowed,
    )
    // Un MyStream par défaut signifie qu'aucun élément n'est en lecture
    val itemPlaying: MyGenericDataItemGrid? = playerManager.itemPlaying.value.takeIf { it != MyStream() }
    // The last saved navigation stack is passed so the core decision can restore it.
    val lastNavStack = Nav3.lastNavStack.get()
    // Reads whether the PIN gate on settings is active from the current UI settings.
    val pinSettingsGatingActive = AppGraph.koin.get<SettingRepository>().appUiSettings.value
        .isPinGateActive(PinGateType.SETTINGS)
    val inputs = BootInputs(
        credentialTypeList,
        connectedCredential,
        launchBehavior,
        itemPlaying,
        lastNavStack,
        pinSettingsGatingActive,
    )
    // Without a connected credential, the first credential in the list becomes the default. An
    // empty list leaves the default unchanged.
    if (connectedCredential == null) {
        credentialTypeList.firstOrNull()?.let { credentialViewModel.changeDefaultCredential(it) }
    }

    // The core decision receives only the gathered inputs and logs its messages at debug level
    // through the given logger.
    return decideStartRouteCore(inputs) { message -> log.d(message) }
}
