/*
 * Checks one ten-row table on its own: the seeded rows, the entry threshold, where a new score
 * lands, and that save then load gives back every row, using in-memory streams only.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import sk.minotra.pow.score.ScoreTable;

/** How a score enters a table and how the rows are stored (jobs 8, 9, 19). */
public class ScoreTableTest {

    @Test
    public void aScoreEntersOnlyAboveTheLastRowInItsPlaceAndTheLastRowDrops() throws Exception {
        ScoreTable table = new ScoreTable("fastclick0", 0, 10, true, 0);
        // The seed runs from 70 down in steps of 5, so row 9 holds 70 - 5 * 9 = 25, and a score
        // must beat 25 to enter.
        table.initTable("Gamester", 70, 5);
        assertEquals(70, table.getScore(0));
        assertEquals(25, table.getScore(9));
        assertFalse(table.isLocalScoreForTable(25));
        assertTrue(table.isLocalScoreForTable(26));

        // 50 ties row 4 (70 - 20) and goes below it, to row 5. The old last row (25) drops, so the
        // former row 8 (30) becomes row 9.
        table.addLocalScore("ANNA", 50);
        assertEquals("Gamester", table.getName(4));
        assertEquals(50, table.getScore(4));
        assertEquals("ANNA", table.getName(5));
        assertEquals(30, table.getScore(9));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        table.save(new DataOutputStream(bytes), "fastclick0");
        ScoreTable loaded = new ScoreTable("fastclick0", 0, 10, true, 0);
        loaded.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "fastclick0");
        for (int i = 0; i < 10; i++) {
            assertEquals(table.getName(i), loaded.getName(i));
            assertEquals(table.getScore(i), loaded.getScore(i));
        }
    }
}
