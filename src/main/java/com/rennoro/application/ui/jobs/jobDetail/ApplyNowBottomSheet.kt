package com.rennoro.application.ui.jobs.jobDetail

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet shown over JobsDetail while applying for a job. Once an apply succeeds, JobsDetail
 * resets every open sheet with recreateView and then dismisses it.
 */
class ApplyNowBottomSheet : BottomSheetDialogFragment() {

    /**
     * Detaching and re-attaching the fragment destroys its view and builds it again, so nothing
     * entered in the sheet survives. It does nothing while the sheet is not added or after its
     * state was saved, when no transaction may be committed.
     */
    fun recreateView() {
        if (isAdded && !isStateSaved) {
            fragmentManager?.beginTransaction()?.detach(this)?.attach(this)?.commitNow()
        }
    }
}
