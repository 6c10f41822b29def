package ixrenia.java3d;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * An abstract 3D canvas (a subclass of java.awt.Canvas) that draws
 * Drawable3D objects, such as Panel3D.DrawablePolygon.  The objects can
 * have:<ul>
 * <li>Outlines and/or fills (Panel3D.DrawablePolygon)</li>
 * <li>MouseListeners</li>
 * <li>MouseMotionListeners</li>
 * <li>MouseWheelListeners</li>
 * </ul>
 * Dragging the mouse rotates the view.
 */
public abstract class Panel3D extends Canvas {

    /**
     * paint reorders this list by depth, and keeps the order it drew in shapeObjects for hit
     * testing.
     */
    private List<Drawable3D> objects = new ArrayList<Drawable3D>();
    private Transformation perspective;
    private Transformation rotation;
    private Color background = Color.GRAY;

    public Panel3D(float distanceFromEye) {
        // perspective projection after translating by distanceFromEye along z
        perspective = Transformation.perspective(3);
        perspective.preCompose(Transformation.translation(0, 0, distanceFromEye));
        // initial view rotation
        rotation = Transformation.rotation3DFromIntrinsicXYZ((float) (7 * Math.PI / 6), (float) (Math.PI / 3), 0);
        // Listening to deal with user perspective rotation:
        MyListener ml = new MyListener();
        addMouseListener(ml);
        addMouseMotionListener(ml);
        // processing is enabled for all mouse events:
        enableEvents(
                AWTEvent.MOUSE_EVENT_MASK |
                AWTEvent.MOUSE_MOTION_EVENT_MASK |
                AWTEvent.MOUSE_WHEEL_EVENT_MASK);

    }

    /**
     * Add object d to the list of objects to be drawn on this canvas.
     * @param d
     */
    public void add(Drawable3D d) {
        objects.add(d);
    }

    /**
     * Remove object d, if present, from the list of objects to be drawn on this
     * canvas.
     * @param d
     */
    public void remove(Drawable3D d) {
        objects.remove(d);
    }

    /**
     * Sets this canvas' background colour.
     * @param c the new background colour.
     */
    @Override
    public void setBackground(Color c) {
        // super is not called, so only the back-buffer fill colour changes; the Canvas's own
        // background stays as it was.
        this.background = c;
    }

    /**
     * Rotates this canvas' view about the x, y and z axes; this is composed
     * after the current rotation.
     * @param rx the rotation about the x axis.
     * @param ry the rotation about the y axis.
     * @param rz the rotation about the z axis.
     */
    public void rotateView(float rx, float ry, float rz) {
        rotation.postCompose(Transformation.rotation3DFromIntrinsicXYZ(rx, ry, rz));
    }

    /**
     * The default Canvas update clears the background first. That is skipped because the buffer
     * covers the whole area anyway.
     */
    @Override
    public void update(Graphics g) {
        paint(g);
    }

    @Override
    public synchronized void paint(Graphics g) {
        // The whole canvas is drawn whatever the clip, so a partial repaint matches a full one.
        int width = getWidth();
        int height = getHeight();
        int imageSize;

        // The smaller side is used as the scale, so the view fits in both directions.
        if (height < width) {
            imageSize = height;
        } else {
            imageSize = width;
        }

        Transformation t;
        t = Transformation.composition(perspective, rotation);
        t.postCompose(Transformation.scale(2, imageSize));
        t.postCompose(Transformation.translation(width / 2, height / 2));

        // To order things by distance, we create distance estimates for each
        // object:
        int n = objects.size();
        double[] dist = new double[n];
        for (int i = 0; i < n; i++) {
            // Every object needs a poly with points. A polygon with no points gives a NaN
            // centroid, which never compares, so it is neither moved by the sort nor drawn.
            dist[i] = t.getFactor(objects.get(i).poly.vertexCentroid());
        }
        // This is a bubble sort into ascending dist. Everything past the last swap is already in
        // place, so limit drops to that index, and a pass with no swap ends the loop.
        int limit = n - 1;
        int exchangeIndex;
        while (limit > 0) {
            exchangeIndex = 0;
            for (int i = 0; i < limit; i++) {
                if (dist[i + 1] < dist[i]) {
                    Drawable3D swap = objects.get(i);
                    objects.set(i, objects.get(i + 1));
                    objects.set(i + 1, swap);
                    double temp = dist[i];
                    dist[i] = dist[i + 1];
                    dist[i + 1] = temp;
                    exchangeIndex = i;
                }
            }
            limit = exchangeIndex;
        }

        BufferedImage buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D buffG2d = buffer.createGraphics();
        buffG2d.setColor(background);
        buffG2d.fillRect(0, 0, width, height);

        objectShapes = new Shape[n];
        shapeObjects = objects.toArray(new Drawable3D[n]);
        // Objects are drawn from the highest dist down, so low-dist objects end up on top. Objects
        // with negative dist are not drawn, keep a null shape, and get no mouse events.
        for (int i = n - 1; i >= 0; i--) {
            if (dist[i] >= 0) {
                objectShapes[i] = objects.get(i).drawOn(buffG2d, t);
            }
        }
        buffG2d.dispose();

        g.drawImage(buffer, 0, 0, null);
    }
    /**
     * This stays null until the first paint, and hit testing reads it, so mouse dispatch assumes a
     * paint has happened.
     */
    private Shape[] objectShapes = null;
    /** The objects in the order of the last paint, so an add or remove since then is not seen. */
    private Drawable3D[] shapeObjects = null;

    private Drawable3D getMouseEventObject(Point p) {
        // Index 0 is drawn last and so is topmost, which makes the first match the visible object
        // under the point.
        for (int i = 0; i < objectShapes.length; i++) {
            if (objectShapes[i] != null && objectShapes[i].contains(p)) {
                return shapeObjects[i];
            }
        }
        return null;
    }
    private Drawable3D currentMouseEventObject = null;

    /**
     * Set only on press, click and move. Drags and releases therefore go to the object picked at
     * the press, even after the pointer leaves it.
     */
    private void setCurrentMouseEventObject(Point p) {
        currentMouseEventObject = getMouseEventObject(p);
    }

    @Override
    protected void processMouseEvent(MouseEvent ev) {
        int id = ev.getID();

        if (id == MouseEvent.MOUSE_CLICKED || id == MouseEvent.MOUSE_PRESSED) {
            setCurrentMouseEventObject(ev.getPoint());
        }

        if (currentMouseEventObject != null) {
            Object source = ev.getSource();
            // Listeners see the Drawable3D as the source. The original source is restored so the
            // Canvas's own listeners, including view rotation, still see the canvas.
            ev.setSource(currentMouseEventObject);
            switch (id) {
                case MouseEvent.MOUSE_CLICKED: {
                    for (MouseListener l : currentMouseEventObject.mouseListeners) {
                        l.mouseClicked(ev);
                    }
                    break;
                }
                case MouseEvent.MOUSE_PRESSED: {
                    for (MouseListener l : currentMouseEventObject.mouseListeners) {
                        l.mousePressed(ev);
                    }
                    break;
                }
                case MouseEvent.MOUSE_RELEASED: {
                    for (MouseListener l : currentMouseEventObject.mouseListeners) {
                        l.mouseReleased(ev);
                    }
                    break;
                }
            }
            ev.setSource(source);
        }

        // A Drawable3D listener can consume the event to stop view rotation and the canvas's
        // listeners.
        if (!ev.isConsumed()) {
            super.processMouseEvent(ev);
        }
    }

    @Override
    protected void processMouseMotionEvent(MouseEvent ev) {
        int id = ev.getID();

        if (id == MouseEvent.MOUSE_MOVED) {
            setCurrentMouseEventObject(ev.getPoint());
        }

        if (currentMouseEventObject != null) {
            Object source = ev.getSource();
            ev.setSource(currentMouseEventObject);
            switch (id) {
                case MouseEvent.MOUSE_MOVED: {
                    for (MouseMotionListener l : currentMouseEventObject.mouseMotionListeners) {
                        l.mouseMoved(ev);
                    }
                    break;
                }
                case MouseEvent.MOUSE_DRAGGED: {
                    for (MouseMotionListener l : currentMouseEventObject.mouseMotionListeners) {
                        l.mouseDragged(ev);
                    }
                    break;
                }
            }
            ev.setSource(source);
        }

        if (!ev.isConsumed()) {
            super.processMouseMotionEvent(ev);
        }
    }

    @Override
    protected void processMouseWheelEvent(MouseWheelEvent ev) {
        int id = ev.getID();

        // Wheel events are hit-tested every time and do not use the object picked by press or
        // move.
        Drawable3D currentObject = getMouseEventObject(ev.getPoint());

        if (currentObject != null) {
            Object source = ev.getSource();
            ev.setSource(currentObject);
            switch (id) {
                case MouseEvent.MOUSE_WHEEL: {
                    for (MouseWheelListener l : currentObject.mouseWheelListeners) {
                        l.mouseWheelMoved(ev);
                    }
                    break;
                }
            }
            ev.setSource(source);
        }

        if (!ev.isConsumed()) {
            super.processMouseWheelEvent(ev);
        }
    }

    /* User Rotation Support
     */
    private int mouseX = 0, mouseY = 0;

    private class MyListener implements MouseListener, MouseMotionListener {

        public MyListener() {
        }

        public void mousePressed(MouseEvent e) {
            mouseX = e.getX();
            mouseY = e.getY();
        }

        public void mouseDragged(MouseEvent e) {
            // 50 pixels of drag turn the view by 1 radian. For example, moving 25 pixels left
            // gives rotateY = 0.5.
            float rotateY = (mouseX - e.getX()) / 50f;
            float rotateX = (e.getY() - mouseY) / 50f;
            rotateView(rotateX, rotateY, 0);
            mouseX = e.getX();
            mouseY = e.getY();
            repaint();
        }

        public void mouseClicked(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseMoved(MouseEvent e) {
        }
    }

    /**
     * A polygon to be drawn on a {@link Panel3D}.
     */
    public static class DrawablePolygon
            extends Drawable3D {

        private Color draw;
        private Color fill;

        /**
         * Creates a new Drawable3D to be drawn as polygon shape on a
         * Graphics2D canvas.
         * @param poly
         * @param draw
         * @param fill
         */
        public DrawablePolygon(Polygon3D poly, Color draw, Color fill) {
            this.poly = poly;
            this.draw = draw;
            this.fill = fill;
        }

        /**
         * Draw the object on g2d, draw-/fill-colours are set within this method,
         * and the shape of the object, after transform t has been applied to
         * its shape, is returned.
         * @param g2d the Graphics2D to draw the object to
         * @param t the Transformation to use to paint the camera view of the
         * space
         */
        @Override
        public Shape drawOn(Graphics2D g2d, Transformation t) {
            float[][] tPoints = t.apply(poly.points(), null);
            // The arrays are sized up front with zero points, so addPoint fills them without
            // growing.
            Polygon p = new Polygon(new int[tPoints.length], new int[tPoints.length], 0);
            for (float[] v : tPoints) {
                // Coordinates are truncated toward zero.
                p.addPoint((int) v[0], (int) v[1]);
            }
            if (fill != null) {
                g2d.setColor(fill);
                g2d.fillPolygon(p);
            }

            if (draw != null) {
                g2d.setColor(draw);
                g2d.drawPolygon(p);
            }
            // The outline is returned for hit testing even when both colours are null and nothing
            // is painted.
            return p;
        }
    }
}
