package com.quicksdk.entity;

/**
 * Stand-in for the host SDK's game role entity; the channel only keeps it.
 */
public class GameRoleInfo {
}
