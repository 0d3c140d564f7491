/*
 * Drives level 2's board through Phone: each test starts a fresh held level, steers the cursor
 * with key presses that each run a count of frames, then reads the tiles cell by cell. A cell of 0
 * is cleared, and assertCleared also demands that no trail tile is left anywhere, so a closed loop
 * must both clear its inside and take away its own trail. The last test sets the cleared cells by
 * hand and reads the percent and points StatusBar derives from them.
 */
package app;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** The fill rules of FillController and the percent of StatusBar, on level 2's board (cover 2, trail 4). */
public class FillTest {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start(true);
    }

    /**
     * Steps come in pairs, a key and then the number of frames the held game runs after it, so
     * RIGHT, 5 moves right for five frames.
     */
    static void path(GameCanvas game, int[] steps) throws Exception {
        for (int i = 0; i < steps.length; i += 2) {
            Phone.move(game, steps[i], steps[i + 1]);
        }
    }

    /**
     * Both bounds are inclusive, in board columns and rows.
     */
    static void assertCleared(GameCanvas game, int fromCol, int fromRow, int toCol, int toRow) {
        for (int y = fromRow; y <= toRow; y++) {
            for (int x = fromCol; x <= toCol; x++) {
                assertEquals("cell " + x + "," + y, 0, game.board.tiles.getCell(x, y));
            }
        }
        assertEquals(0, Phone.cells(game, 4));
    }

    @Test
    public void aLoopFromTheTopEdgeClearsTheCellsBetweenItsLegs() throws Exception {
        GameCanvas game = Phone.levelTwo();
        // The loop clears columns 6 to 13 and rows 0 to 8: 8 columns by 9 rows is exactly the 72
        // cleared cells asserted below, so nothing outside that rectangle is cleared.
        path(game, new int[] {RIGHT, 5, DOWN, 8, RIGHT, 6, UP, 9});
        assertCleared(game, 6, 0, 13, 8);
        assertEquals(72, Phone.cells(game, 0));
    }

    @Test
    public void aLoopFromTheLeftEdgeClearsTheCellsBetweenItsLegs() throws Exception {
        GameCanvas game = Phone.levelTwo();
        path(game, new int[] {DOWN, 6, RIGHT, 8, DOWN, 6, LEFT, 10});
        assertCleared(game, 0, 7, 9, 14);
        // The cells just right of and just below the cleared block keep level 2's cover, which
        // pins where the enclosure ends.
        assertEquals(2, game.board.tiles.getCell(10, 7));
        assertEquals(2, game.board.tiles.getCell(1, 15));
    }

    @Test
    public void aLoopFromTheRightEdgeClearsCellsAtThatEdge() throws Exception {
        GameCanvas game = Phone.levelTwo();
        path(game, new int[] {RIGHT, 60, DOWN, 6, LEFT, 8, DOWN, 6, RIGHT, 10});
        assertCleared(game, 47, 2, 57, 8);
        // Column 46 beside the block and row 9 below it stay covered.
        assertEquals(2, game.board.tiles.getCell(46, 2));
        assertEquals(2, game.board.tiles.getCell(57, 9));
    }

    @Test
    public void aLoopFromTheBottomEdgeClearsCellsAtThatEdge() throws Exception {
        GameCanvas game = Phone.levelTwo();
        // Eighty frames down take the cursor to the bottom edge before the loop starts.
        path(game, new int[] {DOWN, 80, RIGHT, 6, UP, 8, RIGHT, 6, DOWN, 10});
        assertCleared(game, 1, 61, 8, 70);
        assertEquals(2, game.board.tiles.getCell(9, 61));
        assertEquals(2, game.board.tiles.getCell(1, 60));
    }

    @Test
    public void aTrailClosedOnClearedCellsClearsWhatItEncloses() throws Exception {
        GameCanvas game = Phone.levelTwo();
        path(game, new int[] {RIGHT, 5, DOWN, 8, RIGHT, 6, UP, 9});
        // The second trail starts where the first loop left the cursor and closes on cells that
        // loop cleared, not on the board's edge.
        path(game, new int[] {RIGHT, 5, DOWN, 5, LEFT, 6});
        assertCleared(game, 14, 1, 18, 6);
        // Column 14 keeps its cover on row 0 and row 7, so only the enclosed block of 5 columns by
        // 6 rows is cleared.
        assertEquals(2, game.board.tiles.getCell(14, 0));
        assertEquals(2, game.board.tiles.getCell(14, 7));
    }

    @Test
    public void aTrailDownFromATurnOnTheTopEdgeClearsItsColumnDownToTheCursor() throws Exception {
        GameCanvas game = Phone.levelTwo();
        // the cursor ran left along the top edge, turned down at column 10 and stops on row 20,
        // above a cleared cell
        for (int row = 0; row <= 20; row++) {
            game.board.tiles.setCell(10, row, 4);
        }
        game.board.tiles.setCell(10, 21, 0);
        // The case is laid out by hand: a trail of tile 4 in column 10, one mark for a turn from
        // moving left to moving down on the top row, and the cursor and its spawn row in screen
        // coordinates; processBallMove is then called directly instead of through a frame.
        GameCanvas.spawnY = GameCanvas.boardTop;
        GameCanvas.cursorX = 44;
        GameCanvas.cursorY = GameCanvas.boardTop + 80;
        Snapshot turn = new Snapshot(game);
        turn.x = 44;
        turn.y = GameCanvas.boardTop;
        turn.direction = "left";
        turn.moveDirection = "down";
        turn.steps = 0;
        game.marks[0] = turn;
        GameCanvas.markCount = 1;
        new FillController(game).processBallMove();
        assertCleared(game, 10, 0, 10, 19);
        // Row 22, past the cleared cell on row 21, keeps its cover.
        assertEquals(2, game.board.tiles.getCell(10, 22));
    }

    @Test
    public void thePercentCountsTheClearedCellsAndGivesTheBonusPoints() throws Exception {
        GameCanvas game = Phone.levelTwo();
        // Clears one tenth of the cells plus one, in row-major order from the top left: i % cols
        // is the column and i / cols the row.
        for (int i = 0; i < TileBackground.rows * TileBackground.cols / 10 + 1; i++) {
            game.board.tiles.setCell(i % TileBackground.cols, i / TileBackground.cols, 0);
        }
        game.stats.update();
        // The percent is rounded down, so one tenth of the cells plus one still reads 10.
        assertEquals(10, StatusBar.percentCleared);
        assertEquals(134, StatusBar.bonusPoints);
    }
}
