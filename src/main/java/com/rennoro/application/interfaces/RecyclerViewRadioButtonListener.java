/*
 * Holds a radio-button callback that passes the position and a type string.
 */
package com.rennoro.application.interfaces;

public interface RecyclerViewRadioButtonListener {

    public void onRadioButtonClicked(int pos, String type);
}
