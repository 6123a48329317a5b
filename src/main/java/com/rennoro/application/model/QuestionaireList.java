/*
 * Carries one question and its four answer texts between screens as a Parcelable: writeToParcel
 * flattens the five strings and CREATOR rebuilds an equal object through the Parcel constructor.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One question of a job's questionnaire with its four answer options.
 */
public class QuestionaireList implements Parcelable {

    /**
     * Answer texts only; nothing here marks which option is correct or was chosen.
     */
    private String question;
    private String optionOne;
    private String optionTwo;
    private String optionThree;
    private String optionFour;

    public QuestionaireList() {
    }

    /**
     * Reads question, optionOne, optionTwo, optionThree, optionFour in the order writeToParcel writes them.
     */
    public QuestionaireList(Parcel in) {
        question = in.readString();
        optionOne = in.readString();
        optionTwo = in.readString();
        optionThree = in.readString();
        optionFour = in.readString();
    }

    public String getQuestion() {
        return question;
    }

    public String getOptionOne() {
        return optionOne;
    }

    public String getOptionTwo() {
        return optionTwo;
    }

    public String getOptionThree() {
        return optionThree;
    }

    public String getOptionFour() {
        return optionFour;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added here must be written and read at the same position, or every later string
        // lands in the wrong field.
        dest.writeString(question);
        dest.writeString(optionOne);
        dest.writeString(optionTwo);
        dest.writeString(optionThree);
        dest.writeString(optionFour);
    }

    /**
     * Android finds this static field by name to unparcel the type; newArray sizes typed arrays,
     * such as one holding a whole questionnaire.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public QuestionaireList createFromParcel(Parcel in) {
            return new QuestionaireList(in);
        }

        @Override
        public QuestionaireList[] newArray(int size) {
            return new QuestionaireList[size];
        }
    };
}
