/*
 * Shows one company's profile (website, industry, type, description, email, contact numbers,
 * address and contact person) from a JSON string handed in through the fragment arguments.
 * createInstance puts the JSON under "company", onCreate parses it into the company field, and
 * onCreateView then inflates the layout, looks up the views and fills them. The same company
 * object feeds the two tap handlers. The email field opens a chooser of mail apps addressed to the
 * company, and the website field opens JobejeeBrowser at the company URL.
 */
package com.rennoro.application.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.activity.JobejeeBrowser;
import com.rennoro.application.model.Company;
import com.rennoro.application.utils.Utility;

public class FragmentCompanyInfo extends Fragment {

    TextView tvWebsite;
    View linearWebsite, linearIndustry, linearFunctionalArea;
    TextView tvFunctional, tvType, tvIndustry;
    TextView tvCompanyDesc, tvPhoneNumber, tvAddress, tvOfficeContactNo, tvEmailId;
    TextView tvContactPerson, tvContactPersonDesignation;

    /**
     * Parsed once in onCreate, which runs before onCreateView, so it is ready when the views are
     * filled. It stays null when the arguments hold no "company" string.
     */
    Company company;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_company_info, container, false);
        initViews(v);
        return v;
    }

    private void initViews(final View v) {
        linearWebsite = (LinearLayout) v.findViewById(R.id.linearWebsite);
        linearIndustry = (LinearLayout) v.findViewById(R.id.linearIndustry);
        linearFunctionalArea = (LinearLayout) v.findViewById(R.id.linearFunctionalArea);
        tvFunctional = (TextView) v.findViewById(R.id.tvFunctional);
        tvIndustry = (TextView) v.findViewById(R.id.tvIndustry);
        tvType = (TextView) v.findViewById(R.id.tvType);
        tvWebsite = (TextView) v.findViewById(R.id.tvWebsite);
        tvCompanyDesc = (TextView) v.findViewById(R.id.tvCompanyDesc);
        tvPhoneNumber = (TextView) v.findViewById(R.id.tvPhoneNumber);
        tvAddress = (TextView) v.findViewById(R.id.tvAddress);
        tvOfficeContactNo = (TextView) v.findViewById(R.id.tvOfficeContactNo);
        tvContactPerson = (TextView) v.findViewById(R.id.tvContactPerson);
        tvContactPersonDesignation = (TextView) v.findViewById(R.id.tvContactPersonDesignation);
        tvEmailId = (TextView) v.findViewById(R.id.tvEmailId);
        tvEmailId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startEmailProvider();
            }
        });
        tvWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startJobejeeBrowser();
            }
        });

        setDataToViews();
    }

    /**
     * Does nothing when the company has no email. Otherwise it builds an ACTION_SEND intent of
     * type text/plain with the address as the single recipient in EXTRA_EMAIL, and wraps it in a
     * chooser so the user picks the mail app each time.
     */
    private void startEmailProvider() {

        if (company.getEmail() != null) {
            tvEmailId.setText(company.getEmail());
            String[] TO = {company.getEmail()};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.setType("text/plain");

            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);


            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));

            } catch (ActivityNotFoundException e) {
                // Reached when no installed app can handle the send intent, so the user gets a
                // short toast instead of a crash.
                Utility.showShortToast(getActivity(), "No Email client found");

            }
        }
    }

    /**
     * The URL travels under the extra key "url", which JobejeeBrowser has to read with the same
     * key. With no URL nothing opens.
     */
    private void startJobejeeBrowser() {
        if (company.getUrl() != null) {
            Intent jobejeeBrowser = new Intent(getActivity(), JobejeeBrowser.class);
            jobejeeBrowser.putExtra("url", company.getUrl());
            startActivity(jobejeeBrowser);
        }
    }

    /**
     * Each view is set only when its field is non-null, so missing fields keep whatever text the
     * layout gives them. A NullPointerException anywhere, for example from a null company,
     * silently skips the remaining fields through the catch below.
     */
    private void setDataToViews() {
        try {
            if (company.getUrl() != null) tvWebsite.setText(company.getUrl());
            if (company.getIndustries() != null) tvIndustry.setText(company.getIndustries());

            if (company.getCompanyType() != null) {
                // company_type_value holds the stored codes and company_type holds the labels at
                // the same indexes, so both arrays must keep the same order and length. If the
                // company type matches entry 2 of the values, ignoring case, the label shown is
                // entry 2 of company_type. No match leaves tvType unchanged.
                for (int i = 0; i < getResources().getStringArray(R.array.company_type_value).length; i++) {
                    if (company.getCompanyType().equalsIgnoreCase(getResources().getStringArray(R.array.company_type_value)[i])) {
                        tvType.setText(getResources().getStringArray(R.array.company_type)[i]);
                    }
                }
            }

            if (company.getCompanyDesc() != null) tvCompanyDesc.setText(company.getCompanyDesc());
            if (company.getEmail() != null) tvEmailId.setText(company.getEmail());
            if (company.getContactPersonNo() != null) tvPhoneNumber.setText(company.getContactPersonNo());
            if (company.getLocation() != null) tvAddress.setText(company.getLocation());
            if (company.getContactPerson() != null) tvContactPerson.setText(company.getContactPerson());
            // The contact person number fills both the phone field and the office contact field.
            if (company.getContactPersonNo() != null) tvOfficeContactNo.setText(company.getContactPersonNo());
            if (company.getDesignation() != null) tvContactPersonDesignation.setText(company.getDesignation());

        } catch (NullPointerException e) {
            // do nothing
        }
    }

    /**
     * The "company" key here has to match the key read in onCreate.
     */
    public static FragmentCompanyInfo createInstance(String companyJson) {
        FragmentCompanyInfo fragment = new FragmentCompanyInfo();
        Bundle bundle = new Bundle();
        bundle.putString("company", companyJson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments bundle exists, which holds when the fragment is made through
        // createInstance.
        if (getArguments().getString("company") != null) {
            company = Utility.cStringToModel(Company.class, getArguments().getString("company"));
        }
    }
}
