package ixrenia.java3d;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.List;

/**
 * An abstract object has a shape and can be drawn - in a specific way - on a
 * <code>ixrenia.java3d.Panel3D</code>, using a subclass of
 * <code>ixrenia.java3D.Drawable3D</code>.
 * <p>
 * <code>ixrenia.java3d.Drawable3D</code> objects can be given mouse related
 * listeners, similar in many respects to java.awt.Component, but not at all the
 * same.
 */
public abstract class Drawable3D {

    /**
     * Panel3D.paint reads this field directly to depth-sort objects, so it must hold a polygon
     * with at least one point before the object is painted there.
     */
    protected Polygon3D poly;

    /**
     * Package-private so Panel3D can walk these lists when dispatching. Listeners run in the order
     * added, and a listener added twice is called twice per event.
     */
    List<MouseListener> mouseListeners = new ArrayList<MouseListener>();
    List<MouseMotionListener> mouseMotionListeners =
            new ArrayList<MouseMotionListener>();
    List<MouseWheelListener> mouseWheelListeners =
            new ArrayList<MouseWheelListener>();

    /**
     * Return this object's shape.  Subclasses of <code>Drawable3D</code> may
     * return null if they deem it.
     * @return this object's shape
     */
    public Polygon3D getShape() {
        return poly;
    }

    /**
     * Draw the object on g2d, draw-/fill-colours are set within this method,
     * and the shape of the object, after transform t has been applied to its
     * shape, is returned, or null if t signals to make it invisible.
     * @param g2d the java.awt.Graphics2D to draw the object on
     * @param t the Transformation to apply to the object before drawing
     * @return the java.awt.Shape of the object in g2d's view
     */
    public abstract Shape drawOn(Graphics2D g2d, Transformation t);

    /**
     * Add l as a listener for mouse events relating to this object.
     * @param l the listener to add
     */
    public void addMouseListener(MouseListener l) {
        // Null is dropped here, so the dispatch loops in Panel3D never meet a null entry.
        if (l != null)
            mouseListeners.add(l);
    }

    /**
     * Remove l as a listener for mouse events relating to this object.
     * @param l the listener to remove
     */
    public void removeMouseListener(MouseListener l) {
        // List.remove(Object) takes out only the first equal entry, so a listener added twice
        // needs two removals.
        if (l != null)
            mouseListeners.remove(l);
    }

    /**
     * Add l as a listener for mouse-motion events relating to this object.
     * @param l the listener to add
     */
    public void addMouseMotionListener(MouseMotionListener l) {
        if (l != null)
            mouseMotionListeners.add(l);
    }

    /**
     * Remove l as a listener for mouse-motion events relating to this object.
     * @param l the listener to remove
     */
    public void removeMouseMotionListener(MouseMotionListener l) {
        if (l != null)
            mouseMotionListeners.remove(l);
    }

    /**
     * Add l as a listener for mouse-wheel events relating to this object.
     * @param l the listener to add
     */
    public void addMouseWheelListener(MouseWheelListener l) {
        if (l != null)
            mouseWheelListeners.add(l);
    }

    /**
     * Remove l as a listener for mouse-wheel events relating to this object.
     * @param l the listener to remove
     */
    public void removeMouseWheelListener(MouseWheelListener l) {
        if (l != null)
            mouseWheelListeners.remove(l);
    }

}
