/*
 * A token-entry field, built on the TokenCompleteTextView library, whose tokens are
 * SkillSearchTagResults objects.
 */
package com.rennoro.application.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.model.SkillSearchTagResults;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenViewSkills extends TokenCompleteTextView<SkillSearchTagResults> {

    public TokenViewSkills(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getViewForObject(SkillSearchTagResults skill) {
        LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each token is drawn by inflating contact_token against the parent without attaching it,
        // then showing the skill's tag name.
        TextView view = (TextView) l.inflate(R.layout.contact_token, (ViewGroup)getParent(), false);
        view.setText(skill.getTagName());
        return view;
    }

    @Override
    protected SkillSearchTagResults defaultObject(String completionText) {
        // Typed text that matches no suggestion becomes a new SkillSearchTagResults built from
        // that text.
        return new SkillSearchTagResults(completionText);
    }

}
