/*
 * Outcomes of the exit dialog: exit the game, release game resources, or cancel the exit.
 */
package com.k9.abstractsdk.out;

/**
 * 退出游戏回调
 */
public interface K9GameExitCallback {
    void onGameExit();

    void onGameDestroyResource();

    void cancelExit();
}
