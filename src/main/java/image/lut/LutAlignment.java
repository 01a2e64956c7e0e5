/*
 * Six yes-or-no corner queries for the red and green axes of a LUT image; the only AxisMode builds
 * one by analysing the image.
 */
package image.lut;

public interface LutAlignment {

	boolean isTopRightRed();

	boolean isBottomRightRed();

	boolean isBottomLeftRed();

	boolean isTopRightGreen();

	boolean isBottomRightGreen();

	boolean isBottomLeftGreen();

	public enum AxisMode {
		GUESS_AXES {
			@Override
			public LutAlignment createAlignment(LutImage lut) {
				return new HaldColorAnalyzer(lut);
			}
		}
		;

		public abstract LutAlignment createAlignment(LutImage lut);
	}
}
