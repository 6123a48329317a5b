package com.rennoro.application.utils;

/**
 * Animation helper that Certification_Training_Adapter creates and keeps; nothing in the tree
 * calls it beyond the constructor, so it has no members.
 */
public class MyAnimator {
}
