/*
 * Holds the game's progress counters as static fields shared with other screens, and draws them.
 * update scans the tile grid after a move to recompute the cleared percentage and bonus.
 * drawStatus paints the level, lives and progress line above the board, and drawTotals paints the
 * end-of-level summary. The two draw methods read the same counters that update and other classes
 * change.
 */
package app;

import javax.microedition.lcdui.Graphics;

public final class StatusBar
{
    private GameCanvas gameView;
    public static int lives=5;
    public static int percentCleared=0;
    /**
     * Cleared percentage shown beside the current one as the level target.
     */
    public static int goalPercent=65;
    public static int bonusPoints=0;
    public static int bonus=0;
    public static int totalScore=0;
    private int emptyCells=0;

    public StatusBar(GameCanvas parentView)
    {
        gameView=parentView;
    }

    public final void drawStatus(Graphics g)
    {
        g.setFont(gameView.font);
        // Level 3 uses black text; every other level uses white.
        if(GameCanvas.level==3)
         g.setColor(0);
         else
          g.setColor(255, 255, 255);

        g.drawString((new StringBuffer()).append("Level: ").append(GameCanvas.level).toString(), 5, (GameCanvas.boardTop + gameView.font.getHeight()), Graphics.BOTTOM | Graphics.LEFT);
        
        // The lives label starts at a third plus a tenth of the clip width; for example, 80 + 24 =
        // 104 for a width of 240.
        g.drawString((new StringBuffer()).append("Life: ").append(lives).toString(), (g.getClipWidth() / 3) + (g.getClipWidth() / 10), (GameCanvas.boardTop + gameView.font.getHeight()), Graphics.BOTTOM | Graphics.LEFT);
        g.drawString((new StringBuffer()).append(percentCleared).append(" / ").append(goalPercent).toString(),g.getClipWidth()-4, (GameCanvas.boardTop + gameView.font.getHeight()), Graphics.BOTTOM | Graphics.RIGHT);

    }

    public final void update()
    {
        emptyCells = 0;
        for(int y = 0; y < TileBackground.rows; y++)
        {
            for(int x = 0; x < TileBackground.cols; x++)
            {
                // A cell value of 0 counts as cleared.
                if(gameView.board.tiles.getCell(x, y) == 0)
                    emptyCells++;
            }

        }

        int totalCells = TileBackground.rows * TileBackground.cols;
        // Integer division truncates. For example, 130 empty cells out of 200 give 65.
        percentCleared = emptyCells * 100 / totalCells;

        // Multiplication binds tighter than the shift, so this is percentCleared * 12. With the
        // next line the bonus becomes 13 * percentCleared + 4; for example, 65 percent gives 780 +
        // 69 = 849.
        bonusPoints = percentCleared * 3 << 2;
        bonusPoints += percentCleared + 4;
        if(bonusPoints <= 0) bonusPoints = 0;
    }

    public final void drawTotals(Graphics g)
    {
        g.setFont(gameView.font);
        g.setColor(0);
        // The summary lines start at a third of the width and at mid-height, with line offsets of
        // font height + 3 and twice the font height + 4.
        g.drawString((new StringBuffer()).append("Bonus= ").append(bonus).toString(),g.getClipWidth()/3, g.getClipHeight()/2, Graphics.TOP | Graphics.LEFT);
        g.drawString((new StringBuffer()).append("Total Score= ").append(totalScore).toString(),g.getClipWidth()/3, g.getClipHeight()/2+(gameView.font.getHeight()+3), Graphics.TOP | Graphics.LEFT);
        g.drawString((new StringBuffer()).append("Total Life= ").append(lives).toString(),g.getClipWidth()/3, g.getClipHeight()/2+((gameView.font.getHeight()<<1)+4), Graphics.TOP | Graphics.LEFT);

    }


}
