/*
 * Relaunches the desktop app as a new process and then ends the current one. A jpackage launcher
 * is used when that property points to an existing file. Otherwise the current Java runtime runs
 * the JAR that holds this code. Any exception is logged and exits with status 1.
 */
package com.norleren.app.utils.restart

import co.touchlab.kermit.Logger
import java.io.File
import kotlin.system.exitProcess

fun restartApp() {
    val logger = Logger.withTag("AppRestarter")
    try {
        val jpackageLauncher = System.getProperty("jpackage.app-path")
        val command = if (jpackageLauncher != null && File(jpackageLauncher).exists()) {
            listOf(jpackageLauncher)
        } else {
            val javaHome = System.getProperty("java.home")
            val javaBin = javaHome + File.separator + "bin" + File.separator + "java"
            val jarPath = File(AppRestarter::class.java.protectionDomain.codeSource.location.toURI())
            // When loaded from a class directory, there is no JAR to relaunch, so the process just
            // exits with status 0.
            if (!jarPath.name.endsWith(".jar")) {
                logger.w { "Not running from a JAR (IDE mode?). Exiting without restart." }
                exitProcess(0)
            }
            listOf(javaBin, "-jar", jarPath.absolutePath)
        }

        logger.i { "Restarting with command: $command" }

        ProcessBuilder(command)
            .inheritIO()
            .directory(File(System.getProperty("user.dir")))
            .start()

        Thread.sleep(300)
        exitProcess(0)
    } catch (e: Exception) {
        logger.e { "Failed to restart desktop app: ${e.message}" }
        e.printStackTrace()
        exitProcess(1)
    }
}
