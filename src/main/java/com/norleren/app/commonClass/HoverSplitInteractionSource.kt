/*
 * Splits one interaction stream in two: hover interactions go to the public hover source, and all
 * other interactions go to the optional delegate. Hover events sent here are not forwarded to the
 * delegate, so interactions does not carry them; read hover instead.
 */
package com.norleren.app.commonClass

import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class HoverSplitInteractionSource(
    private val delegate: MutableInteractionSource?
) : MutableInteractionSource {
    val hover = MutableInteractionSource()
    override val interactions: Flow<Interaction>
        get() = delegate?.interactions ?: emptyFlow()

    override suspend fun emit(interaction: Interaction) {
        if (interaction is HoverInteraction) {
            hover.emit(interaction)
        } else {
            delegate?.emit(interaction)
        }
    }

    override fun tryEmit(interaction: Interaction): Boolean {
        return if (interaction is HoverInteraction) {
            hover.tryEmit(interaction)
        } else {
            // With no delegate the interaction is dropped, yet reported as accepted.
            delegate?.tryEmit(interaction) ?: true
        }
    }
}
