/*
 * Spawns, runs, draws and releases the game's enemies, mostly through static methods that take an
 * Enemy array or a single enemy and then walk each parent's pool of child enemies. setEnemy builds
 * an enemy from its type and the map's scene level: stats, activity and attack ranges, bullet and
 * effect buffers, drop slots and children. It then places the enemy at its home point. updateEnemy
 * runs each enemy's data, pickups, AI, action chain, hit boxes, bullets, effects and respawn
 * countdown, and updateEnemyPlayFrames advances effects and animation frames. updateEnemyAttack
 * resolves hits on the player, and drawEnemy, drawEffect and drawBullet render them. Marker values
 * in entry 0 of the current frame's data in Origin.resData trigger shots, summons, shakes, drops
 * and hiding, while bosses keep a phase and anger state in bossState that drives a weighted choice
 * of their next action chain.
 */
package com.telrivel;

import javax.microedition.lcdui.Graphics;

/**
 * An Actor whose type code from 4 to 26 picks its category: 6, 7 and 14 fly, the other codes up to
 * 14 walk, 15 to 18 are elites and 19 to 26 are bosses. Type minus 4 is the row index into every
 * per-type table in this class.
 */
public class Enemy extends Actor {

	// [0]掉落数量，[1]~[4]道具类型，[5]~[8]对应概率

	private static short enemyDropData[][] = {
			{ 1, 121, 85, 82, 52, 50, 5, 40, 5 },
			{ 1, 122, 85, 82, 52, 90, 0, 5, 5 },
			{ 1, 123, 85, 82, 52, 50, 5, 40, 5 },
			{ 1, 124, 125, 82, 52, 40, 10, 45, 5 },
			{ 1, 128, 88, 82, 52, 50, 5, 40, 5 },
			{ 1, 128, 129, 82, 52, 10, 20, 60, 10 },
			{ 1, 130, 94, 82, 52, 30, 5, 60, 5 },
			{ 1, 130, 85, 82, 52, 30, 5, 60, 5 },
			{ 1, 133, 135, 82, 52, 35, 10, 50, 5 },
			{ 1, 135, 90, 82, 52, 35, 10, 50, 5 },
			{ 1, 136, 89, 82, 52, 70, 5, 20, 5 },
			{ 5, 126, 127, 82, 52, 50, 30, 15, 5 },
			{ 5, 132, 131, 82, 52, 40, 30, 25, 5 },
			{ 5, 135, 134, 82, 52, 20, 30, 30, 20 },
			{ 5, 137, 138, 82, 52, 45, 30, 20, 5 },
			{ 10, 139, 140, 85, 82, 43, 2, 20, 35 },
			{ 10, 142, 143, 88, 82, 43, 2, 10, 45 },
			{ 10, 145, 146, 94, 82, 43, 2, 15, 40 },
			{ 10, 148, 95, 85, 82, 40, 20, 10, 30 },
			{ 10, 139, 140, 141, 120, 40, 25, 5, 30 },
			{ 10, 142, 143, 144, 120, 40, 25, 5, 30 },
			{ 10, 145, 146, 147, 120, 40, 25, 5, 30 },
			{ 10, 148, 84, 149, 120, 50, 15, 5, 30 } };

	/**
	 * Money roll used by setDrop when the drop table yields 82: result types sit in entries 0 to 2
	 * and their weights 1, 20 and 80 in entries 3 to 5, read as getRandomRate(getMoneyData, 3, 3,
	 * 0).
	 */
	private static short getMoneyData[] = new short[] { 84, 83, 82, 1, 20, 80 };

	/**
	 * Blood roll used the same way when the drop table yields 85, with the same 1, 20 and 80
	 * weights over three item types.
	 */
	private static short getBloodData[] = new short[] { 87, 86, 85, 1, 20, 80 };

	/** 每三个一组：[场景ID, 房间ID, 指引道具类型] */
	private static short bossDir[] = { 1, 9, 151, 3, 11, 155, 4, 6, 154, 7, 11,
			157, 10, 6, 158, 13, 10, 156, 14, 6, 162, 16, 9, 161 };

	/** 子弹实际碰撞区域 */
	private static int bulletRect[] = new int[4];
	/** 玩家子弹实际碰撞区域 */
	private static int playerBulletRect[] = new int[4];

	/** 子敌人 */
	public Enemy enemyChild[] = null;

	/** 刷新X */
	private int refreshX = 0;
	/** 刷新Y */
	private int refreshY = 0;

	/**
	 * 死亡帧，到达该帧后隐藏怪物并掉落道具，-1为不使用
	 */
	private byte dyingFrame = -1;
	/**
	 * 怪物的类型，0为地面普通怪、1为飞行怪、2为精英怪、3为BOSS
	 */
	public byte enemyType = -1;

	/** 怪物品质类型 */
	public byte enemyQuality = -1;

	/** 等级 */
	public short level = -1;

	/** [0]实际血,[1]最大血上限，[2]BOSS愤怒判断的基准血量 */
	public int blood[] = new int[3];

	/** 攻击力 */
	private int attack = 0;

	/**
	 * Flat defence taken from the quality table; unlike blood and attack it does not grow with
	 * level.
	 */
	public int defence = 0;

	/** 经验值 */
	public int exp = 0;

	/** 怪物名称 */
	public String enemyName = "";

	/** 刷新时间[0]为当前计时，[1]为刷新间隔 */
	public short refreshTime[] = new short[2];

	/** 是否为BOSS */
	public boolean isBoss = false;

	/** 是否死亡 */
	public boolean isDead = false;

	/** 怪物专属掉落的道具 */
	protected Actor prop[] = null;

	/**
	 * [0]阶段，[1]状态（1为愤怒），[2][3]状态基数，[4]~[7]行为概率，[8]~[11]对应的动作链，[12]愤怒倒计时
	 */
	public short bossState[] = null;

	/** 攻击范围[tag][x,y,w,h] */
	protected short attackRange[][] = null;

	/**
	 * 初使化敌人
	 * 
	 * @param a
	 *            角色
	 * @param face
	 *            面向
	 */
	private static void initEnemy(Enemy a, int face, int x, int y, Map map) {
		// The scene id only gates the shortDataActor roll for normal and flying enemies further
		// down.
		int sceneId = Map.getSceneId(map);

		// Row index into the 23-entry per-type tables, so types 4 to 26 map to rows 0 to 22; any
		// other type would index outside them.
		int enemyId = a.type - 4;
		a.face = (byte) face;

		a.refreshX = x;
		a.refreshY = y;

		a.collRect = new int[4];
		a.attRect = new int[4];
		a.beHitRect = new int[4];
		a.activeRange = new short[4];
		a.legalRect = new short[4];
		// activeRange is the box, relative to the enemy, that the idle AI tests the player's
		// position against. Fliers get a box twice as tall as it is wide, while ground enemies and
		// elites get a square.
		if (a.type == 6 || a.type == 7 || a.type == 14) {// 飞行怪
			a.enemyType = 1;
			int activeW = XUtils.getNumberChangeSize(100);
			int activeH = XUtils.getNumberChangeSize(200);
			setRange(a.activeRange, -activeW, activeH, activeW * 2,
					activeH * 2);
			short array[][] = new short[4][4];
			a.attackRange = array;
		} else if (a.type >= 4 && a.type <= 14) {// 地面普通怪
			a.enemyType = 0;
			int activeW = XUtils.getNumberChangeSize(150);
			setRange(a.activeRange, -activeW, activeW, activeW * 2, activeW * 2);
			short array[][] = new short[4][4];
			a.attackRange = array;
		} else if (a.type >= 15 && a.type <= 18) {// 精英怪
			a.enemyType = 2;
			int activeW = XUtils.getNumberChangeSize(100);
			int activeH = XUtils.getNumberChangeSize(200);
			setRange(a.activeRange, -activeW, activeW, activeW * 2, activeW * 2);
			short array[][] = new short[4][4];
			a.attackRange = array;
		} else if (a.type >= 19 && a.type <= 26) {// BOSS
			a.enemyType = 3;
			// Bosses get the room rectangle inset by 40 on each side and no attackRange, because
			// their chains come from the bossState roll instead of range bands.
			setRange(a.activeRange, map.roomRect[0] + 40, map.roomRect[1] - 40,
					map.roomRect[2] - 80, map.roomRect[3] - 80);
		}
		// 敌人的刷新时间设置
		a.refreshTime[0] = 0;
		// The respawn interval is counted in updateEnemy calls and shrinks as scene level rises:
		// scene level 10 gives (127 - 10) * 9 = 1053.
		a.refreshTime[1] = (short) ((127 - map.sceneLevel) * 3 * 3);
		switch (a.enemyType) {
		case 0:
		case 1:
			a.effData = new short[3][10];
			a.effOrder = new short[3];
			XUtils.clearData(a.effOrder, (short) -1);// 将effOrder初始化

			// Normal enemies roll a level near the scene level, elites get scene level + 2 and
			// bosses + 4. The clamp below keeps every enemy at level 1 or higher.
			a.level = (short) (map.sceneLevel - 2 + XUtils.getRandomAbs(5));
			a.shortDataActor = new short[6];
			// In scenes 1 to 17, entry 0 is 1 with 30 percent odds and entry 1 is a roll from
			// getRandomAbs(750). In other scenes they are fixed at 1 and 0.
			if (sceneId >= 1 && sceneId <= 17) {
				a.shortDataActor[0] = (short) (XUtils.getRandomAbs(100) < 30 ? 1 : 0);
				a.shortDataActor[1] = (short) XUtils.getRandomAbs(750);
			} else {
				a.shortDataActor[0] = 1;
				a.shortDataActor[1] = 0;
			}
			break;
		case 2:
			if (a.type == 15) {
				a.effData = new short[8][10];
				a.effOrder = new short[8];
				XUtils.clearData(a.effOrder, (short) -1);// 将effOrder初始化
			} else {
				a.effData = new short[5][10];
				a.effOrder = new short[5];
				XUtils.clearData(a.effOrder, (short) -1);// 将effOrder初始化
			}

			a.level = (short) (map.sceneLevel + 2);
			a.shortDataActor = new short[6];
			break;
		case 3:
			a.effData = new short[7][10];
			a.effOrder = new short[7];
			XUtils.clearData(a.effOrder, (short) -1);// 将effOrder初始化
			a.level = (short) (map.sceneLevel + 4);
			a.shortDataActor = new short[6];
			break;
		}
		if (a.level <= 0) {
			a.level = 1;
		}
		// 每种敌人可同时存在的子弹数
		byte maxBullets[] = new byte[23];
		// Entries left unset stay 0, so those types get no bullet slots at all; for example type 4
		// (row 0) and type 8 (row 4) cannot hold bullets.
		maxBullets[1] = 3;
		maxBullets[2] = 3;
		maxBullets[3] = 3;
		maxBullets[5] = 3;
		maxBullets[6] = 9;
		maxBullets[9] = 9;
		maxBullets[10] = 3;
		maxBullets[11] = 9;
		maxBullets[14] = 1;
		maxBullets[15] = 13;
		maxBullets[16] = 54;
		maxBullets[17] = 4;
		maxBullets[18] = 41;
		maxBullets[19] = 13;
		maxBullets[20] = 54;
		maxBullets[21] = 4;
		maxBullets[22] = 41;
		// Each bullet is a 12-short record. bulletOrder, filled with -1, holds the indices of the
		// live records.
		a.bullets = new short[maxBullets[enemyId]][12];
		a.bulletOrder = new short[maxBullets[enemyId]];
		XUtils.clearData(a.bulletOrder, (short) -1);

		// 设置该人物处于待机状态
		setAChain(a, 0);

		// 品质类型：0~3
		byte enemyQuality[] = new byte[23];
		// Quality picks the row of the stat table below. Types 4 to 6 and 14 are left unset and
		// use quality 0, types 7 to 13 use 1, elites use 2 and bosses use 3.
		enemyQuality[3] = 1;
		enemyQuality[4] = 1;
		enemyQuality[5] = 1;
		enemyQuality[6] = 1;
		enemyQuality[7] = 1;
		enemyQuality[8] = 1;
		enemyQuality[9] = 1;
		enemyQuality[11] = 2;
		enemyQuality[12] = 2;
		enemyQuality[13] = 2;
		enemyQuality[14] = 2;
		enemyQuality[15] = 3;
		enemyQuality[16] = 3;
		enemyQuality[17] = 3;
		enemyQuality[18] = 3;
		enemyQuality[19] = 3;
		enemyQuality[20] = 3;
		enemyQuality[21] = 3;
		enemyQuality[22] = 3;

		a.enemyQuality = enemyQuality[enemyId];
		// [0]blood,[1]blood1,[2]blood2,[3]attack,[4]attack1,[5]defence,[6]exp,[7]exp1
		int enemyQuality2[][] = new int[4][8];
		// The columns are base blood, blood growth, blood divisor, base attack, attack growth,
		// defence, base exp and exp divisor.
		enemyQuality2[0] = new int[] { 100, 17, 10, 210, 6, 2, 20, 7 };
		enemyQuality2[1] = new int[] { 120, 29, 10, 310, 9, 4, 25, 5 };
		enemyQuality2[2] = new int[] { 200, 120, 10, 490, 15, 6, 30, 3 };
		enemyQuality2[3] = new int[] { 100, 200, 10, 340, 12, 8, 50, 1 };
		// Blood grows with the square of level: quality 0 at level 10 gives 100 + 10 * 10 * 17 /
		// 10 = 270. The multiply runs before the divide, so the growth term is not truncated
		// early, and the current and maximum values start equal.
		a.blood[1] = a.blood[0] = (enemyQuality2[a.enemyQuality][0] + a.level
				* a.level * enemyQuality2[a.enemyQuality][1]
				/ enemyQuality2[a.enemyQuality][2]);
		// For the same quality 0, level 10 enemy: 210 + 100 * 6 = 810 attack.
		a.attack = enemyQuality2[a.enemyQuality][3] + a.level * a.level
				* enemyQuality2[a.enemyQuality][4];
		a.defence = enemyQuality2[a.enemyQuality][5];
		// Exp uses column 7 as a divisor: quality 0 at level 10 gives 20 + 100 / 7 = 34 with
		// integer division.
		a.exp = enemyQuality2[a.enemyQuality][6] + a.level * a.level
				/ enemyQuality2[a.enemyQuality][7];
		int maxW = 0;
		// 普通怪、精英怪的攻击范围
		if (a.enemyType == 0 || a.enemyType == 1 || a.enemyType == 2) {

			// Base reach depends on type and gains one unit for every two levels; every type from
			// 4 to 18 has a case here.
			switch (a.type) {
			case 7:
			case 9:
			case 14:
				maxW = (a.level >> 1) + 80;
				break;
			case 4:
			case 5:
			case 6:
			case 8:
			case 10:
			case 12:
				maxW = (a.level >> 1) + 60;
				break;
			case 11:
			case 13:
				maxW = (a.level >> 1) + 100;
				break;
			case 15:
			case 17:
				maxW = (a.level >> 1) + 120;
				break;
			case 16:
			case 18:
				maxW = (a.level >> 1) + 140;
				break;
			}

			// 缩放最大范围值
			maxW = XUtils.getNumberChangeSize(maxW) >> 2;
			int unitH = 0;
			if (a.type == 6 || a.type == 7 || a.type == 17) {
				unitH = XUtils.getNumberChangeSize(75);
			} else {
				unitH = XUtils.getNumberChangeSize(75);
			}
			// Four bands of equal height are centred horizontally on the enemy and widen by maxW
			// per side at each step, so band 0 is the nearest one. For example, maxW 16 gives
			// half-widths 16, 32, 48 and 64.
			setRange(a.attackRange[0], -maxW, unitH, maxW * 2, unitH * 2);
			setRange(a.attackRange[1], -maxW * 2, unitH, maxW * 4, unitH * 2);
			setRange(a.attackRange[2], -maxW * 3, unitH, maxW * 6, unitH * 2);
			setRange(a.attackRange[3], -maxW * 4, unitH, maxW * 8, unitH * 2);

			// 按等级分级取名字
			String nameData[][] = MyString.nameEnemy;
			// Name tiers by level: up to 10 is tier 0, up to 20 is 1, up to 30 is 2, up to 40 is
			// 3, up to 70 is 4 and above 70 is 5. A level 35 enemy reads column 3 of its row in
			// MyString.nameEnemy.
			int grade = 0;
			if (a.level <= 10) {
				grade = 0;
			} else if (a.level <= 20) {
				grade = 1;
			} else if (a.level <= 30) {
				grade = 2;
			} else if (a.level <= 40) {
				grade = 3;
			} else if (a.level <= 70) {
				grade = 4;
			} else if (a.level > 70) {
				grade = 5;
			}

			a.enemyName = nameData[enemyId][grade];
		}
		// BOSS
		else if (a.enemyType == 3) {
			// A boss starts at phase 0 and not angry, because the new array is all zero when
			// updateBossState fills entries 2 and 3.
			a.bossState = new short[14];
			updateBossState(a.bossState);

			// The anger check compares current blood against 80 percent of this baseline, so the
			// baseline starts at full blood.
			a.blood[2] = a.blood[0];
			a.bossState[12] = 0;// 刚开始不愤怒

			// boss是一开始就活动
			a.active = true;
			String nameData[] = MyString.nameBoss;
			a.enemyName = nameData[a.type - 19];
		}

		// 掉落的道具
		a.prop = new Actor[enemyDropData[a.type - 4][0]];
		for (int i = 0; i < a.prop.length; i++) {
			a.prop[i] = new Actor(66);
			a.prop[i].effData = new short[1][10];
			a.prop[i].effOrder = new short[1];
			XUtils.clearData(a.prop[i].effOrder, (short) -1);
			a.prop[i].collRect = new int[4];
			a.prop[i].visible = false;
		}

		// 父子关系敌人（创建子敌人并赋予初始值）
		switch (a.type) {
		// Summoners own a fixed pool of hidden children: type 8 has two type-6 fliers, type 9 two
		// type-7, type 15 four type-7, type 16 two type-10, type 17 four type-13, type 18 four
		// type-14, and bosses 20 and 24 four type-5.
		case 8:
			a.enemyChild = new Enemy[2];
			for (int i = 0; i < a.enemyChild.length; i++) {
				a.enemyChild[i] = new Enemy(6);
				// Children are built with setEnemy, so they get full stats and their own drop
				// slots. They start hidden and are only shown by a summon through refreshEnemy.
				setEnemy(a.enemyChild[i], 1, 0, 0, map);
				a.enemyChild[i].visible = false;
			}
			break;
		case 9:
			a.enemyChild = new Enemy[2];
			for (int i = 0; i < a.enemyChild.length; i++) {
				a.enemyChild[i] = new Enemy(7);
				setEnemy(a.enemyChild[i], 1, 0, 0, map);
				a.enemyChild[i].visible = false;
			}
			break;
		case 15:
			a.enemyChild = new Enemy[4];
			for (int i = 0; i < a.enemyChild.length; i++) {
				a.enemyChild[i] = new Enemy(7);
				setEnemy(a.enemyChild[i], 1, 0, 0, map);
				a.enemyChild[i].visible = false;
			}
			break;
		case 16:
			a.enemyChild = new Enemy[2];
			for (int i = 0; i < a.enemyChild.length; i++) {
				a.enemyChild[i] = new Enemy(10);
				setEnemy(a.enemyChild[i], 1, 0, 0, map);
				a.enemyChild[i].visible = false;
			}
			break;
		case 17:
			a.enemyChild = new Enemy[4];
			for (int i = 0; i < a.enemyChild.length; i++) {
				a.enemyChild[i] = new Enemy(13);
				setEnemy(a.enemyChild[i], 1, 0, 0, map);
				a.enemyChild[i].visible = false;
			}
			break;
		case 18:
			a.enemyChild = new Enemy[4];
			for (int i = 0; i < a.enemyChild.length; i++) {
				a.enemyChild[i] = new Enemy(14);
				setEnemy(a.enemyChild[i], 1, 0, 0, map);
				a.enemyChild[i].visible = false;
			}
			break;
		case 20:
		case 24:
			a.enemyChild = new Enemy[4];
			for (int i = 0; i < a.enemyChild.length; i++) {
				a.enemyChild[i] = new Enemy(5);
				setEnemy(a.enemyChild[i], 1, 0, 0, map);
				a.enemyChild[i].visible = false;
			}
			break;
		}
	}

	/**
	 * 刷新怪物并显示
	 * 
	 * @param a
	 *            角色
	 * @param x
	 *            x
	 * @param y
	 *            y
	 * @param map
	 *            地图
	 * @param isFrashAction
	 *            是否播放刷新动作
	 */
	private static void refreshEnemy(Enemy a, int x, int y, Map map,
			boolean isFrashAction) {
		// The chain is set first so controlActionChainPlay can place the first frame before
		// refreshEnemy moves the enemy. x and y are then set back to the spawn point given here.
		a.visible = true;
		// The home point is overwritten with the given spot. A summoned child therefore keeps this
		// spot for later respawns and for the rectangle the two-argument refreshEnemy builds from
		// it.
		a.refreshX = x;
		a.refreshY = y;
		if (isFrashAction) {
			// Chain 15 is the spawn animation; isAllowAttack refuses hits on normal and elite
			// enemies while it plays.
			setAChain(a, 15);
		} else {
			setAChain(a, 0);// 待机
		}

		controlActionChainPlay(a, GameData.player);
		refreshEnemy(a, map);
		a.x = x;
		a.y = y;
		// Blood is restored to maximum and the death and poison states are cleared, so a respawned
		// or summoned enemy never carries damage over from its last life.
		a.blood[0] = a.blood[1];// 满血复活
		a.isDead = false;
		a.shortDataActor[4] = 0;// 中毒状态控制
		// Re-adds the task arrow effect when an active task targets this type.
		setEnemyTaskArrow(Ui.taskComplete, Ui.taskData, a);

	}

	/**
	 * 按刷新点设置怪物位置与移动范围
	 * 
	 * @param a
	 *            角色
	 * @param map
	 *            地图
	 */
	private static void refreshEnemy(Enemy a, Map map) {
		
		// Reads the home point stored by initEnemy or by the four-argument refreshEnemy, and sets
		// legalRect for each category below.
		int x = a.refreshX;
		int y = a.refreshY;
		
		// 设置出生位置与移动范围
		switch (a.type) {
		// 地面移动
		case 4:
		case 5:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			// Ground enemies spawn at a random x within 60 of home and get a zero-height band 120
			// wide on the home row; for home x 300, the band runs from 240 to 360.
			Origin.setActorX(a, x - 60 + XUtils.getRandomAbs(120));
			Origin.setActorY(a, y);
			setRange(a.legalRect, x - 60, y, 120, 0);
			break;
		// 飞行
		case 6:
		case 7:
		case 14:
			Origin.setActorX(a, x - 60 + XUtils.getRandomAbs(120));
			Origin.setActorY(a, y + XUtils.getRandomAbs(60));
			// Fliers also shift their start y by getRandomAbs(60), and their rectangle is the room
			// inset by 40, as bosses get.
			setRange(a.legalRect, map.roomRect[0] + 40, map.roomRect[1] - 40,
					map.roomRect[2] - 80, map.roomRect[3] - 80);
			break;
		// 精英怪
		case 15:
		case 16:
		case 17:
		case 18:
			// Elites spawn at an x offset by getRandom(GameData.roomWidth) and may roam one room
			// width to either side of home.
			Origin.setActorX(a, x + XUtils.getRandom(GameData.roomWidth));
			Origin.setActorY(a, y);
			setRange(a.legalRect, x - GameData.roomWidth, y,
					GameData.roomWidth * 2, 0);
			break;
		// BOSS
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
			// Bosses start exactly at home, with no random offset.
			Origin.setActorX(a, x);
			Origin.setActorY(a, y);
			setRange(a.legalRect, map.roomRect[0] + 40, map.roomRect[1] - 40,
					map.roomRect[2] - 80, map.roomRect[3] - 80);
			break;
		}
	}

	/**
	 * type is set before loadRes runs, and loadRes receives the same id.
	 */
	public Enemy(int roleId) {
		type = (byte) roleId;
		loadRes(roleId);
	}

	/**
	 * initEnemy must run first, because it allocates legalRect and stores the home point that
	 * refreshEnemy then reads.
	 */
	public static void setEnemy(Enemy a, int face, int x, int y, Map map) {
		initEnemy(a, face, x, y, map);
		refreshEnemy(a, map);
	}

	
	/**
	 * 更新所有的敌人效果和动画,从第0个开始
	 * @param a
	 * @param player
	 * @param map
	 */
	public static void updateEnemyPlayFrames(Enemy a[], Player player, Map map)
	{
		// Null slots are skipped. Effects and dropped items keep updating while an enemy is
		// hidden, but its own frames only advance while it is visible, so its effects can finish
		// after the body is gone.
		if (a == null || a.length == 0) {
			return;
		}
		for (int i = 0; i < a.length; i++) {
			if (a[i] != null) {
				
				updateEffect(a[i]);
				updateEnemyEffectSign(a[i], player, map);
				updateEnemyProp(a[i], map);// 更新道具
				if (a[i].visible) {
					playFrames(a[i]);
				}
				
				// Children are walked after their parent with the same player and map.
				updateEnemyPlayFrames(a[i].enemyChild, player, map);
			}
		}
	}
	
	/**
	 * 更新全部敌人
	 * 
	 * @param a
	 *            敌人
	 * @param player
	 *            角色
	 * @param map
	 *            地图
	 */
	public static void updateEnemy(Enemy[] a, Player player, Map map) {

		if (a == null || a.length == 0) {
			return;
		}

		// 当场是否存在BOSS
		int bossId = isHaveBossAlive(a);

		// bossId is taken before the loop, so the check after the loop can tell whether a boss
		// that was visible at the start was hidden during this pass.
		for (int i = 0; i < a.length; i++) {
			if (a[i] != null) {

				// Runs first so that deaths, drops and poison resolve before the AI and chain
				// steps below, and so that items dropped this tick can be picked up straight away.
				updateEnemyData(a[i], map, player);// 更新数据
				getEnemyProp(a[i], player);
				if (a[i].visible) {

					// A visible enemy that is not alive, or any enemy while GameData.eventPause is
					// set, still gets hit boxes, bullets and effects, but no AI or chain step.
					if (a[i].alive && !GameData.eventPause) {

						// 首先更新AI
						updateEnemyAi(a[i], player);

						// 再更新动作链播放
						if (Event.eventId == -1 || a[i].allowEventChain) {
							controlActionChainPlay(a[i], player);
						}
					}

					// 更新碰撞范围
					updateCollRect(a[i], a[i].collRect);

					// 更新攻击范围
					updateAttRect(a[i], a[i].type, a[i].attRect);

					// 更新子弹
					updateBullet(a[i]);

					// 特效
					if (a[i].visible) {// 子弹攻击可能死亡，状态改变
						setEnemyEffect(a[i], player, map);
					}
				}

				// 刷新--当怪物不可见时才倒计时刷新
				if (!a[i].visible && Event.eventId == -1
						&& GameData.shortData[38] < GameData.shortData[39]
						&& (a[i].enemyType == 0 || a[i].enemyType == 1)
						&& a[i].refreshTime[0] > 0) {
					// Only normal and flying enemies count down to respawn. The count runs while
					// no event plays, while GameData.shortData[38] is below shortData[39] and
					// while the counter is positive. On reaching 0 it reloads from refreshTime[1]
					// and the enemy reappears at home with the spawn chain.
					a[i].refreshTime[0]--;

					if (a[i].refreshTime[0] == 0) {
						a[i].refreshTime[0] = a[i].refreshTime[1];

						refreshEnemy(a[i], a[i].refreshX, a[i].refreshY, map,
								true);
					}
				}

				// Children get the full update, including their own respawn countdown, after their
				// parent.
				updateEnemy(a[i].enemyChild, player, map);
			}
		}

		// Sound 0 plays only on the pass where a boss goes from visible to hidden.
		if (bossId >= 0 && isHaveBossAlive(a) < 0) {// BOSS被消灭
			GameLogic.soundPlay(0);
		}
	}

	/**
	 * 执行特效动画的事件标志
	 * 
	 * @param a
	 *            敌人
	 * @param player
	 *            角色
	 * @param map
	 *            地图
	 */
	public static void updateEnemyEffectSign(Enemy a, Player player, Map map) {
		if (a == null || a.effData == null || a.effOrder == null
				|| a.effOrder.length <= 0) {
			return;
		}
		short[] effOrder = a.effOrder;
		// effOrder is read up to its first negative entry, so the live effect slots are expected
		// at its front.
		for (int i = 0; i < effOrder.length && effOrder[i] >= 0; i++) {
			short[] effect = a.effData[effOrder[i]];
			// An effect record holds its resource id, action and frame in entries 0 to 2; entry 0
			// of that frame's data is the marker tested here.
			int data = Origin.resData[effect[0]].actionData[effect[1]][effect[2]][0];
			switch (effect[0]) {
			case 19:
			case 23:
				// 发射子弹
				if (data == 0) {
					// Bosses 19 and 23 place effects with actions 17 and 18 in setEnemyEffect.
					// When such an effect reaches a frame marked 0, it fires bullet 25 or 26 using
					// the values stored in entries 5 and 6 of the effect.
					if (effect[1] == 17) {
						setBullet(a, player, effect[5], effect[6], 25, map);
					} else if (effect[1] == 18) {
						setBullet(a, player, effect[5], effect[6], 26, map);
					}
				}
				break;
			}

		}
	}

	/**
	 * The item's collision box is refreshed before the test, because the item may have moved under
	 * gravity since the last tick.
	 */
	private static void getEnemyProp(Enemy b, Player player) {
		if (b.prop == null || b.prop.length == 0) {
			return;
		}
		for (int i = 0; i < b.prop.length; i++) {
			if (b.prop[i] != null && b.prop[i].visible) {

				// 更新碰撞
				updateCollRect(b.prop[i], b.prop[i].collRect);
				if (XUtils.collisionLeftBottom(b.prop[i].collRect[0],
						b.prop[i].collRect[1], b.prop[i].collRect[2],
						b.prop[i].collRect[3], player.collRect[0],
						player.collRect[1], player.collRect[2],
						player.collRect[3])) {
					// A non-zero result from Ui.getChestNoFill allows the pickup. One item is
					// added, and item types 82 to 84 also show the money total.
					if (Ui.getChestNoFill(b.prop[i].qualityType, player) != 0) {// 可以拾取
						// 捡道具
						Player.getProp(b.prop[i].qualityType, player, 1);
						// 捡到钱时显示获得金钱
						if (b.prop[i].qualityType >= 82
								&& b.prop[i].qualityType <= 84) {
							setActorGetMoneyAndExp(player, 0,
									player.money[1], player.x,
									player.collRect[1]);
						}
						// 捡道具UI显示
						Player.setUiGameRunGetGoods(player, 0,
								b.prop[i].qualityType);
						setEffect(b.prop[i].effData, b.prop[i].effOrder, 0, EFFECT,
								EFFECT_ACTION_DAOJU_GET, 0, 0, player.face, 1, 3);
						b.prop[i].visible = false;
					} else {
						// isPlayerColl records whether the player touched the item on the last
						// tick, so the "cannot pick up" message shows once per contact rather than
						// on every tick.
						if (!b.prop[i].isPlayerColl) {// 刚碰到时才提示
							// 无法拾取UI显示
							Player.setUiGameRunGetGoods(player, 2, 0);
						}
					}
					b.prop[i].isPlayerColl = true;
				} else {
					b.prop[i].isPlayerColl = false;
				}
			}
		}
	}

	/**
	 * 画子弹
	 * 
	 * @param a
	 *            敌人
	 * @param screen_x
	 *            屏幕x
	 * @param screen_y
	 *            屏幕y
	 * @param g
	 *            画笔
	 */
	public static void drawBullet(Enemy a[], int screen_x, int screen_y, Graphics g) {
		if (a == null || a.length == 0) {
			return;
		}
		for (int i = 0; i < a.length; i++) {
			if (a[i] != null) {
				// Each enemy's whole bullet order list is drawn first, then its children's
				// bullets, with the same screen offsets.
				drawBullet(a[i], 0, a[i].bulletOrder.length, screen_x, screen_y,g);
				// 子敌人子弹
				drawBullet(a[i].enemyChild, screen_x, screen_y, g);
			}
		}
	}

	public static void setEnemyEffect(Enemy a, Player player, Map map) {

		// Most shots start from the first two attRect entries, which updateEnemy refreshes just
		// before this call.
		int data = Origin.resData[a.type].actionData[a.action[0]][a.frame][0];
		int type = a.type;

		switch (type) {
		case 5:
			if (a.action[0] == 4) {
				if (data == 0) {
					setBullet(a, player, a.attRect[0], a.attRect[1], 4, map);
				}
			}
			break;
		case 7:
			if (a.action[0] == 2 && data == 0) {
				setBullet(a, player, a.attRect[0], a.attRect[1], 5, map);
			}
			break;
		case 8:
		case 9:
		case 15:
			if ((type == 8 && a.action[0] == 4)
					|| (type == 9 && a.action[0] == 4)
					|| (type == 15 && a.action[0] == 8)) {
				// Only the first hidden child is summoned per trigger; when the whole pool is
				// already visible, nothing happens.
				if (data == 0) {// 父敌人召唤子敌人
					for (int i = 0; i < a.enemyChild.length; i++) {
						if (!a.enemyChild[i].visible) {
							refreshEnemy(a.enemyChild[i], a.attRect[0],
									a.attRect[1], map, false);
							break;
						}
					}
				}
			}
			if (type == 9 && a.action[0] == 5) {
				if (data == 0) {
					setBullet(a, player, a.attRect[0], a.attRect[1], 6, map);
				}
			} else if (type == 15 && a.action[0] == 4) {
				if (data == 0) {
					setBullet(a, player, a.attRect[0], a.attRect[1],
							14 + XUtils.getRandomAbs(3), map);
				}
			}

			// Type 15 action 2 places effect 14 in a slot chosen by XUtils.getEffectFirstIndex
			// from the previous choice, which is kept in shortDataActor[3].
			if (type == 15 && a.action[0] == 2 && data == 0) {
				a.shortDataActor[3] = (short) XUtils.getEffectFirstIndex(
						a.shortDataActor[3], 1, 5, 3);
				setEffect(a.effData, a.effOrder, a.shortDataActor[3], a.type,
						14, a.x, a.y, a.face, 1, 2);
			}
			break;
		case 10:
			if (a.action[0] == 3 && data == 0) {
				setBullet(a, player, a.attRect[0], a.attRect[1],
						7 + XUtils.getRandomAbs(3), map);
			}
			break;
		case 13:
			if (a.action[0] == 2 && data == 0) {
				setBullet(a, player, a.attRect[0], a.attRect[1],
						10 + XUtils.getRandomAbs(3), map);
			}
			break;
		
		case 14:
			if ((a.action[0] == 1 || a.action[0] == 10) && data == 0) {
				setBullet(a, player, a.attRect[0], a.attRect[1],
						13, map);
			}
			break;
		case 16:
		case 17:
			if ((type == 16 && a.action[0] == 6 || type == 17
					&& a.action[0] == 7)) {
				if (data == 0) {// 父敌人召唤子敌人
					for (int i = 0; i < a.enemyChild.length; i++) {
						if (!a.enemyChild[i].visible) {
							// Types 16 and 17 summon at a random x near their own position, on
							// their home row, with the spawn chain.
							refreshEnemy(a.enemyChild[i], a.x + XUtils.getRandom(60),
									a.refreshY, map, true);
							break;
						}
					}
				}
			}
			break;
		case 18:
			if (data == 0 && a.action[0] == 5) {// 召唤子敌人并发射子弹
				for (int i = 0; i < a.enemyChild.length; i++) {
					if (!a.enemyChild[i].visible) {
						refreshEnemy(a.enemyChild[i], a.attRect[0],
								a.attRect[1], map, true);
						break;
					}
				}

				// Type 18 fires bullet 23 from its own position on every summon frame, even when
				// no hidden child is left.
				setBullet(a, player, a.x, a.y, 23, map);

			}
			break;
		case 19:
		case 23:
			if (data == 0) {
				// Action 0 shoots bullet 24 from 30 scaled units ahead on the facing side. Actions
				// 1 and 4 place effects 17 and 18 at the player's x and camera y plus 300, and
				// updateEnemyEffectSign later turns those effects into bullets; marker -2 in those
				// actions shakes the screen.
				if (a.action[0] == 0) {
					setBullet(a, player, a.x + XUtils.getNumberChangeSize(30)
							* XUtils.modulus[a.face], a.y, 24, map);
				} else if (a.action[0] == 1) {
					setEffect(a.effData, a.effOrder, 5, a.type, 17, player.x,
							Map.getMapCameraY(map) + 300, a.face, 1, 2);
				} else if (a.action[0] == 4) {
					setEffect(a.effData, a.effOrder, 6, a.type, 18, player.x,
							Map.getMapCameraY(map) + 300, a.face, 1, 2);
				}
			} else if (data == -2 && (a.action[0] == 1 || a.action[0] == 4)) {
				GameLogic.setShake(0, 2, 6);
			}
			break;
		case 20:
		case 24:
			if (data == 0) {
				if (a.action[0] == 1) {// 父敌人召唤子敌人
					for (int i = 0; i < a.enemyChild.length; i++) {
						if (!a.enemyChild[i].visible) {
							// Bosses 20 and 24 summon at home x plus a random multiple of 20, at
							// the fixed y of 60.
							refreshEnemy(a.enemyChild[i], a.refreshX + XUtils.getRandom(7) * 20,
									60, map, true);
							break;
						}
					}
				} else if (a.action[0] == 2 || a.action[0] == 4
						|| a.action[0] == 5 || a.action[0] == 8) {
					setEffect(a.effData, a.effOrder, 5, a.type, 17, a.x, a.y, 1, 1, 2);
				}
				// At frame 0 of actions 4 and 8, the boss snaps back to its home row.
				if (a.frame == 0 && (a.action[0] == 4 || a.action[0] == 8)) {
					a.y = a.refreshY;
				}
				if (a.action[0] == 9) {
					setBullet(a, player, a.attRect[0], a.attRect[1], 17, map);
				} else if (a.action[0] == 10) {
					setBullet(a, player, a.attRect[0], a.attRect[1], 18, map);
				} else if (a.action[0] == 11) {
					setBullet(a, player, a.attRect[0], a.attRect[1], 19, map);
				} else if (a.action[0] == 12) {
					setBullet(a, player, a.attRect[0], a.attRect[1], 20, map);
				} else if (a.action[0] == 13) {
					setBullet(a, player, a.attRect[0], a.attRect[1], 21, map);
				} else if (a.action[0] == 14) {
					setBullet(a, player, a.attRect[0], a.attRect[1], 22, map);
				}
				if (a.action[0] == 5) {
					GameLogic.setShake(0, 2, 2);
				}
			}
			break;
		case 21:
		case 25:
			if (data == 0) {
				if (a.action[0] == 6 || a.action[0] == 7
						|| a.action[0] == 15 || a.action[0] == 16) {
					setBullet(a, player, a.attRect[0], a.attRect[1], 27, map);
				}
				if (a.action[0] == 8 || a.action[0] == 17) {
					setEffect(a.effData, a.effOrder, 6, a.type, 20, a.x, a.y, 1, 1, 2);
				}
			} else if (data == -1) {
				if (a.action[0] == 8 || a.action[0] == 17) {
					setBullet(a, player, a.x + XUtils.modulus[a.face] * 20, a.y,
							28 + XUtils.getRandomAbs(3), map);
				}
			} else if (data == -2) {
				GameLogic.setShake(0, 2, 6);
			}
			break;
		case 22:
		case 26:
			if (data == 0) {
				if (a.action[0] == 2) {
					setBullet(a, player, a.attRect[0], a.attRect[1], 31, map);
				} else if (a.action[0] == 3) {
					setBullet(a, player, a.attRect[0], a.attRect[1], 32, map);
				} else if (a.action[0] == 4) {
					setBullet(a, player, a.attRect[0], a.attRect[1], 33, map);
				} else if (a.action[0] == 7) {
					setBullet(a, player, player.x, 60, 34, map);
				} else if (a.action[0] == 8) {
					setBullet(a, player, player.x + XUtils.getRandom(60), 60, 34, map);
				} else if (a.action[0] == 9) {
					setBullet(a, player, a.x + XUtils.getRandom(40), 60, 34, map);
				}
			}
			// 愤怒状态时按延迟随机落下子弹
			if (a.bossState[1] == 1 && a.shortDataActor[3] > 0) {
				// While angry, types 22 and 26 count shortDataActor[3] down. At 0 they drop bullet
				// 34 at a random x across the map width from y 60, then reload the delay from
				// getBossDelay.
				a.shortDataActor[3]--;
				if (a.shortDataActor[3] == 0) {
					setBullet(a, player, XUtils.getRandomAbs(Map.getMapWidth(map)), 60, 34, map);
					a.shortDataActor[3] = (short) getBossDelay(a);
				}
			}
			break;
		}

		// BOSS死亡时振屏
		if (a.enemyType == 3 && a.AChain[0] == 8 && data == -2) {
			// A boss in death chain 8 shakes the screen harder on frames marked -2.
			GameLogic.setShake(0, 3, 20);
		}
	}

	/**
	 * 绘画特效
	 * 
	 * @param a
	 *            敌人
	 * @param player
	 *            角色
	 * @param fromId
	 *            开始id
	 * @param endId
	 *            结束id
	 * @param screen_x
	 *            屏幕X
	 * @param screen_y
	 *            屏幕Y
	 * @param isGame
	 *            是否在游戏中
	 * @param isBefore
	 *            是否为先绘画的一批
	 * @param g
	 *            画笔
	 */
	public static void drawEffect(Enemy[] a, Player player, int fromId,
			int endId, int screen_x, int screen_y, boolean isGame, boolean isBefore, Graphics g) {
		if (a == null || a.length == 0) {
			return;
		}
		for (int i = 0; i < a.length; i++) {
			if (a[i] != null) {
				// 5、20、24号敌人在后一批绘画，其余在前一批
				if ((isBefore && (a[i].type == 5 || a[i].type == 20 || //
						a[i].type == 24)) || (!isBefore && !(a[i].type == 5 || a[i].type == 20 || // 
						a[i].type == 24))) {
					continue;
				}
				// Children are reached only through a parent that passed the filter, and are then
				// filtered again by their own type.
				drawEffect(a[i], player, fromId, endId, screen_x, screen_y,
						isGame,g);

				drawEffect(a[i].enemyChild, player, fromId, endId, screen_x,
						screen_y, isGame, isBefore, g);
			}
		}
	}

	/**
	 * 更新敌人与主角的攻击
	 * 
	 * @param a
	 *            敌人
	 * @param player
	 *            角色
	 * @param isChild
	 *            是否为子敌人
	 * @param fatherIndex
	 *            父敌人的序号
	 */
	public static void updateEnemyAttack(Enemy a[], Player player,
			boolean isChild, int fatherIndex) {
		if (player == null || a == null || a.length == 0
				|| player.action[0] == 26 || player.action[0] == 50) {
			// 主角处于动作26或50时不判断
			return;
		}
		// The player's box is fetched once and shared by every enemy and child checked in this
		// call.
		int playerRect[] = Actor.getCollRect(player);
		for (int i = 0; i < a.length; i++) {
			if (a[i] != null) {
				if (a[i].visible) {
					// 先判断敌人的子弹是否打到主角
					updateEnemyBulletAttack(player, a[i], playerRect, i,
							isChild, fatherIndex);

					// 再判断敌人的本身是否打到主角
					if (player.shortDataActor[6] == 0// 主角是否无敌
							&& XUtils.collisionLeftBottom(a[i].attRect[0],
									a[i].attRect[1], a[i].attRect[2],
									a[i].attRect[3], playerRect[0],
									playerRect[1], playerRect[2], playerRect[3])) {
						// 影响主角效果判断
						XUtils.getBiHitArea(player.beHitRect, a[i].attRect[0],
								a[i].attRect[1], a[i].attRect[2],
								a[i].attRect[3], playerRect[0], playerRect[1],
								playerRect[2], playerRect[3]);

						// Contact damage uses the enemy's attack with hit kind 7; the index, the
						// child flag and the parent index are passed through unchanged.
						Player.updateEnemyAttackResult(player, a[i],
								a[i].attack, 7, i, isChild, fatherIndex, null);
					}
				}

				// 子敌人更新
				updateEnemyAttack(getEnemyChild(a[i]), player, true, i);
			}
		}
	}

	/**
	 * 敌人的子弹是否打到主角，与主角子弹是否抵消敌人子弹
	 * 
	 * @param player
	 *            角色
	 * @param a
	 *            怪物
	 * @param playerRect
	 *            主角区域
	 * @param enemyIndex
	 *            敌人序号
	 * @param isChild
	 *            是否为子敌人
	 * @param fatherIndex
	 *            父敌人的序号
	 */
	private static void updateEnemyBulletAttack(Player player, Enemy a,
			int playerRect[], int enemyIndex, boolean isChild, int fatherIndex) {

		// Each live enemy bullet is tested first against every live player bullet and then against
		// the player. bulletRect and playerBulletRect are static scratch boxes refilled for each
		// test.
		short bOrder[] = a.bulletOrder;
		short playerBOrder[] = player.bulletOrder;
		if (bOrder == null) {
			return;
		}
		for (int i = 0; i < bOrder.length; i++) {
			if (bOrder[i] < 0) {
				continue;
			}
			boolean isDelBullet = false;
			// 获子弹 区域
			short bullet[] = a.bullets[bOrder[i]];
			updateBulletAttRect(bullet, bulletRect, a);

			for (int j = 0; j < playerBOrder.length; j++) {
				if (playerBOrder[j] < 0) {
					continue;
				}
				short playerBullet[] = player.bullets[playerBOrder[j]];

				// 更新主角子弹碰撞
				updateBulletCollRect(playerBullet, playerBulletRect, player);

				// 是否与主角子弹互相抵消
				if (XUtils.collisionLeftBottom(bulletRect[0], bulletRect[1],
						bulletRect[2], bulletRect[3], playerBulletRect[0],
						playerBulletRect[1], playerBulletRect[2],
						playerBulletRect[3])
						&& bullet[0] != 23
						&& bullet[0] != 24
						&& bullet[0] != 25
						&& bullet[0] != 26
						&& bullet[0] != 27
						&& bullet[0] != 28
						&& bullet[0] != 29
						&& bullet[0] != 30
						&& bullet[0] != 34) {
					// 将双方子弹删除
					delBullet(player, playerBOrder[j]);
					// Both bullets are removed when they cancel each other. Types 23 to 30 and 34
					// are excluded from cancelling, so they pass through player bullets.
					delBullet(a, bOrder[i]);
					isDelBullet = true;
					break;
				}
			}

			// 是否击中主角
			if (player.shortDataActor[6] == 0 && !isDelBullet
					&& XUtils.collisionLeftBottom(bulletRect[0], bulletRect[1],
							bulletRect[2], bulletRect[3], playerRect[0],
							playerRect[1], playerRect[2], playerRect[3])) {

				// 影响主角效果判断
				XUtils.getBiHitArea(player.beHitRect, bulletRect[0],
						bulletRect[1], bulletRect[2], bulletRect[3],
						playerRect[0], playerRect[1], playerRect[2],
						playerRect[3]);

				// The hit kind depends on the bullet type: 23 and 24 use kind 14; 6, 13 to 16, 27
				// and 28 use kind 15; all others use kind 4. Every kind uses the owner's attack.
				if (bullet[0] == 23 || bullet[0] == 24) {
					Player.updateEnemyAttackResult(player, a, a.attack, 14,
							enemyIndex, isChild, fatherIndex, null);
				}
				else if (bullet[0] == 6
						|| bullet[0] == 13
						|| bullet[0] == 14
						|| bullet[0] == 15
						|| bullet[0] == 16
						|| bullet[0] == 27
						|| bullet[0] == 28) {
					Player.updateEnemyAttackResult(player, a, a.attack, 15,
							enemyIndex, isChild, fatherIndex, null);
				}
				// 普通类
				else {
					Player.updateEnemyAttackResult(player, a, a.attack, 4,
							enemyIndex, isChild, fatherIndex, null);
				}
				// 这些子弹击中后不消失
				if (bullet[0] == 23
						|| bullet[0] == 24
						|| bullet[0] == 25
						|| bullet[0] == 26
						|| bullet[0] == 27
						|| bullet[0] == 28
						|| bullet[0] == 29
						|| bullet[0] == 30
						|| bullet[0] == 34) {
					// These types stay alive after a hit, so they are checked against the player
					// again on later ticks.
					continue;
				}

				// 删除子弹
				delBullet(a, bOrder[i]);

				// After a delete, the loop stops once slot 0 of the order list reads -1; otherwise
				// it steps i back so the same slot is read again.
				if (bOrder[0] == -1) {
					return;
				}
				i--;
			}
		}
	}

	/**
	 * 更新动作AI
	 * 
	 * @param a
	 *            人物
	 * @param player
	 *            角色
	 */
	private static void updateEnemyAi(Enemy a, Player player) {
		// Non-boss AI switches on the current chain. Idle waits for the player to enter
		// activeRange, moving chains switch to an attack once the player is inside a band, and
		// attack chains choose again only when AChainIndex reports -1 because the chain has
		// finished.
		if ((a.enemyType == 0 || a.enemyType == 1 || a.enemyType == 2)) {
			int aId = -1;
			switch (a.AChain[0]) {
			// 待机状态
			case 0:
				// 主角进入活动范围
				if (XUtils.isInRect(player.x, player.y, //
						a.x + a.activeRange[0], a.y + a.activeRange[1], //
						a.activeRange[2], a.activeRange[3])) {
					// Ground and elite enemies chase with chain 1, while fliers pick chain 2 or 3
					// at random.
					if (a.enemyType == 0 || a.enemyType == 2) {
						setAChain(a, 1);
					} else {
						aId = XUtils.getRandomAbs(2);
						setAChain(a, aId + 2);
					}
				}

				break;
			// 跑或走
			case 1:
			case 2:
			case 3:
				aId = updateEnemyAttackRange(a, player);
				// Type 14 never enters an attack chain from range; its shots come from actions 1
				// and 10 in setEnemyEffect.
				if (aId >= 0 && a.type != 14) {// 在攻击范围内
					setAChain(a, aId);
				} else {
					if (a.AChainIndex == -1) {// 动作链播放结束时
						if (a.enemyType == 0 || a.enemyType == 2) {
							setAChain(a, 1);
						} else {
							aId = XUtils.getRandomAbs(2);
							setAChain(a, aId + 2);
						}
					}
				}
				break;
			// 常规攻击帧序
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 15:
				if (a.AChainIndex == -1) {// 动作链播放结束时
					aId = updateEnemyAttackRange(a, player);
					if (aId >= 0 && a.type != 14) {
						setAChain(a, aId);
					} else {
						if (a.enemyType == 0 || a.enemyType == 2) {
							setAChain(a, 1);
						} else {
							aId = XUtils.getRandomAbs(2);
							setAChain(a, aId + 2);
						}
					}
				}
				break;
			}

		} else if (a.enemyType == 3) {// boss处理

			// Bosses choose again only when the current chain has finished, and never during death
			// chain 8.
			if (a.AChainIndex == -1 && a.AChain[0] != 8) {
				
				// 剩余血量百分比
				int percent = a.blood[0] * 100 / a.blood[1];

				// 常规状态：不在愤怒倒计时中且未满足愤怒条件
				if (a.bossState[12] <= 0
						&& (a.type == 21 || a.type == 25 || a.bossState[12] != 0
								|| a.blood[0] > a.blood[2] * 80 / 100)
						&& (a.type != 21 && a.type != 25 || !isHaveBullet(a, 30))) {
					// Normal mode needs the anger countdown to have run out. Apart from types 21
					// and 25, blood must also stay above 80 percent of the baseline, while 21 and
					// 25 instead need no live type 30 bullet. Example: with baseline 1000 and
					// blood 790, the test 790 > 800 fails, so the boss turns angry.
					a.bossState[1] = 0;

					// Crossing 50 percent blood plays chain 2 once and crossing 15 percent plays
					// chain 3 once, because the phase is raised right after. A boss at 300 of 2000
					// blood (15 percent) going straight from phase 0 plays chain 3 and skips chain
					// 2.
					if ((percent <= 15) && a.bossState[0] < 2) {
						setAChain(a, 3);
					} else if ((percent > 15 && percent <= 50) && a.bossState[0] < 1) {
						setAChain(a, 2);
					} else {
						updateBossRoteData(a, player);
						// 按概率随机选择动作链
						int aChain = XUtils
								.getRandomRate(a.bossState, 4, 4, 8);
						setAChain(a, aChain);
					}
				}
				// 愤怒状态
				else {
					// Anger starts a 250-tick countdown, decremented in updateEnemyData, and
					// rebases blood[2], so the next anger needs another 20 percent loss from this
					// point.
					if (a.bossState[12] == 0) {
						a.bossState[12] = 5 * 50;
						// 重置愤怒判断的基准血量
						a.blood[2] = a.blood[0];
					}

					// 进入愤怒状态
					a.bossState[1] = 1;
					// 更新数据
					updateBossRoteData(a, player);
					// 按概率随机选择动作链
					int aChain = XUtils
							.getRandomRate(a.bossState, 4, 4, 8);
					setAChain(a, aChain);
				}

				if ((percent <= 15) && a.bossState[0] < 2) {
					a.bossState[0] = 2;
				} else if ((percent > 15 && percent <= 50) && a.bossState[0] < 1) {
					a.bossState[0] = 1;
				}
				// Base values are refreshed after the phase change, so the next roll and
				// getBossDelay see the new phase.
				updateBossState(a.bossState);
			}

		}
		// Movement is applied to every enemy, whatever the AI chose this tick.
		updateActorMove(a);
	}

	/**
	 * 按阶段与状态更新状态基数
	 * 
	 * @param bossState
	 *            状态
	 */
	private static void updateBossState(short bossState[]) {
		// Phases 0, 1 and 2 set entry 2 to 1, 2 or 3 and entry 3 to 80, 100 or 120. Anger then
		// forces entry 2 to 6 and scales entry 3 by 1.8: an angry boss in phase 1 gets 100 * 18 /
		// 10 = 180.
		if (bossState[0] == 0) {
			bossState[2] = 1;
			bossState[3] = 80;
		} else if (bossState[0] == 1) {
			bossState[2] = 2;
			bossState[3] = 100;
		} else if (bossState[0] == 2) {
			bossState[2] = 3;
			bossState[3] = 120;
		}
		// 愤怒状态时基数变大
		if (bossState[1] == 1) {
			bossState[2] = 6;
			bossState[3] = (short) (bossState[3] * 18 / 10);
		}
	}
	

	/**
	 * 更新AI概率数据
	 */
	public static void updateBossRoteData(Enemy a, Player player) {
		// 与主角的水平距离
		int dis = XUtils.getAbs(a.x - player.x);
		// In normal mode the weight of chain 0 rises with the horizontal distance to the player,
		// and the remaining weight goes to the other chains.
		if (a.bossState[1] == 0) {
			if (a.bossState[0] == 0) {
				// Phase 0: a distance of 30 gives 30 * 100 / 75 + 5 = 45, so chain 0 gets 45 and
				// chain 1 gets 55.
				int per = dis * 100 / 75 + 5;
				if (per > 100) {
					per = 100;
				}
				if (per < 0) {
					per = 0;
				}
				a.bossState[4] = (short) per;
				a.bossState[5] = (short) (100 - per);
			} else if (a.bossState[0] == 1) {
				// Phase 1: a distance of 30 gives 3000 / 60 - 2 = 48, capped at 70. Chain 1 stays
				// at 30 and chain 2 gets 70 - 48 = 22.
				int per = dis * 100 / 60 - 2;
				if (per > 70) {
					per = 70;
				}
				if (per < 0) {
					per = 0;
				}
				a.bossState[4] = (short) per;
				a.bossState[5] = 30;
				a.bossState[6] = (short) (70 - per);
			} else if (a.bossState[0] == 2) {
				// Phase 2: a distance of 30 gives 100, capped to 50. Chain 1 gets 10, chain 2 gets
				// 50 - 50 = 0 and chain 3 keeps 40, for a total of 100.
				int per = (dis * 100) / 30;
				if (per > 50) {
					per = 50;
				}
				if (per < 0) {
					per = 0;
				}
				a.bossState[4] = (short) per;
				a.bossState[5] = 10;
				a.bossState[6] = (short) (50 - per);
				a.bossState[7] = 40;

			}
			// 各概率对应的动作链
			a.bossState[8] = 0;
			// Entries 8 to 11 map the four weight slots to chains 0 to 3.
			a.bossState[9] = 1;
			a.bossState[10] = 2;
			a.bossState[11] = 3;
		}
		// 愤怒状态
		else if (a.bossState[1] == 1) {
			// An angry boss splits the weight evenly between chains 4 and 5.
			a.bossState[4] = 50;
			a.bossState[5] = 50;
			a.bossState[8] = 4;
			a.bossState[9] = 5;
		}

		else if (a.bossState[1] == 2) {
			// States 2 and 3 give all the weight to a single chain, 6 or 7.
			a.bossState[4] = 100;
			a.bossState[8] = 6;
		}
		else if (a.bossState[1] == 3) {
			a.bossState[4] = 100;
			a.bossState[8] = 7;
		}
	}

	/**
	 * 更新攻击范围区
	 * @param a 敌人
	 * @param player 主角
	 * @return 对应的攻击动作链，不在范围内为-1
	 */
	private static int updateEnemyAttackRange(Enemy a, Player player) {
		// Bands are tested from the narrowest outward and the first hit wins: a player close in
		// gets chain 7, one in the outer band gets chain 4, and outside all four bands the result
		// is -1.
		int aId = -1, id = -1;
		for (int i = 0; i < a.attackRange.length; i++) {
			// 主角是否在该攻击范围内
			if (XUtils.isInRect(player.x, player.y, //
					a.attackRange[i][0] + a.x, a.attackRange[i][1] + a.y, //
					a.attackRange[i][2], a.attackRange[i][3])) {
				id = i;
				break;
			}
		}
		if (id >= 0) {
			switch (id) {
			case 0:
				aId = 7;
				break;
			case 1:
				aId = 6;
				break;
			case 2:
				aId = 5;
				break;
			case 3:
				aId = 4;
				break;
			}
		}
		return aId;
	}

	/**
	 * 绘画人物
	 */
	public static void drawEnemy(Enemy a[], Map map, Player player,
			int screen_x, int screen_y, boolean isBefore, Graphics g) {

		if (a == null || a.length == 0) {
			return;
		}

		// Same two-pass split as drawEffect: the first part of the condition drops types 5, 20 and
		// 24 in the before pass, and the second part keeps only those types in the after pass.
		for (int i = 0; i < a.length; i++) {
			// 5、20、24号敌人在后一批绘画，其余在前一批
			if (a[i] != null
					&& (!isBefore
							|| (a[i].type != 5 && a[i].type != 20 && //
							a[i].type != 24))
					&& (isBefore
							|| (a[i].type == 5 || a[i].type == 20 || //
							a[i].type == 24)))
			{
				// drawActor gets a fixed 640 by 360 area and zero offsets here, not screen_x and
				// screen_y.
				drawActor(a[i], map, 0, 0, 640,
						360, g);
				
				// 绘画道具
				if (a[i].prop != null && a[i].prop.length != 0) {
					for (int j = 0; j < a[i].prop.length; j++) {
						drawEffect(a[i].prop[j], player, 0, 2, screen_x,
								screen_y, true, g);
						drawActor(a[i].prop[j], map, 0, 0, 640,
								360, g);

					}
				}

				// 子敌人绘画
				drawEnemy(a[i].enemyChild, map, player, screen_x, screen_y,
						isBefore, g);
			}
		}
	}


	/**
	 * 更新敌人数据，与隐藏敌人
	 * 
	 * @param a
	 *            敌人
	 * @param map
	 *            地图
	 * @param player
	 *            角色
	 */
	private static void updateEnemyData(Enemy a, Map map, Player player) {
		// 中毒效果
		if (a.visible) {

			// Entering death chain 14 ends poison at once and removes effect slot 1.
			if (a.AChain[0] == 14) {
				if (a.shortDataActor[4] > 0) {// 中毒
					a.shortDataActor[4] = 0;
					if (a.shortDataActor[4] == 0) {
						delEffect(a, 1);
					}

				}
			}
			// 中毒状态
			else if (a.shortDataActor[4] > 0) {// 中毒
				// 每5帧造成一次中毒伤害
				if (a.visible && a.shortDataActor[4] % 5 == 0) {
					// Poison is a countdown in shortDataActor[4] that deals damage kind 17
					// whenever the count is a multiple of 5. Starting at 12, it hits at 10 and 5,
					// then removes effect slot 1 when it reaches 0.
					Player.updatePlayerAttackResult(player, a, 17, -1, false, -1);
				}
				a.shortDataActor[4]--;
				if (a.shortDataActor[4] == 0) {
					delEffect(a, 1);
				}
			}
		}

		// directionsId stays -1 unless an elite or boss is in a scene and room listed in bossDir
		// whose guide item the player lacks, and only while GameData.shortData[99] is 0.
		int directionsId = -1;
		// 精英怪与BOSS在指定场景房间掉落未获得的指引道具
		if ((a.enemyType == 2 || a.enemyType == 3) && GameData.shortData[99] == 0) {
			// 判断场景
			for (int i = 0; i < bossDir.length; i += 3) {
				if (//
				Map.getSceneId(map) == bossDir[i + 0] //
						&& Map.getRoomId(map) == bossDir[i + 1] // 房间
						&& Player.goodsCounts[bossDir[i + 2]] == 0) {// 没获得该物品
					directionsId = bossDir[i + 2];
					break;
				}
			}

		}
		switch (a.enemyType) {
		case 0:
		case 1:
			if (a.visible && a.AChain[0] == 14) {
				int data = Origin.resData[a.type].actionData[a.action[0]][a.frame][0];
				// Types 8 and 9 also summon a child from their death action when it reaches a
				// frame marked 0.
				if (((a.type == 8 && a.action[0] == 9)//
						|| (a.type == 9 && a.action[0] == 11)//
				)//
						&& data == 0) {// 父敌人召唤子敌人
					for (int i = 0; i < a.enemyChild.length; i++) {
						if (!a.enemyChild[i].visible) {
							refreshEnemy(a.enemyChild[i], a.attRect[0],
									a.attRect[1], map, false);
							break;
						}
					}
				}
				// 到达死亡帧或死亡动作结束
				if ((a.dyingFrame != -1 && a.frame >= a.dyingFrame)//
						|| data == 0
				)//
				{
					// A normal enemy is hidden at the dyingFrame set by setDyingFrame, or at a
					// chain 14 frame marked 0, and drops its item at that moment; only type 4 asks
					// for a task item.
					a.visible = false;
					a.isDead = true;

					if (a.type == 4) {// 掉落任务道具
						setDrop(a, true, directionsId);

					} else {
						setDrop(a, false, directionsId);

					}
				}
			}

			break;
		case 2:
			if (a.visible && a.AChain[0] == 14) {
				int data = Origin.resData[a.type].actionData[a.action[0]][a.frame][0];

				// Elites drop on frames marked 0, drop a task item on -3 and hide on -1, so one
				// death chain can drop several times.
				if (data == 0) {
					setDrop(a, false, directionsId);

				} else if (data == -3) {
					setDrop(a, true, directionsId);
				}
				else if (data == -1) {// 死亡
					a.visible = false;
					a.isDead = true;
				}
			}

			break;
		case 3:
			// 愤怒倒计时
			if (a.visible && a.bossState[12] > 0) {
				// The boss anger countdown ticks here, once per update while the boss is visible.
				a.bossState[12]--;
			}
			if (a.visible && a.AChain[0] == 8) {
				int data = Origin.resData[a.type].actionData[a.action[0]][a.frame][0];

				if (data == 0) {
					setDrop(a, false, directionsId);

				} else if (data == -1) {// 死亡
					a.visible = false;
					a.isDead = true;

					// A boss hidden on a -1 frame sets GameData.shortData 77, 78 or 79 for types
					// 24, 23 and 25, but only while shortData[80] is 0.
					if (GameData.shortData[80] == 0) {
						if (a.type == 24) {
							GameData.shortData[77] = 1;
						}
						else if (a.type == 23) {
							GameData.shortData[78] = 1;
						}
						else if (a.type == 25) {
							GameData.shortData[79] = 1;
						}
					}
				}
			}
			break;
		}

		// Once an enemy is hidden, all its bullets and all effects except slots 2, 3 and 4 are
		// removed. Slot 2 is where setDrop places a normal enemy's death effect, so that effect
		// keeps playing after the body is gone.
		if (!a.visible) {// 隐藏后删除特效与子弹
			for (int i = 0; i < a.effOrder.length; i++) {
				if (i != 2 && i != 3 && i != 4) {
					delEffect(a, i);
				}
			}
			for (int i = 0; i < a.bulletOrder.length; i++) {
				delBullet(a, i);
			}
			return;
		}

	}

	/**
	 * 获得BOSS阶段
	 * 
	 * @param enemy
	 * @return
	 */
	public static int getBossPhase(Actor enemy) {
		// Reads shortDataActor[0]; initEnemy fills that entry with a 0 or 1 only for normal and
		// flying enemies.
		return enemy.shortDataActor[0];
	}

	/**
	 * 获得BOSS攻击延迟
	 * 
	 * @param enemy
	 * @return
	 */
	public static int getBossDelay(Actor enemy) {
		// The cast needs an Enemy with bossState, which only bosses have. With
		// GameData.shortDataRms[0] at 0, an angry boss (entry 2 = 6) gets 30 - 12 = 18; at 1 it
		// gets 8; any other setting returns 0.
		int delay = 0;
		if (GameData.shortDataRms[0] == 0) {
			delay = 30 - ((Enemy) enemy).bossState[2] * 2;
		} else if (GameData.shortDataRms[0] == 1) {
			delay = 20 - ((Enemy) enemy).bossState[2] * 2;
		}

		return delay;
	}

	/**
	 * 设置攻击的概率
	 * 
	 * @param percent
	 *            概率
	 */
	public static void setBossAttackPercent(Actor enemy, byte percent) {
		// Writes shortDataActor[1], which initEnemy sets to a random roll for normal enemies in
		// scenes 1 to 17.
		enemy.shortDataActor[1] = percent;

	}

	/**
	 * 设置死亡帧
	 * 
	 * @param enemy
	 *            敌人
	 * @param deadType
	 *            死亡类型
	 * @param player
	 *            主角
	 */
	public static void setDyingFrame(Actor enemy, int deadType, Actor player) {
		// Only deadType 0 has any effect; the cast needs an Enemy.
		Enemy b = (Enemy) enemy;
		// 怪物被打死
		if (deadType == 0) {
			// 30%的概率直接消失
			if (XUtils.getRandomAbs(100) < 30) {
				b.visible = false;
				setDrop(b, false, -1);
			} else {
				// Otherwise the enemy keeps animating, and updateEnemyData hides it once its frame
				// reaches this value.
				b.dyingFrame = (byte) (2 + XUtils.getRandomAbs(4));// 死亡帧
				// A random horizontal step gives the body a slide during its last frames.
				b.step[0] = XUtils.getRandomAbs(13);
				// 向远离主角的方向移动
				if (enemy.x < player.x) {
					b.step[0] *= -1;
				}
			}
		}
	}

	/**
	 * 设置道具掉落
	 * 
	 * @param enemy
	 *            敌人
	 * @param flag
	 *            是否掉落任务道具
	 * @param type
	 *            指引道具类型，小于0为不掉落
	 */
	public static void setDrop(Enemy enemy, boolean flag, int type) {
		int create_x = 0, create_y = 0;
		switch (enemy.enemyType) {
		case 0:
		case 1:
			// Normal enemies play the death effect in slot 2 at the centre of their collision box,
			// and the drop appears at the same point.
			create_x = enemy.collRect[0] + enemy.collRect[2] / 2;
			create_y = enemy.collRect[1] - enemy.collRect[3] / 2;
			setEffect(enemy.effData, enemy.effOrder, 2, EFFECT, EFFECT_ACTION_SIWANG,
					create_x, create_y, 1, 1, 2);

			break;
		case 2:
		case 3:
			// Elites and bosses use a random point in their collision box through
			// GameData.randomNum. The effect slot comes from XUtils.getEffectFirstIndex, fed with
			// the previous choice kept in shortDataActor[2].
			XUtils.getRandomPoint(GameData.randomNum, enemy.collRect);
			enemy.shortDataActor[2] = (short) XUtils.getEffectFirstIndex(
					enemy.shortDataActor[2], 1, 2, 3);
			create_x = GameData.randomNum[0];
			create_y = GameData.randomNum[1];
			setEffect(enemy.effData, enemy.effOrder, enemy.shortDataActor[2],
					EFFECT, EFFECT_ACTION_SIWANG, create_x, create_y, 1,
					1, 2);

			break;
		}

		if (enemy.prop == null || enemy.prop.length == 0) {
			return;
		}
		int r = -1, dir = -1;
		// At most one hidden slot is filled per call, because every branch that shows an item ends
		// the loop; elites and bosses reach 5 or 10 items through several calls.
		for (int i = 0; i < enemy.prop.length; i++) {
			if (!enemy.prop[i].visible) {

				// 按概率随机掉落类型
				enemy.prop[i].qualityType = XUtils.getRandomRate(
						enemyDropData[enemy.type - 4], 5, 4, 1);

				// Example for type 4 (row 0): weights 50, 5, 40 and 5 give items 121, 85, 82 and
				// 52. 82 and 85 are then re-rolled from getMoneyData and getBloodData, and 52
				// becomes 52 plus a random offset.
				if (enemy.prop[i].qualityType == 82) {
					enemy.prop[i].qualityType = XUtils
							.getRandomRate(getMoneyData, 3, 3, 0);
				} else if (enemy.prop[i].qualityType == 85) {
					enemy.prop[i].qualityType = XUtils
							.getRandomRate(getBloodData, 3, 3, 0);
				} else if (enemy.prop[i].qualityType == 52) {
					enemy.prop[i].qualityType = 52
							+ XUtils.getRandomAbs(10);
				}
				// A negative result leaves the slot hidden, and the loop moves on to the next
				// slot.
				if (enemy.prop[i].qualityType >= 0) {
					enemy.prop[i].visible = true;
					setAction(enemy.prop[i], enemy.prop[i].qualityType, 0);
					enemy.prop[i].actionStop = true;

					// The item pops up with a jump, and because actionStop is set it then falls
					// under gravity in updateEnemyProp.
					setJump(enemy.prop[i], 6, 0);
					enemy.prop[i].x = create_x;
					enemy.prop[i].y = create_y;

					// 先删除全部的特效
					XUtils.clearData(enemy.prop[i].effOrder, (short) -1);
					setEffect(enemy.prop[i].effData, enemy.prop[i].effOrder, 0,
							EFFECT, EFFECT_ACTION_DAOJU_BEIJING, 0, 0, 1, 0, 3);

					if (flag == true) {
						r = i;
						break;
					}
					// dir records the slot only when a guide item type was passed in.
					if (type >= 0) {
						dir = i;
					}
					break;
				}
			}
		}

		// 替换为任务道具
		if (r >= 0) {
			// Ui.isDropTaskGoods decides whether this type has a task item to give; a negative
			// answer keeps the rolled item.
			int taskType = Ui.isDropTaskGoods(enemy.type);
			if (taskType >= 0) {
				enemy.prop[r].qualityType = taskType;
				setAction(enemy.prop[r], enemy.prop[r].qualityType, 0);
			}
		}
		// 替换为指引道具
		else if (dir >= 0) {
			// shortData[99] is set as soon as a guide item is placed, which stops updateEnemyData
			// from looking up bossDir again.
			GameData.shortData[99] = 1;
			if (type >= 0) {
				enemy.prop[dir].qualityType = type;
				setAction(enemy.prop[dir], enemy.prop[dir].qualityType, 0);
			}
		}
	}

	/**
	 * 更新掉落道具
	 * 
	 * @param b
	 * @param map
	 */
	private static void updateEnemyProp(Enemy b, Map map) {
		if (b.prop == null || b.prop.length == 0) {
			return;
		}
		for (int i = 0; i < b.prop.length; i++) {
			if (b.prop[i] != null) {
				updateEffect(b.prop[i]);
				if (b.prop[i].visible) {
					// Items with actionStop set fall under gravity and collide with the map
					// vertically instead of animating.
					if (!b.prop[i].actionStop) {
						playFrames(b.prop[i]);
					} else {
						// 更新重力
						makeWeight(b.prop[i], map, false);

						controlEnemyPropCollisionV(b.prop[i], map);
					}
				}
			}
		}
	}

	/**
	 * 获取敌人的子敌人
	 * 
	 * @param a
	 *            敌人
	 * @return 子敌人
	 */
	public static Enemy[] getEnemyChild(Enemy a) {
		return a.enemyChild;
	}

	/**
	 * 释放敌人所有的数据
	 * 
	 * @param a
	 *            敌人数组
	 */
	public static void releaseEnemy(Enemy[] a) {
		if (a == null || a.length == 0) {
			return;
		}
		for (int i = 0; i < a.length; i++) {
			if (a[i] != null) {
				// 释放贴图
				ResData.releaseImageRole(a[i].type);

				// resData is indexed by type, so this drops the data for every enemy that shares
				// this type.
				resData[a[i].type] = null;

				// 释放子敌人
				releaseEnemy(a[i].enemyChild);

				// Children are released before the parent's slot is nulled, so their types are
				// freed too.
				a[i] = null;
			}
		}
		a = null;
	}


	/**
	 * 当场是否存在一个活着的BOSS，存在则返回其序号，否则为-1
	 * 
	 * @param a
	 * @return
	 */
	public static int isHaveBossAlive(Enemy a[]) {
		int id = -1;
		if (a != null && a.length != 0) {
			for (int i = 0; i < a.length; i++) {
				// Only the first visible boss is returned; a hidden boss counts as gone.
				if (a[i] != null && a[i].visible && a[i].isBoss) {
					id = i;
					break;
				}
			}
		}
		return id;
	}

	/**
	 * 是否可被攻击（未处于死亡或刷新动作）
	 */
	public static boolean isAllowAttack(Enemy b1) {
		// Normal, flying and elite enemies cannot be hit during death chain 14 or spawn chain 15,
		// bosses cannot be hit during death chain 8, and hidden enemies can never be hit.
		return b1.visible
				&& ((b1.enemyType == 0 || b1.enemyType == 1 || b1.enemyType == 2)
						&& b1.AChain[0] != 14 && b1.AChain[0] != 15 || b1.enemyType == 3
						&& b1.AChain[0] != 8);
	}

	/**
	 * 设置敌人任务箭头
	 * @param taskComplete
	 * @param taskData
	 * @param enemy
	 */
	public static void setEnemyTaskArrow(byte taskComplete[],
			int taskData[][], Enemy enemy) {

		// A task targets this enemy when its state is 1, its arrow flag in column 14 is 1 and
		// column 6 equals the enemy type. Only types 4 to 18 qualify, so bosses never get an
		// arrow.
		for (int i = 0; i < taskComplete.length; i++) {
			// 任务进行中、有箭头且目标为该敌人
			if ((taskComplete[i] == 1
					&& taskData[i][14] == 1//
					&& taskData[i][6] == enemy.type
					) 
					&& enemy.type >= 4 && enemy.type <= 18) {
				
				if (enemy.visible) {
					Origin.updateCollRect(enemy, enemy.collRect);
					// The arrow always goes in effect slot 0, after the collision box is
					// refreshed, so every matching task writes that same slot.
					setEffect(enemy.effData, enemy.effOrder, 0,
							EFFECT, EFFECT_ACTION_JIANTOU_RENWU, 0, 10, 1, 0, 4);
				}
			}
		}

	}
}
