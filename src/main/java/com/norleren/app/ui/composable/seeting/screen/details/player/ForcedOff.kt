/*
 * Pairs a feature that is forced off with the feature that causes it, both given as FeatureTitle
 * values compared by value.
 */
package com.norleren.app.ui.composable.seeting.screen.details.player

import com.norleren.app.models.global.generic.featureconfig.FeatureTitle

 data class ForcedOff(val featureOff: FeatureTitle, val cause: FeatureTitle)
