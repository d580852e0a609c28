package com.ktgame.sj.callinterface;

import com.ktgame.sj.bean.SJPayParams;

/**
 * Stand-in for the SJ platform's pay plug-in interface.
 */
public interface IPay {
    void pay(SJPayParams data);

    boolean isSupportMethod(String method);
}
