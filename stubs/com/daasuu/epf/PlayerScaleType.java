package com.daasuu.epf;

/** Stand-in for EPF's PlayerScaleType (not served here): the one scale type the code uses. */
public enum PlayerScaleType {
    RESIZE_FIT_WIDTH
}
