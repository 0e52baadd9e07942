package com.velvetro.acframework.nav;

/**
 * Callback run when a nav bar item is tapped.
 */
public interface ACNavBarAction {
    void onAction();
}
