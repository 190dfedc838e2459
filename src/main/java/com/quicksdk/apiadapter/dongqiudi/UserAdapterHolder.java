/*
 * Holds the single UserAdapter, created when this class is first used.
 */
package com.quicksdk.apiadapter.dongqiudi;

class UserAdapterHolder
{
    static UserAdapter instance = new UserAdapter();

    private UserAdapterHolder()
    {
    }
}
