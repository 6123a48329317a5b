/*
 * Holds one questionnaire item or answer record as plain string fields plus two nested lists, and
 * makes it passable between Android components through Parcelable. The Parcel constructor, reached
 * through CREATOR, rebuilds only the question list from QuestionaireList entries. Every string
 * field and jobAnsList stays null on that path.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Questionaire implements Parcelable {


    /**
     * Starts from a fresh empty list so readTypedList has a target to fill; each entry is rebuilt
     * by QuestionaireList.CREATOR in the order it sits in the parcel.
     */
    public Questionaire(Parcel parcel) {
        jobQuestionList = new ArrayList<QuestionaireList>();
        parcel.readTypedList(jobQuestionList, QuestionaireList.CREATOR);
    }


    public Questionaire() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }



    /**
     * Entry point Android uses to rebuild instances: createFromParcel hands the parcel to the
     * Parcel constructor, and newArray sizes typed arrays for bulk reads.
     */
    public static final Parcelable.Creator CREATOR = new Creator() {

        public Questionaire createFromParcel(Parcel source) {
            return new Questionaire(source);
        }

        public Questionaire[] newArray(int size) {
            return new Questionaire[size];
        }
    };

private String jsInfoId;
private String jobCreateId;
private String coverLetter;
private String quesTitle;
/**
 * The element type is this same class, so each answer entry carries the full set of fields,
 * including jobQuesListId, jobQuesForId and answer.
 */
private ArrayList<Questionaire> jobAnsList;

    private String jobQuesListId;
    private String jobQuesForId;
    private String js_info_id;
    private String answer;

private  ArrayList<QuestionaireList> jobQuestionList;


public String getJsInfoId() {
return jsInfoId;
}

public void setJsInfoId(String jsInfoId) {
this.jsInfoId = jsInfoId;
}

public String getJobCreateId() {
return jobCreateId;
}

public void setJobCreateId(String jobCreateId) {
this.jobCreateId = jobCreateId;
}

public String getCoverLetter() {
return coverLetter;
}

public void setCoverLetter(String coverLetter) {
this.coverLetter = coverLetter;
}

public String getQuesTitle() {
return quesTitle;
}

public void setQuesTitle(String quesTitle) {
this.quesTitle = quesTitle;
}

public ArrayList<Questionaire> getJobAnsList() {
return jobAnsList;
}

public void setJobAnsList(ArrayList<Questionaire> jobAnsList) {
this.jobAnsList = jobAnsList;
}

public String getJobQuesListId() {
        return jobQuesListId;
        }

public void setJobQuesListId(String jobQuesListId) {
        this.jobQuesListId = jobQuesListId;
        }

public String getJs_info_id() {
        return js_info_id;
        }

public void setJs_info_id(String js_info_id) {
        this.js_info_id = js_info_id;
        }

public String getAnswer() {
        return answer;
        }

public void setAnswer(String answer) {
        this.answer = answer;
        }

public String getJobQuesForId() {
        return jobQuesForId;
        }

public void setJobQuesForId(String jobQuesForId) {
        this.jobQuesForId = jobQuesForId;
        }

public ArrayList<QuestionaireList> getJobQuestionList() {
        return jobQuestionList;
        }

public void setJobQuestionList(ArrayList<QuestionaireList> jobQuestionList) {
        this.jobQuestionList = jobQuestionList;
        }

        /**
         * Lists only jobAnsList and the four answer-side strings; jsInfoId, jobCreateId,
         * coverLetter, quesTitle and jobQuestionList are left out of the text.
         */
        @Override
public String toString() {
        return "Questionaire{" +
        "jobAnsList=" + jobAnsList +
        ", jobQuesListId='" + jobQuesListId + '\'' +
        ", jobQuesForId='" + jobQuesForId + '\'' +
        ", js_info_id='" + js_info_id + '\'' +
        ", answer='" + answer + '\'' +
        '}';
        }
        }
