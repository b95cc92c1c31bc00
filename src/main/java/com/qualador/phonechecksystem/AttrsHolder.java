package com.qualador.phonechecksystem;

/**
 * Attribute sets of the v1 custom views, as read with obtainStyledAttributes. MyCheckButton: index
 * 0 is its text, index 1 whether the text is centred.
 */
public final class AttrsHolder {
    private AttrsHolder() {
    }

    public static final class Styleable {
        private Styleable() {
        }

        public static final int[] MyCheckButton = R.styleable.MyCheckButton;
    }
}
