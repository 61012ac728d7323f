// Stand-in for the material RangeBar view (com.appyvet:materialrangebar is not served): a bar of ticks from start to end with two pins that the user drags; each move is reported with the pins' indexes and values.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    public interface PinTextFormatter {
        String getText(String value);
    }

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }

    private static final int BAR_COLOR = Color.rgb(0xBD, 0xBD, 0xBD);
    private static final int RANGE_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int TEXT_COLOR = Color.rgb(0x21, 0x21, 0x21);

    private float tickStart = 0;
    private float tickEnd = 5;
    private float tickInterval = 1;
    private int leftIndex = 0;
    private int rightIndex = 5;
    private boolean draggingLeft;
    private PinTextFormatter pinTextFormatter;
    private OnRangeBarChangeListener listener;

    private final float density;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        // Unlike the library's view, this stub reads no XML attributes, so the ticks stay 0 to 5
        // in steps of 1 and the colours stay fixed until the setters run.
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        barPaint.setColor(BAR_COLOR);
        barPaint.setStrokeWidth(2 * density);
        rangePaint.setColor(RANGE_COLOR);
        rangePaint.setStrokeWidth(4 * density);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        resetPins();
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        resetPins();
    }

    public void setTickInterval(float tickInterval) {
        if (tickInterval > 0) {
            this.tickInterval = tickInterval;
        }
        resetPins();
    }

    /** Puts the pins on the ticks nearest to the two values, kept within the bar. */
    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        leftIndex = indexOf(leftPinValue);
        rightIndex = Math.max(leftIndex, indexOf(rightPinValue));
        invalidate();
    }

    public void setPinTextFormatter(PinTextFormatter pinTextFormatter) {
        this.pinTextFormatter = pinTextFormatter;
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private int tickCount() {
        return Math.max(1, (int) Math.floor((tickEnd - tickStart) / tickInterval + 1e-4) + 1);
    }

    private int indexOf(float value) {
        int index = Math.round((value - tickStart) / tickInterval);
        return Math.max(0, Math.min(tickCount() - 1, index));
    }

    private String valueAt(int index) {
        return String.valueOf(tickStart + index * tickInterval);
    }

    private void resetPins() {
        leftIndex = 0;
        rightIndex = tickCount() - 1;
        invalidate();
    }

    private float padding() {
        return 16 * density;
    }

    private float xOf(int index) {
        float width = getWidth() - 2 * padding();
        int last = tickCount() - 1;
        return padding() + (last == 0 ? 0 : width * index / last);
    }

    private int indexAtX(float x) {
        float width = getWidth() - 2 * padding();
        int last = tickCount() - 1;
        if (width <= 0 || last == 0) {
            return 0;
        }
        return Math.max(0, Math.min(last, Math.round((x - padding()) / width * last)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (200 * density) : MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize((int) (56 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 2 / 3f;
        // This stub draws only the bar, the range, two round pins and their values, while the
        // library's view also draws tick marks and pin bubbles.
        canvas.drawLine(padding(), y, getWidth() - padding(), y, barPaint);
        float left = xOf(leftIndex);
        float right = xOf(rightIndex);
        canvas.drawLine(left, y, right, y, rangePaint);
        float radius = 8 * density;
        canvas.drawCircle(left, y, radius, rangePaint);
        canvas.drawCircle(right, y, radius, rangePaint);
        canvas.drawText(pinText(leftIndex), left, y - 2 * radius, textPaint);
        canvas.drawText(pinText(rightIndex), right, y - 2 * radius, textPaint);
    }

    private String pinText(int index) {
        String value = valueAt(index);
        return pinTextFormatter != null ? pinTextFormatter.getText(value) : value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int index = indexAtX(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(event.getX() - xOf(leftIndex)) <= Math.abs(event.getX() - xOf(rightIndex))
                        && !(leftIndex == rightIndex && index > rightIndex);
                movePin(index);
                return true;
            case MotionEvent.ACTION_MOVE:
                movePin(index);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void movePin(int index) {
        int newLeft = draggingLeft ? Math.min(index, rightIndex) : leftIndex;
        int newRight = draggingLeft ? rightIndex : Math.max(index, leftIndex);
        if (newLeft == leftIndex && newRight == rightIndex) {
            return;
        }
        leftIndex = newLeft;
        rightIndex = newRight;
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, valueAt(leftIndex), valueAt(rightIndex));
        }
    }
}
