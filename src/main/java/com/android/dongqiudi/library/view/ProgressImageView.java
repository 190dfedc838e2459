/*
 * An ImageView that plays the "progress" animation resource whenever it is visible. The animation
 * is loaded when the view is inflated, and each setVisibility call starts it for VISIBLE or clears
 * it for any other value.
 */
package com.android.dongqiudi.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.dongqiudi.library.utils.CommonUtils;

public class ProgressImageView extends ImageView {

    private Animation progressAnimation;

    public ProgressImageView(Context context) {
        super(context);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // The animation is loaded only here, so it exists only for views inflated from a layout.
        progressAnimation = AnimationUtils.loadAnimation(getContext(), CommonUtils.getResourceId(getContext(), "anim", "progress"));
        // A view that is visible when inflated gets the animation attached at once, without
        // waiting for a setVisibility call.
        if (getVisibility() == VISIBLE) {
            setAnimation(progressAnimation);
        }
        super.onFinishInflate();
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            // Restarts the animation each time the view is made visible; INVISIBLE and GONE both
            // clear it.
            startAnimation(progressAnimation);
        } else {
            clearAnimation();
        }
        super.setVisibility(visibility);
    }

}
