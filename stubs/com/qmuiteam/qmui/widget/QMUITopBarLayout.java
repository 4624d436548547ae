/* Stand-in for QMUI's QMUITopBarLayout (the library is not served here): a top bar with a title and image buttons. */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class QMUITopBarLayout extends FrameLayout {
    private final LinearLayout left;
    private final LinearLayout right;
    private final TextView title;

    public QMUITopBarLayout(Context context) {
        this(context, null);
    }

    public QMUITopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(0xFF3F51B5);
        }
        left = new LinearLayout(context);
        right = new LinearLayout(context);
        title = new TextView(context);
        title.setTextColor(0xFFFFFFFF);
        title.setSingleLine(true);
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar is always 56dp plus its vertical padding, whatever the parent allows, unlike
        // QMUI, which reads the height from a theme attribute.
        int height = QMUIDisplayHelper.dp2px(getContext(), 56) + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public TextView setTitle(String text) {
        title.setText(text);
        return title;
    }

    public QMUIAlphaImageButton addLeftBackImageButton() {
        // The back button has the platform's media-previous icon and no id here, unlike QMUI,
        // which gives it its own back-arrow icon.
        return addLeftImageButton(android.R.drawable.ic_media_previous, NO_ID);
    }

    public QMUIAlphaImageButton addLeftImageButton(int drawableRes, int viewId) {
        return addButton(left, drawableRes, viewId);
    }

    public QMUIAlphaImageButton addRightImageButton(int drawableRes, int viewId) {
        return addButton(right, drawableRes, viewId);
    }

    public void setBackgroundAlpha(int alpha) {
        if (getBackground() != null) {
            getBackground().mutate().setAlpha(alpha);
        }
        // a see-through bar shows the light page behind it: its title turns dark to stay readable
        title.setTextColor(alpha < 128 ? 0xFF222222 : 0xFFFFFFFF);
    }

    private QMUIAlphaImageButton addButton(LinearLayout side, int drawableRes, int viewId) {
        QMUIAlphaImageButton button = new QMUIAlphaImageButton(getContext());
        button.setId(viewId);
        button.setImageResource(drawableRes);
        button.setBackground(null);
        side.addView(button, new LinearLayout.LayoutParams(QMUIDisplayHelper.dp2px(getContext(), 48), LayoutParams.MATCH_PARENT));
        return button;
    }
}
