/* Stand-in for the legacy Places API's Place (play-services-places 15/16, not served); its one user is never reached. */
package com.google.android.gms.location.places;

public interface Place {
    CharSequence getName();
}
