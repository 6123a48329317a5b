package com.rennoro.application.model;

/**
 * One row of the newspaper-job list. An empty instance serves as the adapter's loading footer.
 */
public class NewspaperJobList {

    private String jobCreateId;
    private String title;
    private String companyName;
    private String daysLeft;

    public NewspaperJobList() {
    }

    public String getJobCreateId() {
        return jobCreateId;
    }

    public String getTitle() {
        return title;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * Days until the job expires, as text ("1", "12").
     */
    public String getDaysLeft() {
        return daysLeft;
    }
}
