/*
 * Shows one tutorial page. It inflates the page layout, then reads the TutorialModel from the
 * fragment arguments in onViewCreated and fills one image and two text views. The image is found
 * at runtime by resolving the model's resource-name string to a drawable id.
 */
package com.rennoro.application.ui.tutorials

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseFragment

class TutorialInstance : BaseFragment() {
    private var rootView: View? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tutorial_instance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = this.arguments
        // Without arguments the page keeps whatever the layout shows by default.
        if (bundle != null) {
            setData(bundle.getSerializable("tutorialModel") as TutorialModel)
        }
    }

    private fun setData(tutorialModel: TutorialModel) {
        // Resolves a string such as "@drawable/tutorial_1" against the app package. getIdentifier
        // returns 0 when no resource matches that name.
        val imageId = resources.getIdentifier(tutorialModel.imageId, null,
                requireActivity().packageName)

        val drawable = resources.getDrawable(imageId)
        // requireView succeeds here because setData is only called from onViewCreated.
        requireView().findViewById<ImageView>(R.id.imageView).setImageDrawable(drawable)
        requireView().findViewById<TextView>(R.id.titleTV).text = tutorialModel.title
        requireView().findViewById<TextView>(R.id.destinationTV).text = tutorialModel.description
    }
}
