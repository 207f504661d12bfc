/*
 * Finds a feature config by title: the first match wins, otherwise a disabled, non-pro default.
 */
@file:JvmName("FeatureConfigKt")

package com.norleren.app.models.global.generic.featureconfig

fun List<FeatureConfig>.getFeature(title: FeatureTitle): FeatureConfig {
    return firstOrNull { it.featureTitle == title }
        ?: FeatureConfig(featureTitle = title)
}
