/*
 * Covers the board below GameCanvas.boardTop with a TiledLayer of 4x4 tiles cut from
 * Images.percent90, so Images must be loaded first.
 */
package app;

import javax.microedition.lcdui.game.TiledLayer;

public final class TileBackground {
	private GameCanvas owner;
	public TiledLayer tiles;
	public static int rows, cols;

	public TileBackground(GameCanvas gc) {
		owner = gc;

		// rows and cols are static, so the most recently built instance sets them for all. A
		// height of 320 with a boardTop of 40 would give (320-44)/4 = 69 rows.
		rows = (owner.getHeight() - (GameCanvas.boardTop + 4)) / 4;
		cols = (owner.getWidth() - 8) / 4;

		tiles = new TiledLayer(cols, rows, Images.percent90, 4, 4);

		loadLevel(1);
	}

	/**
	 * Sets every cell to the given tile index; in TiledLayer, 1 is the first tile of the image and
	 * 0 leaves a cell empty.
	 */
	public final void loadLevel(int tile) {
		for (int y = 0; y < rows; y++)
			for (int x = 0; x < cols; x++)
				tiles.setCell(x, y, tile);
	}
}
