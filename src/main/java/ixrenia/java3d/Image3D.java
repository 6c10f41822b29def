package ixrenia.java3d;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

import ixrenia.algorithms.Vector;

/**
 * An Image3D is a BufferedImage with a rectangular ("picture") part, like this:
 * <pre>
 *          right
 *   base   ------------
 *  --------
 *  |       |          |  down
 *  |        -----------
 *  |                   |
 *  |                   |
 *  |                   |
 *  |-------------------|
 *  </pre>
 *  Within 3D, this "picture" part can be anything from tiny to ginormous
 *  and any way around, subject only to being a rectangle.
 *  
 */
public class Image3D {

    private BufferedImage image;
    private float[] base, front, right, down;
    private Polygon3D clip;

    /**
     * Creates a new Image3D with image <code>img</code> - the "picture" of the
     * image occupies a location in 3D defined to have one corner at
     * <code>base</code>, one edge from there to <code>right</code> and the
     * other edge from <code>base</code> to <code>down</code>.
     * @param img The BufferedImage for use as this Image3D's picture.
     * @param base The float[] representing the base of this Image3D.
     * @param right The float[] representing the right of this Image3D.
     * @param down The float[] representing the down of this Image3D.
     */
    public Image3D(
            BufferedImage img, float[] base, float[] right, float[] down) {
        this(img, base, right, down, null);
    }

    /**
     * Creates a new Image3D with image <code>img</code> - the "picture" of the
     * image occupies a location in 3D defined to have one corner at
     * <code>base</code>, one edge from there to <code>right</code> and the
     * other edge from <code>base</code> to <code>down</code>.
     * There is one more parameter - clip - which is a Polygon3D instance,
     * something similar to java.awt.Polygon but in 3D.  When the Image3D is
     * drawn, it is clipped by the projection of clip, so that the picture can
     * appear in shapes other than a rectangle.
     * @param img
     * @param base
     * @param right
     * @param down
     * @param clip
     */
    public Image3D(BufferedImage img, float[] base, float[] right, float[] down,
            Polygon3D clip) {
        this.image = img;
        this.base = base;
        // right and down are kept as edge vectors from base, not as corner points. For example,
        // base (1,0,0) and right (5,0,0) give the edge (4,0,0). getBounds2D and untransform both
        // rely on this.
        this.right = Vector.difference(right, base);
        this.down = Vector.difference(down, base);
        // front is the normal of the picture's plane. untransform intersects each view ray with
        // that plane.
        this.front = Vector.vectorProduct(this.down, this.right);
        this.clip = clip;
        // A zero normal means the edges are parallel or of zero length, so there is no plane to
        // map pixels onto. Only an exact zero is caught.
        if (this.front[0] == 0. && this.front[1] == 0. && this.front[2] == 0.) {
            throw new IllegalArgumentException("The image's 3D location is degenerate.");
        }
    }

    /**
     * Draw this Image3D on g2d after the inverse of t has been applied to
     * properly apply perspective and position etc. to the drawing.
     * @param g2d
     * @param t
     */
    public void paint(Graphics2D g2d, Transformation t) {

        // Any IllegalArgumentException thrown while drawing, such as a view ray parallel to the
        // picture's plane, abandons the whole picture.
        try {

            Rectangle imgBds = new Rectangle(0, 0, image.getWidth(), image.getHeight());
            // getRGB gives default ARGB ints in row-major order with scan width imgBds.width, so
            // pixel (x,y) is at x + y * width.
            int[] imgRGB = image.getRGB(0, 0, imgBds.width, imgBds.height, null, 0, imgBds.width);

            // Now to create a destination BufferedImage in which to write
            // pixels we take them from image:
            Rectangle clipBounds = g2d.getClipBounds();
            Rectangle dest;
            if (clipBounds != null) {
                // Only pixels that are both inside the graphics clip bounds and inside the
                // picture's screen bounds are visited.
                dest = clipBounds.intersection(getBounds(t));
            } else {
                dest = getBounds(t);
            }
            BufferedImage destImg = createDestImage(dest);
            // The new raster starts all zero, so any pixel not written below stays fully
            // transparent.
            int[] destRGB = destImg.getRGB(0, 0, dest.width, dest.height, null, 0, dest.width);

            // If this Image3D has a clip then we have to use the clip to
            // clip our drawing.
            // We come up with a "rough approximation" just by taking
            // each transformed point's x and y as the x and y in 2D:
            Polygon clip2D = null;
            if (clip != null) {
                float[][] clipPoints = t.apply(clip.points(), null);
                int[] clipXCoords = new int[clipPoints.length];
                int[] clipYCoords = new int[clipPoints.length];
                for (int i = 0; i < clipPoints.length; i++) {
                    // The casts truncate toward zero, so -0.7 becomes 0, not -1. That is the
                    // "rough approximation".
                    clipXCoords[i] = (int) clipPoints[i][0];
                    clipYCoords[i] = (int) clipPoints[i][1];
                }
                clip2D = new Polygon(clipXCoords, clipYCoords, clipPoints.length);
            }

            // We take care not to write to any pixel not in *dest*
            Shape oldClip = g2d.getClip();
            for (int i = 0; i < dest.width; i++) {
                for (int j = 0; j < dest.height; j++) {
                    Point p = new Point(dest.x + i, dest.y + j);
                    // dest is built from the clip's bounds only, so a clip that is not a rectangle
                    // still has to be tested pixel by pixel.
                    if ((oldClip == null || oldClip.contains(p)) && (clip2D == null || clip2D.contains(p))) {
                        // Each destination pixel is mapped back to a source pixel (nearest
                        // neighbour). This means a magnified picture has no holes.
                        Point2D p1 = untransform(p, t);
                        // floor rather than a cast, so x = -0.3 gives -1 and is rejected by imgBds
                        // instead of reusing column 0.
                        Point p1R = new Point(
                                (int) Math.floor(p1.getX()),
                                (int) Math.floor(p1.getY()));
                        // pixels outside the image are left transparent
                        if (imgBds.contains(p1R)) {
                            destRGB[i + j * dest.width] = imgRGB[p1R.x + p1R.y * imgBds.width];
                        }
                    }
                }
            }

            destImg.setRGB(0, 0, dest.width, dest.height, destRGB, 0, dest.width);
            g2d.drawImage(destImg, dest.x, dest.y, null);

        } catch (IllegalArgumentException iae) {
            // Nothing is drawn in this case.
        }
    }

    /**
     * Get the integer 2D bounds enclosing base, base+right, base+right+down,
     * base+down after transformation <i>t</i>, derived from getBounds2D().
     * @param t
     * @return
     */
    private Rectangle getBounds(Transformation t) {
        Rectangle2D r2d = getBounds2D(t);
        Rectangle r;
        // The extra 1 covers the pixel holding the maximum edge. For x from 2.3 to 5.7 this gives
        // x = 2 and width 1 + 3 = 4, so columns 2 to 5.
        r = new Rectangle(
                (int) Math.floor(r2d.getMinX()), (int) Math.floor(r2d.getMinY()),
                1 + (int) Math.floor(r2d.getWidth()), 1 + (int) Math.floor(r2d.getHeight()));
        return r;
    }

    /**
     * Get the aligned 2D bounds of base, base+right, base+right+down,
     * base+down after transformation <i>t</i>.
     * @param t
     * @return
     */
    private Rectangle2D getBounds2D(Transformation t) {
        // The four corners go in order around the rectangle. Only their transformed x and y are
        // used.
        float[][] f = new float[4][];
        f[0] = base;
        f[1] = Vector.sum(base, right);
        f[2] = Vector.sum(f[1], down);
        f[3] = Vector.sum(base, down);

        float minX = Float.POSITIVE_INFINITY, maxX = Float.NEGATIVE_INFINITY,
                minY = Float.POSITIVE_INFINITY, maxY = Float.NEGATIVE_INFINITY;
        for (float[] vA : t.apply(f, null)) {
            if (vA[0] < minX) {
                minX = vA[0];
            }
            if (vA[0] > maxX) {
                maxX = vA[0];
            }
            if (vA[1] < minY) {
                minY = vA[1];
            }
            if (vA[1] > maxY) {
                maxY = vA[1];
            }
        }

        return new Rectangle2D.Float(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Creates the BufferedImage that we'll be writing to, sized to clip.
     * @param clip
     * @return
     */
    private BufferedImage createDestImage(Rectangle clip) {
        ColorModel cm = ColorModel.getRGBdefault();
        WritableRaster raster = cm.createCompatibleWritableRaster(
                clip.width, clip.height);
        // The default RGB model is non-premultiplied ARGB, matching the ints returned by getRGB,
        // so pixels copy across unchanged.
        return new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), null);
    }

    /**
     * Take point <i>p</i> and reverse transformation <i>t</i> to find the
     * point on the image3D's picture where it came from - the ray through p
     * is intersected with the picture's plane (through base, normal front),
     * and the intersection's position along right and down is scaled to the
     * image's pixel coordinates and returned.
     * @param p
     * @param t
     * @return
     */
    private Point2D untransform(Point2D p, Transformation t) {
        // t.invert yields two points on the ray through p. If they coincide, Line3D throws
        // IllegalArgumentException.
        float[][] pointsOnRay = t.invert(
                new float[]{(float) p.getX(), (float) p.getY()});
        Line3D lineBetweenCAndP = new Line3D(pointsOnRay[0],
                Vector.difference(pointsOnRay[1], pointsOnRay[0]));
        float[] pointOnPlane = lineBetweenCAndP.intersectPlane(base, front);
        float[] disp = Vector.difference(pointOnPlane, base);
        float x, y;
        // Projection onto an edge divided by its squared length gives the fraction along that
        // edge. For example, disp (2,0,0) and right (4,0,0) give 0.5, which becomes pixel 50 on a
        // 100-wide image. This is exact only when right and down are perpendicular.
        x = Vector.scalarProduct(disp, right) / Vector.scalarProduct(right, right);
        y = Vector.scalarProduct(disp, down) / Vector.scalarProduct(down, down);
        return new Point2D.Float(x * image.getWidth(), y * image.getHeight());
    }
}
