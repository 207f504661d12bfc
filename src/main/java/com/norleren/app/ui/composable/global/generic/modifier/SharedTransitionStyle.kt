package com.norleren.app.ui.composable.global.generic.modifier

/** Motion of a shared transition's bounds (see conditionalSharedElement). */
enum class SharedTransitionStyle { Default, Snappy, Bouncy, Arc, Anticipation, Smooth }

/** Element shares the content itself; Bounds shares only the bounds, each side drawing its own. */
enum class SharedTransitionType { Element, Bounds }
