/*
 * Touch listener that resizes a view inside a FrameLayout as the user drags it, then animates it
 * to a resting height on release. While dragging, the height is held between maxHeight, the
 * smallest value, and minHeight, the largest. A GestureDetector lets taps pass through and records
 * the scroll direction, and onTouch leaves moves to the list while the sheet is expanded and the
 * list is scrolled.
 */
package app.core;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.FrameLayout;

class SheetDragListener implements View.OnTouchListener {

  private final AbsListView list;
  private final View target;
  private final int gravity;
  private final int minHeight;
  private final int maxHeight;

  private float lastY;
  private boolean scrolledUp;
  private boolean dragUp;
  private boolean expanded;
  private FrameLayout.LayoutParams params;
  private final GestureDetector detector;

  private SheetDragListener(
      Context context,
      AbsListView list,
      View target,
      int gravity,
      int min,
      int max) {

    this.list = list;
    this.target = target;
    this.gravity = gravity;
    minHeight = min;
    maxHeight = max;

    // Kept and changed in place; the cast needs the target to have FrameLayout.LayoutParams, or it
    // throws ClassCastException.
    params = (FrameLayout.LayoutParams) target.getLayoutParams();
    detector =
        new GestureDetector(
            context,
            new GestureDetector.SimpleOnGestureListener() {
              @Override
              public boolean onSingleTapUp(MotionEvent event) {
                return true;
              }

              @Override
              public boolean onScroll(MotionEvent first, MotionEvent current, float x, float y) {
                // The scroll distance is the previous position minus the current one, so a
                // positive y means the finger moved up.
                scrolledUp = y > 0;
                return false;
              }
            });
  }

  public static SheetDragListener create(
      Context context,
      AbsListView list,
      View target,
      int gravity,
      int min,
      int max) {

    return new SheetDragListener(context, list, target, gravity, min, max);
  }

  private void handleDrag(View view, MotionEvent event) {
    // After a release lastY is -1, so the first move takes its own position and adds 0.
    if (lastY == -1) {
      lastY = event.getRawY();
    }

    float y = lastY - event.getRawY();
    dragUp = y > 0;

    // With top gravity the sheet grows downward, so the sign flips.
    if (gravity == Gravity.TOP) {
      y = -y;
    }

    lastY = event.getRawY();

    // Example with minHeight 600 and maxHeight 200: height 580 dragged up 40 gives 620, clamped to
    // 600; height 210 dragged down 30 gives 180, raised to 200.
    params.height = (params.height + (int) y > minHeight) ? minHeight : params.height + (int) y;
    params.height = (params.height < maxHeight) ? maxHeight : params.height;
    target.setLayoutParams(params);

    expanded = (params.height == minHeight);
  }

  private void handleRelease(View view, MotionEvent event) {
    lastY = -1;

    // Snap to full height
    if (!dragUp
        && params.height < minHeight
        && params.height > minHeight * 4 / 5) {

      // With minHeight 600 this branch covers heights 481 to 599 when the last move was not
      // upward; the sheet animates to minHeight and is marked expanded once the animation ends.
      ViewAnimations.animateHeight(
          target,
          minHeight,
          new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
              expanded = true;
            }
          });

    } else if (dragUp && params.height > maxHeight + 50) {
      // Snap to full height
      ViewAnimations.animateHeight(
          target,
          minHeight,
          new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
              expanded = true;
            }
          });

    } else if (dragUp && params.height <= maxHeight + 50) {
      // Upward drags that end within 50 px of maxHeight settle at maxHeight.
      ViewAnimations.animateHeight(target, maxHeight, new SimpleAnimationListener());

    } else if (!dragUp && params.height > maxHeight) {
      ViewAnimations.animateHeight(target, maxHeight, new SimpleAnimationListener());
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // When the detector reports a tap, false is returned so the tap is not consumed.
    if (detector.onTouchEvent(event)) {
      return false;
    }

    // An expanded sheet lets the list scroll when the finger moves up or the list is not at its
    // top.
    if ((scrolledUp || !ViewAnimations.isAtTop(list)) && expanded) {
      return false;
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastY = event.getRawY();
        break;

      case MotionEvent.ACTION_MOVE:
        // At exactly minHeight one pixel is taken off and the event is left unconsumed, so later
        // moves go through handleDrag.
        if (params.height == minHeight) {
          params.height--;
          target.setLayoutParams(params);
          return false;
        }

        handleDrag(view, event);
        break;

      case MotionEvent.ACTION_UP:
        handleRelease(view, event);
        break;

      default:
        break;
    }

    return true;
  }
}
