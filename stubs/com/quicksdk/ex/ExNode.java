package com.quicksdk.ex;

/**
 * Stand-in for the host SDK's error nodes: where in the channel flow an error was collected.
 */
public class ExNode {
    public static final int INIT = 1;
    public static final int LOGIN = 2;
    public static final int LOGOUT = 3;
    public static final int PAY = 4;
    public static final int EXIT = 5;
}
