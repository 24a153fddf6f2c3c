/*
 * The base of the SDK's own dialogs. It builds the shared frame, puts the subclass view in the
 * content slot, and always lets cancel dismiss, while the ok action belongs to the subclass. After
 * super() returns, subclasses set up the frame through the title and button setters.
 */
package com.ql.sdk.union.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ql.sdk.util.ResourceIds;

/**
 * A dialog on the ql_common_dialog layout: a title, the content of createContentView() and an
 * ok/cancel bar. createContentView() runs inside this constructor, before subclass fields are
 * assigned.
 */
public abstract class AbsDialog extends Dialog {
    protected Activity mActivity;

    private TextView mTvTitle;
    private Button mBtnOk;
    private Button mBtnCancel;
    private View mBtnDivider;

    public AbsDialog(Activity activity) {
        // The style id must already be resolved; QlBridgeSDK.onApplicationCreate does that through
        // ResourceIds.init.
        super(activity, ResourceIds.StyleIds.dialogStyle);
        mActivity = activity;

        // Inflated without a parent, so the layout_* attributes on the root are ignored;
        // setContentView below gives it the window's params.
        View rootView = getLayoutInflater().inflate(ResourceIds.LayoutIds.commonDialogLayout, null);
        mTvTitle = rootView.findViewById(ResourceIds.WidgetIds.commonDialogTitleText);
        mBtnOk = rootView.findViewById(ResourceIds.WidgetIds.commonDialogBtnOk);
        mBtnCancel = rootView.findViewById(ResourceIds.WidgetIds.commonDialogBtnCancel);
        mBtnDivider = rootView.findViewById(ResourceIds.WidgetIds.commonDialogBtnDivider);
        FrameLayout content = rootView.findViewById(ResourceIds.WidgetIds.commonDialogContent);
        // Whatever createContentView returns is the only view put into the slot; it cannot be
        // swapped after construction.
        content.addView(createContentView());

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses and tells no one. AbsDialog has no setter for this
                // listener, so a subclass can only hide the button.
                dismiss();
            }
        });

        setContentView(rootView);
    }

    protected abstract View createContentView();

    @Override
    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setOkBtnText(String text) {
        mBtnOk.setText(text);
    }

    public void setOkBtnEnabled(boolean enabled) {
        mBtnOk.setEnabled(enabled);
    }

    public void setCancelBtnVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button and its divider take up no space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        mBtnCancel.setVisibility(visibility);
        mBtnDivider.setVisibility(visibility);
    }

    /**
     * With closeAfter false the dialog stays open, which lets InnerLoginDialog dismiss only after
     * the server answers. A second call replaces the first listener, and until the first call the
     * ok button does nothing.
     */
    public void setOkButtonClickListener(final View.OnClickListener listener, final boolean closeAfter) {
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                if (closeAfter) {
                    dismiss();
                }
            }
        });
    }
}
