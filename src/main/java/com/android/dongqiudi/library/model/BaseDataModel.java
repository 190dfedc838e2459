package com.android.dongqiudi.library.model;

/**
 * The code and message that every server answer carries; code 0 is success.
 */
public class BaseDataModel {
    public int code;
    public String message;
}
