package com.ql.sdk.union.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The pay button of InnerPayActivity: a plain Button.
 */
public class AlphaButton extends Button {

    public AlphaButton(Context context) {
        super(context);
    }

    public AlphaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
