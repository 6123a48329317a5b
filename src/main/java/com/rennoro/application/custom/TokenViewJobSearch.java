/*
 * A token-entry field, built on the TokenCompleteTextView library, whose tokens are JobSearchModel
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
import com.rennoro.application.model.JobSearchModel;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenViewJobSearch extends TokenCompleteTextView<JobSearchModel> {

    public TokenViewJobSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getViewForObject(JobSearchModel jobSearch) {
        LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each token is drawn by inflating contact_token against the parent without attaching it,
        // then showing the search model's name.
        TextView view = (TextView) l.inflate(R.layout.contact_token, (ViewGroup)getParent(), false);
        view.setText(jobSearch.getName());
        return view;
    }

    @Override
    protected JobSearchModel defaultObject(String completionText) {
        // Typed text that matches no suggestion becomes a new JobSearchModel built from that text.
        return new JobSearchModel(completionText);
    }

}
