package com.pelrano.assistivetouch;

/**
 * Styleable arrays of the custom views. obtainStyledAttributes needs each array in ascending id
 * order, so the attrs must be declared in this order in the resources.
 */
public final class StyleableAttrs {

    private StyleableAttrs() {
    }

    public static final class CircularLayoutAttrs {

        /**
         * Index 0: angle (float, degrees). Index 1: capacity (integer).
         */
        public static final int[] CircularLayoutAttrs = {R.attr.angle, R.attr.capacity};

        private CircularLayoutAttrs() {
        }
    }
}
