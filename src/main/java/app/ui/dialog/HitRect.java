/*
 * Rectangle with public left, top, width and height fields, a test for whether a point lies
 * outside it, and a next reference to another HitRect.
 */
package app.ui.dialog;

public class HitRect {

    public int left;
    public int top;
    public int width;
    public int height;
    public HitRect next = null;

    /**
     * Zero-size rectangle at the origin.
     */
    public HitRect() {
        this(0, 0, 0, 0);
    }

    /**
     * Delegates to isOutside with the same arguments.
     */
    public boolean checkOutside(int mouseX, int mouseY) {
        return isOutside(mouseX, mouseY);
    }

    public boolean isOutside(int mouseX, int mouseY) {
        // OR-ing the two ints gives a negative result exactly when either value has its sign bit
        // set, so one comparison covers both; for example, width 5 and height -1 give a negative
        // value.
        if ((width | height) < 0) {
            // At least one of the dimensions is negative...
            return true;
        }
        int thisX = this.left;
        int thisY = this.top;
        // A point to the left of or above the top-left corner is reported as outside straight
        // away.
        if (mouseX < thisX || mouseY < thisY) {
            return true;
        }
        int w = thisX + this.width;
        int h = thisY + this.height;
        if ((w < thisX || w > mouseX)
                && (h < thisY || h > mouseY)) {
            return false;
        }
        return true;
    }

    public HitRect(int x, int y, int w, int h) {
        left = x;
        top = y;
        width = w;
        height = h;
    }

    public int getHeight() {
        return height;

    }

    public int getWidth() {
        return width;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }
}
