/*
 * The base of activities drawn in the SDK's dialog frame. onCreate sets the shared layout, finds
 * the title and buttons, and fills the content slot from createContentView; by default cancel
 * finishes the activity. Unlike AbsDialog, both buttons can take listeners, the cancel text can
 * change, and the one-argument setters finish the activity after the listener runs. Every setter
 * touches views found in onCreate, so subclasses call them only after super.onCreate.
 */
package com.ql.sdk.union.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ql.sdk.util.ResourceIds;

/**
 * An activity on the ql_common_dialog layout, the activity twin of AbsDialog.
 */
public abstract class AbsDialogActivity extends Activity {
    private TextView mTvTitle;
    private Button mBtnOk;
    private Button mBtnCancel;
    private View mBtnDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, or findViewById returns null.
        setContentView(ResourceIds.LayoutIds.commonDialogLayout);

        mTvTitle = findViewById(ResourceIds.WidgetIds.commonDialogTitleText);
        mBtnOk = findViewById(ResourceIds.WidgetIds.commonDialogBtnOk);
        mBtnCancel = findViewById(ResourceIds.WidgetIds.commonDialogBtnCancel);
        mBtnDivider = findViewById(ResourceIds.WidgetIds.commonDialogBtnDivider);
        FrameLayout content = findViewById(ResourceIds.WidgetIds.commonDialogContent);
        // createContentView runs inside onCreate, after the subclass constructor, so subclass
        // fields are already set here, which is not true in AbsDialog.
        content.addView(createContentView());

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default cancel only finishes; setCancelButtonClickListener replaces this
                // listener.
                finish();
            }
        });
    }

    protected abstract View createContentView();

    @Override
    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setOkBtnText(String text) {
        mBtnOk.setText(text);
    }

    public void setCancelBtnText(String text) {
        mBtnCancel.setText(text);
    }

    public void setCancelBtnVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        mBtnCancel.setVisibility(visibility);
        mBtnDivider.setVisibility(visibility);
    }

    /**
     * The one-argument forms pass closeAfter true, so the activity finishes once the listener
     * returns.
     */
    public void setOkButtonClickListener(View.OnClickListener listener) {
        setOkButtonClickListener(listener, true);
    }

    public void setOkButtonClickListener(View.OnClickListener listener, boolean closeAfter) {
        mBtnOk.setOnClickListener(wrap(listener, closeAfter));
    }

    public void setCancelButtonClickListener(View.OnClickListener listener) {
        setCancelButtonClickListener(listener, true);
    }

    public void setCancelButtonClickListener(View.OnClickListener listener, boolean closeAfter) {
        mBtnCancel.setOnClickListener(wrap(listener, closeAfter));
    }

    /**
     * A negative value keeps that side MATCH_PARENT; otherwise it is that fraction of the screen.
     */
    public void setWindowSize(double width, double height) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Example: a width of 0.8 on a screen 1080 pixels wide gives 864 px. The cast truncates,
        // so 0.333 gives 359 rather than 360. 0 gives a zero size, not MATCH_PARENT.
        int w = width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (dm.widthPixels * width);
        int h = height < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (dm.heightPixels * height);
        getWindow().setLayout(w, h);
    }

    // Runs the listener, then finishes the activity when closeAfter is set
    private View.OnClickListener wrap(final View.OnClickListener listener, final boolean closeAfter) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before finish, so it still sees the activity's views. It is
                // called without a null check, so it must not be null.
                listener.onClick(v);
                if (closeAfter) {
                    finish();
                }
            }
        };
    }
}
