/*
 * Turns digit presses into a channel number and launches the matching stream after a two-second
 * pause. Each press updates a shared `StateFlow` with the typed digits and restarts one countdown
 * job that raises progress from 0 to 1. When the countdown ends, the digits are parsed, the stream
 * whose `indexRow` equals the number minus one is looked up, and either it is launched and the
 * state returns to Idle, or the state becomes Fail. `initialize` must run first, because the
 * lookup and launch go through callbacks it stores. `setRecentlyPlayedSource` chooses which list
 * the number indexes into.
 */
package com.norleren.app.models.inputDisplay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyPlayableStream
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.models.category.enumdir.ContentType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel qui gère la logique de saisie de numéro de chaîne (globale à l'application).
 */
object ChannelInputViewModel : ViewModel() {

    // Catégories supportées pour la saisie globale de numéro
    private val SUPPORTED_CATEGORY_TYPES = setOf(
        ContentType.CHOICE_CHANNEL,
        ContentType.CHOICE_EPG
    )

    /**
     * Observers see Idle, Typing with its digits and progress, or Fail with the digits and a
     * reason.
     */
    private val _channelInputState = MutableStateFlow<ChannelInputState>(ChannelInputState.Idle)
    val channelInputState: StateFlow<ChannelInputState> = _channelInputState.asStateFlow()

    /**
     * Holds at most one pending countdown: each new press and `resetUI` cancel it, so only the
     * last press's timer resolves a number.
     */
    private var resetJob: Job? = null

    private val log = Logger.withTag("ChannelInputViewModel")

    // --- Callbacks fournis via initialize() ---
    private lateinit var getStreamsByCategoryId: (suspend (Long, Long) -> List<StreamWithProgramme>)
    private lateinit var getRecentlyPlayedStreams: (suspend (Long) -> List<StreamWithProgramme>)
    private lateinit var onLaunchStream: (stream: StreamWithProgramme) -> Unit
    /**
     * When true, numbers index the recently played streams of the media source, and the category
     * id is ignored.
     */
    private var isRecentlyPlayedSource: Boolean = false

    /**
     * Guards the `lateinit` callbacks, which would throw if read before `initialize` assigns them.
     */
    private var initialized = false

    fun initialize(
        credentialType: CredentialType,
        getStreamsByCategoryId: suspend (Long, Long) -> List<StreamWithProgramme>,
        getRecentlyPlayedStreams: suspend (Long) -> List<StreamWithProgramme>,
        onLaunchStream: (StreamWithProgramme) -> Unit
    ) {
        this.getStreamsByCategoryId = getStreamsByCategoryId
        this.getRecentlyPlayedStreams = getRecentlyPlayedStreams
        this.onLaunchStream = onLaunchStream
        initialized = true

        log.d { "Initialized" }
    }

    /**
     * Logs only when the value actually changes.
     */
    fun setRecentlyPlayedSource(value: Boolean) {
        if (isRecentlyPlayedSource != value) {
            isRecentlyPlayedSource = value
            log.d { "setRecentlyPlayedSource=$value" }
        }
    }

    fun isRecentlyPlayedContext(): Boolean = isRecentlyPlayedSource


    /**
     * Point d'entrée : Gère l'appui sur un chiffre.
     */
    fun <T>onNumberPress(number: Int, item: T) {
        // Presses made before `initialize` are logged and dropped, with no state change.
        if (!initialized) {
            log.e { "ViewModel non initialisé. Appeler initialize()." }
        }
        if (!initialized) { return }
        // Validation du type d'item
        val isSupported = when (item) {
            is MyPlayableStream -> true
            is MyCategory -> SUPPORTED_CATEGORY_TYPES.contains(item.subContentType)
            else -> {
                false
            }
        }
        // An unsupported item, such as a category of another content type, sets Fail without
        // starting a countdown.
        if (!isSupported) {
            log.e { "Item not supported: ${item?.let { it::class.simpleName }}" }
            fail("Item not supported")
            return
        }

        // After a Fail the digits restart empty, so a failed "12" followed by 3 gives "3".
        // Otherwise digits append up to four, and a fifth press restarts the number: "1234" then 5
        // gives "5".
        val currentDigits = if (_channelInputState.value is ChannelInputState.Fail) "" else getCurrentDigits()
        val newDigits = if (currentDigits.length < 4) "$currentDigits$number" else "$number"

        // Every press resets progress to 0 so the countdown display starts over.
        _channelInputState.value = ChannelInputState.Typing(digits = newDigits, progress = 0f)

        resetJob?.cancel()
        resetJob = viewModelScope.launch {
            val steps = 20
            val totalDurationMs = 2000
            // 2000 / 20 = 100 ms per step.
            val stepDurationMs = totalDurationMs / steps

            var lastReportedProgressStep = -1
            val digitsAtStart = getCurrentDigits()

            for (step in 0 until steps) {
                delay(stepDurationMs.toLong())
                // With 20 steps this equals step + 1, so every step reports a new value and
                // progress runs 0.05, 0.10 … 1.0.
                val currentProgressStep = (step + 1) * 20 / steps
                if (currentProgressStep != lastReportedProgressStep) {
                    lastReportedProgressStep = currentProgressStep
                    val progress = lastReportedProgressStep / 20f
                    val currentState = _channelInputState.value
                    // Progress is written only while the state is still Typing with the same
                    // digits, so an Idle or Fail state set meanwhile is not overwritten.
                    if (currentState is ChannelInputState.Typing && currentState.digits == digitsAtStart) {
                        _channelInputState.value = currentState.copy(progress = progress)
                    }
                }
            }

            // Validation reads whatever digits the state holds once the two seconds are over.
            val finalNumber = validateInputDigits()
            if (finalNumber != null) {
                handleItemSpecificLogic(item, finalNumber)
            }
        }
    }

    /**
     * Valide les chiffres saisis.
     */
    private fun validateInputDigits(): Int? {
        val digits = getCurrentDigits()
        if (digits.length > 4) {
            fail("Too many digits")
            return null
        }
        // "0042" parses to 42, while empty digits, as in the Idle state, fail with "Input not
        // valid".
        return digits.toIntOrNull() ?: run {
            fail("Input not valid")
            null
        }
    }

    /**
     * Exécute la logique spécifique selon le type d'item (Stream ou Category).
     */
    private suspend fun <T>handleItemSpecificLogic(item: T, finalNumber: Int) {
        val (mediaSourceId, categoryId) = when (item) {
            is MyPlayableStream -> Pair(item.mediaSourceId, item.categoryId)
            is MyCategory -> Pair(item.mediaSourceId, item.categoryId)
            else -> {
                fail("Stream not found")
                return
            }
        }
        // Number 1 maps to `indexRow` 0, so typing 5 looks for the row at index 4.
        val streamTarget = findStreamByNumber(mediaSourceId, categoryId, finalNumber)
        if (streamTarget != null) {
            onLaunchStream(streamTarget)
            // Returns to Idle after the launch so the next press starts a fresh number.
            resetUI()
        } else {
            fail("Stream not found")
        }
    }

    /**
     * Utilise les callbacks fournis pour récupérer la liste des streams.
     */
    private suspend fun findStreamByNumber(
        mediaSourceId: Long,
        categoryId: Long,
        finalNumber: Int
    ): StreamWithProgramme? {
        // Source de la liste: Streams de la catégorie OU Streams récemment regardés
        val streams = if (isRecentlyPlayedSource) {
            getRecentlyPlayedStreams(mediaSourceId)
        } else {
            getStreamsByCategoryId(mediaSourceId, categoryId)
        }

        // Accès par index: position-1 correspond à l'`index_row` (0-based)
        val target = streams.firstOrNull { it.indexRow == (finalNumber - 1) }
        // A number beyond the list, or 0, which looks for `indexRow` -1, matches no row listed
        // from 0 upward.
        if (target == null) {
            fail("Number too large for the stream list")
        }
        return target
    }

    fun resetUI() {
        resetJob?.cancel()
        resetJob = null
        setState(ChannelInputState.Idle)
    }

    /**
     * Every state exposes `digits`, so this works whether the current state is Typing or Fail.
     */
    internal fun getCurrentDigits(): String {
        return _channelInputState.value.digits
    }

    /**
     * Fail keeps the typed digits so the display can still show what was entered.
     */
    internal fun fail(reason: String) {
        setState(ChannelInputState.Fail(getCurrentDigits(), reason))
    }

    private fun setState(state: ChannelInputState) {
        // Skips assigning a state equal to the current one.
        if (_channelInputState.value != state) {
            _channelInputState.value = state
        }
    }
}
