/*
 * Supplies the do-nothing controller for desktop builds.
 */
package com.norleren.app.speech

import androidx.compose.runtime.Composable

@Composable
fun rememberSpeechToTextController(): SpeechToTextController =
    NoOpSpeechToTextController
