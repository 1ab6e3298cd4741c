/*
 * Keeps the tile map of the current scene and room: it loads it from resource files, moves the
 * camera over it, and draws its layers and a menu minimap. initMap is the entry point. When the
 * scene changes, it loads the room table, the tile module table and the scene images. For every
 * room, it marks the room visited, recomputes the explored percentage and parses the room's map
 * file into layer arrays, then hands enemies, mechanisms, NPCs and arrow markers to GameLogic.
 * Scene and room ids are static and shared by every instance, while layer arrays and the camera
 * belong to the instance. Each frame controlCamera moves worldCameraCoord, the draw methods render
 * relative to it, checkDoors finds the room the player walks into, and changeScene switches to it.
 */
package com.telrivel;

import com.android.Util.AndroidUtil;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Map implements GameCons {
	/**
	 * Sizes roomState, one row per scene, and gives the last scene index SCENE_ALL - 1 that
	 * checkDoors tests against.
	 */
	public static byte SCENE_ALL = 37;//场景总数
	/**
	 * Indexed by scene id. setSceneRoomState sizes each roomState row from it, and a value of 1
	 * makes initMap record the scene in shortDataRms[58] and set player.boolPlayer[1].
	 */
	public static byte roomNum[] = { 6, 12, 1, 17, 12, 6, 1, 17, 14, 7, 12, 1,
			8, 16, 17, 1, 16, 19, 24, 1, 23, 23, 8, 1, 12, 7, 22, 23, 1, 6, 12,
			21, 1, 22, 23, 23, 28 };//每个场景中房间的个数
	/**
	 * 场景开启情况 [2][SCENE_ALL]
	 */
	public static byte sceneState[][] = {
			{ 0, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
	/**
	 * One entry per scene, 37 in all, matching SCENE_ALL.
	 */
	public static byte npcCarryRoom[] = { -1, 8, 0, 10, 5, 5, 0, 10, 9, 6, 5,
			0, 7, 9, 5, 0, 8, 16, 11, 0, 10, 9, 0, 0, 5, 0, 6, 11, 0, 0, 5, 9,
			0, 9, 10, 13, 25 };
	/**
	 * Set by setSceneLevel from a per-scene base value and the current difficulty.
	 */
	public int sceneLevel = 0;
	/**
	 * Lower-left corner of the 640x360 view in map pixels. Map y grows upward from the map's
	 * bottom edge, so the draw code flips it to screen y.
	 */
	private int worldCameraCoord[] = new int[2];// 相机坐标
	private int bufferCamera[] = new int[2];
	/**
	 * Filled by setScreenRect: x is the camera x, and y is camera y plus 360, which is the view's
	 * top edge in upward map coordinates.
	 */
	public int screenRect[] = new int[4];// 屏幕当前矩形{x,y,w,h}
	/**
	 * Set in loadMapData: width is layout cells times roomWidth, height is layout cells times 320,
	 * x is 0 and y equals the height.
	 */
	public int roomRect[] = new int[4];
	/**
	 * Set by updateMapCoord and used by drawMenuMap as the minimap origin in room cells.
	 */
	public int mapX;// 地图坐标（房间为单位）
	public int mapY;

	// 0下层，1 中间层（重复），2中间层，3前景
	private short worldData[][];
	/**
	 * Two parallax layers. Each is a flat run of groups of four shorts {cellX, cellY, module id,
	 * transform} that drawMapLayer reads in steps of four.
	 */
	private short bottomData[][];
	/**
	 * Three layers in the same four-short format, drawn at the world camera position.
	 */
	private short bkgroundData[][];
	/**
	 * One layer in the four-short format, drawn over the actors by drawMapBefore.
	 */
	private short frontData[][];

	/**底层相机坐标*/
	private int bottomCameraCoord[][];

	/** 前景相机坐标 */
	private int frontCameraCoord[][];
	/**
	 * Static, unlike the other camera arrays, and reallocated by every loadMapData call.
	 */
	private static int bkgroundCameraCoord[][];
	// 地图大小
	private int mapWidth;
	/**
	 * Both sizes are cells times 20 pixels, set by loadMapData. The camera clamps to mapWidth -
	 * 640 and mapHeight - 360.
	 */
	private int mapHeight;
	/**
	 * -1 means no scene is loaded. initMap compares it with the requested id to decide whether to
	 * reload scene resources.
	 */
	public static int sceneId = -1;
	public static int roomId = 0;

	/**
	 * Destination waiting to be applied. setNewSceneId and checkDoors write it; changeScene and
	 * updatePlayerCoord read it.
	 */
	public static int newSceneId = -1;
	public static int newRoomId = -1;

	/** 场景图片id */
	public static int sceneImageId = -1;
	/** 地图模块数据id */
	public static int mapModuleId = 0;
	/** 地图数据id */
	public static int mapId = 0;

	/**
	 * Rows of {image slot, source x, source y, width, height}, indexed by the module id stored in
	 * layer entries.
	 */
	private short[][] mapModule = null;

	/** 每种房间布局中的门 {格子x, 格子y, 方向位(1上,2下,4左,8右)...} */
	public static byte[][] doorsInfo = {
			{ 0, 0, 12 }, { 0, 0, 4, 3, 0, 8 }, { 0, 0, 4, 3, 0, 8 },
			{ 0, 0, 4, 3, 0, 8 }, { 0, 0, 4, 3, 0, 8 }, { 0, 0, 4 },
			{ 0, 0, 4, 5, 0, 8 }, { 0, 0, 4, 5, 0, 8 }, { 0, 0, 4, 5, 0, 8 },
			{ 0, 0, 4, 5, 0, 8 }, { 5, 0, 8 }, { 0, 0, 12, 0, 1, 4 },
			{ 0, 0, 4, 0, 1, 4 }, { 0, 0, 8, 0, 1, 8 }, { 0, 0, 4, 1, 0, 8 },
			{ 0, 0, 4, 1, 0, 8 }, { 0, 0, 12 }, { 0, 0, 4, 1, 0, 8 },
			{ 0, 0, 12 }, { 0, 0, 12 }, { 0, 0, 4, 1, 0, 8 },
			{ 0, 0, 4, 1, 0, 8 }, { 0, 0, 4, 1, 0, 8 }, { 0, 0, 4, 3, 0, 8 },
			{ 0, 0, 4, 3, 0, 8 }, { 0, 0, 4, 3, 0, 8 }, { 0, 0, 4, 5, 0, 8 },
			{ 0, 0, 4, 5, 0, 8 }, { 0, 0, 4, 5, 0, 8 }, { 5, 0, 8 },
			{ 0, 0, 4 }, { 0, 0, 4, 0, 2, 4 }, { 0, 0, 8, 0, 2, 8 },
			{ 0, 0, 12, 0, 2, 4 }, { 0, 0, 4, 0, 2, 8 }, { 0, 0, 12 },
			{ 0, 0, 12 }, { 0, 0, 4, 1, 0, 8 }, { 0, 0, 4, 1, 0, 8 },
			{ 0, 0, 4, 1, 0, 8 }, { 0, 0, 4, 3, 0, 8 }, { 0, 0, 4, 3, 0, 8 },
			{ 0, 0, 4, 5, 0, 8 }, { 0, 0, 4, 5, 0, 8 }, { 0, 0, 4, 5, 0, 8 },
			{ 3, 0, 8 }, { 0, 0, 4 }, { 0, 0, 4, 0, 2, 4 },
			{ 0, 0, 8, 0, 2, 8 }, { 0, 0, 4, 0, 2, 12 }, { 0, 0, 4, 3, 0, 8 },
			{ 0, 0, 12 }, { 0, 0, 12 }, { 0, 0, 4, 1, 0, 8 },
			{ 0, 0, 4, 1, 0, 8 }, { 0, 0, 4, 1, 0, 8 }, { 0, 0, 4, 3, 0, 8 },
			{ 0, 0, 4, 3, 0, 8 }, { 0, 0, 4, 3, 0, 8 }, { 0, 0, 4, 5, 0, 8 },
			{ 0, 0, 4, 5, 0, 8 }, { 3, 0, 8 }, { 5, 0, 8 }, { 0, 0, 4 },
			{ 0, 0, 4, 0, 2, 4 }, { 0, 0, 8, 0, 2, 8 }, { 0, 0, 4, 0, 2, 12 },
			{ 0, 0, 4, 0, 2, 8 }, { 0, 0, 4, 3, 0, 8 }, { 0, 0, 12 },
			{ 0, 0, 12 }, { 0, 0, 4, 1, 0, 8 }, { 0, 0, 4, 1, 0, 8 },
			{ 0, 0, 4, 3, 0, 8 }, { 0, 0, 4, 3, 0, 8 }, { 0, 0, 4, 5, 0, 8 },
			{ 0, 0, 4, 5, 0, 8 }, { 0, 0, 4, 3, 0, 8 }, { 0, 0, 12 },
			{ 0, 0, 12 }, { 0, 0, 4, 1, 0, 8 }, { 0, 0, 4, 1, 0, 8 },
			{ 0, 0, 4, 3, 0, 8 }, { 0, 0, 4, 3, 0, 8 }, { 0, 0, 4, 5, 0, 8 },
			{ 0, 0, 4, 5, 0, 8 }, { 0, 0, 12 }, { 0, 0, 4, 1, 0, 8 },
			{ 0, 0, 4, 3, 0, 8 }, { 0, 0, 4, 3, 0, 8 }, { 0, 0, 4, 5, 0, 8 },
			{ 0, 0, 4, 5, 0, 8 }, { 0, 0, 4, 3, 0, 8 }, { 0, 0, 12 } };

	/**
	 * 每5个一组：0 房间布局id 1 左上角房间格子坐标X 2 左上角房间格子坐标Y 4 地图颜色索引
	 **/
	private byte[] roomsInfo = null;

	// 每种房间布局的宽高格子数 {w,h}
	private static byte mapSize[] = { 1, 1, 4, 1, 4, 1, 4, 1, 4, 1, 4, 1, 6, 1,
			6, 1, 6, 1, 6, 1, 6, 1, 1, 2, 1, 2, 1, 2, 2, 1, 2, 1, 1, 1, 2, 1,
			1, 1, 1, 1, 2, 1, 2, 1, 2, 1, 4, 1, 4, 1, 4, 1, 6, 1, 6, 1, 6, 1,
			6, 1, 6, 1, 1, 3, 1, 3, 1, 3, 1, 3, 1, 1, 1, 1, 2, 1, 2, 1, 2, 1,
			4, 1, 4, 1, 6, 1, 6, 1, 6, 1, 4, 1, 6, 1, 1, 3, 1, 3, 1, 3, 4, 1,
			1, 1, 1, 1, 2, 1, 2, 1, 2, 1, 4, 1, 4, 1, 4, 1, 6, 1, 6, 1, 4, 1,
			6, 1, 6, 1, 1, 3, 1, 3, 1, 3, 1, 3, 4, 1, 1, 1, 1, 1, 2, 1, 2, 1,
			4, 1, 4, 1, 6, 1, 6, 1, 4, 1, 1, 1, 1, 1, 2, 1, 2, 1, 4, 1, 4, 1,
			6, 1, 6, 1, 1, 1, 2, 1, 4, 1, 4, 1, 6, 1, 6, 1, 4, 1, 1, 1 };

	/**
	 * Rows stay null until setSceneRoomState allocates them. setRoomState and
	 * updateRoomStatePercent both index them, so that call has to come first.
	 */
	public static byte[][] roomState = new byte[SCENE_ALL][];// 各场景房间是否已进入（0未进入，1已进入）
	/**
	 * Door bit of the last door taken (4 left, 8 right), set by checkDoors and read by
	 * updatePlayerCoord to place the player.
	 */
	public static int changeRoomDirect = -1;
	/**
	 * Maps the 3-bit transform stored in layer data to the code passed to drawRegionImage. Only 5
	 * and 7 are swapped; the other values map to themselves.
	 */
	private static int tempTrans[] = { 0, 1, 2, 3, 4, 7, 6, 5 };

	/**
	 * 构造方法 参数 所要构造的场景编号
	 * */
	public Map(int sceneID, int roomID) {
		// The statics outlive any earlier Map, so they are reset here. sceneId -1 forces initMap
		// into its full scene-loading branch.
		Map.roomId = 0;
		Map.sceneId = -1;
		newSceneId = -1;
		newRoomId = -1;
		sceneImageId = -1;
		mapModuleId = 0;
		mapId = 0;
		changeRoomDirect = -1;
		initMap(this, sceneID, roomID);
	}

	/** 改变场景 */
	public static void changeScene(Map m, Player p) {
		// The mode in shortData[25] picks how the destination is found. Mode 1 looks it up in a
		// link table, mode 2 uses a destination set earlier, and mode 0 changes room inside the
		// current scene.
		if (GameData.shortData[25] == 1) {
			// 二维数组 {场景号，房间号，出口方向，去到的场景号，房间号}
			byte[][] links = { { 1, 11, 1, 2, 0, }, { 2, 0, 2, 1, 11, },
					{ 2, 0, 1, 3, 0, }, { 3, 0, 2, 2, 0, }, { 3, 16, 1, 4, 0, },
					{ 4, 0, 2, 3, 16, }, { 4, 11, 1, 5, 0, },
					{ 5, 0, 2, 4, 11, }, { 5, 5, 1, 6, 0, },
					{ 6, 0, 2, 5, 5, }, { 6, 0, 1, 7, 0, }, { 7, 0, 2, 6, 0, },
					{ 7, 16, 1, 8, 0, }, { 8, 0, 2, 7, 16, },
					{ 8, 13, 1, 9, 0, }, { 9, 0, 2, 8, 13, },
					{ 9, 6, 1, 10, 0, }, { 10, 0, 2, 9, 6, },
					{ 10, 11, 1, 11, 0, }, { 11, 0, 2, 10, 11, },
					{ 11, 0, 1, 12, 0, }, { 12, 0, 2, 11, 0, },
					{ 12, 7, 1, 13, 0, }, { 13, 0, 2, 12, 7, },
					{ 13, 15, 1, 14, 0, }, { 14, 0, 2, 13, 15, },
					{ 14, 16, 1, 15, 0, }, { 15, 0, 2, 14, 16, },
					{ 15, 0, 1, 16, 0, }, { 16, 0, 2, 15, 0, },
					{ 16, 15, 1, 17, 0, }, { 17, 0, 2, 16, 15, },
					{ 18, 23, 2, 19, 0, }, { 19, 0, 1, 18, 23, },
					{ 19, 0, 2, 20, 0, }, { 20, 0, 1, 19, 0, },
					{ 20, 22, 2, 21, 0, }, { 21, 0, 1, 20, 22, },
					{ 21, 22, 2, 22, 0, }, { 22, 0, 1, 21, 22, },
					{ 22, 7, 2, 23, 0, }, { 23, 0, 1, 22, 7, },
					{ 23, 0, 2, 24, 0, }, { 24, 0, 1, 23, 0, },
					{ 24, 11, 2, 25, 0, }, { 25, 0, 1, 24, 11, },
					{ 25, 6, 2, 26, 0, }, { 26, 0, 1, 25, 6, },
					{ 26, 21, 2, 27, 0, }, { 27, 0, 1, 26, 21, },
					{ 27, 22, 2, 28, 0, }, { 28, 0, 1, 27, 22, },
					{ 28, 0, 2, 29, 0, }, { 29, 0, 1, 28, 0, },
					{ 29, 5, 2, 30, 0, }, { 30, 0, 1, 29, 5, },
					{ 30, 11, 2, 31, 0, }, { 31, 0, 1, 30, 11, },
					{ 31, 20, 2, 32, 0, }, { 32, 0, 1, 31, 20, },
					{ 32, 0, 2, 33, 0, }, { 33, 0, 1, 32, 0, },
					{ 33, 21, 2, 34, 0, }, { 34, 0, 1, 33, 21, },
					{ 34, 22, 1, 35, 0, }, { 35, 0, 2, 34, 22, },
					{ 35, 22, 1, 36, 0, }, { 36, 0, 2, 35, 22, }, };
			// Rows are {scene, room, facing, target scene, target room}, and the first row
			// matching the current scene, room and player facing wins. For example, scene 1, room
			// 11, facing 1 leads to scene 2, room 0. If no row matches, nothing changes.
			for (int i = 0; i < links.length; i++) {
				if (sceneId == links[i][0] && roomId == links[i][1]
						&& p.face == links[i][2]) {
					setNewSceneId(m, links[i][3]);
					setNewRoomId(m, links[i][4]);
					Map.initMap(m, newSceneId, newRoomId);
					// After initMap, roomId already equals newRoomId and roomsInfo belongs to the
					// new scene, so type 1 puts the player at a fixed entry point instead of
					// keeping a relative offset.
					updatePlayerCoord(p, m, 1);
					return;
				}
			}
		} else if (GameData.shortData[25] == 2) {
			// newSceneId and newRoomId must have been set through the setters before this mode
			// runs.
			Map.initMap(m, newSceneId, newRoomId);
			updatePlayerCoord(p, m, 1);
		} else if (GameData.shortData[25] == 0) {
			// Runs before initMap so roomId still names the room being left and the vertical
			// offset between the two rooms can be applied. Passing the current scene keeps initMap
			// on its room-only path.
			updatePlayerCoord(p, m, 0);
			setNewSceneId(m, sceneId);
			Map.initMap(m, newSceneId, newRoomId);
		}
	}

	/** 场景难度 */
	private static void setSceneLevel(Map m, int level) {
		// Level is base[sceneId] times a multiplier plus an offset, both chosen by level, which
		// must be 0 to 2. For example, scene 3 at level 1 gives 5 * 2 + 100 = 110.
		int[] gequ = new int[] { 1, 2, 3 };
		int[] add = new int[] { 0, 100, 200 };
		int[] jichu = new int[] { 2, 3, 4, 5, 8, 12, 13, 15, 18, 21, 25, 28,
				30, 33, 35, 37, 39, 41, 44, 48, 51, 54, 57, 60, 63, 66, 69, 72,
				75, 78, 81, 84, 87, 90, 92, 95, 98 };
		m.sceneLevel = jichu[sceneId] * gequ[level] + add[level];
	}

	/** 初始化地图 */
	public static void initMap(Map m, int SID, int RID) {
		// Scene resources load only when the scene id changes; a call for the same scene only
		// switches room.
		if (sceneId != SID) {
			// When RMS flags 62 and 63 are both 1 and scene 1 is entered, flag 63 is cleared and
			// the player's reset data is applied with the new value.
			if (GameData.shortDataRms[62] == 1 && GameData.shortDataRms[63] == 1
					&& SID == 1) {
				GameData.shortDataRms[63] = 0;
				Player.setPlayerResetData(GameData.player,
						GameData.shortDataRms[63]);
			}
			sceneId = SID;
			setSceneLevel(m, GameData.gameDifficultCur);

			// roomsInfo must be loaded before the room lookup further down reads the room's
			// record.
			loadRoomsInfo(m, sceneId);

			for (int i = 0; i < 5; i++) {
				Ui.freshShopOrder(i);
			}
			// Frees the previous scene's images using the old sceneImageId before it is
			// overwritten below. Moving this after the reassignment would free the new images
			// instead.
			ResData.releaseImageScene(getSceneImageId(m));
			mapModuleId = getMapModuleId(sceneId);
			loadMapModule(m, mapModuleId);
			// The image set id equals the module id, so scenes that share a module also share
			// their tile images.
			sceneImageId = mapModuleId;
			ResData.loadSceneImages(sceneImageId);

			GameData.shortDataRms[31] = 0;
			if (roomNum[sceneId] == 1) {
				GameData.shortDataRms[58] = (short) sceneId;
				GameData.shortDataRms[59] = 0;
			}

			Player player = GameData.player;
			if (player != null) {
				if (roomNum[sceneId] == 1)
					player.boolPlayer[1] = true;
				else
					player.boolPlayer[1] = false;
			}

			// Raising shortData[71] makes drawSceneName show the scene banner. The else branch
			// clears it, so room changes inside one scene do not replay the banner.
			GameData.shortData[71] = 1;

			// From scene 18 on, this flag is set to 1. loadMapData uses it to shift the enemy
			// layer choice, and checkDoors and getNextRoomId use it to choose their door rules.
			if (sceneId >= 18)
				GameData.shortDataRms[0] = 1;
		} else {
			GameData.shortData[71] = 0;
		}

		roomId = RID;

		// A pending shortData[102] skips marking the room visited once and is consumed. The
		// explored percentage is still recomputed.
		if (GameData.shortData[102] == 1) {
			GameData.shortData[102] = 0;
		} else {
			setRoomState(m);
		}
		updateRoomStatePercent();

		// The first byte of the room's five-byte record is its layout id, which also numbers the
		// map file to load.
		mapId = m.roomsInfo[roomId * 5];
		loadMapData(m, mapId);
		// Module sets 5 and 6 get a 640x60 shadow image with its Graphics and an overlay image;
		// every other set drops these references.
		if (mapModuleId == 5 || mapModuleId == 6) {
			GameData.imageShadow = Image.createImage(640, 60);
			GameData.bantouming = XUtils.createImage("/data/image/btm.png");
			GameData.gShadow = GameData.imageShadow.getGraphics();
		} else {
			GameData.imageShadow = null;
			GameData.bantouming = null;
			GameData.gShadow = null;
		}
	}

	/** 存储房间状态 0未开，1开启 */
	public static void setRoomState(Map m) {
		// Scenes are grouped, and entering any scene of a group marks every scene of that group in
		// row 1 of sceneState. For example, entering scene 10 marks scenes 9 to 12. Scene 0
		// belongs to no group.
		switch (sceneId) {
		case 1:
		case 2:
		case 3:
			sceneState[1][1] = 1;
			sceneState[1][2] = 1;
			sceneState[1][3] = 1;
			break;
		case 4:
		case 5:
		case 6:
			sceneState[1][4] = 1;
			sceneState[1][5] = 1;
			sceneState[1][6] = 1;
			break;
		case 7:
		case 8:
			sceneState[1][7] = 1;
			sceneState[1][8] = 1;
			break;
		case 9:
		case 10:
		case 11:
		case 12:
			sceneState[1][9] = 1;
			sceneState[1][10] = 1;
			sceneState[1][11] = 1;
			sceneState[1][12] = 1;
			break;
		case 13:
		case 14:
		case 15:
			sceneState[1][13] = 1;
			sceneState[1][14] = 1;
			sceneState[1][15] = 1;
			break;
		case 16:
			sceneState[1][16] = 1;
			sceneState[1][17] = 1;

			break;
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
			sceneState[1][17] = 1;
			sceneState[1][18] = 1;
			sceneState[1][19] = 1;
			sceneState[1][20] = 1;
			sceneState[1][21] = 1;
			break;
		case 22:
		case 23:
		case 24:
		case 25:
			sceneState[1][22] = 1;
			sceneState[1][23] = 1;
			sceneState[1][24] = 1;
			sceneState[1][25] = 1;
			break;
		case 26:
		case 27:
			sceneState[1][26] = 1;
			sceneState[1][27] = 1;
			break;

		case 28:
		case 29:
		case 30:
			sceneState[1][28] = 1;
			sceneState[1][29] = 1;
			sceneState[1][30] = 1;
			break;

		case 31:
		case 32:
		case 33:
			sceneState[1][31] = 1;
			sceneState[1][32] = 1;
			sceneState[1][33] = 1;
			break;

		case 34:
		case 35:
		case 36:
			sceneState[1][34] = 1;
			sceneState[1][35] = 1;
			sceneState[1][36] = 1;
			break;
		}
		// Marks the current room visited. This needs roomState[sceneId] to be allocated and roomId
		// to be below roomNum[sceneId].
		roomState[sceneId][roomId] = 1;
	}

	/**
	 * Releases the scene images and drops the large arrays and the shared shadow buffers. It also
	 * resets sceneId so the next initMap reloads everything. A null map does nothing.
	 */
	public static void releaseMap(Map m) {
		if (m != null) {
			ResData.releaseImageScene(sceneImageId);
			m.roomsInfo = null;
			m.mapModule = null;
			GameData.imageShadow = null;
			GameData.bantouming = null;
			GameData.gShadow = null;
			GameData.map = null;
			sceneId = -1;
			roomId = -1;
		}
	}

	/**
	 * Allocates a zero-filled row per scene sized by roomNum. Calling it again erases every
	 * visited mark.
	 */
	public static void setSceneRoomState() {
		for (int i = 0; i < roomState.length; i++) {
			roomState[i] = new byte[roomNum[i]];
		}
	}

	/** 地图展开百分比 */
	public static void updateRoomStatePercent() {
		// Sums visited marks over all scenes and divides by the total room count, which is 464
		// when every row has its roomNum size. Integer division truncates, so 50 visited rooms
		// give 5000 / 464 = 10 percent.
		int openN = 0;// 已开启房间数
		int notOpen = 0;// 房间总数
		for (int i = 0; i < roomState.length; i++) {
			notOpen += roomState[i].length;
			for (int j = 0; j < roomState[i].length; j++) {
				openN += roomState[i][j];
			}
		}

		GameData.shortData[22] = (short) (openN * 100 / notOpen);
	}

	public static int getSceneImageId(Map m) {
		return sceneImageId;
	}

	public static void setNewSceneId(Map m, int sceneId) {
		Map.newSceneId = sceneId;
	}

	public static void setNewRoomId(Map m, int roomId) {
		Map.newRoomId = roomId;
	}

	public static int getSceneId(Map m) {
		return sceneId;
	}

	public static int getRoomId(Map m) {
		return roomId;
	}

	public static int getMapId(Map m) {
		return mapId;
	}

	/**
	 * Indexed by scene id. The result also becomes the scene's image set id in initMap.
	 */
	public static int getMapModuleId(int sceneId) {
		int[] moduleIds = { 0, 3, 8, 3, 4, 5, 9, 2, 2, 4, 5, 10, 6, 0, 0, 7, 1,
				1, 1, 7, 0, 0, 6, 10, 5, 4, 2, 2, 9, 5, 4, 3, 8, 3, 3, 1, 1 };
		return moduleIds[sceneId];
	}

	/** 加载地图数据 */
	private static void loadMapData(Map m, int mapId) {
		byte[] buffInt = new byte[4];
		int MAP_W = 0, MAP_H = 0;
		int worldIdIndex = -1;
		int frontIdNum = 1, frontIdIndex = -1;// 上层
		int bkgroundIdNum = 3, bkgroundIdIndex = -1;// 中层
		int bottomIdNum = 2, bottomIdIndex = -1;// 底层
		short[] enemyData = new short[0];
		short[] organData = new short[0];// 机关
		short[] npcData = new short[0];
		short[] arrowEffectData = new short[0];// 箭头效果
		// 0 before the shortDataRms[0] flag is raised, 1 after. It is added into the enemy layer
		// type chosen from 6 to 8, and only entries of that chosen type are kept.
		int difficult = GameData.shortDataRms[0] == 0 ? 0 : 1;
		// 随机选取本次使用的敌人图层

		int layer = XUtils.getRandomAbs(2) + 6 + difficult;

		try {
			InputStream is = AndroidUtil
					.getResourceAsStream("/data/map/map_" + mapId + ".mid");
			DataInputStream dis = new DataInputStream(is);
			// After a skipped header, a length byte gives the width n of every numeric field
			// below. Layer count, width and height are then read as n-byte numbers.
			dis.skip(6);
			byte tempByte[] = new byte[dis.readByte()];
			dis.read(tempByte);
			byte layer_num = (byte) XUtils.getNum(tempByte);// 层数

			dis.read(tempByte);
			MAP_W = (int) XUtils.getNum(tempByte);
			dis.read(tempByte);
			MAP_H = (int) XUtils.getNum(tempByte);
			// Pixel size is cells times 20, so a map 96 cells wide is 1920 pixels.
			m.mapWidth = MAP_W * 20;
			m.mapHeight = MAP_H * 20;
			// A layout one cell wide uses 640-pixel room cells; wider layouts use 360. A layout
			// four cells wide therefore gives roomRect width 4 * 360 = 1440.
			if (mapSize[m.roomsInfo[roomId * 5] * 2] == 1) {
				GameData.roomWidth = 640;
				m.roomRect[2] = mapSize[m.roomsInfo[roomId * 5] * 2]
						* GameData.roomWidth;
			} else {
				GameData.roomWidth = 360;
				m.roomRect[2] = mapSize[m.roomsInfo[roomId * 5] * 2]
						* GameData.roomWidth;
			}
			m.roomRect[3] = mapSize[m.roomsInfo[roomId * 5] * 2 + 1]
					* 320;

			m.roomRect[0] = 0;
			m.roomRect[1] = m.roomRect[3];

			// Layer counts are fixed at 2 bottom, 1 front and 3 background, so a map file has to
			// carry no more layers of each kind than that.
			m.bottomData = new short[bottomIdNum][];
			m.bottomCameraCoord = new int[bottomIdNum][2];

			m.worldData = new short[MAP_W][MAP_H];

			m.frontData = new short[frontIdNum][];
			m.frontCameraCoord = new int[frontIdNum][2];

			m.bkgroundData = new short[bkgroundIdNum][];
			bkgroundCameraCoord = new int[bkgroundIdNum][2];

			// -1 marks an empty world cell. drawMapColl treats any value of 0 or more as filled.
			XUtils.clearData(m.worldData, (short) -1);

			byte readType = -1;// 图层类型，从数据中读取
			int layer_id_size = 0;// 图层元素个数
			short xx = 0;
			short yy = 0;
			short readData = 0;
			short x = -1;

			short arrayIndex = 0;
			is.read(tempByte);
			XUtils.getNum(tempByte);
			x = (short) XUtils.getNum(tempByte);
			// Each pass handles one layer. Only a marker value below -1 starts a layer, followed
			// by a type byte, a 4-byte entry count and the first x.
			for (int k = 0; k < layer_num; k++) {
				// 只有小于-1的标记才开始读取新图层
				if (x >= -1)
					continue;

				readType = dis.readByte();

				arrayIndex = 0;
				is.read(buffInt);// 图层大小
				layer_id_size = (int) XUtils.getNum(buffInt);
				is.read(tempByte);
				x = (short) XUtils.getNum(tempByte);
				// Entry arrays hold four shorts per entry; arrow markers hold two. A type 2 layer
				// writes into worldData instead.
				switch (readType) {
				case 0:// 底层
					m.bottomData[++bottomIdIndex] = new short[layer_id_size * 4];
					break;
				case 1:
					m.bkgroundData[++bkgroundIdIndex] = new short[layer_id_size * 4];

					break;

				case 2:// 中间层
					++worldIdIndex;
					break;

				case 3:// 上层
					m.frontData[++frontIdIndex] = new short[layer_id_size * 4];
					break;

				case 4:
					npcData = new short[layer_id_size * 4];
					break;

				case 5:
					organData = new short[layer_id_size * 4];
					break;
				case 6:
				case 7:
				case 8:
					if (layer == readType)
						enemyData = new short[layer_id_size * 4];
					break;
				case 9:
					arrowEffectData = new short[layer_id_size * 2];

					break;
				}
				// Entries repeat while x is non-negative, each as y in n bytes and data in 4
				// bytes. The negative x that ends the run is the marker checked by the next pass.
				while (x >= 0) {
					xx = x;
					is.read(tempByte);
					yy = (short) XUtils.getNum(tempByte);

					is.read(buffInt);
					readData = (short) XUtils.getNum(buffInt);

					switch (readType) {
					case 0:
						m.bottomData[bottomIdIndex][arrayIndex++] = xx;
						m.bottomData[bottomIdIndex][arrayIndex++] = yy;
						// Data packs the module id above three transform bits. For example, 43
						// gives module 43 >> 3 = 5 and transform 43 & 7 = 3.
						m.bottomData[bottomIdIndex][arrayIndex++] = (short) (readData >> 3);
						m.bottomData[bottomIdIndex][arrayIndex++] = (short) (readData & 0x0007);
						break;

					case 1:

						m.bkgroundData[bkgroundIdIndex][arrayIndex++] = xx;
						m.bkgroundData[bkgroundIdIndex][arrayIndex++] = yy;
						m.bkgroundData[bkgroundIdIndex][arrayIndex++] = (short) (readData >> 3);
						m.bkgroundData[bkgroundIdIndex][arrayIndex++] = (short) (readData & 0x0007);
						break;

					case 2:
						// 地形数据

						m.worldData[xx][yy] = (short) (readData >> 3);
						break;

					case 3:
						m.frontData[frontIdIndex][arrayIndex++] = xx;
						m.frontData[frontIdIndex][arrayIndex++] = yy;
						m.frontData[frontIdIndex][arrayIndex++] = (short) (readData >> 3);
						m.frontData[frontIdIndex][arrayIndex++] = (short) (readData & 0x0007);
						break;

					case 4:
						// NPCs are stored in pixels (cell times 20), with the id lowered by 6 and
						// facing 1 when the low bits are 0, else 2. For example, data 300 gives id
						// 37 - 6 = 31 and facing 2.
						npcData[arrayIndex++] = (short) (xx * 20);
						npcData[arrayIndex++] = (short) (yy * 20);
						npcData[arrayIndex++] = (short) ((readData >> 3) - 34 + 28);
						npcData[arrayIndex++] = (short) (((readData & 0x0007) == 0) ? 1 : 2);

						break;

					case 5:// 机关
						organData[arrayIndex++] = (short) (xx * 20);
						organData[arrayIndex++] = (short) (yy * 20);
						// Mechanism ids are lowered by 57 and keep their 3 low bits unchanged.
						organData[arrayIndex++] = (short) ((readData >> 3) - 57);
						organData[arrayIndex++] = (short) (readData & 0x0007);
						break;
					case 6:
					case 7:
					case 8:
						// Enemies keep cell coordinates rather than pixels and have their id
						// lowered by 15. Entries of the enemy types not chosen are read and
						// discarded.
						if (layer == readType) {
							enemyData[arrayIndex++] = xx;
							enemyData[arrayIndex++] = yy;
							enemyData[arrayIndex++] = (short) ((readData >> 3) - 19 + 4);
							enemyData[arrayIndex++] = (short) (((readData & 0x0007) == 0) ? 1 : 2);
						}
						break;
					case 9:// 箭头效果
						arrowEffectData[arrayIndex++] = (short) (xx * 20);
						arrowEffectData[arrayIndex++] = (short) (yy * 20);
						break;
					}

					is.read(tempByte);
					x = (short) XUtils.getNum(tempByte);
				}
			}

			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These calls run even when reading failed, passing whatever was parsed. Kinds with no
		// layer in the file arrive as empty arrays.
		GameLogic.setEnemy(enemyData, m);
		GameLogic.setOrgan(organData, m);
		GameLogic.setNpc(npcData, m);
		GameLogic.setArrowEffect(arrowEffectData, m);

	}

	/** 加载地图模块{id,x,y,w,h...} */
	private static void loadMapModule(Map m, int mapModuleId) {
		// mapModule is assigned only when loading succeeds. On failure, the exception is printed
		// and the field keeps its earlier value.
		try {
			m.mapModule = XUtils
					.getShort2DArray(XUtils.getInputStream("/data/mapmodule/mapmodule_"
							+ mapModuleId + ".mid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads this scene's five-byte room records; on failure, roomsInfo keeps its earlier value.
	 */
	private static void loadRoomsInfo(Map m, int sceneId) {
		try {
			m.roomsInfo = XUtils
					.getByteArray(XUtils.getInputStream("/data/roominfo/scene_"
							+ sceneId + "_roominfo.mid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 绘制地图的最上层 */
	public static void drawMapBefore(Map m, Image[] mapImage, short imageIndex[],
			int x, int y, Graphics g) {
		// Draws only the first front layer at the world camera plus the given shake offset,
		// clipped to 640x360.
		drawMapLayer(m.frontData[0], mapImage, imageIndex, m.worldCameraCoord[0]
				+ x, m.worldCameraCoord[1] + y, m.mapModule, g, 0, 0,
				640, 360);
	}

	/**
	 * Indexed by byte 4 of a room record when drawMenuMap colours visited or marked rooms.
	 */
	private static int[] mapColor = { 0x00FF00, 0xFF0000, 0x0000FF,
			0xFF00FF, 0x808080 };

	/** 显示地图中的碰撞格子 */
	private static void drawMapColl(Map m, int sc_x, int sc_y) {
		for (int i = 0; i < m.worldData.length; i++) {
			for (int j = 0; j < m.worldData[i].length; j++) {
				if (m.worldData[i][j] >= 0)
					MainCanvas.drawRect(i * 20 - sc_x + 0, 360
							- (j * 20 + 20 - sc_y) + 0, 20, 20, 0x00ff00);
			}

		}
	}

	public static void drawSceneId(Map m, Graphics g) {
	}

	/** 绘制地图 */
	private static void drawMapLayer(short[] layer_data, Image[] mapImage,
			short[] imageIndex, int sx, int sy, short[][] moduleData, Graphics g,
			int x, int y, int w, int h) {
		// An empty layer draws nothing and leaves the clip unchanged.
		if (layer_data.length == 0)
			return;
		/** 绘制地图当前可见区域内的格子 */
		int bkgdata_id = 0;
		int trans = 0;

		int bkgroundDrawX = 0, bkgroundDrawY = 0;// 屏幕上绘制的坐标
		int bkgroundImage_w = 0, bkgroundImage_h = 0;// 地图格子图片的像素宽度、高度

		// Clips every tile to the given window, so tiles straddling its edge are cut off.
		g.setClip(x, y, w, h);
		for (int i = 0; i < layer_data.length; i += 4) {
			if (layer_data[i + 2] < 0)
				continue;

			bkgdata_id = layer_data[i + 2];
			trans = layer_data[i + 3];

			// 当前图片大小，根据变换的不同而不同
			if (trans == 0 || trans == 2 || trans == 4 || trans == 6) {
				bkgroundImage_w = moduleData[bkgdata_id][3];
				bkgroundImage_h = moduleData[bkgdata_id][4];
			} else {
				bkgroundImage_w = moduleData[bkgdata_id][4];
				bkgroundImage_h = moduleData[bkgdata_id][3];
			}
			// 当前图片绘制坐标
			bkgroundDrawX = layer_data[i] * 20 - sx + x;
			bkgroundDrawY = h - (layer_data[i + 1] * 20 - sy
					+ bkgroundImage_h) + y;

			// Skips tiles whose rectangle misses the window, so only visible modules are blitted.
			if (XUtils.collision(bkgroundDrawX, bkgroundDrawY,
					bkgroundImage_w, bkgroundImage_h, x, y, w, h)) {
				
				// Anchor 20 is Graphics.TOP | LEFT. The image comes from imageIndex applied to the
				// module's slot.
				XUtils.drawRegionImage(g,
						mapImage[imageIndex[moduleData[bkgdata_id][0]]],
						bkgroundDrawX, bkgroundDrawY, 20,
						tempTrans[trans], moduleData[bkgdata_id][1],
						moduleData[bkgdata_id][2], moduleData[bkgdata_id][3],
						moduleData[bkgdata_id][4]);
			}
		}

	}

	public static int getMapWidth(Map m) {
		return m.mapWidth;
	}

	public static int getMapHeight(Map m) {
		return m.mapHeight;
	}

	public static short[][] getMapWorldData(Map m) {
		return m.worldData;
	}

	public static int getMapCameraX(Map m) {
		// Adds the offset held in shortData[90]; with no map, only the offset is returned.
		return (m == null) ? 0 + GameData.shortData[90] : m.worldCameraCoord[0] + GameData.shortData[90];

	}

	public static int getMapCameraY(Map m) {
		return (m == null) ? 0 + GameData.shortData[91] : m.worldCameraCoord[1] + GameData.shortData[91];
	}

	public static byte[] getRoomsInfo(Map m) {
		return m.roomsInfo;
	}

	/**
	 * Picks the followed object from shortData[42] (player, NPC, enemy or mechanism) and indexes
	 * the lists with shortData[43].
	 */
	public static boolean controlCamera(Map m, Player player, Actor[] npc,
			Enemy[] enemy, Origin[] organ) {
		int maxVH = 40;// 横向最大速度

		byte role_face = -1;
		int role_x = 0, role_y = 0;
		Origin role = null;
		if (GameData.shortData[42] == 0) {// 相机操作的对象类型
			role_face = Origin.getFace(player);
			role_x = Origin.getActorX(player);
			role_y = Origin.getActorY(player);
			role = player;
		} else if (GameData.shortData[42] == 1) {
			role_face = Origin.getFace(npc[GameData.shortData[43]]);
			role_x = Origin.getActorX(npc[GameData.shortData[43]]);
			role_y = Origin.getActorY(npc[GameData.shortData[43]]);
			role = npc[GameData.shortData[43]];
		} else if (GameData.shortData[42] == 2) {
			role_face = Origin.getFace(enemy[GameData.shortData[43]]);
			role_x = Origin.getActorX(enemy[GameData.shortData[43]]);
			role_y = Origin.getActorY(enemy[GameData.shortData[43]]);
			role = enemy[GameData.shortData[43]];
		} else if (GameData.shortData[42] == 3) {
			role_face = Origin.getFace(organ[GameData.shortData[43]]);
			role_x = Origin.getActorX(organ[GameData.shortData[43]]);
			role_y = Origin.getActorY(organ[GameData.shortData[43]]);
			role = organ[GameData.shortData[43]];
		}

		boolean bX = false;
		boolean bY = false;
		int baseLineX;
		int baseLineY;

		// shortData[30] is the camera mode. Modes 0 and 1 follow the object, and modes 2 and 3 aim
		// at the point in shortData[44] and [45].
		if (GameData.shortData[30] == 0 || GameData.shortData[30] == 1) {
			// 跟随角色
			if (role_face == 1)
				baseLineX = role_x - 213;
			else
				baseLineX = role_x - 426;
			baseLineY = role_y - 144;
		} else {
			// 固定目标坐标
			baseLineX = GameData.shortData[44];
			baseLineY = GameData.shortData[45];
		}

		// The target is clamped so the view never leaves the map.
		if (baseLineX < 0)
			baseLineX = 0;
		else if (baseLineX > m.mapWidth - 640)
			baseLineX = m.mapWidth - 640;

		if (baseLineY < 0)
			baseLineY = 0;
		else if (baseLineY > m.mapHeight - 360)
			baseLineY = m.mapHeight - 360;

		// Modes 0 and 2 ease toward the target; modes 1 and 3 snap in the branch further down.
		if (GameData.shortData[30] == 0 || GameData.shortData[30] == 2) {
			if (m.worldCameraCoord[0] > baseLineX) {
				if (GameData.shortData[31] <= 0) {
					// Speed grows with distance: distance * 75 / 640, times the move speed, over
					// 10, capped at 40. For example, 320 pixels at speed 5 gives 37 * 5 / 10 = 18.
					// A positive shortData[31] replaces this with a fixed step.
					int g = (m.worldCameraCoord[0] - baseLineX) * 75
							/ 640;
					int z = 5;
					if (role.type == 0)
						z = Player.getPlayerMoveSpeed(role);
					int v = (g * z) / 10;
					if (v > maxVH)
						v = maxVH;
					m.worldCameraCoord[0] -= ((m.worldCameraCoord[0] - baseLineX) > v) ? v
							: (m.worldCameraCoord[0] - baseLineX);
					if (v == 0)
						bX = true;
				} else
					m.worldCameraCoord[0] -= GameData.shortData[31];

				// Passing the target or the map edge snaps to the clamped target and counts this
				// axis as arrived, as does a computed speed of 0.
				if (m.worldCameraCoord[0] <= baseLineX
						|| m.worldCameraCoord[0] <= 0) {
					m.worldCameraCoord[0] = baseLineX < 0 ? 0 : baseLineX;
					bX = true;
				}
			} else if (m.worldCameraCoord[0] < baseLineX) {
				if (GameData.shortData[31] <= 0) {
					int g = (baseLineX - m.worldCameraCoord[0]) * 75
							/ 640;
					int z = 5;
					if (role.type == 0)
						z = Player.getPlayerMoveSpeed(role);
					int v = (g * z) / 10;
					if (v > maxVH)
						v = maxVH;
					m.worldCameraCoord[0] += (baseLineX - m.worldCameraCoord[0] > v) ? v
							: (baseLineX - m.worldCameraCoord[0]);
					if (v == 0)
						bX = true;
				} else
					m.worldCameraCoord[0] += GameData.shortData[31];

				if (m.worldCameraCoord[0] >= baseLineX
						|| m.worldCameraCoord[0] >= m.mapWidth - 640) {
					m.worldCameraCoord[0] = baseLineX > m.mapWidth-640 ? m.mapWidth-640 : baseLineX;
					bX = true;
				}
			} else
				bX = true;

			if (m.worldCameraCoord[0] < 0) {
				m.worldCameraCoord[0] = 0;
			} else if (m.worldCameraCoord[0] > m.mapWidth - 640) {
				m.worldCameraCoord[0] = m.mapWidth - 640;
			}

			if (m.worldCameraCoord[1] > baseLineY) {
				if (GameData.shortData[31] <= 0) {
					// Vertical speed is distance * 160 / 360, with no cap, so 90 pixels away moves
					// 40.
					int v = (m.worldCameraCoord[1] - baseLineY) * 20 * 8
							/ 360;
					m.worldCameraCoord[1] -= ((m.worldCameraCoord[1] - baseLineY) > v) ? v
							: (m.worldCameraCoord[1] - baseLineY);
					if (v == 0)
						bY = true;
				} else
					m.worldCameraCoord[1] -= GameData.shortData[31];
				if (m.worldCameraCoord[1] <= baseLineY
						|| m.worldCameraCoord[1] <= 0) {
					m.worldCameraCoord[1] = baseLineY < 0 ? 0 : baseLineY;
					bY = true;
				}
			} else if (m.worldCameraCoord[1] < baseLineY) {
				if (GameData.shortData[31] <= 0) {
					int v = (baseLineY - m.worldCameraCoord[1]) * 20 * 8
							/ 360;
					m.worldCameraCoord[1] += (baseLineY - m.worldCameraCoord[1] > v) ? v
							: (baseLineY - m.worldCameraCoord[1]);
					if (v == 0)
						bY = true;
				} else
					m.worldCameraCoord[1] += GameData.shortData[31];
				if (m.worldCameraCoord[1] >= baseLineY
						|| m.worldCameraCoord[1] >= m.mapHeight - 360) {
					m.worldCameraCoord[1] = baseLineY > m.mapHeight-360 ? m.mapHeight-360 : baseLineY;
					bY = true;
				}
			} else
				bY = true;

			if (m.worldCameraCoord[1] < 0) {
				m.worldCameraCoord[1] = 0;
			} else if (m.worldCameraCoord[1] > m.mapHeight - 360) {
				m.worldCameraCoord[1] = m.mapHeight - 360;
			}

			setBottomCamera(m);
			setScreenRect(m);
			// Reports true only once both axes have reached the target.
			return bX && bY;
		} else if (GameData.shortData[30] == 1 || GameData.shortData[30] == 3) {
			if (GameData.shortData[42] >= 0 && GameData.shortData[42] <= 3)
				resetCamera(m, role, GameData.shortData[44],
						GameData.shortData[45]);
			return true;
		}
		// Other modes leave the camera as it is and report false.
		return false;
	}

	/**
	 * Layer 0 stays fixed and layer 1 scrolls horizontally at half the world camera speed; neither
	 * follows vertically.
	 */
	private static void setBottomCamera(Map m) {
		m.bottomCameraCoord[0][0] = 0;
		m.bottomCameraCoord[0][1] = 0;
		m.bottomCameraCoord[1][0] = m.worldCameraCoord[0] >> 1;
		m.bottomCameraCoord[1][1] = 0;
	}

	/**
	 * Must follow every camera move, because screenRect is a copy rather than a view of
	 * worldCameraCoord.
	 */
	private static void setScreenRect(Map m) {
		m.screenRect[2] = 640;// 屏幕宽高
		m.screenRect[3] = 360;
		m.screenRect[0] = m.worldCameraCoord[0];
		m.screenRect[1] = m.worldCameraCoord[1] + m.screenRect[3];
	}

	/**
	 * Uses the same target rule as controlCamera but jumps there at once, then clamps and
	 * refreshes the derived rectangles.
	 */
	public static void resetCamera(Map m, Origin role, int dirX, int dirY) {
		int rockCenter_x = 213;
		int rockCenter_y = 144;
		if (GameData.shortData[30] == 0
				|| GameData.shortData[30] == 1) {
			byte role_face = Origin.getFace(role);
			int role_x = Origin.getActorX(role);
			int role_y = Origin.getActorY(role);
			if (role_face == 1)
				m.worldCameraCoord[0] = role_x - rockCenter_x;
			else
				m.worldCameraCoord[0] = role_x - rockCenter_x * 2;
			m.worldCameraCoord[1] = role_y - rockCenter_y;
		} else if (GameData.shortData[30] == 2
				|| GameData.shortData[30] == 3) {
			m.worldCameraCoord[0] = dirX;
			m.worldCameraCoord[1] = dirY;
		}

		if (m.worldCameraCoord[0] < 0) {
			m.worldCameraCoord[0] = 0;
		} else if (m.worldCameraCoord[0] > m.mapWidth - 640) {
			m.worldCameraCoord[0] = m.mapWidth - 640;
		}

		if (m.worldCameraCoord[1] < 0) {
			m.worldCameraCoord[1] = 0;
		} else if (m.worldCameraCoord[1] > m.mapHeight - 360) {
			m.worldCameraCoord[1] = m.mapHeight - 360;
		}
		setBottomCamera(m);
		setScreenRect(m);
	}

	/**
	 * Finds the room cell under the player by dividing by roomWidth and 320, then scans the
	 * layout's door entries for that cell. Each door bit is tested in turn, and bits 4 and 8 build
	 * a 4-pixel strip at the cell's left or right edge.
	 */
	public static int checkDoors(Map m, Player p) {
		int nextRoomId = -1;
		int grid_x = p.x / GameData.roomWidth;
		int grid_y = p.y / 320;
		byte doors[] = doorsInfo[m.roomsInfo[roomId * 5]];
		int x1 = 0, y1 = 0, w = 0, h = 0;
		int direction;
		int focus_x;
		int focus_y;
		int collisionResult = -1;
		for (int i = 0; i < doors.length; i += 3) {
			if (doors[i + 0] == grid_x && doors[i + 1] == grid_y) {
				for (int j = 0; j < 4; j++) {
					direction = doors[i + 2] & (1 << j);
					switch (direction) {
					case 8:// 右门
						x1 = (grid_x + 1) * GameData.roomWidth - 4;
						y1 = (grid_y + 1) * 320 - 20;
						w = 4;
						h = 300;
						break;
					case 4:// 左门
						x1 = grid_x * GameData.roomWidth;
						y1 = (grid_y + 1) * 320 - 20;
						w = 4;
						h = 300;
						break;
					default:
						break;
					}

					Origin.updateCollRect(p, p.collRect);
					focus_x = m.roomsInfo[roomId * 5 + 1] + grid_x;
					focus_y = m.roomsInfo[roomId * 5 + 2] + grid_y;

					collisionResult = CheckCollision.checkRectCollision(x1, y1,
							w, h, p.collRect[0], p.collRect[1], p.collRect[2],
							p.collRect[3], direction);
					// A result below 3000 from checkRectCollision is treated as touching the door.
					if (collisionResult < 3000) {
						// Steps from the cell's position in the scene grid toward the door. For
						// example, a room at (5, 2) with local cell (3, 0) and a right door gives
						// (9, 2).
						switch (direction) {
						case 1:
							focus_y++;
							break;
						case 2:
							focus_y--;
							break;
						case 4:
							focus_x--;
							break;
						case 8:
							focus_x++;
							break;
						}

						newRoomId = Map.getNextRoomId(m, focus_x, focus_y, p);
						// Bits 1 and 2 pass the first test on their own. Bits 4 and 8 also need
						// the player facing that way (2 for left, 1 for right) and AChain[0] == 1.
						// A real room always passes the target test; -2 and -3 pass only in the
						// scene and room ranges set by shortDataRms[0].
						if ((direction == 1
								|| direction == 2
								|| (direction == 4 && p.face == 2 || direction == 8
										&& p.face == 1)
								&& p.AChain[0] == 1)
								&& ((newRoomId == -2 || newRoomId == -3)
										&& ((GameData.shortDataRms[0] == 0 && (sceneId == 1 && roomId != 0 || sceneId > 1 && sceneId < 17 || sceneId == 17 && roomId == 0))
												|| (GameData.shortDataRms[0] == 1 && (sceneId == 18 && roomId != 0 || sceneId > 18 && sceneId < SCENE_ALL - 1 || sceneId == SCENE_ALL - 1 && roomId == 0)))
										|| newRoomId >= 0)) {
							// Accepted only while no event runs (Event.eventId == -1). Otherwise
							// the scan continues and may end with -1.
							if (Event.eventId == -1) {
								changeRoomDirect = direction;
								nextRoomId = newRoomId;
								return nextRoomId;
							}
						}
					}
				}
			}
		}
		return nextRoomId;
	}

	/**
	 * Scans room records for the one whose layout rectangle contains the cell and returns that
	 * record's index. With no match, it returns -2 when in room 0 facing 2 before the flag is
	 * raised, or facing 1 after; otherwise it returns -3.
	 */
	private static int getNextRoomId(Map m, int focus_x, int focus_y, Player p) {
		for (int i = 0; i < m.roomsInfo.length; i += 5) {
			if (focus_x >= m.roomsInfo[i + 1]
					&& focus_x < m.roomsInfo[i + 1]
							+ mapSize[m.roomsInfo[i] * 2]
					&& focus_y >= m.roomsInfo[i + 2]
					&& focus_y < m.roomsInfo[i + 2]
							+ mapSize[m.roomsInfo[i] * 2 + 1]) {
				return i / 5;// 编号
			}
		}

		if (roomId == 0
				&& (p.face == 2 && GameData.shortDataRms[0] == 0 || p.face == 1
						&& GameData.shortDataRms[0] == 1))
			return -2;
		else
			return -3;
	}

	/**
	 * A left door places the player 20 pixels inside the new room's right edge, and a right door
	 * places them at x 14. Type 0 shifts y by the rooms' grid offset so the height stays
	 * continuous, while type 1 sets y to 60. Other directions leave the position unchanged.
	 */
	public static void updatePlayerCoord(Player player, Map m, int type) {
		byte[] rooms = m.roomsInfo;
		int roomsFrom = roomId * 5;// 当前房号
		int roomsTo = newRoomId * 5;// 下一房号
		int coord_w;// 下一房间的宽度单位
		switch (changeRoomDirect) {
		case 4:
			// The cell width follows the same rule as loadMapData. For example, a four-cell layout
			// gives 4 * 360 - 20 = 1420.
			if (mapSize[m.roomsInfo[newRoomId * 5] * 2] == 1)
				coord_w = 640;
			else
				coord_w = 360;
			if (type == 0) {
				player.x = mapSize[rooms[roomsTo] * 2] * coord_w - 20;
				player.y -= (rooms[roomsTo + 2] - rooms[roomsFrom + 2])
						* 320;
			} else if (type == 1) {
				player.x = mapSize[rooms[roomsTo] * 2] * coord_w - 20;
				player.y = 60;
			}
			break;

		case 8:

			if (type == 0) {
				player.x = 14;
				player.y -= (rooms[roomsTo + 2] - rooms[roomsFrom + 2])
						* 320;
			} else if (type == 1) {
				player.x = 14;
				player.y = 60;
			}
			break;
		}
	}

	/** 绘制地图的最下面几层 */
	public static void drawMapBottom(Map m, Image[] mapImage, short imageIndex[],
			int x, int y, Graphics g) {
		// Refreshes the parallax camera first, so the layers match this frame's world camera.
		setBottomCamera(m);
		
		for (int i = 0; i < 2; i++) {
			if (m.bottomData[i] == null)
				continue;

			if (i == 0)
				drawMapLayer(m.bottomData[i], mapImage, imageIndex,
						m.bottomCameraCoord[i][0] + x,
						m.bottomCameraCoord[i][1] + y, m.mapModule, g, 0, 0,
						640, 360);
			else if (i == 1) {
				// The half-speed layer repeats every 640 pixels, so it is drawn twice, at the
				// wrapped offset and one period further on. For example, 900 gives xn 1 and
				// offsets 260 and -380.
				int xn = m.bottomCameraCoord[i][0] / 640;
				drawMapLayer(m.bottomData[i], mapImage, imageIndex,
						m.bottomCameraCoord[i][0] - xn * 640 + x,
						m.bottomCameraCoord[i][1] + y, m.mapModule, g, 0, 0,
						640, 360);
				drawMapLayer(m.bottomData[i], mapImage, imageIndex,
						m.bottomCameraCoord[i][0] - (xn + 1) * 640 + x,
						m.bottomCameraCoord[i][1] + y, m.mapModule, g, 0, 0,
						640, 360);
			}

		}
		// Background layers scroll with the world camera and are drawn after the bottom layers, so
		// they cover them.
		for (int i = 0; i < m.bkgroundData.length; i++) {
			drawMapLayer(m.bkgroundData[i], mapImage, imageIndex,
					m.worldCameraCoord[0] + x, m.worldCameraCoord[1] + y, m.mapModule, g, 0, 0,
					640, 360);
		}
	}

	public static void updateMapCoord(Map m) {
		m.mapX = m.worldCameraCoord[0] / GameData.roomWidth
				+ m.roomsInfo[roomId * 5 + 1];
		m.mapY = m.worldCameraCoord[1] / 320
				+ m.roomsInfo[roomId * 5 + 2];
		// Centres the scene's minimap width from Ui.mapLimit inside a 42-cell frame. For example,
		// a width of 20 gives 21 - 11 = 10.
		m.mapX = 21 - ((42 - Ui.mapLimit[Map.getSceneId(m)][1]) >> 1);
		m.mapY = 0;

	}

	/** 绘制菜单中的小地图 */
	public static void drawMenuMap(Map m, int x, int y) {
		// Each room cell is 15 pixels, with the origin at screen point (320, 180) and y drawn
		// upward.
		int clipX = 0, clipY = 0, clipW = 640, clipH = 360;
		int gw = 15;
		int dx = 3;
		int sc_x = 320, sc_y = 180;
		Graphics g = MainCanvas.g;
		final int COLOR_RED = 0xff0000;
		final int COLOR_ASH = 0x808080;
		final int COLOR_WHITE = 0xffffff;
		final int roomsInfoLength = 5;

		int first_roomX = m.roomsInfo[roomId * roomsInfoLength + 1];
		int first_roomY = m.roomsInfo[roomId * roomsInfoLength + 2];
		int target_x = x + first_roomX * GameData.roomWidth;// x像素坐标
		int target_y = y + first_roomY * 320;// y像素坐标

		// 设置绘图区域
		g.setClip(clipX, clipY, clipW, clipH);

		int roomW = 0;
		int roomH = 0;
		// The first pass paints white frames 2 pixels larger than each room, so the fills of the
		// second pass leave a border.
		for (int i = 0; i < m.roomsInfo.length; i += roomsInfoLength) {
			roomW = mapSize[m.roomsInfo[i] * 2];
			roomH = mapSize[m.roomsInfo[i] * 2 + 1];
			g.setColor(COLOR_WHITE);
			g.fillRect((m.roomsInfo[i + 1] - m.mapX) * gw + sc_x - 2,
					sc_y - (m.roomsInfo[i + 2] - m.mapY + roomH) * gw-2, roomW
							* gw+4, roomH * gw+4);
		}

		// 绘制各房间
		for (int i = 0; i < m.roomsInfo.length; i += roomsInfoLength) {
			roomW = mapSize[m.roomsInfo[i] * 2];
			roomH = mapSize[m.roomsInfo[i] * 2 + 1];
			// A room with colour index 0 that has not been visited is grey; every other room uses
			// its palette colour. For example, a one-cell room at (4, 1) with origin (10, 0) fills
			// at (230, 150).
			if (m.roomsInfo[i + 4] == 0
					&& roomState[Map.getSceneId(m)][i / roomsInfoLength] == 0) {
				g.setColor(COLOR_ASH);
				g.fillRect((m.roomsInfo[i + 1] - m.mapX) * gw + sc_x, sc_y
						- (m.roomsInfo[i + 2] - m.mapY + roomH) * gw, roomW
						* gw, roomH * gw);
			} else {
				g.setColor(mapColor[m.roomsInfo[i + 4]]);
				g.fillRect((m.roomsInfo[i + 1] - m.mapX) * gw + sc_x, sc_y
						- (m.roomsInfo[i + 2] - m.mapY + roomH) * gw, roomW
						* gw, roomH * gw);
			}

			// Visited rooms also get a white outline.
			if (roomState[Map.getSceneId(m)][i / roomsInfoLength] == 1) {
				g.setColor(COLOR_WHITE);
				g.drawRect((m.roomsInfo[i + 1] - m.mapX) * gw + sc_x, sc_y
						- (m.roomsInfo[i + 2] - m.mapY + roomH) * gw, roomW
						* gw, roomH * gw);
			}
		}

		for (int i = 0; i < m.roomsInfo.length; i += roomsInfoLength) {
			for (int j = 0; j < doorsInfo[m.roomsInfo[i]].length; j += 3) {
				int gx = doorsInfo[m.roomsInfo[i]][j + 0];// 地图格子坐标
				int gy = doorsInfo[m.roomsInfo[i]][j + 1];
				int x0 = 0;
				int y0 = 0;
				int x1 = 0;
				int y1 = 0;
				// Right and left doors are vertical ticks on the cell edge, inset 3 pixels with
				// white caps. Up and down doors are horizontal ticks on the top and bottom edges.
				if ((doorsInfo[m.roomsInfo[i]][j + 2] & 8) == 8) {
					x0 = sc_x + (m.roomsInfo[i + 1] + gx + 1 - m.mapX) * gw;
					x1 = x0;
					y0 = sc_y - (m.roomsInfo[i + 2] + gy + 1 - m.mapY) * gw
							+ dx;
					y1 = sc_y - (m.roomsInfo[i + 2] + gy - m.mapY) * gw - dx;
					g.setColor(0x006086);
					g.drawLine(x0, y0, x1, y1);
					g.setColor(COLOR_WHITE);
					g.drawLine(x0 - 1, y0, x0 + 1, y0);
					g.drawLine(x0 - 1, y1, x0 + 1, y1);
				}
				if ((doorsInfo[m.roomsInfo[i]][j + 2] & 4) == 4) {
					x0 = sc_x + (m.roomsInfo[i + 1] + gx - m.mapX) * gw;
					x1 = x0;
					y0 = sc_y - (m.roomsInfo[i + 2] + gy + 1 - m.mapY) * gw
							+ dx;
					y1 = sc_y - (m.roomsInfo[i + 2] + gy - m.mapY) * gw - dx;
					g.setColor(0x006086);
					g.drawLine(x0, y0, x1, y1);
					g.setColor(COLOR_WHITE);
					g.drawLine(x0 - 1, y0, x0 + 1, y0);
					g.drawLine(x0 - 1, y1, x0 + 1, y1);
				}
				if ((doorsInfo[m.roomsInfo[i]][j + 2] & 1) == 1) {
					x0 = sc_x + (m.roomsInfo[i + 1] + gx - m.mapX) * gw + dx;
					x1 = sc_x + (m.roomsInfo[i + 1] + gx + 1 - m.mapX) * gw
							- dx;
					y0 = sc_y - (m.roomsInfo[i + 2] + gy + 1 - m.mapY) * gw;
					y1 = y0;
					g.setColor(0x006086);
					g.drawLine(x0, y0, x1, y1);
					g.setColor(COLOR_WHITE);
					g.drawLine(x0, y0, x0, y1);
					g.drawLine(x1, y0, x1, y1);
				}
				if ((doorsInfo[m.roomsInfo[i]][j + 2] & 2) == 2) {
					x0 = sc_x + (m.roomsInfo[i + 1] + gx - m.mapX) * gw + dx;
					x1 = sc_x + (m.roomsInfo[i + 1] + gx + 1 - m.mapX) * gw
							- dx;
					y0 = sc_y - (m.roomsInfo[i + 2] + gy - m.mapY) * gw;
					y1 = y0;
					g.setColor(0x006086);
					g.drawLine(x0, y0, x1, y1);
					g.setColor(COLOR_WHITE);
					g.drawLine(x0, y0, x0, y1);
					g.drawLine(x1, y0, x1, y1);
				}

			}
		}

		g.setColor(COLOR_RED);

		// The player marker is placed from the current room's origin cell, converted back from
		// pixels to minimap units.
		g.fillRect(
				(target_x - m.mapX * GameData.roomWidth) * gw / GameData.roomWidth + sc_x,// 像素坐标
				360
						- (target_y - m.mapY * 320) * gw / 320
						- sc_y, 2, 2);
		XUtils.drawRound(
				(target_x - m.mapX * GameData.roomWidth) * gw / GameData.roomWidth + sc_x,// 像素坐标
				360
						- (target_y - m.mapY * 320) * gw / 320
						- sc_y, pR, COLOR_WHITE, g);
		// The ring radius grows by 2 each call and wraps from 12 to 2, so it pulses between 2 and
		// 10.
		pR += 2;
		if (pR > 10)
			pR = 2;

	}
	private static int pR = 2;

	/**
	 * Frame counts for the three banner phases: the line grows, the text slides up, then the
	 * banner holds.
	 */
	private static int[] step = { 10, 5, 20 };

	/** 显示场景名字 */
	public static void drawSceneName(Map m, Graphics g) {
		// shortData[70] is the phase and shortData[69] its frame counter, which is incremented
		// before drawing. In phase 0, frame 5 draws a band 5 * 640 / 10 = 320 pixels wide. Phase 3
		// and later draw nothing.
		if (Event.eventId == -1 && GameData.shortData[71] == 1) {
			String name = Ui.sceneName[Map.getSceneId(m)];
			g.setClip(0, 0, 640, 360);
			if (GameData.shortData[70] < 3) {
				GameData.shortData[69]++;
				int col = 0xFFEA7D;// 黄色
				int bg = 0x3D0964;// 深紫色
				int gap = 120;
				int fontHeight= XUtils.fonts[0].getHeight();
				if (GameData.shortData[70] == 0) {
					g.setColor(bg);
					g.fillRect(0, gap,GameData.shortData[69] * 640 / step[GameData.shortData[70]], 3);
					g.setColor(col);// 镶边
					g.fillRect(0, gap+1, GameData.shortData[69] * 640 / step[GameData.shortData[70]], 1);
				} else if (GameData.shortData[70] == 1) {// 文字从下向上滑入
					g.setColor(bg);
					g.fillRect(0, gap, 640, 3);
					g.setColor(col);// 镶边
					g.fillRect(0, gap+1, 640, 1);
					// The clip grows by fontHeight / 5 pixels per frame above the line, so the
					// name appears to slide up out of it.
					g.setClip(71, gap-fontHeight/step[GameData.shortData[70]]*GameData.shortData[69], 569, fontHeight/step[GameData.shortData[70]]*GameData.shortData[69]);
					XUtils.drawStringX(name, 270, gap-fontHeight/step[GameData.shortData[70]]*GameData.shortData[69], 20,
								g, XUtils.fonts[0], col, bg, 2);
				} else if (GameData.shortData[70] == 2) {// 固定
					g.setColor(bg);
					g.fillRect(0, gap, 640, 3);
					g.setColor(col);// 镶边
					g.fillRect(0, gap+1, 640, 1);
					XUtils.drawStringX(name, 270, gap-fontHeight, 20, g, XUtils.fonts[0], col,
							bg, 2);
				}
				// At each phase's frame count, the counter resets and the next phase starts.
				if (GameData.shortData[69] >= step[GameData.shortData[70]]) {
					GameData.shortData[69] = 0;
					GameData.shortData[70]++;
				}
			}
		}
	}

}
