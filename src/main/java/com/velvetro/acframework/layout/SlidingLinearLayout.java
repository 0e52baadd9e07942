package com.velvetro.acframework.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The xFraction and yFraction getter and setter pairs move this layout in units of display size.
 * For example, 0.5 on a 1080-pixel-wide display puts x at 540.
 */
public class SlidingLinearLayout extends LinearLayout
{
    @SuppressWarnings("unused")
    private static final String TAG = SlidingLinearLayout.class.getName();

    public SlidingLinearLayout(Context context) {
        super(context);
    }

    public SlidingLinearLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    /**
     * Returns the current position as a fraction of the display's total width.
     */
    public float getXFraction() {
        // The view's context must be an AppCompatActivity; any other context makes this cast throw
        // ClassCastException.
        final int widthDisplay = ((AppCompatActivity)getContext()).getWindowManager().getDefaultDisplay().getWidth();

        // A zero width yields 0 instead of dividing by zero.
        return widthDisplay == 0 ? 0 : getX() / widthDisplay;
    }

    /**
     * Positions the view using a fraction of the display's total width.
     */
    public void setXFraction(final float xFraction) {
        final int widthDisplay = ((AppCompatActivity)getContext()).getWindowManager().getDefaultDisplay().getWidth();

        // For example, -1 on a 1080-pixel display gives x = -1080, one full width to the left. A
        // non-positive width pins x at 0.
        setX((widthDisplay > 0) ? (xFraction * widthDisplay) : 0);
    }

    /**
     * Returns the current position as a fraction of the display's total height.
     */
    public float getYFraction() {
        final int heightDisplay = ((AppCompatActivity)getContext()).getWindowManager().getDefaultDisplay().getHeight();

        return heightDisplay == 0 ? 0 : getY() / heightDisplay;
    }

    /**
     * Positions the view using a fraction of the display's total height.
     */
    public void setYFraction(final float yFraction) {
        final int heightDisplay = ((AppCompatActivity)getContext()).getWindowManager().getDefaultDisplay().getHeight();
        setY((heightDisplay > 0) ? (yFraction * heightDisplay) : 0);
    }
}
