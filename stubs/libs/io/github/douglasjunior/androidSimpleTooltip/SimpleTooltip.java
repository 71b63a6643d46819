/*
 * Stand-in for io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip (a tooltip pop-up pointing at a view),
 * which no registry serves. It holds only the members the app calls. show() opens a PopupWindow with the text in a
 * coloured box and an arrow, placed beside the anchor view on the side the gravity names. A tap on the tooltip
 * dismisses it, as do the back key and, if allowed, a touch outside; dismissal is reported to the OnDismissListener.
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows a tooltip as a PopupWindow beside the anchor view. In this stub, animated(true) only fades
 * the tooltip in once over 300 ms. In the library, animated(true) keeps the tooltip moving back
 * and forth for as long as it is shown.
 */
public class SimpleTooltip {

    public interface OnDismissListener {
        void onDismiss(SimpleTooltip tooltip);
    }

    public static class Builder {
        private final Context context;
        private OnDismissListener onDismissListener;
        private boolean dismissOnOutsideTouch = true;
        private View anchorView;
        private CharSequence text = "";
        private int gravity = Gravity.BOTTOM;
        private boolean animated;
        private boolean transparentOverlay = true;
        private boolean focusable;
        private int arrowColor = Color.BLACK;
        private int backgroundColor = Color.BLACK;
        private float maxWidth;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onDismissListener(OnDismissListener listener) {
            onDismissListener = listener;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismiss) {
            dismissOnOutsideTouch = dismiss;
            return this;
        }

        public Builder anchorView(View view) {
            anchorView = view;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Side of the anchor the tooltip appears on: Gravity.TOP, BOTTOM, START/LEFT or END/RIGHT. */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        /** false dims the screen behind the tooltip. */
        public Builder transparentOverlay(boolean transparentOverlay) {
            this.transparentOverlay = transparentOverlay;
            return this;
        }

        public Builder focusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder arrowColor(int color) {
            arrowColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder maxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public SimpleTooltip build() {
            if (context == null || anchorView == null) {
                throw new IllegalArgumentException("SimpleTooltip needs a context and an anchor view");
            }
            return new SimpleTooltip(this);
        }
    }

    private final Builder builder;
    private final PopupWindow popup;
    private final LinearLayout content;
    private boolean dismissed;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        int side = Gravity.getAbsoluteGravity(builder.gravity, builder.anchorView.getLayoutDirection());
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        int arrowSize = (int) (10 * density);

        TextView textView = new TextView(context);
        textView.setText(builder.text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(readableOn(builder.backgroundColor));
        textView.setPadding(padding, padding, padding, padding);
        GradientDrawable box = new GradientDrawable();
        box.setColor(builder.backgroundColor);
        box.setCornerRadius(6 * density);
        textView.setBackground(box);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        textView.setMaxWidth(builder.maxWidth > 0 ? (int) builder.maxWidth : screenWidth - 2 * padding);

        ArrowView arrow = new ArrowView(context, builder.arrowColor, side);
        boolean vertical = side == Gravity.TOP || side == Gravity.BOTTOM;
        content = new LinearLayout(context);
        content.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
                vertical ? 2 * arrowSize : arrowSize, vertical ? arrowSize : 2 * arrowSize);
        // the arrow sits on the side facing the anchor
        boolean arrowFirst = side == Gravity.BOTTOM || side == Gravity.RIGHT;
        if (arrowFirst) {
            content.addView(arrow, arrowParams);
        }
        content.addView(textView);
        if (!arrowFirst) {
            content.addView(arrow, arrowParams);
        }
        content.setOnClickListener(v -> dismiss());
        textView.setOnClickListener(v -> dismiss());

        popup = new PopupWindow(content, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, builder.focusable);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(builder.dismissOnOutsideTouch);
        popup.setOnDismissListener(this::onPopupDismissed);
    }

    /** Shows the tooltip beside its anchor as soon as the anchor is laid out. */
    public void show() {
        builder.anchorView.post(this::showNow);
    }

    private void showNow() {
        View anchor = builder.anchorView;
        if (dismissed || anchor.getWindowToken() == null) {
            return;
        }
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int side = Gravity.getAbsoluteGravity(builder.gravity, anchor.getLayoutDirection());
        int x;
        int y;
        switch (side) {
            case Gravity.TOP:
                x = location[0] + (anchor.getWidth() - width) / 2;
                y = location[1] - height;
                break;
            case Gravity.LEFT:
                x = location[0] - width;
                y = location[1] + (anchor.getHeight() - height) / 2;
                break;
            case Gravity.RIGHT:
                x = location[0] + anchor.getWidth();
                y = location[1] + (anchor.getHeight() - height) / 2;
                break;
            default:
                x = location[0] + (anchor.getWidth() - width) / 2;
                y = location[1] + anchor.getHeight();
                break;
        }
        if (builder.animated) {
            content.setAlpha(0f);
            content.animate().alpha(1f).setDuration(300).start();
        }
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
        if (!builder.transparentOverlay) {
            dimBehind();
        }
    }

    private void dimBehind() {
        View root = popup.getContentView().getRootView();
        if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            WindowManager windowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.updateViewLayout(root, params);
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            onPopupDismissed();
        }
    }

    private void onPopupDismissed() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (builder.onDismissListener != null) {
            builder.onDismissListener.onDismiss(this);
        }
    }

    private static int readableOn(int background) {
        double luminance = 0.299 * Color.red(background) + 0.587 * Color.green(background)
                + 0.114 * Color.blue(background);
        return luminance > 140 ? Color.BLACK : Color.WHITE;
    }

    /** A triangle pointing from the tooltip towards the anchor. */
    private static final class ArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int side;
        private final Path path = new Path();

        ArrowView(Context context, int color, int side) {
            super(context);
            this.side = side;
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            path.reset();
            switch (side) {
                case Gravity.TOP: // tooltip above the anchor: point down
                    path.moveTo(0, 0); path.lineTo(w, 0); path.lineTo(w / 2, h);
                    break;
                case Gravity.LEFT: // tooltip left of the anchor: point right
                    path.moveTo(0, 0); path.lineTo(w, h / 2); path.lineTo(0, h);
                    break;
                case Gravity.RIGHT: // tooltip right of the anchor: point left
                    path.moveTo(w, 0); path.lineTo(0, h / 2); path.lineTo(w, h);
                    break;
                default: // tooltip below the anchor: point up
                    path.moveTo(0, h); path.lineTo(w / 2, 0); path.lineTo(w, h);
                    break;
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
