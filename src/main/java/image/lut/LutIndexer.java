/*
 * Converts three channel step indices into a column offset and a cell row inside a LUT image. One
 * layout serves square grids of cells and the other serves Hald images, and LutShape picks which
 * one to build.
 */
package image.lut;

public interface LutIndexer {

	int offsetIndex(int rowCount, int sideSize, int r, int g, int b);

	int cellIndex(int rowCount, int sideSize, int r, int g, int b);

	class SquareIndexer implements LutIndexer {

		@Override
		public int offsetIndex(int rowCount, int sideSize, int r, int g, int b) {
			// With one row of cells the blue step picks the cell directly; otherwise blue is split
			// into a cell column (b % rowCount) and a cell row (b / rowCount).
			int lutColIndex = rowCount != 1 ? b % rowCount : b;
			return lutColIndex * sideSize + r;
		}

		@Override
		public int cellIndex(int rowCount, int sideSize, int r, int g, int b) {
			return (rowCount == 1 ? 0 : b / rowCount) * sideSize + g;
		}
	}

	class HaldIndexer implements LutIndexer {

		@Override
		public int offsetIndex(int rowCount, int sideSize, int r, int g, int b) {
			int lutColIndex = g % rowCount;
			return lutColIndex * sideSize + r;
		}

		@Override
		public int cellIndex(int rowCount, int sideSize, int r, int g, int b) {
			return b * rowCount + g / rowCount;
		}
	}

	public enum LutShape {
		SQUARE {
			@Override
			public LutIndexer createIndexer() {
				return new SquareIndexer();
			}
		},
		HALD {
			@Override
			public LutIndexer createIndexer() {
				return new HaldIndexer();
			}
		}
		;

		public abstract LutIndexer createIndexer();
	}
}
