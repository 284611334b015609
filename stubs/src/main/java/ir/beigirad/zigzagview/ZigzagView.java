/*
 * Stand-in for ZigzagView (ir.beigirad:ZigzagView), which the Maven registry does not serve.
 * Written from the app's callers: a container inflated from layouts whose background colour is
 * set with setZigzagBackgroundColor.
 */
package ir.beigirad.zigzagview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout painted in one colour whose bottom edge is cut into zigzag teeth, like a torn
 * ticket. The teeth are added below the layout's own bottom padding, so children never cover them.
 */
public class ZigzagView extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float zigzagHeight;

    public ZigzagView(Context context) {
        this(context, null);
    }

    public ZigzagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZigzagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        zigzagHeight = 6 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom() + (int) Math.ceil(zigzagHeight));
    }

    /** Colour of the body and its teeth. */
    public void setZigzagBackgroundColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float bottom = getHeight();
        float top = bottom - zigzagHeight;
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width, top);
        // Teeth twice as wide as high, pointing down, from right to left.
        float tooth = zigzagHeight * 2;
        int count = Math.max(1, Math.round(width / tooth));
        float step = width / count;
        for (int i = count; i > 0; i--) {
            float right = i * step;
            path.lineTo(right - step / 2, bottom);
            path.lineTo(right - step, top);
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
