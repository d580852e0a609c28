/*
 * Styles for the progress dialog; BAR_DETERMINATE asks for a bar that shows known progress.
 */
package com.k9.loadingview;

/**
 * 加载框样式
 */
public enum LoadingStyle {
    BAR_DETERMINATE
}
