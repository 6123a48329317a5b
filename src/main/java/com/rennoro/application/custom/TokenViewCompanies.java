/*
 * A token-entry field, built on the TokenCompleteTextView library, whose tokens are Company
 * objects.
 */
package com.rennoro.application.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.model.Company;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenViewCompanies extends TokenCompleteTextView<Company>{

    public TokenViewCompanies(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getViewForObject(Company company) {
        LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each token is drawn by inflating contact_token against the parent without attaching it,
        // then showing the company name.
        TextView view = (TextView) l.inflate(R.layout.contact_token, (ViewGroup)getParent(), false);
        view.setText(company.getCompanyName());
        return view;
    }

    @Override
    protected Company defaultObject(String completionText) {
        // Typed text that matches no suggestion becomes a new Company built from that text.
        return new Company(completionText);
    }

}
