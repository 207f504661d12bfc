package com.norleren.app.models.immersive

/** Detail of the focused tile and whether it is still loading. */
data class ImmersiveDetailState<T>(val detail: T? = null, val loading: Boolean = false)
