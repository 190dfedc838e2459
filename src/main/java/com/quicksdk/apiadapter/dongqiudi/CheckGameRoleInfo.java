package com.quicksdk.apiadapter.dongqiudi;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the game role that the host last handed to UserAdapter or PayAdapter.
 */
public class CheckGameRoleInfo {
    private static GameRoleInfo gameRoleInfo;

    public static void setGameRoleInfo(GameRoleInfo info) {
        gameRoleInfo = info;
    }
}
