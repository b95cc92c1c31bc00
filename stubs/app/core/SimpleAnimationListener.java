// Stand-in for app.core.SimpleAnimationListener, a renamed copy of DialogPlus'
// SimpleAnimationListener: an AnimationListener whose callbacks do nothing unless overridden.
package app.core;

import android.view.animation.Animation;

class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
