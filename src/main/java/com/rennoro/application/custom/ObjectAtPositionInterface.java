package com.rennoro.application.custom;

/**
 * Helper to return object at a particular position in the recyclerview adapter
 */

public interface ObjectAtPositionInterface {
    /**
     * Returns Object, so callers cast it to the adapter's item type.
     */
    Object getObjectAtPosition(int position);
}
