/*
 * Wraps a LUT bitmap's pixel array and derives its geometry: the cube edge length, how many cells
 * fit across and down, and the channel quantisation step. It then asks the alignment mode for the
 * axis mapping and the shape for the indexer that LutColorMapper uses. It also maps a colour
 * channel to a step index and a flat index to an opaque colour.
 */
package image.lut;

import android.graphics.Color;

public class LutImage {

	public final int lutWidth;
	public final int lutHeight;
	public final int sideSize;
	public final LutAlignment coordinateToColor;
	public final int[] pixels;
	public final LutIndexer indexer;
	public final int rowCount;
	public final int columnCount;
	public final int colorStep;

	public LutImage(int lutWidth, int lutHeight, int[] pixels, LutAlignment.AxisMode alignment, LutIndexer.LutShape shape) {
		this.lutWidth = lutWidth;
		this.lutHeight = lutHeight;
		this.pixels = pixels;

		double lutSize;
		double sideSizeHelp2;
		if (lutWidth == lutHeight) { // is a square
			sideSizeHelp2 = lutWidth * lutWidth;
			lutSize = sideSizeHelp2;
		} else {
			// min * max equals width * height, so both branches set lutSize to the pixel count.
			sideSizeHelp2 = Math.min(lutWidth, lutHeight) * Math.max(lutWidth, lutHeight);
			lutSize =  sideSizeHelp2;
		}

		// TABLE SIZE = N^3
		// N = cube root of TABLE SIZE

		sideSize = (int) Math.round(Math.pow(lutSize, (double) 1 / 3));

		// For a 512x512 LUT, sideSize is round(cbrt(262144)) = 64, so rowCount and columnCount are
		// 8 and colorStep is 4, mapping channel values 0..255 to steps 0..63.
		rowCount = lutHeight / sideSize;
		columnCount = lutWidth / sideSize;
		colorStep = 256 / sideSize;
		// Runs after the size fields and pixels are set but before indexer is assigned, so
		// createAlignment can read sizes and pixels while indexer is still null.
		coordinateToColor = alignment.createAlignment(this);
		indexer = shape.createIndexer();

	}

	public int mapColor(int index) {
		int a = 0xff;
		int r = pixels[index] >> 16 & 0xff;
		int g = pixels[index] >> 8 & 0xff;
		int b = pixels[index] & 0xff;
		return (a << 24) | (r << 16) | (g << 8) | b;

	}

	/** LUT step index of the colour's red component. */
	public int redIndex(int color) {
		return Color.red(color) / colorStep;
	}

	/** LUT step index of the colour's green component. */
	public int greenIndex(int color) {
		return Color.green(color) / colorStep;
	}

	/** LUT step index of the colour's blue component. */
	public int blueIndex(int color) {
		return Color.blue(color) / colorStep;
	}

	@Override
	public String toString() {
		return "LUTImage{" +
			   "lutWidth=" + lutWidth +
			   ", lutHeight=" + lutHeight +
			   ", sideSize=" + sideSize +
			   ", coordinateToColor=" + coordinateToColor +
			   ", lutAlignment=" + indexer +
			   '}';
	}
}
