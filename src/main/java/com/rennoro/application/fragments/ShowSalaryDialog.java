/*
 * Dialog that shows a minimum and maximum salary read from an Analytics model. createInstance
 * stores the model's JSON string in arguments, onCreate turns it back into an Analytics object,
 * and onCreateView fills the two text views from it. Values of four or more digits are shown in
 * thousands with a "k" suffix.
 */
package com.rennoro.application.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.model.Analytics;
import com.rennoro.application.utils.Utility;

public class ShowSalaryDialog extends DialogFragment {
    TextView iconClose, tvMinSalary, tvMaxSalary;
    /**
     * Argument key shared by createInstance and onCreate.
     */
    private static String SHOW_SALARY = "show_salary";
    Analytics analSalary;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is requested while the dialog is built, before its content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            // Applied in onStart, when the window exists: full width, content height.
            d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_show_salary_dialog, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        iconClose = view.findViewById(R.id.iconClose);
        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        tvMinSalary = view.findViewById(R.id.tvMinSalary);
        tvMaxSalary = view.findViewById(R.id.tvMaxSalary);

        // Runs after both text views are found, since setUpViews writes into them.
        setUpViews();
    }

    private void setUpViews() {
        try {
            if (analSalary.getMinCtc() != null) {
                int minSalary = Integer.parseInt(analSalary.getMinCtc());
                // The length test uses the raw string, so "25000" becomes 25 and shows "Nrs. 25k";
                // division is integer, so "1500" shows "Nrs. 1k".
                if (analSalary.getMinCtc().length() >= 4) {
                    minSalary = minSalary / 1000;
                }
                tvMinSalary.setText("Nrs. " + String.valueOf(minSalary) + "k");
            }

            if (analSalary.getMaxCtc() != null) {
                int maxSalary = Integer.parseInt(analSalary.getMaxCtc());
                if (analSalary.getMaxCtc().length() >= 4) {
                    maxSalary = maxSalary / 1000;
                }
                tvMaxSalary.setText("Nrs. " + String.valueOf(maxSalary) + "k");
            }
        } catch (NullPointerException e) {

        }
    }


    public static ShowSalaryDialog createInstance(String analSal) {
        ShowSalaryDialog salaryDialog = new ShowSalaryDialog();
        Bundle bundle = new Bundle();
        bundle.putString(SHOW_SALARY, analSal);
        salaryDialog.setArguments(bundle);
        return salaryDialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Left null when there are no arguments; setUpViews then takes the catch branch.
            analSalary = Utility.cStringToModel(Analytics.class, getArguments().getString(SHOW_SALARY));
        }
    }
}
