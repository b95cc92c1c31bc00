// Stand-in for app.core.ViewAnimations, a renamed copy of DialogPlus' view helpers
// (com.orhanobut.dialogplus.Utils) used by SheetDragListener (a copy of DialogPlus'
// ExpandTouchListener): animate a view's height, and tell whether a list is scrolled to its top.
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;

final class ViewAnimations {
    private static final long DURATION = 300L;

    private ViewAnimations() {
    }

    static void animateHeight(final View view, final int toHeight, Animation.AnimationListener listener) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        final int fromHeight = params.height >= 0 ? params.height : view.getHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                params.height = fromHeight + (int) ((toHeight - fromHeight) * interpolatedTime);
                view.setLayoutParams(params);
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(DURATION);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    static boolean isAtTop(AbsListView list) {
        if (list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }
}
