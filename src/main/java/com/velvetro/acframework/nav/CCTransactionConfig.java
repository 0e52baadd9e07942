package com.velvetro.acframework.nav;

import com.velvetro.acframework.R;

/**
 * Global configuration & handler class to decide global animations, processes & transactions
 */
public class CCTransactionConfig {

    /**
     * Animator resource ids; a field left unset stays 0.
     */
    public int animationEnter;
    public int animationExit;
    public int animationEnterDismiss;
    public int animationExitDismiss;
    public NavMode navMode;

    /**
     * ctor initialization params to load a transaction for navigation. Initialize all the enter,
     * exit, enterDismiss, && exitDismiss anims!
     * @param navmode    Navigation Mode of enum type NavMode:
     *                   ROOT
     *                   PUSH
     *                   PRESENT
     *                   PRESENT_OVERLAY
     * @param animEnter animator resource (eg. android.R.animator.fade_in)
     * @param animExit animator resource (eg. android.R.animator.fade_out)
     * @param animEnterDismiss animator resource (eg. android.R.animator.fade_in)
     * @param animExitDismiss animator resource (eg. android.R.animator.fade_out)
     */
    public CCTransactionConfig(NavMode navmode, int animEnter, int animExit, int animEnterDismiss, int animExitDismiss)
    {
        navMode = navmode;
        animationEnter = animEnter;
        animationExit = animExit;
        animationEnterDismiss = animEnterDismiss;
        animationExitDismiss = animExitDismiss;
    }

    /** ctor initialization without Dismiss animations. */
    public CCTransactionConfig(NavMode navmode, int animEnter, int animExit) {
        navMode = navmode;
        animationEnter = animEnter;
        animationExit = animExit;
    }

    /**
     * ctor initialization with default animations for a given navigation mode
     * @param navmode Navigation Mode of enum type NavMode:
     *                ROOT
     *                PUSH
     *                PRESENT
     *                PRESENT_OVERLAY
     */
    public CCTransactionConfig(NavMode navmode) {
        navMode = navmode;


        // A null navmode throws NullPointerException at this switch.
        switch (navmode)
        {
            case PUSH:
                // Each dismiss animation reverses its matching entry animation, so going back
                // undoes the push.
                animationEnter = R.animator.frag_slide_left;
                animationExit = R.animator.frag_slide_out_left;
                animationEnterDismiss = R.animator.frag_slide_right;
                animationExitDismiss = R.animator.frag_slide_out_right;
                break;
            case ROOT:
                // ROOT is the only default mode with all four set to dont_move, so
                // hasCustomAnimation returns false only for it.
                animationEnter = R.animator.dont_move;
                animationExit = R.animator.dont_move;
                animationEnterDismiss = R.animator.dont_move;
                animationExitDismiss = R.animator.dont_move;
                break;
            case PRESENT:
                // Only the presented screen moves, up on entry and down on dismissal; the screen
                // beneath stays still.
                animationEnter = R.animator.frag_slide_up;
                animationExit = R.animator.dont_move;
                animationEnterDismiss = R.animator.dont_move;
                animationExitDismiss = R.animator.frag_slide_out_down;
                break;
            case PRESENT_OVERLAY:
                // The overlay fades in and out while the screen beneath stays still.
                animationEnter = android.R.animator.fade_in;
                animationExit = R.animator.dont_move;
                animationEnterDismiss = R.animator.dont_move;
                animationExitDismiss = android.R.animator.fade_out;
                break;
            // Unreachable for the current four modes; an added mode would leave every animation at
            // 0.
            default:
                break;
        }
    }

    /**
     * True when any of the four differs from dont_move; an unset id of 0 also counts as custom.
     */
    public boolean hasCustomAnimation() {
        return animationEnter != R.animator.dont_move ||
               animationExit != R.animator.dont_move ||
               animationEnterDismiss != R.animator.dont_move ||
               animationExitDismiss != R.animator.dont_move;
    }

    /**
     * Nav Mode to define what type of Navigation is occurring. Defines generic animations and
     * appropriate functions
     */
    public enum NavMode
    {
        ROOT,
        PUSH,
        PRESENT,
        PRESENT_OVERLAY,
    }
}
