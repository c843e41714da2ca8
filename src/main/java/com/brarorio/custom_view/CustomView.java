package com.brarorio.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brarorio.model.TouchPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an issue photo fitted into the view and lets the user mark it by drawing on it with a
 * finger. Each stroke is one TouchPoint, kept in the photo's own pixels, so getBitmap can draw the
 * marks onto the full-size photo.
 */
public class CustomView extends View {
    private Bitmap bitmap;
    private List<TouchPoint> touchPoints = new ArrayList<TouchPoint>();
    private Matrix matrix = new Matrix();
    private Matrix inverse = new Matrix();

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        touchPoints.clear();
        invalidate();
    }

    /**
     * The photo with every mark drawn on it, at the photo's size.
     */
    public Bitmap getBitmap() {
        Bitmap marked = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(marked);
        for (TouchPoint touchPoint : touchPoints) {
            canvas.drawPath(touchPoint.getPath(), touchPoint.getPaint());
        }
        return marked;
    }

    /**
     * The photo is shown whole and centred, as large as the view allows.
     */
    private void fitToView() {
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        fitToView();
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (TouchPoint touchPoint : touchPoints) {
            canvas.drawPath(touchPoint.getPath(), touchPoint.getPaint());
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // The touch is turned into the photo's pixels.
        fitToView();
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.RED);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 100f);
                Path path = new Path();
                path.moveTo(point[0], point[1]);
                TouchPoint touchPoint = new TouchPoint();
                touchPoint.setPath(path);
                touchPoint.setPaint(paint);
                touchPoints.add(touchPoint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                touchPoints.get(touchPoints.size() - 1).getPath().lineTo(point[0], point[1]);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
