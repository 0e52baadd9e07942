package com.velvetro.acframework.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The xFraction and yFraction getter and setter pairs position this layout in units of display
 * size. For example, 0.25 on a 1920-pixel-tall display puts y at 480.
 */
public class SlidingRelativeLayout extends RelativeLayout
{
    @SuppressWarnings("unused")
    private static final String TAG = SlidingRelativeLayout.class.getName();

    public SlidingRelativeLayout(Context context) {
        super(context);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    /**
     * Returns the current position as a fraction of the display's total width.
     */
    public float getXFraction() {
        // The context must be an AppCompatActivity; another context type throws ClassCastException
        // here.
        final int widthDisplay = ((AppCompatActivity)getContext()).getWindowManager().getDefaultDisplay().getWidth();

        // A zero width returns 0 rather than dividing by zero.
        return widthDisplay == 0 ? 0 : getX() / widthDisplay;
    }

    /**
     * Positions the view using a fraction of the display's total width.
     */
    public void setXFraction(final float xFraction) {
        final int widthDisplay = ((AppCompatActivity)getContext()).getWindowManager().getDefaultDisplay().getWidth();

        // For example, 1.0 on a 1080-pixel display gives x = 1080, just past the right edge. A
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
