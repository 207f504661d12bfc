/*
 * Loads the detail of a film or series picked from a grid through an Xtream provider, converts it
 * to detail data, saves it through the VOD or series view model and publishes the outcome as a
 * state flow. downloadAndDisplayDetails is the entry point. It sets Loading, then calls
 * downloadDetails, which picks the series or VOD fetch by the item's runtime type and retries once
 * after a pause, with both attempts inside one 30-second timeout. The Result is then mapped to
 * Success, or to Error with a classified reason. Cooperative cancellation leaves the state
 * untouched.
 */
package com.norleren.app.models.detailOtt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.credential.ServerInfo
import com.norleren.app.data.credential.UserInfo
import com.norleren.app.data.detail.SerieDetailData
import com.norleren.app.data.detail.VodDetailData
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.ktor.XtreamProviderException
import com.norleren.app.models.serie.SerieViewModel
import com.norleren.app.models.vod.VodViewModel
import com.norleren.app.response.generic.GenericDataResponse
import com.norleren.app.response.seriestream.detail.SerieDetailResponse
import com.norleren.app.response.seriestream.detail.toSeriesDetailData
import com.norleren.app.response.vodstream.detail.VodDetailResponse
import com.norleren.app.response.vodstream.detail.toMyVodDetailData
import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform
import java.util.concurrent.CancellationException
import kotlin.reflect.KSuspendFunction5
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * ViewModel multi-plateforme pour le détail FILM/SÉRIE.
 *
 * État géré : [detailViewState].
 */
class GenericDetailViewModel(
    private val vodViewModel: VodViewModel,
    private val serieViewModel: SerieViewModel,
    private val getVodInfoXstream: KSuspendFunction5<@ParameterName(name = "username") String, @ParameterName(name = "password") String, @ParameterName(name = "port") String, @ParameterName(name = "serverUrl") String, @ParameterName(name = "streamId") Int, VodDetailResponse>,
    private val getSerieInfoXstream: KSuspendFunction5<@ParameterName(name = "username") String, @ParameterName(name = "password") String, @ParameterName(name = "port") String, @ParameterName(name = "serverUrl") String, @ParameterName(name = "serieId") Int, SerieDetailResponse>,
) : ViewModel() {

    /**
     * The tag embeds this instance's toString, so log lines from separate instances can be told
     * apart.
     */
    private val log = Logger.withTag("GenericDetailViewModel $this")

    /**
     * The mutable backing flow is written only inside this class and starts as Idle.
     */
    private val _detailViewState = MutableStateFlow<GenericDetailViewState>(GenericDetailViewState.Idle)
    /**
     * It is exposed as a read-only StateFlow type over the same flow, so observers see every write
     * made through the backing property.
     */
    val detailViewState: StateFlow<GenericDetailViewState> = _detailViewState


    /**
     * This sets Idle whatever the current state is, but does not stop a running download, which
     * can still overwrite it later with Success or Error.
     */
    fun resetDetailViewState() {
        _detailViewState.value = GenericDetailViewState.Idle
    }
    fun downloadAndDisplayDetails(
        itemGrid: MyGenericDataItemGrid,
        connectedXtreamSource: CredentialType.Xtream
    ) {
        // The work runs in viewModelScope, so clearing the view model cancels it. That
        // cancellation then reaches onFailure as a plain CancellationException and is ignored.
        viewModelScope.launch {
            // The whole body runs on ioDispatcherMultiplatform, including the state writes;
            // setting MutableStateFlow.value from that dispatcher is allowed.
            withContext(ioDispatcherMultiplatform) {
                // Signale immédiatement le chargement avant le fetch
                _detailViewState.value = GenericDetailViewState.Loading

                log.d{"onClickItem downloadDetails from $itemGrid"}

                downloadDetails(
                    itemGrid = itemGrid,
                    connectedXtreamSource = connectedXtreamSource
                ).onSuccess { xtreamResponse ->

                    // Conversion selon le type — retourne un sealed GenericDetailData (smart cast automatique dans when)
                    val genericDetailData = when {
                        // The response type and the item type must agree. For example, a
                        // VodDetailResponse paired with a MySerie item falls through to else and
                        // gives null.
                        xtreamResponse is VodDetailResponse && itemGrid is MyVod ->
                            xtreamResponse.toMyVodDetailData(itemGrid)
                        xtreamResponse is SerieDetailResponse && itemGrid is MySerie ->
                            xtreamResponse.toSeriesDetailData(itemGrid)
                        else -> null
                    }

                    // A null result here means the response and the item type did not match.
                    if (genericDetailData != null) {
                        // The data is saved through the matching view model before Success is
                        // published.
                        when (genericDetailData) {
                            is SerieDetailData -> serieViewModel.saveSerie(genericDetailData)
                            is VodDetailData   -> vodViewModel.saveVod(genericDetailData)
                        }
                        _detailViewState.value = GenericDetailViewState.Success(genericDetailData)
                    } else {
                        // Réponse API incompatible avec le type demandé.
                        // On traite ça comme une erreur provider.
                        val msg = "onSuccess: réponse ${xtreamResponse::class.simpleName} inassociable à ${itemGrid::class.simpleName}"
                        log.d { msg }
                        // A type mismatch is reported as ProviderUnavailable with no provider
                        // detail.
                        _detailViewState.value = GenericDetailViewState.Error(DetailFetchError.ProviderUnavailable, null)
                    }
                }.onFailure { e ->
                    // CancellationException = annulation coopérative → SILENCE : on ne
                    // repeint pas l'écran d'erreur et on ne logue pas. Un timeout
                    // (TimeoutCancellationException extends CancellationException) reste
                    // traité comme une erreur.
                    if (e !is CancellationException || e is TimeoutCancellationException) {
                        // The full stack trace is logged at debug level before the failure is
                        // classified.
                        log.d { "downloadDetails ÉCHEC: ${e.stackTraceToString()}" }
                        // Classification typée (cf. classifyDetailFetchError).
                        _detailViewState.value = GenericDetailViewState.Error(
                            reason = classifyDetailFetchError(e),
                            // Message du provider, si l'exception en porte un
                            providerDetail = (e as? XtreamProviderException)?.providerMessage,
                        )
                    }
                }
            }
        }
    }

    // Récupère les infos du Vod / de la serie à partir du dataItemGrid cliqué
    private suspend fun downloadDetails(
        itemGrid: MyGenericDataItemGrid,
        connectedXtreamSource: CredentialType.Xtream
    ) = runCatching {
        // These locals are captured by fetch below and passed to both attempts.
        val credentialInfo = connectedXtreamSource.userInfo
        val serverInfo = connectedXtreamSource.serverInfo
        val serverUrl = "${serverInfo.serverProtocol}://${serverInfo.url}"

        // fetch chooses the series or VOD call by the item's runtime type and passes its streamId.
        // Any other type throws IllegalStateException, and a null port throws
        // NullPointerException. Both of these count as a failed first attempt and are retried.
        suspend fun fetch(
            credentialInfo: UserInfo,
            serverInfo: ServerInfo,
            serverUrl: String,
        ): GenericDataResponse = when (itemGrid) {
            is MySerie -> getSerieInfoXstream(
                credentialInfo.username,
                credentialInfo.password,
                serverInfo.port!!, // <- required
                serverUrl,
                itemGrid.streamId
            )

            is MyVod -> getVodInfoXstream(
                credentialInfo.username,
                credentialInfo.password,
                serverInfo.port!!, // <- required
                serverUrl,
                itemGrid.streamId
            )

            else -> error("Type non supporté")
        }

        // Le watchdog `withTimeout(30s)` couvre les 2 tentatives. L'exception de la
        // 2ᵉ tentative remonte et est capturée par le `runCatching` englobant.
        withTimeout(30_000) {
            // The inner runCatching also catches cancellation, so CancellationException, including
            // a timeout, is rethrown at once and is never treated as a first failure to retry.
            runCatching { fetch(credentialInfo, serverInfo, serverUrl) }
                .getOrElse { e ->
                    if (e is CancellationException) throw e
                    val firstFailureMsg =
                        "1ʳᵉ tentative échouée (${e::class.simpleName}), " +
                                "relance dans ${TIME_BETWEEN_RETRIES_DETAIL_MILLISEC}ms"
                    log.d { firstFailureMsg }
                    // The pause eats into the shared 30-second budget. If the first attempt fails
                    // after 5 s, the second starts at 15 s and has 15 s left before withTimeout
                    // throws TimeoutCancellationException, which the outer runCatching turns into
                    // a failure.
                    delay(TIME_BETWEEN_RETRIES_DETAIL_MILLISEC)

                    // A failure of the second attempt is not caught here, so it propagates to the
                    // outer runCatching.
                    fetch(credentialInfo, serverInfo, serverUrl)
                }
        }
    }

    companion object {
        /**
         * The 10,000 ms pause leaves at most 20 s of the 30-second timeout for both attempts
         * together.
         */
        private const val TIME_BETWEEN_RETRIES_DETAIL_MILLISEC = 10_000L
    }

}
