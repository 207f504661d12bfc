package com.norleren.app.ui.composable.grid.immersive

import com.norleren.app.data.programme.MyProgramme

/** Bundled render state for the immersive hero. */
internal data class HeroSnapshot(
    val channelLogoUrl: String?,
    val channelName: String?,
    val current: MyProgramme?,
    val upNext: List<MyProgramme>,
    val empty: Boolean,
    val loading: Boolean,
)
