/*
 * Mutable holder of a success flag and message, defaulting to false and "NA".
 */
package com.rennoro.application.support.manager.downloadManager

class DownloadStatus {
    var status: Boolean = false
    var message: String = "NA"

    constructor(message: String, status: Boolean){
        this.message = message
        this.status = status
    }

    constructor()
}
