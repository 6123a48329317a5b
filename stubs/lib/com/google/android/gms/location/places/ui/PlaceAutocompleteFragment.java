/* Stand-in for the legacy Places API's PlaceAutocompleteFragment (play-services-places, not served): a field nothing creates. */
package com.google.android.gms.location.places.ui;

import android.app.Fragment;

public class PlaceAutocompleteFragment extends Fragment {
}
