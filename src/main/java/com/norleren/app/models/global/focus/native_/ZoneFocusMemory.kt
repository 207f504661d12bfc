/*
 * Remembers, for each zone, the last focused index and item, plus which index really holds focus,
 * stamped with a navigation generation counter. Both maps are Compose snapshot state, so reads in
 * composition recompose when they change. FocusAnchors compares its anchors' generations with the
 * stamp kept here.
 */
package com.norleren.app.models.global.focus.native_

import androidx.compose.runtime.mutableStateMapOf
import com.norleren.app.utils.NewFocusElement

object ZoneFocusMemory {

    data class Entry(val index: Int, private val item: Any?)

    private data class RealFocus(val index: Int, val generation: Int)

    private val entries = mutableStateMapOf<NewFocusElement, Entry>()

    private val realFocus = mutableStateMapOf<NewFocusElement, RealFocus>()

    var navGeneration: Int = 0
        private set

    fun bumpNavGeneration() {
        navGeneration++
    }

    fun update(zone: NewFocusElement, index: Int, item: Any?) {
        entries[zone] = Entry(index, item)
    }

    fun setRealFocus(zone: NewFocusElement, index: Int) {
        realFocus[zone] = RealFocus(index = index, generation = navGeneration)
    }

    fun clearRealFocus(zone: NewFocusElement, index: Int, generation: Int?) {
        val current = realFocus[zone] ?: return
        if (current.index != index) return
        // A clear that names the wrong index, or a different generation, leaves the newer real
        // focus in place; a null generation skips the generation check.
        if (generation != null && current.generation != generation) return
        realFocus.remove(zone)
    }

    fun realFocusOf(zone: NewFocusElement): Int? = realFocus[zone]?.index

    fun realFocusGenerationOf(zone: NewFocusElement): Int? = realFocus[zone]?.generation

    fun entryOf(zone: NewFocusElement): Entry? = entries[zone]
}
