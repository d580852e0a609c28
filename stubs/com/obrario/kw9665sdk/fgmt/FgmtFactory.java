package com.obrario.kw9665sdk.fgmt;

/**
 * Stand-in for the plugin's screen factory: one plain screen for every type.
 */
public class FgmtFactory {
    public static ScreenFgmt getFgmt(int type) {
        ScreenFgmt fgmt = new ScreenFgmt();
        fgmt.type = type;
        return fgmt;
    }
}
