package com.norleren.app.ui.composable.start

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.credential.getDefaultContentType
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.start.LaunchData
import com.norleren.app.nav3.key.ActivationChoiceKey
import com.norleren.app.nav3.key.ActivationDetailKey
import com.norleren.app.nav3.key.HomeKey
import com.norleren.app.nav3.key.InitKey
import com.norleren.app.nav3.key.LicenseKey
import com.norleren.app.nav3.key.LoadingKey
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.NavKeyWithSource
import com.norleren.app.nav3.key.PaywallKey
import com.norleren.app.nav3.key.PlayerKey
import com.norleren.app.nav3.key.QrWsKey
import com.norleren.app.nav3.key.SettingDetailKey
import com.norleren.app.nav3.key.SettingKey
import com.norleren.app.nav3.key.startSourceOnboardingKey
import com.norleren.app.utils.NewFocusElement

/**
 * Build the default Home NavKey for [cred], using the content type of [grid]
 * when there is one, else the credential's default content type.
 */
private fun defaultHome(
    cred: CredentialType,
    grid: MyGenericDataItemGrid?,
): HomeKey = HomeKey(
    focusElement = NewFocusElement.NavRail,
    credentialType = cred,
    myGenericDataItemGrid = grid,
    contentType = grid?.contentType ?: getDefaultContentType(cred),
)

/**
 * Picks the start key: an empty credential list goes to onboarding (case 1), a connected
 * credential to a restored, player or Home key (case 3), otherwise Home for the first saved
 * credential (case 4).
 */
fun decideStartRouteCore(
    inputs: BootInputs,
    log: (String) -> Unit,
): LaunchData {
    val launchBehavior = inputs.launchBehavior
    log("→ Init LaunchBehavior: $launchBehavior")
    // While the settings gate is active, setting/license/activation routes
    // are purged; secrets are always scrubbed and paywalls never restored.
    val persistedNavStack = (if (inputs.settingsGateActive) {
        // The gate purge, secret scrubbing and paywall removal all happen before any use, so both
        // lastNavKey and the restore stack see only the cleaned list.
        inputs.persistedNavStack.filterNot { navKey ->
            navKey is SettingKey || navKey is SettingDetailKey || navKey is LicenseKey ||
                navKey is ActivationChoiceKey || navKey is ActivationDetailKey
        }
    } else {
        inputs.persistedNavStack
    }).withoutSecrets().filterNot { navKey -> navKey is PaywallKey }

    // Case 1: No CredentialType → Disclaimer first, then Welcome onboarding.
    if (inputs.credentialTypeList.isEmpty()) {
        log("→ Cas 1: Aucun credentialType, on lance l'onboarding (Disclaimer → Welcome)")
        return LaunchData(
            key = startSourceOnboardingKey(),
            launchBehavior = launchBehavior,
            credential = null,
            itemToPlay = null,
            cas = 1,
        )
    }

    // Case 3: CredentialType already connected
    inputs.connectedCredential?.let { connectedCredential ->
        log("→ Cas 3: CredentialType déjà connecté (${connectedCredential.accountName})")

        // Last persisted NavKey when restoreNavigation = true, else a default Home.
        val lastNavKey: NavKey = if (launchBehavior.restoreNavigation) {
            log("   ↳ restoreNavigation = true → reprise du dernier navKey")
            // An empty stack and a trailing InitKey or LoadingKey all fall back to a default Home.
            // A restored Home is realigned to the connected credential.
            persistedNavStack.lastOrNull()?.takeUnless { it is InitKey || it is LoadingKey }
                ?.let { it.normalizedHomeFor(connectedCredential) }
                ?: defaultHome(connectedCredential, null)
        } else {
            log("   ↳ restoreNavigation = false → création d'un Home par défaut")
            defaultHome(connectedCredential, null)
        }

        // This can only be true when restoreNavigation is on, because otherwise lastNavKey is a
        // default Home.
        val isLastKeyPlayer = lastNavKey is PlayerKey
        val playbackContextNeeded =
            launchBehavior.resumePlayback || launchBehavior.openPlayer || isLastKeyPlayer
        log("   ↳ playbackContextNeeded=$playbackContextNeeded (resume=${launchBehavior.resumePlayback}, openPlayer=${launchBehavior.openPlayer}, isPlayer=$isLastKeyPlayer)")

        // A restored PlayerKey's item is preferred over inputs.itemPlaying. With no playback flag
        // and no player on top, the item is null.
        val itemToPlay: MyGenericDataItemGrid? =
            if (!playbackContextNeeded) {
                log("   ↳ itemToPlay SKIPPED (no resume/openPlayer and not Player)")
                null
            } else if (isLastKeyPlayer) {
                log("   ↳ lastKey est PlayerKey → récupération de l'item courant")
                (lastNavKey as PlayerKey).myGenericDataItemGrid
            } else {
                // Pull the current item from the player delegate.
                log("   ↳ lecture item depuis playerManager (delegate)")
                inputs.itemPlaying
            }

        val canBuildPlayer = itemToPlay != null
        log("   ↳ itemToPlay=${itemToPlay != null}, canBuildPlayer=$canBuildPlayer")

        // Final key.
        val decidedKey: NavKey = when {
            // openPlayer wins over restoreNavigation. The fallbacks are tried in order: existing
            // PlayerKey, a new PlayerKey from the item, the last key if it has a source, then a
            // default Home.
            launchBehavior.openPlayer -> {
                log("   ↳ openPlayer=true → land on player")
                when {
                    // Last NavKey is already a player: reuse it.
                    isLastKeyPlayer -> {
                        log("      ✓ Reprise PlayerKey existant")
                        lastNavKey as PlayerKey
                    }
                    // No player in history: rebuild one from the restored item.
                    canBuildPlayer -> {
                        log("      ✓ Construction PlayerKey pour item=$itemToPlay")
                        PlayerKey(
                            credentialType = connectedCredential,
                            contentType = itemToPlay.contentType,
                            myGenericDataItemGrid = itemToPlay,
                        )
                    }
                    // Otherwise reuse the last NavKey if it carries a source.
                    lastNavKey is NavKeyWithSource -> {
                        log("      ✓ lastKey est NavKeyWithSource → on l'utilise tel quel")
                        lastNavKey
                    }
                    else -> {
                        log("      ✗ Pas de player possible → fallback Home")
                        defaultHome(connectedCredential, null)
                    }
                }
            }

            launchBehavior.restoreNavigation -> {
                log("   ↳ restoreNavigation=true → reprise de ${lastNavKey::class.simpleName}")
                // Without openPlayer this may still be a PlayerKey taken from the restored stack.
                lastNavKey
            }

            else -> {
                log("   ↳ Ni openPlayer ni restoreNavigation → Home (grid=${itemToPlay != null})")
                // restoreNavigation is off in this branch, so itemToPlay can only be non-null
                // through resumePlayback. Its contentType then picks the Home tab.
                defaultHome(connectedCredential, itemToPlay)
            }
        }

        log("→ decidedKey=${decidedKey::class.simpleName}")

        // The persisted stack is only restored when restoreNavigation=true.
        // Pass-through keys that are not pages (InitKey, LoadingKey) are
        // filtered out, and Home keys are normalized to the connected
        // credential's content type.
        val effectiveNavToRestore: List<NavKey> = if (launchBehavior.restoreNavigation) {
            // Entries are normalized the same way as lastNavKey, so restored Home keys agree with
            // the decided key.
            persistedNavStack
                .filterNot { navKey -> navKey is InitKey || navKey is LoadingKey }
                .map { navKey -> navKey.normalizedHomeFor(connectedCredential) }
        } else {
            emptyList()
        }

        // Trailing PlayerKeys are dropped from the restore stack.
        val cleanedRestoreStack: List<NavKey> =
            effectiveNavToRestore.dropLastWhile { navKey -> navKey is PlayerKey }

        // The restore stack is never returned empty. For example, [Init, Player] becomes [Player]
        // after filtering, then [] after dropping trailing players, then [default Home].
        val safeNavToRestore = cleanedRestoreStack.ifEmpty {
            listOf(defaultHome(connectedCredential, null))
        }

        return LaunchData(
            key = decidedKey,
            launchBehavior = launchBehavior,
            credential = connectedCredential,
            itemToPlay = itemToPlay,
            restoreStack = safeNavToRestore,
            cas = 3,
        )
    }

    // Case 4: CredentialType saved but not connected → Home
    inputs.credentialTypeList.firstOrNull()?.let { firstCredential ->
        log("→ Cas 4: Aucun connectedCredential, mais un premier trouvé (${firstCredential.accountName}) → Home")
        return LaunchData(
            key = defaultHome(firstCredential, null),
            launchBehavior = launchBehavior,
            credential = firstCredential,
            itemToPlay = null,
            cas = 4,
        )
    }

    // Fallback → onboarding (from Disclaimer).
    log("→ Cas fallback: Aucun credentialType valide, retour onboarding (Disclaimer → Welcome)")
    return LaunchData(
        key = startSourceOnboardingKey(),
        launchBehavior = launchBehavior,
        credential = null,
        itemToPlay = null,
    )
}

/**
 * Drops [QrWsKey] entries and clears the secret carried by the init,
 * license and activation keys.
 */
fun List<NavKey>.withoutSecrets(): List<NavKey> {
    // QrWsKey entries are removed, and every other key keeps its order. For example, [Init(token),
    // QrWs, License(code, token)] becomes [Init(null), License(null, null)].
    return mapNotNull { navKey ->
        when (navKey) {
            is QrWsKey -> null
            is InitKey -> navKey.copy(token = null)
            is LicenseKey -> navKey.copy(subKey = null, rcUserId = null)
            is ActivationChoiceKey -> navKey.copy(deeplinkToken = null)
            is ActivationDetailKey -> navKey.copy(deeplinkToken = null)
            else -> navKey
        }
    }
}

/**
 * Returns this key unchanged unless it is a [HomeKey] whose contentType
 * doesn't fit [cred]: M3U expects CHOICE_PLAYLIST, Xtream anything else.
 * A mismatching Home gets the credential's default content type.
 */
private fun NavKey.normalizedHomeFor(cred: CredentialType): NavKey {
    // Non-Home keys pass through unchanged.
    val hk = this as? HomeKey ?: return this
    val ct: ContentType? = hk.contentType
    // This when has no else branch, so each CredentialType subtype must be listed here for it to
    // compile.
    val isPlaylistTab = when (cred) {
        is CredentialType.M3U -> ct == ContentType.CHOICE_PLAYLIST
        is CredentialType.Xtream -> ct != ContentType.CHOICE_PLAYLIST
    }
    return if (isPlaylistTab) {
        this
    } else {
        // Only contentType is replaced. The other HomeKey fields keep their restored values.
        hk.copy(
            contentType = getDefaultContentType(cred),
        )
    }
}
