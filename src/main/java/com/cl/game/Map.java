/*
 * Keeps the game's tile maps in a static table, loads them from map.bin with their shared tile and
 * building sets and module graphics, and renders the current map. loadLevel reads each map listed
 * in CGame.map_relation for the target map, the item sets those maps reference, and only the
 * ContractionMLG graphics not yet resident, which it tracks in the mlgFlag bitset. setCurrent then
 * binds the item-set tables to the chosen map, and it must run before ground or building data is
 * drawn or validated. Ground tiles are drawn into a wrap-around back buffer that updateBuffer
 * refreshes strip by strip, and paint copies that buffer to the screen in up to four pieces.
 * Buildings and objects go through objDrawTable, an array-backed linked list sorted by layer and
 * then y, which paint walks after the ground.
 */
package com.cl.game;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Map
{

	/**
	 * Layer selectors for setLayerData, setLayerDataByGrid and getLayerData: ground tile value,
	 * building item index, physics cell type.
	 */
	public static final byte MAP_LAYER_GROUND = 0x00;
	public static final byte MAP_LAYER_BUILD = 0x01;
	public static final byte MAP_LAYER_DATA = 0x02;
	public static final byte OBJ_IN_BUILD_DATA_BASE = (byte)0xfe;

	/**
	 * Visible cell range set by paint and then widened by four cells on each side in
	 * drawBuildLevel, so it only holds meaning during a paint call.
	 */
	private static int startRow;
	private static int endRow;
	private static int startCol;
	private static int endCol;
	/**
	 * Camera position passed to the last paint call, in map pixels.
	 */
	public static int topLeftY;
	public static int topLeftX;
	public static byte objPositionIndex;
	/**
	 * One slot per map id, sized by initGlobalData. A slot stays null until loadLevel reads that
	 * map, and becomes null again after destroy releases it.
	 */
	private static Map []maps = null;
	/**
	 * Module graphics indexed by global MLG id. loadLevel fills a slot when its bit enters mlgFlag
	 * and releases it when the bit leaves.
	 */
	public static ContractionMLG mapMLGs[];

	private String name;
	private short width;
	private short height;
	private short widthByTile;
	private short heightByTile;

	private byte cellWidth;
	private byte cellHeight;

	private byte mapItemIndex;
	private byte buildItemIndex;

	/**
	 * Row-major layers of widthByTile * heightByTile bytes, with cell (col, row) at row *
	 * widthByTile + col. Ground value 255 means no tile. Negative building values are not drawn.
	 */
	private byte[] groundData = null;
	private byte[] buildData = null;
	private byte[] phyData = null;

	/**
	 * Item-set tables this map uses, pointed at the static per-set arrays by setCurrent.
	 * mi_itemData holds one (item, transform) byte pair per ground tile value, and mi_moduleData
	 * holds one (MLG, module) pair per item.
	 */
	private short mi_mlg[];
	private short mi_moduleID[][];
	private byte mi_moduleData[];
	private byte mi_itemData[];
	/**
	 * Shared tables indexed by item-set number, allocated once at the first load with the size
	 * read from the file. A non-null mi_mlgs entry makes loadLevel skip rereading that set.
	 */
	private static short mi_mlgs[][];
	private static short[][][] mi_moduleIDs;
	private static byte[][] mi_moduleDatas;
	private static byte[][] mi_itemDatas;
	private static byte mi_mlgCount;

	/**
	 * Building-set counterparts. bi_itemData[n] is the record list of building item n, four bytes
	 * per module: module-data index, transform, x offset, y offset.
	 */
	private short bi_mlg[];
	private short bi_moduleID[][];
	private byte bi_moduleData[];
	private byte bi_itemData[][];
	private static short bi_mlgs[][];
	private static short[][][] bi_moduleIDs;
	private static byte[][] bi_moduleDatas;
	private static byte[][][] bi_itemDatas;
	private static byte bi_mlgCount;

	/**
	 * Bitset of resident MLGs, 64 ids per long: id n is bit n % 64 of word n / 64.
	 */
	private static long mlgFlag[] = null;


	/**
	 * Wrap-around back buffer of ground tiles: a cell at map pixel (x, y) is drawn at (x mod
	 * bufferWidth, y mod bufferHeight).
	 */
	private static Image buffer = null;
	private static Graphics bg;
	private static int bufferWidth = 0;
	private static int bufferHeight = 0;
	/**
	 * When set, the next paint redraws the whole visible range into the buffer. initMap sets it
	 * and paint clears it.
	 */
	private static boolean redraw;
	/**
	 * Inclusive column and row range last drawn into the buffer, which updateBuffer compares
	 * against to draw only newly exposed strips.
	 */
	private static int m_prevX0;
	private static int m_prevY0;
	private static int m_prevX1;
	private static int m_prevY1;


	/**
	 * Index into maps of the map that every static accessor reads.
	 */
	public static int current_map;

	/**
	 * Releases this map's layers and the shared item-set slots it refers to, so the next loadLevel
	 * that needs those sets reads them again.
	 */
	private void destroy()
	{
		groundData = null;
		buildData = null;
		phyData = null;

		mi_mlg = null;
		mi_moduleData = null;
		mi_itemData = null;
		mi_mlgs[mapItemIndex] = null;
		mi_moduleDatas[mapItemIndex] = null;
		mi_itemDatas[mapItemIndex] = null;

		bi_mlg = null;
		bi_moduleData = null;
		bi_itemData = null;
		bi_mlgs[buildItemIndex] = null;
		bi_moduleDatas[buildItemIndex] = null;
		bi_itemDatas[buildItemIndex] = null;
	}

	/**
	 * Given a map id, releases every resident map not in that map's relation list and keeps all
	 * MLGs and the buffer. Given -1, releases all maps, all MLGs, the resident bitset and the back
	 * buffer. initGlobalData must have created maps first.
	 */
	public static void destroy(int cur_map)
	{
		if(cur_map!=-1)
		{
			for(int i=0; i<maps.length; i++)
			{
				boolean del=true;
				for(int j=0; j<CGame.map_relation[cur_map].length; j++)
				{
					if(CGame.map_relation[cur_map][j]==i)
					{
						del = false;
						break;
					}
				}
				if(del)
				{
					if(maps[i]!=null)
					{
						maps[i].destroy();
						maps[i] = null;
					}
				}
			}
			return;
		}
		for(int i=0; i<maps.length; i++)
		{
			if(maps[i]!=null)
			{
				maps[i].destroy();
				maps[i] = null;
			}
		}
		for(int i=0; i<CGame.mapMLGCount; i++)
		{
			if(mapMLGs[i]!=null)
			{
				mapMLGs[i].destroy();
				mapMLGs[i] = null;
			}
		}

		mlgFlag = null;
		destoryBuffer();
	}

	/**
	 * Zeroing the size fields also forces the next initBuffer to allocate a new image, because its
	 * reuse check compares against them.
	 */
	public static void destoryBuffer()
	{
		bufferWidth = 0;
		bufferHeight = 0;
		bg = null;
		buffer = null;
	}

	public Map()
	{}

	public static Map getCurrent()
	{
		return maps[current_map];
	}

	public static int getMapWidth()
	{
		return maps[current_map].width;
	}

	public static int getMapHeight()
	{
		return maps[current_map].height;
	}
	/**
	 * Map size in cells, where the width and height getters above return pixels.
	 */
	public static int getWidthByTitle()
	{
		return maps[current_map].widthByTile;
	}
	public static int getHeigthByTitle()
	{
		return maps[current_map].heightByTile;
	}
	public static  int getCellWidth(){
		return maps[current_map].cellWidth;
	}
	public static  int getCellHeight(){
		return maps[current_map].cellHeight;
	}

	/**
	 * Must run before any load, since every other method indexes the array created here.
	 */
	public static void initGlobalData(int mapNum)
	{
		maps = new Map[mapNum];
  }

	/**
	 * Negative pixel offset of the first visible cell: camera x 37 with 16-pixel cells gives -5.
	 * Only drawGroundLevel reads it.
	 */
	private static int offsetY, offsetX;
	private static byte screenHeightByTile;
	private static byte screenWidthByTile;

	/**
	 * Counts the cells that cover the screen, rounding up and adding one for a view that straddles
	 * cell edges. A 240-pixel width with 16-pixel cells gives 15 + 1 = 16, and 250 pixels gives 16
	 * + 1 = 17. It then requests a full buffer redraw and sizes the buffer for the current cells.
	 */
	private static void initMap()
	{
		screenWidthByTile = (byte) (dConfig.S_WIDTH / maps[current_map].cellWidth);
		screenHeightByTile = (byte) (dConfig.S_HEIGHT / maps[current_map].cellHeight);
		if (dConfig.S_WIDTH % maps[current_map].cellWidth != 0)
			screenWidthByTile++;
		if (dConfig.S_HEIGHT % maps[current_map].cellHeight != 0)
			screenHeightByTile++;

		screenWidthByTile += 1;
		screenHeightByTile += 1;
		redraw = true;
		initBuffer();
	}



	/**
	 * Converts a pixel position to a row-major cell index: with 16x16 cells and 40 cells per row,
	 * (50, 35) gives 2 * 40 + 3 = 83.
	 */
	public static int getCurMapPos(int mapPosX,int mapPosY)
	{
		return mapPosY / maps[current_map].cellHeight
		* maps[current_map].widthByTile + mapPosX / maps[current_map].cellWidth;
	}

	/**
	 * Writes with no bounds or value check. An unknown layer is ignored.
	 */
	private static void setLayer(byte layer,byte value,int pos)
	{
		switch(layer)
		{
		case MAP_LAYER_GROUND:
			maps[current_map].groundData[pos] = value;
			break;
		case MAP_LAYER_BUILD:
			maps[current_map].buildData[pos] = value;
			break;
		case MAP_LAYER_DATA:
			maps[current_map].phyData[pos] = value;
			break;
		}
	}

	/**
	 * For the ground and building layers, rejects values past the last item of the current set and
	 * returns -1. For ground, the count is the number of (item, transform) pairs. The comparison
	 * is signed, so negative values pass: -1 clears a building cell, and on the ground layer it is
	 * stored as 255, the empty marker. Physics values are not checked. setCurrent binds the item
	 * arrays, so it must run first.
	 */
	public static short setLayerData(byte layer,int mapPosX, int mapPosY,byte value)
	{
		int max_index = 0;
		if(layer==MAP_LAYER_GROUND)
		{
			max_index = maps[current_map].mi_itemData.length >> 1;
		}else if(layer==MAP_LAYER_BUILD)
		{
			max_index = maps[current_map].bi_itemData.length;
		}
		if((layer==MAP_LAYER_GROUND||layer==MAP_LAYER_BUILD) && value>max_index-1)
		{
			String layerType = layer==MAP_LAYER_GROUND?"MAP":(layer==MAP_LAYER_BUILD ? "BUILD" : "DATA");
			System.out.println("ERROR! setLayerData():value is invalid, exceed the max index, oprate \"" + layerType + "\", value=" + value);
			return -1;
		}
		int cellPos = mapPosY / maps[current_map].cellHeight
				* maps[current_map].widthByTile + mapPosX / maps[current_map].cellWidth;
		setLayer(layer,value,cellPos);
		return (short)cellPos;
	}

	/**
	 * Writes straight to a known cell index, with no check on the value.
	 */
	public static short setLayerData(byte layer,short cellPos,byte value)
	{
		setLayer(layer,value,cellPos);
		return cellPos;
	}

	/**
	 * Same checks as setLayerData, but the cell is addressed by column and row instead of pixels.
	 */
	public static short setLayerDataByGrid(byte layer,int col, int row,byte value){
		int max_index = 0;
		if(layer==MAP_LAYER_GROUND){
			max_index = maps[current_map].mi_itemData.length >> 1;
		}else if(layer==MAP_LAYER_BUILD){
			max_index = maps[current_map].bi_itemData.length;
		}
		if((layer==MAP_LAYER_GROUND||layer==MAP_LAYER_BUILD) && value>max_index-1)
		{
			String layerType = layer==MAP_LAYER_GROUND?"MAP":(layer==MAP_LAYER_BUILD ? "BUILD" : "DATA");
			System.out.println("ERROR! setLayerData():value is invalid, exceed the max index, oprate \"" + layerType + "\", value=" + value);
			return -1;
		}
		int cellPos = maps[current_map].widthByTile * row
				+ col;
		setLayer(layer,value,cellPos);
		return (short)cellPos;
	}

	/**
	 * Ground values come back unsigned (0-255), building and physics values signed. An unknown
	 * layer gives -1.
	 */
	public static int getLayerData(byte layer,int mapPosX, int mapPosY)
	{
		int ret = -1;
		int cellPos = mapPosY / maps[current_map].cellHeight * maps[current_map].widthByTile + mapPosX / maps[current_map].cellWidth;
		switch(layer)
		{
		case MAP_LAYER_GROUND:
			ret = maps[current_map].groundData[cellPos] & 0xff;
			break;
		case MAP_LAYER_BUILD:
			ret = maps[current_map].buildData[cellPos];
			break;
		case MAP_LAYER_DATA:
			ret = maps[current_map].phyData[cellPos];
			break;
		}
		return ret;
	}

	/**
	 * Physics cell values that the collision queries translate. Other values in 1-9 add no bit.
	 */
	public static final byte CELL_TYPE_COLLISION_NO_THROUGH = 1;
	public static final byte CELL_TYPE_COLLISION_THROUGH = 2;
	public static final byte CELL_TYPE_FLY_ON_SWORD = 3;
	public static final byte CELL_TYPE_WATER = 7;
	public static final byte CELL_TYPE_AUTO_ADRESS = 9;

	public static final int COLLISION_AUTO_REDRESS = 1 << 5;
	public static final int COLLISION_CANT_STAND = 1 << 0;
	public static final int COLLISION_CANT_THROUGH = 1 << 1;
	public static final int COLLISION_THIS_IS_WATER = 1 << 2;
	public static final int COLLISION_THIS_IS_HEYE = 1 << 3;
	public static final int COLLISION_CAN_FLY = 1 << 4;
	public static final int COLLISION_OUT_OF_MAP = 1 << 6;

	/**
	 * Turns the physics value of the cell under pixel (px, py) into collision bits: physics 1
	 * gives 3 (cannot pass, cannot stand), physics 7 gives 4. A position whose index falls outside
	 * the layer returns 1 + 2 + 64 = 67: cannot stand, cannot pass, outside the map.
	 */
	public static int isCollision(int px, int py)
	{
		int pos = 0;
		int ret = 0;

		pos = px / maps[current_map].cellWidth;
		pos += py / maps[current_map].cellHeight * maps[current_map].widthByTile;

		if ((pos >= 0) && (pos < maps[current_map].groundData.length))
		{
			 byte phy_data = maps[current_map].phyData[pos];
			 byte buildData = maps[current_map].buildData[pos];
			// Zero and negative physics values add no bits.
			if (phy_data > 0 && phy_data < 10)
			{
				switch (phy_data)
				{
				case CELL_TYPE_COLLISION_NO_THROUGH:
					ret |= COLLISION_CANT_THROUGH;
					ret |= COLLISION_CANT_STAND;
					break;
				case CELL_TYPE_COLLISION_THROUGH:
					ret |= COLLISION_CANT_STAND;
					break;
				case CELL_TYPE_FLY_ON_SWORD:
					ret |= COLLISION_CAN_FLY;
					break;
				case CELL_TYPE_AUTO_ADRESS:
					ret |= COLLISION_AUTO_REDRESS;
					break;
				case CELL_TYPE_WATER :
					ret |= COLLISION_THIS_IS_WATER;
					break;
				}
			}
			if (buildData == -1) {
			}else if (buildData > -1) {
			}
			else if (buildData <= OBJ_IN_BUILD_DATA_BASE && buildData > -203) {
			}
			return ret;
		}

		return COLLISION_CANT_STAND + COLLISION_CANT_THROUGH
				+ COLLISION_OUT_OF_MAP;
	}
	/**
	 * Variant of isCollision in which an auto-redress cell (9) counts as a solid wall, giving 3,
	 * instead of setting the redress bit.
	 */
	public static int isCollisionExceptRoll(int px, int py)
	{
		int pos = 0;
		int ret = 0;

		pos = px / maps[current_map].cellWidth;
		pos += py / maps[current_map].cellHeight * maps[current_map].widthByTile;

		if ((pos >= 0) && (pos < maps[current_map].groundData.length))
		{
			byte phy_data = maps[current_map].phyData[pos];
			byte buildData = maps[current_map].buildData[pos];
			if (phy_data > 0 && phy_data < 10)
			{
				switch (phy_data)
				{
				case CELL_TYPE_COLLISION_NO_THROUGH:
				case CELL_TYPE_AUTO_ADRESS:
					ret |= COLLISION_CANT_THROUGH;
					ret |= COLLISION_CANT_STAND;
					break;
				case CELL_TYPE_COLLISION_THROUGH:
					ret |= COLLISION_CANT_STAND;
					break;
				case CELL_TYPE_FLY_ON_SWORD:
					ret |= COLLISION_CAN_FLY;
					break;
				case CELL_TYPE_WATER :
					ret |= COLLISION_THIS_IS_WATER;
					break;
				}
				return ret;
			}
			if (buildData == -1) {
			}
			else if (buildData <= -1 && buildData <= OBJ_IN_BUILD_DATA_BASE && buildData > -203) {
			}

			return ret;
		}

		return COLLISION_CANT_STAND + COLLISION_CANT_THROUGH
				+ COLLISION_OUT_OF_MAP;
	}


	/**
	 * Collects the pixel centre of every cell whose physics value equals type (compared as a byte)
	 * and returns them flattened as x0, y0, x1, y1 and so on. With 16x16 cells and 40 cells per
	 * row, index 83 is column 3, row 2, with centre (56, 40). No match gives an empty array.
	 */
	public static int[] getSpecialCellGather(int type){
		
		Vector collGather = new Vector();
		
		short widthCount = maps[current_map].widthByTile;
		byte cellWidth = maps[current_map].cellWidth;
		byte cellHeight = maps[current_map].cellHeight;
		
		for(int i=0;i<maps[current_map].phyData.length;i++)
		{
			if(maps[current_map].phyData[i]==(byte)type)
			{
				int x = (i%widthCount)*cellWidth+cellWidth/2;
				int y = (i/widthCount)*cellHeight+cellHeight/2;
				int[] center_point = {x,y};
				collGather.addElement(center_point);
			}
		}
		
		int centers[] = new int[collGather.size()*2];
		for(int i=0;i<collGather.size();i++)
		{
			centers[i*2+0]=((int[])collGather.elementAt(i))[0];
			centers[i*2+1]=((int[])collGather.elementAt(i))[1];
		}
		return centers;
	}

	/**
	 * Brings the back buffer up to date for camera (x, y), using a visible range inclusive at both
	 * ends. With 16-pixel cells and a 240-pixel screen, ec = sc + 255 / 16 = sc + 15. A redraw
	 * fills the whole range; otherwise only columns or rows that entered since the last call are
	 * drawn. paint calls this only while redraw is set, so a scrolling caller must call it with
	 * the new position before paint.
	 */
	public static void updateBuffer(int x, int y, boolean redraw)
	{
		int sc = x / maps[current_map].cellWidth;
		int ec = sc + (maps[current_map].cellWidth + dConfig.S_WIDTH - 1)
		/ maps[current_map].cellWidth;
		int sr = y / maps[current_map].cellHeight;
		int er = (y / maps[current_map].cellHeight)
		+ (dConfig.S_HEIGHT / maps[current_map].cellHeight + 1) ;
		if (redraw)
		{
			Map.drawBuffer(sc, sr, ec, er);
			m_prevX0 = sc;
			m_prevY0 = sr;
			m_prevX1 = ec;
			m_prevY1 = er;
		}

		// Scrolling right from columns 0-15 to 1-16 draws only column 16. Scrolling left draws
		// from the new start up to the old start minus one. The strip spans the new rows, which
		// also covers a corner exposed by a diagonal move.
		if (m_prevX0 != sc || m_prevX1 != ec)
		{
			int _sc = 0;
			int _ec = 0;
			if (m_prevX0 < sc)
			{
				_sc = m_prevX1 + 1;
				_ec = ec;
			}
			else
			{
				_sc = sc;
				_ec = m_prevX0 - 1;
			}
			Map.drawBuffer(_sc, sr, _ec, er);
			m_prevX0 = sc;
			m_prevX1 = ec;

		}
		// Same as for columns, applied to rows over the new column range.
		if (m_prevY0 != sr || m_prevY1 != er)
		{

			int _sr = 0;
			int _er = 0;
			if (m_prevY0 < sr)
			{
				_sr = m_prevY1 + 1;
				_er = er;
			}
			else
			{
				_sr = sr;
				_er = m_prevY0 - 1;
			}
			Map.drawBuffer(sc, _sr, ec, _er);
			m_prevY0 = sr;
			m_prevY1 = er;

		}

	}

	/**
	 * Draws the current map with its top-left at map pixel (cx, cy). It refreshes the buffer if a
	 * redraw is pending, copies the visible window out of the wrap-around buffer, then draws
	 * buildings and objects on top.
	 */
	public static void paint(Graphics g, int cx, int cy)
	{
		topLeftX = cx;
		topLeftY = cy;

		startRow = cy / maps[current_map].cellHeight;
		startCol = cx / maps[current_map].cellWidth;
		endRow = startRow + screenHeightByTile;
		endCol = startCol + screenWidthByTile;

		offsetY = -(cy % maps[current_map].cellHeight);
		offsetX = -(cx % maps[current_map].cellWidth);

		// Positions of the screen's left/top and right/bottom edges inside the buffer. When the
		// right edge is not past the left one, the window wraps. With a 256-pixel buffer, a
		// 240-pixel screen and cx 100, loffsetX is 100 and roffsetX is 84. Buffer x 100-255 then
		// goes to screen x 0-155, and buffer x 0-83 to screen x 156-239.
		int loffsetX = cx % bufferWidth;
		int loffsetY = cy % bufferHeight;
		int roffsetX = (cx + dConfig.S_WIDTH) % bufferWidth;
		int roffsetY = (cy + dConfig.S_HEIGHT) % bufferHeight;

		if (redraw)
		{
			Map.updateBuffer(cx, cy, redraw);
			redraw = !redraw;
		}

		// the back buffer wraps around, so the screen is copied in up to four parts
		if (roffsetX > loffsetX)
		{
			if (roffsetY > loffsetY)
			{
				Map.copyFromBackImage(g, loffsetX, loffsetY, dConfig.S_WIDTH, dConfig.S_HEIGHT, 0, 0);
			}
			else
			{
				Map.copyFromBackImage(g, loffsetX, loffsetY, dConfig.S_WIDTH, dConfig.S_HEIGHT - roffsetY, 0, 0);
				Map.copyFromBackImage(g, loffsetX, 0, dConfig.S_WIDTH, roffsetY, 0, dConfig.S_HEIGHT - roffsetY);
			}
		}
		else if (roffsetY > loffsetY)
		{
			Map.copyFromBackImage(g, loffsetX, loffsetY, dConfig.S_WIDTH - roffsetX, dConfig.S_HEIGHT,
					0, 0);
			Map.copyFromBackImage(g, 0, loffsetY, roffsetX, dConfig.S_HEIGHT, dConfig.S_WIDTH
					- roffsetX, 0);
		}
		else
		{
			Map.copyFromBackImage(g, loffsetX, loffsetY, dConfig.S_WIDTH - roffsetX, dConfig.S_HEIGHT - roffsetY, 0, 0);
			Map.copyFromBackImage(g, loffsetX, 0, dConfig.S_WIDTH - roffsetX, roffsetY, 0, dConfig.S_HEIGHT - roffsetY);
			Map.copyFromBackImage(g, 0, loffsetY, roffsetX, dConfig.S_HEIGHT - roffsetY, dConfig.S_WIDTH - roffsetX, 0);
			Map.copyFromBackImage(g, 0, 0, roffsetX, roffsetY, dConfig.S_WIDTH - roffsetX, dConfig.S_HEIGHT - roffsetY);
		}

		drawBuildLevel(g);

	}

	/**
	 * Queues every building cell in the visible range plus four cells on each side as a
	 * middle-layer node at its cell's top-left map pixel, then draws the whole draw table. The
	 * margin lets buildings whose anchor cell lies just off screen still be drawn. When
	 * CGame.onlyDrawSomeBody is set, nothing is queued or drawn.
	 */
	private static void drawBuildLevel(Graphics g)
	{
		if(CGame.onlyDrawSomeBody) return ;


		startRow -= 4;
		endRow += 4;
		startCol -= 4;
		endCol += 4;


		for(int i = startRow; i < endRow; i++)
		{
			if (i < 0)
				continue;
			else if (i >= (maps[current_map].heightByTile))
				break;
			int p = i * maps[current_map].widthByTile;
			for (int j = startCol; j < endCol; j++)
			{
				if (j < 0)
					continue;
				else if (j >= (maps[current_map].widthByTile))
					break;

		        int id = p + j;
		        byte buildItem = maps[current_map].buildData[id];
		        if(buildItem > -1)
		        	insertDrawObject(buildItem, NODE_TYPE_BUILD, (short)(j*getCellWidth()),(short)(i*getCellHeight()),LAYER_MIDDLE);
			}
		}

		drawObject(g);


	}


	/**
	 * Draws ground tiles straight to g, placing cell (j, i) at ((j - sc) * cellWidth + offsetX, (i
	 * - sr) * cellHeight + offsetY). It uses the same lookup chain as drawBuffer. offsetX and
	 * offsetY come from the last paint.
	 */
	private static void drawGroundLevel(Graphics g, int sr, int er, int sc,
			int ec)
	{
		for (int i = sr; i < er; i++)
		{
			if (i < 0)
				continue;
			else if (i >= (maps[current_map].heightByTile))
				break;
			int p = i * maps[current_map].widthByTile;
			for (int j = sc; j < ec; j++)
			{
				if (j < 0)
					continue;
				else if (j >= (maps[current_map].widthByTile))
					break;
				int id = p + j;
				int type = maps[current_map].groundData[id] & 0xff;
				int px = (j - sc) * maps[current_map].cellWidth + offsetX;
				int py = (i - sr) * maps[current_map].cellHeight + offsetY;
				if (type != 255)
				{
					type = type << 1;
					int item = maps[current_map].mi_itemData[type] & 0xff;
					int transform = maps[current_map].mi_itemData[type + 1] & 0xff;
					int point = item << 1;
					int mlg = maps[current_map].mi_moduleData[point] & 0xff;
					int module = maps[current_map].mi_moduleData[point + 1] & 0xff;
					mapMLGs[mlg].drawModule(g, module, px, py, Graphics.TOP | Graphics.LEFT, transform);
				}

			}
		}
	}

	/**
	 * Draws a minimap in which each cell in the range with a non-zero physics value becomes a 2x2
	 * brown dot, so cell (sc + 3, sr + 1) lands at (offset_x + 6, offset_y + 2).
	 */
	public static void drawSmallMap(Graphics g, int offset_x, int offset_y,
			int sr, int sc, int er, int ec)
	{
		short wt = maps[current_map].widthByTile;
		for (int i = sr; i < er; i++)
		{
			if (i < 0)
				continue;
			else if (i >= (maps[current_map].heightByTile))
				break;
			int p = i * wt;
			for (int j = sc; j < ec; j++)
			{
				if (j < 0)
					continue;
				else if (j >= wt)
					break;
				int id = p + j;
				if ((maps[current_map].phyData[id] & 0xff) != 0)
				{
					g.setColor(0x663300);
					g.fillRect(offset_x + (j - sc) * 2, offset_y + (i - sr) * 2, 2, 2);
				}
			}
		}
	}

	/**
	 * Walks the draw table from head to tail, so nodes sorted earlier are drawn first and later
	 * ones cover them. Objects are fetched by id and skipped when missing, invisible or dead.
	 * Stored positions are map pixels and are shifted by the camera.
	 */
	private static void drawObject(Graphics g)
	{
		if(p_objDrawTable_head<0)return;
		boolean finished = false;
		int i = p_objDrawTable_head;
		while(!finished)
		{
			short _id = objDrawTable[i][NODE_ID];
			switch (objDrawTable_type[i]) {
			case NODE_TYPE_OBJ:
				XObject obj = CGame.getObject(_id);
				if((obj!=null)
							&&(obj.checkFlag(XObject.FL_VISIBLE))
							&&(!obj.checkFlag(XObject.FL_DIED))
					){
					obj.paint(g,obj.getX()-XCamera.getCameraX(),obj.getY()-XCamera.getCameraY());
				}
				break;
			case NODE_TYPE_BUILD:
				drawBuild(g,objDrawTable[i][NODE_POS_X]-XCamera.getCameraX(),objDrawTable[i][NODE_POS_Y]-XCamera.getCameraY(),_id);
				break;
			default:
				break;
			}

			i = objDrawTable[i][NODE_END];
			if(i<0)finished = true;
		}


	}

	public static void clearBuildDrawPosInfo(){
		
	} 
	
	/**
	 * Draws building item buildItem with its origin at (ox, oy). Each 4-byte record gives a
	 * module-data index i, a transform and x/y offsets; the MLG and module are then
	 * bi_moduleData[2i] and [2i + 1]. Record 1, for example, uses bytes 4-7. The offset bytes are
	 * used signed, so a module may sit up to 128 pixels left of or above the origin.
	 */
	private static void drawBuild(Graphics g,int ox,int oy,int buildItem){
		int datalen = maps[current_map].bi_itemData[buildItem].length;
		datalen=datalen>>2;
		for(int i=0;i<datalen;i++)
		{
			byte mlg = maps[current_map].bi_moduleData[(maps[current_map].bi_itemData[buildItem][i<<2])<<1];
			byte module = maps[current_map].bi_moduleData[((maps[current_map].bi_itemData[buildItem][i<<2])<<1)+1];
			byte transform = maps[current_map].bi_itemData[buildItem][(i<<2)+1];
			 byte item_x = maps[current_map].bi_itemData[buildItem][(i<<2)+2];
			 
			 byte item_y = maps[current_map].bi_itemData[buildItem][(i<<2)+3];
				mapMLGs[mlg].drawModule(g, module, ox+item_x, oy+item_y, Graphics.TOP | Graphics.LEFT, transform);
		}
	}

	/**
	 * Clips to the destination rectangle and places the buffer so that its point (sx, sy) lands on
	 * (x, y), then restores the full-screen clip.
	 */
	private static void copyFromBackImage(Graphics g, int sx, int sy, int w,
			int h, int x, int y)
	{
		g.setClip(x, y, w, h);
		g.drawImage(buffer, x - sx, y - sy, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
	}

	/**
	 * Sizes the buffer to the screen plus at least one extra cell each way. A 240-pixel width with
	 * 16-pixel cells gives 256, and 250 pixels gives (15 + 2) * 16 = 272. A height that divides
	 * evenly gets two extra cells. The image is recreated only when the size changes.
	 */
	private static void initBuffer()
	{
		int _width = 0;
		int _height = 0;
		if (dConfig.S_WIDTH % maps[current_map].cellWidth == 0)
			_width = maps[current_map].cellWidth + dConfig.S_WIDTH;
		else
			_width = (dConfig.S_WIDTH / maps[current_map].cellWidth + 2)
			* maps[current_map].cellWidth;
		if (dConfig.S_HEIGHT % maps[current_map].cellHeight == 0)
			_height = maps[current_map].cellHeight * 2 + dConfig.S_HEIGHT;
		else
			_height = (dConfig.S_HEIGHT / maps[current_map].cellHeight + 2)
			* maps[current_map].cellHeight;

		if (_width == bufferWidth && _height == bufferHeight)
			return;

		bufferWidth = _width;
		bufferHeight = _height;
		buffer = Image.createImage(bufferWidth, bufferHeight);
		bg = buffer.getGraphics();

	}

	/**
	 * Clamps the inclusive range to the map, then draws its ground cells into the buffer at
	 * wrapped positions. Tile value t leads to the item and transform at mi_itemData[2t] and [2t +
	 * 1], and item k to the MLG and module at mi_moduleData[2k] and [2k + 1]. Value 5 with item 3
	 * reads item bytes 10-11 and module bytes 6-7. A missing MLG prints its id and the cell is
	 * left as is.
	 */
	private static void drawBuffer(int sc, int sr, int ec, int er)
	{
		if(sc<0)sc=0;
		if(sr<0)sr=0;
		if(ec>=maps[current_map].widthByTile)ec=maps[current_map].widthByTile-1;
		if(er>=maps[current_map].heightByTile)er=maps[current_map].heightByTile-1;


		int x, y, id, type, item, transform;
		int mlg, module;
		// Start positions are wrapped once, and the loops then wrap by subtraction. This holds
		// because one cell step is never larger than the buffer.
		y = (sr * maps[current_map].cellHeight) % bufferHeight;
		for (int i = sr; i <= er; i++)
		{
			id = sc + i * maps[current_map].widthByTile;
			x = (sc * maps[current_map].cellWidth) % bufferWidth;

			for (int j = sc; j <= ec; j++, id++)
			{


				type = maps[current_map].groundData[id] & 0xff;


				// 255 marks an empty ground cell
				if (type != 255)
				{
					item = maps[current_map].mi_itemData[type << 1] & 0xff;
					transform = maps[current_map].mi_itemData[(type << 1) + 1] & 0xff;
					int point = item << 1;
					mlg = maps[current_map].mi_moduleData[point] & 0xff;

					module = maps[current_map].mi_moduleData[point + 1] & 0xff;
					if(mapMLGs[mlg]==null)
					{
						System.out.println(">> MLGID = " + mlg);
					}
					else
					{
						mapMLGs[mlg].drawModule(bg, module, x, y,
								Graphics.TOP | Graphics.LEFT, transform);
					}
				}
				x += maps[current_map].cellWidth;
				if(x >= bufferWidth )
				{
					x -= bufferWidth;
				}
			}
			y += maps[current_map].cellHeight;
			if(y >= bufferHeight)
			{
				y -= bufferHeight;
			}
		}

	}

	/**
	 * Loads map cur_map and every map in CGame.map_relation[cur_map] from map.bin, reading only
	 * what is not resident. The file holds, in order: an int table with a count byte, the
	 * map-block offsets, the map blocks, the item-set section, the building-set section, and the
	 * MLG offsets followed by the MLGs. Every skip moves forward only, so related maps and sets
	 * must come in ascending file order. Any exception is printed, and cur_map is still made
	 * current and initMap run. setCurrent must follow to bind the item sets.
	 */
	public static void loadLevel(int cur_map)
	{
		try
		{
			if(mlgFlag == null){
				// Sized for CGame.mapMLGCount bits, with one spare word when the count is an exact
				// multiple of 64.
				mlgFlag = new long[CGame.mapMLGCount / 64 + 1];
			}
			// mlgNeeded collects the MLGs used by the sets read in this call. mlgDell and mlgNew
			// receive the differences computed further down.
			long mlgNeeded[] = new long[mlgFlag.length];
			long mlgDell[] = new long[mlgFlag.length];
			long mlgNew[] = new long[mlgFlag.length];
			DataInputStream dis = CGame.getFileStream("map.bin");

			int filterSize = 0;
			filterSize = dis.readByte() + 1;

			int offsetTable[] = new int[filterSize];

			for(int i = 0; i<offsetTable.length;i++){
				offsetTable[i]= dis.readInt();
			}

			int relationSize = dis.readByte();
			// relationSize + 1 offsets: the start of each map block and, last, the end of the map
			// section.
			int fileStartPos[] = new int[relationSize + 1];


			for (int i = 0; i < fileStartPos.length; i++)
			{
				fileStartPos[i] = dis.readInt();
			}

			byte _lastLoad = -1;
			Vector mi_loaded = new Vector();
			Vector bi_loaded = new Vector();
			for (int i = 0; i < CGame.map_relation[cur_map].length; i++)
			{

				byte index = CGame.map_relation[cur_map][i];
				// A resident map is not reread. Copying mlgFlag into mlgNeeded then keeps every
				// resident MLG, since no set has marked any bits yet at this point.
				if(maps[index] != null)
				{
					System.arraycopy(mlgFlag, 0, mlgNeeded, 0, mlgFlag.length);
					continue;
				}
				// Each block ends where the next begins, so after reading map _lastLoad the stream
				// stands at fileStartPos[_lastLoad + 1]. Before any read it stands at the section
				// start, which the first branch assumes.
				if (i == 0){
					dis.skipBytes(fileStartPos[index]);
				}else{
					dis.skipBytes(fileStartPos[index]-fileStartPos[_lastLoad + 1]);
				}
				_lastLoad = index;

				Map map = new Map();
				// Block layout: width and height in cells (shorts), cell width and height (bytes),
				// item-set and building-set indexes (bytes), then the ground, building and physics
				// layers of width * height bytes each.
				map.widthByTile = dis.readShort();
				map.heightByTile = dis.readShort();
				map.cellWidth = dis.readByte();
				map.cellHeight = dis.readByte();
				map.width = (short) (map.widthByTile * map.cellWidth);
				map.height = (short) (map.heightByTile * map.cellHeight);
				map.mapItemIndex = dis.readByte();
				map.buildItemIndex = dis.readByte();

				map.groundData = new byte[map.widthByTile * map.heightByTile];
				dis.readFully(map.groundData);
				map.buildData = new byte[map.widthByTile * map.heightByTile];
				dis.readFully(map.buildData);
				map.phyData = new byte[map.widthByTile * map.heightByTile];
				dis.readFully(map.phyData);

				// keep the item set indexes sorted so they are read in file order
				if(!mi_loaded.contains(String.valueOf(map.mapItemIndex))){
					boolean inserted = false;
					for(int j = 0; j<mi_loaded.size(); j++)
					{
						int loadedIndex = Integer.parseInt((String)mi_loaded.elementAt(j));
						if(map.mapItemIndex<loadedIndex)
						{
							mi_loaded.insertElementAt(String.valueOf(map.mapItemIndex),j);
							inserted = true;
							break;
						}
					}
					if(!inserted)
						mi_loaded.addElement(String.valueOf(map.mapItemIndex));
				}
				if(!bi_loaded.contains(String.valueOf(map.buildItemIndex))){
					boolean inserted = false;
					for(int j = 0; j<bi_loaded.size(); j++)
					{
						int loadedIndex = Integer.parseInt((String)bi_loaded.elementAt(j));
						if(map.buildItemIndex<loadedIndex)
						{
							bi_loaded.insertElementAt(String.valueOf(map.buildItemIndex),j);
							inserted = true;
							break;
						}
					}
					if(!inserted)
						bi_loaded.addElement(String.valueOf(map.buildItemIndex));
				}
				maps[index] = map;
			}
			// Moves to the end of the map section. With no map read, _lastLoad stays -1 and the
			// skip starts from fileStartPos[0].
			dis.skipBytes(fileStartPos[relationSize] - fileStartPos[_lastLoad + 1]);

			// Unsigned count of item sets. The shared tables keep the size from the first load.
			int miSize = dis.readByte() & 0xff;
			if (mi_mlgs == null)
			{
				mi_mlgs = new short[miSize][];
			}

			if (mi_moduleIDs == null)
			{
				mi_moduleIDs = new short[miSize][][];
			}

			if (mi_moduleDatas == null)
			{
				mi_moduleDatas = new byte[miSize][];
			}

			if (mi_itemDatas == null)
			{
				mi_itemDatas = new byte[miSize][];
			}

			// miSize + 1 offsets: each set's start and the end of the section. Sets are reached by
			// forward skips, the same way as map blocks.
			int miTableIndex[] = new int[miSize + 1];

			for (int i = 0; i < miTableIndex.length; i++)
			{
				miTableIndex[i] = dis.readInt();
			}

			int mi_pre = -1;

			for (int i = 0; i < miSize; i++)
			{
				// Only sets referenced by a map read above and not already resident are read.
				if(!mi_loaded.contains(String.valueOf(i))||mi_mlgs[i]!=null)continue;
				if (i == 0)
				{
					dis.skipBytes(miTableIndex[i]);
				}
				else
				{
					dis.skipBytes(miTableIndex[i] - miTableIndex[mi_pre + 1]);
				}
				mi_pre = i;

				// Set record: the MLG count, then the MLG ids, each marked in mlgNeeded (id 70
				// sets bit 6 of word 1). Next comes a module count and module ids for each MLG. It
				// ends with a byte count n followed by n (MLG, module) pairs, and another count
				// followed by that many (item, transform) pairs.
				mi_mlgCount = dis.readByte();
				mi_mlgs[i] = new short[mi_mlgCount];
				mi_moduleIDs[i] = new short[mi_mlgCount][];

				for (int j = 0; j < mi_mlgCount; j++)
				{
					mi_mlgs[i][j] = dis.readShort();
					mlgNeeded[mi_mlgs[i][j] / 64] |= (1L << mi_mlgs[i][j] % 64);
				}

				for (int j = 0; j < mi_mlgCount; j++)
				{
					int mi_moduleCount = dis.readShort();
					mi_moduleIDs[i][j] = new short[mi_moduleCount];
					for (int k = 0; k < mi_moduleCount; k++)
					{
						mi_moduleIDs[i][j][k] = dis.readShort();
					}
				}

				int lenData = dis.readByte() & 0xff;
				mi_moduleDatas[i] = new byte[lenData << 1];
				dis.readFully(mi_moduleDatas[i]);
				lenData = dis.readByte() & 0xff;
				mi_itemDatas[i] = new byte[lenData << 1];
				dis.readFully(mi_itemDatas[i]);
			}
			dis.skipBytes(miTableIndex[miSize] - miTableIndex[mi_pre + 1]);

			// The building section has the same layout as the item-set section, but its set count
			// is read signed.
			int biSize = dis.readByte();
			if (bi_mlgs == null)
			{
				bi_mlgs = new short[biSize][];
			}

			if (bi_moduleIDs == null)
			{
				bi_moduleIDs = new short[biSize][][];
			}

			if (bi_moduleDatas == null)
			{
				bi_moduleDatas = new byte[biSize][];
			}

			if (bi_itemDatas == null)
			{
				bi_itemDatas = new byte[biSize][][];
			}

			int biTableIndex[] = new int[biSize + 1];
			for (int i = 0; i < biTableIndex.length; i++)
			{
				biTableIndex[i] = dis.readInt();

			}

			int bi_pre = -1;

			for (int i = 0; i < biSize; ++i)
			{
				if(!bi_loaded.contains(String.valueOf(i))||bi_mlgs[i]!=null)continue;
				if (i == 0)
				{
					dis.skipBytes(biTableIndex[i]);
				}
				else
				{
					dis.skipBytes(biTableIndex[i] - biTableIndex[bi_pre + 1]);
				}
				bi_pre = i;

				bi_mlgCount = dis.readByte();
				bi_mlgs[i] = new short[bi_mlgCount];
				bi_moduleIDs[i] = new short[bi_mlgCount][];

				for (int j = 0; j < bi_mlgCount; j++)
				{

					bi_mlgs[i][j] = dis.readShort();
					mlgNeeded[bi_mlgs[i][j] / 64] |= (1L << bi_mlgs[i][j] % 64);
				}

				for (int j = 0; j < bi_mlgCount; j++)
				{
					int bi_moduleCount = dis.readShort();
					bi_moduleIDs[i][j] = new short[bi_moduleCount];
					for (int k = 0; k < bi_moduleCount; k++)
					{
						bi_moduleIDs[i][j][k] = dis.readShort();
					}
				}

				// Counts here are signed bytes, unlike the item-set counts.
				byte lenData = dis.readByte();
				bi_moduleDatas[i] = new byte[lenData << 1];
				dis.readFully(bi_moduleDatas[i]);

				lenData = dis.readByte();

				// Each building item is a byte count of records followed by that many 4-byte
				// records, in the form drawBuild reads.
				bi_itemDatas[i] = new byte[lenData][];
				for (int j = 0; j < lenData; j++)
				{
					int len = dis.readByte();
					bi_itemDatas[i][j] = new byte[len << 2];
					dis.readFully(bi_itemDatas[i][j]);
				}
			}
			dis.skipBytes(biTableIndex[biSize] - biTableIndex[bi_pre + 1]);

			// mlgDell: loaded but no longer needed, mlgNew: needed but not loaded yet
			for(int j = 0;j<mlgFlag.length;j++){
				// After these steps mlgFlag equals mlgNeeded. With 0110 resident and 0011 needed,
				// mlgDell is 0100, mlgNew is 0001 and mlgFlag becomes 0011.
				mlgDell[j] = mlgFlag[j]^mlgNeeded[j];
				mlgDell[j] = mlgFlag[j]&mlgDell[j];
				mlgNew[j] = mlgFlag[j]^mlgNeeded[j];
				mlgNew[j] = mlgNew[j]&mlgNeeded[j];

				mlgFlag[j] = mlgFlag[j] | mlgNew[j];
				mlgFlag[j] = mlgFlag[j]&(~mlgDell[j]);
			}

			// mapMLGCount + 1 offsets of the MLG records. Consecutive differences give each
			// record's length for skipping.
			int filterTable[]= new int[CGame.mapMLGCount+1];
			for(int i = 0;i<filterTable.length;i++){
				filterTable[i] = dis.readInt();
			}

			// Released MLGs go first. Each new MLG is then read in id order and all others are
			// skipped, which keeps the stream aligned with the offset table.
			for(int i = 0;i<CGame.mapMLGCount;i++)
			{
				if(((mlgDell[i/64]&(1L<<(i%64)))!=0)){
					mapMLGs[i].destroy();
					mapMLGs[i] = null;
				}
			}
			for(int i = 0;i<CGame.mapMLGCount;i++)
			{
				if(((mlgNew[i/64]&(1L<<(i%64)))!=0)){
					System.out.println("mlg:"+i);
					mapMLGs[i]=ContractionMLG.read(dis);
				}
				else
				{
					dis.skipBytes(filterTable[i+1]-filterTable[i]);
				}
			}

			dis.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		current_map = cur_map;
		initMap();
	}

	/**
	 * Switches to a map listed in the current map's relation list, points that map's item-set
	 * fields at the shared tables for its set indexes, and runs initMap. An id outside that list
	 * prints an error and leaves the current map unchanged.
	 */
	public static void setCurrent(int cur_map){
		boolean notInRelation=true;
		for(int i=0;i<CGame.map_relation[current_map].length;i++){
			if(CGame.map_relation[current_map][i]==cur_map){
				notInRelation = false;
				break;
			}
		}
		if(notInRelation){
			System.out.println("地图加载错误：ID="+cur_map+"，不在当前地图缓存中!");
			return;
		}
		current_map = cur_map;
		byte index = maps[current_map].mapItemIndex;
		maps[current_map].mi_mlg = mi_mlgs[index];
		maps[current_map].mi_itemData = mi_itemDatas[index];
		maps[current_map].mi_moduleData = mi_moduleDatas[index];
		index = maps[current_map].buildItemIndex;
		maps[current_map].bi_mlg = bi_mlgs[index];
		maps[current_map].bi_itemData = bi_itemDatas[index];
		maps[current_map].bi_moduleData = bi_moduleDatas[index];
		initMap();

	}


	/**
	 * Node kinds stored in objDrawTable_type. drawObject draws NODE_TYPE_OBJ and NODE_TYPE_BUILD
	 * and passes over the others.
	 */
	public static  final  byte NODE_TYPE_OBJ = 0;
	public static  final  byte NODE_TYPE_BUILD = 1;
	public static  final  byte NODE_TYPE_BULLET = 2;
	public static  final  byte NODE_TYPE_CARTOON = 3;

	/**
	 * Column indexes of a draw-table node. NODE_HEAD is the previous node index and NODE_END the
	 * next, with -1 at either end of the list.
	 */
	public static final int NODE_HEAD = 0;
	public static final int NODE_ID = 1;
	public static final int NODE_POS_X = 2;
	public static final int NODE_POS_Y = 3;
	public static final int NODE_POS_Z = 4;
	public static final int NODE_END = 5;

	/**
	 * Layer values for NODE_POS_Z. Nodes on LAYER_SKY sort after every other layer.
	 */
	private static  final int LAYER_BACK_GROUND = 0;
	private static  final short LAYER_MIDDLE = 50;
	private static  final  int LAYER_SKY = 100;

	public static final  int OBJ_DRAW_TABLE_LENGTH = 1001;


	// each node: previous index, id, x, y, z, next index
	private static short objDrawTable[][] = new short[OBJ_DRAW_TABLE_LENGTH][6];

	/**
	 * Node kind per slot, parallel to objDrawTable.
	 */
	private static byte objDrawTable_type[] = new byte[OBJ_DRAW_TABLE_LENGTH];

	/**
	 * Head index of the sorted list, -1 when empty. p_objDrawTable_free is the next unused slot;
	 * slots are handed out in order and reset only by clearObjDrawTable.
	 */
	private static int p_objDrawTable_head;
	private static int p_objDrawTable_end;
	private static int p_objDrawTable_free;

	/**
	 * Empties the list without touching node contents, since insertDrawObject overwrites every
	 * field of a slot it hands out.
	 */
	public  static  void clearObjDrawTable()
	{
		p_objDrawTable_head = -1;
		p_objDrawTable_end = -1;
		p_objDrawTable_free = 0;
	}
	public  static  void initObjDrawTable()
	{
		for(int i = 0; i < objDrawTable.length; i++){
			objDrawTable_type[i] = -1;
			for(int j = 0; j < objDrawTable[i].length; j++){
				objDrawTable[i][j] = -1;
			}
		}
		clearObjDrawTable();
	}


	/**
	 * Inserts a node in draw order and returns false only when all 1001 slots are in use. The walk
	 * starts at the head and places the new node before the first node that countObjDrawOrder says
	 * it precedes. It relinks both neighbours, and the new node becomes the head if it precedes
	 * the old head. If no node qualifies, the new node is appended after the tail. The walk is
	 * linear, so n inserts cost up to about n * n / 2 comparisons.
	 */
	public static boolean insertDrawObject(short id, byte type, short x, short y, short z)
	{

		if (p_objDrawTable_free < 0 || p_objDrawTable_free >= objDrawTable.length)
			return false;

		if (p_objDrawTable_head < 0)
		{
			objDrawTable[p_objDrawTable_free][NODE_HEAD] = -1;
			objDrawTable[p_objDrawTable_free][NODE_ID] = id;
			objDrawTable[p_objDrawTable_free][NODE_POS_X] = x;
			objDrawTable[p_objDrawTable_free][NODE_POS_Y] = y;
			objDrawTable[p_objDrawTable_free][NODE_POS_Z] = z;
			objDrawTable[p_objDrawTable_free][NODE_END] = -1;
			objDrawTable_type[p_objDrawTable_free] = type;
			p_objDrawTable_head = p_objDrawTable_free;
			p_objDrawTable_free++;
			return true;
		}
		else
		{
			int p_cur = p_objDrawTable_head;
			boolean finished = false;
			while(!finished)
			{
				if (countObjDrawOrder(x, y, z, objDrawTable[p_cur][NODE_POS_X],
						objDrawTable[p_cur][NODE_POS_Y], objDrawTable[p_cur][NODE_POS_Z]))
				{

					short preIndex = objDrawTable[p_cur][NODE_HEAD];
					objDrawTable[p_objDrawTable_free][NODE_HEAD] = preIndex;
					objDrawTable[p_objDrawTable_free][NODE_ID] = id;
					objDrawTable[p_objDrawTable_free][NODE_POS_X] = x;
					objDrawTable[p_objDrawTable_free][NODE_POS_Y] = y;
					objDrawTable[p_objDrawTable_free][NODE_POS_Z] = z;
					objDrawTable[p_objDrawTable_free][NODE_END] = (short) p_cur;
					objDrawTable_type[p_objDrawTable_free] = type;

					objDrawTable[p_cur][NODE_HEAD] = (short)p_objDrawTable_free;
					// A new node whose previous index is -1 has gone in front of the old head.
					if (objDrawTable[p_objDrawTable_free][NODE_HEAD] < 0) p_objDrawTable_head = p_objDrawTable_free;else
					objDrawTable[preIndex][NODE_END] = (short)p_objDrawTable_free;

					p_objDrawTable_free++;
					return true;
				}
				else
				{
					if (objDrawTable[p_cur][NODE_END] == -1)
					{
						objDrawTable[p_objDrawTable_free][NODE_HEAD] = (short) p_cur;
						objDrawTable[p_objDrawTable_free][NODE_ID] = id;
						objDrawTable[p_objDrawTable_free][NODE_POS_X] = x;
						objDrawTable[p_objDrawTable_free][NODE_POS_Y] = y;
						objDrawTable[p_objDrawTable_free][NODE_POS_Z] = z;
						objDrawTable[p_objDrawTable_free][NODE_END] = -1;
						objDrawTable_type[p_objDrawTable_free] = type;
						objDrawTable[p_cur][NODE_END] = (short) p_objDrawTable_free;

						p_objDrawTable_free++;

						return true;
					}
					else
					{
						p_cur = objDrawTable[p_cur][NODE_END];
					}
				}
			}
		}

		return true;
	}

	/**
	 * Returns true when a node at (x, y, z) must be drawn before one at (ox, oy, oz). The sky
	 * layer comes after all others; otherwise lower z comes first, then smaller y. Equal z and y
	 * give false, so equal nodes stay in insertion order, and x plays no part. For example, z 50,
	 * y 100 against z 50, y 120 gives true.
	 */
	private static boolean countObjDrawOrder(short x, short y, short z, short ox, short oy, short oz)
	{
		boolean drawsBefore = false;

		if ((z == LAYER_SKY) && (oz != LAYER_SKY))
		{
			drawsBefore = false;
		}
		else if ((z != LAYER_SKY) && (oz == LAYER_SKY))
		{
			drawsBefore = true;
		}
		else
		{
			if (z > oz)
			{
				drawsBefore = false;
			}
			else
			{
				if (z == oz)
				{
					if (y < oy)
					{
						drawsBefore = true;
					}
					else
					{
						drawsBefore = false;
					}
				}
				else
				{
					drawsBefore = true;
				}
			}
		}

		return drawsBefore;
	}


	/**
	 * Returns null for an empty list. Otherwise it returns, in draw order, the non-null results of
	 * CGame.getObject for each node id.
	 */
	public static Vector getOrderObject(){
		if(p_objDrawTable_head < 0)
			return null;
		Vector objs = new Vector();
		boolean finished = false;
		int i = p_objDrawTable_head;
		while(!finished)
		{
			short _id = objDrawTable[i][NODE_ID];
			XObject obj = CGame.getObject(_id);
			if(obj != null)
				objs.addElement(obj);

			i = objDrawTable[i][NODE_END];
			if(i<0)finished = true;
		}
		return objs;
	}

}
