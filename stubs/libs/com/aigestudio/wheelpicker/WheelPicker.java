/*
 * Stand-in for com.aigestudio.wheelpicker.WheelPicker (a wheel-style item picker view, in the fork the app used,
 * with setIsSmall), which no registry serves. It holds only the members the app calls. It draws the selected item
 * in the middle with its neighbours above and below; tapping a neighbour selects it, tapping the middle steps to the
 * next item, and each change made by the user is reported to the OnItemSelectedListener.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the selected item in the middle row with its neighbours above and below, and changes the
 * selection only through taps or setSelectedItemPosition, reporting only tap changes to the
 * listener.
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List data = new ArrayList();
    private int selectedPosition;
    private OnItemSelectedListener onItemSelectedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint curtainPaint = new Paint();
    private int itemTextSize;
    private int itemTextColor = Color.BLACK;
    private int itemSpace;
    private int visibleItemCount = 5;
    private boolean curved;
    private boolean cyclic;
    private boolean curtain;
    private boolean atmospheric;
    private boolean isSmall;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        itemSpace = itemTextSize / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        curtainPaint.setColor(Color.argb(40, 0, 0, 0));
        setClickable(true);
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        if (selectedPosition >= this.data.size()) {
            selectedPosition = 0;
        }
        updateDescription();
        requestLayout();
        invalidate();
    }

    public List getData() {
        return data;
    }

    /** Selects an item from code; the listener hears only of the user's choices. */
    public void setSelectedItemPosition(int position, boolean animated) {
        if (position >= 0 && position < data.size()) {
            selectedPosition = position;
            updateDescription();
            invalidate();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        requestLayout();
        invalidate();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        requestLayout();
        invalidate();
    }

    public void setCurtain(boolean curtain) {
        this.curtain = curtain;
        invalidate();
    }

    /** The compact variant: smaller text. */
    public void setIsSmall(boolean isSmall) {
        this.isSmall = isSmall;
        requestLayout();
        invalidate();
    }

    private float textSize() {
        return isSmall ? itemTextSize * 0.75f : itemTextSize;
    }

    private float rowHeight() {
        return textSize() + Math.max(0, isSmall ? itemSpace / 2 : itemSpace);
    }

    /** Rows shown: an odd number, so the selected one sits in the middle. */
    private int rows() {
        return visibleItemCount % 2 == 1 ? visibleItemCount : visibleItemCount + 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize());
        float widest = 0;
        for (Object item : data) {
            widest = Math.max(widest, paint.measureText(String.valueOf(item)));
        }
        int width = (int) widest + getPaddingLeft() + getPaddingRight() + (int) textSize();
        int height = (int) (rows() * rowHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = rowHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        if (curtain) {
            canvas.drawRect(0, centerY - rowHeight / 2, getWidth(), centerY + rowHeight / 2, curtainPaint);
        }
        if (data.isEmpty()) {
            return;
        }
        int half = rows() / 2;
        for (int offset = -half; offset <= half; offset++) {
            int position = positionAt(offset);
            if (position < 0) {
                continue;
            }
            // The curved look here only shrinks the outer rows' text by up to 15 percent, unlike
            // the library, which bends the items as if on a 3D drum.
            float scale = curved ? 1f - 0.15f * Math.abs(offset) / Math.max(1, half) : 1f;
            paint.setTextSize(textSize() * scale);
            paint.setColor(itemTextColor);
            if (atmospheric && offset != 0) {
                paint.setAlpha(Math.max(60, 255 - 80 * Math.abs(offset)));
            }
            float baseline = centerY + offset * rowHeight - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(String.valueOf(data.get(position)), centerX, baseline, paint);
        }
    }

    /** The item shown offset rows from the selected one, or -1 past the ends of a non-cyclic wheel. */
    private int positionAt(int offset) {
        int position = selectedPosition + offset;
        if (cyclic) {
            return ((position % data.size()) + data.size()) % data.size();
        }
        return position >= 0 && position < data.size() ? position : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // Only the lifting of a finger counts: the wheel cannot be dragged or flung, unlike the
        // library, which scrolls with the finger and keeps scrolling after a fling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int offset = Math.round((event.getY() - getHeight() / 2f) / rowHeight());
            if (offset == 0) {
                return performClick();
            }
            select(offset);
            return true;
        }
        return true;
    }

    /** A tap on the selected item moves on to the next one. */
    @Override
    public boolean performClick() {
        super.performClick();
        if (!data.isEmpty()) {
            select(1);
        }
        return true;
    }

    private void select(int offset) {
        int position = selectedPosition + offset;
        if (cyclic) {
            position = ((position % data.size()) + data.size()) % data.size();
        } else {
            position = Math.max(0, Math.min(data.size() - 1, position));
        }
        if (position != selectedPosition) {
            selectedPosition = position;
            updateDescription();
            invalidate();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(this, data.get(position), position);
            }
        }
    }

    private void updateDescription() {
        setContentDescription(data.isEmpty() ? null : String.valueOf(data.get(selectedPosition)));
    }
}
