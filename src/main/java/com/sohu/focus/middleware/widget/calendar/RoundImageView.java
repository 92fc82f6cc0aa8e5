/*
 * Clips the image to the largest circle centred in the view. When a border thickness is set, it
 * strokes two rings over the circle's edge: the outside colour along the rim and the inside colour
 * just within it. The attributes are read only in the three-argument constructor; the one-argument
 * constructor leaves the thickness at zero, so no ring is drawn.
 */
package com.sohu.focus.middleware.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sohu.focus.middleware.R;

/**
 * ImageView drawn inside a circle, with an optional border: an outer ring in border_outside_color
 * and an inner ring in border_inside_color, each border_thickness wide (attributes of the
 * roundedimageview styleable).
 */
public class RoundImageView extends ImageView {

    private int borderThickness = 0;
    private int insideColor = Color.TRANSPARENT;
    private int outsideColor = Color.TRANSPARENT;
    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
        borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
        insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, Color.TRANSPARENT);
        outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, Color.TRANSPARENT);
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the shorter side: a 100x80 view gives radius 40 around (50, 40).
        float radius = Math.min(cx, cy);
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        // The clip is undone by restore before the rings, so they are not cut by it.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderThickness > 0) {
            borderPaint.setStrokeWidth(borderThickness);
            borderPaint.setColor(outsideColor);
            // Strokes are centred on their radius. With thickness 4 and radius 40, the outer ring
            // is drawn at 38 and covers 36 to 40; the inner one at 34 covers 32 to 36, just inside
            // it.
            canvas.drawCircle(cx, cy, radius - borderThickness / 2f, borderPaint);
            borderPaint.setColor(insideColor);
            canvas.drawCircle(cx, cy, radius - borderThickness * 1.5f, borderPaint);
        }
    }
}
