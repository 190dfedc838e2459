/*
 * A loading dialog whose style and layout are looked up by name at runtime. It shows its
 * ProgressImageView while the dialog is attached to a window and hides it on detach, which starts
 * and stops the spinner's animation.
 */
package com.android.dongqiudi.library.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.dongqiudi.library.utils.CommonUtils;

public class LoadingDialog extends Dialog {
    ProgressImageView progressView;

    public LoadingDialog(Context context, boolean cancelable) {
        super(context, CommonUtils.getStyleId(context, "DialogStyle2"));
        setCancelable(cancelable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // progressView is set only in onCreate, so this check covers an attach that happens before
        // the layout is inflated.
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getLayoutId(getContext(), "dialog_progress"));
        progressView = (ProgressImageView) findViewById(CommonUtils.getViewId(getContext(), "view_list_empty_progress"));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressView != null) {
            // Setting GONE makes ProgressImageView clear its animation, so nothing keeps animating
            // after the dialog closes.
            progressView.setVisibility(View.GONE);
        }
    }
}
