/*
 * A clickable LinearLayout showing a title, an optional detail line and a help image, with a
 * checked flag that drives its background and text colours. Every click reaches the internal
 * onClick first, which updates the flag and then forwards to the listener passed to
 * setOnClickListener. A non-exclusive button toggles on each click. An exclusive one only turns
 * on, and when it does it clears the first MyCheckButton in each sibling group sharing its
 * ancestor's tag, much like a radio group. setText splits bracketed detail text into the second
 * line.
 */
package com.qualador.phonechecksystem.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualador.phonechecksystem.AttrsHolder;
import com.qualador.phonechecksystem.R;
import com.qualador.phonechecksystem.util.ViewFinder;

import java.util.List;

public class MyCheckButton extends LinearLayout implements View.OnClickListener {

    private static String logTag = "PhoneCheckSystem_MyCheckButton";

    /**
     * 标记位，是否被选中过
     */
    private boolean checked = false;

    /**
     * When true, a click can only set checked and then unchecks matching siblings; set through
     * setIsExclusive.
     */
    private boolean exclusive = false;
    /**
     * Outer listener; setOnClickListener stores it here rather than on the view, so the internal
     * onClick always runs before it.
     */
    private View.OnClickListener clickListener;
    private int myTag;

    StateListDrawable grayDrawable = new StateListDrawable();
    StateListDrawable greenDrawable = new StateListDrawable();

    public MyCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 is read as the button text and index 1 as a centre-alignment flag that defaults
        // to false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrsHolder.Styleable.MyCheckButton);
        String text = typedArray.getString(0);
        boolean alignCenter = typedArray.getBoolean(1, false);

        setClickable(true);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Attaches the inflated layout to this view, so the findViewById calls below find its
        // children.
        inflater.inflate(R.layout.my_check_button_layout, this, true);

        detailText = (TextView) findViewById(R.id.detail_text);
        detailText.setVisibility(GONE);

        titleText = (TextView) findViewById(R.id.text);
        titleText.setText(text);
        if (alignCenter) {
            titleText.setGravity(Gravity.CENTER);
            detailText.setGravity(Gravity.CENTER);
        }


        helpImage = (ImageView) findViewById(R.id.image);
        helpImage.setVisibility(GONE);

        grayDrawable.addState(new int[]{android.R.attr.state_checked}, getContext().getResources().getDrawable(R.drawable.round_corner_gray_button));
        grayDrawable.addState(new int[]{}, getContext().getResources().getDrawable(R.drawable.round_corner_gray_button));

        greenDrawable.addState(new int[]{android.R.attr.state_checked}, getContext().getResources().getDrawable(R.drawable.round_corner_green_button));
        greenDrawable.addState(new int[]{}, getContext().getResources().getDrawable(R.drawable.round_corner_green_button));

        // Must follow the child lookups, since updateAppearance sets colours on titleText and
        // detailText.
        updateAppearance(false);

        // Registers on the superclass directly, because the overridden setOnClickListener only
        // stores the outer listener.
        super.setOnClickListener(this);
        requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Resets both text colours to normal, then, when clicked is false, uses the green background
     * with selected colours for a checked button or the selector drawable otherwise. Every call in
     * this class passes false.
     */
    private void updateAppearance(boolean clicked) {
        titleText.setTextColor(getResources().getColor(R.color.my_check_button_text_color));
        detailText.setTextColor(getResources().getColor(R.color.my_check_button_text_color));

        if (!clicked) {
            if (checked) {
                setBackgroundResource(R.drawable.round_corner_green_button);
                titleText.setTextColor(getResources().getColor(R.color.my_check_button_selected_text_color));
                detailText.setTextColor(getResources().getColor(R.color.my_check_button_selected_text_color));
            } else {
                setBackgroundResource(R.drawable.my_check_button_selector);
            }
        }
        postInvalidate();
    }

    TextView titleText;
    TextView detailText;
    ImageView helpImage;

    public void setHelpImageVisible(boolean visible) {
        if (helpImage != null) {
            if (visible)
                helpImage.setVisibility(View.VISIBLE);
            else
                helpImage.setVisibility(View.GONE);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public Object getHelpImageTag() {
        if (helpImage != null)
            return helpImage.getTag();
        return null;
    }

    public boolean getIsExclusive() {
        return exclusive;
    }

    public int getMyTag() {
        return myTag;
    }



    @Override
    public void onClick(View v) {
        Log.d(logTag, "v.getId() == " + v.getId());
        Log.d(logTag, "onClick old: isChecked = " + checked + ", isExclusive = " + exclusive);
        // An unchecked exclusive button becomes checked and goes on to clear its siblings. An
        // already checked one stays checked, only forwards the click and returns, so tapping
        // cannot uncheck it.
        if ((!checked) && exclusive) {
            checked = true;
        } else if (exclusive) {
            Log.d(logTag, "Already checked");
            if (clickListener != null) {
                Log.d(logTag, "call onClick");
                clickListener.onClick(v);
            }
            return;
        }

        // Walks up to the nearest ancestor ViewGroup with a non-null tag, then scans that
        // ancestor's parent for children with the same tag.
        if (checked && exclusive) {
            ViewParent parent = getParent();
            Object tag = null;
            boolean isFound = false;
            while (parent != null) {
                if (parent instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) parent;

                    if (vg.getTag() != null) {
                        Log.d(logTag, "Find one view group with tag = " + vg.getTag());
                        isFound = true;
                        tag = vg.getTag();
                        break;
                    }
                }
                parent = parent.getParent();
            }

            // parent is the tagged group here; stepping up once makes its siblings the children
            // scanned below.
            if (isFound) {
                parent = parent.getParent();
            }

            if (parent instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) parent;
                Log.d(logTag, "vg.getChildCount() = " + vg.getChildCount());
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View childView = vg.getChildAt(i);
                    Log.d(logTag, "childView.getTag() = " + childView.getTag());
                    // Tags are compared as Integer values: a group tagged 3 matches every sibling
                    // group tagged 3, itself included.
                    int t = (Integer) tag;
                    if (childView.getTag() != null && ((Integer) childView.getTag()).intValue() == t) {
                        Log.d(logTag, "Found view with the same tag");
                        // Only the first MyCheckButton inside each matching group is cleared, and
                        // never this button.
                        List buttons = ViewFinder.findChildrenOfType((ViewGroup) childView, MyCheckButton.class);
                        if (buttons != null && buttons.size() > 0) {
                            View b = (View) buttons.get(0);
                            if (b != null && b instanceof MyCheckButton && b != MyCheckButton.this) {
                                ((MyCheckButton) b).setChecked(false);
                            }
                        }
                    }
                }
            }
        } else {
            // Non-exclusive buttons simply toggle on each click.
            checked = !checked;
        }

        Log.d(logTag, "New: isChecked = " + checked + ", isExclusive = " + exclusive);
        updateAppearance(false);

        if (clickListener != null) {
            Log.d(logTag, "call onClick");
            clickListener.onClick(v);
        }
    }

    /**
     * Updates the flag and appearance without calling the click listener, so buttons cleared by an
     * exclusive click don't fire their listeners.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateAppearance(false);
    }

    /**
     * The constructor calls this with true before titleText is assigned, so only the false branch
     * touches it. Enabling again doesn't restore the colour until updateAppearance runs.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (!clickable) {
            titleText.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    public void setHelpImageOnClickListener(OnClickListener l) {
        if (helpImage != null) {
            helpImage.setOnClickListener(l);
        }
    }

    public void setHelpImageTag(Object tag) {
        if (helpImage != null) {
            helpImage.setTag(tag);
        }
    }

    public void setIsExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public void setMyTag(int tag) {
        myTag = tag;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        Log.d(logTag, "setOnClickListener listener = " + l);
        this.clickListener = l;
    }

    /**
     * Splits at the first half- or full-width opening bracket: "Screen(cracked)" gives title
     * "Screen" and detail "cracked". The detail view is made visible when detail text is
     * present. Text after a second bracket is dropped.
     */
    public void setText(String text) {
        // Null or empty text goes straight to the title and leaves the detail line as it was.
        if (!TextUtils.isEmpty(text)) {
            if (text.contains("(") || text.contains("（")) {
                String texts[] = text.split("\\(|（");
                if (texts == null) {
                    texts = text.split("（");
                }
                if (texts != null && texts.length >= 1) {
                    titleText.setText(texts[0]);
                    if (texts.length >= 2) {
                        String detail = texts[1].replace(")", "").replace("）", "");
                        detailText.setText(detail);
                        detailText.setVisibility(VISIBLE);
                    }
                }
            } else {
                // Text without a bracket hides the detail line.
                detailText.setVisibility(GONE);
                titleText.setText(text);
            }
        } else {
            titleText.setText(text);
        }
    }

    public void setTextGravity(int gravity) {
        titleText.setGravity(gravity);
    }
}
