// Stand-in for the smile rating view: five smiles, 0 (terrible) to 4 (great), drawn as plain circles
// with their names under them; the selected one is filled. A tap selects the smile under it and tells
// the listener; setSelectedSmile selects without telling it.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SmileRating extends View {
    private static final int SMILES = 5;

    private final String[] names = new String[SMILES];
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedSmile = -1;
    private OnRatingSelectedListener listener;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.DKGRAY);
    }

    public interface OnRatingSelectedListener {
        /**
         * @param smile      the tapped smile, 0 to 4
         * @param reselected whether it was already the selected one
         */
        void onRatingSelected(int smile, boolean reselected);
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects a smile, 0 to 4; the listener is not called. */
    public void setSelectedSmile(int smile) {
        selectedSmile = smile;
        invalidate();
    }

    /** The selected smile, or -1 before any is selected. */
    public int getSelectedSmile() {
        return selectedSmile;
    }

    public void setNameForSmile(int smile, String name) {
        names[smile] = name;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (SMILES * 56 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        int height = resolveSize((int) (width / SMILES + 2 * textPaint.getTextSize()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) SMILES;
        float radius = cell * 0.35f;
        float centerY = cell / 2;
        for (int smile = 0; smile < SMILES; smile++) {
            float centerX = cell * (smile + 0.5f);
            boolean selected = smile == selectedSmile;
            circlePaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            circlePaint.setColor(selected ? Color.rgb(0xF2, 0xB0, 0x1E) : Color.GRAY);
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
            if (names[smile] != null) {
                canvas.drawText(names[smile], centerX, centerY + radius + 1.5f * textPaint.getTextSize(), textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int smile = Math.max(0, Math.min(SMILES - 1, (int) (event.getX() * SMILES / getWidth())));
            boolean reselected = smile == selectedSmile;
            setSelectedSmile(smile);
            performClick();
            if (listener != null) {
                listener.onRatingSelected(smile, reselected);
            }
        }
        return true;
    }
}
