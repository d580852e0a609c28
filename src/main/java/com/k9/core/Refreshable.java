/*
 * Single-method contract: implementers carry out their refresh action in refresh().
 */
package com.k9.core;

public interface Refreshable {
    /**
     * 执行对应的刷新动作
     */
    void refresh();
}
