/*
 * Holds a single callback that passes a RecommendedJobs object to the implementer through
 * updateData.
 */
package com.rennoro.application.interfaces;

import com.rennoro.application.model.RecommendedJobs;

public interface MyAlertInterface {

    void updateData(RecommendedJobs recommendedJobs);
}
