package com.norleren.app.models.global.generic.featureconfig

/** Outcome of [FeatureConfig.gate], checked in order platform → plan → setting. */
enum class FeatureGate { PlatformNotSupported, ProRequired, DisabledInSettings, Allowed }
