/*
 * Serializable holder for one page's text and drawable reference, passed through fragment
 * arguments.
 */
package com.rennoro.application.ui.tutorials

import java.io.Serializable

class TutorialModel: Serializable {
    var title: String = ""
    var description: String = ""
    var imageId: String = ""
}
