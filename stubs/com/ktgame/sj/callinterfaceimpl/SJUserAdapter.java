package com.ktgame.sj.callinterfaceimpl;

import com.ktgame.sj.bean.SJUserExtraData;

/**
 * Stand-in for the SJ platform's user plug-in base; a channel adapter overrides what it supports.
 */
public abstract class SJUserAdapter {
    public void login() {
    }

    public void logout() {
    }

    public void switchLogin() {
    }

    public void submitExtraData(SJUserExtraData extraData) {
    }

    public void exit() {
    }

    public abstract boolean isSupportMethod(String method);
}
