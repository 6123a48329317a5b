/*
 * A token-entry field, built on the TokenCompleteTextView library, whose tokens are Location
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
import com.rennoro.application.model.Location;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenViewLocation extends TokenCompleteTextView<Location> {

    public TokenViewLocation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getViewForObject(Location location) {
        LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each token is drawn by inflating contact_token against the parent without attaching it,
        // then showing the location name.
        TextView view = (TextView) l.inflate(R.layout.contact_token, (ViewGroup)getParent(), false);
        view.setText(location.getLocationName());
        return view;
    }

    @Override
    protected Location defaultObject(String completionText) {
        // Typed text that matches no suggestion becomes a new Location built from that text.
        return new Location(completionText);
    }

}
