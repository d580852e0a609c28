package com.ktgame.sj.bean;

/**
 * Stand-in for the SJ platform's channel parameters; the adapter reads none of them.
 */
public class SJSDKParams {
}
