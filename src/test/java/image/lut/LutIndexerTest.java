package image.lut;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LutIndexerTest {

    @Test
    public void squareLutPlacesBlueCellsInRowsOfItsRowCount() {
        LutIndexer square = LutIndexer.LutShape.SQUARE.createIndexer();
        assertEquals(202, square.offsetIndex(8, 64, 10, 20, 19));
        assertEquals(148, square.cellIndex(8, 64, 10, 20, 19));
        // a single-row strip: blue picks the cell column, every cell is on row 0
        assertEquals(19 * 64 + 10, square.offsetIndex(1, 64, 10, 20, 19));
        assertEquals(20, square.cellIndex(1, 64, 10, 20, 19));
    }
}
