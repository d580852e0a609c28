/*
 * ProxyAct host that leaves the window without the fullscreen flag.
 */
package com.obrario.gamesdk.plugin;

public class ProxyLightAct extends ProxyAct {
    @Override
    protected void helpDialogAct(){
    }
}
