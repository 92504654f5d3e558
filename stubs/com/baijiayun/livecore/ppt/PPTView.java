// Stand-in for the live core SDK's courseware and whiteboard renderer (a renderer: plain stand-in).
// It keeps the page index and the shapes drawn on each page in memory and draws plain
// placeholders: the page as a white sheet with its number, strokes as lines, graphs as
// rectangles, text as text. It fetches and decodes no document.
package com.baijiayun.livecore.ppt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PPTView extends FrameLayout {

    public enum ShapeType {Select, Doodle, Mark, Graph, Text, Laser, Eraser}

    public static class Shape {
        public final ShapeType type;
        public final List<float[]> points = new ArrayList<>();
        public String text;

        public Shape(ShapeType type) {
            this.type = type;
        }

        RectF bounds() {
            RectF r = new RectF(points.get(0)[0], points.get(0)[1], points.get(0)[0], points.get(0)[1]);
            for (float[] p : points) r.union(p[0], p[1]);
            r.inset(-20, -20);
            return r;
        }
    }

    private final Map<Integer, List<Shape>> shapes = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ShapeType shapeType = ShapeType.Select;
    private int pageIndex;
    private int pageCount = 1;
    private Shape drawing;

    public PPTView(Context context) {
        super(context);
        setWillNotDraw(false);
        paint.setTextSize(28);
    }

    public void setPPTBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setShapeType(ShapeType type) {
        shapeType = type;
    }

    public ShapeType getShapeType() {
        return shapeType;
    }

    public int getCurrentPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int count) {
        pageCount = Math.max(1, count);
        gotoPage(pageIndex);
    }

    public void gotoPage(int index) {
        pageIndex = Math.max(0, Math.min(index, pageCount - 1));
        invalidate();
    }

    public List<Shape> getShapes() {
        List<Shape> list = shapes.get(pageIndex);
        if (list == null) {
            list = new ArrayList<>();
            shapes.put(pageIndex, list);
        }
        return list;
    }

    public void eraseAllShapes() {
        getShapes().clear();
        invalidate();
    }

    /** Puts a text shape at (x, y); a text equal to beforeText at that point is replaced. */
    public void drawText(float x, float y, String beforeText, String afterText) {
        List<Shape> list = getShapes();
        for (Shape s : list) {
            if (s.type == ShapeType.Text && s.text.equals(beforeText) && s.points.get(0)[0] == x && s.points.get(0)[1] == y) {
                s.text = afterText;
                invalidate();
                return;
            }
        }
        Shape text = new Shape(ShapeType.Text);
        text.points.add(new float[]{x, y});
        text.text = afterText;
        list.add(text);
        invalidate();
    }

    public void getPagePosition(PPTPagePositionInfo info) {
        info.pageIndex = pageIndex;
        info.left = 0;
        info.top = 0;
        info.width = getWidth();
        info.height = getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (shapeType) {
            case Doodle:
            case Mark:
            case Graph:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    drawing = new Shape(shapeType);
                    drawing.points.add(new float[]{x, y});
                } else if (drawing != null) {
                    drawing.points.add(new float[]{x, y});
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        getShapes().add(drawing);
                        drawing = null;
                    }
                }
                invalidate();
                return true;
            case Eraser:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    List<Shape> list = getShapes();
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (list.get(i).bounds().contains(x, y)) {
                            list.remove(i);
                            break;
                        }
                    }
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(8, 8, getWidth() - 8, getHeight() - 8, paint);
        paint.setColor(Color.GRAY);
        canvas.drawText((pageIndex + 1) + " / " + pageCount, 16, getHeight() - 16, paint);
        List<Shape> list = new ArrayList<>(getShapes());
        if (drawing != null) list.add(drawing);
        for (Shape s : list) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(s.type == ShapeType.Mark ? 16 : 4);
            paint.setColor(s.type == ShapeType.Mark ? 0x80FFD400 : Color.RED);
            float[] first = s.points.get(0), last = s.points.get(s.points.size() - 1);
            if (s.type == ShapeType.Text) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                canvas.drawText(s.text, first[0], first[1], paint);
            } else if (s.type == ShapeType.Graph) {
                canvas.drawRect(Math.min(first[0], last[0]), Math.min(first[1], last[1]),
                        Math.max(first[0], last[0]), Math.max(first[1], last[1]), paint);
            } else {
                for (int i = 1; i < s.points.size(); i++) {
                    float[] a = s.points.get(i - 1), b = s.points.get(i);
                    canvas.drawLine(a[0], a[1], b[0], b[1], paint);
                }
            }
        }
    }
}
