/*
 * Hero guide state: programmes, loading, empty and error flags, and the source they came from.
 */
package com.norleren.app.models.programme

import com.norleren.app.data.programme.MyProgramme

data class HeroEpgState(
    val programmes: List<MyProgramme> = emptyList(),
    val loading: Boolean = false,
    val empty: Boolean = false,
    val error: String? = null,
    val source: HeroEpgSource = HeroEpgSource.NONE,
)
