package com.norleren.app.ui.composable.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import co.touchlab.kermit.Logger

import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.dialogs.FileKitPickerException
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.compose.rememberFilePickerLauncher
import io.github.vinceglb.filekit.readBytes
import io.github.vinceglb.filekit.toKotlinxIoPath

import kotlinx.coroutines.launch

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.m3u_file_pick_failed

import org.jetbrains.compose.resources.getString

// Sélecteur de fichier M3U via FileKit : lit les bytes du fichier choisi et
// les transmet avec son nom ; en cas d'échec, log et snackbar d'erreur.
@Composable
fun rememberM3uFilePicker(onFilePicked: (ByteArray, String) -> Unit): () -> Unit {
    val scope = rememberCoroutineScope()
    val logM3U = Logger(Logger.config, "M3UForm")
    val pickerSnackbar = LocalSnackBarManagerImpl.current
    val type = FileKitType.File(listOf("m3u", "m3u8"))
    val onError = remember(logM3U, scope, pickerSnackbar) {
        { e: FileKitPickerException ->
            logM3U.e(e) { "sélecteur de fichier en échec" }
            scope.launch {
                // getString suspends, hence the launch.
                pickerSnackbar.showError(getString(Res.string.m3u_file_pick_failed))
            }
            // Without this Unit, the lambda would return the Job from launch instead of Unit.
            Unit
        }
    }
    // onFilePicked is a key, so a new callback rebuilds this handler instead of leaving a stale
    // one.
    val onResult = remember(scope, onFilePicked, logM3U, pickerSnackbar) {
        { file: PlatformFile? ->
            if (file != null) {
                scope.launch {
                    // readBytes suspends, so it runs in the scope. A read failure is logged and
                    // shown as a snackbar, and onFilePicked is not called.
                    runCatching { file.readBytes() }
                        .onSuccess { onFilePicked(it, file.toKotlinxIoPath().name) }
                        .onFailure {
                            logM3U.e(it) { "lecture du fichier choisi impossible" }
                            pickerSnackbar.showError(
                                getString(Res.string.m3u_file_pick_failed)
                            )
                        }
                }
            }
            Unit
        }
    }
    val launcher = rememberFilePickerLauncher(
        type = type,
        onResult = onResult,
    )
    // Keyed on launcher, so callers keep the same lambda until the launcher changes. FileKit 0.14
    // has no onError parameter: a picker failure is thrown by launch() and handed to onError.
    return remember(launcher, onError) {
        { try { launcher.launch() } catch (e: FileKitPickerException) { onError(e) } }
    }
}
