/*
 * Fields start at zero and false and are filled as segments are read; the 256-entry palette covers
 * every value an unsigned byte can index.
 */
package unnamed;

/** What the PGS segments read so far describe: palette, bitmap data, plane and position. */
public final class BitmapCueState {
    public final int[] palette = new int[256];
    public final ByteReader bitmapData = new ByteReader();
    public int planeWidth;
    public int planeHeight;
    public int positionX;
    public int positionY;
    public int bitmapWidth;
    public int bitmapHeight;
    public boolean paletteSet;
}
