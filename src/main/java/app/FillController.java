/*
 * Clears cells of a tile grid to 0, and recolours some of them, once a cursor's traced path ends.
 * processBallMove() reads the cursor position from static GameCanvas fields and picks one case:
 * one of the four borders, or one of the canFill tests. It then walks the recorded marks (pixel x
 * and y, direction, steps) and turns pixel ranges into cell ranges. Some mark sequences call a
 * private block-fill helper. resetBoard() then clears the marks and rewrites trail tiles to
 * fillValue. Grid calls are getCell/setCell(column, row), with column = (x - 4) / 4 and row = (y -
 * boardTop) / 4.
 */
package app;

/**
 * FillController – updates the tile board once the ball has finished a track.
 *
 * Depending on where the ball stopped, the cells beside the recorded marks are
 * cleared, a few corner blocks are filled with fillValue, and the marks are
 * reset.
 */
public final class FillController {

    /** The game canvas whose board and marks are updated. */
    private GameCanvas canvas;

    /** Tile value written by the block fills; set per level in resetBoard(). */
    private int fillValue = 1;

    /** Set to true by resetBoard() after a fill has been applied. */
    public static boolean boardChanged = false;

    /**
     * Keeps the canvas reference. Every board and mark access and every canvas size lookup in this
     * class goes through it, so it must be set before processBallMove() or a canFill method runs.
     */
    public FillController(GameCanvas gc) {
        this.canvas = gc;
    }

    // -------------------------------------------------------------------------
    // Main dispatcher – called every time the fill operation ends
    // -------------------------------------------------------------------------

    /**
     * Works out from the ball position where the track ended and clears the
     * board cells (value 0) on the matching side of each recorded mark. Some
     * mark sequences also fill a block with fillValue. Every handled case ends
     * with the stats update and resetBoard().
     *
     * Cells are 4 pixels wide; x is offset by 4 and y by the board top.
     */
    public final void processBallMove() {

        // Logs the cursor y and the canvas height to standard output. This and the other println
        // calls in the class write only to standard output and change no board or mark state.
        System.out.println("DJ2 BallY " + GameCanvas.cursorY
                + " screenH " + canvas.getHeight());

        // The cases are tested in a fixed order: top border, left border, right border, bottom
        // border, then canFillUp, canFillLeft, canFillRight and canFillDown. Only the first match
        // runs, so a cursor in the top-left corner is handled by this top-border case. If no test
        // matches, nothing is cleared and resetBoard() is not called, so the marks stay recorded.
        if (GameCanvas.cursorY <= GameCanvas.boardTop) {
            // ---------------------------------------------------------------
            // Ball at the top edge
            // ---------------------------------------------------------------
            GameCanvas.spawnX = GameCanvas.cursorX;
            // spawnX and spawnY are overwritten with the cursor position before the mark loop.
            // Every later use of spawnX or spawnY in this case therefore means where the path
            // ended, not where it started.
            GameCanvas.spawnY = GameCanvas.cursorY;

            // Visits slots 0 to markCount - 1 in order and skips null slots. For each mark,
            // position starts as the mark's direction and flag starts true. The marks[0] check
            // below can replace position and clear flag, which switches off the per-direction
            // clears further down for that mark only.
            for (int i = 0; i < GameCanvas.markCount; i++) {
                if (canvas.marks[i] != null) {
                    int steps  = canvas.marks[i].steps;
                    int x2   = canvas.marks[i].x;
                    int y2   = canvas.marks[i].y;
                    String position = canvas.marks[i].direction;
                    boolean flag = true;

                    System.out.println("11 key=" + steps + " X=" + x2 + " Y=" + y2
                            + " Direction " + position);

                    // Applies when the first mark points "up", lies right of x 4 and below y 0,
                    // and the current mark lies left of width - 4. The two tests below cover x2 at
                    // or below half the width and x2 above it, so inside this block position
                    // always becomes "right" or "left" and flag always becomes false.
                    if (canvas.marks[0].direction.equals("up") && canvas.marks[0].x > 4
                            && canvas.marks[i].x < canvas.getWidth() - 4
                            && canvas.marks[0].y > 0) {

                        if (x2 <= canvas.getWidth() / 2) { position = "right"; flag = false; }
                        if (x2 > canvas.getWidth() / 2)  { position = "left";  flag = false; }

                        if (position.equals("right") && canvas.marks[0].x == 4) {
                            for (int j = 0; j < (canvas.marks[0].y - GameCanvas.boardTop) / 4; j++) {
                                for (int k = 0; k <= canvas.marks[GameCanvas.markCount].x / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else if (position.equals("left") && canvas.marks[0].x == canvas.getWidth()) {
                            for (int j = 0; j < (canvas.marks[0].y - GameCanvas.boardTop) / 4; j++) {
                                for (int k = canvas.marks[GameCanvas.markCount].x / 4;
                                        k <= (canvas.getWidth() - (4 + Images.ball.getWidth())) / 4
                                                && canvas.board.tiles.getCell(k, j) != 0;
                                        k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                    }

                    // Each case below runs only when flag is still true, so it uses the mark's own
                    // direction and not the half-width override.
                    if (position.equals("right") && i > 0 && flag) {
                        System.out.println("Right1");
                        // Clears from row 0 down to the row just above the mark; the upper bound
                        // (y2 - boardTop) / 4 is exclusive. It spans the columns from the previous
                        // mark's column through this mark's column. Example: boardTop 20, previous
                        // x 44, x2 84, y2 60 gives rows 0 to 9 and columns 10 to 20.
                        for (int j = 0; j < (y2 - GameCanvas.boardTop) / 4; j++) {
                            for (int k = (canvas.marks[i - 1].x - 4) / 4; k <= (x2 - 4) / 4; k++) {
                                if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                    canvas.board.tiles.setCell(k, j, 0);
                            }
                        }
                    } else if (position.equals("right") && i == 0 && flag) {
                        for (int j = 0; j < (y2 - GameCanvas.boardTop) / 4; j++) {
                            // k2 is the mark's column. When steps would reach past column 0, steps
                            // is cut to k2 + 1 so the lower bound k2 - steps + 1 becomes 0.
                            // Example: x2 24 gives k2 5. With steps 8, 5 - 8 + 1 = -2, so steps
                            // becomes 6 and the bound becomes 0.
                            int k2 = (x2 - 4) / 4;
                            if (k2 - steps + 1 < 0) steps = k2 + 1;
                            // Walks leftwards from one column right of the mark. It stops at the
                            // lower bound or at the first cell that is already 0, so in each row
                            // the clear ends at an existing gap.
                            for (int k = (x2 - 4) / 4 + 1;
                                    k >= k2 - steps + 1 && canvas.board.tiles.getCell(k, j) != 0; k--) {
                                if (k >= 0 && k < TileBackground.cols
                                        && j >= 0 && j < TileBackground.rows)
                                    canvas.board.tiles.setCell(k, j, 0);
                            }
                        }
                    } else if (position.equals("left") && flag) {
                        // Runs the stepped clear only when the mark has a non-zero step count and
                        // its y lies above height - (4 + ball width). Otherwise the else branch
                        // below clears a single column.
                        if (steps != 0 && y2 < canvas.getHeight() - (4 + Images.ball.getWidth())) {
                            for (int j = 0; j < (y2 - GameCanvas.boardTop) / 4; j++) {
                                // k3 is an exclusive column limit: the mark's column plus steps
                                // plus 2. A value above 58 is set to 57. Example: x2 200 gives
                                // column 49. With steps 10, k3 is 61, which is capped to 57, so
                                // the loop clears columns 50 to 56 and stops sooner at a cell that
                                // is already 0.
                                int k3 = (x2 - 4) / 4 + steps + 2;
                                if (k3 > 58) k3 = 57;
                                for (int k = (x2 - 4) / 4 + 1;
                                        k < k3 && canvas.board.tiles.getCell(k, j) != 0; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else {
                            // Clears the column of the new spawnX, which is the cursor's column,
                            // in every row whose cell is non-zero. Example: cursorX 44 gives
                            // column 10 in all rows.
                            for (int j = 0; j < TileBackground.rows; j++) {
                                for (int k = (GameCanvas.spawnX - 4) / 4;
                                        k < (GameCanvas.spawnX - 4) / 4 + 1; k++) {
                                    if (canvas.board.tiles.getCell(k, j) != 0)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                        // Matches a left-heading mark whose previous mark heads up from further
                        // right, with the mark before that heading right. Only then is a block
                        // filled rather than only cleared.
                        if (i > 1 && canvas.marks[i - 1].direction.equals("up")
                                && canvas.marks[i - 1].x > x2
                                && canvas.marks[i - 2].direction.equals("right")) {
                            // Arguments are the previous mark's x and board-relative y, this
                            // mark's x, and the next mark's board-relative y. The fill covers rows
                            // from the next mark's row to the previous mark's row and columns from
                            // x2 / 4 to the previous x / 4. It reads marks[i + 1], so this path
                            // relies on a later mark being recorded. It writes the fillValue
                            // chosen by the last resetBoard() call, or 1 before any call.
                            fillLeftBlock(canvas.marks[i - 1].x,
                                    canvas.marks[i - 1].y - GameCanvas.boardTop,
                                    canvas.marks[i].x,
                                    canvas.marks[i + 1].y - GameCanvas.boardTop);
                            System.out.println(" Comp ");
                        }
                    }
                }
            }
            // Stats are updated before resetBoard() recolours trail tiles and clears the marks.
            // The canFillDown case calls these two in the opposite order.
            canvas.stats.update();
            resetBoard();

        } else if (GameCanvas.cursorX <= 4) {
            // ---------------------------------------------------------------
            // Ball at the left edge
            // ---------------------------------------------------------------
            int temp = GameCanvas.spawnY;
            // The previous spawnY is kept in temp just before it is overwritten. The i == 0 "down"
            // case uses it as its first row.
            GameCanvas.spawnX = GameCanvas.cursorX;
            GameCanvas.spawnY = GameCanvas.cursorY;

            for (int i = 0; i < GameCanvas.markCount; i++) {
                if (canvas.marks[i] != null) {
                    int steps = canvas.marks[i].steps;
                    int x2  = canvas.marks[i].x;
                    int y2  = canvas.marks[i].y;
                    String position = canvas.marks[i].direction;
                    System.out.println("22 key=" + steps + " X=" + x2 + " Y=" + y2
                            + " dir " + position);
                    boolean flag = true;

                    // Applies when the first mark points "left", lies below y 4 and right of x 0,
                    // and the current mark lies above height - 4. The two tests below split on
                    // half the height and together cover every y2, so position becomes "down" or
                    // "up" and flag becomes false.
                    if (canvas.marks[0].direction.equals("left") && canvas.marks[0].y > 4
                            && canvas.marks[i].y < canvas.getHeight() - 4
                            && canvas.marks[0].x > 0) {
                        if (y2 <= canvas.getHeight() / 2) { position = "down"; flag = false; }
                        if (y2 > canvas.getHeight() / 2)  { position = "up";   flag = false; }

                        // allowedTop is only logged; no clear below reads it.
                        int allowedTop = canvas.getHeight() - y2;
                        System.out.println("Total Area " + allowedTop);

                        // Clears rows 0 through the next mark's row, inclusive, in columns 0 to
                        // marks[i].x / 4 - 1. For an x that is a multiple of 4 this equals the (x
                        // - 4) / 4 + 1 bound used elsewhere. Example: x 44 gives columns 0 to 10.
                        // It reads marks[i + 1], so it needs a later mark.
                        if (position.equals("down") && canvas.marks[0].y == GameCanvas.boardTop) {
                            for (int j = 0;
                                    j <= (canvas.marks[i + 1].y - GameCanvas.boardTop) / 4; j++) {
                                for (int k = 0; k < canvas.marks[i].x / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else if (position.equals("up") && canvas.marks[0].y == canvas.getHeight()) {
                            // Clears from the current mark's row down to row height / 4, in
                            // columns 0 to x / 4 - 1. The guard drops rows past
                            // TileBackground.rows.
                            for (int j = (canvas.marks[i].y - GameCanvas.boardTop) / 4;
                                    j <= canvas.getHeight() / 4; j++) {
                                for (int k = 0; k < canvas.marks[i].x / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                    }

                    if (position.equals("down") && flag && i == 0) {
                        // When the mark sits within 4 + ball width of the right edge, only the
                        // mark's own row is cleared. Columns run from one right of the mark down
                        // to the spawn column. Since cursorX <= 4 here, the spawn column is 0 when
                        // cursorX is between 1 and 4.
                        if (x2 >= canvas.getWidth() - (4 + Images.ball.getWidth())) {
                            for (int j = (y2 - GameCanvas.boardTop) / 4;
                                    j < (y2 - GameCanvas.boardTop) / 4 + 1; j++) {
                                for (int k = (x2 - 4) / 4 + 1;
                                        k >= (GameCanvas.spawnX - 4) / 4; k--) {
                                    if (canvas.board.tiles.getCell(k, j) != 0)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else {
                            // Clears rows from the old spawn row (temp) through the mark's row, in
                            // columns 0 to the mark's column. The loop stops at the first row
                            // whose column 0 is already 0, so it does not cross an earlier gap at
                            // the border.
                            for (int j = (temp - GameCanvas.boardTop) / 4;
                                    j <= (y2 - GameCanvas.boardTop) / 4
                                            && canvas.board.tiles.getCell(0, j) != 0; j++) {
                                for (int k = 0; k < (x2 - 4) / 4 + 1; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                            // When the next mark heads left, also clears the steps rows above the
                            // mark's row, plus the mark's row itself, over the same columns. This
                            // reads marks[i + 1], so it needs a later mark.
                            if (canvas.marks[i + 1].direction.equals("left")) {
                                for (int j = (y2 - GameCanvas.boardTop) / 4 - steps;
                                        j <= (y2 - GameCanvas.boardTop) / 4; j++) {
                                    for (int k = 0; k < (x2 - 4) / 4 + 1; k++) {
                                        if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                            canvas.board.tiles.setCell(k, j, 0);
                                    }
                                }
                            }
                        }
                    } else if (position.equals("down") && flag && i > 0) {
                        // Clears rows row(y2) - steps through row(y2) in columns 0 to col(x2).
                        // Example: boardTop 20, y2 60 and steps 3 give rows 7 to 10. With x2 44
                        // the columns are 0 to 10.
                        for (int j = (y2 - GameCanvas.boardTop) / 4 - steps;
                                j <= (y2 - GameCanvas.boardTop) / 4; j++) {
                            for (int k = 0; k < (x2 - 4) / 4 + 1; k++) {
                                if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                    canvas.board.tiles.setCell(k, j, 0);
                            }
                        }
                        // Matches a "down" mark whose previous mark heads left from a smaller y,
                        // with the mark before that heading up.
                        if (i > 1 && canvas.marks[i - 1].direction.equals("left")
                                && canvas.marks[i - 1].y < y2
                                && canvas.marks[i - 2].direction.equals("up")) {
                            System.out.println("Direction " + canvas.marks[i - 1].direction);
                            System.out.println("Down1  x " + canvas.marks[i - 1].x
                                    + " y " + canvas.marks[i - 1].y + " y " + y2);
                            // Arguments are the previous mark's x and board-relative y, this
                            // mark's board-relative y, and the next mark's x. The fill covers rows
                            // from one above the previous mark's row through this mark's row, and
                            // columns from the next x / 4 to the previous x / 4.
                            fillUpperBlock(canvas.marks[i - 1].x,
                                    canvas.marks[i - 1].y - GameCanvas.boardTop,
                                    canvas.marks[i].y - GameCanvas.boardTop,
                                    canvas.marks[i + 1].x);
                        }
                    } else if (position.equals("up") && flag && i == 0) {
                        // Same single-row clear as the "down" case when the mark is within 4 +
                        // ball width of the right edge.
                        if (x2 >= canvas.getWidth() - (4 + Images.ball.getWidth())) {
                            for (int j = (y2 - GameCanvas.boardTop) / 4;
                                    j < (y2 - GameCanvas.boardTop) / 4 + 1; j++) {
                                for (int k = (x2 - 4) / 4 + 1;
                                        k >= (GameCanvas.spawnX - 4) / 4; k--) {
                                    if (canvas.board.tiles.getCell(k, j) != 0)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else {
                            System.out.println(" Hello 33333333333333333333 aa "
                                    + ((y2 - GameCanvas.boardTop) / 4 + steps + 1));
                            // k2 is an exclusive row limit: the mark's row plus steps plus 1,
                            // capped at (height - (4 + boardTop)) / 4. Example: height 320 and
                            // boardTop 20 give a cap of 74. A row of 25 with steps 60 gives 86, so
                            // k2 becomes 74 and rows 26 to 73 are candidates.
                            int k2 = (y2 - GameCanvas.boardTop) / 4 + steps + 1;
                            if (k2 > (canvas.getHeight() - (4 + GameCanvas.boardTop)) / 4)
                                k2 = (canvas.getHeight() - (4 + GameCanvas.boardTop)) / 4;
                            // Starts one row below the mark. Each row stops the loop when its
                            // column 0 is already 0.
                            for (int j = (y2 - GameCanvas.boardTop) / 4 + 1;
                                    j < k2 && canvas.board.tiles.getCell(0, j) != 0; j++) {
                                for (int k = 0; k < (x2 - 4) / 4 + 1; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                    } else if (position.equals("up") && flag && i > 0) {
                        // Uses the same capped limit as above. Here the loop runs to k2 inclusive
                        // (j < k2 + 1) and does not stop at cells that are already 0.
                        int k2 = (y2 - GameCanvas.boardTop) / 4 + steps + 1;
                        if (k2 > (canvas.getHeight() - (4 + GameCanvas.boardTop)) / 4)
                            k2 = (canvas.getHeight() - (4 + GameCanvas.boardTop)) / 4;
                        for (int j = (y2 - GameCanvas.boardTop) / 4 + 1; j < k2 + 1; j++) {
                            for (int k = 0; k < (x2 - 4) / 4 + 1; k++) {
                                if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                    canvas.board.tiles.setCell(k, j, 0);
                            }
                        }
                        // Matches an "up" mark whose previous mark heads left from a larger y,
                        // with the mark before that heading down.
                        if (i > 1 && canvas.marks[i - 1].direction.equals("left")
                                && canvas.marks[i - 1].y > y2
                                && canvas.marks[i - 2].direction.equals("down")) {
                            System.out.println("Down2  x " + canvas.marks[i - 1].x
                                    + " y " + canvas.marks[i - 1].y);
                            // Arguments are the previous mark's x and board-relative y, and this
                            // mark's board-relative y. The fill covers rows this y / 4 through the
                            // previous y / 4, and columns 0 to the previous x / 4.
                            fillUpBlock(canvas.marks[i - 1].x,
                                    canvas.marks[i - 1].y - GameCanvas.boardTop,
                                    canvas.marks[i].y - GameCanvas.boardTop);
                        }
                    }
                }
            }
            canvas.stats.update();
            resetBoard();

        } else if (GameCanvas.cursorX >= canvas.getWidth() - (4 + canvas.cursorSprite.getWidth())) {
            // ---------------------------------------------------------------
            // Ball at the right edge
            // ---------------------------------------------------------------
            GameCanvas.spawnX = GameCanvas.cursorX;
            // The spawn position is overwritten with no copy of the old one, so every spawnX below
            // means the cursor's x at the right border.
            GameCanvas.spawnY = GameCanvas.cursorY;

            for (int i = 0; i < GameCanvas.markCount; i++) {
                if (canvas.marks[i] != null) {
                    int steps = canvas.marks[i].steps;
                    int x2  = canvas.marks[i].x;
                    int y2  = canvas.marks[i].y;
                    String position = canvas.marks[i].direction;
                    System.out.println("33 key=" + steps + " X=" + x2 + " Y=" + y2
                            + " Direction " + position);
                    boolean flag = true;

                    // Applies when the first mark points "right", lies below y 4 and left of width
                    // - (4 + ball width), and the current mark lies above height - 4. The
                    // if/else-if below covers every y2, so position and flag are always replaced
                    // inside this block.
                    if (canvas.marks[0].direction.equals("right") && canvas.marks[0].y > 4
                            && canvas.marks[i].y < canvas.getHeight() - 4
                            && canvas.marks[0].x < canvas.getWidth() - (4 + Images.ball.getWidth())) {
                        if (y2 <= canvas.getHeight() / 2) { position = "down"; flag = false; }
                        else if (y2 > canvas.getHeight() / 2) { position = "up"; flag = false; }

                        if (position.equals("down") && canvas.marks[0].y == GameCanvas.boardTop) {
                            System.out.println("2222222222222222222 aa "
                                    + ((canvas.marks[i + 1].y - GameCanvas.boardTop) / 4));
                            // Clears from the next mark's row upwards to row 0, in columns from
                            // the mark's column to (width - 4) / 4 - 1. Example: width 240 gives
                            // columns up to 58. It reads marks[i + 1], so it needs a later mark.
                            for (int j = (canvas.marks[i + 1].y - GameCanvas.boardTop) / 4;
                                    j >= 0; j--) {
                                for (int k = (x2 - 4) / 4; k < (canvas.getWidth() - 4) / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else if (position.equals("up") && canvas.marks[0].y == canvas.getHeight()) {
                            System.out.println("33333333333333333333333 aa "
                                    + ((canvas.marks[i + 1].y - GameCanvas.boardTop) / 4));
                            // Clears from the next mark's row down to row (height - 4) / 4
                            // inclusive, over the same columns. The guard drops rows past
                            // TileBackground.rows.
                            for (int j = (canvas.marks[i + 1].y - GameCanvas.boardTop) / 4;
                                    j <= (canvas.getHeight() - 4) / 4; j++) {
                                for (int k = (x2 - 4) / 4; k < (canvas.getWidth() - 4) / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                    }

                    if (position.equals("down") && flag) {
                        // Runs the stepped clear only for a non-zero step count and a mark right
                        // of x 4. Otherwise a single row is cleared.
                        if (steps != 0 && x2 > 4) {
                            // k2 is an exclusive lower row limit: the mark's row minus steps,
                            // clamped at 0. The loop walks upwards from the mark's row while the
                            // cell one column right of the mark is non-zero. Example: row 12 with
                            // steps 5 gives k2 7, so rows 12 down to 8 are candidates.
                            int k2 = (y2 - GameCanvas.boardTop) / 4 - steps;
                            if (k2 < 0) k2 = 0;
                            for (int j = (y2 - GameCanvas.boardTop) / 4;
                                    j > k2 && canvas.board.tiles.getCell((x2 - 4) / 4 + 1, j) != 0; j--) {
                                // Columns run from one left of the mark to (cursorX - (4 + ball
                                // width)) / 4 + 3. Example: x2 100, cursorX 228 and ball width 8
                                // give columns 23 to 57. The guard drops any column past
                                // TileBackground.cols.
                                for (int k = (x2 - 4) / 4 - 1;
                                        k < (GameCanvas.cursorX - (4 + Images.ball.getWidth())) / 4 + 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else {
                            // Clears one row only, the mark's row, from the mark's column to two
                            // past the spawn column. Only non-zero cells are written.
                            for (int j = (y2 - GameCanvas.boardTop) / 4;
                                    j < (y2 - GameCanvas.boardTop) / 4 + 1; j++) {
                                for (int k = (x2 - 4) / 4;
                                        k < (GameCanvas.spawnX - 4) / 4 + 1 + 1; k++) {
                                    if (canvas.board.tiles.getCell(k, j) != 0)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                        // Matches a "down" mark whose previous mark heads right from a smaller y,
                        // with the mark before that heading up.
                        if (i > 1 && canvas.marks[i - 1].direction.equals("right")
                                && canvas.marks[i - 1].y < y2
                                && canvas.marks[i - 2].direction.equals("up")) {
                            System.out.println("Direction " + canvas.marks[i - 1].direction);
                            System.out.println("Down3  x " + canvas.marks[i - 1].x
                                    + " y " + canvas.marks[i - 1].y + " y " + y2);
                            // Arguments are the previous mark's x and board-relative y, and this
                            // mark's board-relative y. The fill covers rows from one above the
                            // previous mark's row through this mark's row, from the previous x / 4
                            // to the right border.
                            fillRightBand(canvas.marks[i - 1].x,
                                    canvas.marks[i - 1].y - GameCanvas.boardTop,
                                    canvas.marks[i].y - GameCanvas.boardTop);
                        }
                    } else if (position.equals("up") && flag) {
                        // For a mark at x 4 or less, only its own row m is cleared. Columns run
                        // from the mark's column, 0 for x between 1 and 4, to (spawnX - (4 + ball
                        // width)) / 4 + 1.
                        if (x2 <= 4) {
                            int m = (y2 - GameCanvas.boardTop) / 4;
                            for (int j = m; j < m + 1; j++) {
                                for (int k = (x2 - 4) / 4;
                                        k < (GameCanvas.spawnX - (4 + Images.ball.getWidth())) / 4 + 1 + 1; k++) {
                                    if (canvas.board.tiles.getCell(k, j) != 0)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else {
                            System.out.println(" Exception Down  Y " + y2 + " x " + x2
                                    + " key " + steps + " Rows " + TileBackground.rows
                                    + " Cols " + TileBackground.cols
                                    + " Ball X " + GameCanvas.cursorX);
                            System.out.println(" m=" + (y2 - GameCanvas.boardTop) / 4
                                    + " m>" + ((y2 - GameCanvas.boardTop) / 4 + steps)
                                    + " n=" + ((x2 - 4) / 4 - 1)
                                    + " n<" + ((GameCanvas.cursorX - (4 + Images.ball.getWidth())) / 4 + 4));
                            // k3 is an exclusive row limit: the mark's row plus steps, capped at
                            // TileBackground.rows. Example: row 70, steps 10 and 75 rows give k3
                            // 75, so rows 70 to 74 are candidates.
                            int k3 = (y2 - GameCanvas.boardTop) / 4 + steps;
                            if (k3 > TileBackground.rows) k3 = TileBackground.rows;
                            // Walks downwards and stops at the first row where the cell in the
                            // mark's own column is already 0. The "down" case checks one column
                            // further right.
                            for (int j = (y2 - GameCanvas.boardTop) / 4;
                                    j < k3 && canvas.board.tiles.getCell((x2 - 4) / 4, j) != 0; j++) {
                                for (int k = (x2 - 4) / 4 - 1;
                                        k < (GameCanvas.cursorX - (4 + Images.ball.getWidth())) / 4 + 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                        // Matches an "up" mark whose previous mark heads right from a larger y,
                        // with the mark before that heading down.
                        if (i > 1 && canvas.marks[i - 1].direction.equals("right")
                                && canvas.marks[i - 1].y > y2
                                && canvas.marks[i - 2].direction.equals("down")) {
                            System.out.println("Down2  x " + canvas.marks[i - 1].x
                                    + " y " + canvas.marks[i - 1].y);
                            // Arguments are the previous mark's x and board-relative y, and this
                            // mark's board-relative y. The fill covers rows this y / 4 through the
                            // previous y / 4, from the previous x / 4 to the right border.
                            fillRightStrip(canvas.marks[i - 1].x,
                                    canvas.marks[i - 1].y - GameCanvas.boardTop,
                                    canvas.marks[i].y - GameCanvas.boardTop);
                        }
                    }
                }
            }
            canvas.stats.update();
            resetBoard();

        } else if (GameCanvas.cursorY >= canvas.getHeight() - (4 + canvas.cursorSprite.getHeight())) {
            // ---------------------------------------------------------------
            // Ball at the bottom edge
            // ---------------------------------------------------------------
            System.out.println("Down Touch");
            GameCanvas.spawnX = GameCanvas.cursorX;
            // The spawn position is overwritten with the cursor position at the bottom border
            // before the marks are read.
            GameCanvas.spawnY = GameCanvas.cursorY;

            for (int i = 0; i < GameCanvas.markCount; i++) {
                if (canvas.marks[i] != null) {
                    int steps = canvas.marks[i].steps;
                    int x2  = canvas.marks[i].x;
                    int y2  = canvas.marks[i].y;
                    String position = canvas.marks[i].direction;
                    System.out.println("44 key=" + steps + " X=" + x2 + " Y=" + y2
                            + " dir " + position);
                    boolean flag = true;

                    // Applies when the first mark points "down", lies right of x 4 and above
                    // height - (4 + ball height), and the current mark lies left of width - 4. The
                    // half-width tests below always set position and clear flag.
                    if (canvas.marks[0].direction.equals("down") && canvas.marks[0].x > 4
                            && canvas.marks[i].x < canvas.getWidth() - 4
                            && canvas.marks[0].y < canvas.getHeight() - (4 + Images.ball.getHeight())) {
                        if (x2 <= canvas.getWidth() / 2) { position = "right"; flag = false; }
                        if (x2 > canvas.getWidth() / 2)  { position = "left";  flag = false; }

                        if (position.equals("right") && canvas.marks[0].x == 4) {
                            for (int j = (canvas.marks[i + 1].y - GameCanvas.boardTop) / 4;
                                    j < canvas.getHeight() / 4; j++) {
                                for (int k = 0; k <= (canvas.marks[i].x - 4) / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else if (position.equals("left") && canvas.marks[0].x == canvas.getWidth()) {
                            for (int j = (canvas.marks[i + 1].y - GameCanvas.boardTop) / 4;
                                    j < canvas.getHeight() / 4; j++) {
                                for (int k = (canvas.marks[i + 1].x - 4) / 4;
                                        k <= (canvas.getWidth() - 4) / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                    }

                    if (position.equals("right") && flag && i > 0) {
                        // Clears from the mark's row to row (height - boardTop) / 4 - 1, between
                        // the previous mark's column and this mark's column. Example: height 320
                        // and boardTop 20 give rows up to 74.
                        for (int j = (y2 - GameCanvas.boardTop) / 4;
                                j < (canvas.getHeight() - GameCanvas.boardTop) / 4; j++) {
                            for (int k = (canvas.marks[i - 1].x - 4) / 4; k <= (x2 - 4) / 4; k++) {
                                if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                    canvas.board.tiles.setCell(k, j, 0);
                            }
                        }
                        // Matches a "right" mark whose previous mark heads down from a smaller x,
                        // with the mark before that heading left.
                        if (i > 1 && canvas.marks[i - 1].direction.equals("down")
                                && canvas.marks[i - 1].x < x2
                                && canvas.marks[i - 2].direction.equals("left")) {
                            System.out.println("Right2  x " + canvas.marks[i - 1].x
                                    + " y " + canvas.marks[i - 1].y);
                            // Arguments are the previous mark's x and board-relative y, and this
                            // mark's x. The fill covers rows from one above the previous mark's
                            // row to the bottom, and columns (previous x - 4) / 4 to x2 / 4.
                            fillBottomBlock(canvas.marks[i - 1].x,
                                    canvas.marks[i - 1].y - GameCanvas.boardTop,
                                    canvas.marks[i].x);
                        }
                    } else if (position.equals("right") && i == 0 && flag) {
                        // A mark at y 32 or less clears only the spawn column, from row 0 to
                        // (spawnY - boardTop - ball width) / 4 + 1. Example: spawnY 300, boardTop
                        // 20 and ball width 8 give rows 0 to 69.
                        if (y2 <= 32) {
                            System.out.println(" Right Site ");
                            for (int j = 0;
                                    j < (GameCanvas.spawnY - GameCanvas.boardTop - Images.ball.getWidth()) / 4 + 2;
                                    j++) {
                                for (int k = (GameCanvas.spawnX - 4) / 4;
                                        k < (GameCanvas.spawnX - 4) / 4 + 1; k++) {
                                    if (canvas.board.tiles.getCell(k, j) != 0)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else {
                            // Clears rows from the mark's row to one below the cursor row. In each
                            // row it uses the same clamp on steps as the top-border "right" case,
                            // so the leftward walk never sets a bound below column 0.
                            for (int j = (y2 - GameCanvas.boardTop) / 4;
                                    j < (GameCanvas.cursorY - GameCanvas.boardTop) / 4 + 2; j++) {
                                int k2 = (x2 - 4) / 4;
                                if (k2 - steps + 1 < 0) steps = k2 + 1;
                                for (int k = (x2 - 4) / 4 + 1;
                                        k >= k2 - steps + 1 && canvas.board.tiles.getCell(k, j) != 0; k--) {
                                    if (k >= 0 && k < TileBackground.cols
                                            && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                    } else if (position.equals("left") && flag) {
                        // A mark at y 32 or less clears two columns, the spawn column and the one
                        // to its right, from row 0 to (spawnY - boardTop) / 4 + 1.
                        if (y2 <= 32) {
                            System.out.println(" Right Site ");
                            for (int j = 0; j < (GameCanvas.spawnY - GameCanvas.boardTop) / 4 + 2; j++) {
                                for (int k = (GameCanvas.spawnX - 4) / 4;
                                        k < (GameCanvas.spawnX - 4) / 4 + 2; k++) {
                                    if (canvas.board.tiles.getCell(k, j) != 0)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else {
                            System.out.println(" Wrong Site ");
                            // Clears rows from one below the mark's row to one below the cursor
                            // row. Columns run from the mark's own column up to k3 - 1, stopping
                            // at the first cell that is already 0.
                            for (int j = (y2 - GameCanvas.boardTop) / 4 + 1;
                                    j < (GameCanvas.cursorY - GameCanvas.boardTop) / 4 + 2; j++) {
                                // k3 here is the column plus steps, with no extra 2 as in the
                                // top-border case. It is capped the same way: above 58 becomes 57.
                                // Example: column 50 with steps 10 gives 60, then 57.
                                int k3 = (x2 - 4) / 4 + steps;
                                if (k3 > 58) k3 = 57;
                                for (int k = (x2 - 4) / 4;
                                        k < k3 && canvas.board.tiles.getCell(k, j) != 0; k++) {
                                    if (k >= 0 && k < TileBackground.cols
                                            && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                        // Matches a "left" mark whose previous mark heads down from a larger x,
                        // with the mark before that heading right.
                        if (i > 1 && canvas.marks[i - 1].direction.equals("down")
                                && canvas.marks[i - 1].x > x2
                                && canvas.marks[i - 2].direction.equals("right")) {
                            System.out.println("Left2  x " + canvas.marks[i - 1].x
                                    + " y " + canvas.marks[i - 1].y);
                            // Arguments are the previous mark's x and board-relative y, and this
                            // mark's x. The fill covers rows from the previous mark's row to the
                            // bottom, and columns x2 / 4 to the previous x / 4.
                            fillLowerBlock(canvas.marks[i - 1].x,
                                    canvas.marks[i - 1].y - GameCanvas.boardTop,
                                    canvas.marks[i].x);
                        }
                    }
                }
            }
            canvas.stats.update();
            resetBoard();

        } else if (canFillUp()) {
            // ---------------------------------------------------------------
            // Free cell above the ball, last mark heading up
            // ---------------------------------------------------------------
            System.out.println(" startX " + GameCanvas.spawnX
                    + " startY " + GameCanvas.spawnY);
            // tempY keeps the old spawnY before it is overwritten. The override below starts its
            // second clear from that row.
            int tempY = GameCanvas.spawnY;
            GameCanvas.spawnX = GameCanvas.cursorX;
            GameCanvas.spawnY = GameCanvas.cursorY;
            System.out.println(" endX " + GameCanvas.spawnX
                    + " endY " + GameCanvas.spawnY);

            for (int i = 0; i < GameCanvas.markCount; i++) {
                if (canvas.marks[i] != null) {
                    int steps = canvas.marks[i].steps;
                    int x2  = canvas.marks[i].x;
                    int y2  = canvas.marks[i].y;
                    // prevX holds the first mark's y, despite its name.
                    int prevX = canvas.marks[0].y;
                    String position = canvas.marks[i].direction;
                    System.out.println("55 key=" + steps + " X=" + x2 + " Y=" + y2
                            + " dir " + position);
                    boolean flag = true;
                    // When the first mark's y is at or below this mark's y, the cursor y is used
                    // instead. prevX is the first row of the stepped clears below.
                    if (prevX >= y2) prevX = GameCanvas.cursorY;

                    // Unlike the border cases, this also requires the mark at index markCount to
                    // point "up". The half-width tests below always set position and clear flag.
                    if (canvas.marks[0].direction.equals("up") && canvas.marks[0].x > 4
                            && canvas.marks[i].x < canvas.getWidth() - 4
                            && canvas.marks[GameCanvas.markCount].direction.equals("up")) {
                        if (x2 <= canvas.getWidth() / 2) { position = "right"; flag = false; }
                        if (x2 > canvas.getWidth() / 2)  { position = "left";  flag = false; }

                        if (position.equals("right")) {
                            // Clears the rows between the new spawn row and the row above the
                            // mark, in columns 0 to the mark's column. The loop at the next step
                            // then clears from the old spawn row up to one row below the mark, in
                            // columns 0 to the first mark's column.
                            for (int j = (GameCanvas.spawnY - GameCanvas.boardTop) / 4;
                                    j < (y2 - GameCanvas.boardTop) / 4; j++) {
                                for (int k = 0; k <= (x2 - 4) / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                            for (int j = (tempY - GameCanvas.boardTop) / 4;
                                    j > (y2 - GameCanvas.boardTop) / 4; j--) {
                                for (int k = 0;
                                        k <= (canvas.marks[0].x - 4) / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else if (position.equals("left")) {
                            // Mirror of the "right" override toward the right border. The columns
                            // run from the mark's column to width / 4, and the guard drops those
                            // past TileBackground.cols.
                            for (int j = (GameCanvas.spawnY - GameCanvas.boardTop) / 4;
                                    j < (y2 - GameCanvas.boardTop) / 4; j++) {
                                for (int k = (x2 - 4) / 4;
                                        k <= canvas.getWidth() / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                            for (int j = (tempY - GameCanvas.boardTop) / 4;
                                    j > (y2 - GameCanvas.boardTop) / 4; j--) {
                                for (int k = (canvas.marks[0].x - 4) / 4;
                                        k < canvas.getWidth() / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                    }

                    if (position.equals("right") && flag) {
                        // Runs the stepped clear only for a non-zero step count and a mark above
                        // height - (4 + ball width). Otherwise only the spawn column is cleared.
                        if (steps != 0 && y2 < canvas.getHeight() - (4 + Images.ball.getWidth())) {
                            for (int j = (prevX - GameCanvas.boardTop) / 4;
                                    j < (y2 - GameCanvas.boardTop) / 4; j++) {
                                // Columns run leftwards from one left of the mark, covering steps
                                // columns. Example: x2 84 is column 20; with steps 3 the columns
                                // are 19, 18 and 17. Rows run from prevX's row to the row above
                                // the mark.
                                for (int k = (x2 - 4) / 4 - 1;
                                        k >= (x2 - 4) / 4 - steps; k--) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else {
                            // Clears the spawn column from the spawn row to (height - (boardTop +
                            // ball width)) / 4 - 1, writing only non-zero cells.
                            for (int j = (GameCanvas.spawnY - GameCanvas.boardTop) / 4;
                                    j < (canvas.getHeight() - (GameCanvas.boardTop + Images.ball.getWidth())) / 4; j++) {
                                for (int k = (GameCanvas.spawnX - 4) / 4;
                                        k < (GameCanvas.spawnX - 4) / 4 + 1; k++) {
                                    if (canvas.board.tiles.getCell(k, j) != 0)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                    } else if (position.equals("left") && flag) {
                        if (steps != 0 && y2 < canvas.getHeight() - (4 + Images.ball.getWidth())) {
                            System.out.println("To change if conflict Array out of Bound Exception");
                            // Same capped exclusive limit as the bottom-border "left" case. Here
                            // the walk starts one column right of the mark and stops at the first
                            // cell that is already 0.
                            int k3 = (x2 - 4) / 4 + steps;
                            if (k3 > 58) k3 = 57;
                            for (int j = (prevX - GameCanvas.boardTop) / 4;
                                    j < (y2 - GameCanvas.boardTop) / 4; j++) {
                                for (int k = (x2 - 4) / 4 + 1;
                                        k < k3 && canvas.board.tiles.getCell(k, j) != 0; k++) {
                                    if (k >= 0 && k < TileBackground.cols
                                            && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else {
                            // Same spawn-column clear as the "right" fallback.
                            for (int j = (GameCanvas.spawnY - GameCanvas.boardTop) / 4;
                                    j < (canvas.getHeight() - (GameCanvas.boardTop + Images.ball.getWidth())) / 4; j++) {
                                for (int k = (GameCanvas.spawnX - 4) / 4;
                                        k < (GameCanvas.spawnX - 4) / 4 + 1; k++) {
                                    if (canvas.board.tiles.getCell(k, j) != 0)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                    }
                }
            }
            canvas.stats.update();
            resetBoard();

        } else if (canFillLeft()) {
            // ---------------------------------------------------------------
            // Free cell left of the ball, last mark heading left
            // ---------------------------------------------------------------
            int temp = GameCanvas.spawnX;
            // temp (line above) holds the old spawnX. The override clears columns up to it, and
            // the stepped cases compare it with the right edge.
            GameCanvas.spawnX = GameCanvas.cursorX;
            GameCanvas.spawnY = GameCanvas.cursorY;

            for (int i = 0; i < GameCanvas.markCount; i++) {
                if (canvas.marks[i] != null) {
                    int steps = canvas.marks[i].steps;
                    int x2  = canvas.marks[i].x;
                    int y2  = canvas.marks[i].y;
                    // prevX starts as the first mark's x.
                    int prevX = canvas.marks[0].x;
                    String position = canvas.marks[i].direction;
                    System.out.println("66 x=" + x2 + " y=" + y2
                            + " Key=" + steps + " Direction=" + position);
                    boolean flag = true;
                    // When the first mark's x is at or right of this mark's x, x2 takes the first
                    // mark's x and prevX takes the x of the mark at index markCount. The column
                    // range prevX..x2 below then runs from that mark to the first mark.
                    if (prevX >= x2) { x2 = prevX; prevX = canvas.marks[GameCanvas.markCount].x; }

                    // Applies when the first mark points "left" and lies strictly between y 4 and
                    // height - 4, and the mark at index markCount also points "left".
                    if (canvas.marks[0].direction.equals("left") && canvas.marks[0].y > 4
                            && canvas.marks[0].y < canvas.getHeight() - 4
                            && canvas.marks[GameCanvas.markCount].direction.equals("left")) {
                        if (y2 <= canvas.getHeight() / 2) { position = "down"; flag = false; }
                        if (y2 > canvas.getHeight() / 2)  { position = "up";   flag = false; }

                        // The "down" and "up" results clear the same rectangle: rows from the new
                        // spawn row through the mark's row, and columns from the new spawn column
                        // up to one left of the old spawn column. Example: cursorX 84 and temp 204
                        // give columns 20 to 49.
                        if (position.equals("down")) {
                            for (int j = (GameCanvas.spawnY - GameCanvas.boardTop) / 4;
                                    j <= (y2 - GameCanvas.boardTop) / 4; j++) {
                                for (int k = (GameCanvas.spawnX - 4) / 4;
                                        k < (temp - 4) / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else if (position.equals("up")) {
                            for (int j = (GameCanvas.spawnY - GameCanvas.boardTop) / 4;
                                    j <= (y2 - GameCanvas.boardTop) / 4; j++) {
                                for (int k = (GameCanvas.spawnX - 4) / 4;
                                        k < (temp - 4) / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                    }

                    if (position.equals("down") && flag) {
                        // Takes the stepped path only for a non-zero step count and an old spawn x
                        // left of width - (4 + ball width).
                        if (steps != 0 && temp < canvas.getWidth() - (4 + Images.ball.getWidth())) {
                            // Clears the steps rows ending at the mark's row, in columns
                            // col(prevX) to col(x2) - 1. Example: row 10 with steps 3 gives rows 8
                            // to 10.
                            for (int j = (y2 - GameCanvas.boardTop) / 4 - steps + 1;
                                    j <= (y2 - GameCanvas.boardTop) / 4; j++) {
                                for (int k = (prevX - 4) / 4; k < (x2 - 4) / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else {
                            // Clears only the mark's row, from the cursor column to (width - (4 +
                            // ball width)) / 4. Example: width 240 and ball width 8 give columns
                            // up to 57.
                            for (int j = (y2 - GameCanvas.boardTop) / 4;
                                    j < (y2 - GameCanvas.boardTop) / 4 + 1; j++) {
                                for (int k = (GameCanvas.cursorX - 4) / 4;
                                        k < (canvas.getWidth() - (4 + Images.ball.getWidth())) / 4 + 1; k++) {
                                    if (canvas.board.tiles.getCell(k, j) != 0)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                    } else if (position.equals("up") && flag) {
                        // Here the old spawn x is compared with width - 12 rather than the
                        // ball-width bound used in the "down" case.
                        if (steps != 0 && temp < canvas.getWidth() - 12) {
                            // Clears rows from one below the mark's row through row + steps + 1
                            // inclusive, over the same prevX-to-x2 columns.
                            for (int j = (y2 - GameCanvas.boardTop) / 4 + 1;
                                    j <= (y2 - GameCanvas.boardTop) / 4 + steps + 1; j++) {
                                for (int k = (prevX - 4) / 4; k < (x2 - 4) / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else {
                            // Same single-row fallback as the "down" case.
                            for (int j = (y2 - GameCanvas.boardTop) / 4;
                                    j < (y2 - GameCanvas.boardTop) / 4 + 1; j++) {
                                for (int k = (GameCanvas.cursorX - 4) / 4;
                                        k < (canvas.getWidth() - (4 + Images.ball.getWidth())) / 4 + 1; k++) {
                                    if (canvas.board.tiles.getCell(k, j) != 0)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                    }
                }
            }
            canvas.stats.update();
            resetBoard();

        } else if (canFillRight()) {
            // ---------------------------------------------------------------
            // Free cell right of the ball, last mark heading right
            // ---------------------------------------------------------------
            int temp = GameCanvas.spawnX;
            // The spawn position is overwritten after temp has saved the old spawnX.
            GameCanvas.spawnX = GameCanvas.cursorX;
            GameCanvas.spawnY = GameCanvas.cursorY;
            // i is declared outside the loop so the log after the loop can read it. Once the loop
            // ends, i equals markCount, or 0 if markCount is not positive.
            int i;

            for (i = 0; i < GameCanvas.markCount; i++) {
                if (canvas.marks[i] != null) {
                    int steps = canvas.marks[i].steps;
                    int x2  = canvas.marks[i].x;
                    int y2  = canvas.marks[i].y;
                    // prevX starts as the first mark's x.
                    int prevX = canvas.marks[0].x;
                    String position = canvas.marks[i].direction;
                    System.out.println("77 key=" + steps + " PrevX " + prevX
                            + " Direction " + position);
                    boolean flag = true;

                    // Applies when the first mark points "right" and lies strictly between y 4 and
                    // height - 4. This case does not test the mark at index markCount.
                    if (canvas.marks[0].direction.equals("right") && canvas.marks[0].y > 4
                            && canvas.marks[0].y < canvas.getHeight() - 4) {
                        if (y2 <= canvas.getHeight() / 2) { position = "down"; flag = false; }
                        if (y2 > canvas.getHeight() / 2)  { position = "up";   flag = false; }

                        // Both results clear the same rows, counting down from the new spawn row
                        // to the mark's row, in columns from the new spawn column up to one left
                        // of the old spawn column. If the spawn row lies above the mark's row,
                        // nothing is cleared.
                        if (position.equals("down")) {
                            for (int j = (GameCanvas.spawnY - GameCanvas.boardTop) / 4;
                                    j >= (y2 - GameCanvas.boardTop) / 4; j--) {
                                for (int k = (GameCanvas.spawnX - 4) / 4;
                                        k < (temp - 4) / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else if (position.equals("up")) {
                            for (int j = (GameCanvas.spawnY - GameCanvas.boardTop) / 4;
                                    j >= (y2 - GameCanvas.boardTop) / 4; j--) {
                                for (int k = (GameCanvas.spawnX - 4) / 4;
                                        k < (temp - 4) / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                    }

                    // Runs after the override. When this mark's x is at or right of the first
                    // mark's x, x2 becomes the first mark's x and prevX the x of the mark at index
                    // markCount.
                    if (x2 >= prevX) { x2 = prevX; prevX = canvas.marks[GameCanvas.markCount].x; }

                    if (position.equals("down") && flag) {
                        if (steps != 0 && x2 > 4) {
                            // Walks up to steps rows upwards from the mark's row. The labelled
                            // break leaves the row loop at the first row whose cell one column
                            // right of x2 is 0, so a gap ends the clear. Each row clears columns
                            // col(x2) to col(prevX).
                            s2: for (int j = (y2 - GameCanvas.boardTop) / 4;
                                    j > (y2 - GameCanvas.boardTop) / 4 - steps; j--) {
                                if (canvas.board.tiles.getCell((x2 - 4) / 4 + 1, j) != 0) {
                                    for (int k = (x2 - 4) / 4;
                                            k < (prevX - 4) / 4 + 1; k++) {
                                        if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                            canvas.board.tiles.setCell(k, j, 0);
                                    }
                                } else {
                                    break s2;
                                }
                            }
                        } else {
                            // Clears only the mark's row, from the mark's column to one past the
                            // cursor column, writing only non-zero cells.
                            for (int j = (y2 - GameCanvas.boardTop) / 4;
                                    j < (y2 - GameCanvas.boardTop) / 4 + 1; j++) {
                                for (int k = (x2 - 4) / 4;
                                        k < (GameCanvas.cursorX - 4) / 4 + 2; k++) {
                                    if (canvas.board.tiles.getCell(k, j) != 0)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                    } else if (position.equals("up") && flag) {
                        if (steps != 0 && x2 > 4) {
                            // Walks downwards from one row below the mark, through row + steps +
                            // 1, with the same stop rule as the "down" case.
                            s1: for (int j = (y2 - GameCanvas.boardTop) / 4 + 1;
                                    j <= (y2 - GameCanvas.boardTop) / 4 + steps + 1; j++) {
                                if (canvas.board.tiles.getCell((x2 - 4) / 4 + 1, j) != 0) {
                                    for (int k = (x2 - 4) / 4;
                                            k < (prevX - 4) / 4 + 1; k++) {
                                        if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                            canvas.board.tiles.setCell(k, j, 0);
                                    }
                                } else {
                                    break s1;
                                }
                            }
                        } else {
                            for (int j = (y2 - GameCanvas.boardTop) / 4;
                                    j < (y2 - GameCanvas.boardTop) / 4 + 1; j++) {
                                for (int k = (x2 - 4) / 4;
                                        k < (GameCanvas.cursorX - 4) / 4 + 2; k++) {
                                    if (canvas.board.tiles.getCell(k, j) != 0)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                    }
                }
            }
            // Logs the mark at index markCount, which is where the loop counter ends.
            System.out.println("lastX " + canvas.marks[i].x + " LastY " + canvas.marks[i].y);
            canvas.stats.update();
            resetBoard();

        } else if (canFillDown()) {
            // ---------------------------------------------------------------
            // Free cell below the ball, last mark heading down
            // ---------------------------------------------------------------
            int temp  = GameCanvas.spawnX;
            int temp2 = GameCanvas.spawnY;
            // temp and temp2 keep the old spawn x and y before both are overwritten. The stepped
            // cases use them as far column and row limits.
            GameCanvas.spawnX = GameCanvas.cursorX;
            GameCanvas.spawnY = GameCanvas.cursorY;

            for (int i = 0; i < GameCanvas.markCount; i++) {
                if (canvas.marks[i] != null) {
                    int steps = canvas.marks[i].steps;
                    int x2  = canvas.marks[i].x;
                    int y2  = canvas.marks[i].y;
                    // prevY is only logged.
                    int prevY = canvas.marks[0].y;
                    String position = canvas.marks[i].direction;
                    System.out.println("88 key=" + steps + " PrevX " + prevY
                            + " x " + x2 + " y " + y2 + " Direction " + position);
                    boolean flag = true;

                    // Applies when the first mark points "down" and lies right of x 4, and the
                    // current mark lies left of width - 4. The half-width tests below always set
                    // position and clear flag.
                    if (canvas.marks[0].direction.equals("down") && canvas.marks[0].x > 4
                            && canvas.marks[i].x < canvas.getWidth() - 4) {
                        if (x2 <= canvas.getWidth() / 2) { position = "right"; flag = false; }
                        if (x2 > canvas.getWidth() / 2)  { position = "left";  flag = false; }

                        if (position.equals("right")) {
                            // Clears upwards from the new spawn row to one below the mark's row,
                            // in columns 0 to the mark's column. The next loop then clears from
                            // the old spawn row through the mark's row, in columns 0 to the first
                            // mark's column.
                            for (int j = (GameCanvas.spawnY - GameCanvas.boardTop) / 4;
                                    j > (y2 - GameCanvas.boardTop) / 4; j--) {
                                for (int k = 0; k <= (x2 - 4) / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                            for (int j = (temp2 - GameCanvas.boardTop) / 4;
                                    j <= (y2 - GameCanvas.boardTop) / 4; j++) {
                                for (int k = 0;
                                        k <= (canvas.marks[0].x - 4) / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else if (position.equals("left")) {
                            // Mirror of the "right" override toward the right border; the guard
                            // drops columns past TileBackground.cols.
                            for (int j = (GameCanvas.spawnY - GameCanvas.boardTop) / 4;
                                    j > (y2 - GameCanvas.boardTop) / 4; j--) {
                                for (int k = (x2 - 4) / 4;
                                        k <= canvas.getWidth() / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                            for (int j = (temp2 - GameCanvas.boardTop) / 4;
                                    j <= (y2 - GameCanvas.boardTop) / 4; j++) {
                                for (int k = (canvas.marks[0].x - 4) / 4;
                                        k < canvas.getWidth() / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                    }

                    if (position.equals("right") && flag) {
                        // A mark with no steps clears only the spawn column, from the mark's row
                        // to the row above the spawn row.
                        if (steps == 0) {
                            for (int j = (y2 - GameCanvas.boardTop) / 4;
                                    j < (GameCanvas.spawnY - GameCanvas.boardTop) / 4; j++) {
                                for (int k = (GameCanvas.spawnX - 4) / 4;
                                        k < (GameCanvas.spawnX - 4) / 4 + 1; k++) {
                                    if (canvas.board.tiles.getCell(k, j) != 0)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else if (i == 0) {
                            System.out.println(" MainCanvas.mainTempY " + temp2 + " y " + y2
                                    + " x" + x2 + "MainCanvas.mainBallXCord " + GameCanvas.cursorX);
                            for (int j = (y2 - GameCanvas.boardTop) / 4;
                                    j < (GameCanvas.cursorY - GameCanvas.boardTop) / 4 + 1; j++) {
                                // For the first mark, columns run from steps / 2 left of the
                                // cursor column through the cursor column. Rows run from the
                                // mark's row through the cursor row. Example: cursorX 124 is
                                // column 30; with steps 5 the columns are 28 to 30.
                                for (int k = (GameCanvas.cursorX - 4) / 4 - steps / 2;
                                        k <= (GameCanvas.cursorX - 4) / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else {
                            for (int j = (y2 - GameCanvas.boardTop) / 4;
                                    j <= (temp2 - GameCanvas.boardTop) / 4; j++) {
                                // For later marks, rows run from the mark's row through the old
                                // spawn row. The walk goes leftwards from the mark's column over
                                // steps + 1 columns and stops at the first cell already 0.
                                for (int k = (x2 - 4) / 4;
                                        k >= (x2 - 4) / 4 - steps && canvas.board.tiles.getCell(k, j) != 0; k--) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                    } else if (position.equals("left") && flag) {
                        if (steps == 0) {
                            // A mark with no steps clears the spawn column from the old spawn row
                            // to the row above the new one.
                            for (int j = (temp2 - GameCanvas.boardTop) / 4;
                                    j < (GameCanvas.spawnY - GameCanvas.boardTop) / 4; j++) {
                                for (int k = (GameCanvas.spawnX - 4) / 4;
                                        k < (GameCanvas.spawnX - 4) / 4 + 1; k++) {
                                    if (canvas.board.tiles.getCell(k, j) != 0)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else if (i == 0) {
                            System.out.println(" MainCanvas.mainTempY " + temp2 + " y " + y2
                                    + " x" + x2 + "MainCanvas.mainBallXCord " + GameCanvas.cursorX);
                            for (int j = (y2 - GameCanvas.boardTop) / 4;
                                    j < (GameCanvas.cursorY - GameCanvas.boardTop) / 4 + 1; j++) {
                                // For the first mark, clears columns from the mark's column
                                // through the cursor column, in rows from the mark's row through
                                // the cursor row.
                                for (int k = (x2 - 4) / 4;
                                        k <= (GameCanvas.cursorX - 4) / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        } else {
                            // For later marks, clears columns from one right of the mark through
                            // the old spawn column, in rows from the mark's row through the old
                            // spawn row.
                            for (int j = (y2 - GameCanvas.boardTop) / 4;
                                    j <= (temp2 - GameCanvas.boardTop) / 4; j++) {
                                for (int k = (x2 - 4) / 4 + 1;
                                        k <= (temp - 4) / 4; k++) {
                                    if (k >= 0 && k < TileBackground.cols && j >= 0 && j < TileBackground.rows)
                                        canvas.board.tiles.setCell(k, j, 0);
                                }
                            }
                        }
                    }
                }
            }
            // Only this case runs resetBoard() before the stats update. The update therefore sees
            // the board after trail tiles are recoloured and the marks are cleared.
            resetBoard();
            canvas.stats.update();
        }
    }

    // -------------------------------------------------------------------------
    // Directional test helpers
    // -------------------------------------------------------------------------

    /**
     * Returns true if the cell above the cursor is empty, the last mark moves
     * "up" and hasMatchingNeighbor() holds.
     */
    public final boolean canFillUp() {
        // m and n are the column and row of the cell directly above the cursor. Example: cursorX
        // 44 and cursorY boardTop + 20 give column 10 and row 4.
        int m = (GameCanvas.cursorX - 4) / 4;
        int n = (GameCanvas.cursorY - GameCanvas.boardTop) / 4 - 1;
        // The && chain is ordered so that the grid bounds are checked before getCell, and the
        // index markCount - 1 (0 to 7) and its null test before the slot is read.
        // hasMatchingNeighbor() reads that slot without its own null check, so it comes last.
        if (m >= 0 && m < TileBackground.cols && n >= 0 && n < TileBackground.rows
                && GameCanvas.markCount - 1 >= 0 && GameCanvas.markCount - 1 < 8
                && canvas.board.tiles.getCell(m, n) == 0
                && canvas.marks[GameCanvas.markCount - 1] != null
                && canvas.marks[GameCanvas.markCount - 1].moveDirection.equals("up")
                && hasMatchingNeighbor())
            return true;
        return false;
    }

    /**
     * Returns true if the cell below the cursor is empty, the last mark moves
     * "down" and hasMatchingNeighbor() holds.
     */
    public final boolean canFillDown() {
        int m = (GameCanvas.cursorX - 4) / 4;
        // Same checks as canFillUp, for the cell one row below the cursor.
        int n = (GameCanvas.cursorY - GameCanvas.boardTop) / 4 + 1;
        if (m >= 0 && m < TileBackground.cols && n >= 0 && n < TileBackground.rows
                && GameCanvas.markCount - 1 >= 0 && GameCanvas.markCount - 1 < 8
                && canvas.board.tiles.getCell(m, n) == 0
                && canvas.marks[GameCanvas.markCount - 1] != null
                && canvas.marks[GameCanvas.markCount - 1].moveDirection.equals("down")
                && hasMatchingNeighbor())
            return true;
        return false;
    }

    /**
     * Returns true if the cell right of the cursor is empty, the last mark
     * moves "right" and hasMatchingNeighbor() holds.
     */
    public final boolean canFillRight() {
        // Same checks, for the cell one column right of the cursor.
        int m = (GameCanvas.cursorX - 4) / 4 + 1;
        int n = (GameCanvas.cursorY - GameCanvas.boardTop) / 4;
        if (m >= 0 && m < TileBackground.cols && n >= 0 && n < TileBackground.rows
                && GameCanvas.markCount - 1 >= 0 && GameCanvas.markCount - 1 < 8
                && canvas.board.tiles.getCell(m, n) == 0
                && canvas.marks[GameCanvas.markCount - 1] != null
                && canvas.marks[GameCanvas.markCount - 1].moveDirection.equals("right")
                && hasMatchingNeighbor())
            return true;
        return false;
    }

    /**
     * Returns true if the cell left of the cursor is empty, the last mark
     * moves "left" and hasMatchingNeighbor() holds.
     */
    public final boolean canFillLeft() {
        // Same checks, for the cell one column left of the cursor.
        int m = (GameCanvas.cursorX - 4) / 4 - 1;
        int n = (GameCanvas.cursorY - GameCanvas.boardTop) / 4;
        if (m >= 0 && m < TileBackground.cols && n >= 0 && n < TileBackground.rows
                && GameCanvas.markCount - 1 >= 0 && GameCanvas.markCount - 1 < 8
                && canvas.board.tiles.getCell(m, n) == 0
                && canvas.marks[GameCanvas.markCount - 1] != null
                && canvas.marks[GameCanvas.markCount - 1].moveDirection.equals("left")
                && hasMatchingNeighbor())
            return true;
        return false;
    }

    /**
     * Checks that the cell behind the cursor, opposite to the last mark's
     * direction, holds the level's trail tile.
     */
    private boolean hasMatchingNeighbor() {
        // Maps levels 1 to 5 to their trail tile value. For any other level trailTile stays 0.
        int trailTile = 0;
        if      (GameCanvas.level == 1) trailTile = 5;
        else if (GameCanvas.level == 2) trailTile = 4;
        else if (GameCanvas.level == 3) trailTile = 2;
        else if (GameCanvas.level == 4) trailTile = 3;
        else if (GameCanvas.level == 5) trailTile = 1;

        // Relies on the caller having checked that marks[markCount - 1] exists and is non-null;
        // every canFill method does so first. For "left" the cell behind the cursor is one column
        // to the right. Example: cursorX 44 and row 5 check cell (11, 5).
        if (canvas.marks[GameCanvas.markCount - 1].moveDirection.equals("left")) {
            int m = (GameCanvas.cursorX - 4) / 4 + 1;
            int n = (GameCanvas.cursorY - GameCanvas.boardTop) / 4;
            if (m >= 0 && m < TileBackground.cols && n >= 0 && n < TileBackground.rows
                    && canvas.board.tiles.getCell(m, n) == trailTile) return true;
        }
        // For "right" the cell behind is one column to the left.
        if (canvas.marks[GameCanvas.markCount - 1].moveDirection.equals("right")) {
            int m = (GameCanvas.cursorX - 4) / 4 - 1;
            int n = (GameCanvas.cursorY - GameCanvas.boardTop) / 4;
            if (m >= 0 && m < TileBackground.cols && n >= 0 && n < TileBackground.rows
                    && canvas.board.tiles.getCell(m, n) == trailTile) return true;
        }
        // For "up" the cell behind is one row below.
        if (canvas.marks[GameCanvas.markCount - 1].moveDirection.equals("up")) {
            int m = (GameCanvas.cursorX - 4) / 4;
            int n = (GameCanvas.cursorY - GameCanvas.boardTop) / 4 + 1;
            if (m >= 0 && m < TileBackground.cols && n >= 0 && n < TileBackground.rows
                    && canvas.board.tiles.getCell(m, n) == trailTile) return true;
        }
        // For "down" the cell behind is one row above.
        if (canvas.marks[GameCanvas.markCount - 1].moveDirection.equals("down")) {
            int m = (GameCanvas.cursorX - 4) / 4;
            int n = (GameCanvas.cursorY - GameCanvas.boardTop) / 4 - 1;
            if (m >= 0 && m < TileBackground.cols && n >= 0 && n < TileBackground.rows
                    && canvas.board.tiles.getCell(m, n) == trailTile) return true;
        }
        // Reached when the cell behind does not hold trailTile or when moveDirection matches none
        // of the four strings.
        return false;
    }

    // -------------------------------------------------------------------------
    // Board reset / tile recolour
    // -------------------------------------------------------------------------

    /**
     * Clears all marks and turns every tile holding the level's trail tile
     * into fillValue across the entire board.
     */
    public final void resetBoard() {
        int trailTile = 0;
        // Resets the two sprite state counters to 0 before anything else.
        GameSprites.bonusState  = 0;
        GameSprites.killerState = 0;

        // Nulls slots 0 through markCount inclusive, skipping indexes 8 and above. This must run
        // before markCount is zeroed, because the loop bound reads it.
        for (int k = 0; k <= GameCanvas.markCount; k++) {
            if (k < 8) canvas.marks[k] = null;
        }
        GameCanvas.markCount = 0;
        // Sets cursorLocked to true. boardChanged is set true here and nothing in this class sets
        // it back to false.
        GameCanvas.cursorLocked = true;
        boardChanged = true;

        // Trail tile and fill value per level
        if      (GameCanvas.level == 1) { trailTile = 5; fillValue = 1; }
        else if (GameCanvas.level == 2) { trailTile = 4; fillValue = 2; }
        else if (GameCanvas.level == 3) { trailTile = 2; fillValue = 3; }
        else if (GameCanvas.level == 4) { trailTile = 3; fillValue = 4; }
        else if (GameCanvas.level == 5) { trailTile = 1; fillValue = 5; }

        // Rows are the outer loop and columns the inner, but getCell/setCell still take (column,
        // row). Example: at level 2, every cell holding 4 becomes 2. For a level outside 1 to 5,
        // trailTile is 0, so every empty cell would take the current fillValue.
        for (int m = 0; m < TileBackground.rows; m++) {
            for (int n = 0; n < TileBackground.cols; n++) {
                if (canvas.board.tiles.getCell(n, m) == trailTile)
                    canvas.board.tiles.setCell(n, m, fillValue);
            }
        }
        // Asks the JVM to run garbage collection; the JVM may ignore the request.
        System.gc();
    }

    // -------------------------------------------------------------------------
    // Fill-block helpers (pixel arguments, 4 px per cell)
    // -------------------------------------------------------------------------

    /** Fills columns px..cx over rows py..cy. */
    private void fillLeftBlock(int cx, int cy, int px, int py) {
        System.out.println("fill Left cy " + py + " pY " + cy + " cx " + px + " cy " + cx);
        // Bounds are inclusive. Columns use x / 4 with no 4-pixel offset, so for x of 4 or more
        // they are one higher than the (x - 4) / 4 columns used by the clears. Example: cx 84, cy
        // 60, px 40, py 20 fill rows 5 to 15 and columns 10 to 21.
        for (int i = py / 4; i <= cy / 4; i++) {
            for (int j = px / 4; j <= cx / 4; j++) {
                if (j >= 0 && j < TileBackground.cols && i >= 0 && i < TileBackground.rows)
                    canvas.board.tiles.setCell(j, i, fillValue);
            }
        }
    }

    /** Fills columns 0..cx over rows py..cy. */
    private void fillUpBlock(int cx, int cy, int py) {
        // Example: cx 84, cy 100, py 40 fill rows 10 to 25 and columns 0 to 21. Cells outside the
        // grid are skipped.
        for (int i = py / 4; i <= cy / 4; i++) {
            for (int j = 0; j <= cx / 4; j++) {
                if (j >= 0 && j < TileBackground.cols && i >= 0 && i < TileBackground.rows)
                    canvas.board.tiles.setCell(j, i, fillValue);
            }
        }
    }

    /** Fills columns px..cx over rows from one above cy down to py. */
    private void fillUpperBlock(int cx, int cy, int py, int px) {
        // Starts one row above cy / 4. Example: cx 84, cy 60, py 100, px 40 fill rows 14 to 25 and
        // columns 10 to 21.
        for (int i = cy / 4 - 1; i <= py / 4; i++) {
            for (int j = px / 4; j <= cx / 4; j++) {
                if (j >= 0 && j < TileBackground.cols && i >= 0 && i < TileBackground.rows)
                    canvas.board.tiles.setCell(j, i, fillValue);
            }
        }
    }

    /** Fills from column px to the right border over rows cx..py. */
    private void fillRightStrip(int px, int py, int cx) {
        // Here cx is a board-relative y. Example: px 120, py 100, cx 40 fill rows 10 to 25 from
        // column 30 to width / 4, and the guard drops columns past TileBackground.cols.
        for (int i = cx / 4; i <= py / 4; i++) {
            for (int j = px / 4; j <= canvas.getWidth() / 4; j++) {
                if (j >= 0 && j < TileBackground.cols && i >= 0 && i < TileBackground.rows)
                    canvas.board.tiles.setCell(j, i, fillValue);
            }
        }
    }

    /** Fills from column px to the right border over rows from one above py down to cx. */
    private void fillRightBand(int px, int py, int cx) {
        // Starts one row above py / 4. Example: px 120, py 40, cx 100 fill rows 9 to 25 from
        // column 30 rightwards.
        for (int i = py / 4 - 1; i <= cx / 4; i++) {
            for (int j = px / 4; j <= canvas.getWidth() / 4; j++) {
                if (j >= 0 && j < TileBackground.cols && i >= 0 && i < TileBackground.rows)
                    canvas.board.tiles.setCell(j, i, fillValue);
            }
        }
    }

    /** Fills columns px..cx from row cy to the bottom border. */
    private void fillLowerBlock(int cx, int cy, int px) {
        // Runs to row height / 4 inclusive, and the guard drops rows past TileBackground.rows.
        // Example: cx 84, cy 60, px 40 fill columns 10 to 21 from row 15 down.
        for (int i = cy / 4; i <= canvas.getHeight() / 4; i++) {
            for (int j = px / 4; j <= cx / 4; j++) {
                if (j >= 0 && j < TileBackground.cols && i >= 0 && i < TileBackground.rows)
                    canvas.board.tiles.setCell(j, i, fillValue);
            }
        }
    }

    /** Fills columns px..cx from one row above py to the bottom border. */
    private void fillBottomBlock(int px, int py, int cx) {
        for (int i = py / 4 - 1; i <= canvas.getHeight() / 4; i++) {
            // This is the only helper that offsets its first column by 4 pixels. Example: px 44,
            // py 60, cx 84 fill columns 10 to 21 from row 14 to the bottom.
            for (int j = (px - 4) / 4; j <= cx / 4; j++) {
                if (j >= 0 && j < TileBackground.cols && i >= 0 && i < TileBackground.rows)
                    canvas.board.tiles.setCell(j, i, fillValue);
            }
        }
    }
}
