/*
 * A config type that lists features and returns a same-typed copy with replaced features.
 */
package com.norleren.app.models.global.generic.sectionconfig

import com.norleren.app.models.global.generic.featureconfig.FeatureConfig

interface SubSectionConfig<T : SubSectionConfig<T>> {
    val features: List<FeatureConfig>
    fun copyWithUpdatedFeatures(updatedFeatures: List<FeatureConfig>): T
}
