/*
 * Records one drawing action on a canvas: tap and drag points, an optional path, paint and text
 * with its text paint, a rotation angle, and shape and item ids. The two points start as non-null
 * objects, while the path, paints and text stay null until set.
 */
package com.brarorio.model;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextPaint;

public class TouchPoint {
    private PointF singleTabPoint;
    private PointF movingPoint;
    private Path path;
    private Paint paint;
    private String userText;
    private TextPaint textPaint;
    private int rotationAngle;
    private int shapeId;
    private int id;

    public TouchPoint() {
        movingPoint = new PointF();
        singleTabPoint = new PointF();
        // Starts at -1 rather than the int default of 0, so an angle never set can be told apart
        // from a set angle of 0.
        rotationAngle = -1;

    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setRotationAngle(int rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    public String getUserText() {
        return userText;
    }

    public void setUserText(String userText) {
        this.userText = userText;
    }

    public void setTextPaint(TextPaint textPaint) {
        this.textPaint = textPaint;
    }


    public TextPaint getTextPaint() {
        return textPaint;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }

    /**
     * Returns the held PointF itself, so changing its x or y changes this touch point; the setter
     * stores the given object the same way.
     */
    public PointF getMovingPoint() {
        return movingPoint;
    }

    public void setMovingPoint(PointF movingPoint) {
        this.movingPoint = movingPoint;
    }

    public PointF getSingleTabPoint() {
        return singleTabPoint;
    }

    public void setSingleTabPoint(PointF singleTabPoint) {
        this.singleTabPoint = singleTabPoint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Paint getPaint() {
        return paint;
    }

    public int getShapeId() {
        return shapeId;
    }

    public void setShapeId(int shapeId) {
        this.shapeId = shapeId;
    }
}
