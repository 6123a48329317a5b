/*
 * Builds three tutorial pages up front and serves them to a ViewPager in the order they were
 * created. Each page is a TutorialInstance fragment. Its arguments carry a serialized
 * TutorialModel under the key "tutorialModel", and the fragment reads that model back once its
 * view exists.
 */
package com.rennoro.application.ui.tutorials

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * fm is force-unwrapped, so passing a null manager throws at construction.
 */
class TutorialAdapter(fm: FragmentManager?): FragmentStatePagerAdapter(fm!!) {
    private val fragmentList: MutableList<Fragment> = mutableListOf()

    /**
     * The order of these calls sets the page order, so the first call becomes position 0.
     */
    init {
        createTutorialPage(
            "Your Next Job is within",
            "a finger touch",
            "@drawable/tutorial_1")
        createTutorialPage(
            "Find more jobs",
            "matching your profile.",
            "@drawable/tutorial_2")
        createTutorialPage(
            "Save Jobs to access",
            "them later",
            "@drawable/tutorial_3")
    }

    private fun createTutorialPage(title: String, description: String, imageId: String) {
        val instance = TutorialInstance()

        val tutorialModel = TutorialModel()
        tutorialModel.title = title
        tutorialModel.description = description
        tutorialModel.imageId = imageId
        val bundle = Bundle()
        bundle.putSerializable("tutorialModel", tutorialModel)
        instance.arguments = bundle

        fragmentList.add(instance)

    }

    /**
     * Returns the prebuilt fragment rather than creating one. position must lie in 0 until
     * getCount(), which is 3 here.
     */
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.count()
    }
}
