/*
 * Turns a list of FilterEducation degrees into MultiCheckFilterEducation groups, one per degree,
 * each holding that degree's specializations. The groups come out in input order, and each degree
 * and its specializations are logged.
 */
package com.rennoro.application.utils;

import android.util.Log;

import com.rennoro.application.adapters.MultiCheckFilterEducation;
import com.rennoro.application.model.FilterEducation;

import java.util.ArrayList;
import java.util.List;

public class DataFactory {

    public static List<MultiCheckFilterEducation> makeMultiCheckEducationFilter(ArrayList<FilterEducation> listEducation) {
        try {
            List<MultiCheckFilterEducation> list = new ArrayList<>();
            for (int i = 0; i < listEducation.size(); i++) {
                FilterEducation filterEducation = listEducation.get(i);
                List<FilterEducation> specListTemp = new ArrayList<>();

                // Copies the specializations into a new list, so the group does not hold the
                // model's own list object; the elements themselves are shared.
                for (FilterEducation spec : filterEducation.getSpecList()) {
                    specListTemp.add(spec);
                }
                list.add(new MultiCheckFilterEducation(filterEducation.getDegree(), specListTemp));
                Log.d("SPEC ::", specListTemp.toString());
                Log.d("DEGREE :: ", filterEducation.getDegree());
            }
            return list;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }


}
