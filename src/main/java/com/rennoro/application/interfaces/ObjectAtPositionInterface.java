/*
 * Lets a caller fetch an untyped Object by integer position, so callers must cast the result
 * themselves.
 */
package com.rennoro.application.interfaces;

public interface ObjectAtPositionInterface {

    public Object getObjectAtPosition(int postion);
}
