/*
 * Empty support Fragment subclass that adds no behavior of its own.
 */
package com.rennoro.application.fragments;

import android.support.v4.app.Fragment;

public class DemoBaseFragment extends Fragment {
}
