/*
 * Holds a single callback that passes a boolean view flag through onViewClicked.
 */
package com.rennoro.application.interfaces;

public interface OnViewCountUpdate {
    void onViewClicked(boolean isView);
}
