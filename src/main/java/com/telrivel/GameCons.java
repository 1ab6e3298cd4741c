/*
 * Defines the game's shared numeric vocabulary as compile-time constants: screen and grid sizes,
 * raw and logical key codes, game-state and menu ids, resource ids for roles, enemies, bosses,
 * NPCs, organs and UI sheets, per-role action numbers, goods id blocks, AI chain opcodes, and UI,
 * flash and effect frame indices. Fields of an interface are implicitly public static final, so a
 * class that implements it reads every name unqualified. Because each value is a constant
 * expression, javac copies the number into each class that uses it; after changing a value,
 * recompile every user, or the old number stays there. Many groups are plain counters whose value
 * equals the number in their name. Shared values, gaps and bit masks are pointed out where they
 * occur.
 */
package com.telrivel;

/**
 * Declares no methods, only constants; a class gets the names by implementing the interface or by
 * writing GameCons.NAME.
 */
public interface GameCons {
    // 游戏基本设置

    String ARCHIVE_NAME = "telrivel_chs";
    int ARCHIVE_LENGTH = 4000;

    String SMS_NAME = "telrivel_sms";
    int SMS_LENGTH = 20;

    /**
     * With GRID_W and GRID_H at 20, a 640 by 360 screen divides evenly into 640 / 20 = 32 columns
     * and 360 / 20 = 18 rows.
     */
    int GAME_WIDTH = 640;
    int GAME_HEIGHT = 360;

    /**
     * These are aliases fixed at compile time, so changing GAME_WIDTH or GAME_HEIGHT changes WIDTH
     * or HEIGHT with it, and the two names can never disagree.
     */
    int WIDTH = GAME_WIDTH;
    int HEIGHT = GAME_HEIGHT;

    /**
     * Raw key codes. The arrow and soft keys use small negative numbers, while the digit, star and
     * pound keys use their ASCII codes ('0' is 48, '*' is 42, '#' is 35), so the two groups never
     * overlap. KEY_RETURN jumps to -11, leaving -8 to -10 unassigned here.
     */
    int KEY_UP_ARROW = -1;
    int KEY_DOWN_ARROW = -2;
    int KEY_LEFT_ARROW = -3;
    int KEY_RIGHT_ARROW = -4;
    int KEY_SOFTKEY3 = -5;
    int KEY_SOFTKEY1 = -6;
    int KEY_SOFTKEY2 = -7;
    int KEY_RETURN = -11;

    /**
     * KEY_NUMn equals 48 + n. For example KEY_NUM7 = 48 + 7 = 55, so subtracting KEY_NUM0 from any
     * of these codes gives the digit 0 to 9.
     */
    int KEY_NUM0 = 48;
    int KEY_NUM1 = 49;
    int KEY_NUM2 = 50;
    int KEY_NUM3 = 51;
    int KEY_NUM4 = 52;
    int KEY_NUM5 = 53;
    int KEY_NUM6 = 54;
    int KEY_NUM7 = 55;
    int KEY_NUM8 = 56;
    int KEY_NUM9 = 57;

    int KEY_STAR = 42;
    int KEY_POUND = 35;

    /**
     * These values lie far below every other raw key code, outside the -1 to -11 range of the
     * arrow and soft keys and the 35 to 57 range of the character keys.
     */
    int KEY_SEND = -99998;
    int KEY_END = -99999;

    /**
     * State ids do not follow declaration order and leave gaps: 5, 6, 8 to 14, 16 to 18, 20, 21,
     * 27 and 28 are unused here. Each value appears only once, so all of these can be separate
     * case labels in one switch. GAME_EXIT is the only negative state.
     */
    byte GAME_EXIT = -1;
    byte GAME_LOGO = 0;
    byte GAME_INIT = 1;
    byte GAME_LOAD = 2;
    byte GAME_SPLASH = 3;
    byte GAME_MENU = 4;
    byte GAME_RUN = 7;
    byte GAME_END = 19;
    byte GAME_WIN = 15;
    byte GAME_LOGO_0 = 23;
    byte GAME_LOGO_1 = 24;
    byte GAME_LOGO_2 = 25;
    byte GAME_LOAD_SCENE = 26;
    byte GAME_SWITCH_ROOM = 22;
    byte GAME_BEGIN_MOVIE = 31;
    byte GAME_MAIN = 29;
    byte GAME_RETURN_MAIN = 30;
    byte GAME_LOGO1 = 33;
    byte GAME_PAUSE = 32;

    /**
     * MENU_NULL = 0 stands for no menu. Together the ids cover 0 to 26 with no repeats: MENU_SMS
     * (25) is declared after MENU_GET_DIRECTIONS (26). MENU_RETURN_MAIN then jumps to 40.
     */
    byte MENU_NULL = 0;
    byte MENU_MAIN = 1;
    byte MENU_PAUSE = 2;
    byte MENU_SETTINGS = 3;
    byte MENU_HELP = 4;
    byte MENU_ABOUT = 5;
    byte MENU_ADS = 6;
    byte MENU_MISSION = 7;
    byte MENU_SCORE = 8;
    byte MENU_REC_REQ = 9;
    byte MENU_GAMESYS = 10;
    byte MENU_MAP = 11;
    byte MENU_SAVER = 12;
    byte MENU_OVER = 13;
    byte MENU_NPC_GOODS = 14;
    byte MENU_NPC_MATERIAL = 15;
    byte MENU_NPC_STONE = 16;
    byte MENU_NPC_WEAPON = 17;
    byte MENU_TASK_CASING = 18;
    byte MENU_CARRY = 19;
    byte MENU_REQ_SND = 20;
    byte MENU_LEVEL_UP = 21;
    byte MENU_GET_SHIPIN = 22;
    byte MENU_GAME_SCORE = 23;
    byte MENU_GAME_DIFFICULTY_SELECT = 24;
    byte MENU_GET_DIRECTIONS = 26;
    byte MENU_SMS = 25;
    byte MENU_RETURN_MAIN = 40;
   // Graphics
    int ORIG_X = 0;
    int ORIG_Y = 0;

    int GRID_W = 20;
    int GRID_H = 20;

    // Basic
    int ORIG_FONT = 2; // x绘制定位点坐标
    /**
     * Facing values start at 1, so a value of 0 matches neither direction.
     */
    byte FACE_RIGHT = 1; // 角色面向右侧
    byte FACE_LEFT = 2;// 角色面向左侧

    // Key
    byte VK_OK = 0; // 确定、升级、过关提示
    byte VK_CANCEL = 1;// 跳过
    byte VK_PASS = 2;// 跳关
    byte VK_UP = 3;// 上移
    byte VK_DOWN = 4;// 下移
    byte VK_LEFT = 5;// 左移
    byte VK_RIGHT = 6;// 右移
    byte VK_FIRE = 7;// 开火
    byte VK_LEFT_SOFT = 8;// 左软键
    byte VK_RIGHT_SOFT = 9;// 右软键
    byte VK_NUM1 = 10;
    byte VK_NUM3 = 11;
    byte VK_NUM7 = 12;
    byte VK_NUM9 = 13;
    byte VK_NUM0 = 14;
    byte VK_STAR = 15;
    byte VK_POUND = 16;
    byte VK_NUM4 = 18;
    byte VK_NUM2 = 17;
    byte VK_NUM6 = 19;
    byte VK_NUM8 = 20;
    byte VK_SOFTKEY3 = 21;// 软键3

    /**
     * Index n stands for n * 15 degrees; for example GEAR_135_DEGREE = 135 / 15 = 9. Both 0 and
     * 360 degrees have their own index (0 and 24), so the 25 values cover a full turn and repeat
     * its end point.
     */
    byte GEAR_0_DEGREE = 0;
    byte GEAR_15_DEGREE = 1;
    byte GEAR_30_DEGREE = 2;
    byte GEAR_45_DEGREE = 3;
    byte GEAR_60_DEGREE = 4;
    byte GEAR_75_DEGREE = 5;
    byte GEAR_90_DEGREE = 6;
    byte GEAR_105_DEGREE = 7;
    byte GEAR_120_DEGREE = 8;
    byte GEAR_135_DEGREE = 9;
    byte GEAR_150_DEGREE = 10;
    byte GEAR_165_DEGREE = 11;
    byte GEAR_180_DEGREE = 12;
    byte GEAR_195_DEGREE = 13;
    byte GEAR_210_DEGREE = 14;
    byte GEAR_225_DEGREE = 15;
    byte GEAR_240_DEGREE = 16;
    byte GEAR_255_DEGREE = 17;
    byte GEAR_270_DEGREE = 18;
    byte GEAR_285_DEGREE = 19;
    byte GEAR_300_DEGREE = 20;
    byte GEAR_315_DEGREE = 21;
    byte GEAR_330_DEGREE = 22;
    byte GEAR_345_DEGREE = 23;
    byte GEAR_360_DEGREE = 24;

   //LifeHandle
   	int OFFSET_FONT = 0; //生命框字体相对于框体的偏移量

   //Music
   	byte SND_HISTORY_ID = 0; // 保留音效历史记录
   	byte SND_HISTORY_TIMES = 1; // 保留音效历史记录
    byte SND_HISTORY_ISPLAY = 2; // 保留音效历史记录

    // Role
    byte PLAYER_A = 0;
    /**
     * 80 is larger than every resource id from PLAYER_A (0) up to FLASH_74 (74) in this file.
     * ENTER_CASTLE at 127 is the one exception.
     */
    int ROLE_DATA_NUM = 80;
    /**
     * Player action numbers run from 0 to 61 with no gaps and no repeats, in declaration order.
     */
    byte PLAYER_A_STAND_VILLAGE = 0;
    byte PLAYER_A_STOP_VILLAGE = 1;
    byte PLAYER_A_STAND_ATT = 2;
    byte PLAYER_A_STOP_ATT = 3;
    byte PLAYER_A_RUN = 4;
    byte PLAYER_A_BEHIT_ONLAND = 5; // 地面被
    byte PLAYER_A_BEHIT_ONAIR = 6; // 空中被
    byte PLAYER_A_BEHIT_FLY_H = 7; // 飞行水平
    byte PLAYER_A_BEHIT_FLY_V = 8; // 飞行垂直
    byte PLAYER_A_FALL_BEHIT = 9; // 跌倒被
    byte PLAYER_A_FALL_DYING = 10; // 跌倒死亡
    byte PLAYER_A_DYING = 11; // 死亡
    byte PLAYER_A_STAND_SQUAT = 12; // 蹲立
    byte PLAYER_A_SQUAT = 13; // 蹲行
    byte PLAYER_A_JUMP_UP = 14; // 跳起
    byte PLAYER_A_JUMP_TOP = 15; // 跳最高点
    byte PLAYER_A_JUMP_DOWN = 16; // 跳下降
    byte PLAYER_A_SEJUMP_STOP = 17; // 二级停静
    byte PLAYER_A_SEJUMP_STOP_EFFECT = 18; // 二级停静特效
    byte PLAYER_A_SEJUMP_UP = 19; // 二级上升
    byte PLAYER_A_FALL_JUMP  = 20; // 翻滚
    byte PLAYER_A_DEF_BEGIN = 21; // 防御开始
    byte PLAYER_A_DEF_LAST = 22; // 弹刀
    byte PLAYER_A_DEF_SUCCEED = 23; // 防御成功
    byte PLAYER_A_DEF_LOST = 24; // 防御失败
    byte PLAYER_A_DEF_ATT = 25; // 防反击
    byte PLAYER_A_TELEPORT = 26; // 传送
    byte PLAYER_A_TELEPORT_EFFECT = 27; // 传送effect
    byte PLAYER_A_TELEPORT_STOP = 28; // 传送停留effect
    byte PLAYER_A_WIND_PRESS = 29; // 风压
    byte PLAYER_A_STONE_STATE_BEGIN = 30; // 石化开始
    byte PLAYER_A_STONE_STATE_END = 31; // 石化结束
    /**
     * The (byte) cast changes nothing, because 32 already fits a byte. From here on, the attack
     * actions come in BEGIN/END pairs on consecutive numbers: four ground stages use 32 to 39 and
     * four air stages use 40 to 47. Each END is therefore its BEGIN plus one; for example
     * ONAIR_ATT_THREE is 44 and 45.
     */
    byte PLAYER_A_ONLAND_ATT_ONE_BEGIN = (byte)32; // 地面攻击一段开始
    byte PLAYER_A_ONLAND_ATT_ONE_END = 33;
    byte PLAYER_A_ONLAND_ATT_TWO_BEGIN = 34;
    byte PLAYER_A_ONLAND_ATT_TWO_END = 35;
    byte PLAYER_A_ONLAND_ATT_THREE_BEGIN = 36; // 地面攻击三段开始
    byte PLAYER_A_ONLAND_ATT_THREE_END = 37;
    byte PLAYER_A_ONLAND_ATT_FOUR_BEGIN = 38; // 地面攻击四段开始
    byte PLAYER_A_ONLAND_ATT_FOUR_END = 39;
    byte PLAYER_A_ONAIR_ATT_ONE_BEGIN = 40; // 空中攻击一段开始
    byte PLAYER_A_ONAIR_ATT_ONE_END = 41;
    byte PLAYER_A_ONAIR_ATT_TWO_BEGIN = 42; // 空中攻击二段开始
    byte PLAYER_A_ONAIR_ATT_TWO_END = 43;
    byte PLAYER_A_ONAIR_ATT_THREE_BEGIN = 44; // 空中攻击三段开始
    byte PLAYER_A_ONAIR_ATT_THREE_END = 45;
    byte PLAYER_A_ONAIR_ATT_FOUR_BEGIN = 46; // 空中攻击四段开始
    byte PLAYER_A_ONAIR_ATT_FOUR_END = 47;
    /**
     * The charged-attack sequence takes 48 to 55 in the order begin, last, teleport, four attack
     * stages and end. After it, the bullet BEGIN/END pairs 56 to 59 follow the same plus-one
     * pattern as the attacks.
     */
    byte PLAYER_A_POWER_BEGIN = 48; // 蓄力开始
    byte PLAYER_A_POWER_LAST = 49;
    byte PLAYER_A_POWER_TELEPORT = 50; // 瞬移
    byte PLAYER_A_POWER_ATT_ONE = 51; // 蓄力攻击
    byte PLAYER_A_POWER_ATT_TWO = 52;
    byte PLAYER_A_POWER_ATT_THREE = 53;
    byte PLAYER_A_POWER_ATT_FOUR = 54;
    byte PLAYER_A_POWER_ATT_END = 55;
    byte PLAYER_A_BULLET_WIND_BEGIN = 56; // 风子弹
    byte PLAYER_A_BULLET_WIND_END = 57;
    byte PLAYER_A_BULLET_STONE_BEGIN = 58; // 石化子弹
    byte PLAYER_A_BULLET_STONE_END = 59;
    byte PLAYER_A_DISAPPEAR = 60; // 消失
    byte PLAYER_A_APPEAR = 61;
    /**
     * PLAYER_B = 1 sits in the resource id space with PLAYER_A = 0. The value 1 also appears as a
     * player action number, so the two meanings can be told apart only by context.
     */
    byte PLAYER_B = 1;
    // Enemy
    byte ENEMY_0 = 4;
    byte ENEMY_1 = 5;
    byte ENEMY_2 = 6;
    byte ENEMY_3 = 7;
    byte ENEMY_4 = 8;
    byte ENEMY_5 = 9;
    byte ENEMY_6 = 10;
    byte ENEMY_7 = 11;
    byte ENEMY_8 = 12;
    byte ENEMY_9 = 13;
    byte ENEMY_10 = 14;

    /**
     * Action numbers restart at 0 for every enemy, so ENEMY_3_ACTION_2 and ENEMY_7_ACTION_2 are
     * both 2, and a number alone cannot say which enemy it belongs to. The size of each list
     * differs: from 9 actions (ENEMY_2, 0 to 8) up to 16 actions (ENEMY_6, 0 to 15).
     */
    byte ENEMY_0_ACTION_0 = 0;
    byte ENEMY_0_ACTION_1 = 1;
    byte ENEMY_0_ACTION_2 = 2;
    byte ENEMY_0_ACTION_3 = 3;
    byte ENEMY_0_ACTION_4 = 4;
    byte ENEMY_0_ACTION_5 = 5;
    byte ENEMY_0_ACTION_6 = 6;
    byte ENEMY_0_ACTION_7 = 7;
    byte ENEMY_0_ACTION_8 = 8;
    byte ENEMY_0_ACTION_9 = 9;
    byte ENEMY_1_ACTION_0 = 0;
    byte ENEMY_1_ACTION_1 = 1;
    byte ENEMY_1_ACTION_2 = 2;
    byte ENEMY_1_ACTION_3 = 3;
    byte ENEMY_1_ACTION_4 = 4;
    byte ENEMY_1_ACTION_5 = 5;
    byte ENEMY_1_ACTION_6 = 6;
    byte ENEMY_1_ACTION_7 = 7;
    byte ENEMY_1_ACTION_8 = 8;
    byte ENEMY_1_ACTION_9 = 9;
    byte ENEMY_1_ACTION_10 = 10;
    byte ENEMY_1_ACTION_11 = 11;
    byte ENEMY_2_ACTION_0 = 0;
    byte ENEMY_2_ACTION_1 = 1;
    byte ENEMY_2_ACTION_2 = 2;
    byte ENEMY_2_ACTION_3 = 3;
    byte ENEMY_2_ACTION_4 = 4;
    byte ENEMY_2_ACTION_5 = 5;
    byte ENEMY_2_ACTION_6 = 6;
    byte ENEMY_2_ACTION_7 = 7;
    byte ENEMY_2_ACTION_8 = 8;
    byte ENEMY_3_ACTION_0 = 0;
    byte ENEMY_3_ACTION_1 = 1;
    byte ENEMY_3_ACTION_2 = 2;
    byte ENEMY_3_ACTION_3 = 3;
    byte ENEMY_3_ACTION_4 = 4;
    byte ENEMY_3_ACTION_5 = 5;
    byte ENEMY_3_ACTION_6 = 6;
    byte ENEMY_3_ACTION_7 = 7;
    byte ENEMY_3_ACTION_8 = 8;
    byte ENEMY_3_ACTION_9 = 9;
    byte ENEMY_4_ACTION_0 = 0;
    byte ENEMY_4_ACTION_1 = 1;
    byte ENEMY_4_ACTION_2 = 2;
    byte ENEMY_4_ACTION_3 = 3;
    byte ENEMY_4_ACTION_4 = 4;
    byte ENEMY_4_ACTION_5 = 5;
    byte ENEMY_4_ACTION_6 = 6;
    byte ENEMY_4_ACTION_7 = 7;
    byte ENEMY_4_ACTION_8 = 8;
    byte ENEMY_4_ACTION_9 = 9;
    byte ENEMY_4_ACTION_10 = 10;
    byte ENEMY_5_ACTION_0 = 0;
    byte ENEMY_5_ACTION_1 = 1;
    byte ENEMY_5_ACTION_2 = 2;
    byte ENEMY_5_ACTION_3 = 3;
    byte ENEMY_5_ACTION_4 = 4;
    byte ENEMY_5_ACTION_5 = 5;
    byte ENEMY_5_ACTION_6 = 6;
    byte ENEMY_5_ACTION_7 = 7;
    byte ENEMY_5_ACTION_8 = 8;
    byte ENEMY_5_ACTION_9 = 9;
    byte ENEMY_5_ACTION_10 = 10;
    byte ENEMY_5_ACTION_11 = 11;
    byte ENEMY_5_ACTION_12 = 12;
    byte ENEMY_6_ACTION_0 = 0;
    byte ENEMY_6_ACTION_1 = 1;
    byte ENEMY_6_ACTION_2 = 2;
    byte ENEMY_6_ACTION_3 = 3;
    byte ENEMY_6_ACTION_4 = 4;
    byte ENEMY_6_ACTION_5 = 5;
    byte ENEMY_6_ACTION_6 = 6;
    byte ENEMY_6_ACTION_7 = 7;
    byte ENEMY_6_ACTION_8 = 8;
    byte ENEMY_6_ACTION_9 = 9;
    byte ENEMY_6_ACTION_10 = 10;
    byte ENEMY_6_ACTION_11 = 11;
    byte ENEMY_6_ACTION_12 = 12;
    byte ENEMY_6_ACTION_13 = 13;
    byte ENEMY_6_ACTION_14 = 14;
    byte ENEMY_6_ACTION_15 = 15;
    byte ENEMY_7_ACTION_0 = 0;
    byte ENEMY_7_ACTION_1 = 1;
    byte ENEMY_7_ACTION_2 = 2;
    byte ENEMY_7_ACTION_3 = 3;
    byte ENEMY_7_ACTION_4 = 4;
    byte ENEMY_7_ACTION_5 = 5;
    byte ENEMY_7_ACTION_6 = 6;
    byte ENEMY_7_ACTION_7 = 7;
    byte ENEMY_7_ACTION_8 = 8;
    byte ENEMY_7_ACTION_9 = 9;
    byte ENEMY_7_ACTION_10 = 10;
    byte ENEMY_7_ACTION_11 = 11;
    byte ENEMY_7_ACTION_12 = 12;
    byte ENEMY_7_ACTION_13 = 13;
    byte ENEMY_8_ACTION_0 = 0;
    byte ENEMY_8_ACTION_1 = 1;
    byte ENEMY_8_ACTION_2 = 2;
    byte ENEMY_8_ACTION_3 = 3;
    byte ENEMY_8_ACTION_4 = 4;
    byte ENEMY_8_ACTION_5 = 5;
    byte ENEMY_8_ACTION_6 = 6;
    byte ENEMY_8_ACTION_7 = 7;
    byte ENEMY_8_ACTION_8 = 8;
    byte ENEMY_8_ACTION_9 = 9;
    byte ENEMY_8_ACTION_10 = 10;
    byte ENEMY_8_ACTION_11 = 11;
    byte ENEMY_8_ACTION_12 = 12;
    byte ENEMY_9_ACTION_0 = 0;
    byte ENEMY_9_ACTION_1 = 1;
    byte ENEMY_9_ACTION_2 = 2;
    byte ENEMY_9_ACTION_3 = 3;
    byte ENEMY_9_ACTION_4 = 4;
    byte ENEMY_9_ACTION_5 = 5;
    byte ENEMY_9_ACTION_6 = 6;
    byte ENEMY_9_ACTION_7 = 7;
    byte ENEMY_9_ACTION_8 = 8;
    byte ENEMY_9_ACTION_9 = 9;
    byte ENEMY_9_ACTION_10 = 10;
    byte ENEMY_9_ACTION_11 = 11;
    byte ENEMY_10_ACTION_0 = 0;
    byte ENEMY_10_ACTION_1 = 1;
    byte ENEMY_10_ACTION_2 = 2;
    byte ENEMY_10_ACTION_3 = 3;
    byte ENEMY_10_ACTION_4 = 4;
    byte ENEMY_10_ACTION_5 = 5;
    byte ENEMY_10_ACTION_6 = 6;
    byte ENEMY_10_ACTION_7 = 7;
    byte ENEMY_10_ACTION_8 = 8;
    byte ENEMY_10_ACTION_9 = 9;
    byte ENEMY_10_ACTION_10 = 10;
    // Boss
    byte BOSS_0 = 19;
    byte BOSS_1 = 20;
    byte BOSS_2 = 21;
    byte BOSS_3 = 22;
    byte BOSS_4 = 23;
    byte BOSS_5 = 24;
    byte BOSS_6 = 25;
    byte BOSS_7 = 26;
    int BOSS_RESULT_MAX = 22500;
    // Npc
    byte NPC_0 = 28;
    byte NPC_1 = 29;
    byte NPC_2 = 30;
    byte NPC_3 = 31;
    byte NPC_4 = 32;
    byte NPC_5 = 33;
    byte NPC_6 = 34;
    byte NPC_7 = 35;
    byte NPC_8 = 36;
    byte NPC_9 = 37;
    byte NPC_10 = 38;
    byte NPC_11 = 39;
    byte NPC_12 = 40;
    byte NPC_13 = 41;
    byte NPC_14 = 42;
    byte NPC_15 = 43;
    byte NPC_16 = 44;
    byte NPC_17 = 45;
    byte NPC_18 = 46;

    // Organ
    byte ORGAN_0 = 47;
    byte ORGAN_1 = 48;
    byte ORGAN_2 = 49;
    byte ORGAN_3 = 50;
    byte ORGAN_4 = 51;
    byte ORGAN_5 = 52;
    byte ORGAN_6 = 53;
    byte ORGAN_7 = 54;
    byte ORGAN_8 = 55;
    byte ORGAN_9 = 56;
    byte ORGAN_10 = 57;
    byte ORGAN_11 = 58;
    byte ORGAN_12 = 59;
    byte ORGAN_13 = 60;
    byte ORGAN_14 = 61;
    byte ORGAN_15 = 62;
    byte ORGAN_16 = 63;
    byte ORGAN_17 = 64;
    byte ORGAN_18 = 65;
    // Misc
    byte ICO = 66;
    byte UI_CARRY_MAP = 67;
    byte COVER = 68;

    /**
     * UI_MENU (2) and UI_GAME (3) fill the gap between PLAYER_B = 1 and ENEMY_0 = 4.
     */
    byte UI_MENU = 2;
    byte UI_GAME = 3;
    byte UI_NULL = 69;
    byte BEGIN_MOVIE = 69;
    byte PROGRESS_BAR = 70;
    byte SCENE_ANI_0 = 71;
    byte SCENE_ANI_1 = 72;
    byte SCENE_ANI_2 = 73;
    byte FLASH_74 = 74;
    byte ENTER_CASTLE = 127;
    /**
     * EFFECT (27) fills the single gap between BOSS_7 = 26 and NPC_0 = 28, which completes the
     * resource id run from 0 to 74 without holes.
     */
    byte EFFECT = 27;
   // MenuResource
    byte BUTTON_START = 0;
    byte BUTTON_CONTINUE = 1;
    byte BUTTON_HELP = 2;
    byte BUTTON_ADS = 4;
    byte BUTTON_MISSION = 5;
    byte BUTTON_SETTINGS = 6;
    byte BUTTON_EXIT = 7;
    byte BUTTON_VIBRA = 9;
    byte BUTTON_SFX = 10;
    byte BUTTON_BGM = 8;
    byte BUTTON_MAIN_MENU = 20;
    byte BUTTON_MENU_STATE = 21;
    byte BUTTON_MENU_WEAPON = 22;
    byte BUTTON_MENU_GOODS = 23;
    byte BUTTON_MENU_TASK = 24;
    byte BUTTON_MENU_ADORN = 25;
    byte BUTTON_MENU_CANCEL = 26;
    byte BUTTON_WEAPON_0 = 27;
    byte BUTTON_WEAPON_1 = 28;
    byte BUTTON_SHIPIN_0 = 29;
    byte BUTTON_SHIPIN_1 = 30;
    byte BUTTON_SYSTEM_GOODS_GOODS = 31;
    byte BUTTON_SYSTEM_GOODS_MATERIAL = 32;
    byte BUTTON_SYSTEM_GOODS_STONE = 33;
    byte BUTTON_GOODS_BUY = 34;
    byte BUTTON_GOODS_SALE = 35;
    byte BUTTON_GOODS_SALE_GOODS = 36;
    byte BUTTON_GOODS_SALE_MATERIAL = 37;
    byte BUTTON_GOODS_WEAPON = 38;
    byte BUTTON_GOODS_STONE = 39;
    byte BUTTON_STONE_BUY = 40;
    byte BUTTON_STONE_COMBINE = 41;
    byte BUTTON_WEAPON_PRODUCE  = 42;
    byte BUTTON_STONE_LOAD  = 43;
    byte BUTTON_TOP_SCORE = 44;
    byte BUTTON_SHOP = 45;
    byte BUTTON_SHOP_FUN_0 = 46;
    byte BUTTON_SHOP_FUN_1 = 47;
    byte BUTTON_SHOP_FUN_2 = 48;
    byte BUTTON_SHOP_FUN_3 = 49;
    byte BUTTON_SHOP_FUN_4 = 50;

    byte BUTTON_DESD1 = 51;
    byte BUTTON_DESD2 = 52;

    /**
     * Goods ids lie on one number line. Each _END is one less than the next block's _0; for
     * example GOODS_WEAPON_END 19 is followed by GOODS_SHIPIN_0 20. A block holds END - _0 + 1
     * ids: 20 weapons (0 to 19), 32 shipin (20 to 51) and 30 stones (52 to 81).
     */
    short GOODS_WEAPON_0 = 0;
    short GOODS_WEAPON_END = 19;
    short GOODS_SHIPIN_0 = 20;
    short GOODS_SHIPIN_END = 51;
    short GOODS_STONE_0 = 52;
    short GOODS_STONE_END = 81;
    /**
     * Single goods take 82 to 97, one id each. The three money, three blood and three strength
     * entries are each kept on consecutive numbers.
     */
    short GOODS_MONEY_0 = 82;
    short GOODS_MONEY_1 = 83;
    short GOODS_MONEY_2 = 84;
    short GOODS_BLOOD_0 = 85;
    short GOODS_BLOOD_1 = 86;
    short GOODS_BLOOD_2 = 87;
    short GOODS_DRUG_MAGIC = 88; // 魔术卷
    short GOODS_DRUG_DU = 89; // 避毒丹
    short GOODS_DRUG_SHI = 90; // 避石丹
    short GOODS_DRUG_RELIVE = 91; // 续命丹
    short GOODS_DRUG_EXP = 92; // 神仙水
    short GOODS_DRUG_MAGIC_LIMIT = 93; // 魔术卷(限制)
    short GOODS_DRUG_STRENGTH_0 = 94; // 力量丹
    short GOODS_DRUG_STRENGTH_1 = 95; // 力量丹
    short GOODS_DRUG_STRENGTH_2 = 96; // 力量丹
    short GOODS_CHUANSONG = 97;

    /**
     * Task props take 98 to 117 (20 ids) and materials take 118 to 149 (32 ids). Weapon direction
     * takes 150 to 169: that is 20 ids, the same count as the weapon block, so 150 + w stays
     * inside the block for every weapon id w from 0 to 19.
     */
    short GOODS_TASK_PROP_0 = 98;
    short GOODS_TASK_PROP_END = 117;
    short GOODS_MATERIAL_0 = 118;
    short GOODS_MATERIAL_END = 149;
    short GOODS_WEAPON_DIRECTION_0 = 150;
    short GOODS_WEAPON_DIRECTION_END = 169;

    /**
     * Shop goods end the line at 174. That is above the byte maximum of 127, so unlike most ids in
     * this file a byte could not hold them, and they are typed short.
     */
    short GOODS_SHOP_0 = 170;
    short GOODS_SHOP_1 = 171;
    short GOODS_SHOP_2 = 172;
    short GOODS_SHOP_3 = 173;
    short GOODS_SHOP_4 = 174;

    /**
     * 99999999 is eight nines, well below the int maximum of 2147483647. The two per-gain caps are
     * four nines, 9999.
     */
    int MONEY_MAX = 99999999;
    int GET_EXP_MAX = 9999;
    int GET_MONEY_MAX = 9999;

    /**
     * The buy limit of 99 is below the held maximum of 999.
     */
    int GOODS_MAX_BUY = 99;
    int GOODS_MAX_NUMBER = 999;
    int GOODS_LIMIT = 10;


    // Graphics
    int PER_FRAME_TIME = 80;

    // Role
    // 移动
    byte MOVE_H = 0;
    byte MOVE_V = 1;
    byte MOVE_UP = 1;
    byte MOVE_DOWN = 2;
    byte MOVE_LEFT = 4;
    byte MOVE_RIGHT = 8;
    // 动作状态
    byte MOVING_A = 0; // 站立
    byte MOVING_B = 1;// 走/飞
    byte MOVING_C = 2;// 跳
    byte MOVING_D = 3;// 下落
    byte MOVING_E = 4;
    byte MOVING_F = 5;
    byte MOVING_G = 6;
    byte MOVING_H = 7;
    byte MOVING_I = 8;
    byte MOVING_J = 9;
    byte MOVING_K = 10;
    /**
     * H_MASK = 3 keeps the MOVE_UP and MOVE_DOWN bits, and V_MASK = 12 keeps MOVE_LEFT and
     * MOVE_RIGHT. For example, with MOVE_UP | MOVE_RIGHT = 9, 9 & H_MASK gives 1 and 9 & V_MASK
     * gives 8.
     */
    byte H_MASK = 3;
    byte V_MASK = 12;

    // Armor
    byte PROP_HEIGHT = 16;

        // GameInterface
    int BOTTOM_CYCLE_WIDTH = 640;
    int BOTTOM_MOVE_SPEED = 2;
    int bossfumokaiqi = 31;

    /**
     * The values 15 to 18 fill the gap between ENEMY_10 = 14 and BOSS_0 = 19, so enemies, small
     * bosses and bosses form one run from 4 to 26.
     */
    byte BOSS_XIAO_0 = (byte)15 ;
    byte BOSS_XIAO_1 = (byte)16 ;
    byte BOSS_XIAO_2 = (byte)17 ;
    byte BOSS_XIAO_3 = (byte)18 ;
    /**
     * Boss action numbers restart at 0 for every boss, just as the enemy lists do. The lists range
     * from 10 actions (BOSS_XIAO_3) up to 26 actions (BOSS_2, 0 to 25).
     */
    byte BOSS_0_ACTION_0 = (byte)0 ;
    byte BOSS_0_ACTION_1 = (byte)1 ;
    byte BOSS_0_ACTION_2 = (byte)2 ;
    byte BOSS_0_ACTION_3 = (byte)3 ;
    byte BOSS_0_ACTION_4 = (byte)4 ;
    byte BOSS_0_ACTION_5 = (byte)5 ;
    byte BOSS_0_ACTION_6 = (byte)6 ;
    byte BOSS_0_ACTION_7 = (byte)7 ;
    byte BOSS_0_ACTION_8 = (byte)8 ;
    byte BOSS_0_ACTION_9 = (byte)9 ;
    byte BOSS_0_ACTION_10 = (byte)10 ;
    byte BOSS_0_ACTION_11 = (byte)11 ;
    byte BOSS_0_ACTION_12= (byte)12 ;
    byte BOSS_0_ACTION_13 = (byte)13 ;
    byte BOSS_0_ACTION_14 = (byte)14 ;
    byte BOSS_0_ACTION_15 = (byte)15 ;
    byte BOSS_0_ACTION_16 = (byte)16 ;
    byte BOSS_0_ACTION_17 = (byte)17 ;
    byte BOSS_0_ACTION_18 = (byte)18 ;
    byte BOSS_XIAO_0_ACTION_0 = (byte)0 ;
    byte BOSS_XIAO_0_ACTION_1 = (byte)1 ;
    byte BOSS_XIAO_0_ACTION_2 = (byte)2 ;
    byte BOSS_XIAO_0_ACTION_3 = (byte)3 ;
    byte BOSS_XIAO_0_ACTION_4 = (byte)4 ;
    byte BOSS_XIAO_0_ACTION_5 = (byte)5 ;
    byte BOSS_XIAO_0_ACTION_6 = (byte)6 ;
    byte BOSS_XIAO_0_ACTION_7 = (byte)7 ;
    byte BOSS_XIAO_0_ACTION_8 = (byte)8 ;
    byte BOSS_XIAO_0_ACTION_9 = (byte)9 ;
    byte BOSS_XIAO_0_ACTION_10 = (byte)10 ;
    byte BOSS_XIAO_0_ACTION_11= (byte)11 ;
    byte BOSS_XIAO_0_ACTION_12= (byte)12 ;
    byte BOSS_XIAO_0_ACTION_13= (byte)13 ;
    byte BOSS_XIAO_0_ACTION_14= (byte)14 ;
    byte BOSS_XIAO_1_ACTION_0 = (byte)0 ;
    byte BOSS_XIAO_1_ACTION_1 = (byte)1 ;
    byte BOSS_XIAO_1_ACTION_2 = (byte)2 ;
    byte BOSS_XIAO_1_ACTION_3 = (byte)3 ;
    byte BOSS_XIAO_1_ACTION_4 = (byte)4 ;
    byte BOSS_XIAO_1_ACTION_5 = (byte)5 ;
    byte BOSS_XIAO_1_ACTION_6 = (byte)6 ;
    byte BOSS_XIAO_1_ACTION_7 = (byte)7 ;
    byte BOSS_XIAO_1_ACTION_8 = (byte)8 ;
    byte BOSS_XIAO_1_ACTION_9 = (byte)9 ;
    byte BOSS_XIAO_1_ACTION_10 = (byte)10 ;
    byte BOSS_XIAO_1_ACTION_11 = (byte)11 ;
    byte BOSS_XIAO_2_ACTION_0 = (byte)0 ;
    byte BOSS_XIAO_2_ACTION_1 = (byte)1 ;
    byte BOSS_XIAO_2_ACTION_2 = (byte)2 ;
    byte BOSS_XIAO_2_ACTION_3 = (byte)3 ;
    byte BOSS_XIAO_2_ACTION_4 = (byte)4 ;
    byte BOSS_XIAO_2_ACTION_5 = (byte)5 ;
    byte BOSS_XIAO_2_ACTION_6 = (byte)6 ;
    byte BOSS_XIAO_2_ACTION_7 = (byte)7 ;
    byte BOSS_XIAO_2_ACTION_8 = (byte)8 ;
    byte BOSS_XIAO_2_ACTION_9 = (byte)9 ;
    byte BOSS_XIAO_2_ACTION_10 = (byte)10 ;
    byte BOSS_XIAO_2_ACTION_11 = (byte)11 ;
    byte BOSS_XIAO_2_ACTION_12 = (byte)12;
    byte BOSS_XIAO_3_ACTION_0 = (byte)0 ;
    byte BOSS_XIAO_3_ACTION_1 = (byte)1 ;
    byte BOSS_XIAO_3_ACTION_2 = (byte)2 ;
    byte BOSS_XIAO_3_ACTION_3 = (byte)3 ;
    byte BOSS_XIAO_3_ACTION_4 = (byte)4 ;
    byte BOSS_XIAO_3_ACTION_5 = (byte)5 ;
    byte BOSS_XIAO_3_ACTION_6 = (byte)6 ;
    byte BOSS_XIAO_3_ACTION_7 = (byte)7 ;
    byte BOSS_XIAO_3_ACTION_8 = (byte)8 ;
    byte BOSS_XIAO_3_ACTION_9 = (byte)9 ;
    byte BOSS_1_ACTION_0 = (byte)0 ;
    byte BOSS_1_ACTION_1 = (byte)1 ;
    byte BOSS_1_ACTION_2 = (byte)2 ;
    byte BOSS_1_ACTION_3 = (byte)3 ;
    byte BOSS_1_ACTION_4 = (byte)4 ;
    byte BOSS_1_ACTION_5 = (byte)5 ;
    byte BOSS_1_ACTION_6 = (byte)6 ;
    byte BOSS_1_ACTION_7 = (byte)7 ;
    byte BOSS_1_ACTION_8 = (byte)8 ;
    byte BOSS_1_ACTION_9 = (byte)9 ;
    byte BOSS_1_ACTION_10 = (byte)10 ;
    byte BOSS_1_ACTION_11 = (byte)11 ;
    byte BOSS_1_ACTION_12= (byte)12;
    byte BOSS_1_ACTION_13 = (byte)13 ;
    byte BOSS_1_ACTION_14 = (byte)14 ;
    byte BOSS_1_ACTION_15= (byte)15 ;
    byte BOSS_1_ACTION_16 = (byte)16 ;
    byte BOSS_1_ACTION_17 = (byte)17 ;
    byte BOSS_1_ACTION_18 = (byte)18 ;
    byte BOSS_1_ACTION_19 = (byte)19 ;
    byte BOSS_1_ACTION_20 = (byte)20 ;
    byte BOSS_2_ACTION_0 = (byte)0 ;
    byte BOSS_2_ACTION_1 = (byte)1 ;
    byte BOSS_2_ACTION_2 = (byte)2 ;
    byte BOSS_2_ACTION_3 = (byte)3 ;
    byte BOSS_2_ACTION_4 = (byte)4 ;
    byte BOSS_2_ACTION_5 = (byte)5 ;
    byte BOSS_2_ACTION_6 = (byte)6 ;
    byte BOSS_2_ACTION_7 = (byte)7 ;
    byte BOSS_2_ACTION_8 = (byte)8 ;
    byte BOSS_2_ACTION_9 = (byte)9 ;
    byte BOSS_2_ACTION_10 = (byte)10 ;
    byte BOSS_2_ACTION_11 = (byte)11 ;
    byte BOSS_2_ACTION_12= (byte)12;
    byte BOSS_2_ACTION_13 = (byte)13 ;
    byte BOSS_2_ACTION_14 = (byte)14 ;
    byte BOSS_2_ACTION_15= (byte)15 ;
    byte BOSS_2_ACTION_16 = (byte)16 ;
    byte BOSS_2_ACTION_17 = (byte)17 ;
    byte BOSS_2_ACTION_18 = (byte)18 ;
    byte BOSS_2_ACTION_19 = (byte)19 ;
    byte BOSS_2_ACTION_20 = (byte)20 ;
    byte BOSS_2_ACTION_21 = (byte)21 ;
    byte BOSS_2_ACTION_22 = (byte)22 ;
    byte BOSS_2_ACTION_23 = (byte)23 ;
    byte BOSS_2_ACTION_24 = (byte)24 ;
    byte BOSS_2_ACTION_25 = (byte)25 ;
    byte BOSS_3_ACTION_0 = (byte)0 ;
    byte BOSS_3_ACTION_1 = (byte)1 ;
    byte BOSS_3_ACTION_2 = (byte)2 ;
    byte BOSS_3_ACTION_3 = (byte)3 ;
    byte BOSS_3_ACTION_4 = (byte)4 ;
    byte BOSS_3_ACTION_5 = (byte)5 ;
    byte BOSS_3_ACTION_6 = (byte)6 ;
    byte BOSS_3_ACTION_7 = (byte)7 ;
    byte BOSS_3_ACTION_8 = (byte)8 ;
    byte BOSS_3_ACTION_9 = (byte)9 ;
    byte BOSS_3_ACTION_10 = (byte)10 ;
    byte BOSS_3_ACTION_11 = (byte)11 ;
    byte BOSS_3_ACTION_12 = (byte)12 ;

    // bullet

    byte BULLET_0 = (byte)0 ;
    byte BULLET_1 = (byte)1 ;
    byte BULLET_2 = (byte)2 ;
    byte BULLET_3 = (byte)3 ;
    byte BULLET_4 = (byte)4 ;
    byte BULLET_5 = (byte)5 ;
    byte BULLET_6 = (byte)6 ;
    byte BULLET_7 = (byte)7 ;
    byte BULLET_8 = (byte)8 ;
    byte BULLET_9 = (byte)9 ;
    byte BULLET_10 = (byte)10 ;
    byte BULLET_11 = (byte)11 ;
    byte BULLET_12= (byte)12 ;
    byte BULLET_13 = (byte)13 ;
    byte BULLET_14 = (byte)14 ;
    byte BULLET_15 = (byte)15 ;
    byte BULLET_16 = (byte)16 ;
    byte BULLET_17 = (byte)17 ;
    byte BULLET_18 = (byte)18 ;
    byte BULLET_19 = (byte) 19;
    byte BULLET_20= (byte)20 ;
    byte BULLET_21= (byte)21 ;
    byte BULLET_22= (byte)22 ;
    byte BULLET_23= (byte)23 ;
    byte BULLET_24= (byte)24 ;
    byte BULLET_25= (byte)25 ;
    byte BULLET_26= (byte)26 ;
    byte BULLET_27= (byte)27 ;
    byte BULLET_28= (byte)28 ;
    byte BULLET_29 = (byte)29 ;
    byte BULLET_30 = (byte)30 ;
    byte BULLET_31= (byte)31 ;
    byte BULLET_32 = (byte)32 ;
    byte BULLET_33 = (byte)33 ;
    byte BULLET_34 = (byte)34 ;
    // role_chain

    byte CHAIN_NULL = -1;
    byte CHAIN_STAND = 0;
    byte CHAIN_RUN = 1;
    byte CHAIN_RUN_STOP = 2;
    byte CHAIN_BEHIT_ONLAND = 3;
    byte CHAIN_BEHIT_ONAIR = 4;
    byte CHAIN_BEHIT_FLY_H = 5;
    byte CHAIN_BEHIT_FLY_V = 6;
    byte CHAIN_BEHIT_FLY_FALL = 7;
    byte CHAIN_DYING = 8;
    byte CHAIN_BOSS_DEAD = 8;
    byte CHAIN_JUMP = 9;
    byte CHAIN_DROP = 10;
    byte CHAIN_DROP_ONLAND = 11;
    byte CHAIN_JUMP_SECOND_STOP = 12;
    byte CHAIN_JUMP_SECOND = 13;
    byte CHAIN_DEF_BEGIN = 14;
    byte CHAIN_DEF_LAST = 15;
    byte CHAIN_DEF_WIN = 16;
    byte CHAIN_DEF_LOST = 17;
    byte CHAIN_DEF_ATT = 18;
    byte CHAIN_TELEPORT = 19;
    byte CHAIN_TELEPORT_STOP = 20;
    byte CHAIN_WIND_PRESS = 21;
    byte CHAIN_STONE_STATE = 22;
    byte CHAIN_STONE_STATE_END = 23;
    byte CHAIN_ATT_ONE = 24;
    byte CHAIN_ATT_ONE_END = 25;
    byte CHAIN_ATT_TWO = 26;
    byte CHAIN_ATT_TWO_END = 27;
    byte CHAIN_ATT_THREE = 28;
    byte CHAIN_ATT_THREE_END = 29;
    byte CHAIN_ATT_FOUR = 30;
    byte CHAIN_ATT_FOUR_END = 31;
    byte CHAIN_ATT_POWER_BEGIN = 32;
    byte CHAIN_ATT_POWER_LAST = 33;
    byte CHAIN_ATT_POWER_TELEPORT = 34;
    byte CHAIN_ATT_POWER_ATT = 35;
    byte CHAIN_ATT_POWER_END = 36;

    /**
     * Enemy chains reuse 0 to 15, which overlaps the player chain numbers. For example, 1 is
     * CHAIN_RUN for the player and CHAIN_ENEMY_MOVE for an enemy, so the meaning of a number
     * depends on the role it belongs to.
     */
    byte CHAIN_ENEMY_HOLD = 0;
    byte CHAIN_ENEMY_MOVE = 1;
    byte CHAIN_ENEMY_FLY_1 =2;
    byte CHAIN_ENEMY_FLY_2 = 3;
    byte CHAIN_ENEMY_ACTION_1 =4;
    byte CHAIN_ENEMY_ACTION_2 = 5;
    byte CHAIN_ENEMY_ACTION_3 = 6;
    byte CHAIN_ENEMY_ACTION_4 = 7;
    byte CHAIN_ENEMY_BEHIT_1 =8;
    byte CHAIN_ENEMY_BEHIT_2 = 9;
    byte CHAIN_ENEMY_BEHIT_FLY = 10;
    byte CHAIN_ENEMY_BEHIT_FALL = 11;
    byte CHAIN_ENEMY_DEF_SUCC = 12;
    byte CHAIN_ENEMY_DEF_FALL = 13;
    byte CHAIN_ENEMY_DEAD = 14;
    byte CHAIN_ENEMY_REFRESH=15;

    // ai_chain

    byte ACHAIN_BOOLEAN_IS_OVER = (byte)-9 ;
    byte ACHAIN_ENEMY_BOOLEAN_ARRIVE = (byte)-30 ;
    byte ACHAIN_ENEMY_FACE = (byte)-28 ;
    byte ACHAIN_ENEMY_STEP =(byte) -29 ;
    byte ACHAIN_ENEMY_LINE_MOVE =(byte) -31 ;
    byte ACHAIN_ENEMY_STOP_MOVE = (byte)-32 ;
    byte ACHAIN_ENEMY_DELAY = (byte)-33 ;
    byte ACHAIN_ENEMY_WRITE_STATE = (byte)-34 ;
    byte ACHAIN_ENEMY_READ_STATE_APPEAR =(byte) -35 ;
    byte ACHAIN_ENEMY_CHANGE_ATTACK = (byte)-36 ;
    byte ACHAIN_ENEMY_DYING_FRAME =(byte) -37 ;
    byte ACHAIN_NULL =(byte) -38 ;
    byte ACHAIN_ENEMY_REVERSE_MOVE =(byte) -39 ;
    byte ACHAIN_STOP_JUMP =(byte) -40 ;
    byte ACHAIN_SET_PLAYER_NOT_CONTROL =(byte) -41 ;
    byte ACHAIN_SET_PLAYER_IS_CONTROL = (byte)-42 ;
    byte ACHAIN_SET_COORD =(byte) -43 ;

    /**
     * This group holds the low end of the range, -2 to -10. -9 (ACHAIN_BOOLEAN_IS_OVER) is
     * declared in the group above.
     */
    byte ACHAIN_FIRE =(byte) -3 ;
    byte ACHAIN_STOP_ACT = (byte)-2 ;
    byte ACHAIN_PLAYER_BOOLEAN_JUMP_SECOND = (byte)-4 ;
    byte ACHAIN_NEXT_CHAIN =(byte) -5 ;
    byte ACHAIN_SET_JUMP = (byte)-6 ;
    byte ACHAIN_RANDOM = (byte)-7 ;
    byte ACHAIN_SET_WEIGHT =(byte) -8 ;
    byte ACHAIN_PLAYER_POWER_ATT =(byte) -10 ;

    /**
     * The player test and setter codes take the unbroken run -11 to -27. The enemy codes above
     * take -28 to -43.
     */
    byte ACHAIN_PLAYER_BOOLEAN_VILLAGE_ACT = (byte)-11 ;
    byte ACHAIN_PLAYER_BOOLEAN_ONLAND_ACT = (byte)-12 ;
    byte ACHAIN_PLAYER_BOOLEAN_ONLAND = (byte)-13 ;
    byte ACHAIN_PLAYER_BOOLEAN_DEAD = (byte)-14 ;
    byte ACHAIN_PLAYER_BOOLEAN_ATT = (byte)-15 ;
    byte ACHAIN_PLAYER_BOOLEAN_DEF = (byte)-16 ;
    byte ACHAIN_PLAYER_BOOLEAN_POWER_FILL =(byte) -17 ;
    byte ACHAIN_PLAYER_BOOLEAN_MOVE = (byte)-18;
    byte ACHAIN_PLAYER_RESET_ATT_RELEASE = (byte)-19 ;
    byte ACHAIN_PLAYER_BOOLEAN_ATT_RELEASE =(byte) -20 ;
    byte ACHAIN_PLAYER_BOOLEAN_CONNT_TELEPORT =(byte) -21 ;
    byte ACHAIN_PLAYER_SET_SHORT =(byte) -22 ;
    byte ACHAIN_PLAYER_BOOLEAN_JUMP_END =(byte) -23 ;
    byte ACHAIN_PLAYER_BOOLEAN_FALL_END =(byte) -24 ;
    byte ACHAIN_PLAYER_BOOLEAN_MOVE_H_END =(byte) -25 ;
    byte ACHAIN_PLAYER_BOOLEAN_DEF_END =(byte) -26 ;
    byte ACHAIN_PLAYER_BOOLEAN_POWER_END =(byte) -27 ;

    /**
     * Flag indices run from 0 to 9, then 12 to 20. The values 10 and 11 are not assigned here.
     */
    byte ACT_BOOL_DEAD = (byte)0 ;
    byte ACT_BOOL_VILLAGE = (byte)1 ;
    byte ACT_BOOL_JUMP = (byte)2 ;
    byte ACT_BOOL_JUMP2ND = (byte)3 ;
    byte ACT_BOOL_MOVE_REPEAT = (byte)4 ;
    byte ACT_BOOL_DEF = (byte)5 ;
    byte ACT_BOOL_ATT = (byte)6 ;
    byte ACT_BOOL_POWER_FULL = (byte)7 ;
    byte ACT_BOOL_POWER_LAST = (byte)8 ;
    byte ACT_BOOL_RELEASE_ATT = (byte)9 ;
    byte ACT_BOOL_SECOND_ATT = (byte)12 ;
    byte ACT_BOOL_IS_GENSUI = (byte)13 ;
    byte ACT_BOOL_SECOND_JUMP = (byte)14 ;
    byte ACT_BOOL_RELEASE_DEF = (byte)15 ;
    byte ACT_BOOL_IN_LIUSHA = (byte)16 ;
    byte ACT_BOOL_ON_ORGAN = (byte)17 ;
    byte ACT_BOOL_PLAY_POWER_EFFECT = (byte)18 ;
    byte ACT_BOOL_IN_LIUSHA_BEFORE = (byte)19 ;
    byte ACT_BOOL_MOVE_REPEAT_NO_ALLOW_JIE = (byte)20 ;

    // role_action

    byte UI_ACTION_UP = (byte)1 ;
    byte UI_ACTION_DOWN = (byte)2 ;
    byte UI_ACTION_LEFT = (byte)3 ;
    byte UI_ACTION_RIGHT = (byte)4 ;

    // ui_type

    byte UI_TYPE_0 = (byte)0 ;
    byte UI_TYPE_1 = (byte)1 ;
    byte UI_TYPE_2 =(byte) 2 ;
    byte UI_TYPE_3 = (byte)3 ;
    byte UI_TYPE_4 =(byte) 4 ;
    byte UI_TYPE_5 =(byte) 5 ;
    byte UI_TYPE_6 =(byte) 6 ;
    byte UI_TYPE_7 =(byte) 7 ;
    byte UI_TYPE_8 =(byte) 8 ;
    byte UI_TYPE_9 =(byte) 9 ;
    byte UI_TYPE_10 = (byte)10 ;
    byte UI_TYPE_11 =(byte) 11 ;
    byte UI_TYPE_12= (byte)12 ;
    byte UI_TYPE_13 =(byte) 13 ;
    byte UI_TYPE_14 = (byte)14 ;
    byte UI_TYPE_15 = (byte)15 ;
    byte UI_TYPE_16 =(byte) 16 ;
    byte UI_TYPE_17 =(byte) 17 ;
    byte UI_TYPE_18 = (byte)18 ;
    byte UI_TYPE_19 = (byte)19 ;
    byte UI_TYPE_20 =(byte) 20 ;
    byte UI_TYPE_21= (byte)21 ;
    byte UI_TYPE_22 = (byte)22 ;
    // ui_carry

    byte UI_CARRY_FRAME_AREA_0 = (byte)0 ;
    byte UI_CARRY_FRAME_AREA_1 = (byte)1 ;
    byte UI_CARRY_FRAME_AREA_2 = (byte)2 ;
    byte UI_CARRY_FRAME_AREA_3 = (byte)3 ;
    byte UI_CARRY_FRAME_AREA_4 = (byte)4 ;
    byte UI_CARRY_FRAME_AREA_5 = (byte)5 ;
    byte UI_CARRY_FRAME_AREA_6 =(byte) 6 ;
    byte UI_CARRY_FRAME_AREA_NULL =(byte) 7 ;
    /**
     * The frames come in YEWAI/CUNZHUANG pairs on consecutive numbers (unload 19/20, cur 21/22,
     * load 23/24), so in each pair the CUNZHUANG frame is the YEWAI frame plus one. OK and CANCEL
     * follow at 25 and 26.
     */
    byte UI_CARRY_FRAME_UNLOAD_YEWAI =(byte) 19 ;
    byte UI_CARRY_FRAME_UNLOAD_CUNZHUANG =(byte) 20 ;
    byte UI_CARRY_FRAME_CUR_YEWAI = (byte)21 ;
    byte UI_CARRY_FRAME_CUR_CUNZHUANG=(byte) 22 ;
    byte UI_CARRY_FRAME_LOAD_YEWAI =(byte) 23 ;
    byte UI_CARRY_FRAME_LOAD_CUNZHUANG=(byte) 24 ;
    byte UI_CARRY_FRAME_OK = (byte)25 ;
    byte UI_CARRY_FRAME_CANCEL = (byte)26 ;
    /**
     * The action order is reversed relative to the frame pairs above: CUNZHUANG is 0 and YEWAI is
     * 1.
     */
    byte UI_CARRY_ACTION_CUR_YEWAI= (byte)1 ;
    byte UI_CARRY_ACTION_CUR_CUNZHUANG = (byte)0 ;

    // ui_game

    byte UI_GAME_FRAME_PLAYER_STATE = (byte)0 ;
    byte UI_GAME_FRAME_PLAYER_BLOOD = (byte)1 ;
    byte UI_GAME_FRAME_PLAYER_MAGIC_ALL = (byte)2 ;
    byte UI_GAME_FRAME_NUMBER = (byte)22 ;
    byte UI_GAME_FRAME_PLAYER_MAGIC =(byte) 12 ;
    byte UI_GAME_FRAME_BLOOD_SMALL = (byte)32 ;
    byte UI_GAME_FRAME_BLOOD_MID = (byte)33 ;
    byte UI_GAME_FRAME_BLOOD_BIG =(byte) 34;
    byte UI_GAME_FRAME_BLOOD_SMALL_EMPTY =(byte) 35 ;
    byte UI_GAME_FRAME_BLOOD_MID_EMPTY = (byte)36 ;
    byte UI_GAME_FRAME_BLOOD_BIG_EMPTY = (byte)37 ;
    byte UI_GAME_FRAME_KEYSOFT_LEFT = (byte)38 ;
    byte UI_GAME_FRAME_KEYSOFT_RIGHT = (byte)39 ;
    /**
     * BOSS_n_HEAD equals 40 + n for n from 0 to 3.
     */
    byte UI_GAME_FRAME_BOSS_0_HEAD = (byte)40 ;
    byte UI_GAME_FRAME_BOSS_1_HEAD = (byte)41 ;
    byte UI_GAME_FRAME_BOSS_2_HEAD = (byte)42 ;
    byte UI_GAME_FRAME_BOSS_3_HEAD = (byte)43 ;
    /**
     * HEAD_n equals 80 + n for n from 0 to 7. The BUFF frames below take 71 to 74.
     */
    byte UI_GAME_FRAME_HEAD_0 = (byte)80 ;
    byte UI_GAME_FRAME_HEAD_1 = (byte)81 ;
    byte UI_GAME_FRAME_HEAD_2 = (byte)82 ;
    byte UI_GAME_FRAME_HEAD_3 = (byte)83 ;
    byte UI_GAME_FRAME_HEAD_4 =(byte) 84 ;
    byte UI_GAME_FRAME_HEAD_5 =(byte) 85 ;
    byte UI_GAME_FRAME_HEAD_6 = (byte)86 ;
    byte UI_GAME_FRAME_HEAD_7 =(byte) 87 ;
    byte UI_GAME_FRAME_PLAYER_BUFF1 = (byte)71 ;
    byte UI_GAME_FRAME_PLAYER_BUFF2 =(byte) 72 ;
    byte UI_GAME_FRAME_PLAYER_BUFF3 =(byte) 73 ;
    byte UI_GAME_FRAME_PLAYER_BUFF4= (byte)74;
    /**
     * UI game actions run from 0 to 9. The three blood cooldown actions 1 to 3 follow the small,
     * mid, big order of the blood frames.
     */
    byte UI_GAME_ACTION_MAGIC_EFFECT = (byte)0 ;
    byte UI_GAME_ACTION_USE_BLOOD_XIAO_CD = (byte)1 ;
    byte UI_GAME_ACTION_USE_BLOOD_MID_CD = (byte)2 ;
    byte UI_GAME_ACTION_USE_BLOOD_BIG_CD = (byte)3 ;
    byte UI_GAME_ACTION_CASING_LEFT_BEGIN = (byte)4 ;
    byte UI_GAME_ACTION_CASING_LEFT_END = (byte)5 ;
    byte UI_GAME_ACTION_CASING_RIGHT_BEGIN = (byte)6 ;
    byte UI_GAME_ACTION_CASING_RIGHT_END =(byte) 7 ;
    byte UI_GAME_ACTION_CASING_KEY5 =(byte) 8 ;
    byte UI_GAME_ACTION_BOSS_NU = (byte)9 ;

    // Menu

    byte UI_MENU_0 = (byte)0 ;
    byte UI_MENU_1 = (byte)1 ;
    byte UI_MENU_2 = (byte)2 ;
    byte UI_MENU_3 = (byte)3 ;
    byte UI_MENU_4 = (byte)4 ;
    byte UI_MENU_5 = (byte)5 ;
    byte UI_MENU_6 = (byte)6 ;
    byte UI_MENU_7 = (byte)7 ;
    byte UI_MENU_8 = (byte)8 ;
    byte UI_MENU_9 = (byte)9 ;
    byte UI_MENU_10 = (byte)10 ;
    byte UI_MENU_11= (byte)11 ;
    byte UI_MENU_12 = (byte)12 ;
    byte UI_MENU_13 =(byte) 13 ;
    byte UI_MENU_14 = (byte)14 ;
    byte UI_MENU_15= (byte)15 ;
    byte UI_MENU_16 = (byte)16 ;
    byte UI_MENU_17 =(byte) 17 ;
    byte UI_MENU_18 = (byte)18 ;
    byte UI_MENU_19 =(byte) 19 ;
    byte UI_MENU_20 = (byte)20 ;
    /**
     * These frame indices are typed short and are not in numeric order. Several of them, such as
     * 285, 286 and 305, are above the byte maximum of 127. UI_FRAME_TASK_COMPLETE has no cast,
     * which the language allows because 286 is a constant that fits a short.
     */
    short UI_FRAME_SHIPIN_0 =(short) 99 ;
    short UI_FRAME_NUM_0 =(short) 228 ;
    short UI_FRAME_TASK_YES =(short) 173 ;
    short UI_FRAME_TASK_NO =(short) 285 ;
    short UI_FRAME_TASK_REACH =(short) 226 ;
    short UI_FRAME_TASK_COMPLETE =286 ;
    short UI_FRAME_TASK_PROP =(short) 174 ;
    short UI_FRAME_CHAIXIE =(short) 288 ;
    short UI_FRAME_XIANGQIAN =(short) 287;
    short UI_FRAME_COMPLETE = (short)305;
    short UI_FRAME_SHIPIN_HUI_0 =(short) 239;
    short UI_FRAME_MATERIAL_0 =(short) 194;
    /**
     * The three collision values are spaced 1000 apart, from 1000 to 3000, all inside the short
     * range.
     */
    short COLLI_MASK_SPPOS =(short) 1000;
    short COLLI_MASK_TOUCH =(short) 2000;
    short COLLI_MASK_NONE =(short) 3000;
    short UI_FRAME_WEAPON_0 =(short) 43;
    short UI_FRAME_STONE_0 =(short) 131;
    short ICO_ACTION_CHEST_ON =(short) 170;
    short ICO_ACTION_CHEST_OFF =(short) 171;
    short UI_FRAME_GOODS_0 =(short) 161;
    /**
     * Every FLASH_n in this file equals n. This holds for this scattered group, for the flash
     * block below, and for FLASH_74 under Misc.
     */
    byte FLASH_38 = (byte)38;
    short UI_FRAME_SELECT = (short)26;
    /**
     * These two effect action numbers sit apart from the effect group further down. 18 and 72
     * appear in no other effect constant shown here.
     */
    byte EFFECT_ACTION_SHANGHAI_DA_0 =(byte) 18;
    byte EFFECT_ACTION_WUDI =(byte) 72;
    byte FLASH_44 =(byte) 44;
    byte FLASH_49 =(byte) 49;
    byte FLASH_39 =(byte) 39;
    byte FLASH_48 =(byte) 48;
    byte FLASH_46 =(byte) 46;
    byte FLASH_50 =(byte) 50;
    byte FLASH_45 =(byte) 45;
    byte FLASH_47 =(byte) 47;
    byte FLASH_0 =(byte) 0;
    byte FLASH_1 =(byte) 1;
    byte FLASH_2 =(byte) 2;

    short UI_FRAME_ACCEPT = (short)304;
    short UI_FRAME_BOSS_HEAD_0 = (short)95;
    short UI_FRAME_NULL = (short)27;
    /**
     * The quality frames run FENG, DU, SHI, QUAN from 70 to 73. WEAPON_QUALITY numbers them SHI =
     * 1, DU = 2, FENG = 3, QUAN = 4, so the frame for a quality cannot be found by adding the
     * quality number to one base.
     */
    short UI_FRAME_QUALITY_FENG = (short)70;
    short UI_FRAME_QUALITY_DU = (short)71;
    short UI_FRAME_QUALITY_SHI = (short)72;
    short UI_FRAME_QUALITY_QUAN = (short)73;

    // flash

    byte FLASH_3 = 3;
    byte FLASH_4 = 4;
    byte FLASH_5 = 5;
    byte FLASH_6 = 6;
    byte FLASH_7 = 7;
    byte FLASH_8 = 8;
    byte FLASH_9 = 9;
    byte FLASH_10 = 10;
    byte FLASH_11 = 11;
    byte FLASH_12 = 12;
    byte FLASH_13 = 13;
    byte FLASH_14 = 14;
    byte FLASH_15 = 15;
    byte FLASH_16 = 16;
    byte FLASH_17 = 17;
    byte FLASH_18 = 18;
    byte FLASH_19 = 19;
    byte FLASH_20 = 20;
    byte FLASH_21 = 21;
    byte FLASH_22 = 22;
    byte FLASH_23 = 23;
    byte FLASH_24 = 24;
    byte FLASH_25 = 25;
    byte FLASH_26 = 26;
    byte FLASH_27 = 27;
    byte FLASH_28 = 28;
    byte FLASH_29 = 29;
    byte FLASH_30 = 30;
    byte FLASH_31 = 31;
    byte FLASH_32 = 32;
    byte FLASH_33 = 33;
    byte FLASH_34 = 34;
    byte FLASH_35 = 35;
    byte FLASH_36 = 36;
    byte FLASH_37 = 37;
    byte FLASH_40 = 40;
    byte FLASH_41 = 41;
    byte FLASH_42 = 42;
    byte FLASH_43 = 43;
    byte FLASH_51 = 51;
    byte FLASH_52 = 52;
    byte FLASH_53 = 53;
    byte FLASH_54 = 54;
    byte FLASH_55 = 55;
    byte FLASH_56 = 56;
    byte FLASH_57 = 57;
    byte FLASH_58 = 58;
    byte FLASH_59 = 59;
    byte FLASH_60 = 60;
    byte FLASH_61 = 61;
    byte FLASH_62 = 62;
    byte FLASH_63 = 63;
    byte FLASH_64 = 64;
    byte FLASH_65 = 65;
    byte FLASH_66 = 66;
    byte FLASH_67 = 67;
    byte FLASH_68 = 68;
    byte FLASH_69 = 69;
    byte FLASH_70 = 70;
    byte FLASH_71 = 71;
    byte FLASH_72 = 72;
    byte FLASH_73 = 73;
    byte FLASH_75 = 75;
    byte FLASH_76 = 76;
    byte FLASH_77 = 77;
    byte FLASH_78 = 78;
    byte FLASH_79 = 79;
    byte FLASH_80 = 80;
    byte FLASH_81 = 81;
    byte FLASH_82 = 82;
    byte FLASH_83 = 83;
    byte FLASH_84 = 84;

    /**
     * FLASH_LAST_n equals n, from 0 to 6. This is a numbering separate from the FLASH_ ids above,
     * so FLASH_LAST_3 and FLASH_3 are both 3.
     */
    byte FLASH_LAST_0 = 0;
    byte FLASH_LAST_1 = 1;
    byte FLASH_LAST_2 = 2;
    byte FLASH_LAST_3 = 3;
    byte FLASH_LAST_4 = 4;
    byte FLASH_LAST_5 = 5;
    byte FLASH_LAST_6 = 6;

    // effect

    byte EFFECT_ACTION_SHANGHAI_ZHONG = 0;
    byte EFFECT_ACTION_SHANGHAI_BAOJI = 4;
    byte EFFECT_ACTION_SHANGHAI_XIAO = 5;
    byte EFFECT_ACTION_FANGYU_BENGHUAI = 6;
    byte EFFECT_ACTION_FANGYU_CHENGGONG = 7;
    byte EFFECT_ACTION_SHANGHAI_XIAO_0 = 8;
    byte EFFECT_ACTION_ZHONGDU = 28;
    byte EFFECT_ACTION_YANCHEN_YUANDI = 29;
    byte EFFECT_ACTION_YANCHEN_ZUO = 30;
    byte EFFECT_ACTION_YANCHEN_YOU = 31;
    byte EFFECT_ACTION_GONGJI_QIANG = 32;
    byte EFFECT_ACTION_ZHUANGBEI_0 = 33;
    byte EFFECT_ACTION_JIANTOU_ZUO = 41;
    byte EFFECT_ACTION_JIANTOU_RENWU = 45;
    byte EFFECT_ACTION_JINQIAN_WENZI = 46;
    byte EFFECT_ACTION_JINQIAN_NUM_0 = 47;
    byte EFFECT_ACTION_JINGYAN_WENZI = 57;
    byte EFFECT_ACTION_JINGYAN_NUM_0 = 58;
    byte EFFECT_ACTION_SIWANG = 68;
    byte EFFECT_ACTION_DAOJU_BEIJING = 69;
    byte EFFECT_ACTION_DAOJU_GET = 70;
    byte EFFECT_ACTION_SHENGJI = 71;
    byte EFFECT_ACTION_GENSUI = 73;
    byte EFFECT_ACTION_COMPLETE = 74;
    byte EFFECT_ACTION_NO_COMPLETE = 75;
    byte EFFECT_ACTION_TIP_ACCEPT = 76;
    byte EFFECT_ACTION_KEY5 = 77;
    byte EFFECT_ACTION_JINK = 78;
    byte EFFECT_ACTION_SHIPIN_GENSUI = 79;
    byte EFFECT_ACTION_PLAYER_SHANGHAI_XIAO_0 = 80;
    byte EFFECT_ACTION_SHANGHAI_BAOJI_SCREEN = 90;

    // attack

    byte ATTACK_TYPE_0 = 0;
    byte ATTACK_TYPE_1 = 1;
    byte ATTACK_TYPE_2 = 2;
    byte ATTACK_TYPE_3 = 3;
    byte ATTACK_TYPE_4 = 4;
    byte ATTACK_TYPE_5 = 5;
    byte ATTACK_TYPE_6 = 6;
    byte ATTACK_TYPE_7 = 7;
    byte ATTACK_TYPE_8 = 8;
    byte ATTACK_TYPE_9 = 9;
    byte ATTACK_TYPE_10 = 10;
    byte ATTACK_TYPE_11 = 11;
    byte ATTACK_TYPE_12 = 12;
    byte ATTACK_TYPE_13 = 13;
    byte ATTACK_TYPE_14 = 14;
    byte ATTACK_TYPE_15 = 15;
    byte ATTACK_TYPE_16 = 16;
    byte ATTACK_TYPE_17 = 17;

    // event

    byte EVENT_FLASH = 4;
    byte EVENT_LEVEL_UP = 5;
    byte EVENT_GET_DIRECTIONS = 6;
    byte EVENT_AUTO_COMPLETE_0 = 7;

    // weapon

    byte WEAPON_QUALITY_WULI = 0;
    byte WEAPON_QUALITY_SHI = 1;
    byte WEAPON_QUALITY_DU = 2;
    byte WEAPON_QUALITY_FENG = 3;
    byte WEAPON_QUALITY_QUAN = 4;
    int WEAPON_LEVEL_MAX = 4;

    int ROLE_IMG_NUM = 701;
    /**
     * ROOM_HEIGHT is 40 less than GAME_HEIGHT (360 - 320).
     */
    int ROOM_HEIGHT = 320;

    // ui

    byte UI_0 = 0;
    byte UI_1 = 1;
    byte UI_2 = 2;
    byte UI_3 = 3;
    byte UI_4 = 4;
    byte UI_5 = 5;
    byte UI_6 = 6;
    byte UI_7 = 7;
    byte UI_8 = 8;
    byte UI_9 = 9;
    byte UI_10 = 10;
    byte UI_11 = 11;
    byte UI_12 = 12;
    byte UI_13 = 13;
    byte UI_14 = 14;
    byte UI_15 = 15;
    byte UI_16 = 16;
    byte UI_17 = 17;
    byte UI_18 = 18;
    byte UI_19 = 19;
    byte UI_20 = 20;
    byte UI_21 = 21;
    byte UI_22 = 22;
    byte UI_23 = 23;
    byte UI_24 = 24;
    byte UI_25 = 25;
    byte UI_26 = 26;
    byte UI_27 = 27;
    byte UI_28 = 28;
    byte UI_29 = 29;
    byte UI_30 = 30;
    byte UI_31 = 31;
    byte UI_32 = 32;
    byte UI_33 = 33;
    byte UI_34 = 34;
    byte UI_35 = 35;
    byte UI_36 = 36;
    byte UI_37 = 37;
    byte UI_38 = 38;
    byte UI_39 = 39;
    byte UI_40 = 40;
    byte UI_41 = 41;
    byte UI_42 = 42;
    byte UI_43 = 43;
    byte UI_44 = 44;
    byte UI_45 = 45;
    byte UI_46 = 46;
    byte UI_47 = 47;
    byte UI_48 = 48;
    byte UI_49 = 49;
    byte UI_50 = 50;
    byte UI_51 = 51;
    byte UI_52 = 52;
    byte UI_53 = 53;
    byte UI_54 = 54;
    byte UI_55 = 55;
    byte UI_56 = 56;
    byte UI_57 = 57;
    byte UI_58 = 58;
    byte UI_59 = 59;
    byte UI_60 = 60;
    byte UI_61 = 61;
    byte UI_62 = 62;
    byte UI_63 = 63;
    byte UI_64 = 64;
    byte UI_65 = 65;
    byte UI_66 = 66;
}
