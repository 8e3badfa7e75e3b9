/*
 * Builds a title bar by inflating one layout into this vertical LinearLayout and caching its
 * title, left and right buttons, left click area and right container. The public methods adjust
 * the text, visibility, backgrounds, padding and margins of those cached children, and each is
 * guarded by a null check on the view it touches. Clicks are routed through one shared listener
 * that dispatches by view id to OnClickTitleBarListener. That listener is read at click time, so
 * it can be set before or after a button is enabled.
 */
package com.beltarel.dearfull.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltarel.dearfull.R;

public final class TitleBar extends LinearLayout {

    private TextView buttonLeft;
    private TextView buttonRight;
    private TextView textTitle;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private LayoutInflater inflater;
    /**
     * Kept so that enableRightButtonText(int) can resolve a string resource.
     */
    private Context context;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The inflater must exist before init() runs, because init() inflates with it.
        inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
        // Inflating with a null parent means the root's XML layout attributes are not applied, and
        // addView then gives the root default params.
        RelativeLayout ll = (RelativeLayout) inflater.inflate(R.layout.title_bar_layout, null);
        buttonLeft = (TextView) ll.findViewById(R.id.title_bar_left);
        buttonRight = (TextView) ll.findViewById(R.id.title_bar_right);
        textTitle = (TextView) ll.findViewById(R.id.title_bar_title);
        leftLayout = (LinearLayout) ll.findViewById(R.id.title_bar_left_layout);
        // The view with id container becomes the right layout, and getRightLayout hands it out so
        // callers can add their own views.
        rightLayout = (LinearLayout) ll.findViewById(R.id.container);
        addView(ll);
    }

    public LinearLayout getRightLayout() {
        return rightLayout;
    }

    public void setTitleText(String title) {
        if (textTitle != null) {
            textTitle.setText(title);
        }
    }

    public void setTitleTextColor(int color) {
        if (textTitle != null) {
            textTitle.setTextColor(color);
        }
    }

    private OnClickTitleBarListener onClickTitleBarListener;

    public void setOnClickTitleBarListener(OnClickTitleBarListener onClickTitleBarListener) {
        this.onClickTitleBarListener = onClickTitleBarListener;
    }

    /**
     * This only hides the text view; any click listener already set on leftLayout stays in place.
     */
    public final void disableLeftButton() {
        if (buttonLeft != null) {
            buttonLeft.setVisibility(INVISIBLE);
        }
    }

    /**
     * Clicks are attached to the whole leftLayout, not to buttonLeft, and visibility is left
     * unchanged, so a button hidden by disableLeftButton stays hidden.
     */
    public final void enableLeftButton() {
        if (buttonLeft != null) {
            buttonLeft.setText(null);
            leftLayout.setOnClickListener(onClickListener);
        }
    }

    public final void enableLeftButtonImage(int drawableid) {
        if (buttonLeft != null) {
            buttonLeft.setVisibility(VISIBLE);
            buttonLeft.setBackgroundResource(drawableid);
            leftLayout.setOnClickListener(onClickListener);
        }
    }

    public final void setLeftButtonPaading(int left, int top, int right, int bottom) {
        if (buttonLeft != null) {
            buttonLeft.setPadding(left, top, right, bottom);
        }
    }

    public final void setLeftButtonMargin(int left) {
        if (buttonLeft != null) {
            // This cast requires buttonLeft's parent to be a LinearLayout, otherwise a
            // ClassCastException is thrown.
            LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) buttonLeft.getLayoutParams();
            layoutparams.leftMargin = left;
            buttonLeft.setLayoutParams(layoutparams);
        }
    }

    public final void setRightButtonPadding(int left, int top, int right, int bottom) {
        if (buttonRight != null) {
            buttonRight.setPadding(left, top, right, bottom);
        }
    }

    public final void setRightButtonMargin(int right) {
        if (buttonRight != null) {
            // This cast requires buttonRight's parent to be a FrameLayout.
            FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams) buttonRight.getLayoutParams();
            layoutparams.rightMargin = right;
            buttonRight.setLayoutParams(layoutparams);
        }
    }

    public final void setRightLayoutMargin(int right) {
        if (rightLayout != null) {
            // This cast requires rightLayout's parent to be a FrameLayout.
            FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams) rightLayout.getLayoutParams();
            layoutparams.rightMargin = right;
            rightLayout.setLayoutParams(layoutparams);
        }
    }

    /**
     * Showing and hiding only change visibility; the click listener is neither added nor removed.
     */
    public final void disableRightButton() {
        endableRightButton(INVISIBLE);
    }

    public final void enableRightButton() {
        endableRightButton(VISIBLE);
    }

    private final void endableRightButton(int visibility) {
        if (buttonRight != null) {
            buttonRight.setVisibility(visibility);
        }
    }

    public final void enableRightButtonText(int resId) {
        enableRightButtonText(context.getString(resId));
    }

    public final void enableRightButtonText(String text) {
        if (buttonRight != null) {
            buttonRight.setVisibility(VISIBLE);
            // The background is cleared so that an image set earlier by enableRightButtonImage
            // does not show behind the text.
            buttonRight.setBackgroundDrawable(null);
            buttonRight.setText(text);
            buttonRight.setOnClickListener(onClickListener);
        }
    }

    public final void setRightButtonTextColor(int color) {
        if (buttonRight != null) {
            buttonRight.setTextColor(color);
        }
    }

    public final void enableRightButtonImage(int drawableid) {
        if (buttonRight != null) {
            buttonRight.setVisibility(VISIBLE);
            buttonRight.setBackgroundResource(drawableid);
            // The text is cleared so that only the background image shows.
            buttonRight.setText("");
            buttonRight.setOnClickListener(onClickListener);
        }
    }

    /**
     * The left branch matches the id of leftLayout, because that is where enableLeftButton
     * registers this listener; the right branch matches buttonRight itself. Clicks from any other
     * id are ignored, and with no OnClickTitleBarListener set, clicks do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.title_bar_left_layout) {
                //left
                if (onClickTitleBarListener != null) {
                    onClickTitleBarListener.onClickLeftButton();
                }
            } else {
                if (view.getId() == R.id.title_bar_right) {
                    //right
                    if (onClickTitleBarListener != null) {
                        onClickTitleBarListener.onClickRightButton();
                    }
                }
            }
        }
    };

    public interface OnClickTitleBarListener {
        public void onClickLeftButton();

        public void onClickRightButton();
    }

}
