/*
 * Extends Profile with three more sub-objects, a ProfileCalculation, a JsProfileAppStatus and a
 * RecommendedJobs, each kept as a plain reference with a getter and setter and no logic.
 */
package com.rennoro.application.model;

public class HomeModel extends Profile{

    /**
     * All three fields start null and are set only through their setters.
     */
    private ProfileCalculation jsProfileCalc;
    private JsProfileAppStatus jsProfileAppStatus;
    private RecommendedJobs recommendedJob;

    public ProfileCalculation getJsProfileCalc() {
        return jsProfileCalc;
    }

    public void setJsProfileCalc(ProfileCalculation jsProfileCalc) {
        this.jsProfileCalc = jsProfileCalc;
    }

    public JsProfileAppStatus getJsProfileAppStatus() {
        return jsProfileAppStatus;
    }

    public void setJsProfileAppStatus(JsProfileAppStatus jsProfileAppStatus) {
        this.jsProfileAppStatus = jsProfileAppStatus;
    }

    public RecommendedJobs getRecommendedJob() {
        return recommendedJob;
    }

    public void setRecommendedJob(RecommendedJobs recommendedJob) {
        this.recommendedJob = recommendedJob;
    }

}
