package com.norleren.app.models.activation.pairing.sync

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.credential.providerIdentity
import com.norleren.app.data.setting.enumdir.ThemeMode
import com.norleren.app.models.global.generic.featureconfig.FeatureTitle
import com.norleren.app.models.global.generic.sectionconfig.SubSectionConfig
import com.norleren.app.models.player.unsupportedFeatures
import com.norleren.app.models.player.config.MyPlayerConfig
import com.norleren.app.models.player.config.defaultPlayerConfig
import com.norleren.app.models.player.enumdir.AspectRatio
import com.norleren.app.repository.CategoryRepository
import com.norleren.app.repository.CredentialRepository
import com.norleren.app.repository.SerieRepository
import com.norleren.app.repository.SettingRepository
import com.norleren.app.repository.StreamRepository
import com.norleren.app.repository.VodRepository

import kotlin.time.Clock

/**
 * Capture/applique la configuration « application » D'UN appareil.
 *
 * Ne touche pas à l'UI/Navigator, retourne des données. Les seules
 * dépendances sont les repositories + FavoritesSnapshotService.
 */
class ConfigSnapshotService(
    private val credentialRepository: CredentialRepository,
    private val settingRepository: SettingRepository,
    private val streamRepository: StreamRepository,
    private val vodRepository: VodRepository,
    private val serieRepository: SerieRepository,
    private val categoryRepository: CategoryRepository,
    private val favoritesSnapshotService: FavoritesSnapshotService,
) {

    /**
     * null exports every credential. An empty set exports none, which also leaves the favorites
     * empty.
     */
    suspend fun export(selectedMediaSourceIds: Set<Long>?): ConfigEnvelope {
        val allCreds = credentialRepository.getAllCredentials()
        val credentials = if (selectedMediaSourceIds == null) {
            allCreds
        } else {
            allCreds.filter { it.mediaSourceId in selectedMediaSourceIds }
        }

        // The time is read once, so the whole envelope shares one timestamp.
        val exportedAtMillis = Clock.System.now().toEpochMilliseconds()
        val appUiSettings = settingRepository.appUiSettings.value
        val aspectRatio = settingRepository.aspectRatioFlow.value
        val playerConfig = settingRepository.myPlayerConfigDelegate.flow.value

        val uiDisplayPrefs = UiDisplayPrefs(
            channelSort = streamRepository.channelSort.value,
            channelLayout = streamRepository.channelLayoutState.value,
            vodSort = vodRepository.vodSort.value,
            vodLayout = vodRepository.vodLayoutState.value,
            serieSort = serieRepository.serieSort.value,
            serieLayout = serieRepository.serieLayoutState.value,
            categorySort = categoryRepository.categorySort.value,
        )

        // Favoris PAR fournisseur (clé = providerIdentity, portable). On ne capture
        // que les fournisseurs exportés, et seulement ceux qui ont des favoris.
        val favorites = FavoritesSnapshot(
            byProvider = credentials.associate { cred ->
                cred.providerIdentity to favoritesSnapshotService.export(cred.mediaSourceId)
            }.filterValues { !it.isEmpty },
        )

        return ConfigEnvelope(
            createdAt = exportedAtMillis,
            credentials = credentials,
            appUiSettings = appUiSettings,
            aspectRatio = aspectRatio,
            playerConfig = playerConfig,
            uiDisplayPrefs = uiDisplayPrefs,
            favorites = favorites,
        )
    }

    suspend fun apply(envelope: ConfigEnvelope) {
        // Versions 1 and 2 are accepted. Any other version throws IllegalArgumentException before
        // anything is written.
        require(envelope.version in 1..2) {
            "ConfigEnvelope version ${envelope.version} non supportée (attendu 1..2)"
        }

        // Toujours faux sur cette plateforme.
        val isTv = false

        // 1) Credentials : additif (skip si providerIdentity déjà connu).
        val existingIdentities = credentialRepository.getAllCredentials()
            .map { it.providerIdentity }.toHashSet()
        val insertedCredentials = mutableListOf<CredentialType>()
        for (incoming in envelope.credentials) {
            // A provider that is already known locally is skipped. Its local credential and
            // default flag stay unchanged.
            if (incoming.providerIdentity in existingIdentities) continue
            val now = Clock.System.now().toEpochMilliseconds()
            // Ids from the source device are not reused. Both ids are passed as -1, the last
            // refresh is cleared and dateCreation becomes the import time.
            val fresh: CredentialType = when (incoming) {
                is CredentialType.Xtream -> incoming.copy(
                    sourceId = -1,
                    mediaSourceId = -1,
                    lastRefresh = null,
                    dateCreation = now,
                )
                is CredentialType.M3U -> incoming.copy(
                    sourceId = -1,
                    mediaSourceId = -1,
                    lastRefresh = null,
                    dateCreation = now,
                )
            }
            // The value returned by insert is kept, so the default step below works with the
            // stored credential.
            insertedCredentials += credentialRepository.insert(fresh)
        }
        // Le premier credential importé marqué par défaut devient le défaut local.
        insertedCredentials.firstOrNull { it.isDefault }?.let { credentialRepository.updateDefault(it) }

        // 2) AppUiSettings : merge sélectif.
        val localAppUi = settingRepository.appUiSettings.value
        val incomingAppUi = envelope.appUiSettings
        // windowDpi and acceptedDisclaimerVersion stay local. The themeMode remap only applies
        // when isTv is true, which is never the case here.
        settingRepository.appUiSettingsDelegate.update(
            incomingAppUi.copy(
                themeMode = if (isTv && incomingAppUi.themeMode == ThemeMode.SYSTEM) ThemeMode.DARK else incomingAppUi.themeMode,
                windowDpi = localAppUi.windowDpi,
                acceptedDisclaimerVersion = localAppUi.acceptedDisclaimerVersion,
            )
        )

        // 3) AspectRatio : remplace.
        val ratio = envelope.aspectRatio
        // The DEVICE_SCREEN remap also depends on isTv, so the incoming ratio is always written as
        // is.
        settingRepository.updateAspectRatio(
            if (isTv && (ratio == AspectRatio.DEVICE_PORTRAIT || ratio == AspectRatio.DEVICE_LANDSCAPE)) {
                AspectRatio.DEVICE_SCREEN
            } else {
                ratio
            }
        )

        // 4) MyPlayerConfig : remplace, sauf liveStreamFormat + liveBufferMs (per-device).
        val local = settingRepository.myPlayerConfigDelegate.flow.value
        // Every local player setting except liveStreamFormat and liveBufferMs is reset to
        // defaultPlayerConfig(false) before merging. A default feature that the envelope lacks
        // therefore keeps its default state, not the previous local one.
        val mergedPlayerConfig = mergePlayerConfig(
            local = defaultPlayerConfig(false).copy(
                liveStreamFormat = local.liveStreamFormat,
                liveBufferMs = local.liveBufferMs,
            ),
            incoming = envelope.playerConfig,
            isTv = isTv,
            unsupported = unsupportedFeatures,
        )
        settingRepository.myPlayerConfigDelegate.update(mergedPlayerConfig)

        // 5) UI display prefs : remplace.
        envelope.uiDisplayPrefs.also { ui ->
            streamRepository.updateChannelSort(ui.channelSort)
            streamRepository.updateChannelLayoutState(ui.channelLayout)
            vodRepository.updateVodSort(ui.vodSort)
            vodRepository.updateVodLayoutState(ui.vodLayout)
            serieRepository.updateSerieSort(ui.serieSort)
            serieRepository.updateSerieLayoutState(ui.serieLayout)
            categoryRepository.updateSort(ui.categorySort)
        }
    }

    /**
     * Applique les favoris PAR fournisseur : un favori n'est importé que pour un
     * fournisseur déjà présent localement. Un favori dont le fournisseur est
     * inconnu est ignoré. Per-fournisseur ; no-op si absent.
     */
    suspend fun applyFavorites(envelope: ConfigEnvelope) {
        // An envelope without favorites makes this a no-op. Calling this after apply lets
        // credentials inserted there receive their favorites.
        val favorites = envelope.favorites ?: return
        val localByIdentity = credentialRepository.getAllCredentials()
            .associateBy { it.providerIdentity }
        for ((identity, providerFavorites) in favorites.byProvider) {
            // Favorites for a provider with no local credential are dropped.
            val localCredential = localByIdentity[identity] ?: continue
            favoritesSnapshotService.apply(providerFavorites, localCredential.mediaSourceId)
        }
    }

    companion object {
        /**
         * Merge SOUS-SECTION-AWARE de la MyPlayerConfig : à l'intérieur de chaque
         * sous-config (launch/playback/pip), seules les features partagées sont mises
         * à jour depuis [incoming] ; les features locales exclusives et leur état
         * isEnabled sont conservés. Aucune feature d'une sous-config ne peut déborder
         * dans/hors d'une autre ; sur TV, la relation continueOnAppExit⇄pipSystem
         * est appliquée via withContinuePolicy.
         */
        internal fun mergePlayerConfig(
            local: MyPlayerConfig,
            incoming: MyPlayerConfig,
            isTv: Boolean,
            unsupported: Set<FeatureTitle>,
        ): MyPlayerConfig {
            fun <T : SubSectionConfig<T>> mergeFeatures(
                localSub: T,
                incomingSub: T,
                exclusiveTitles: Set<FeatureTitle>,
            ): T {
                // The result follows the local feature list. Incoming features with no local match
                // are dropped, and the local order is kept.
                val merged = localSub.features.map { lf ->
                    if (lf.featureTitle in exclusiveTitles) {
                        lf
                    } else {
                        val incomingFeature = incomingSub.features.firstOrNull {
                            it.featureTitle == lf.featureTitle
                        }
                        // Only isEnabled comes from the incoming feature. All other fields of the
                        // local feature are kept.
                        incomingFeature?.let { lf.copy(isEnabled = it.isEnabled) } ?: lf
                    }
                }
                return localSub.copyWithUpdatedFeatures(merged)
            }

            // TV : ces features restent locales. Phone : ensemble vide.
            val playbackExclusive = if (isTv) setOf(FeatureTitle.CONTINUE_ON_APP_EXIT) else emptySet()
            // On TV, CONTINUE_ON_APP_EXIT and PIP_SYSTEM keep their local state. Otherwise every
            // shared feature follows the envelope.
            val pipExclusive = if (isTv) setOf(FeatureTitle.PIP_SYSTEM) else emptySet()

            val curPlayback = mergeFeatures(local.playbackPolicyConfig, incoming.playbackPolicyConfig, playbackExclusive)
            var curPip = mergeFeatures(local.pipConfig, incoming.pipConfig, pipExclusive)
            // Launch has no exclusive features, so every shared launch feature takes the incoming
            // value.
            val curLaunch = mergeFeatures(local.launchConfig, incoming.launchConfig, emptySet())

            // Relation continueOnAppExit ON -> pipSystem forcée ON (cross-section,
            // donc gérée au niveau parent via helper).
            if (isTv) {
                // This runs after both merges, so the PiP policy sees the final playback features.
                // apply always passes isTv = false, so this step never runs from there.
                curPip = curPip.withContinuePolicy(curPlayback.features, unsupported)
            }

            // Fields outside the three sub-configs come from the base built in apply. userAgent is
            // always taken from the envelope.
            return local.copy(
                launchConfig = curLaunch,
                playbackPolicyConfig = curPlayback,
                pipConfig = curPip,
                userAgent = incoming.userAgent,
            )
        }
    }
}
