/*
 * Runs the player character each frame. Key state becomes action-chain changes, and the player is
 * moved by per-action step tables. Collisions with the map and level mechanisms are resolved, and
 * damage is traded with enemies, their bullets and the player's own bullets. Blood, attack,
 * defence and experience are rebuilt from the level plus accessory bonuses in shiPinQuality and
 * gem bonuses in weaponStoneQuality, so a change of level, accessory or gem must be followed by
 * the matching update method. Weapons live in the static weapon array, while weaponIndexOrder is a
 * list of its slots kept sorted by weaponType, and goodsCounts is the shared item table.
 * updatePlayer is the per-frame entry, and most transient state sits in the boolPlayer flags and
 * shortDataActor counters that the methods here set and count down.
 */
package com.telrivel;

// 玩家类，继承自Actor类
public class Player extends Actor {

    /**
     * Shared weapon slots. A null entry is free, and addWeapon fills the first null one.
     * weaponIndex and weaponIndexOrder hold indexes into this array, not weapon types, so a slot
     * keeps its index while the sorted list around it changes.
     */
    public static Weapon[] weapon = new Weapon[32];// 武器
    /**
     * One flag per weapon type 0..19, set to 1 the first time addWeapon adds that type. addWeapon
     * counts the flags to derive the collection percentage stored in GameData.shortDataRms[51].
     */
    public static byte[] weaponCollect = new byte[20];// 收集武器
    /**
     * Item counts indexed by goods type 0..169. Weapons are counted here by type, and accessories
     * and scrolls are forced to 1. The reward checks in updatePlayerData treat a zero entry as
     * "not yet given".
     */
    public static short[] goodsCounts = new short[170];// 物品数量
    /**
     * When false and no event is running, keyPlayerControl ignores movement, attack, jump, guard
     * and dash input. updatePlayerData sets it back to true once the chain is neither 21 nor 22.
     */
    public static boolean isControl = true;// 控制权限
    /**
     * Filled by addExp on a level-up. Entries 0..3 hold level, max blood, base attack and defence
     * before the level-up, and entries 4..7 hold the same four values after it.
     */
    public static int[] levelNote = new int[8];// 升级数值记录
    /**
     * Pickup state per prop, indexed by GameData.shortData[75] plus the prop's position in its
     * array. 0 means untouched, 1 means opened by an attack box, and 2 means collected, which
     * updatePlayerCollProp then skips.
     */
    public static byte[] propRms = new byte[300];// 道具存储

    /**
     * Entry [0] is the current value and [1] the maximum. The starting 150/150 is replaced by
     * updatePlayerBloodValue during initPlayer, which keeps the pair equal because it was full.
     */
    public int[] blood = {150, 150};// 血量
    /**
     * attack[2] is the level-based base, and attack[0] and attack[1] are the two hand totals (base
     * plus that hand's weapon attack[0]). defence[0] is the value used against hits, magic holds
     * current and cap, and money holds the balance and the last gain computed by addMoney.
     */
    public int[] attack, defence, magic, money;// 攻击、防御、魔法、金钱
    /**
     * Copied from x,y at the start of makeStep. checkCollisionOrgan rebuilds the previous
     * collision box from these, the sand logic compares y against them, and setPlayerEffect spawns
     * trail effects when they differ from x,y.
     */
    public int playerOldx, playerOldy;// 上一帧坐标
    /**
     * exp[0] is progress and exp[1] the amount needed for the next level. level[0] is the current
     * level and level[1] the cap that addExp and getProp(92) respect.
     */
    public int[] exp, level;// 经验、等级
    /**
     * Slot in weapon[] held by each hand, -1 until Weapon.changeWeapon sets it. The combat and
     * stat paths read weapon[weaponIndex[hand]] without a -1 check, so they assume both hands are
     * equipped.
     */
    public short[] weaponIndex;// 左右手武器索引
    /**
     * Slots of weapon[] sorted by ascending weaponType, packed from the front with -1 after the
     * last used entry. addWeapon inserts in order and delWeapon closes the gap, so both keep that
     * layout.
     */
    public short[] weaponIndexOrder;// 武器排序索引
    /**
     * Goods type of the accessory in each of two slots, or -1 for none. The matching shipinData
     * row is the goods type minus 20.
     */
    public short[] shipin;// 饰品
    /**
     * updatePlayer calls makeWeight only while this is true. setWeight changes it from outside.
     */
    private boolean isWeight;// 是否受重力
    /**
     * Thirty flags created in initPlayer. Some uses shown here: 0 is set on death, 1 in a
     * single-room scene, 2 while airborne, 4 for horizontal motion started by a jump key or
     * knock-back, 5 while the guard key is held, and 6 while the attack key is held. Flags 16 and
     * 19 mark sand contact this frame and last frame, and 20 is set while launched or forced by a
     * tile.
     */
    public boolean[] boolPlayer;// 玩家状态标记
    private byte playerLogicStop = 0;
    /**
     * Base run speed. initPlayer sets it from playerStep[4][1], and makeStep scales it by
     * shiPinQuality[14] outside events.
     */
    private byte moveSpeed = 0;// 移动速度
    /**
     * Attack boxes of the two hands, refilled by updateAttRect every frame. They are tested
     * against enemies, prop chests and mechanisms; initPlayer replaces them with 8-int arrays.
     */
    private int[] att0Rect, att1Rect;// 左右手攻击区域
    /**
     * Accessory bonuses indexed by the property type in shipinData column 0.
     * updatePlayerShiPinQuality rebuilds them from scratch, resetting entry 20 to 100 and every
     * other entry to 0 before adding the equipped accessories.
     */
    public short[] shiPinQuality;// 饰品属性
    /**
     * Summed gem values per hand, indexed by gem type 0..9, and rebuilt by
     * updatePlayerWeaponQuality. Types 4 and 6..8 are capped at 100 because they are compared
     * against getRandomAbs(100) as chances.
     */
    public short[][] weaponStoneQuality;// 左右手武器宝石属性

    // 饰品数据：属性类型, 数值, 特效(-1为无)
    private static short[][] shipinData = {
            {0, 200, -1}, {0, 500, 3}, {0, 1000, 3},
            {1, 10, -1}, {1, 20, 5}, {1, 50, 5},
            {2, 20, -1}, {2, 50, 4}, {2, 100, 4},
            {3, 50, -1}, {3, 100, 1}, {3, 300, 1},
            {4, 20, -1}, {4, 50, 2}, {4, 100, 2},
            {5, 20, -1},
            {6, 50, 6},
            {7, 100, 6},
            {8, 1, 0},
            {9, 1, 0},
            {10, 1, 7},
            {11, 1, 5},
            {12, 1, 6},
            {13, 1, 7},
            {14, 100, 1},
            {15, 1, 2},
            {16, 1, 7},
            {17, 1, 0},
            {18, 1, 1},
            {19, 1, 4},
            {20, 1, 1},
            {21, 1, 6}
    };

    // 宝石数据：属性类型, 数值
    private static short[][] stoneData = {
            {0, 10},// 0.1
            {1, 100},// 0.2
            {2, 10},// 0.3
            {3, 10},// 0.4
            {4, 10},// 0.5
            {5, 5},// 0.6
            {6, 30},// 0.7
            {7, 30},// 0.8
            {8, 30},// 0.9
            {9, 20},// 0.10

            {0, 20},// 1.1
            {1, 200},// 1.2
            {2, 20},// 1.3
            {3, 30},// 1.4
            {4, 25},// 1.5
            {5, 10},// 1.6
            {6, 60},// 1.7
            {7, 60},// 1.8
            {8, 60},// 1.9
            {9, 50},// 1.10

            {0, 50},// 2.1
            {1, 500},// 2.2
            {2, 50},// 2.3
            {3, 50},// 2.4
            {4, 50},// 2.5
            {5, 20},// 2.6
            {6, 100},// 2.7
            {7, 100},// 2.8
            {8, 100},// 2.9
            {9, 100} // 2.10
    };

    // 子弹坐标数据
    public static short[] bulletShiCoord = {0, 0, -9, 3, -16, 5, -24, 10,
            -31, 17, -36, 26, -38, 38, -36, 49, -31, 58, -24, 65, -16, 70, -9,
            73, 0, 75, 9, 73, 16, 70, 24, 65, 31, 58, 36, 49, 38, 38, 36, 26,
            31, 18, 24, 10, 16, 5, 9, 3,};

    // 各动作的水平步长
    private static byte[][] playerStep = {{0}, {0}, {0}, {0},
            {-126, 10}, {-10, -3, -1}, {-10, -3, -1}, {-127, 12}, {-127, 2},
            {-5, -2, -1}, {-127, 5}, {0}, {0}, {0}, {-126, 10}, {-126, 10},
            {-126, 10}, {0}, {0}, {-126, 10}, {0}, {0}, {0}, {-20, 0, 0, 0, 0,
            0}, // 23
            {0, -30, -10, -4, 0, 0, 0, 0,}, // 24
            {-20, 0, 0, 0, 0, 0, 40, 25, 0, 0, 0,}, // 25
            {40, 40, 0,}, // 26
            {0}, {0},
            {-10, -10, -10, -8, -6, -4, -2, 0, 0, 0, 0,}, // 29
            {0}, {0}, {0}, {0}, {0}, {0},
            {0, -5, -2, 0, 0,},// 36
            {0}, {0, 0, 20, 20, 0, 0,},// 38
            {0}, {0}, {0}, {0}, {0},
            {0, -5, -2, 0, 0,},// 44
            {0}, {0, 0, 20, 20, 0, 0},// 46
            {0}, {0}, {0}, {0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 40, 40, 0, 0, 0,}, // 51
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    40, 40, 0, 0, 0,}, // 52
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0,}, // 53
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 40, 40,
                    0, 0, 0,}, // 54
            {-127, 8}, {0}, {0}, {0}, {0}, {0}, {0}};

    // 伤害系数(十分比)：按敌人类型(type-4)和武器品质
    private static byte[][] playerQualityAttack = {
            {10, 10, 10, 10, 10},
            {10, 10, 5, 15, 10},
            {10, 10, 10, 10, 10},
            {10, 10, 5, 15, 10},
            {8, 5, 15, 5, 10},
            {8, 5, 15, 5, 10},
            {10, 10, 10, 10, 10},
            {10, 10, 10, 10, 10},
            {10, 15, 10, 5, 10},
            {10, 15, 10, 5, 10},
            {10, 2, 10, 15, 10},
            {7, 5, 5, 15, 10},
            {7, 10, 12, 5, 10},
            {7, 15, 5, 5, 10},
            {2, 10, 10, 10, 15},
            {7, 15, 18, 9, 10},
            {18, 15, 9, 9, 10},
            {7, 6, 15, 18, 10},
            {4, 8, 8, 8, 10},
            {5, 9, 12, 9, 10},
            {5, 12, 9, 9, 10},
            {5, 9, 9, 12, 10},
            {1, 4, 4, 4, 12},
    };

    // 人物动作链数据
    private static byte[][] actionChain = {
            {-8, 1, -11, 0, 0, 2, 0, -2},// 0
            {-8, 1, 4, 0, -25, -5, 2, -2},// 1
            {-8, 1, -11, 1, 1, 3, 1, -5, 0, -2},// 2
            {-8, 0, 5, 1, -15, 24, -18, 1, -16, 14, -5, 0, -2},// 3
            {-8, 0, 6, 1, -15, 24, -5, 10, -2},// 4
            {-8, 1, 7, 0, -24, -5, 7, -2},// 5
            {-8, 1, 8, 0, -24, -14, 8, -5, 7, -2},// 6
            {-8, 1, 9, 1, -15, 32, -18, 1, -5, 0, -2},// 7
            {-8, 1, 10, 1, 11, 1, -2},// 8
            {-8, 1, 14, 0, -23, -5, 10, -2},// 9
            {-8, 1, -23, 15, 1, 16, 0, -2},// 10
            {-8, 1, 20, 1, -18, 1, -5, 0, -2},// 11
            {-8, 0, 17, 1, -4, -2},// 12
            {-8, 1, 19, 0, -23, -5, 10, -2},// 13
            {-8, 1, 21, 1, -16, 15, -5, 2, -2},// 14
            {-8, 1, 22, 0, -26, -5, 2, -2},// 15
            {-8, 1, 23, 1, -16, 15, -18, 1, -5, 2, -2},// 16
            {-8, 1, 24, 1, -16, 15, -15, 32, -18, 1, -5, 0, -2},// 17
            {-8, 1, 25, 1, -16, 15, -15, 32, -18, 1, -5, 2, -2},// 18
            {-8, 0, 26, 1, -16, 15, -15, 32, -13, 20, -22, 4, 4, -5, 10, -2},// 19
            {-8, 1, 28, 1, -18, 1, -5, 0, -2},// 20
            {-8, 0, -41, 29, 1, -42, -16, 15, -18, 1, -5, 0, -2},// 21
            {-8, 1, -41, 30, 1, -5, 23, -2},// 22
            {-8, 1, -42, 31, 1, -16, 15, -18, 1, -5, 2, -2},// 23
            {-8, 0, -19, -12, 32, 1, 40, 1, -20, 26, 32, -18, 1, -16, 14, -5, 25, -2},// 24
            {-8, 0, -12, 33, 1, 41, 1, -16, 14, -13, 0, -5, 10, -2},// 25
            {-8, 0, -19, -12, 34, 1, 42, 1, -20, 28, 32, -18, 1, -16, 14, -5, 27, -2}, // 26
            {-8, 0, -12, 35, 1, 43, 1, -16, 14, -13, 0, -5, 10, -2},// 27
            {-8, 0, -19, -12, 36, 1, 44, 1, -20, 30, 32, -18, 1, -16, 14, -5, 29, -2}, // 28
            {-8, 0, -12, 37, 1, 45, 1, -16, 14, -13, 0, -5, 10, -2},// 29
            {-8, 0, -19, -12, 38, 1, 46, 1, -20, 31, 32, -18, 1, -16, 14, -5, 31, -2}, // 30
            {-8, 0, -12, 39, 1, 47, 1, -16, 14, -13, 0, -22, 3, 3, -5, 10, -2},// 31
            {-8, 0, 48, 1, -15, 33, -17, 34, -5, 30, -2},// 32
            {-8, 0, 49, 0, -27, -17, 34, -5, 30, -2},// 33
            {-8, 0, 50, 1, -5, 35, -2,},// 34
            {-8, 0, -10, 51, 1, 52, 1, 53, 1, 54, 1, -5, 36, -2}, // 35
            {-8, 1, -6, 55, 1, -40, -15, 32, -5, 10, -2}, // 36
    };

    public static int isWeaponProduce = 0;// 武器生产
    /**
     * Scratch rectangle shared by the bullet hit tests. Each use refills it from one bullet before
     * reading it, so it carries nothing between calls.
     */
    private static int[] bulletRect = new int[4];// 子弹
    // 横向击飞的敌人类型与动作
    private static int[] behitAttackValueHeng = {8, 3, 9, 3, 11, 3, 11, 4, 12, 3,
            17, 3, 17, 4, 18, 3, 19, 7, 21, 3, 21, 4, 21, 6, 21,
            7, 21, 11, 21, 12, 21, 14, 21, 15, 23, 7, 25, 3, 25,
            4, 25, 6, 25, 7, 25, 11, 25, 12, 25, 14, 25, 15,};

    // 纵向击飞的敌人类型与动作
    private static int[] behitAttackValueZong = {15, 3, 18, 4, 19, 5,
            19, 10, 19, 11, 19, 12, 20, 5, 22, 6, 23, 5, 23, 10, 23,
            11, 23, 12, 24, 5, 26, 6};

    /**
     * Enemy types whose attacks of kind 4 make isBehitBulletBang true, which gives the knock-back
     * reaction (gongjiType 2) in updateEnemyAttackResult.
     */
    private static int[] behitBulletValue = {21, 22, 25, 26};

    /**
     * Allocates the stat arrays before initPlayer runs, because initPlayer reads level and
     * shiPinQuality through setPlayerState. initPlayer then replaces collRect, att0Rect and
     * att1Rect with 8-int arrays.
     */
    public Player() {
        attack = new int[3];
        defence = new int[2];
        magic = new int[2];
        money = new int[2];
        exp = new int[2];
        level = new int[2];
        weaponIndex = new short[]{-1, -1};
        weaponIndexOrder = new short[32];
        shipin = new short[]{-1, -1};
        isWeight = true;
        boolPlayer = null;
        att0Rect = new int[4];
        att1Rect = new int[4];
        shiPinQuality = new short[22];
        weaponStoneQuality = new short[2][10];
        // setPlayerState inside initPlayer recomputes attack[2] and defence[0] from level 1,
        // giving 30 and 30, so these two values do not survive construction. defence[1] and
        // magic[1] are kept.
        attack[2] = 10;// 攻击为10
        defence[0] = 10;  // 防御为10
        defence[1] = 10;
        magic[1] = 10; // 魔法上限为10
        playerOldx = 0;   // 起点原点
        playerOldy = 0;   // 起点原点
        // Level cap read by addExp, which stops raising level[0] at this value, and by getProp for
        // goods 92.
        level[1] = 9999;// 角色最高等级
        initPlayer(this);
    }

    // 初始化玩家
    private static void initPlayer(Player player) {
        // Type 0 selects the resource set used by loadRes and by the resData lookups for collision
        // and frame data.
        player.type = 0;
        // The level must be set before setPlayerState runs. At level 1 that gives max blood
        // 1*15+185 = 200 (full heal), base attack 1+30-1 = 30, defence 1*5+25 = 30 and 1*1*13+90 =
        // 103 experience to the next level.
        player.level[0] = 1;
        setPlayerState(player);
        player.isWeight = true;
        isControl = true;

        player.collRect = new int[4];
        player.beHitRect = new int[4];
        // Thirty-five effect slots of ten shorts each. Effect ids passed to setEffect and
        // delEffect in this class (0, 1, 2, 12, 13, 32, 33, 34) all fit within them.
        player.effData = new short[35][10];
        player.effOrder = new short[35];
        // effOrder and bulletOrder use -1 as "no entry", so they are filled with -1 before any
        // effect or bullet is added.
        XUtils.clearData(player.effOrder, (short) -1);
        player.face = 1;
        player.frame = 0;
        player.v = 0;
        player.freq[1] = 0;

        // Created here and not in the constructor, which leaves it null. Any accessor that reads
        // boolPlayer therefore depends on initPlayer having run.
        player.boolPlayer = new boolean[30];
        player.shortDataActor = new short[35];

        player.collRect = new int[8];
        player.att0Rect = new int[8];
        player.att1Rect = new int[8];
        player.bullets = new short[14][12];
        player.bulletOrder = new short[14];
        XUtils.clearData(player.bulletOrder, (short) -1);

        // boolPlayer[1] is set when the current scene has exactly one room. While it is set,
        // keyPlayerControl refuses combo attacks, guarding and dashing, and setPlayerRest picks
        // action 0 instead of 2.
        if (GameData.map != null) {
            if (Map.roomNum[Map.getSceneId(GameData.map)] == 1) {
                player.boolPlayer[1] = true;
            } else {
                player.boolPlayer[1] = false;
            }
        }
        loadRes(player.type);
        setCoord(player, 40, 60);
        setAChain(player, 0);
        player.boolPlayer[2] = false;
        setJump(player, 0, 0);
        // playerStep row 4 is {-126, 10}, so the starting run speed is 10.
        player.moveSpeed = playerStep[4][1];
        XUtils.clearData(player.weaponIndexOrder, (short) -1);

        // A fresh all-null array, so the two starting weapons below land in slots 0 and 1, and any
        // weapons from an earlier player are dropped.
        weapon = new Weapon[weapon.length];

        // 初始武器
        addWeapon(player.weaponIndexOrder, weapon, 2, player);
        // Type 2 went into slot 0 and became the head of the order. Type 5 is not smaller than 2
        // and entry 1 is -1, so it is appended, giving the order [0, 1] by slot.
        int index = addWeapon(player.weaponIndexOrder, weapon, 5, player);
        // Weapon type 5 has one socket. Gem 76 maps to stoneData row 76-52 = 24, which is type 4
        // with value 50. It is set before changeWeapon, so the updatePlayerWeaponQuality call made
        // there adds 50 to weaponStoneQuality[1][4], the crit-rate bonus of that hand.
        weapon[index].stone[0] = 76;

        Ui.updateTaskState(5, -1, player, 1);
        // Equips slot 0 in hand 0 and slot 1 in hand 1. Each call sets weaponIndex, the hand's
        // attack total and gem bonuses, and reloads that hand's images.
        Weapon.changeWeapon(player, 0, 0);
        Weapon.changeWeapon(player, 1, 1);
        player.shipin[0] = -1;
        player.shipin[1] = -1;
        // Clears accessory bonuses and recomputes max blood, base attack, both hand totals and
        // defence with no accessories. This is safe here only because both hands were just
        // equipped.
        updatePlayerShiPinQuality(player);
    }

    // 添加武器
    public static int addWeapon(short[] weaponIndexOrder, Weapon[] weapon, int weaponType, Player player) {
        // 找空位
        int index = -1;
        // Takes the first null slot. If every slot is used, index stays -1 and the method returns
        // -1 without changing any count.
        for (int i = 0; i < weapon.length; i++) {
            if (weapon[i] == null) {
                index = i;
                break;
            }
        }
        if (index != -1) { //空间足够----添加
            weapon[index] = new Weapon(weaponType);
            // weaponCollect has 20 entries, so weaponType must be 0..19, which is the range
            // getProp sends here.
            weaponCollect[weaponType + 0] = 1;
            int num = 0;
            for (int i = 0; i < weaponCollect.length; i++) {
                if (weaponCollect[i] > 0) {
                    num++;
                }
            }
            // Integer percentage of the 20 weapon types seen so far. For example, 7 types gives
            // 700/20 = 35 and 19 types gives 95. The reward checks in updatePlayerData compare
            // this value against 50 and 90.
            GameData.shortDataRms[51] = (short) ((num * 100) / weaponCollect.length);//武器统计
            int i = GameData.shortDataRms[51] % 5;
            // Counts copies per type. delWeapon decrements the same entry.
            goodsCounts[weaponType]++;
            int insert = -1;
            // 找到合适的位置

            if (weaponIndexOrder[0] == -1) {//第一个武器时候添加
                // An empty list just takes the new slot at position 0.
                weaponIndexOrder[0] = (short) index;
                return index;
            } else {
                // Scans adjacent pairs of the sorted list. The new weapon goes before the head
                // when its type is smaller than the first, is appended after the last used entry,
                // or goes between j and j+1 when type[j] <= new < type[j+1], so equal types end up
                // after the existing ones. Example: types [2, 5] plus a 3 gives insert = 1.
                for (int j = 0; j < weaponIndexOrder.length - 1; j++) {
                    if (j == 0 && (weaponType < weapon[weaponIndexOrder[j]].weaponType)) {// 插入到最前面
                        insert = j;
                        break;
                    } else if (weaponIndexOrder[j + 1] == -1) {
                        weaponIndexOrder[j + 1] = (short) index; // 加入到最后
                        return index;
                    } else {
                        if ((weaponType >= weapon[weaponIndexOrder[j]].weaponType)
                                && (weaponType < weapon[weaponIndexOrder[j + 1]].weaponType)) {
                            insert = j + 1;
                            break;
                        }
                    }
                }
            }
            if (insert == -1) {
                return -1;
            }
            //有顺序，加入到中间
            for (int j = weaponIndexOrder.length - 1; j > insert; j--) {
                // Shifts entries from insert onward one place right, walking from the end so no
                // value is overwritten before it is copied. The -1 test leaves the unused tail as
                // it is. For [2, 5] with insert 1 the 5 moves to position 2 and the new slot goes
                // to position 1.
                if (weaponIndexOrder[j - 1] != -1) {
                    weaponIndexOrder[j] = weaponIndexOrder[j - 1];
                }
            }
            weaponIndexOrder[insert] = (short) index;
            return index;
        }
        // Reached only when weapon[] has no free slot.
        return -1;
    }

    //删除武器
    public static boolean delWeapon(short[] weaponIndexOrder, Weapon[] weapon,
                                    int weaponOrderIndex, Player player) {
        // weaponOrderIndex is a position in weaponIndexOrder, not a slot in weapon[]. The weapon's
        // type is read for goodsCounts before its slot is cleared, because the Weapon object is
        // needed for that lookup.
        if (weaponIndexOrder != null && weapon != null) {
            goodsCounts[weapon[weaponIndexOrder[weaponOrderIndex]].weaponType]--;
            weapon[weaponIndexOrder[weaponOrderIndex]] = null;
            // Closes the gap by shifting later entries left and writing -1 at the end. For
            // example, order [0, 3, 1, -1] with position 1 removed becomes [0, 1, -1, -1], and
            // slot 3 is freed.
            for (int i = weaponOrderIndex; i < weaponIndexOrder.length - 1; i++) {
                weaponIndexOrder[i] = weaponIndexOrder[i + 1];
            }
            weaponIndexOrder[weaponIndexOrder.length - 1] = -1;
            return true;
        }
        return false;
    }

    // 获取武器的类型来排序
    public static short[] getWeaponTypeOrder(short[] weaponIndex,
                                             Weapon[] w) {
        // Maps a list of slots to their weapon types, keeping -1 for unused entries. Order [0, 1,
        // -1] with slot types 2 and 5 gives [2, 5, -1].
        short[] weaponTypeOrder = new short[weaponIndex.length];
        for (int i = 0; i < weaponIndex.length; i++) {
            if (weaponIndex[i] >= 0) {
                weaponTypeOrder[i] = w[weaponIndex[i]].weaponType;
            } else {
                weaponTypeOrder[i] = -1;
            }
        }
        return weaponTypeOrder;
    }

    /**
     * Reads the keys once per frame and changes chains, facing and move flags. Nothing happens
     * while dead or launched (flags 0 and 20). Movement input needs isControl or a running event,
     * plus no pause. Jump and dash keys are released after use so a press acts once, while attack
     * and guard are read as held.
     */
    public static void keyPlayerControl(Player player) {
        // 如果主角死了，无法控制
        if (player.boolPlayer[0] == true || player.boolPlayer[20] == true) {
            return;
        }
        // 判定是事件主角控制否
        if (((Event.eventId == -1 && isControl == true) || Event.eventId != -1) && !GameData.gamePause) {
            // 右
            if (GameLogic.isKey(VK_RIGHT)) {
                // Chains 19, 24, 26, 28, 30, 34 and 35 keep their own facing and motion, so a
                // direction key neither turns nor moves the player during them.
                if (player.AChain[0] != 24 && player.AChain[0] != 26
                        && player.AChain[0] != 28 && player.AChain[0] != 19
                        && player.AChain[0] != 34 && player.AChain[0] != 35
                        && player.AChain[0] != 30 && player.boolPlayer[20] != true) {
                    player.face = 1;
                    // Move codes 8 and 4 are the values makeStep reads back through getMoveH as
                    // right and left; code 1 is set alongside jumps.
                    setMove(player, (byte) 8);
                    // Walking clears flag 4, so releasing the direction key lets the else branch
                    // below stop horizontal motion.
                    player.boolPlayer[4] = false;
                }
                // From idle 0, landing 2 or the follow-up chains 25, 27, 29 and 31, a direction
                // key switches to the walking chain: chain 10 while airborne, chain 1 on the
                // ground.
                if (player.AChain[0] == 0 || player.AChain[0] == 2
                        || player.AChain[0] == 25 || player.AChain[0] == 27
                        || player.AChain[0] == 29 || player.AChain[0] == 31) {
                    if (player.boolPlayer[2] == true) {
                        setAChain(player, 10);
                    } else {
                        setAChain(player, 1);
                    }
                }
            }
            // 左
            else if (GameLogic.isKey(VK_LEFT)) {
                if (player.AChain[0] != 24 && player.AChain[0] != 26
                        && player.AChain[0] != 28 && player.AChain[0] != 19
                        && player.AChain[0] != 34 && player.AChain[0] != 35
                        && player.AChain[0] != 30 && player.boolPlayer[20] != true) {
                    player.face = 2;
                    setMove(player, (byte) 4);
                    player.boolPlayer[4] = false;
                }
                if (player.AChain[0] == 0 || player.AChain[0] == 2
                        || player.AChain[0] == 25 || player.AChain[0] == 27
                        || player.AChain[0] == 29 || player.AChain[0] == 31) {
                    if (player.boolPlayer[2] == true) {
                        setAChain(player, 10);
                    } else {
                        setAChain(player, 1);
                    }
                }
            } else {
                // 左右没按下且不是跳跃移动，停住
                if (player.boolPlayer[4] != true) {
                    // Reached only when neither direction key is held and flag 4 is clear. Motion
                    // from a diagonal jump or knock-back is kept until landing clears flag 4.
                    resetMoveH(player);
                    resetMoveV(player);
                }
            }

            // 攻击
            if (GameLogic.isKey(VK_FIRE) && player.shortDataActor[3] == 0) {
                // The attack key is honoured only while cooldown shortDataActor[3] is zero;
                // otherwise the release branch runs. Outside a single-room scene it walks the
                // combo 24, 26, 28, 30. A free state starts 24, and being in 25, 27 or 29 steps to
                // the next even chain.
                if (!player.boolPlayer[1]) {
                    if (player.AChain[0] == 9 || player.AChain[0] == 0
                            || player.AChain[0] == 1 || player.AChain[0] == 2
                            || player.AChain[0] == 12 || player.AChain[0] == 16
                            || player.AChain[0] == 10 || player.AChain[0] == 11
                            || player.AChain[0] == 20) {
                        setAChain(player, 24);
                    } else if (player.AChain[0] == 25) {
                        setAChain(player, 26);
                    } else if (player.AChain[0] == 27) {
                        setAChain(player, 28);
                    } else if (player.AChain[0] == 29) {
                        setAChain(player, 30);
                    }
                }
                // Flag 6 mirrors the held key for isAttack. Flag 8 is set only when the key is
                // held during chain 33 and selects the faster magic regain in updatePlayerData.
                player.boolPlayer[6] = true;// 攻击键按住
                if (player.AChain[0] == 33 && player.boolPlayer[8] == false) {
                    player.boolPlayer[8] = true;
                }
                // Flag 9 is set on a release, so a press that follows a release raises flag 12,
                // which isReleaseAtt reports until resetReleaseAtt clears both.
                if (player.boolPlayer[9]) {
                    player.boolPlayer[12] = true;
                }
            } else {
                // On release, remembers that the key had been held, then clears the held and
                // chain-33 flags.
                if (player.boolPlayer[6]) {
                    player.boolPlayer[9] = true;
                }
                player.boolPlayer[6] = false;
                player.boolPlayer[8] = false;
            }

            // 跳(3跳, 10左跳, 11右跳)
            if (GameLogic.isKey(VK_UP) || GameLogic.isKey(VK_NUM1)
                    || GameLogic.isKey(VK_NUM3)) {
                // 在空中
                if (player.boolPlayer[2] == true) {
                    // An air jump is accepted only from these chains. When jump cooldown
                    // shortDataActor[0] is zero it starts chain 12 and restarts the 6-frame
                    // cooldown. Otherwise flag 14 buffers the press, and updatePlayerData fires
                    // chain 12 when the cooldown reaches zero.
                    if (player.AChain[0] == 10 || player.AChain[0] == 9
                            || player.AChain[0] == 19 || player.AChain[0] == 23
                            || player.AChain[0] == 13 || player.AChain[0] == 24
                            || player.AChain[0] == 25 || player.AChain[0] == 26
                            || player.AChain[0] == 27 || player.AChain[0] == 28
                            || player.AChain[0] == 29 || player.AChain[0] == 30
                            || player.AChain[0] == 36 || player.AChain[0] == 31) {
                        if (player.shortDataActor[0] == 0) {
                            player.shortDataActor[0] = 6;
                            setAChain(player, 12);
                        } else {
                            player.boolPlayer[14] = true;
                        }
                    }
                } else {
                    // 在平地时起跳
                    if (player.AChain[0] == 0 || player.AChain[0] == 1
                            || player.AChain[0] == 2 || player.AChain[0] == 7
                            || player.AChain[0] == 11 || player.AChain[0] == 16
                            || player.AChain[0] == 18 || player.AChain[0] == 19
                            || player.AChain[0] == 20 || player.AChain[0] == 23
                            || player.AChain[0] == 24 || player.AChain[0] == 25
                            || player.AChain[0] == 26 || player.AChain[0] == 27
                            || player.AChain[0] == 28 || player.AChain[0] == 29
                            || player.AChain[0] == 30 || player.AChain[0] == 31) {
                        // A ground jump starts chain 9 with the 6-frame cooldown and marks the
                        // player airborne. Flag 3 is cleared so the next setPlayerJumpSecond call
                        // takes its chain-13 branch.
                        player.shortDataActor[0] = 6;
                        setAChain(player, 9);
                        setMove(player, (byte) 1);
                        player.boolPlayer[2] = true;
                        player.boolPlayer[3] = false;
                        setJump(player, 2, 0);
                    }
                }
                // The diagonal jump keys also set facing and horizontal movement, and set flag 4
                // so the motion continues after the key is let go. controlPlayerCollisionV stops
                // it on landing.
                if (GameLogic.isKey(VK_NUM1)) {
                    player.face = 2;
                    setMove(player, (byte) 4);
                    player.boolPlayer[4] = true;//移动判定
                } else if (GameLogic.isKey(VK_NUM3)) {
                    player.face = 1;
                    setMove(player, (byte) 8);
                    player.boolPlayer[4] = true;//移动判定
                }
                // Releasing all three jump keys means holding a key does not jump again every
                // frame.
                GameLogic.releaseKey(3);// 跳
                GameLogic.releaseKey(10);// 向左跳
                GameLogic.releaseKey(11); // 向右跳
            }

            // 防
            if (GameLogic.isKey(VK_DOWN)) {
                // Guard works only on the ground and outside a single-room scene. A press opens a
                // 10-frame window in shortDataActor[7], and a release inside it sets flag 15.
                if (player.boolPlayer[1] != true && player.boolPlayer[2] != true) {
                    // A second press inside that window, with flag 15 set and flag 17 clear,
                    // becomes a small hop (chain 10, setJump(0, 0)) instead of a guard. The window
                    // is closed at once so it cannot repeat.
                    if (player.shortDataActor[7] > 0
                            && player.boolPlayer[15]
                            && player.boolPlayer[17] != true
                            && (player.AChain[0] == 0 || player.AChain[0] == 2
                            || player.AChain[0] == 3 || player.AChain[0] == 7
                            || player.AChain[0] == 11 || player.AChain[0] == 14
                            || player.AChain[0] == 15 || player.AChain[0] == 25
                            || player.AChain[0] == 27 || player.AChain[0] == 29
                            || player.AChain[0] == 31)) {
                        player.shortDataActor[7] = 0;
                        setCoord(player, player.x, player.y - 2);
                        setAChain(player, 10);
                        setJump(player, 0, 0);//起跳
                        player.boolPlayer[2] = true;//在空中
                        player.boolPlayer[5] = false;
                        player.boolPlayer[15] = false;
                    } else if (player.AChain[0] == 0 || player.AChain[0] == 1
                            || player.AChain[0] == 2 || player.AChain[0] == 7
                            || player.AChain[0] == 11 || player.AChain[0] == 20
                            || player.AChain[0] == 24 || player.AChain[0] == 25
                            || player.AChain[0] == 26 || player.AChain[0] == 27
                            || player.AChain[0] == 28 || player.AChain[0] == 29
                            || player.AChain[0] == 30 || player.AChain[0] == 31) {
                        // Chain 14 is the state that updateEnemyAttackResult checks for a parry of
                        // enemy attacks 4 and 7. Flag 5 is what isDef reports.
                        player.shortDataActor[7] = 10;
                        setAChain(player, 14);
                        player.boolPlayer[5] = true;
                    }
                }
            } else {
                // 松开防御键
                if (player.shortDataActor[7] > 0) {
                    // A release while the window is still open arms the hop for the next press.
                    // Flag 5 always drops on release.
                    player.boolPlayer[15] = true;
                }
                player.boolPlayer[5] = false;
            }

            // 冲刺(12向左, 13向右)
            if (GameLogic.isKey(VK_NUM7) || GameLogic.isKey(VK_NUM9)) {
                // Dash needs cooldown shortDataActor[4] at zero and not a single-room scene. The
                // counter is counted down in updatePlayerData and can be set through
                // setPlayerShort.
                if (player.shortDataActor[4] == 0 && player.boolPlayer[1] != true) {
                    if (player.AChain[0] == 0 || player.AChain[0] == 1
                            || player.AChain[0] == 2 || player.AChain[0] == 9
                            || player.AChain[0] == 10 || player.AChain[0] == 11
                            || player.AChain[0] == 12 || player.AChain[0] == 3
                            || player.AChain[0] == 7 || player.AChain[0] == 16
                            || player.AChain[0] == 17 || player.AChain[0] == 18
                            || player.AChain[0] == 21 || player.AChain[0] == 23
                            || player.AChain[0] == 24 || player.AChain[0] == 25
                            || player.AChain[0] == 26 || player.AChain[0] == 27
                            || player.AChain[0] == 28 || player.AChain[0] == 29
                            || player.AChain[0] == 30 || player.AChain[0] == 31
                            || player.AChain[0] == 35 || player.AChain[0] == 36
                            || player.AChain[0] == 4) {
                        // Chain 19 is entered only from the listed chains. The facing and
                        // direction below are still applied even when the chain did not change.
                        setAChain(player, 19);
                    }
                    if (GameLogic.isKey(VK_NUM7)) {
                        player.face = 2;
                        setMove(player, (byte) 4);
                    } else if (GameLogic.isKey(VK_NUM9)) {
                        player.face = 1;
                        setMove(player, (byte) 8);
                    }
                    // Both dash keys are released so one press gives one dash.
                    GameLogic.releaseKey(12);
                    GameLogic.releaseKey(13);
                }

            }
        } else if (Event.eventId == -1 && isControl == false && !GameData.gamePause) {
            // 被定住时连按攻击键挣脱
            if (player.AChain[0] == 22) {
                // While held in chain 22 with control taken away, each attack press lowers
                // shortDataActor[26], which starts at 10 when the hold begins. The press that
                // brings it to 0 switches to chain 23 and removes effect 34.
                if (GameLogic.isKey(VK_FIRE)) {
                    if (player.shortDataActor[26] > 0) {
                        player.shortDataActor[26]--;
                        if (player.shortDataActor[26] == 0) {
                            setAChain(player, 23);
                            Actor.delEffect(player, 34);
                        }
                    }
                    // Releasing the attack key makes each press count once towards breaking free.
                    GameLogic.releaseKey(7);
                }
            }
        }
        // Menu keys stay available in the same states as movement, and also while held in chain
        // 22, so the player can pause during a hold.
        if (((Event.eventId == -1 && isControl == true)
                || (Event.eventId == -1 && isControl == false && player.AChain[0] == 22)
                || Event.eventId != -1) && !GameData.gamePause) {
            // 界面按键
            if (GameLogic.isKey(VK_RIGHT_SOFT)) {
                GameLogic.setMenuState(GAME_RUN, MENU_GAMESYS);
                GameLogic.releaseKey(9);
            }
            if (GameLogic.isKey(VK_LEFT_SOFT)) {
                GameLogic.setMenuState(GAME_RUN, MENU_PAUSE);
                GameLogic.releaseKey(8);
            }
            // 地图界面
            if (GameLogic.isKey(VK_NUM0)) {
                GameLogic.setMenuState(GAME_RUN, MENU_MAP);
                GameLogic.releaseKey(14);
                // Refreshes the map's coordinates as the map menu opens.
                Map.updateMapCoord(GameData.map);
            }
        }
    }

    // 主角数据移动
    public static void updatePlayerMove(Player player) {
        resetMoveH(player);
    }

    // 控制主角垂直碰撞
    private static void controlPlayerCollisionV(Player player, Map m, Origin[] organ) {
        // checkCollisionV returns a code where 3000 means no map contact. Codes 1008, 1017, 1009
        // and 1010 are special tiles handled first. collision2 covers contact with a mechanism
        // reported by checkCollisionOrgan, which can also move the player.
        int collision3 = checkCollisionV(player, m);// 地图碰撞类型
        boolean collision;// 地图碰撞
        boolean collision2;// 机关碰撞

        if (checkCollisionV(player, m) != 3000) {
            collision = true;
        } else {
            collision = false;
        }
        collision2 = checkCollisionOrgan(organ, player, m);
        // Special tiles act only while the player has control, is alive, is not launched and is
        // not already in chain 19.
        if (isControl && !player.boolPlayer[0] && !player.boolPlayer[20] && player.AChain[0] != 19
                && (collision3 == 1008 || collision3 == 1017 || collision3 == 1009 || collision3 == 1010)) {
            // 1008 and 1017 force a jump to the right or left with setJump(7, 0). Flags 4 and 20
            // are set, so the horizontal motion continues and keyPlayerControl ignores input until
            // landing clears flag 20.
            if (collision3 == 1008 && player.AChain[0] != 19) {
                player.face = 1;
                setAChain(player, 9);
                setMove(player, (byte) 1);
                setMove(player, (byte) 8);
                player.boolPlayer[2] = true;
                player.boolPlayer[3] = false;
                player.boolPlayer[4] = true;
                player.boolPlayer[20] = true;
                setJump(player, 7, 0);
            } else if (collision3 == 1017 && player.AChain[0] != 19) {
                player.face = 2;
                setAChain(player, 9);
                setMove(player, (byte) 1);
                setMove(player, (byte) 4);
                player.boolPlayer[2] = true;
                player.boolPlayer[3] = false;
                player.boolPlayer[4] = true;
                player.boolPlayer[20] = true;
                setJump(player, 7, 0);
            } else if (collision3 == 1009) {
                // 1009 and 1010 force a ground dash (chain 19) to the left or right and clear the
                // airborne and launched flags.
                player.face = 2;
                setAChain(player, 19);
                setMove(player, (byte) 4);
                player.boolPlayer[2] = false;
                player.boolPlayer[3] = false;
                player.boolPlayer[4] = false;
                player.boolPlayer[20] = false;
            } else if (collision3 == 1010) {
                player.face = 1;
                setAChain(player, 19);
                setMove(player, (byte) 8);
                player.boolPlayer[2] = false;
                player.boolPlayer[3] = false;
                player.boolPlayer[4] = false;
                player.boolPlayer[20] = false;
            }
        } else if (!collision && !collision2) {
            // No ground under the player, so it counts as airborne.
            player.boolPlayer[2] = true;// 在空中

            // Chain 13 with v at 0 is advanced at once instead of waiting for the next frame.
            if (player.v == 0 && player.AChain[0] == 13) {
                controlActionChainPlay(player, player);
            }

        } else {

            // Touching ground or a mechanism during chain 34: with v <= 0 it settles into chain 11
            // on the ground, otherwise it falls back to chain 10 in the air.
            if (player.AChain[0] == 34) {
                if (player.v <= 0) {
                    setAChain(player, 11);
                    player.boolPlayer[2] = false;
                } else {
                    setAChain(player, 10);
                    player.boolPlayer[2] = true;
                }
            } else {
                // Contact with v <= 0 is a landing. Only chains 10, 5, 6, 31 and 34 choose a
                // landing chain. After 5 or 6 it goes to 7; if v had reached
                // -getNumberChangeSize(30) or lower it goes to 11; otherwise it goes to 2 unless
                // already idle.
                if (player.v <= 0) {
                    if (player.AChain[0] == 10 || player.AChain[0] == 5
                            || player.AChain[0] == 6 || player.AChain[0] == 31
                            || player.AChain[0] == 34) {
                        player.boolPlayer[2] = false;
                        player.boolPlayer[3] = false;
                        // Flag 4 marks motion from a jump key or knock-back, so horizontal
                        // movement is stopped on landing to keep the player from sliding on.
                        if (player.boolPlayer[4]) {
                            resetMoveH(player);
                        }
                        player.boolPlayer[4] = false;
                        player.boolPlayer[20] = false;
                        if (!player.boolPlayer[0]) {
                            if (player.AChain[0] == 5 || player.AChain[0] == 6) {
                                setAChain(player, 7);
                            } else {
                                if (player.v <= -XUtils.getNumberChangeSize(30)) {
                                    setAChain(player, 11);
                                } else if (player.AChain[0] != 0) {
                                    setAChain(player, 2);// 跳落地
                                }
                            }
                            // Plays the new landing chain once so it takes effect in this same
                            // frame.
                            controlActionChainPlay(player, player);
                        }
                    }
                    // Every contact with v <= 0 resets the jump and clears the airborne flag, even
                    // for chains that do not pick a landing chain.
                    setJump(player, 0, 0);
                    player.boolPlayer[2] = false;
                } else {
                    // Contact while v is positive restarts the jump cooldown. Unless the player is
                    // dead or in chain 5 or 6, it switches to chain 10 with setJump(1, 0).
                    player.shortDataActor[0] = 6;
                    if (!player.boolPlayer[0]
                            && player.AChain[0] != 5 && player.AChain[0] != 6) {
                        setAChain(player, 10);
                        setJump(player, 1, 0);
                    }
                }
            }
        }
    }

    // 控制主角水平碰撞
    private static void controlPlayerCollisionH(Player player, Map map) {
        // Only chain 34 reacts to a wall: it ends and becomes the airborne chain 10.
        if (checkCollisionH(player, map) != 3000) {
            if (player.AChain[0] == 34) {
                setAChain(player, 10);
                player.boolPlayer[2] = true;
            }
        }
    }

    // 位置移动
    private static void makeStep(Player player, Map m, boolean inScreen) {
        // Saved before any movement this frame so later checks can compare old and new positions.
        player.playerOldx = player.x;// 记录自己旧位置
        player.playerOldy = player.y;
        // Cleared so that actions with no step, or a face value other than 1 or 2, leave the
        // player in place horizontally.
        player.xSpeed = 0;//设置速度
        // On the first two frames of action 50, half of the offset stored by checkBehitEnemy in
        // shortDataActor[12] and [13] is applied each frame, so two frames cover the distance. An
        // offset of 101 moves 50 and 50, because the division truncates.
        if (player.action[0] == 50 && (player.frame == 0 || player.frame == 1)) {
            player.xSpeed = player.shortDataActor[12] / 2;
            player.ySpeed = player.shortDataActor[13] / 2;
            player.v = player.ySpeed;
        } else {

            int move;
            byte[] tempStep;
            // The playerStep row is chosen by action. A row of {0} means no step. -126 uses
            // runSpeed in the held direction, and -127 uses the fixed value in slot 1 in the held
            // direction. Any other row gives a per-frame step, signed by facing, and 0 once the
            // frame passes the row's end.
            tempStep = playerStep[player.action[0]];
            move = Actor.getMoveH(player);
            int runSpeed;
            if (Event.eventId == -1) {
                // Outside events the accessory bonus adds a percentage. moveSpeed 10 with
                // shiPinQuality[14] at 50 gives 10*150/100 = 15, and the cap of 100 in
                // addShiPinQuality limits this to double speed.
                runSpeed = (player.moveSpeed * (player.shiPinQuality[14] + 100)) / 100;// 移动速度结合饰品
            } else {
                runSpeed = player.moveSpeed;
            }

            // Facing left negates the per-frame steps, while -126 and -127 rows take their sign
            // from the move code. Row 24 at frame 1 holds -30, so the player moves -30 facing
            // right and +30 facing left.
            if (player.face == 2) {
                if (tempStep.length == 1 && tempStep[0] == 0) {// 不移动的动作
                    player.xSpeed = 0;
                } else if (tempStep[0] == -126) {
                    if (move == 4) {
                        player.xSpeed = -runSpeed;// 向左走
                    } else if (move == 8) {
                        player.xSpeed = runSpeed;// 向右走
                    }
                } else if (tempStep[0] == -127) {
                    if (move == 4) {
                        player.xSpeed = -tempStep[1];// 向左
                    } else if (move == 8) {
                        player.xSpeed = tempStep[1];// 向右
                    }

                } else {
                    player.xSpeed = player.frame < tempStep.length
                            ? -(int) tempStep[player.frame] : 0;
                }
            } else if (player.face == 1) {// 面向右边
                if (tempStep.length == 1 && tempStep[0] == 0) {
                    player.xSpeed = 0;
                } else if (tempStep[0] == -126) {
                    if (move == 8) {
                        player.xSpeed = runSpeed;
                    } else if (move == 4) {
                        player.xSpeed = -runSpeed;
                    }
                } else if (tempStep[0] == -127) {
                    if (move == 8) {
                        player.xSpeed = tempStep[1];// 向右
                    } else if (move == 4) {
                        player.xSpeed = -tempStep[1];// 向左
                    }
                } else {
                    player.xSpeed = player.frame < tempStep.length
                            ? tempStep[player.frame] : 0;
                }
            }
        }
        // collRect[0] is treated as the box's left edge. A step left is limited to -collRect[0] so
        // the box stops at 0, and a step right stops the box's right edge at the map width. For
        // example, a left edge of 5 turns a step of -8 into -5.
        if (inScreen == true) { // 限制人物不能移动出地图
            if (player.xSpeed < 0) {
                if (player.xSpeed < 0 - player.collRect[0]) {
                    player.xSpeed = 0 - player.collRect[0];
                }
            } else if (player.xSpeed > 0) {
                int xRight = Map.getMapWidth(m);
                if (player.xSpeed > xRight - (player.collRect[0] + player.collRect[2])) {
                    player.xSpeed = xRight - (player.collRect[0] + player.collRect[2]);
                }
            }
        }
    }

    // 玩家动作
    private static void updatePlayerAction(Player player) {
        // Keeps the airborne flag in line with the chain. Chain 34 always counts as airborne, and
        // ground chains 0, 1 and 2 found while airborne are turned into a fall (chain 10) with the
        // jump reset.
        if (!player.boolPlayer[2]) {
            if (player.AChain[0] == 34) {
                player.boolPlayer[2] = true;
            }
        } else {
            if (player.AChain[0] == 0 || player.AChain[0] == 1
                    || player.AChain[0] == 2) {
                setAChain(player, 10);
                setJump(player, 0, 0);
            }
        }

    }

    // 数据更新
    private static void updatePlayerData(Player player, Map m) {
        // Boxes are refreshed first so the timer and effect logic below, and the next frame's
        // checks, see this frame's position.
        updateCollRect(player, player.collRect);
        updateAttRect(player, 0, player.att0Rect);
        updateAttRect(player, 1, player.att1Rect);
        if (!player.boolPlayer[0]) {// 未死亡
            // Counts down the jump cooldown set by jumps. When it reaches zero a buffered air jump
            // (flag 14) starts chain 12 and restarts the cooldown. Dead players skip this.
            if (player.shortDataActor[0] > 0) {
                player.shortDataActor[0]--;
                if (player.shortDataActor[0] == 0) {
                    if (player.boolPlayer[14]) {// 缓存的跳跃
                        player.shortDataActor[0] = 6;
                        player.boolPlayer[14] = false;
                        setAChain(player, 12);
                    }
                }
            }
        }
        // shortDataActor[2] is the attack buff timer, set to 750 by useMenuGoods. When it expires
        // the percentage in [1] is cleared, effect 2 is removed and notice type 5 is queued.
        if (player.shortDataActor[2] > 0) {
            player.shortDataActor[2]--;
            if (player.shortDataActor[2] == 0) {
                player.shortDataActor[1] = 0;
                Actor.delEffect(player, 2);// 删除攻击加成效果
                setUiGameRunGetGoods(player, 5, 0);
            }
        }
        // Timer for item 90, set to 375 by useMenuGoods. While it runs updateEnemyAttackResult
        // refuses a new hold; on expiry notice type 4 is queued.
        if (player.shortDataActor[18] > 0) {
            player.shortDataActor[18]--;
            if (player.shortDataActor[18] == 0) {
                setUiGameRunGetGoods(player, 4, 0);
            }
        }

        // Counts down the attack cooldown [3] and the dash cooldown [4]. Counter [6] is set to 12
        // when the player takes damage and keeps updateEnemyAttackResult from applying another hit
        // until it reaches zero.
        if (player.shortDataActor[3] > 0) {
            player.shortDataActor[3]--;
        }
        if (player.shortDataActor[4] > 0) {
            player.shortDataActor[4]--;
        }
        if (player.shortDataActor[6] > 0) {
            player.shortDataActor[6]--;
        }
        // When the 10-frame guard window ends, an armed hop (flag 15) is dropped.
        if (player.shortDataActor[7] > 0) {
            player.shortDataActor[7]--;
            if (player.shortDataActor[7] == 0) {
                if (player.boolPlayer[15]) {
                    player.boolPlayer[15] = false;
                }
            }
        }

        // Flag 16 is set by checkCollisionOrgan when the player meets sand with y below the
        // previous frame's y. On the first such frame y snaps to the sand top stored in [25]. On
        // later frames (flag 19 holds last frame's value) y is one less than the old y once every
        // four frames, counted by [8], and equal to it otherwise.
        if (player.boolPlayer[16] == true) {
            if (player.boolPlayer[19] != true) {
                player.y = player.shortDataActor[25];
            } else {// 在沙子中缓慢下沉
                if (player.shortDataActor[8] == 0) {
                    player.y = player.playerOldy - 1;
                } else {
                    player.y = player.playerOldy;
                }
                player.shortDataActor[8] = ((++player.shortDataActor[8]) >= 4) ? 0 : player.shortDataActor[8];
            }
        }
        // Moves this frame's sand contact into flag 19 and clears flag 16, which
        // checkCollisionOrgan must set again next frame.
        player.boolPlayer[19] = player.boolPlayer[16];
        player.boolPlayer[16] = false;

        int frameNums;
        // Magic regain while the attack is held in chain 33. frameNums is
        // 2400/(shiPinQuality[2]+100), which is 24 with no bonus and 12 with +100, and it is
        // divided by 10 when shortDataRms[63] is 1. The idle counter [27] is reset so it starts
        // fresh after charging.
        if (player.boolPlayer[8]) {
            player.shortDataActor[27] = 0;
            if (player.magic[0] < player.magic[1]) {
                frameNums = (2400 / (player.shiPinQuality[2] + 100));
                if (GameData.shortDataRms[63] == 1) {
                    frameNums /= 10;
                }
                if (player.shortDataActor[9] >= frameNums) {
                    player.magic[0]++;//魔法上涨
                    player.boolPlayer[18] = true;
                    player.shortDataActor[17] = (short) player.magic[0];
                }
                // The counter runs 0..frameNums and wraps to 0 after the frame that grants magic.
                // With frameNums 24 a point is gained every 25 frames, and flag 18 with [17]
                // records the new value.
                player.shortDataActor[9] = ((++player.shortDataActor[9]) > frameNums) ? 0 : player.shortDataActor[9];
            }
        }

        // Outside events, idle regain uses 12400/(bonus+100), which is 124 with no bonus, so one
        // point every 125 frames. The charged counter [9] is reset so the two counters never run
        // together.
        if (Event.eventId == -1) {
            if (player.boolPlayer[8] != true) {
                player.shortDataActor[9] = 0;
                if (player.magic[0] < player.magic[1]) {
                    frameNums = (12400 / (player.shiPinQuality[2] + 100));
                    if (GameData.shortDataRms[63] == 1) {
                        frameNums /= 10;
                    }

                    if (player.shortDataActor[27] >= frameNums) {
                        player.magic[0]++;//魔法上涨
                        player.boolPlayer[18] = true;
                        player.shortDataActor[17] = (short) player.magic[0];
                    }
                    player.shortDataActor[27] = ((++player.shortDataActor[27]) > frameNums) ? 0
                            : player.shortDataActor[27];
                }
            }

            // Accessory property 13 ends poison at once. Otherwise poison counter [16] (250 when
            // applied) deals damage on every frame where it is a multiple of 10, through
            // updateEnemyAttackResult type 11, which ignores the blood argument. That gives 25
            // ticks for a 250-frame poison.
            if (player.shiPinQuality[13] == 1 && player.shortDataActor[16] > 0) {
                player.shortDataActor[16] = 0;
                Actor.delEffect(player, 12);
            } else {
                if (player.shortDataActor[16] > 0) {
                    if (!player.boolPlayer[0] && player.shortDataActor[16] % 10 == 0) {
                        Player.updateEnemyAttackResult(player, player,
                                player.blood[0], 11, -1, false, -1, m);// 中毒扣血
                    }
                    player.shortDataActor[16]--;
                    if (player.shortDataActor[16] == 0) {
                        Actor.delEffect(player, 12);
                    }
                }
            }

            // Accessory property 16 heals 0.5% of max blood per frame while standing in chain 0. A
            // max of 400 heals 2 per frame, and any max below 200 gives 0, which is raised to 1.
            if (player.shiPinQuality[16] == 1 && player.AChain[0] == 0) {
                int hp;// 站立时每帧恢复0.5%
                hp = player.blood[1] * 5 / 1000;
                if (hp <= 0) {
                    hp = 1;
                }
                addPlayerBlood(player, hp);
            }
            // 血量低于五分之一时自动使用血瓶
            if (GameData.shortData[13] == 0
                    && player.blood[0] <= player.blood[1] / 5 && player.blood[0] > 0) {
                // Fires once blood is at or below a fifth of max, for example 40 of 200, and
                // shortData[13] is still 0. The strongest potion in stock is used through
                // useMenuGoods, which takes it from goodsCounts. shortData[13] is then set to 1,
                // so this class never fires it again.
                GameData.shortData[12] = (short) isUseBlood(player);
                if (GameData.shortData[12] >= 0) {
                    GameData.shortData[13] = 1;
                    GameData.shortData[14] = 1;
                    useMenuGoods(GameData.shortData[12], player);
                    setUiGameRunGetGoods(player, 1, GameData.shortData[12]);
                }
            }
        }

        if (player.shortDataActor[19] > 0) {
            player.shortDataActor[19]--;
        }
        if (player.shortDataActor[20] > 0) {
            player.shortDataActor[20]--;
        }
        if (player.shortDataActor[21] > 0) {
            player.shortDataActor[21]--;
        }
        // Control taken away for chains 21 and 22 comes back as soon as the chain has moved on and
        // no event is running.
        if (player.AChain[0] != 21 && player.AChain[0] != 22
                && isControl == false && Event.eventId == -1) {
            isControl = true;
        }

        // Effect 34 belongs to the hold in chain 22, so it is removed whenever another chain is
        // playing.
        if (player.AChain[0] != 22
                && XUtils.getIndexArray(34, player.effOrder) >= 0) {
            Actor.delEffect(player, 34);
        }


        // 事件中移动到目标位置后停止
        if (Event.eventId >= 0) {
            // In an event of type 4 with shortData[52] set, the player walks until x passes target
            // shortData[29] in the facing direction. The step and move are then stopped and the
            // frame and move are marked ended.
            if (GameData.event[Event.eventId].eventType == 4) {
                if (GameData.shortData[52] == 1 && player.move != 0) {
                    if (player.face == 1 && player.x >= GameData.shortData[29]
                            || player.face == 2 && player.x <= GameData.shortData[29]) {
                        player.isFrameEnd = true;
                        player.isMoveEnd = true;
                        player.step[0] = 0;
                        player.move = 0;
                    }

                }
            }
        }

        // 玩家死亡判定
        if (player.boolPlayer[0] && player.action[0] == 11 && player.isFrameEnd == true) {
            // Death is settled once action 11 has played to its end. An item 91 in stock is used
            // up to revive at full blood, clearing poison and any attack buff; otherwise the
            // game-over menu opens.
            if (Player.goodsCounts[91] > 0) {
                Player.goodsCounts[91]--;
                setUiGameRunGetGoods(player, 3, 0);
                player.boolPlayer[0] = false;
                setAChain(player, 0);
                player.blood[0] = player.blood[1];

                if (player.shortDataActor[16] > 0) {
                    player.shortDataActor[16] = 0;
                    Actor.delEffect(player, 12);
                }

                if (player.shortDataActor[2] > 0) {
                    player.shortDataActor[2] = 0;
                    player.shortDataActor[1] = 0;
                    Actor.delEffect(player, 2);// 删除攻击加成效果
                }
            } else {
                GameLogic.setMenuState(GAME_MENU, MENU_OVER);// 在界面4显示13
            }
        }

        // Counts down the invincibility after a revive. While it runs, updateEnemyAttackResult
        // ignores hits and updatePlayerAttackResult multiplies damage by five.
        if (GameData.reviveTime[0] > 0) {
            GameData.reviveTime[0]--;
            if (GameData.reviveTime[0] == 0) {
                setUiGameRunGetGoods(player, 6, 0);// 无敌结束
                Actor.delEffect(player, 32);
            }

        }

        // 成就奖励
        if (Player.goodsCounts[21] == 0 && player.level[0] >= 20) {// 20级
            // Each reward is given once. The reward item's count being zero is the "not yet given"
            // test, getProp then sets it (to 1 for goods 20..51), and an event is queued.
            Player.getProp(21, player, 1);
            Event.addEventOrder(8);
        }
        if (Player.goodsCounts[22] == 0 && player.level[0] >= 40) {// 40级
            Player.getProp(22, player, 1);
            Event.addEventOrder(9);
        }
        if (Player.goodsCounts[44] == 0 && player.level[0] >= 50) {// 50级
            Player.getProp(44, player, 1);
            Event.addEventOrder(31);
        }
        // shortDataRms[51] is the weapon collection percentage written by addWeapon.
        if (Player.goodsCounts[24] == 0 && GameData.shortDataRms[51] >= 50) {  // 武器收集50%
            Player.getProp(24, player, 1);
            Event.addEventOrder(11);
        }
        if (Player.goodsCounts[25] == 0 && GameData.shortDataRms[51] >= 90) { // 武器收集90%
            Player.getProp(25, player, 1);
            Event.addEventOrder(12);
        }
        // shortDataRms[52] and [53] count enemy deaths during chain 35 and are capped at 100 in
        // updatePlayerAttackResult.
        if (Player.goodsCounts[27] == 0 && GameData.shortDataRms[52] >= 100) { // 100
            Player.getProp(27, player, 1);
            Event.addEventOrder(14);
        }
        if (Player.goodsCounts[28] == 0 && GameData.shortDataRms[53] >= 100) { // 100
            Player.getProp(28, player, 1);
            Event.addEventOrder(15);
        }
        if (Player.goodsCounts[30] == 0 && GameData.shortDataRms[54] >= 10000) { // 花费10000
            Player.getProp(30, player, 1);
            Event.addEventOrder(17);
        }
        if (Player.goodsCounts[31] == 0 && GameData.shortDataRms[54] >= 50000) { // 花费50000
            Player.getProp(31, player, 1);
            Event.addEventOrder(18);
        }
        if (Player.goodsCounts[33] == 0 && GameData.gameTime[0] >= 5) {
            Player.getProp(33, player, 1);
            Event.addEventOrder(20);
        }
        if (Player.goodsCounts[34] == 0 && GameData.gameTime[0] >= 12) {
            Player.getProp(34, player, 1);
            Event.addEventOrder(21);
        }
        if (Player.goodsCounts[36] == 0 && GameData.shortData[77] == 1) {
            Player.getProp(36, player, 1);
            Event.addEventOrder(23);
        }
        if (Player.goodsCounts[37] == 0 && player.attack[0] + player.attack[1] >= 15000) {  // 攻击
            Player.getProp(37, player, 1);
            Event.addEventOrder(24);
        }
        if (Player.goodsCounts[39] == 0 && GameData.shortDataRms[56] >= 100) { // 格挡次数
            Player.getProp(39, player, 1);
            Event.addEventOrder(26);
        }
        if (Player.goodsCounts[41] == 0 && GameData.shortData[78] == 1) {
            Player.getProp(41, player, 1);
            Event.addEventOrder(28);
        }
        if (Player.goodsCounts[42] == 0 && GameData.shortData[79] == 1) {
            Player.getProp(42, player, 1);
            Event.addEventOrder(29);
        }
        if (Player.goodsCounts[47] == 0 && GameData.shortData[22] >= 50) { // 50
            Player.getProp(47, player, 1);
            Event.addEventOrder(34);
        }
        if (Player.goodsCounts[48] == 0 && GameData.shortDataRms[55] >= 30) {
            Player.getProp(48, player, 1);
            Event.addEventOrder(35);
        }
        if (Player.goodsCounts[50] == 0 && GameData.gameTime[0] >= 3) {
            Player.getProp(50, player, 1);
            Event.addEventOrder(37);
        }
        // shortData[84] is set by getProp when goods 98 is obtained and is consumed here. The
        // reward is still skipped if item 49 is already owned.
        if (GameData.shortData[84] == 1) {
            GameData.shortData[84] = 0;
            if (Player.goodsCounts[49] == 0) {
                Player.getProp(49, player, 1);
                Event.addEventOrder(36);
            }
        }
        // shortData[83] is set by addExp after a level-up, and shortData[100] by getProp for
        // scroll goods 150..169. Each queues its event once and is cleared.
        if (GameData.shortData[83] == 1) {
            GameData.shortData[83] = 0;
            Event.addEventOrder(5);
        }
        if (GameData.shortData[100] == 1) {
            GameData.shortData[100] = 0;
            Event.addEventOrder(6);
        }

    }

    // 游戏中获得物品提示
    public static void setUiGameRunGetGoods(Player player, int showType, int goodsType) {
        // A three-slot notice queue. 40-frame timers sit in shortDataActor[19..21], goods types in
        // [22..24] and show types in [28..30]. A new notice always enters the [21] slot; before
        // that an active [20] slot moves to [19], then an active [21] slot moves to [20]. This
        // order avoids overwriting, and the oldest notice is lost when all three are busy.
        if (player.shortDataActor[20] > 0) {
            player.shortDataActor[19] = player.shortDataActor[20];
            player.shortDataActor[22] = player.shortDataActor[23];
            player.shortDataActor[28] = player.shortDataActor[29];
        }
        if (player.shortDataActor[21] > 0) {
            player.shortDataActor[20] = player.shortDataActor[21];
            player.shortDataActor[23] = player.shortDataActor[24];
            player.shortDataActor[29] = player.shortDataActor[30];
        }
        player.shortDataActor[21] = 40;
        player.shortDataActor[24] = (short) goodsType;
        player.shortDataActor[30] = (short) showType;
    }

    //判断使用什么血瓶
    public static int isUseBlood(Player player) {
        // Prefers the highest potion in stock, checking 87, then 86, then 85, which heal 500, 200
        // and 100 before the accessory bonus in useMenuGoods. Returns -1 when none is held.
        int bloodType = -1;
        if (goodsCounts[87] > 0) {
            bloodType = 87;
        } else if (goodsCounts[86] > 0) {
            bloodType = 86;
        } else if (goodsCounts[85] > 0) {
            bloodType = 85;
        }
        return bloodType;
    }

    // 播放帧
    public static void updatePlayerPlayFrames(Player player) {
        playFrames(player);
    }

    /**
     * The chain advances first so makeStep reads this frame's action. A non-zero shortData[98]
     * freezes stepping and gravity while collisions, effects, bullets and timers still run.
     * updatePlayerAttack counts that value down and sets it after hits. Vertical collision comes
     * before horizontal because it can change the chain the horizontal check tests.
     */
    public static void updatePlayer(Player player, Map m, Origin[] organ) {
        controlActionChainPlay(player, player);
        if (GameData.shortData[98] == 0) {
            makeStep(player, m, true);
            if (player.isWeight == true) {
                makeWeight(player, m, true);
            }
        }

        controlPlayerCollisionV(player, m, organ);
        controlPlayerCollisionH(player, m);
        updatePlayerAction(player);
        updateEffect(player);
        updateBullet(player);
        updatePlayerData(player, m);

        setPlayerEffect(player, m);
    }

    //主角饰品属性
    public static void updatePlayerShiPinQuality(Player player) {
        // Starts from a clean slate so removing an accessory also removes its bonus.
        for (int i = 0; i < player.shiPinQuality.length; i++) {
            if (i == 20) {
                player.shiPinQuality[i] = 100;
            } else {
                player.shiPinQuality[i] = 0;
            }
        }

        for (int i = 0; i < player.shipin.length; i++) {
            if (player.shipin[i] >= 0) {
                // The slot holds a goods type, and its row is type minus 20. Goods 21 maps to row
                // 1 {0, 500, 3} and adds 500 to property 0, which feeds max blood.
                addShiPinQuality(player, shipinData[player.shipin[i] - 20][0], shipinData[player.shipin[i] - 20][1]);
            }
        }

        // Order matters: attack[2] must be recomputed before the hand totals that add weapon
        // attack to it. Those totals read weapon[weaponIndex[hand]], so both hands must already be
        // equipped.
        updatePlayerBloodValue(player);
        player.attack[2] = updatePlayerAttackValue(player);
        updateAllAttackValue(0, player);
        updateAllAttackValue(1, player);
        player.defence[0] = updatePlayerDefenceValue(player);
    }

    //更新主角武器宝石属性
    public static void updatePlayerWeaponQuality(Player player, int hand) {
        // Clears this hand's gem sums, then adds each socketed gem. A -1 socket is empty, and gem
        // ids map to stoneData rows by subtracting 52; gem 62, for example, is row 10 {0, 20}.
        for (int j = 0; j < player.weaponStoneQuality[hand].length; j++) {
            player.weaponStoneQuality[hand][j] = 0;
        }
        if (player.weaponIndex[hand] >= 0) {
            if (weapon[player.weaponIndex[hand]].stone.length > 0) {
                for (int j = 0; j < weapon[player.weaponIndex[hand]].stone.length; j++) {
                    if (weapon[player.weaponIndex[hand]].stone[j] >= 0) {
                        addWeaponStoneQuality(player, stoneData[weapon[player.weaponIndex[hand]].stone[j] - 52][0],
                                stoneData[weapon[player.weaponIndex[hand]].stone[j] - 52][1], hand);
                    }
                }
            }
        }

        // Only the blood gem type (1) needs a follow-up refresh, also when it is now 0 so that a
        // gem gone lowers the maximum. Gem attack is applied through updateWeaponQuality.
        updatePlayerBloodValue(player);
    }

    //更新武器属性
    public static void updateWeaponQuality(Player player, int weaponIndex) {
        // Sums the gems in this weapon's sockets by type. Type 0 raises attack[0] as a percentage
        // of the base attack[1], type 5 becomes jinkPercent and type 9 becomes salePercent. Other
        // gem types are handled per hand by updatePlayerWeaponQuality.
        int attack = 0;
        int jink = 0;
        int sale = 0;
        if (weapon[weaponIndex].stone.length > 0) {
            for (int j = 0; j < weapon[weaponIndex].stone.length; j++) {
                if (weapon[weaponIndex].stone[j] >= 0) {
                    switch (stoneData[weapon[weaponIndex].stone[j] - 52][0]) {
                        case 0:
                            attack += stoneData[weapon[weaponIndex].stone[j] - 52][1];
                            break;
                        case 5:
                            jink += stoneData[weapon[weaponIndex].stone[j] - 52][1];
                            break;
                        case 9:
                            sale += stoneData[weapon[weaponIndex].stone[j] - 52][1];
                            break;
                    }
                }
            }
        }
        // Always recomputed from the base attack[1], so repeated calls do not compound. A base of
        // 120 with type-0 gems worth 20 and 50 gives 120*170/100 = 204.
        weapon[weaponIndex].attack[0] = weapon[weaponIndex].attack[1] * (attack + 100) / 100;
        // Both hands are checked because the same slot can be held in either hand, and each
        // holding hand needs its total refreshed.
        for (int i = 0; i < player.weaponIndex.length; i++) {
            if (weaponIndex == player.weaponIndex[i]) {
                updateAllAttackValue(i, player);
            }
        }

        // Read by updateEnemyAttackResult, where the two hands' values plus 5 form the dodge
        // chance.
        weapon[weaponIndex].jinkPercent = jink;
        weapon[weaponIndex].salePercent = sale;
    }

    //增加饰品属性
    private static void addShiPinQuality(Player player, int type, int value) {
        // Types 0..4 add their values, and the toggle types only switch their entry to 1. Types
        // 10, 11, 12 and 14 add up to a cap of 100. Types 17..20 ignore the table value and derive
        // theirs from game counters.
        switch (type) {
            case 0:// 血量
            case 1:// 攻击力
            case 2:// 魔法恢复
            case 3:// 药品效果
            case 4:// 经验
                player.shiPinQuality[type] += value;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 13:
            case 15:
            case 16:
            case 21:
                // 开关型属性
                player.shiPinQuality[type] = 1;
                break;
            case 10:
            case 11:
            case 12:
            case 14:// 移动速度
                // With two speed accessories the sum is capped. For example, 100 plus 100 stays
                // 100, so makeStep at most doubles the run speed.
                player.shiPinQuality[type] += value;
                if (player.shiPinQuality[type] > 100) {
                    player.shiPinQuality[type] = 100;
                }
                break;
            case 17:// 防御
                // Defence accessory: five per point of GameData.shortData[22]. The value is
                // assigned, not added, so two such accessories give the same amount as one.
                player.shiPinQuality[type] = (short) (GameData.shortData[22] * 5);
                break;
            case 18:// 金钱
                // Money bonus grows with the accessory collection percentage. 25% collected gives
                // +75% in addMoney.
                player.shiPinQuality[type] += GameData.shortDataRms[55] * 3;
                break;
            case 19:// 连击伤害
                // Adds 5% per item 98 held. getProp calls updatePlayerShiPinQuality when item 98
                // is gained so this value follows the count.
                player.shiPinQuality[type] += goodsCounts[98] * 5;
                break;
            case 20:// 按游戏时间计算
                GameLogic.getResultTime(GameData.gameTime[1]);
                // Falls as play time grows and never goes below 60. With both time values 0 it is
                // 60000/600 = 100. With gameTime[0] at 10 it is 60000/1200 = 50, which is raised
                // to 60.
                player.shiPinQuality[type] = (short) (60000 / ((GameData.gameTime[0] * 60 + GameData.times[1]) + 60 * 10));
                if (player.shiPinQuality[type] < 60) {
                    player.shiPinQuality[type] = 60;
                }
                break;
        }
    }

    //增加武器宝石属性
    private static void addWeaponStoneQuality(Player player, int type, int value, int weaponIndex) {
        // Sums over all sockets of the hand, so two gems of one type stack before the cap below.
        player.weaponStoneQuality[weaponIndex][type] += value;
        if (type == 4 || (type >= 6 && type <= 8)) {
            if (player.weaponStoneQuality[weaponIndex][type] > 100) {
                player.weaponStoneQuality[weaponIndex][type] = 100;
            }
        }
    }

    private static void updateShiPinPercent(Player player) {
        // Goods 20..51 are the 32 accessory types. 8 owned gives 8*100/32 = 25, the value read for
        // the money bonus and the reward check at 30.
        int nums = 0;
        for (int i = 20; i <= 51; i++) {
            if (goodsCounts[i] > 0) {
                nums++;
            }
        }
        GameData.shortDataRms[55] = (short) ((nums * 100) / 32);//饰品统计
    }

    //机关碰撞更新
    private static boolean checkCollisionOrgan(Origin[] organ, Player player, Map m) {
        // Tests the player against every mechanism, applying damage, pushes and slowdowns. Returns
        // true when the player rests on sand or was pushed vertically by a block, which
        // controlPlayerCollisionV treats like ground.
        boolean result;
        if (organ == null || organ.length == 0) {
            result = false;
        } else {
            result = false;
            // Flag 17 is cleared on every call that has mechanisms and is set again only by a
            // vertical push from a block. The guard hop in keyPlayerControl requires it to be
            // clear.
            player.boolPlayer[17] = false;
            // Boxes use the current frame's collision coordinates, taking coord[0] as the x offset
            // facing right and -coord[2] facing left. y - coord[1] is the bottom edge used by
            // collisionLeftBottom.
            short[] coord = resData[player.type].collCoordData[player.collFrame];
            int playerOldCollRectX = player.playerOldx + ((player.face == 1) ? coord[0]
                    : -coord[2]);
            int playerOldCollRectY = player.playerOldy - coord[1];
            int playerOldCollRectW = coord[2] - coord[0];
            int playerOldCollRectH = coord[3] - coord[1];
            // The new box is the old x plus this frame's xSpeed, with the current y.
            int playerNewCollRectX = playerOldCollRectX + player.xSpeed;
            int playerNewCollRectY = player.y - coord[1];
            int playerNewCollRectW = playerOldCollRectW;
            int playerNewCollRectH = playerOldCollRectH;

            // Attack boxes are refreshed here so type 50 reacts to this frame's swings.
            updateAttRect(player, 0, player.att0Rect);
            updateAttRect(player, 1, player.att1Rect);

            for (int i = 0; i < organ.length; i++) {
                if (organ[i] == null) {
                    continue;
                }

                updateCollRect(organ[i], organ[i].collRect);
                updateAttRect(organ[i], organ[i].type, organ[i].attRect);

                switch (organ[i].type) {
                    case 47:
                        // When its animation ends, type 47 picks action 1 while the player
                        // overlaps its body and action 0 otherwise.
                        if (organ[i].isFrameEnd == true) {
                            organ[i].forceAction = true;
                            if (XUtils.collisionLeftBottom(organ[i].collRect[0], organ[i].collRect[1],
                                    organ[i].collRect[2], organ[i].collRect[3], playerNewCollRectX, playerNewCollRectY,
                                    playerNewCollRectW, playerNewCollRectH)) {
                                setAction(organ[i], 1, 1);
                            } else {
                                setAction(organ[i], 0, 1);
                            }
                        }
                        if (XUtils.collisionLeftBottom(organ[i].attRect[0], organ[i].attRect[1],
                                organ[i].attRect[2], organ[i].attRect[3], playerNewCollRectX, playerNewCollRectY, playerNewCollRectW,
                                playerNewCollRectH)) {
                            XUtils.getBiHitArea(player.beHitRect, organ[i].attRect[0], organ[i].attRect[1],
                                    organ[i].attRect[2], organ[i].attRect[3], playerNewCollRectX, playerNewCollRectY,
                                    playerNewCollRectW, playerNewCollRectH);

                            // Type 12 damage is getDamage(blood[1], 10, 0), a value derived from
                            // the player's max blood and not from the mechanism.
                            Player.updateEnemyAttackResult(player, organ[i], 0, 12, -1, false, -1, null);
                        }
                        break;
                    case 48:// 沙子
                    case 49:
                        boolean inShazi;
                        // Sand halves the horizontal step while overlapping, even when it does not
                        // hold the player.
                        inShazi = XUtils.collisionLeftBottom(organ[i].collRect[0], organ[i].collRect[1],
                                organ[i].collRect[2], organ[i].collRect[3], playerNewCollRectX, playerNewCollRectY,
                                playerNewCollRectW, playerNewCollRectH);
                        int side = 0;
                        // side is 1 only when y is smaller than last frame's y. Only then is sand
                        // contact reported and its top edge stored for updatePlayerData.
                        side = (player.playerOldy > player.y) ? 1 : 0;
                        if (inShazi) {
                            player.xSpeed /= 2;
                        }
                        if (inShazi && side != 0) {
                            player.boolPlayer[16] = true;
                            player.shortDataActor[25] = (short) organ[i].collRect[1];
                            result = true;
                        }
                        break;
                    case 50:// 被玩家攻击时切换动作，碰到玩家时伤害
                        // Type 50 switches to action 1 when either player attack box touches it at
                        // the end of its animation. Touching its attack box deals type 13 damage,
                        // which also poisons unless accessory property 13 is set.
                        if (organ[i].isFrameEnd) {
                            organ[i].forceAction = true;
                            if (XUtils.collisionLeftBottom(organ[i].collRect[0], organ[i].collRect[1],
                                    organ[i].collRect[2], organ[i].collRect[3], player.att0Rect[0], player.att0Rect[1],
                                    player.att0Rect[2], player.att0Rect[3])
                                    || XUtils.collisionLeftBottom(organ[i].collRect[0], organ[i].collRect[1],
                                    organ[i].collRect[2], organ[i].collRect[3], player.att1Rect[0], player.att1Rect[1], player.att1Rect[2],
                                    player.att1Rect[3])) {
                                setAction(organ[i], 1, 1);
                            } else {
                                setAction(organ[i], 0, 1);
                            }
                        }
                        if (XUtils.collisionLeftBottom(organ[i].attRect[0], organ[i].attRect[1],
                                organ[i].attRect[2], organ[i].attRect[3], playerNewCollRectX, playerNewCollRectY, playerNewCollRectW, playerNewCollRectH)) {
                            XUtils.getBiHitArea(player.beHitRect, organ[i].attRect[0], organ[i].attRect[1],
                                    organ[i].attRect[2], organ[i].attRect[3], playerNewCollRectX, playerNewCollRectY, playerNewCollRectW,
                                    playerNewCollRectH);
                            Player.updateEnemyAttackResult(player, organ[i], 0, 13, -1, false, -1, m);
                        }
                        break;
                    case 51:
                        // Types 51..55 only deal damage. 51 uses type 8, while 52..55 use type 10
                        // for their attack box and type 9 for their body.
                        if (XUtils.collisionLeftBottom(organ[i].attRect[0], organ[i].attRect[1],
                                organ[i].attRect[2], organ[i].attRect[3], playerNewCollRectX, playerNewCollRectY, playerNewCollRectW,
                                playerNewCollRectH)) {
                            XUtils.getBiHitArea(player.beHitRect, organ[i].attRect[0], organ[i].attRect[1],
                                    organ[i].attRect[2], organ[i].attRect[3], playerNewCollRectX, playerNewCollRectY, playerNewCollRectW,
                                    playerNewCollRectH);
                            Player.updateEnemyAttackResult(player, organ[i], 0, 8, -1, false, -1, null);
                        }
                        break;
                    case 54:
                    case 55:
                    case 52:
                    case 53:
                        if (XUtils.collisionLeftBottom(organ[i].attRect[0], organ[i].attRect[1],
                                organ[i].attRect[2], organ[i].attRect[3],
                                playerNewCollRectX, playerNewCollRectY, playerNewCollRectW, playerNewCollRectH)) {
                            XUtils.getBiHitArea(player.beHitRect, organ[i].attRect[0],
                                    organ[i].attRect[1], organ[i].attRect[2], organ[i].attRect[3],
                                    playerNewCollRectX, playerNewCollRectY, playerNewCollRectW, playerNewCollRectH);
                            Player.updateEnemyAttackResult(player, organ[i], 0, 10, -1, false, -1, null);
                        }
                        if (XUtils.collisionLeftBottom(organ[i].collRect[0], organ[i].collRect[1],
                                organ[i].collRect[2], organ[i].collRect[3], playerNewCollRectX, playerNewCollRectY, playerNewCollRectW,
                                playerNewCollRectH)) {
                            XUtils.getBiHitArea(player.beHitRect, organ[i].collRect[0], organ[i].collRect[1],
                                    organ[i].collRect[2], organ[i].collRect[3], playerNewCollRectX, playerNewCollRectY, playerNewCollRectW,
                                    playerNewCollRectH);
                            Player.updateEnemyAttackResult(player, organ[i], 0, 9, -1, false, -1, null);
                        }
                        break;
                    case 56://(碰撞上下左右)
                    case 57:
                    case 58:
                    case 59:
                        // Blocks 56..59 push the player out of the new overlap. The checks below
                        // use 2-unit-high or 2-unit-wide strips so that collisionLeftBottom tests
                        // one axis at a time on the old box.
                        if (XUtils.collisionLeftBottom(organ[i].collRect[0], organ[i].collRect[1],
                                organ[i].collRect[2], organ[i].collRect[3], playerNewCollRectX, playerNewCollRectY, playerNewCollRectW,
                                playerNewCollRectH)) {
                            switch (organ[i].type) {
                                case 56:
                                case 57:
                                    // 原位置水平不重叠而垂直重叠：左右推开
                                    if (XUtils.collisionLeftBottom(organ[i].collRect[0], 0, organ[i].collRect[2],
                                            2, playerOldCollRectX, 0, playerOldCollRectW, 2) != true
                                            && XUtils.collisionLeftBottom(0, organ[i].collRect[1], 2,
                                            organ[i].collRect[3], 0,
                                            playerOldCollRectY, 2, playerOldCollRectH) == true) {
                                        // The old box overlapped only vertically, so the player
                                        // came from the side. It is pushed right when its old left
                                        // edge was at or past the block's middle, otherwise left.
                                        // Block x 100, width 40 and new box x 130 give x +=
                                        // 100+40-130 = 10.
                                        if (playerOldCollRectX >= organ[i].collRect[0] + organ[i].collRect[2] / 2) {
                                            player.x += organ[i].collRect[0] + organ[i].collRect[2] - playerNewCollRectX;
                                        } else {
                                            player.x -= playerNewCollRectX + playerNewCollRectW
                                                    - organ[i].collRect[0];
                                        }
                                    } else {
                                        // 上下推开
                                        if (organ[i].type == 56) {
                                            // Otherwise 56 moves y by the gap between the block's
                                            // y and the box's top edge and sets flag 17, while 57
                                            // moves it the other way. Both report contact.
                                            player.y += organ[i].collRect[1] - (playerNewCollRectY - playerNewCollRectH);
                                            player.boolPlayer[17] = true;
                                        } else {
                                            player.y -= playerNewCollRectY
                                                    - (organ[i].collRect[1] - organ[i].collRect[3]);
                                        }
                                        result = true;
                                    }
                                    break;
                                case 58:
                                case 59:
                                    // 原位置水平重叠而垂直不重叠：上下推开
                                    if (XUtils.collisionLeftBottom(organ[i].collRect[0], 0, organ[i].collRect[2],
                                            2, playerOldCollRectX, 0, playerOldCollRectW, 2) == true
                                            && XUtils.collisionLeftBottom(0, organ[i].collRect[1], 2,
                                            organ[i].collRect[3], 0,
                                            playerOldCollRectY, 2, playerOldCollRectH) != true) {
                                        // For 58 and 59 the axes are reversed: an old box
                                        // overlapping only horizontally gets a vertical push. Its
                                        // direction is chosen by which half of the block the old y
                                        // was in.
                                        if (playerOldCollRectY <= organ[i].collRect[1]
                                                - organ[i].collRect[3] / 2) {
                                            player.y -= playerNewCollRectY
                                                    - (organ[i].collRect[1] - organ[i].collRect[3]);
                                        } else {
                                            player.y += organ[i].collRect[1] - (playerNewCollRectY - playerNewCollRectH);
                                            player.boolPlayer[17] = true;
                                        }
                                        result = true;
                                    } else {
                                        // 左右推开
                                        if (organ[i].type == 58) {
                                            // Otherwise 58 pushes left and 59 pushes right, and
                                            // the collision box is refreshed so the rest of the
                                            // frame sees the new x. These side pushes do not
                                            // report contact.
                                            player.x -= playerNewCollRectX + playerNewCollRectW
                                                    - organ[i].collRect[0];
                                        } else {
                                            player.x += organ[i].collRect[0]
                                                    + organ[i].collRect[2] - playerNewCollRectX;
                                        }
                                        updateCollRect(player, player.collRect);
                                    }
                                    break;
                            }
                        }
                        break;
                    case 61:// 触碰后播放动作并消失
                        // Type 61 starts action 1 on first touch and becomes invisible when that
                        // action ends.
                        if (organ[i].action[0] == 0) {
                            if (XUtils.collisionLeftBottom(organ[i].collRect[0], organ[i].collRect[1],
                                    organ[i].collRect[2], organ[i].collRect[3], playerNewCollRectX,
                                    playerNewCollRectY,
                                    playerNewCollRectW, playerNewCollRectH)) {
                                setAction(organ[i], 1, 1);
                            }
                        } else if (organ[i].action[0] == 1) {
                            if (organ[i].isFrameEnd == true) {
                                organ[i].visible = false;
                            }
                        }
                        break;
                }
            }
        }
        return result;
    }

    // 主角攻击敌人
    public static void updatePlayerAttack(Player player, Enemy[] enemy, boolean isChild, int fatherIndex) {
        // While shortData[98] is positive, the top-level call only counts it down and skips hits,
        // so attacks pause for that many frames after a hit. Recursive calls for child enemies
        // ignore this.
        if (!isChild && GameData.shortData[98] > 0) {
            GameData.shortData[98]--;
        } else {
            if (player == null || enemy == null || enemy.length == 0) {
                return;
            }
            boolean isAttackHit = false;
            for (int i = 0; i < enemy.length; i++) {
                if (enemy[i] == null) {
                    continue;
                }
                // Children are checked recursively even when their parent cannot be attacked,
                // passing the parent's index as fatherIndex.
                if (Enemy.isAllowAttack(enemy[i]) == true) {
                    int[] enemyCollRect = Actor.getCollRect(enemy[i]);

                    // Player bullets are tested first, before the attack boxes.
                    updatePlayerBulletAttack(player, enemy[i], enemyCollRect, i, isChild, fatherIndex);

                    // 武器打掉敌人子弹
                    if (enemy[i].type == 21 || enemy[i].type == 25 || enemy[i].type == 22
                            || enemy[i].type == 26) {
                        // Only on frames whose first action value is -6 do the weapons destroy
                        // bullets of enemy types 21, 22, 25 and 26.
                        if (Origin.resData[player.type].actionData[player.action[0]][player.frame][0] == -6) {
                            updatePlayerAttackBullet(enemy[i], player.att0Rect, player);
                            updatePlayerAttackBullet(enemy[i], player.att1Rect, player);
                        }
                    }

                    // Each hand is tested on its own, so both can damage the same enemy in one
                    // frame, as attack types 1 and 2.
                    if (XUtils.collisionLeftBottom(player.att0Rect[0], player.att0Rect[1],
                            player.att0Rect[2], player.att0Rect[3],
                            enemyCollRect[0], enemyCollRect[1], enemyCollRect[2], enemyCollRect[3])) {
                        XUtils.getBiHitArea(enemy[i].beHitRect, player.att0Rect[0],
                                player.att0Rect[1], player.att0Rect[2], player.att0Rect[3],
                                enemyCollRect[0], enemyCollRect[1],
                                enemyCollRect[2], enemyCollRect[3]);
                        updatePlayerAttackResult(player, enemy[i], 1, i, isChild, fatherIndex);
                        isAttackHit = true;
                    }
                    if (XUtils.collisionLeftBottom(player.att1Rect[0], player.att1Rect[1],
                            player.att1Rect[2], player.att1Rect[3], enemyCollRect[0], enemyCollRect[1],
                            enemyCollRect[2], enemyCollRect[3])) {
                        XUtils.getBiHitArea(enemy[i].beHitRect, player.att1Rect[0], player.att1Rect[1],
                                player.att1Rect[2], player.att1Rect[3],
                                enemyCollRect[0], enemyCollRect[1], enemyCollRect[2], enemyCollRect[3]);
                        updatePlayerAttackResult(player, enemy[i], 2, i, isChild, fatherIndex);
                        isAttackHit = true;
                    }
                }
                Enemy[] echild = Enemy.getEnemyChild(enemy[i]);
                updatePlayerAttack(player, echild, true, i);
            }
            // Any hit at this level raises the pause counter, and a critical hit in
            // updatePlayerAttackResult overwrites it with 2.
            if (isAttackHit == true) {
                GameData.shortData[98]++;
            }
        }
    }


    // 主角与道具碰撞
    public static void updatePlayerCollProp(Player player, Actor[] prop) {
        // A prop's saved state chooses the test. An untouched prop opens when hit by either attack
        // box, and an opened prop is collected by touching it with the body.
        if (player == null || prop == null || prop.length == 0) {
            return;
        }
        for (int i = 0; i < prop.length; i++) {
            if (prop[i] == null || prop[i].visible != true) {
                continue;
            }
            updateCollRect(prop[i], prop[i].collRect);
            if (propRms[GameData.shortData[75] + i] == 0) {

                if (XUtils.collisionLeftBottom(player.att0Rect[0], player.att0Rect[1],
                        player.att0Rect[2], player.att0Rect[3], prop[i].collRect[0], prop[i].collRect[1], prop[i].collRect[2],
                        prop[i].collRect[3])
                        || XUtils.collisionLeftBottom(player.att1Rect[0], player.att1Rect[1],
                        player.att1Rect[2], player.att1Rect[3], prop[i].collRect[0], prop[i].collRect[1], prop[i].collRect[2],
                        prop[i].collRect[3])) {
                    // Opening stores state 1, lowers the prop by getNumberChangeSize(16) and adds
                    // its background and item effects.
                    propRms[GameData.shortData[75] + i] = 1;
                    setAction(prop[i], prop[i].qualityType, 0);
                    prop[i].y += XUtils.getNumberChangeSize(16);
                    setEffect(prop[i].effData, prop[i].effOrder, 1, EFFECT, EFFECT_ACTION_DAOJU_BEIJING, 0, 0, 1, 0, 3);
                    setEffect(prop[i].effData, prop[i].effOrder, 0, 66, 171, 0, -XUtils.getNumberChangeSize(16), 1, 0, 3);
                }
            } else if (propRms[GameData.shortData[75] + i] == 1) {
                if (XUtils.collisionLeftBottom(player.collRect[0], player.collRect[1], player.collRect[2],
                        player.collRect[3], prop[i].collRect[0], prop[i].collRect[1], prop[i].collRect[2],
                        prop[i].collRect[3])) {
                    // Collected only when Ui.getChestNoFill returns non-zero. Otherwise notice 2
                    // is queued on the first frame of contact only, which isPlayerColl tracks.
                    if (Ui.getChestNoFill(prop[i].qualityType, player) != 0) {
                        getProp(prop[i].qualityType, player, 1);
                        // Money props show money[1], the gain addMoney just computed inside
                        // getProp.
                        if (prop[i].qualityType >= 82 && prop[i].qualityType <= 84) {
                            setActorGetMoneyAndExp(player, 0, player.money[1],
                                    player.x, player.collRect[1]);
                        }
                        setUiGameRunGetGoods(player, 0, prop[i].qualityType);
                        // Stored as 2 so this prop is skipped on later visits to the room.
                        propRms[GameData.shortData[75] + i] = 2;
                        prop[i].y -= XUtils.getNumberChangeSize(16);
                        setEffect(prop[i].effData, prop[i].effOrder, 0, 66, 171, 0, 0, 1, 0, 3);
                        Actor.delEffect(prop[i], 1);
                        setEffect(prop[i].effData, prop[i].effOrder, 2, EFFECT, EFFECT_ACTION_DAOJU_GET, 0, 0, player.face, 1, 3);
                        prop[i].visible = false;
                    } else {
                        if (prop[i].isPlayerColl == false) {
                            setUiGameRunGetGoods(player, 2, 0);
                        }
                    }
                    prop[i].isPlayerColl = true;
                } else {
                    prop[i].isPlayerColl = false;
                }
            }
        }

    }

    // 主角攻击打掉敌人子弹
    private static void updatePlayerAttackBullet(Enemy e, int[] playerAttRect,
                                                 Player p) {
        short[] bulletOrder = e.bulletOrder;

        if (bulletOrder != null) {
            for (int i = 0; i < bulletOrder.length; i++) {
                if (bulletOrder[i] < 0) {
                    continue;
                }
                short[] bullet = e.bullets[bulletOrder[i]];

                // Only bullet kinds 28..33 can be struck by a weapon.
                if (bullet[0] == 28 || bullet[0] == 29 || bullet[0] == 30
                        || bullet[0] == 31 || bullet[0] == 32 || bullet[0] == 33) {
                    updateBulletCollRect(bullet, bulletRect, e);

                    if (XUtils.collisionLeftBottom(bulletRect[0], bulletRect[1], bulletRect[2],
                            bulletRect[3], playerAttRect[0], playerAttRect[1], playerAttRect[2],
                            playerAttRect[3])) {
                        if (bullet[0] == 29) {
                            Actor.delEffect(e, 5);
                        }
                        // Kinds 28..30 also leave effect 6 on the enemy, placed from the effData
                        // entry at the bullet's index.
                        if (bullet[0] == 28 || bullet[0] == 29 || bullet[0] == 30) {
                            setEffect(e.effData, e.effOrder, 6, e.type, 20,
                                    e.effData[bulletOrder[i]][5], e.effData[bulletOrder[i]][6], 1, 1, 2);
                        }
                        int side;
                        // The hit effect side compares the centre of the enemy's hit box with the
                        // player's x.
                        if ((e.beHitRect[0] + (e.beHitRect[2] >> 1)) > p.x) {
                            side = 1;
                        } else {
                            side = 2;
                        }
                        XUtils.getPointHurtEffect(GameData.randomNum, e.beHitRect, side);
                        GameData.shortData[3] = (short) XUtils.getEffectFirstIndex(GameData.shortData[3],
                                1, 20, 4);
                        setEffect(GameLogic.gameEffect.effData, GameLogic.gameEffect.effOrder, GameData.shortData[3],
                                EFFECT, EFFECT_ACTION_SHANGHAI_ZHONG + XUtils.getRandomAbs(4), GameData.randomNum[0], GameData.randomNum[1], side, 1,
                                2);
                        delBullet(e, bulletOrder[i]);
                        if (bulletOrder[0] == -1) {
                            break;
                        }
                        // After a deletion the loop reads position i again and stops once
                        // bulletOrder[0] is -1.
                        i--;
                    }
                }
            }
        }
    }

    // 更新主角攻击结果
    public static void updatePlayerAttackResult(Player player, Enemy e,
                                                int attackType, int enemyIndex, boolean isChild, int fatherIndex) {
        // Nothing happens to an enemy that cannot be attacked, or to types 21 and 25 while they
        // have a kind-29 bullet.
        if (!Enemy.isAllowAttack(e) || ((e.type == 21 || e.type == 25) && isHaveBullet(e, 29))) {
            return;
        }
        // For direct hits, records the enemy to follow in shortData[7..9]. With a boss alive only
        // boss types 15..26 are recorded. Without one, the highest-level enemy hit so far wins,
        // with [8] and [9] marking a child and its index under fatherIndex.
        if (attackType == 1 || attackType == 2 || attackType == 3) {
            if (Enemy.isHaveBossAlive(GameData.enemy) >= 0) {// 有boss
                if (!(e.type < 15 || e.type > 26)) {
                    GameData.shortData[7] = (short) enemyIndex;
                }
            } else {// 没有boss
                if (e.level > GameData.shortData[6]) {
                    GameData.shortData[6] = e.level;
                    if (isChild) {
                        GameData.shortData[8] = 1;
                        GameData.shortData[7] = (short) fatherIndex;
                        GameData.shortData[9] = (short) enemyIndex;
                    } else {
                        GameData.shortData[8] = 0;
                        GameData.shortData[9] = -1;
                        GameData.shortData[7] = (short) enemyIndex;
                    }
                }
            }
        }
        int face;
        int gongjiType = 0;
        int isDef = 0;
        int hurt = 0;
        // 默认攻击力
        int attackValue = 0;
        int bangPercent = 0;
        int bangValue = 0;
        if (attackType == 1) {
            hurt = getDamage(player.attack[0], e.defence, 1);
            // Crit chance is the weapon's forceRate plus the hand's type-4 gem sum, and the crit
            // bonus is forceAttack, which is 150 for every weapon type.
            bangPercent = weapon[player.weaponIndex[0]].forceRate
                    + player.weaponStoneQuality[0][4];
            bangValue = weapon[player.weaponIndex[0]].forceAttack;
        } else if (attackType == 2) {
            hurt = getDamage(player.attack[1], e.defence, 1);
            bangPercent = weapon[player.weaponIndex[1]].forceRate
                    + player.weaponStoneQuality[1][4];
            bangValue = weapon[player.weaponIndex[1]].forceAttack;
        } else if (attackType == 3) {// 子弹攻击
            // Bullets deal the average of both hand totals.
            hurt = getDamage(((player.attack[0] + player.attack[1]) >> 1),
                    e.defence, 1);
        } else if (attackType == 17) {// 中毒攻击
            // Poison damage on an enemy is getDamage of the per-tick value stored when it was
            // poisoned, with 20 and mode 0.
            hurt = getDamage(e.shortDataActor[5], 20, 0);
        } else {
            hurt = getDamage(attackValue, e.defence, 1);
        }
        if (attackType == 1 || attackType == 2) {
            // Action 25 triples both hands' damage.
            if (player.action[0] == 25) {
                hurt *= 3;
            }
        }
        boolean isDead = false;

        // Poison ticks skip blocking, multipliers and reactions and just take blood.
        if (attackType == 17) {
            e.blood[0] -= hurt;// 怪物受伤
            if (e.blood[0] <= 0) {
                isDead = true;
            }
            setActorLostBlood(GameLogic.gameEffect, 0, hurt, e.collRect[0]
                    + e.collRect[2] / 2, e.collRect[1] - 20);

        } else {
            // Types 12 and 17 block while in actions 4 or 5. The enemy is pushed back by
            // modulus[face] and plays chain 12, and no damage is done.
            if (((e.type == 12 && e.action[0] == 4)
                    || (e.type == 12 && e.action[0] == 5)
                    || (e.type == 17 && e.action[0] == 4)
                    || (e.type == 17 && e.action[0] == 5))) {
                isDef = 1;
            }

            // 判断受击方向
            if ((e.beHitRect[0] + (e.beHitRect[2] >> 1)) > player.x) {
                // face picks the side for the hit effects by comparing the enemy's hit box centre
                // with the player's x.
                face = 1;
            } else {
                face = 2;
            }

            XUtils.getPointHurtEffect(GameData.randomNum, e.beHitRect, face);
            GameData.shortData[3] = (short) XUtils.getEffectFirstIndex(GameData.shortData[3],
                    1, 20, 4);
            if (isDef == 1) {
                // 敌人防住
                e.x -= XUtils.modulus[e.face] * 1;
                // Stops the enemy's current move so the push back and block chain are not undone
                // by its motion.
                Enemy.moveEnd(e);
                setAChain(e, 12);
                setEffect(GameLogic.gameEffect.effData, GameLogic.gameEffect.effOrder, GameData.shortData[3],
                        EFFECT, EFFECT_ACTION_FANGYU_CHENGGONG, GameData.randomNum[0], GameData.randomNum[1], face, 1, 2);
            } else if (isDef == 2) {
                e.x -= XUtils.modulus[e.face] * 4;
                Enemy.moveEnd(e);
                setAChain(e, 13);
                setEffect(GameLogic.gameEffect.effData, GameLogic.gameEffect.effOrder, GameData.shortData[3],
                        EFFECT, EFFECT_ACTION_FANGYU_BENGHUAI, GameData.randomNum[0], GameData.randomNum[1],
                        face, 1, 2);
            } else {
                if (isDef == 0) {

                    // 品质攻击区别
                    if (attackType == 1) {
                        // Multiplier in tenths from row e.type - 4 and the weapon quality column.
                        // Row 4 is {8, 5, 15, 5, 10}, so a quality-2 weapon deals 15/10 of normal
                        // damage to enemy type 8.
                        hurt = playerQualityAttack[e.type - 4][weapon[player.weaponIndex[0]].quality]
                                * hurt / 10;
                    } else if (attackType == 2) {
                        hurt = playerQualityAttack[e.type - 4][weapon[player.weaponIndex[1]].quality]
                                * hurt / 10;
                    }

                    // 低血量伤害加成
                    if (player.blood[0] < player.blood[1] / 10
                            && player.shiPinQuality[7] == 1) {
                        // Only the first matching low-blood bonus applies. With max 200 and
                        // current 50, the 10% test (50 < 20) fails and the 30% test (50 < 60)
                        // gives x1.5 if property 6 is set.
                        hurt *= 2;
                    } else if (player.blood[0] < player.blood[1] * 3 / 10
                            && player.shiPinQuality[6] == 1) {
                        hurt = hurt * 3 / 2;
                    } else if (player.blood[0] < player.blood[1] * 5 / 10
                            && player.shiPinQuality[5] == 1) {
                        hurt = hurt * 6 / 5;
                    }
                    // Property 21 multiplies damage dealt by five. updateEnemyAttackResult treats
                    // the same property as instant death on any hit taken.
                    if (player.shiPinQuality[21] == 1) {
                        hurt *= 5;
                    }

                    // 暴击
                    boolean isBang = false;
                    int addHurtPercent = 0;
                    if (bangPercent > 0) {
                        if (XUtils.getRandomAbs(100) < bangPercent) {
                            // A crit multiplies by (bonus + 100)/100. With bonus 150 a hit of 100
                            // becomes 250.
                            hurt = (bangValue + 100) * hurt / 100;
                            isBang = true;
                        }
                    }
                    // Property 19 adds its percentage to hand hits only during chain 35.
                    if (player.shiPinQuality[19] > 0) {
                        if (attackType == 1 || attackType == 2) {
                            if (player.AChain[0] == 35) {
                                addHurtPercent += player.shiPinQuality[19];
                            }
                        }
                    }

                    // Adds the attack buff from items 94..96 (30, 50 or 100) to the percentage. A
                    // hit of 200 with a 50 buff becomes 300.
                    hurt = ((addHurtPercent + player.shortDataActor[1] + 100) * hurt) / 100;

                    // 无敌期间
                    if (GameData.reviveTime[0] > 0) {
                        // During the invincibility after a revive, damage dealt is multiplied by
                        // five.
                        hurt *= 5;
                    }
                    // The limited value is both subtracted and displayed.
                    hurt = getNumLimit(hurt);
                    e.blood[0] -= hurt;

                    if (e.blood[0] <= 0) {
                        isDead = true;
                    }

                    // Crits show a hit effect and a screen effect placed from player_screenX and
                    // player_screenY, set the attack pause to 2 and shake the screen.
                    if (isBang == true) {
                        setEffect(GameLogic.gameEffect.effData, GameLogic.gameEffect.effOrder, GameData.shortData[3],
                                EFFECT, EFFECT_ACTION_SHANGHAI_BAOJI, GameData.randomNum[0], GameData.randomNum[1],
                                face, 1, 2);
                        int x = GameLogic.player_screenX - 120;
                        int y = GameLogic.player_screenY - 40 - 160;
                        setEffect(GameLogic.gameEffect.effData, GameLogic.gameEffect.effOrder, 36, EFFECT, EFFECT_ACTION_SHANGHAI_BAOJI_SCREEN, x, y, 1, 1, 0);
                        setActorLostBlood(GameLogic.gameEffect, 1, hurt, GameData.randomNum[0],
                                GameData.randomNum[1]);

                        GameData.shortData[98] = 2;
                        GameLogic.setShake(0, 4, 4);
                    } else {
                        setEffect(GameLogic.gameEffect.effData, GameLogic.gameEffect.effOrder, GameData.shortData[3],
                                EFFECT, EFFECT_ACTION_SHANGHAI_ZHONG + XUtils.getRandomAbs(4), GameData.randomNum[0], GameData.randomNum[1],
                                face, 1, 2);
                        setActorLostBlood(GameLogic.gameEffect, 0, hurt, GameData.randomNum[0],
                                GameData.randomNum[1]);
                    }

                    if (attackType == 1 || attackType == 2) {
                        // A 7% chance per hand hit to heal by that hand's type-3 gem sum, which is
                        // 0 without such gems.
                        if (XUtils.getRandomAbs(100) < 7) {
                            if (attackType == 1) {
                                addPlayerBlood(player, player.weaponStoneQuality[0][3]);
                            } else {
                                addPlayerBlood(player, player.weaponStoneQuality[1][3]);
                            }
                        }
                    }

                    // 使敌人中毒
                    if (player.shiPinQuality[10] == 1
                            || attackType == 1
                            && ((weapon[player.weaponIndex[0]].quality == 2 || weapon[player.weaponIndex[0]].quality == 4)
                            && XUtils.getRandomAbs(10) < playerQualityAttack[e.type - 4][weapon[player.weaponIndex[0]].quality]
                            || player.weaponStoneQuality[0][6] > 0
                            && XUtils.getRandomAbs(100) < player.weaponStoneQuality[0][6])
                            || attackType == 2
                            && ((weapon[player.weaponIndex[1]].quality == 2 || weapon[player.weaponIndex[1]].quality == 4)
                            && XUtils.getRandomAbs(10) < playerQualityAttack[e.type - 4][weapon[player.weaponIndex[1]].quality]
                            || player.weaponStoneQuality[1][6] > 0
                            && XUtils.getRandomAbs(100) < player.weaponStoneQuality[1][6])) {
                        // A poisoned enemy gets a 100-frame timer and a per-tick value of a tenth
                        // of the hitting hand's total. Property 10 can poison on bullet hits as
                        // well, and those take the second hand's value.
                        e.shortDataActor[4] = 100;
                        if (attackType == 1) {
                            e.shortDataActor[5] = (short) (player.attack[0] / 10);
                        } else {
                            e.shortDataActor[5] = (short) (player.attack[1] / 10);
                        }
                        e.shortDataActor[5] = (short) getNumLimit(e.shortDataActor[5]);
                        setEffect(e.effData, e.effOrder, 1, EFFECT, EFFECT_ACTION_ZHONGDU, 0, 0, 1, 0, 4);
                    }

                }
            }

        }

        // A dead enemy plays its death chain: chain 14 for enemyType 0..2 and chain 8 for 3. A
        // boss killed while shortDataRms[63] is 0 also sets shortData[81] and [5].
        if (isDead) {
            e.blood[0] = 0;
            if (e.enemyType == 0 || e.enemyType == 1 || e.enemyType == 2) {
                gongjiType = 5;
                setAChain(e, 14);
            } else if (e.enemyType == 3) {
                gongjiType = 9;
                setAChain(e, 8);
            }
            if (e.isBoss && GameData.shortDataRms[63] == 0) {
                GameData.shortData[81] = 30;
                GameData.shortData[5] = 7;
            }
            if (e.exp > 0) {
                // Experience is raised by accessory property 4 and both hands' type-2 gems, then
                // cut to 80% or 50% by difficulty. Exp 50 with +20% and difficulty 1 gives 60 then
                // 48. Outside events it is doubled when SmsSender.isSmsNeedShop(GameData.sms, 4)
                // is false.
                int tempExp = e.exp * (player.shiPinQuality[4] + 100 + player.weaponStoneQuality[0][2]
                        + player.weaponStoneQuality[1][2]) / 100;
                // 难度影响经验
                if (GameData.gameDifficultCur == 1) {
                    tempExp = tempExp * 80 / 100;
                } else if (GameData.gameDifficultCur == 2) {
                    tempExp = tempExp * 50 / 100;
                }
                if (Event.eventId == -1) {
                    if (!SmsSender.isSmsNeedShop(GameData.sms, 4)) {
                        addExp(player, tempExp * 2, true, true);
                    } else {
                        addExp(player, tempExp, true, true);
                    }
                }
            }
            Ui.updateTaskState(1, e.type, player, 1);
            // Chain-35 kill counters are capped at 100 for the rewards in updatePlayerData, while
            // shortDataRms[60] counts every death.
            if (goodsCounts[27] == 0 && player.AChain[0] == 35 && (e.enemyType == 0 || e.enemyType == 1)
                    && GameData.shortDataRms[52] < 100) {
                GameData.shortDataRms[52]++;
            }
            if (player.AChain[0] == 35 && (e.enemyType == 2 || e.enemyType == 3)
                    && GameData.shortDataRms[53] < 100) {
                GameData.shortDataRms[53]++;
            }
            GameData.shortDataRms[60]++;
        } else {
            // Frame marker of the player's current frame: the first value of its actionData entry,
            // where -5 and -6 pick heavier reactions.
            int frameDelay = Origin.resData[player.type].actionData[player.action[0]][player.frame][0];

            // 根据攻击动作决定敌人受击类型
            if (e.enemyType == 0 || e.enemyType == 1 || e.enemyType == 2) {
                // Type 17 in actions 4 or 5 always takes reaction 10.
                if (e.type == 17 && (e.action[0] == 4 || e.action[0] == 5)) {
                    gongjiType = 10;
                } else if (attackType == 1 || attackType == 2) {
                    // Marker -5 on actions 36, 44 and 51..54 gives reaction 3. Marker -6 on 25,
                    // 38, 46 and 51..54 gives reaction 4.
                    if (frameDelay == -5) {
                        if (player.action[0] == 36 || player.action[0] == 44
                                || player.action[0] == 51 || player.action[0] == 52
                                || player.action[0] == 53 || player.action[0] == 54) {
                            gongjiType = 3;
                        }
                    } else if (frameDelay == -6) {
                        if (player.action[0] == 38 || player.action[0] == 25
                                || player.action[0] == 46 || player.action[0] == 51
                                || player.action[0] == 52 || player.action[0] == 53
                                || player.action[0] == 54) {
                            gongjiType = 4;
                        }
                    }
                }

                // With no reaction chosen, reaction 1 is the default, or 2 when the enemy is
                // already in chain 8. Enemies in chains 10 or 11 and types 8, 9 and 18 get none.
                if (gongjiType == 0) {// 没设置
                    if (e.AChain[0] == 10 || e.AChain[0] == 11
                            || e.type == 8 || e.type == 9 || e.type == 18) {
                    } else {
                        if (e.AChain[0] == 8) {
                            gongjiType = 2;
                        } else {
                            gongjiType = 1;
                        }
                    }
                }
            } else {
                // BOSS的受击设置
                if (e.enemyType == 3) {
                    // Bosses 19 and 23 react only outside their listed actions, and only to heavy
                    // hand hits, with reaction 8.
                    if (e.type == 19 || e.type == 23) {
                        if (e.action[0] != 0 && e.action[0] != 1 && e.action[0] != 6
                                && e.action[0] != 7 && e.action[0] != 10 && e.action[0] != 11
                                && e.action[0] != 12) {

                            if ((attackType == 1 || attackType == 2) && (player.action[0] == 36
                                    || player.action[0] == 44 || frameDelay == -6
                                    || player.action[0] == 38 || player.action[0] == 46
                                    || player.action[0] == 25)) {
                                gongjiType = 8;
                            }
                        }
                    } else if (e.type == 20 || e.type == 24) {
                        // Bosses 20 and 24 also require bossState[1] not 1. Heavy hand hits give
                        // reaction 8, and other hits give 7 unless the boss is in action 0.
                        if (e.bossState[1] != 1 && e.action[0] != 1
                                && e.action[0] != 4 && e.action[0] != 12
                                && e.action[0] != 13 && e.action[0] != 14) {
                            if ((attackType == 1 || attackType == 2)
                                    && (player.action[0] == 36 || player.action[0] == 44
                                    || frameDelay == -6 || player.action[0] == 38
                                    || player.action[0] == 46 || player.action[0] == 25)) {
                                gongjiType = 8;
                            } else if (e.action[0] != 0) {
                                gongjiType = 7;
                            }
                        }
                    }
                }
            }
        }
        // Applies the reaction chosen above. Poison ticks never cause one.
        if (attackType != 17) {
            switch (gongjiType) {
                case 1:
                    // Reaction 1 sets chain 8 except for the listed type and action pairs, where
                    // the enemy keeps its current action.
                    if (e.type == 8 || e.type == 9 || e.type == 16
                            || e.type == 18) {
                    } else if (e.type == 4 && e.action[0] == 5) {
                    } else if (e.type == 5 && e.action[0] == 3) {
                    } else if (e.type == 6 && e.action[0] == 2) {
                    } else if (e.type == 7 && e.action[0] == 2) {
                    } else if (e.type == 10 && e.action[0] == 2) {
                    } else if (e.type == 10 && e.action[0] == 3) {
                    } else if (e.type == 10 && e.action[0] == 8) {
                    } else if (e.type == 10 && e.action[0] == 9) {
                    } else if (e.type == 11 && e.action[0] == 2) {
                    } else if (e.type == 12 && e.action[0] == 2) {
                    } else if (e.type == 12 && e.action[0] == 3) {
                    } else if (e.type == 13 && e.action[0] == 2) {
                    } else if (e.type == 15 && e.action[0] == 3) {
                    } else if (e.type == 17 && e.action[0] == 1) {
                    } else if (e.type == 17 && e.action[0] == 2) {
                    } else if (e.type == 17 && e.action[0] == 3) {
                    } else {
                        setAChain(e, 8);
                    }
                    break;
                case 2:
                    if (e.type == 8 || e.type == 9 || e.type == 16 || e.type == 18) {
                    } else {
                        setAChain(e, 9);
                    }

                    break;
                case 3:
                    if (e.type == 16 || e.type == 18 && e.action[0] == 3
                            || e.type == 18 && e.action[0] == 4) {

                    } else {
                        setAChain(e, 10);
                    }
                    break;
                case 4:
                    if (e.type == 16 || e.type == 18 && e.action[0] == 3
                            || e.type == 18 && e.action[0] == 4) {

                    } else {
                        setAChain(e, 11);
                    }
                    break;
                case 7:
                    // Bosses record the reaction in bossState[1], refresh their data against the
                    // player and pick a chain through getRandomRate on bossState.
                    e.bossState[1] = 2;
                    Enemy.updateBossRoteData(e, player);
                    setAChain(e, XUtils.getRandomRate(e.bossState, 4, 4, 8));
                    break;
                case 8:
                    e.bossState[1] = 3;
                    Enemy.updateBossRoteData(e, player);
                    setAChain(e, XUtils.getRandomRate(e.bossState, 4, 4, 8));
                    break;
                case 10:
                    setAChain(e, 12);
                    break;
                default:
                    break;
            }
        }
    }

    // 更新主角子弹攻击
    private static void updatePlayerBulletAttack(Player player, Enemy e,
                                                 int[] enemyCollRect, int enemyIndex, boolean isChild, int fatherIndex) {
        short[] bulletOrder = player.bulletOrder;
        if (bulletOrder != null) {
            for (int i = 0; i < bulletOrder.length; i++) {
                if (bulletOrder[i] < 0) {
                    continue;
                }

                // Each active player bullet is tested against this one enemy. A bullet that hits
                // is removed, so it cannot hit a second enemy.
                short[] bullet = player.bullets[bulletOrder[i]];

                updateBulletAttRect(bullet, bulletRect, player);

                if (XUtils.collisionLeftBottom(bulletRect[0], bulletRect[1], bulletRect[2],
                        bulletRect[3], enemyCollRect[0], enemyCollRect[1], enemyCollRect[2],
                        enemyCollRect[3])) {
                    XUtils.getBiHitArea(e.beHitRect, bulletRect[0], bulletRect[1],
                            bulletRect[2], bulletRect[3], enemyCollRect[0], enemyCollRect[1],
                            enemyCollRect[2], enemyCollRect[3]);
                    // Bullet hits go through the same damage path as attack type 3.
                    updatePlayerAttackResult(player, e, 3, enemyIndex, isChild, fatherIndex);

                    delBullet(player, bulletOrder[i]);
                    if (bulletOrder[0] == -1) {
                        break;
                    }
                    i--;
                }
            }
        }
    }

    /**
     * 主角受到攻击的结果
     */
    public static void updateEnemyAttackResult(Player p, Origin role, int attValue,
                                               int attackType, int enemyIndex, boolean isChild, int fatherIndex, Map m) {
        // A dead player or a running event ignores every incoming hit, including poison.
        if (p.boolPlayer[0] == true || Event.eventId != -1) {
            return;
        }
        if (attackType != 11) {
            // Except for poison, hits are ignored while the 12-frame counter [6] runs, during
            // actions 26 and 50, and during the invincibility after a revive.
            if (p.shortDataActor[6] != 0 || p.action[0] == 26 || p.action[0] == 50
                    || GameData.reviveTime[0] > 0) {
                return;
            }
            // Dodge chance is 5 plus both weapons' jinkPercent. Enemy attacks 4 and 7 add the
            // level gap when the player is higher. With 10 from gems, player level 30 and enemy
            // level 25, the chance is 15 + 5 = 20.
            int jink = weapon[p.weaponIndex[0]].jinkPercent + 5
                    + weapon[p.weaponIndex[1]].jinkPercent;
            if (attackType == 4 || attackType == 7) {// 等级差增加闪避
                if (((Enemy) role).level < p.level[0]) {
                    jink += p.level[0] - ((Enemy) role).level;
                }
            }
            if (XUtils.getRandomAbs(100) < jink) {
                setEffect(GameLogic.gameEffect.effData, GameLogic.gameEffect.effOrder, 32, EFFECT, EFFECT_ACTION_JINK, p.collRect[0]
                        + p.collRect[2] / 2, p.collRect[1], 1, 1, 2);
                return;
            }
        }

        // Direct enemy attacks also update the followed enemy, by the same rules as in
        // updatePlayerAttackResult.
        if (attackType == 4 || attackType == 7) {
            if (Enemy.isHaveBossAlive(GameData.enemy) >= 0) {
                if (!(role.type < 15 || role.type > 26)) {
                    GameData.shortData[7] = (short) enemyIndex;
                }
            } else {
                if (((Enemy) role).level > GameData.shortData[6]) {
                    GameData.shortData[6] = ((Enemy) role).level;
                    if (isChild) {
                        GameData.shortData[8] = 1;
                        GameData.shortData[7] = (short) fatherIndex;
                        GameData.shortData[9] = (short) enemyIndex;
                    } else {
                        GameData.shortData[8] = 0;
                        GameData.shortData[9] = -1;
                        GameData.shortData[7] = (short) enemyIndex;
                    }
                }
            }
        }
        // 判断方向
        byte face;
        if ((p.beHitRect[0] + (p.beHitRect[2] >> 1)) > role.x) {
            face = 1;
        } else {
            face = 2;
        }
        // face picks the side of the hit effects, while faceEnemy (1 when the attacker is right of
        // the old x) sets the player's facing for knock-backs.
        XUtils.getPointHurtEffect(GameData.randomNum, p.beHitRect, face);
        byte faceEnemy;
        if (role.x > p.playerOldx) {
            faceEnemy = 1;
        } else {
            faceEnemy = 2;
        }
        int hurt = 0;
        // Mechanism types take a share of max blood through getDamage(blood[1], n, 0). Types 11
        // and 13 scale with m.sceneLevel instead, and only those two read m, which
        // checkCollisionOrgan passes as null for the others.
        if (attackType == 8) {// 机关
            hurt = getDamage(p.blood[1], 3, 0);
        } else if (attackType == 9) {// 机关
            hurt = getDamage(p.blood[1], 3, 0);
        } else if (attackType == 10) {// 机关
            hurt = getDamage(p.blood[1], 5, 0);
        } else if (attackType == 11) {// 中毒
            hurt = getDamage(m.sceneLevel, 20, 0);
        } else if (attackType == 12) {// 机关
            hurt = getDamage(p.blood[1], 10, 0);
        } else if (attackType == 13) {// 机关
            hurt = getDamage(m.sceneLevel, 20, 0);
        } else {
            // All other types use the attacker's value against defence[0].
            hurt = getDamage(attValue, p.defence[0], 1);
        }
        if (attackType == 4 || attackType == 7) {
            if (role.type >= 19 && role.type <= 26) {
                // Bosses of types 19..26 scale their direct attacks by bossState[3] percent.
                hurt = ((Enemy) role).bossState[3] * hurt / 100;
            }
        }

        // 难度提升
        if (GameData.gameDifficultCur == 1) {
            // Difficulty 1 raises damage by half and difficulty 2 to 220%. Being held in chain 22
            // doubles it again, so 100 becomes 150 and then 300.
            hurt = hurt * 150 / 100;
        } else if (GameData.gameDifficultCur == 2) {
            hurt = hurt * 220 / 100;
        }
        if (p.AChain[0] == 22) {
            hurt *= 2;
        }
        hurt = getNumLimit(hurt);
        boolean isDead = false;
        if (attackType == 11) {
            p.blood[0] -= hurt;

            // When shortDataRms[63] is 1, damage cannot bring blood below a fifth of max. For
            // example, 200 max stops at 40, and the test below then never finds blood at zero.
            if (GameData.shortDataRms[63] == 1) {
                if (p.blood[0] < p.blood[1] / 5) {
                    p.blood[0] = p.blood[1] / 5;
                }
            }

            // shortData[80] is set whenever the player loses blood.
            GameData.shortData[80] = 1;

            if (p.blood[0] <= 0 || p.shiPinQuality[21] == 1) {
                isDead = true;
            }
            setActorLostBlood(GameLogic.gameEffect, 0, hurt, p.collRect[0]
                    + p.collRect[2] / 2, p.collRect[1] - 20);
        } else {
            // Damage as a whole percentage of max blood. 12 of 200 is 6, enough for attack type 7
            // to launch (above 5) or to flinch (above 1).
            int bloodPercent = hurt * 100 / p.blood[1];
            int gongjiType = 0;
            // 受击类型
            if (attackType == 4) {
                // Type 4 knocks back only for the bullet types in behitBulletValue, and otherwise
                // flinches unless the player is in an action that isBehitQing excludes.
                if (isBehitBulletBang(role)) {
                    gongjiType = 2;
                } else if (isBehitQing(p)) {
                    gongjiType = 1;
                }
            } else if (attackType == 7) {
                // Type 7 checks the vertical launch table first, then the horizontal one, then a
                // light flinch.
                if (bloodPercent > 5 && isBehitAttackBangZong(role)) {
                    gongjiType = 3;
                } else if (bloodPercent > 5 && isBehitAttackBangHeng(role)) {
                    gongjiType = 2;
                } else if (bloodPercent > 1 && isBehitQing(p)) {
                    gongjiType = 1;
                }
            } else if (attackType == 8 || attackType == 9 || attackType == 10
                    || attackType == 13) {
                // Mechanism hits use reaction 4, and type 12 uses knock-back 2.
                gongjiType = 4;
            } else if (attackType == 12) {
                gongjiType = 2;
            }

            int isDef = 0;
            // A parry needs guard chain 14, or property 8 while idle, walking or landing, and
            // applies only to enemy attacks 4 and 7. Reaction 4 is parried from any side.
            // Reactions 0 and 1 need opposite facing and give isDef 3, while 2 and 3 give a full
            // block (1) with property 9 and a broken guard (2) without.
            if ((p.AChain[0] == 14 || (p.shiPinQuality[8] == 1 && (p.AChain[0] == 0
                    || p.AChain[0] == 1 || p.AChain[0] == 2))) && (attackType == 4 || attackType == 7)) {

                if (gongjiType == 4) {
                    isDef = 3;
                    p.face = ((role.collRect[0] + role.collRect[2] / 2) > p.playerOldx) ? (byte) 1
                            : (byte) 2;
                } else if (p.face != role.face) {
                    if (gongjiType == 0 || gongjiType == 1) {
                        isDef = 3;
                        p.face = faceEnemy;
                    } else if (gongjiType == 2 || gongjiType == 3) {
                        p.face = faceEnemy;
                        if (p.shiPinQuality[9] == 1) {
                            isDef = 1;
                        } else {
                            isDef = 2;
                        }
                    }
                }
            } else if (p.AChain[0] == 15 || p.AChain[0] == 16) {
                // While a block chain 15 or 16 is already playing, light hits are fully blocked
                // and knock-backs break the guard.
                if (gongjiType == 4) {
                    isDef = 1;
                    p.face = ((role.collRect[0] + role.collRect[2] / 2) > p.playerOldx) ? (byte) 1
                            : (byte) 2;
                } else if (p.face != role.face) {
                    if (gongjiType == 0 || gongjiType == 1) {
                        isDef = 1;
                        p.face = faceEnemy;
                    } else if (gongjiType == 2 || gongjiType == 3) {
                        isDef = 2;
                        p.face = faceEnemy;
                    }
                }
            }

            GameData.shortData[3] = (short) XUtils.getEffectFirstIndex(GameData.shortData[3], 1,
                    20, 4);
            if (isDef == 1) {// 完全防住
                // Blocks and parries add to shortDataRms[56] up to 100 for the reward in
                // updatePlayerData. Both regain counters restart, a full block gains one magic
                // point, and a parry fills magic to the cap.
                if (GameData.shortDataRms[56] < 100) {
                    GameData.shortDataRms[56]++;
                }
                p.shortDataActor[9] = 0;
                p.shortDataActor[27] = 0;
                if (p.magic[0] < p.magic[1]) {
                    p.magic[0] += 1;
                    p.boolPlayer[18] = true;
                    p.shortDataActor[17] = (short) p.magic[0];
                }
                setAChain(p, 16);
                setEffect(GameLogic.gameEffect.effData, GameLogic.gameEffect.effOrder, GameData.shortData[3], EFFECT, EFFECT_ACTION_FANGYU_CHENGGONG,
                        GameData.randomNum[0],
                        GameData.randomNum[1], face, 1, 2);
            } else if (isDef == 2) {// 防住但被击退
                // A broken guard takes no damage here and only plays chain 17.
                setAChain(p, 17);
                setEffect(GameLogic.gameEffect.effData, GameLogic.gameEffect.effOrder, GameData.shortData[3], EFFECT, EFFECT_ACTION_FANGYU_BENGHUAI,
                        GameData.randomNum[0],
                        GameData.randomNum[1], face, 1, 2);
            } else if (isDef == 3) {// 格挡
                if (GameData.shortDataRms[56] < 100) {
                    GameData.shortDataRms[56]++;
                }
                p.shortDataActor[9] = 0;
                p.shortDataActor[27] = 0;
                if (p.magic[0] < p.magic[1]) {
                    p.magic[0] = p.magic[1];
                    p.boolPlayer[18] = true;
                    p.shortDataActor[17] = (short) p.magic[0];
                }
                setAChain(p, 18);
                setEffect(GameLogic.gameEffect.effData, GameLogic.gameEffect.effOrder, GameData.shortData[3], EFFECT, EFFECT_ACTION_FANGYU_CHENGGONG,
                        GameData.randomNum[0],
                        GameData.randomNum[1], face, 1, 2);
            } else if (isDef == 0) {
                // Type 14 pulls a grounded player into chain 21. keyPlayerControl's movement is
                // blocked meanwhile, and updatePlayerData returns control once the chain ends.
                if (attackType == 14) {
                    if (p.boolPlayer[2] != true) {// 在地上---被吸
                        p.face = (role.x > p.x) ? (byte) 1 : (byte) 2;
                        resetMoveH(p);
                        resetMoveV(p);
                        setAChain(p, 21);
                    }
                } else if (attackType == 15) {
                    // Type 15 holds the player in chain 22, needing 10 attack presses to break
                    // free. It is refused with property 15, while already held or releasing, or
                    // while item 90's timer [18] runs.
                    if (p.shiPinQuality[15] == 0 && p.AChain[0] != 22
                            && p.AChain[0] != 23
                            && p.shortDataActor[18] == 0) {
                        p.face = (role.x > p.x) ? (byte) 1 : (byte) 2;
                        resetMoveH(p);
                        resetMoveV(p);
                        setAChain(p, 22);
                        p.shortDataActor[26] = 10;
                        setEffect(p.effData, p.effOrder, 34, EFFECT, EFFECT_ACTION_KEY5, 0, p.collRect[3], 1, 0, 3);
                    }

                } else {
                    p.blood[0] -= hurt;
                    // The same floor of a fifth of max blood applies when shortDataRms[63] is 1.
                    if (GameData.shortDataRms[63] == 1) {
                        if (p.blood[0] < p.blood[1] / 5) {
                            p.blood[0] = p.blood[1] / 5;
                        }
                    }
                    GameData.shortData[80] = 1;
                    // Starts the 12-frame window in which further hits are ignored.
                    p.shortDataActor[6] = 12;
                    setActorLostBlood(GameLogic.gameEffect, 3, hurt, GameData.randomNum[0], GameData.randomNum[1]);

                    // 受击特效
                    if (gongjiType == 0) {
                        setEffect(GameLogic.gameEffect.effData, GameLogic.gameEffect.effOrder, GameData.shortData[3],
                                EFFECT, EFFECT_ACTION_SHANGHAI_XIAO, GameData.randomNum[0], GameData.randomNum[1], face, 1, 2);
                    } else {
                        setEffect(GameLogic.gameEffect.effData, GameLogic.gameEffect.effOrder, GameData.shortData[3],
                                EFFECT, EFFECT_ACTION_SHANGHAI_ZHONG + XUtils.getRandomAbs(4), GameData.randomNum[0],
                                GameData.randomNum[1], face, 1, 2);
                    }

                    // A poison of 250 frames means 25 damage ticks in updatePlayerData. It comes
                    // from direct attacks of types 5, 7, 20 and 24, from type 5's action 3 with a
                    // 30% chance, and from mechanism type 13, never with property 13.
                    if (attackType == 4) {
                        if (role.type == 5) {
                            if (p.shiPinQuality[13] == 0) {
                                p.shortDataActor[16] = 250;// 中毒
                                setEffect(p.effData, p.effOrder, 12, EFFECT, EFFECT_ACTION_ZHONGDU, 0, 0, 1, 0, 4);
                            }
                        } else if (role.type == 7) {
                            if (p.shiPinQuality[13] == 0) {
                                p.shortDataActor[16] = 250;
                                setEffect(p.effData, p.effOrder, 12, EFFECT, EFFECT_ACTION_ZHONGDU, 0, 0, 1, 0, 4);
                            }
                        } else if (role.type == 20 || role.type == 24) {
                            if (p.shiPinQuality[13] == 0) {
                                p.shortDataActor[16] = 250;
                                setEffect(p.effData, p.effOrder, 12, EFFECT, EFFECT_ACTION_ZHONGDU, 0, 0, 1, 0, 4);
                            }
                        }
                    } else if (attackType == 7) {
                        if (role.type == 5 && role.action[0] == 3 && p.shiPinQuality[13] == 0
                                && XUtils.getRandomAbs(100) < 30) {
                            p.shortDataActor[16] = 250;
                            setEffect(p.effData, p.effOrder, 12, EFFECT, EFFECT_ACTION_ZHONGDU, 0, 0, 1, 0, 4);
                        }

                    } else if (attackType == 13) {
                        if (p.shiPinQuality[13] == 0) {
                            p.shortDataActor[16] = 250;
                            setEffect(p.effData, p.effOrder, 12, EFFECT, EFFECT_ACTION_ZHONGDU, 0, 0, 1, 0, 4);
                        }
                    }
                    // Property 21 makes any damaging hit fatal.
                    if (p.blood[0] <= 0 || p.shiPinQuality[21] == 1) {
                        // 玩家死亡
                        isDead = true;
                    } else {
                        resetMoveH(p);
                        p.boolPlayer[4] = false;
                        p.boolPlayer[20] = false;
                        // A surviving player stops and flinches into chain 4 in the air or chain 3
                        // on the ground. For mechanisms it faces the mechanism's centre, and for
                        // light hits it faces the attacker.
                        if (gongjiType == 4) {
                            p.face = ((role.collRect[0] + role.collRect[2] / 2) > p.playerOldx) ? (byte) 1 : (byte) 2;
                            if (isJump(p)) {
                                setAChain(p, 4);
                            } else {
                                setAChain(p, 3);
                            }
                        } else if (gongjiType == 1) {
                            p.face = faceEnemy;
                            if (isJump(p)) {
                                setAChain(p, 4);
                            } else {
                                setAChain(p, 3);
                            }
                        } else if (gongjiType == 2 || gongjiType == 3) {
                            p.face = faceEnemy;
                            // Knock-backs play chain 5 with setJump(3, 0) or chain 6 with
                            // setJump(4, 0). They move away from the attacker (code 4 when facing
                            // right) and set flags 4 and 20 so input is ignored until landing.
                            if (gongjiType == 2) {
                                setAChain(p, 5);
                                setJump(p, 3, 0);
                            } else {
                                setAChain(p, 6);
                                setJump(p, 4, 0);
                            }
                            setMove(p, (byte) 1);
                            setMove(p, (p.face == 1) ? (byte) 4 : (byte) 8);
                            p.boolPlayer[2] = true;
                            p.boolPlayer[3] = false;
                            p.boolPlayer[4] = true;
                            p.boolPlayer[20] = true;
                        }
                    }
                }
            }
        }
        // Death launches the player like a heavy knock-back with chain 6 and no horizontal code.
        // updatePlayerData finishes it once action 11 has played to its end.
        if (isDead) {// 玩家死亡
            p.blood[0] = 0;
            p.boolPlayer[0] = true;

            p.face = faceEnemy;
            setAChain(p, 6);
            setJump(p, 4, 0);
            setMove(p, (byte) 1);
            p.boolPlayer[2] = true;
            p.boolPlayer[3] = false;
            p.boolPlayer[4] = true;
            p.boolPlayer[20] = true;
        }
    }

    // 是否横向击飞
    private static boolean isBehitAttackBangHeng(Origin e) {
        boolean result = false;
        // The table holds enemy type and action pairs. A match with, for example, type 8 in action
        // 3 means a horizontal launch.
        for (int i = 0; i < behitAttackValueHeng.length; i += 2) {
            if (e.type == behitAttackValueHeng[i]
                    && e.action[0] == behitAttackValueHeng[i + 1]) {
                result = true;
                break;
            }
        }
        return result;
    }

    // 是否纵向击飞
    private static boolean isBehitAttackBangZong(Origin e) {
        boolean result = false;
        // Same pair layout as the horizontal table. Type 15 in action 3 is the first entry.
        for (int i = 0; i < behitAttackValueZong.length; i += 2) {
            if (e.type == behitAttackValueZong[i]
                    && e.action[0] == behitAttackValueZong[i + 1]) {
                result = true;
                break;
            }
        }
        return result;
    }

    // 子弹是否击飞
    private static boolean isBehitBulletBang(Origin e) {
        boolean result;
        for (int i = 0; i < behitBulletValue.length; i++) {
            if (e.type == behitBulletValue[i]) {
                result = true;
                return result;
            }
        }
        result = false;
        return result;
    }

    // 是否可以轻受击
    private static boolean isBehitQing(Origin p) {
        // Light flinches are skipped while the player is in actions 7, 8, 30, 31, 38, 46, 48, 49
        // or 51..54.
        if (p.action[0] != 51 && p.action[0] != 52 && p.action[0] != 53
                && p.action[0] != 54 && p.action[0] != 30 && p.action[0] != 31
                && p.action[0] != 48 && p.action[0] != 7 && p.action[0] != 8
                && p.action[0] != 38 && p.action[0] != 46 && p.action[0] != 49) {
            return true;
        }
        return false;
    }


    // 设置主角状态
    public static void setPlayerState(Player player) {
        // Full recompute for the current level, which also heals to full and starts the experience
        // bar at zero. addExp calls it after every level gained.
        updatePlayerBloodValue(player);
        player.blood[0] = player.blood[1];
        player.attack[2] = updatePlayerAttackValue(player);
        player.defence[0] = updatePlayerDefenceValue(player);
        player.exp[0] = 0;
        player.exp[1] = updatePlayerExpValue(player);
    }

    // 刷新主角血量
    private static void updatePlayerBloodValue(Player player) {
        // Max blood is level*15 + 185 plus property 0 and both hands' type-1 gems. Level 10 with
        // +200 gives 150+185+200 = 535.
        int blood = player.level[0] * 15 + 185 + player.shiPinQuality[0]
                + player.weaponStoneQuality[0][1]
                + player.weaponStoneQuality[1][1];
        // A full player stays full when the max changes, while a damaged one keeps its value,
        // clamped to the new max.
        if (player.blood[0] == player.blood[1]) {
            player.blood[1] = blood;
            player.blood[0] = blood;
        } else {
            player.blood[1] = blood;
        }
        if (player.blood[0] > player.blood[1]) {
            player.blood[0] = player.blood[1];
        }
    }

    // 刷新主角攻击
    private static int updatePlayerAttackValue(Player player) {
        // Below level 9 the base is level + 29 (level 8 gives 37). From 9 on it is (level*level/10
        // + 30) scaled by property 1. Level 9 gives 38, and level 20 with +10% gives 70*110/100 =
        // 77.
        return (player.level[0] < 9) ? ((player.level[0] + 30) - 1)
                : (((player.level[0] * player.level[0]) / 10 + 30) * (player.shiPinQuality[1] + 100)) / 100;
    }

    // 刷新主角防御
    public static int updatePlayerDefenceValue(Player player) {
        // Level 10 with no defence accessory gives 75.
        return player.level[0] * 5 + 25 + player.shiPinQuality[17];
    }

    // 刷新主角升级所需经验
    private static int updatePlayerExpValue(Player player) {
        // Level 1 needs 103 and level 10 needs 1390.
        return player.level[0] * player.level[0] * 13 + 90;
    }

    // 刷新左右手攻击力
    private static void updateAllAttackValue(int hand, Player p) {
        // Reads weapon[weaponIndex[hand]], so the hand must hold a weapon.
        p.attack[hand] = p.attack[2] + weapon[p.weaponIndex[hand]].attack[0];
    }

    /**
     * 添加经验
     */
    public static void addExp(Player player, int exp, boolean checkMaxValue, boolean isShow) {
        boolean levelUp = false;
        // Does nothing once level[0] has reached the cap.
        if (player.level[0] < player.level[1]) {
            if (checkMaxValue) {
                // Caps a single gain at 9999 when asked to, before the amount is shown and added.
                if (exp > 9999) {
                    exp = 9999;
                }
            }
            if (isShow) {
                setActorGetMoneyAndExp(player, 1, exp, player.x, player.collRect[1]);// 效果显示
            }
            player.exp[0] += exp;
            // 升级前数值
            int levelT;
            int expT;
            int attackT;
            int defenceT;
            levelT = player.level[0];
            // expT holds blood[1], the max blood before the level-up, which levelNote[1] records.
            expT = player.blood[1];
            attackT = player.attack[2];
            defenceT = player.defence[0];
            while (player.exp[0] >= player.exp[1]) {
                player.exp[0] -= player.exp[1];// 减去该等级所需经验

                // Each level-up pays exp[1] for that level, then setPlayerState recomputes the
                // stats, resets exp[0] to 0 and heals to full. The hand totals are refreshed
                // because attack[2] changed.
                if (player.level[0] < player.level[1]) {
                    player.level[0]++;
                    setPlayerState(player);
                    updateAllAttackValue(0, player);
                    updateAllAttackValue(1, player);
                    levelUp = true;
                } else {
                    player.exp[0] = 0;
                    break;
                }
            }
            // Shows the level-up effect and stores the before and after snapshot in levelNote.
            // shortData[83] makes updatePlayerData queue event 5.
            if (levelUp) {
                setEffect(player.effData, player.effOrder, 33, EFFECT, EFFECT_ACTION_SHENGJI, 0, 0, 1, 1, 1);
                levelNote[0] = levelT;// 升级前
                levelNote[1] = expT;
                levelNote[2] = attackT;
                levelNote[3] = defenceT;
                levelNote[4] = player.level[0]; // 升级后
                levelNote[5] = player.blood[1];
                levelNote[6] = player.attack[2];
                levelNote[7] = player.defence[0];
                GameData.shortData[83] = 1;
            }
        }

    }

    // 二段跳
    public static void setPlayerJumpSecond(Actor player) {
        Player p = (Player) player;
        // Alternates on each call between chain 13 and chain 9 using flag 3, which a ground jump
        // clears. The first call after leaving the ground therefore uses chain 13.
        if (p.boolPlayer[3]) {
            p.boolPlayer[3] = false;
            p.shortDataActor[0] = 6;
            setAChain(p, 9);
        } else {
            p.boolPlayer[3] = true;
            p.shortDataActor[0] = 6;
            setAChain(p, 13);
        }
        setMove(player, (byte) 1);
        setJump(player, 2, 0);
    }


    // 是否在空中
    public static boolean isJump(Actor player) {
        // These accessors take an Actor and cast it to Player, so they must only be given the
        // player.
        return ((Player) player).boolPlayer[2];
    }

    // 是否死亡
    public static boolean isDead(Actor player) {
        return ((Player) player).boolPlayer[0];
    }

    // 是否按住攻击
    public static boolean isAttack(Actor player) {
        return ((Player) player).boolPlayer[6];
    }

    // 是否防御中
    public static boolean isDef(Actor player) {
        return ((Player) player).boolPlayer[5];
    }

    // 消耗一点魔法
    public static boolean usePowerFull(Actor player) {
        boolean result = false;
        Player p = (Player) player;
        // Spends one point only when magic[0] is positive, and reports whether it did.
        if (p.magic[0] > 0) {
            p.magic[0]--;
            result = true;
        }
        return result;
    }

    public static boolean isPowerLast(Actor player) {
        return ((Player) player).boolPlayer[8];
    }

    // 是否可以瞬移到敌人身边
    public static boolean isTeleport(Actor p) {
        boolean result = true;
        Player player = (Player) p;
        // Clears the best offset so checkBehitEnemy treats (0, 0) as "no enemy yet".
        player.shortDataActor[10] = 0;
        player.shortDataActor[11] = 0;

        if (checkBehitEnemy(player, GameData.enemy)) {
            // On success the player faces the side of the stored horizontal offset, [15] records
            // the side of the raw distance, and the player is marked airborne for action 50's
            // movement in makeStep.
            player.face = (player.shortDataActor[12] >= 0) ? (byte) 1
                    : (byte) 2;
            player.shortDataActor[15] = (player.shortDataActor[10] >= 0) ? (short) 1
                    : (short) 2;
            player.boolPlayer[2] = true;
        } else {
            result = false;
        }
        return result;
    }

    // 查找屏幕内最近的敌人
    public static boolean checkBehitEnemy(Player player, Enemy[] enemy) {
        boolean result;
        if (enemy == null || enemy.length == 0) {
            result = false;
        } else {
            result = false;
            Map m = GameData.map;
            for (int i = 0; i < enemy.length; i++) {
                if (enemy[i] == null) {
                    continue;
                }
                if (enemy[i].visible == true) {
                    updateCollRect(enemy[i], enemy[i].collRect);

                    // Only enemies whose box overlaps the screen rectangle of GameData.map are
                    // candidates.
                    if (XUtils.collisionLeftBottom(enemy[i].collRect[0], enemy[i].collRect[1],
                            enemy[i].collRect[2], enemy[i].collRect[3], m.screenRect[0], m.screenRect[1],
                            m.screenRect[2], m.screenRect[3])) {
                        int differenceX = enemy[i].x - player.x;
                        int differenceY = enemy[i].y - player.y;
                        // Keeps the closest on-screen enemy by Manhattan distance, with (0,0)
                        // meaning none yet. Only the last enemy's subtree result affects result.
                        if ((player.shortDataActor[10] == 0 && player.shortDataActor[11] == 0)
                                || ((XUtils.getAbs(differenceX) + XUtils.getAbs(differenceY)) < (XUtils
                                .getAbs(player.shortDataActor[10]) + XUtils.getAbs(player.shortDataActor[11])))) {
                            player.shortDataActor[10] = (short) differenceX;
                            player.shortDataActor[11] = (short) differenceY;

                            int enemyX = enemy[i].collRect[0]
                                    + enemy[i].collRect[2] / 2;
                            int enemyY = enemy[i].collRect[1] - enemy[i].collRect[3];

                            // The stored offset puts the player getNumberChangeSize(40) short of
                            // the enemy's box centre on the near side. An enemy centre 100 units
                            // to the right gives 100 - getNumberChangeSize(40). The vertical
                            // offset reaches the top of the box plus 2.
                            player.shortDataActor[12] = (short) (((enemy[i].x > player.x) ? -1
                                    : 1)
                                    * XUtils.getNumberChangeSize(40)
                                    + enemyX - player.x);
                            player.shortDataActor[13] = (short) ((enemyY + 2) - player.y);
                            result = true;
                        }
                    }

                }
                // Children are searched with the same stored best offset, so a closer child
                // replaces its parent's target.
                boolean childResult = checkBehitEnemy(player,
                        Enemy.getEnemyChild(enemy[i]));

                if (result || childResult) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    //重置释放攻击
    public static void resetReleaseAtt(Actor player) {
        ((Player) player).boolPlayer[9] = false;
        ((Player) player).boolPlayer[12] = false;
    }

    //是否释放攻击
    public static boolean isReleaseAtt(Actor player) {
        return ((Player) player).boolPlayer[12];
    }

    //是否在村庄
    public static boolean isVillage(Actor player) {
        return ((Player) player).boolPlayer[1];
    }

    //设置重力
    public static void setWeight(Actor player, boolean state) {
        ((Player) player).isWeight = state;
    }

    //主角移动速度
    public static int getPlayerMoveSpeed(Origin player) {
        return ((Player) player).moveSpeed;
    }

    //获得主角动作组
    public static byte[][] getPlayerAchain(Origin player) {
        // Returns the shared static chain table. Any change to it affects every player.
        Player player1 = (Player) player;
        return actionChain;
    }

    /**
     * Sets any shortDataActor counter directly, such as the cooldowns counted down in
     * updatePlayerData.
     */
    public static void setPlayerShort(Actor player, int index, int time) {
        ((Player) player).shortDataActor[index] = (short) time;
    }

    //替换饰品
    public static void changeShipin(Player player, int goodsType, int hand) {
        player.shipin[hand] = (short) goodsType;
        if (player.shipin[hand] >= 0) {
            // Accessory effects use effect slot 0 or 1 by hand. A table effect of -1 removes the
            // slot's effect; otherwise effect id column 2 + 33 is set on effect group 27.
            if (shipinData[goodsType - 20][2] == -1) {
                Actor.delEffect(player, hand + 0);
            } else {
                setEffect(player.effData, player.effOrder, hand + 0, 27,
                        shipinData[goodsType - 20][2] + 33, 0, 0, 1, 0, 1);
            }
        } else {
            Actor.delEffect(player, hand + 0);
        }

        // Recomputes all accessory bonuses and the stats built from them after the swap.
        updatePlayerShiPinQuality(player);
    }

    //设置主角特效
    public static void setPlayerEffect(Player p, Map m) {
        // Frame markers trigger effects each time a frame with that marker is current. -1 and -2
        // add dust, 0 adds an in-place effect, and -3 and -4 fire bullets for the left and right
        // hand.
        int frameDelay = Origin.resData[p.type].actionData[p.action[0]][p.frame][0];
        // 主角攻击特效

        if (frameDelay <= 0) {
            switch (frameDelay) {
                case -1:
                    setEffect(p.effData, p.effOrder, 13, EFFECT, EFFECT_ACTION_YANCHEN_ZUO, p.x, p.y, p.face, 1, 2);
                    break;
                case -2:
                    setEffect(p.effData, p.effOrder, 13, EFFECT, EFFECT_ACTION_YANCHEN_YOU, p.x, p.y, p.face, 1, 2);
                    break;
                case -3:
                    updateCollRect(p, p.collRect);
                    // Bullet kind 0 fires for weapon quality 3 or 4, accessory property 11, or a
                    // chance from the hand's type-7 gems. Kind 2 fires for quality 1 or 4,
                    // property 12, or the type-8 gems. Both start at the centre of the collision
                    // box.
                    if (weapon[p.weaponIndex[0]].quality == 4
                            || weapon[p.weaponIndex[0]].quality == 3
                            || p.shiPinQuality[11] == 1
                            || p.weaponStoneQuality[0][7] > 0
                            && XUtils.getRandomAbs(100) < p.weaponStoneQuality[0][7]) {
                        setBullet(p, p, p.collRect[0] + (p.collRect[2] >> 1),
                                p.collRect[1] - (p.collRect[3] >> 1), 0, m);
                    }

                    if (weapon[p.weaponIndex[0]].quality == 4
                            || weapon[p.weaponIndex[0]].quality == 1
                            || p.shiPinQuality[12] == 1
                            || p.weaponStoneQuality[0][8] > 0
                            && XUtils.getRandomAbs(100) < p.weaponStoneQuality[0][8]) {
                        setBullet(p, p, p.collRect[0] + (p.collRect[2] >> 1),
                                p.collRect[1] - (p.collRect[3] >> 1), 2, m);
                    }
                    break;
                case -4:
                    updateCollRect(p, p.collRect);
                    if (weapon[p.weaponIndex[1]].quality == 4
                            || weapon[p.weaponIndex[1]].quality == 3
                            || p.shiPinQuality[11] == 1
                            || p.weaponStoneQuality[1][7] > 0
                            && XUtils.getRandomAbs(100) < p.weaponStoneQuality[1][7]) {
                        setBullet(p, p, p.collRect[0] + (p.collRect[2] >> 1),
                                p.collRect[1] - (p.collRect[3] >> 1), 0, m);
                    }

                    if (weapon[p.weaponIndex[1]].quality == 4
                            || weapon[p.weaponIndex[1]].quality == 1
                            || p.shiPinQuality[12] == 1
                            || p.weaponStoneQuality[1][8] > 0
                            && XUtils.getRandomAbs(100) < p.weaponStoneQuality[1][8]) {
                        setBullet(p, p, p.collRect[0] + (p.collRect[2] >> 1),
                                p.collRect[1] - (p.collRect[3] >> 1), 2, m);
                    }
                    break;
                case 0:
                    setEffect(p.effData, p.effOrder, 13, EFFECT, EFFECT_ACTION_YANCHEN_YUANDI, p.x, p.y, 1, 1, 2);
                    break;
            }
        }
        if (p.action[0] == 17 && p.frame == 0) {
            // shortDataActor[14] remembers the last slot used for these trail effects and is
            // advanced through getEffectFirstIndex before each new one.
            p.shortDataActor[14] = (short) XUtils.getEffectFirstIndex(p.shortDataActor[14],
                    1, 9, 3);
            setEffect(p.effData, p.effOrder, p.shortDataActor[14], 0, 18, p.x, p.y, p.face, 1,
                    2);
        }
        if (p.action[0] == 26 && frameDelay == -1) {
            p.shortDataActor[14] = (short) XUtils.getEffectFirstIndex(p.shortDataActor[14],
                    1, 9, 3);
            setEffect(p.effData, p.effOrder, p.shortDataActor[14], 0, 27, p.x, p.y, p.face,
                    1, 2);
        }

        // 瞬移残影
        if (p.action[0] == 50) {
            // Teleport afterimages on frame 0 are placed at -30%, -10% and +10% of the stored
            // offset, and on frame 1 at -20%, all facing the direction of travel.
            if (p.frame == 0) {
                p.shortDataActor[14] = (short) XUtils.getEffectFirstIndex(
                        p.shortDataActor[14], 1, 9, 3);
                setEffect(p.effData, p.effOrder, p.shortDataActor[14], 0, 27,
                        -p.shortDataActor[12] * 3 / 10,
                        -p.shortDataActor[13] * 3 / 10,
                        (p.shortDataActor[12] >= 0) ? 1 : 2, 1, 3);
                p.shortDataActor[14] = (short) XUtils.getEffectFirstIndex(
                        p.shortDataActor[14], 1, 9, 3);
                setEffect(p.effData, p.effOrder, p.shortDataActor[14], 0, 27,
                        -p.shortDataActor[12] / 10, -p.shortDataActor[13] / 10,
                        (p.shortDataActor[12] >= 0) ? 1 : 2, 1, 3);
                p.shortDataActor[14] = (short) XUtils.getEffectFirstIndex(
                        p.shortDataActor[14], 1, 9, 3);
                setEffect(p.effData, p.effOrder, p.shortDataActor[14], 0, 27,
                        p.shortDataActor[12] / 10, p.shortDataActor[13] / 10,
                        (p.shortDataActor[12] >= 0) ? 1 : 2, 1, 3);

            } else if (p.frame == 1) {
                p.shortDataActor[14] = (short) XUtils.getEffectFirstIndex(
                        p.shortDataActor[14], 1, 9, 3);
                setEffect(p.effData, p.effOrder, p.shortDataActor[14], 0, 27,
                        -p.shortDataActor[12] / 5, -p.shortDataActor[13] / 5,
                        (p.shortDataActor[12] >= 0) ? 1 : 2, 1, 3);
            }

        }

        // 移动特效
        if (p.playerOldx != p.x || p.playerOldy != p.y) {
            // Without accessory property 14 the trail appears every other frame of movement,
            // alternated by flag 13. With it, a different trail effect appears every moving frame.
            if (p.shiPinQuality[14] == 0) {
                p.boolPlayer[13] = !p.boolPlayer[13];
                if (p.boolPlayer[13]) {
                    p.shortDataActor[5] = (short) XUtils.getEffectFirstIndex(
                            p.shortDataActor[5], 1, 3, 6);
                    setEffect(p.effData, p.effOrder, p.shortDataActor[5], EFFECT,
                            EFFECT_ACTION_GENSUI, p.x, p.collRect[1] - p.collRect[3] / 2,
                            p.face, 1, 2);
                }
            } else {
                p.shortDataActor[5] = (short) XUtils.getEffectFirstIndex(
                        p.shortDataActor[5], 1, 3, 6);
                setEffect(p.effData, p.effOrder, p.shortDataActor[5], EFFECT, EFFECT_ACTION_SHIPIN_GENSUI,
                        p.x, p.collRect[1] - p.collRect[3] / 2, p.face, 1,
                        2);
            }
        }

    }

    //使用菜单物品
    public static int useMenuGoods(int tempGoodsType, Player player) {
        // Result 0 means nothing happened, 1 means used (one is taken from stock below), 2 means
        // not needed, and 3 is returned for item 97. Item 91 is only used up by the revive in
        // updatePlayerData.
        int useResult = 0;
        if (tempGoodsType >= 85 && tempGoodsType <= 87) {// 血瓶
            if (player.blood[0] < player.blood[1]) {
                if (tempGoodsType == 85) {
                    // Potions heal 100, 200 or 500 scaled by property 3. With +50, item 85 heals
                    // 150; healing is capped at max blood.
                    addPlayerBlood(player, (player.shiPinQuality[3] + 100) * 100 / 100);
                } else if (tempGoodsType == 86) {
                    addPlayerBlood(player, (player.shiPinQuality[3] + 100) * 200 / 100);
                } else if (tempGoodsType == 87) {
                    addPlayerBlood(player, (player.shiPinQuality[3] + 100) * 500 / 100);
                }
                useResult = 1;
            } else {
                useResult = 2;
            }
        } else if (tempGoodsType == 88) {// 魔法
            if (player.magic[0] < player.magic[1]) {
                // A magic item adds 3 points, capped at magic[1].
                player.magic[0] += 3;
                if (player.magic[0] > player.magic[1]) {
                    player.magic[0] = player.magic[1];
                }
                useResult = 1;
            } else {
                useResult = 2;
            }
        } else if (tempGoodsType == 89) {// 解毒
            // The antidote ends poison and its effect, and is refused when not poisoned.
            if (player.shortDataActor[16] > 0) {
                useResult = 1;
                player.shortDataActor[16] = 0;
                delEffect(player, 12);
            } else {
                useResult = 2;
            }
        } else if (tempGoodsType == 90) {// 解除定身
            if (player.shortDataActor[18] == 0) {
                // Starts a 375-frame timer that blocks new holds in updateEnemyAttackResult. It
                // also frees a current hold at once.
                player.shortDataActor[18] = 5 * 75;
                if (player.shortDataActor[26] > 0) {
                    player.shortDataActor[26] = 0;
                    setAChain(player, 23);
                    delEffect(player, 34);
                }
                useResult = 1;
            } else {
                useResult = 2;
            }
        } else if (tempGoodsType >= 94 && tempGoodsType <= 96) {// 攻击加成
            // Attack buffs cannot stack. They are refused while shortDataActor[1] is non-zero and
            // last 750 frames, counted down in updatePlayerData.
            if (player.shortDataActor[1] == 0) {
                if (tempGoodsType == 94) {
                    player.shortDataActor[1] = 30;
                    player.shortDataActor[2] = 10 * 75;
                } else if (tempGoodsType == 95) {
                    player.shortDataActor[1] = 50;
                    player.shortDataActor[2] = 10 * 75;
                } else if (tempGoodsType == 96) {
                    player.shortDataActor[1] = 100;
                    player.shortDataActor[2] = 10 * 75;
                }

                if (player.shortDataActor[2] > 0) {
                    setEffect(player.effData, player.effOrder, 2, EFFECT, EFFECT_ACTION_GONGJI_QIANG, 0, 0, 1, 0, 1);
                }
                useResult = 1;
            } else {
                useResult = 2;
            }

        } else if (tempGoodsType == 97) {
            useResult = 3;
        } else if (tempGoodsType == 91) {// 复活
            useResult = 0;
        }


        if (useResult == 1) {
            Player.goodsCounts[tempGoodsType]--;
        }

        return useResult;
    }

    //主角加血
    private static void addPlayerBlood(Player player, int nums) {
        // Healing beyond the maximum is cut off.
        player.blood[0] += nums;
        if (player.blood[0] > player.blood[1]) {
            player.blood[0] = player.blood[1];
        }
    }

    //主角获得道具
    public static int getProp(int goodsType, Player p, int num) {
        // The amount is limited by Ui.getChestNoFill, but only the general branch below uses the
        // limited number; the other branches add one item per call.
        int remainNum = Ui.getChestNoFill(goodsType, p);
        int number = num;
        if (number > remainNum) {
            number = remainNum;
        }
        // shortData[50] records the last goods type obtained.
        GameData.shortData[50] = (short) goodsType;
        int type = -1;
        // Weapons return the new slot, or -1 when the weapon array is full. Every other item
        // returns -1.
        if (goodsType >= 0 && goodsType <= 19) {// 武器
            type = addWeapon(p.weaponIndexOrder, Player.weapon,
                    goodsType, p);
        } else if (goodsType == 92) {// 升级
            int tempLevel = p.level[0];
            if (tempLevel < p.level[1]) {
                // Level-up item: repeatedly adds the amount needed until the level rises, because
                // addExp caps each gain at 9999. Level 30 needs 11790, which takes two calls of
                // 9999.
                while (p.level[0] < tempLevel + 1) {
                    addExp(p, p.exp[1], true, true);
                }
            }
        } else if (goodsType == 93) {// 魔法上限+1
            p.magic[1]++;
        } else if ((goodsType >= 20 && goodsType <= 51) || (goodsType >= 150 && goodsType <= 169)) {// 饰品-卷轴
            // Accessories and scrolls are owned at most once, so the count is set to 1 and the
            // collection percentage refreshed.
            Player.goodsCounts[goodsType] = 1;
            updateShiPinPercent(p);
            if (goodsType >= 150 && goodsType <= 169) {
                GameData.shortData[100] = 1;
                GameData.shortData[101] = (short) goodsType;
            }
        } else if (goodsType >= 82 && goodsType <= 84) {// 金钱
            addMoney(goodsType, p);
        } else {
            if (goodsType >= 0 && goodsType <= 169) {//其他一般物品
                Player.goodsCounts[goodsType] += number;
            }

        }

        // Item 98 sets the flag for its reward and refreshes accessories, because property 19
        // scales with goodsCounts[98].
        if (goodsType == 98) {
            GameData.shortData[84] = 1;
            Player.updatePlayerShiPinQuality(p);
        }

        Ui.updateTaskState(2, -1, p, 1);
        Ui.updateTaskState(3, -1, p, 1);
        Ui.updateTaskState(5, -1, p, 1);
        return type;
    }

    //失去道具
    public static void loseProp(int type, int goodsType, Player p, int number) {
        if (type == 0) {
            // For weapons, goodsType is passed to delWeapon as a position in weaponIndexOrder, not
            // as a weapon type.
            Player.delWeapon(p.weaponIndexOrder, Player.weapon, goodsType, p);
        } else if (type == 1) {
            // Items that getProp caps at one, or handles specially, are cleared. Other items lose
            // number, and nothing here stops the count going below zero.
            if (goodsType == 92 || goodsType == 93 || (goodsType >= 20
                    && goodsType <= 51) || (goodsType >= 150 && goodsType <= 169)
                    || (goodsType >= 82 && goodsType <= 84)) {
                Player.goodsCounts[goodsType] = 0;
            } else {
                if (goodsType >= 0 && goodsType <= 169) {
                    Player.goodsCounts[goodsType] -= number;
                }
            }
        }

        Ui.updateTaskState(2, -1, p, 1);
        Ui.updateTaskState(3, -1, p, 1);
        Ui.updateTaskState(5, -1, p, 1);
    }

    //花费金钱
    public static void loseMoney(Player player, int moneyValue) {
        player.money[0] -= moneyValue;
        // Adds spending to shortDataRms[54] until its cap, and updatePlayerData compares it with
        // the two spending rewards.
        if (GameData.shortDataRms[54] < 50000) {
            GameData.shortDataRms[54] += moneyValue;//统计用
            if (GameData.shortDataRms[54] > 50000) {
                GameData.shortDataRms[54] = 50000;
            }
        }
    }

    //获得金钱
    private static void addMoney(int goodsType, Player p) {
        int money = 0;
        if (goodsType == 82) {
            money = 10;
        } else if (goodsType == 83) {
            money = 100;
        } else if (goodsType == 84) {
            money = 1000;
        }
        // Coins give 10, 100 or 1000 scaled by property 18. 100 with +30% gives 130, which is
        // stored in money[1] for display and added to the capped balance.
        p.money[1] = (p.shiPinQuality[18] + 100) * money / 100;
        p.money[0] += p.money[1];
        if (p.money[0] > 99999999) {
            p.money[0] = 99999999;
        }
    }

    // 主角恢复站立
    public static void setPlayerRest(Player player) {
        resetMoveH(player);
        resetMoveV(player);
        setAChain(player, 0);
        // A single-room scene rests with action 0, and any other scene with action 2.
        setAction(player, player.boolPlayer[1] ? 0 : 2, 0);
        player.boolPlayer[2] = false;
    }

    // 删除主角切换房间子弹
    public static void delPlayerBulletChangeRoom(Player player) {
        for (int i = 0; i < player.bulletOrder.length; i++) {
            if (player.bulletOrder[i] < 0) {
                continue;
            }
            short[] bullets = player.bullets[player.bulletOrder[i]];
            // Only bullet kinds 0 and 1 are removed. The loop reads position i again after each
            // deletion and stops once the first entry is -1.
            if (bullets[0] == 0 || bullets[0] == 1) {
                delBullet(player, player.bulletOrder[i]);

                if (player.bulletOrder[0] == -1) {
                    break;
                }
                i--;
            }
        }
    }

    // 重置人物数值
    public static void setPlayerResetData(Player p, int isTeach) {
        if (isTeach == 0) {
            p.magic[1] = 3;// 魔法3
            p.magic[0] = 0;// 初始魔法
            // Equips the new weapon before deleting the old one, so the hand never points at a
            // freed slot. The old weapon is found by its position in the sorted list.
            int index = addWeapon(p.weaponIndexOrder, weapon, 0, p);// 0
            int pIndex = p.weaponIndex[0];
            Weapon.changeWeapon(p, index, 0);
            delWeapon(p.weaponIndexOrder, weapon, XUtils.getIndexInOrder(
                    p.weaponIndexOrder, pIndex), p);

            index = addWeapon(p.weaponIndexOrder, weapon, 0, p);// 0
            pIndex = p.weaponIndex[1];
            Weapon.changeWeapon(p, index, 1);
            delWeapon(p.weaponIndexOrder, weapon, XUtils.getIndexInOrder(
                    p.weaponIndexOrder, pIndex), p);
            // Also grants ten of potion 85, limited by getChestNoFill.
            getProp(85, p, 10);
        } else {
            p.level[0] = 1;// 等级1
            p.magic[1] = 10; //人物魔法上限
            p.magic[0] = 0;//人物魔法
            GameLogic.GameMiJi();
        }
        // Recomputes stats for the current level (level 1 in the second branch) with a full heal,
        // then refreshes both hand totals.
        setPlayerState(p);
        updateAllAttackValue(0, p);
        updateAllAttackValue(1, p);

    }

    public static class Weapon {
        /**
         * attack[1] is the base from the type table. attack[0] is the base scaled by type-0 gems
         * in updateWeaponQuality, and it is what updateAllAttackValue adds to the hand total.
         */
        public int[] attack = new int[2];// 0当前攻击(含宝石加成) 1基础攻击
        public int quality = 0;// 品质
        /**
         * One entry per socket, with -1 for empty. Gem ids map to stoneData rows by subtracting
         * 52.
         */
        public int[] stone = null;// 宝石
        /**
         * Percent added on a crit in updatePlayerAttackResult. 150 turns a hit of 100 into 250.
         */
        public int forceAttack = 0;// 暴击加成
        public int forceRate = 0;// 暴击率
        public int price = 0;
        public int color = 0;// 颜色
        public int qualityColor = 0;// 品质颜色
        public byte weaponType = 0;
        public byte weaponImageType = 0;// 武器图片类型
        /**
         * Written by updateWeaponQuality from type-5 and type-9 gems. Dodge adds both hands'
         * jinkPercent to a base of 5.
         */
        public int jinkPercent = 0;// 闪避率
        public int salePercent = 0;// 卖率

        public Weapon(int weaponType) {
            initWeapon(this, weaponType);
        }

        private void initWeapon(Weapon w, int weaponType) {
            // 武器形象 武器品质 武器攻击力 武器强攻率 武器强攻加成 武器装石数 武器价格 武器颜色 武器品质颜色
            int[][] weaponQuality = new int[20][9];
            // Columns: image type, quality (0..4), attack, crit rate, crit bonus, socket count,
            // price, colour and quality colour. Type 5, for example, has image 6, quality 3,
            // attack 120, crit rate 20, bonus 150, one socket and price 670.
            weaponQuality[0] = new int[]{5, 0, 40, 20, 150, 0, 300, 0xffffff, 0xffffff,};
            weaponQuality[1] = new int[]{3, 1, 80, 10, 150, 0, 410, 0xffffff, 0xd26cff,};
            weaponQuality[2] = new int[]{1, 2, 95, 5, 150, 0, 500, 0xffffff, 0xc0ff00,};
            weaponQuality[3] = new int[]{5, 0, 240, 5, 150, 1, 1300, 0x65d86d, 0xffffff,};
            weaponQuality[4] = new int[]{3, 1, 170, 10, 150, 1, 930, 0x65d86d, 0xd26cff,};
            weaponQuality[5] = new int[]{6, 3, 120, 20, 150, 1, 670, 0x65d86d, 0xfed442};
            weaponQuality[6] = new int[]{8, 0, 690, 5, 150, 1, 3900, 0x3db4eb, 0xffffff,};
            weaponQuality[7] = new int[]{2, 0, 330, 25, 150, 0, 1950, 0x3db4eb, 0xffffff,};
            weaponQuality[8] = new int[]{1, 2, 380, 20, 150, 1, 2280, 0x3db4eb, 0xc0ff00,};
            weaponQuality[9] = new int[]{6, 3, 420, 10, 150, 1, 2550, 0x3db4eb, 0xfed442,};
            weaponQuality[10] = new int[]{8, 0, 1100, 5, 150, 2, 6870, 0xb25ff9, 0xffffff,};
            weaponQuality[11] = new int[]{2, 0, 1500, 50, 150, 0, 9563, 0xb25ff9, 0xffffff,};
            weaponQuality[12] = new int[]{7, 1, 850, 25, 150, 2, 5500, 0xb25ff9, 0xd26cff,};
            weaponQuality[13] = new int[]{0, 2, 830, 20, 150, 2, 5500, 0xb25ff9, 0xc0ff00,};
            weaponQuality[14] = new int[]{4, 3, 770, 10, 150, 2, 5500, 0xb25ff9, 0xfed442,};
            weaponQuality[15] = new int[]{9, 0, 1700, 5, 150, 2, 12000, 0xf9a12f, 0xffffff,};
            weaponQuality[16] = new int[]{7, 1, 2000, 30, 150, 2, 15000, 0xf9a12f, 0xd26cff,};
            weaponQuality[17] = new int[]{0, 2, 2100, 10, 150, 2, 15000, 0xf9a12f, 0xc0ff00,};
            weaponQuality[18] = new int[]{4, 3, 1850, 5, 150, 2, 15000, 0xf9a12f, 0xfed442,};
            weaponQuality[19] = new int[]{9, 4, 3500, 20, 150, 2, 25000, 0xea314b, 0xff1919,};


            // 武器类型
            w.weaponType = (byte) weaponType;
            // 武器形象
            w.weaponImageType = (byte) weaponQuality[weaponType][0];
            // 武器品质
            w.quality = weaponQuality[weaponType][1];
            // 武器攻击力
            w.attack[0] = w.attack[1] = weaponQuality[weaponType][2];
            // 武器强攻率
            w.forceRate = weaponQuality[weaponType][3];
            // 武器强攻加成
            w.forceAttack = weaponQuality[weaponType][4];
            // 武器装石
            w.stone = new int[weaponQuality[weaponType][5]];
            // New sockets start empty.
            for (int i = 0; i < w.stone.length; i++) {
                w.stone[i] = -1;
            }
            // 武器价格
            w.price = weaponQuality[weaponType][6];
            // 武器颜色
            w.color = weaponQuality[weaponType][7];
            // 武器品质颜色
            w.qualityColor = weaponQuality[weaponType][8];
        }

        public static void changeWeapon(Player p, int setIndex, int hand) {

            // The slot must be stored before the hand total is refreshed, since
            // updateAllAttackValue reads it.
            p.weaponIndex[hand] = (short) setIndex;
            Player.updateAllAttackValue(hand, p);
            // 重新加载武器图片
            ResData.imageRole[ResData.weaponIndex[hand]] = XUtils.readPngData(
                    "/data/image/image_"
                            + (ResData.weaponIndex[0] + Player.weapon[setIndex].weaponImageType) + ".mid");

            // Quality 0 loads the hand's two effect images unchanged. Other qualities recolour
            // them, mapping the first palette row to the row for the weapon's quality.
            if (Player.weapon[setIndex].quality == 0) {
                ResData.imageRole[ResData.weaponIndex[hand + 2]] = XUtils.readPngData(
                        "/data/image/image_" + ResData.weaponIndex[hand + 2] + ".mid");
                ResData.imageRole[ResData.weaponIndex[hand + 4]] = XUtils.readPngData(
                        "/data/image/image_" + ResData.weaponIndex[hand + 4] + ".mid");
            } else {
                // 按品质替换特效颜色
                int[][] weaponEffectColor = new int[5][5];
                weaponEffectColor[0] = new int[]{0x0f2b84, 0x496da0, 0x86a5c4, 0xbacee2, 0xffffff,};
                weaponEffectColor[1] = new int[]{0xd26cff, 0x8e16ff, 0x4e00b4, 0x2a0062, 0,};
                weaponEffectColor[2] = new int[]{0x2c005e, 0x671cd8, 0x009944, 0x66ff00, 0xc0ff00,};
                weaponEffectColor[3] = new int[]{0x84540f, 0xf9af00, 0xfed442, 0xfff78a, 0xffffff};
                weaponEffectColor[4] = new int[]{0x2c005e, 0x671cd8, 0xa71169, 0xff1919, 0xff8c00};

                // The large effect image at hand + 2 and the small one at hand + 4 use separate
                // palettes, each indexed by quality 0..4.
                ResData.imageRole[ResData.weaponIndex[hand + 2]] = XUtils
                        .readPngDataReplaceColor("/data/image/image_"
                                + (ResData.weaponIndex[hand + 2]) + ".mid",
                                weaponEffectColor[0],
                                weaponEffectColor[Player.weapon[setIndex].quality]);
                int[][] weaponSmallEffectColor = {
                        {0x0099ff, 0x24b4ff, 0x5ce1fc, 0x90fbf6, 0xadffff,},
                        {0x2400ff, 0x3424ff, 0x596bff, 0x8cb0ff, 0xadc4ff,},
                        {0x01f22a, 0x24ff3c, 0x66fc5c, 0xaefb90, 0xc0ffad,},
                        {0xdbff00, 0xefff24, 0xffed59, 0xffdb8c, 0xffe8ad,},
                        {0xff4800, 0xff5524, 0xfc645c, 0xfb90a2, 0xffadb7,},};

                ResData.imageRole[ResData.weaponIndex[hand + 4]] = XUtils
                        .readPngDataReplaceColor("/data/image/image_"
                                + (ResData.weaponIndex[hand + 4]) + ".mid",
                                weaponSmallEffectColor[0],
                                weaponSmallEffectColor[Player.weapon[setIndex].quality]);

            }

            // 更新武器属性
            updatePlayerWeaponQuality(p, hand);
        }
    }
}
