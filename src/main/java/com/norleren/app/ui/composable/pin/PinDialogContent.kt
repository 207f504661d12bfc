package com.norleren.app.ui.composable.pin

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.native_.NativeZoneEdges
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.pin.PinAttemptGuard
import com.norleren.app.models.pin.PinCodec
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.snackbar.MyDialogStyle
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.math.ceil
import kotlin.math.roundToInt
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_close
import ixlatia.composeapp.generated.resources.ic_deleted
import ixlatia.composeapp.generated.resources.pin_cooldown_message
import ixlatia.composeapp.generated.resources.pin_dialog_title_confirm
import ixlatia.composeapp.generated.resources.pin_dialog_title_create
import ixlatia.composeapp.generated.resources.pin_dialog_title_verify
import ixlatia.composeapp.generated.resources.pin_error_mismatch
import ixlatia.composeapp.generated.resources.pin_error_wrong
import ixlatia.composeapp.generated.resources.pin_key_backspace
import ixlatia.composeapp.generated.resources.pin_key_clear
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** Taille d'une touche du pavé. */
private val KEY_SIZE = 56.dp
private val KEY_GAP = 8.dp

/**
 * Ordre des touches du pavé. Row-major :
 *   0..2 = row 0 (1,2,3) — 3..5 = row 1 (4,5,6) — 6..8 = row 2 (7,8,9)
 *   9: Backspace, 10: Digit(0), 11: Clear.
 * Sert au focus rectilinéaire (haut = index−3, gauche = index−1, etc.).
 */
private val KEYPAD_KEYS: List<PinKey> = (1..9).map { PinKey.Digit(it) } +
    listOf(PinKey.Backspace, PinKey.Digit(0), PinKey.Clear)

/**
 * Saisie d'un code PIN : 4 « pips » et un pavé numérique de 3 colonnes × 4 lignes de `Box` focusables,
 * câblés via [nativeFocusItem] + [myCombinedClickableTvAndMobile].
 *
 * [mode] pilote le flux : `Create` = saisie puis confirmation pour créer/modifier le code (renvoie le hash de la
 * valeur confirmée) ; `Verify` = saisie du code actuel (vérifié contre [storedHash], renvoie `null`).
 * Le code n'est jamais renvoyé en clair (hash via [PinCodec]).
 */
@Composable
fun PinDialogContent(
    mode: PinDialogMode,
    storedHash: String = "",
    isDismissible: Boolean,
    onSuccess: (String?) -> Unit,  // Create : le hash de la confirmation ; Verify : null
    onCancel: (() -> Unit)? = null,
) {
    var digits by remember { mutableStateOf("") }
    // Create uniquement : 1er code mémorisé (null = phase 1 « créer » ; sinon phase 2 « confirmer »).
    var firstPin by remember { mutableStateOf<String?>(null) }
    var error by remember { mutableStateOf<StringResource?>(null) }  // null = pas d'erreur
    var shakeNonce by remember { mutableStateOf(0) }  // re-clenche le shake à chaque nouvelle erreur
    var lockNonce by remember { mutableStateOf(0) }  // re-clenche l'observateur du décompte à chaque échec
    // Décompte affiché (en secondes), recalculé depuis [PinAttemptGuard]. UNIQUEMENT en [PinDialogMode.Verify] :
    // en Create la saisie reste libre. Le `delay` ne sert qu'à rafraîchir l'affichage.
    var cooldownSeconds by remember { mutableStateOf(0) }
    val cooldownApplies = mode == PinDialogMode.Verify
    val locked = cooldownApplies && cooldownSeconds > 0
    // Keyed on lockNonce so every failed attempt restarts this loop and picks up the cooldown the
    // guard now reports. The loop ends only when cooldownRemaining() returns null, then the
    // display drops to 0 and input unlocks.
    LaunchedEffect(lockNonce, cooldownApplies) {
        if (!cooldownApplies) {
            cooldownSeconds = 0
            return@LaunchedEffect
        }
        while (true) {
            val remaining = PinAttemptGuard.cooldownRemaining() ?: break
            // Rounding up keeps a nonzero countdown on screen until the guard itself reports none
            // left: 1200 ms shows 2 s and 1 ms shows 1 s, never 0 while locked.
            cooldownSeconds = ceil(remaining.inWholeMilliseconds / 1000.0).toInt()
            // Only refreshes the displayed seconds. The guard stays the source of truth on every
            // pass.
            delay(200)
        }
        cooldownSeconds = 0
    }

    // Soumission auto dès le 4ᵉ chiffre.
    LaunchedEffect(digits) {
        // Runs on every change of digits, including the resets to "" below, but acts only once
        // exactly four digits are present. onKey never lets the length exceed 4.
        if (digits.length == 4) when (mode) {
            PinDialogMode.Verify -> {
                val pin = digits
                // An empty storedHash never matches, so in that case every attempt is registered
                // as a failure.
                if (storedHash.isNotEmpty() && PinCodec.hashPin(pin) == storedHash) {
                    PinAttemptGuard.registerSuccess()
                    // The guard is updated before the callback runs.
                    onSuccess(null)
                } else {
                    PinAttemptGuard.registerFailure()
                    error = Res.string.pin_error_wrong
                    shakeNonce++
                    digits = ""
                    // Bumped after registerFailure, so the restarted observer reads the cooldown
                    // that this failure produced.
                    lockNonce++  // (re)déclenche le décompte à chaque échec
                }
            }
            PinDialogMode.Create -> {
                val first = firstPin
                when {
                    first == null -> {  // phase 1 « créer » → mémorise, passe en « confirmer »
                        firstPin = digits
                        digits = ""
                    }
                    // On confirmation digits stays at four and no reset happens. Only the hash of
                    // the confirmed value leaves this composable.
                    digits == first -> onSuccess(PinCodec.hashPin(digits))  // confirmé → hash renvoyé (jamais le code en clair)
                    else -> {  // mismatch → shake, retour à « créer »
                        error = Res.string.pin_error_mismatch
                        shakeNonce++
                        firstPin = null
                        digits = ""
                    }
                }
            }
        }
    }

    val title = when (mode) {
        PinDialogMode.Verify -> Res.string.pin_dialog_title_verify
        // Create mode shows "confirm" while a first entry is held, and "create" otherwise.
        PinDialogMode.Create -> if (firstPin == null) Res.string.pin_dialog_title_create else Res.string.pin_dialog_title_confirm
    }
    val surface = MaterialTheme.colorScheme.surface

    val onKey: (PinKey) -> Unit =
        { key ->
            // Pendant un verrouillage post-échecs (cooldown), toute saisie est ignorée.
            if (!locked) when (key) {
                is PinKey.Digit -> if (digits.length < 4) {
                    error = null
                    digits += key.n
                }
                PinKey.Backspace -> if (digits.isNotEmpty()) digits = digits.dropLast(1)
                PinKey.Clear -> digits = ""
            }
        }
    // Cancellation goes through isDismissible, whether it comes from the dialog's dismiss request
    // or from D-pad Back on the keypad.
    val onDismiss: () -> Unit = { if (isDismissible) onCancel?.invoke() }

    MyDialogStyle(titleResource = title, backgroundColor = surface, showCloseIcon = false, onBack = onDismiss) {
        // Pas de bouton « Valider » : la soumission est automatique au 4ᵉ chiffre.
        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PinPips(length = digits.length, isError = error != null, shakeNonce = shakeNonce)
            Spacer(Modifier.height(10.dp))
            // Erreur ET cooldown partagent la MÊME ligne à hauteur réservée (20 dp) : aucun saut quand l'une apparaît/disparaît.
            // Pendant le cooldown, le pavé est désactivé et le décompte prend la place de l'erreur.
            PinStatusText(error, cooldownSeconds)
            Spacer(Modifier.height(14.dp))
            PinKeypadGrid(enabled = !locked, onKey = onKey, onBack = onDismiss)
        }
    }
}

/** 4 « pips » (MD3) = la valeur saisie. Vide = petit disque (outline), rempli = disque plus grand (primary). */
@Composable
private fun PinPips(length: Int, isError: Boolean, shakeNonce: Int) {
    // Shake horizontal signalant une erreur (mauvais code / désaccord). Animatable piloté par LaunchedEffect,
    // lu en phase layout via Modifier.offset { ... }.
    val shake = remember { Animatable(0f) }
    val shakeSpec = MaterialTheme.motionScheme.fastSpatialSpec<Float>()
    LaunchedEffect(shakeNonce) {
        // Nonce 0 is the initial state, so opening the dialog does not shake.
        if (shakeNonce == 0) return@LaunchedEffect  // pas de secousse à la création de la modale
        // The offsets shrink (14, then 9) and end at 0, so the row always comes back to rest. A
        // new nonce cancels a running shake and continues from the current offset.
        for (t in listOf(-14f, 14f, -9f, 9f, 0f)) shake.animateTo(t, shakeSpec)
    }
    Row(
        modifier = Modifier.offset { IntOffset(shake.value.roundToInt(), 0) },
        horizontalArrangement = Arrangement.spacedBy(18.dp),
        verticalAlignment = Alignment.Top,
    ) {
        repeat(4) { i ->
            val filled = i < length
            // Couleur selon l'état (outline = vide, primary = saisi, error = erreur).
            val color = when {
                // Error colour wins over filled, so on error all four pips turn red at the larger
                // size.
                isError -> MaterialTheme.colorScheme.error
                filled -> MaterialTheme.colorScheme.primary
                else -> MaterialTheme.colorScheme.outline
            }
            Box(
                modifier = Modifier
                    .size(if (filled || isError) 16.dp else 13.dp)
                    .background(color, CircleShape),
            )
        }
    }
}

/**
 * Ligne d'état ERREUR ↔ COOLDOWN sous les pips, à hauteur FIXE (20 dp) : compte à rebours en priorité, sinon erreur,
 * sinon rien — la hauteur reste figée pour ne faire aucun saut.
 */
@Composable
private fun PinStatusText(error: StringResource?, cooldownSeconds: Int) = Box(
    modifier = Modifier.height(20.dp),  // ESPACE RÉSERVÉ : figé → la modale ne bouge pas en cours de saisie
    contentAlignment = Alignment.Center,
) {
    when {
        // The countdown has priority: while locked, a pending error stays hidden behind it.
        cooldownSeconds > 0 -> Text(
            text = stringResource(Res.string.pin_cooldown_message, cooldownSeconds),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center,
        )
        error != null -> Text(
            text = stringResource(error),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Pavé numérique : 3 colonnes × 4 lignes de touches focusables. Enregistré comme UNE seule zone [focusZoneAnchor]
 * avec navigation rectilinéaire (haut/bas/gauche/droite, sans bouclage aux bords) — les 12 touches sont les items
 * de la zone. Le retour D-pad invoque [onBack].
 */
@Composable
private fun PinKeypadGrid(
    enabled: Boolean,
    onKey: (PinKey) -> Unit,
    onBack: () -> Unit,
) {
    // Remembered so the last focused key survives recomposition. Start index 4 is Digit(5), the
    // centre of the 3×3 digit block.
    val keypadFi = remember {
        FocusInterfaceImpl(
            MutableStateFlow(KEYPAD_KEYS[4]),
            MutableStateFlow(4),
            NewFocusElement.PinKeypad,
        ) { AlternateFocus() }
    }
    LaunchedEffect(Unit) {
        if (hasFocusNeed) {
            // hasFocusNeed gates the request, so without it the keypad never claims focus on its
            // own.
            delay(350)  // laisse la modale s'installer avant de prendre le focus
            MyFocusManager.requestFocus(NewFocusElement.PinKeypad, "PinDialogContent open")
        }
    }
    Column(
        modifier = Modifier.focusZoneAnchor(
            zone = NewFocusElement.PinKeypad,
            // Une seule zone rectilinéaire (12 items).
            edges = { NativeZoneEdges() },
            atEdge = null,
            // Retour → même callback que la fermeture de la modale.
            onBack = onBack,
            // À l'arrivée dans la zone : focus sur la touche mémorisée (startIndex 4 = « 5 »).
            restoreFallback = { ZoneItemRequesters.get(NewFocusElement.PinKeypad, keypadFi.focusedIndex.value) ?: FocusRequester.Default },
            moveIntraZone = { direction ->
                val idx = keypadFi.focusedIndex.value
                val target = when (direction) {
                    // From row 0 (indices 0..2) this goes negative, and from row 3 Down goes past
                    // 11. The takeIf below drops both, so there is no vertical wrap. For example,
                    // index 4 Up gives 1 (key 2).
                    FocusDirection.Up -> idx - 3
                    FocusDirection.Down -> idx + 3
                    // Column 0 has no left neighbour: index 3 (key 4) Left yields null instead of
                    // jumping to key 3.
                    FocusDirection.Left -> if (idx % 3 != 0) idx - 1 else null
                    FocusDirection.Right -> if (idx % 3 != 2) idx + 1 else null
                    else -> null
                }?.takeIf { it in KEYPAD_KEYS.indices }
                if (target != null) {
                    // A failed requestFocus is swallowed and focus stays where it was. true is
                    // returned even when there is no target at an edge.
                    ZoneItemRequesters.get(NewFocusElement.PinKeypad, target)?.let { it.runCatching { requestFocus() } }
                }
                true
            },
        ),
        verticalArrangement = Arrangement.spacedBy(KEY_GAP),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // chunked(3) gives the four rows, and row * 3 + col rebuilds each key's index in
        // KEYPAD_KEYS. The navigation arithmetic above depends on that order.
        KEYPAD_KEYS.chunked(3).forEachIndexed { row, rowKeys ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(KEY_GAP),
                verticalAlignment = Alignment.Top,
            ) {
                rowKeys.forEachIndexed { col, key ->
                    // Index row-major = l'ordre de KEYPAD_KEYS (cohérent avec la navigation rectilinéaire).
                    PinKeyButton(key, row * 3 + col, enabled, keypadFi, onKey)
                }
            }
        }
    }
}

/**
 * Touche du pavé : carré arrondi [KEY_SIZE] focusable (`borderAndScaleFocus` + `nativeFocusItem`), cliquable via
 * [myCombinedClickableTvAndMobile]. Contenu centré (chiffre `headlineSmall` ; backspace/clear en icône 24 dp).
 */
@Composable
private fun PinKeyButton(
    key: PinKey,
    index: Int,
    enabled: Boolean,
    focusInterfaceImpl: FocusInterfaceImpl<PinKey>,
    onKey: (PinKey) -> Unit,
) {
    // One source is shared by the focus border, nativeFocusItem and the clickable, so they all see
    // the same focus state.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()  // requis par borderAndScaleFocus
    val shape = RoundedCornerShape(16.dp)
    // Disabling only dims the content. Clicks and keys still reach onKey, and onKey is what
    // ignores them while locked.
    val contentColor = if (enabled) {
        MaterialTheme.colorScheme.onSurface
    } else {
        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)  // alpha « disabled » MD3
    }
    Box(
        modifier = Modifier
            .size(KEY_SIZE)
            .borderAndScaleFocus(isFocused = isFocused, shape = shape, interactionSource = interactionSource)
            .nativeFocusItem(
                zone = NewFocusElement.PinKeypad,
                index = index,
                item = key,
                interactionSource = interactionSource,
                onClick = { _: Int, id: PinKey?, _ -> if (id != null) onKey(id) },
                onFocused = { i: Int, k: PinKey? -> if (k != null) focusInterfaceImpl.updateFocusStateMinimal(i, k) },
            )
            .myCombinedClickableTvAndMobile(
                onClick = { onKey(key) },
                interactionSource = interactionSource,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Fond MD3 (surfaceContainerHigh) de la même forme que la touche, sous le contenu centré.
        val disk = Modifier.matchParentSize().background(MaterialTheme.colorScheme.surfaceContainerHigh, shape)
        Box(modifier = disk, contentAlignment = Alignment.Center) {
            when (key) {
                is PinKey.Digit -> Text(text = key.n.toString(), color = contentColor, style = MaterialTheme.typography.headlineSmall)
                PinKey.Backspace -> Icon(
                    imageVector = myIcon(Res.drawable.ic_deleted),
                    contentDescription = stringResource(Res.string.pin_key_backspace),
                    modifier = Modifier.size(24.dp),
                    tint = contentColor,
                )
                PinKey.Clear -> Icon(
                    imageVector = myIcon(Res.drawable.ic_close),
                    contentDescription = stringResource(Res.string.pin_key_clear),
                    modifier = Modifier.size(24.dp),
                    tint = contentColor,
                )
            }
        }
    }
}
