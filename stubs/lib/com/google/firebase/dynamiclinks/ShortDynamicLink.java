// Stand-in for Firebase Dynamic Links' ShortDynamicLink (firebase-dynamic-links, not served),
// written for this project. Without the shortening service the "short" link is the full link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {

    Uri getShortLink();
}
