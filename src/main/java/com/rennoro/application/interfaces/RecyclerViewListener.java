/*
 * Holds a click callback that passes the position and a string belonging to that position.
 */
package com.rennoro.application.interfaces;

public interface RecyclerViewListener {
    public void OnRecyclerViewClicked(int pos, String data);

}
