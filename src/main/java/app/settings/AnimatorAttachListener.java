/*
 * Ties a ValueAnimator's run to a view's attachment: it starts when the view is attached to a
 * window and is cancelled when the view is detached.
 */
package app.settings;

import android.animation.ValueAnimator;
import android.view.View;

import com.zendevik.keyboard.core.CoreUtilKt;

public final class AnimatorAttachListener implements View.OnAttachStateChangeListener {
    public final ValueAnimator animator;

    public AnimatorAttachListener(ValueAnimator anim) {
        this.animator = anim;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        CoreUtilKt.checkParameterNotNull(v, "v");
        ValueAnimator anim = this.animator;
        // After a detach the animator has been cancelled and is no longer started, so reattaching
        // starts it again.
        if (!anim.isStarted()) {
            anim.start();
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        CoreUtilKt.checkParameterNotNull(v, "v");
        this.animator.cancel();
    }
}
