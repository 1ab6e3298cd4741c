/*
 * Drives game characters, NPCs and props through a byte-coded action-chain interpreter
 * (controlActionChainPlay). The chains start actions, set facing, wait, jump between chains and
 * start straight-line moves, which updateActorMove and moveActorLine then carry out tick by tick
 * inside legalRect. Map motion is spent in steps of 2 by checkCollisionH and checkCollisionV, and
 * makeWeight feeds vertical speed from the jump table. Each actor owns a bullet pool (bullets plus
 * the bulletOrder index list) that setBullet fills from the static bulletManager table,
 * updateBullet advances, delBullet ends and drawBullet paints. Shared state includes bulletManager
 * rows whose speed columns setBullet rewrites, the static coord scratch, and GameData.shortData
 * slots 17 to 21 and 94.
 */
package com.telrivel;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Nearly every method is static and takes the actor as a parameter, so Player and Enemy objects
 * run through the same code. Several chain opcodes and bullet types cast the actor to Player or
 * Enemy, so they require an actor of that class.
 */
public class Actor extends Origin implements GameCons {
    /**
     * Rows are indexed by bullet type (bullet[0]). setBullet rewrites columns 2 and 3 of some rows
     * when firing, so those values are mutable state shared by every actor that fires that type.
     */
    protected static byte[][] bulletManager;           //子弹配置
    /**
     * Rows are selected by jIndex and read at jFrame. makeWeight walks a row one entry per call
     * and stops on its last entry, which then repeats.
     */
    private static byte[][] roleJumpSpeed;             //跳跃速度表
    /**
     * Scratch triple used by moveActorLine: x step, y step, and an arrival flag that
     * getStraightLineDisplacement sets to 1. Because it is static and shared, its contents are
     * only meaningful during a single moveActorLine call.
     */
    private static int[] coord;                        //坐标信息

    /**
     * Its size depends on setup: setNpc allocates one entry, while the Player-only opcodes in the
     * chain interpreter index slots 0, 10, 11 and 15.
     */
    public short[] shortDataActor = null;                    //角色特有数据
    /**
     * Slot 0 is the chain being run and slot 1 the one it replaced; setAChain shifts 0 into 1
     * before storing the new id. A negative slot 0 makes the interpreter do nothing.
     */
    protected byte[] AChain = new byte[2];                   //动作链索引
    /**
     * Position inside the current chain row. The interpreter sets it to -1 when it reads the end
     * marker -2, and updateNpcAi treats -1 as the cue to start a new chain.
     */
    protected int AChainIndex = 0;                           //动作链index
    /**
     * Number of interpreter calls still to skip; each call made while it is positive only
     * decrements it. The -33 opcode sets it and setAChain clears it.
     */
    protected int AChainDelay = 0;                           //延时一段时间后，执行动作链
    public boolean isPlayerColl = false;                     //是否与玩家接触
    protected int qualityType = -1;                          //品质
    protected boolean active = false;                        //激活状态
    /**
     * Example: 1|4 = 5 holds a V request and an H request at once. setMove replaces only the bits
     * of its own axis.
     */
    protected int move = 0;                                  //行动开关：bit0~1::V轴，bit2~3::H轴
    boolean actionStop = false;                              //动作停止标志
    /**
     * Pool of bullet rows indexed by slot. Each row holds type, frame, frame timer, loop count, x,
     * y, face, owner type, a direction index into XUtils.angleData, a zero, and the first slot of
     * its group. Types 25 and 26 also keep a vertical speed in slot 11.
     */
    protected short[][] bullets = null;                      //子弹
    /**
     * Slot indices into bullets that are live, with -1 marking free entries. updateBullet stops at
     * the first negative entry, so live entries are expected to sit before the free ones.
     */
    protected short[] bulletOrder = null;                    //发送的子弹顺序
    /**
     * setRange stores the start x and y in slots 0 and 1. The -31 opcode puts the target x and y,
     * not a width and height, in slots 2 and 3, and moveActorLine aims at those.
     */
    protected short[] movingRect = new short[4];             //移动的起点与目标点
    protected short[] activeRange = null;                    //角色活动范围
    /**
     * Holds x, maximum y, width and height. moveEnd keeps x within
     * legalRect[0]..legalRect[0]+legalRect[2] and y within
     * legalRect[1]-legalRect[3]..legalRect[1]; the -43 opcode draws random positions from the same
     * ranges.
     */
    protected short[] legalRect = null;                      //角色合法位置
    /**
     * False while a -31 move is under way until moveActorLine sets it back; the -9 and -39 opcodes
     * wait on it.
     */
    protected boolean isMoveEnd = true;                      //移动结束

    static {
        //子弹数量,一次行动发出的最大子弹数,x轴速度,y轴速度,[4],资源角色类型(>=0使用该类型,否则使用角色自身类型),行动id,循环次数,结束时替换的子弹类型(-1表示直接删除),坐标系(0.画布坐标系,1.角色坐标系,2.屏幕坐标系),y轴速度衰减
        bulletManager = new byte[][]{
                {6, 1, 25, 0, 10, 0, 56, 1, 1, 2, 0},
                {6, 1, 0, 0, 10, 0, 57, 1, -1, 2, 0},
                {8, 1, 0, 0, 10, 0, 58, 1, 3, 2, 0},
                {8, 1, 0, 0, 10, 0, 59, 1, -1, 2, 0},
                {3, 1, 4, 4, 10, -1, 5, 1, -1, 2, 0},
                {3, 1, 4, 4, 10, -1, 3, 1, -1, 2, 0},
                {3, 1, 6, 6, 10, -1, 6, 1, -1, 2, 0},
                {3, 1, 0, 0, 10, -1, 4, 1, -1, 2, 0},
                {3, 1, 0, 0, 10, -1, 5, 1, -1, 2, 0},
                {3, 1, 0, 0, 10, -1, 6, 1, -1, 2, 0},
                {3, 1, 0, 0, 8, -1, 3, 1, -1, 2, 0},
                {3, 1, 0, 0, 8, -1, 4, 1, -1, 2, 0},
                {3, 1, 0, 0, 8, -1, 5, 1, -1, 2, 0},
                {3, 1, 4, 4, 10, -1, 2, 1, -1, 2, 0},
                {3, 1, 0, 0, 10, -1, 5, 1, -1, 2, 0},
                {3, 1, 0, 0, 10, -1, 6, 1, -1, 2, 0},
                {3, 1, 0, 0, 10, -1, 7, 1, -1, 2, 0},
                {3, 1, 5, 5, 10, -1, 15, 3, -1, 2, 0},
                {9, 3, 5, 5, 10, -1, 15, 3, -1, 2, 0},
                {15, 5, 5, 5, 10, -1, 15, 3, -1, 2, 0},
                {3, 1, 5, 5, 10, -1, 15, 3, -1, 2, 0},
                {9, 3, 5, 5, 10, -1, 15, 3, -1, 2, 0},
                {15, 5, 5, 5, 10, -1, 15, 3, -1, 2, 0},
                {1, 1, 0, 0, -1, -1, 9, 2, -1, 2, 0},
                {1, 1, 0, 0, -1, -1, 14, 1, -1, 2, 0},
                {3, 1, 0, 0, 8, -1, 2, 2, -1, 2, 1},
                {3, 1, 0, 0, 8, -1, 16, 2, -1, 2, 1},
                {1, 1, 0, 0, 10, -1, 18, 1, -1, 2, 0},
                {1, 1, 0, 0, 10, -1, 21, 0, -1, 2, 0},
                {1, 1, 0, 0, 10, -1, 22, 0, -1, 2, 0},
                {1, 1, 0, 0, 10, -1, 23, 0, -1, 2, 0},
                {3, 1, 5, 5, 7, -1, 10, 10, -1, 2, 0},
                {9, 3, 5, 5, 7, -1, 10, 10, -1, 2, 0},
                {15, 5, 5, 5, 7, -1, 10, 10, -1, 2, 0},
                {4, 1, 0, 0, 12, -1, 11, 1, -1, 2, 0},
        };
        // The rows differ in length. setJump stores the frame without a bounds check, so the frame
        // passed must lie inside the chosen row; makeWeight then only moves forward within that
        // row.
        roleJumpSpeed = new byte[][]{
                {
                        (byte) (-0x13), (byte) (-0x13), (byte) (-0x1d), (byte) (-0x22), (byte) (-0x29), (byte) (-0x32)
                },
                {
                        (byte) 0,
                        (byte) (-1), (byte) (-4), (byte) (-8), (byte) (-13), (byte) (-19),
                        (byte) (-29), (byte) (-34), (byte) (-41), (byte) (-50)
                },
                {
                        (byte) (0x2c), (byte) 0x13, (byte) 0x06, (byte) 0x01, (byte) 0,
                        (byte) (-1), (byte) (-4), (byte) (-8), (byte) (-13), (byte) (-19),
                        (byte) (-29), (byte) (-34), (byte) (-41), (byte) (-50)
                },
                {
                        (byte) 0x13, (byte) 0x06, (byte) 0x01, (byte) 0,
                        (byte) (-1), (byte) (-4), (byte) (-8), (byte) (-13), (byte) (-19),
                        (byte) (-29), (byte) (-34), (byte) (-41), (byte) (-50)
                },
                {
                        (byte) (0x3f), (byte) 0x26, (byte) 0x13, (byte) 0x06, (byte) 0x01, (byte) 0,
                        (byte) (-1), (byte) (-4), (byte) (-8), (byte) (-13), (byte) (-19),
                        (byte) (-29), (byte) (-34), (byte) (-41), (byte) (-50)
                },
                {
                        (byte) 0, (byte) 0, (byte) 0
                },
                {
                        (byte) (-1), (byte) (-1), (byte) (-1)
                },
                {
                        (byte) (0x2c), (byte) 0x13, (byte) 0x06,
                        (byte) 0x04, (byte) 0x01, (byte) 0,
                        (byte) (-1), (byte) (-4), (byte) (-8), (byte) (-13), (byte) (-19),
                        (byte) (-29), (byte) (-34), (byte) (-41), (byte) (-50)
                },
        };
        // Allocated once and shared by every actor; moveActorLine overwrites it on each call.
        coord = new int[3];
    }

    public Actor() {
    }

    public Actor(int roleId) {
        super(roleId);
    }

    /**
     * 设置范围
     *
     * @param array  范围数组
     * @param xl     左x
     * @param yt     上y
     * @param width  宽度
     * @param height 高度
     */
    public static void setRange(short[] array, int xl, int yt, int width, int height) {
        // Overwrites the four slots in place, so the array needs at least four entries. The last
        // two slots mean width and height for legalRect but target x and y for movingRect.
        array[0] = (short) xl;
        array[1] = (short) yt;
        array[2] = (short) width;
        array[3] = (short) height;
    }

    /**
     * 设置动作链
     *
     * @param role
     * @param achain
     */
    public static void setAChain(Actor role, int achain) {
        // Only one level of history is kept: the previous chain id survives in slot 1 until the
        // next switch.
        role.AChain[1] = role.AChain[0];
        role.AChain[0] = (byte) achain;
        // Restarting at 0 and setting forceAction lets the next interpreter call run the new chain
        // at once instead of waiting for the current frame to end. Clearing AChainDelay cancels a
        // pending -33 wait.
        role.AChainIndex = 0;
        role.forceAction = true;
        role.AChainDelay = 0;
    }

    /**
     * 设置Jump
     *
     * @param role  角色
     * @param index 跳跃索引
     * @param frame 帧
     */
    public static void setJump(Origin role, int index, int frame) {
        // v is set at once from the table, so the new speed applies before makeWeight runs.
        // Example: setJump(role, 1, 0) gives v = roleJumpSpeed[1][0].
        role.jIndex = index;
        role.jFrame = frame;
        role.v = roleJumpSpeed[index][frame];
    }

    /**
     * 设置行动
     *
     * @param actor    控制移动的角色
     * @param moveType 1、2为V轴方向，4、8为H轴方向
     */
    public static void setMove(Actor actor, byte moveType) {
        // Only the four single-bit codes clear their axis first. Example: move 9 (1|8) with
        // setMove(4): masking with 3 leaves 1, then the OR gives 5, so the H bit is replaced while
        // the V bit stays. Any other value is ORed in without clearing.
        if (moveType == 1 || moveType == 2) {
            actor.move &= 0xc;
        } else if (moveType == 4 || moveType == 8) {
            actor.move &= 0x3;
        }
        actor.move |= moveType;
    }

    /**
     * 清除V轴移动
     *
     * @param actor
     */
    public static void resetMoveV(Actor actor) {
        // Keeps bits 2 and 3, dropping any V-axis request.
        actor.move &= 0xc;
    }

    /**
     * 清除H轴移动
     *
     * @param actor
     */
    public static void resetMoveH(Actor actor) {
        // Keeps bits 0 and 1, dropping any H-axis request.
        actor.move &= 0x3;
    }

    /**
     * 获得H轴移动
     *
     * @param actor
     * @return
     */
    public static int getMoveH(Actor actor) {
        return actor.move &= 0xc;
    }

    /**
     * 获得V轴移动
     *
     * @param actor
     * @return
     */
    public static int getMoveV(Actor actor) {
        return actor.move &= 0x3;
    }

    /**
     * actor是否在水平移动
     *
     * @param actor
     * @return 是否在移动
     */
    public static boolean isMove(Actor actor) {
        return getMoveH(actor) != 0;
    }

    /**
     * 重设速度
     *
     * @param role
     */
    public static void resetSpeed(Actor role) {
        role.xSpeed = 0;
        role.ySpeed = 0;
    }

    public static int[] getCollRect(Actor role) {
        // Returns the actor's own array, so writes through it change the actor's collision rect.
        return role.collRect;
    }

    /**
     * 地图的垂直碰撞控制V
     *
     * @param role
     * @param m
     * @return 碰撞类型，若返回值为3000，则没有碰撞
     */
    protected static int checkCollisionV(Actor role, Map m) {
        // 3000 is the no-collision code of CheckCollision.checkActorMap; each loop keeps stepping
        // only while that code comes back.
        int type = 3000;
        // Moving at most 2 units per probe means a fast move cannot pass a thin map tile between
        // checks. Example: ySpeed 5 with v > 0 moves 2, 2, then 1, probing after each step.
        int checkStep = 2;
        // The branch follows the sign of v, not of ySpeed, and ySpeed is only spent while its sign
        // matches v. With v at 0 nothing moves and 3000 is returned.
        if (role.v < 0) {//垂直向上
            while ((type == 3000) && (role.ySpeed < 0)) {
                int step;
                if (-role.ySpeed > checkStep) {
                    step = checkStep;
                } else {
                    step = -role.ySpeed;
                }
                role.y -= step;
                // On a hit the loop exits with the unspent part still in ySpeed.
                role.ySpeed += step;
                type = CheckCollision.checkActorMap(role, m, (byte) 2, true);
            }
        } else if (role.v > 0) {//垂直向下
            while ((type == 3000) && (role.ySpeed > 0)) {
                int step;
                if (role.ySpeed > checkStep) {
                    step = checkStep;
                } else {
                    step = role.ySpeed;
                }
                role.y += step;
                role.ySpeed -= step;
                type = CheckCollision.checkActorMap(role, m, (byte) 1, true);
            }
        }
        return type;
    }

    /**
     * 地图的水平碰撞控制H
     *
     * @param role
     * @param m
     * @return 碰撞类型，若返回值为3000，则没有碰撞
     */
    protected static int checkCollisionH(Actor role, Map m) {
        // Unlike the vertical check, this loop runs until xSpeed is spent or a blocking type is
        // hit. It returns the type from the last probe, which can be a non-blocking code other
        // than 3000. Example: xSpeed -5 moves -2, -2, then -1.
        int type = 3000;
        int checkStep = 2;
        while (role.xSpeed != 0) {
            byte move;
            if (role.xSpeed < 0) {//水平向左
                if (-role.xSpeed > checkStep) {//前置角色轴点X轴位移大于巡回检测步长值
                    role.x -= checkStep;//减法，角色向屏幕左侧即X-轴移动步长值
                    role.xSpeed += checkStep;//加法，角色X轴剩余的位移逐渐缩小
                } else {//分支成立表示前置角色轴点X轴位移少于或等于巡回检测步长值
                    role.x += role.xSpeed;//加法，将剩余的位移全部赋值给前置角色轴点X轴
                    role.xSpeed = 0;//归零
                }
                move = 4;//设置左移方向
            } else {
                if (role.xSpeed > checkStep) {//前置角色轴点X轴位移大于巡回检测步长值
                    role.x += checkStep;//加法，角色向屏幕右侧即X+轴移动步长值
                    role.xSpeed -= checkStep;//减法，角色X轴剩余的位移逐渐缩小
                } else {//分支成立表示前置角色轴点X轴位移少于或等于巡回检测步长值
                    role.x += role.xSpeed;//加法，将剩余的位移全部赋值给前置角色轴点X轴
                    role.xSpeed = 0;//归零
                }
                move = 8;//设置右移方向
            }
            type = CheckCollision.checkActorMap(role, m, move, true);//检测角色与地图的碰撞
            if ((type == 1000) || (type == 1005) || (type == 1006) || (type == 1007)) {//若为这几种碰撞类型，则认为是碰撞成立
                role.xSpeed = 0;//归零
                break;
            }
        }
        return type;
    }

    /**
     * 重力系统
     *
     * @param role     角色
     * @param m        地图
     * @param inScreen 是否在屏幕范围内
     */
    protected static void makeWeight(Actor role, Map m, boolean inScreen) {
        // Only ySpeed is set here, never y; checkCollisionV is the method that spends ySpeed on
        // the position.
        role.ySpeed = 0;//初始化Y轴位移
        role.v = roleJumpSpeed[role.jIndex][role.jFrame];//根据跳跃索引和当前跳跃帧，获取对应的Y轴位移
        role.ySpeed += role.v;//记录获取的Y轴位移
        // The frame stops at the row's last entry, so that value repeats on every later call.
        if (role.jFrame < roleJumpSpeed[role.jIndex].length - 1) {//若当前跳跃帧不是最后一帧
            role.jFrame = role.jFrame + 1;//跳跃帧后移
        }
        // Clamping happens only for actors on screen; off-screen actors keep the raw table value.
        if (inScreen) {
            // The rect is refreshed first because both clamps read its top (collRect[1]) and its
            // height (collRect[3]).
            Origin.updateCollRect(role, role.collRect);
            if (role.ySpeed > 0) {//若当前Y轴位移为正
                // Example: a map height of 480 and collRect[1] of 470 allow at most 10, so a
                // ySpeed of 15 becomes 10.
                int yUp = Map.getMapHeight(m);//获得地图高度
                if (role.ySpeed > yUp - role.collRect[1]) {//若当前Y轴位移超出地图高度
                    role.ySpeed = yUp - role.collRect[1];//限制在地图高度内
                }
            } else if (role.ySpeed < 0) {//若当前Y轴位移为负
                // collRect[1] - collRect[3] is the bottom edge, and this clamp keeps a negative
                // ySpeed from taking it below 0. Example: top 30 and height 20 give bottom 10, so
                // -15 becomes -10.
                if (role.ySpeed < 0 - (role.collRect[1] - role.collRect[3])) {//若超出下边界
                    role.ySpeed = 0 - (role.collRect[1] - role.collRect[3]);//限制在下边界
                }
            }
        }
    }

    /**
     * 控制动作链
     */
    protected static void controlActionChainPlay(Actor act, Actor act0) {
        byte type = act.type;
        // A pending delay consumes whole calls: nothing else in the chain runs until it reaches 0.
        if (act.AChainDelay > 0) {
            act.AChainDelay--;
            return;
        }
        // A chain step runs only when a new chain was forced, the current frame has finished, or
        // the action timer has run out; otherwise the running action keeps playing.
        if ((act.forceAction) || (act.isFrameEnd) || (act.actionTimeNum <= 0)) {
            if (act.AChain[0] >= 0) {
                byte[][] actionChain;
                // Type 0 takes its chain table from Player; every other type reads resData through
                // getAchain.
                if (act.type == 0) {
                    actionChain = Player.getPlayerAchain(act);
                } else {
                    actionChain = getAchain(act);
                }
                // Entries are read as a small program. A value of 0 or more is an action id
                // followed by one parameter, -2 ends the chain, and other negative values are
                // opcodes with their own operand counts.
                if ((act.AChain[0] >= 0) && (act.AChainIndex <= actionChain[act.AChain[0]].length) && (act.AChainIndex >= 0)) {
                    // Each pass handles one opcode, then looks at the entry now under AChainIndex.
                    // An action is started and the call returns, -2 ends the chain, and another
                    // opcode below -2 runs in the same call. So one call runs any number of
                    // opcodes but at most one action.
                    while (true) {
                        // Setting AChainIndex to -1 stops all work on this chain until setAChain
                        // is called again.
                        if (actionChain[act.AChain[0]][act.AChainIndex] == -2) {
                            act.AChainIndex = -1;
                            return;
                        }
                        if (actionChain[act.AChain[0]][act.AChainIndex] == -4) {
                            Player.setPlayerJumpSecond(act);
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -3) {
                            // -3 and -38 take no operand and only advance past themselves.
                            act.AChainIndex++;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -5) {
                            // Jumps to the chain id in the next byte. setAChain resets AChainIndex
                            // to 0, so the checks after this block read the first entry of the new
                            // chain.
                            setAChain(act, actionChain[act.AChain[0]][act.AChainIndex + 1]);
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -6) {
                            // -6 is Player-only, since it casts. It stores 6 in shortDataActor[0],
                            // sets a V move, starts jump row 2 from frame 0, and adds an H move
                            // along the facing.
                            act.shortDataActor[0] = 6;
                            setMove(act, (byte) 1);
                            ((Player) act).boolPlayer[2] = true;
                            ((Player) act).boolPlayer[3] = false;
                            setJump(act, 2, 0);
                            setMove(act, act.face == 1 ? (byte) 4 : (byte) 8);//根据面向设置移动方向
                            ((Player) act).boolPlayer[4] = true;
                            act.AChainIndex++;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -40) {
                            // -40 undoes the H part of -6 by clearing the H move bits and
                            // boolPlayer[4].
                            resetMoveH(act);//清除水平移动
                            ((Player) act).boolPlayer[4] = false;
                            act.AChainIndex++;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -7) {
                            // -7 stores a random value from operand1 to operand2 inclusive in
                            // shortData[17], then moves past the opcode and both operands.
                            GameData.shortData[17] = (short) (XUtils.getRandomAbs(actionChain[act.AChain[0]][act.AChainIndex + 2] - actionChain[act.AChain[0]][act.AChainIndex + 1] + 1) + actionChain[act.AChain[0]][act.AChainIndex + 1]);
                            act.AChainIndex += 3;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -8) {
                            // -8 takes one operand. Operand 0 starts jump row 1 with weight off,
                            // but only while jumping or in chain 34; every other case turns weight
                            // on.
                            if ((actionChain[act.AChain[0]][act.AChainIndex + 1] == 0) && (Player.isJump(act) || act.AChain[0] == 34)) {
                                setJump(act, 1, 0);
                                Player.setWeight(act, false);
                            } else {
                                Player.setWeight(act, true);
                            }
                            act.AChainIndex += 2;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -9) {
                            // -9 waits according to its operand: 0 for the frame or the move to
                            // end, 1 for both, 2 for the frame only, 3 for the move only. Any
                            // other operand never stops, so the chain stays on this entry.
                            boolean stop = false;
                            switch (actionChain[act.AChain[0]][act.AChainIndex + 1]) {
                                case 0:
                                    if (act.isFrameEnd || act.isMoveEnd) {
                                        stop = true;
                                    }
                                    break;
                                case 1:
                                    if (act.isFrameEnd && act.isMoveEnd) {
                                        stop = true;
                                    }
                                    break;
                                case 2:
                                    if (act.isFrameEnd) {
                                        stop = true;
                                    }
                                    break;
                                case 3:
                                    if (act.isMoveEnd) {
                                        stop = true;
                                    }
                                    break;
                            }
                            // Returning without advancing makes the same -9 be checked again on
                            // the next call.
                            if (!stop) {
                                return;
                            }
                            // Once the wait is satisfied, both end flags are forced true and
                            // movement is stopped (step 0, no move bits), so the next step starts
                            // from rest.
                            act.isFrameEnd = true;
                            act.isMoveEnd = true;
                            act.step[0] = 0;
                            act.move = 0;
                            act.AChainIndex += 2;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -38) {
                            act.AChainIndex++;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -24) {
                            // -24, -23, -26 and -27 are waits: while their condition holds they
                            // return without advancing and are checked again next call. -24 waits
                            // while jumping.
                            if (Player.isJump(act)) {
                                return;
                            }
                            act.AChainIndex++;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -11) {
                            // -11 takes the first operand pair in non-battle maps and the second
                            // pair elsewhere. It starts that action and skips all four operands.
                            if (Player.isVillage(act)) {//角色所处的地图非战斗区域
                                setAction(act, actionChain[act.AChain[0]][act.AChainIndex + 1], actionChain[act.AChain[0]][act.AChainIndex + 2]);
                            } else {
                                setAction(act, actionChain[act.AChain[0]][act.AChainIndex + 3], actionChain[act.AChain[0]][act.AChainIndex + 4]);
                            }
                            act.AChainIndex += 5;
                            return;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -25) {
                            if (getMoveH(act) != 0) {
                                return;
                            }
                            act.AChainIndex++;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -23) {
                            // -23 waits while v is positive.
                            if (act.v > 0) {
                                return;
                            }
                            act.AChainIndex++;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -22) {
                            // -22 passes its two operands to Player.setPlayerShort.
                            Player.setPlayerShort(act, actionChain[act.AChain[0]][act.AChainIndex + 1], actionChain[act.AChain[0]][act.AChainIndex + 2]);
                            act.AChainIndex += 3;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -10) {
                            // -10 is Player-only. It clears shortDataActor[10] and [11] and lets
                            // checkBehitEnemy fill them, then faces the hit side when there is a
                            // hit; otherwise the face saved in shortDataActor[15] is used.
                            Player p = (Player) act;
                            p.shortDataActor[10] = 0;
                            p.shortDataActor[11] = 0;
                            if (Player.checkBehitEnemy(p, GameData.enemy)) {//若与敌人重合
                                p.shortDataActor[15] = (p.shortDataActor[10] >= 0 ? (short) 1 : (short) 2);//根据碰撞结果设置面向
                            }
                            act.face = (byte) p.shortDataActor[15];
                            // Picks one of the action pairs stored after -10 at offset 2*r. The
                            // advance of 9 covers the opcode and all eight operand bytes,
                            // whichever pair was used.
                            int tempRandom = XUtils.getRandomAbs(4);
                            setAction(act, actionChain[act.AChain[0]][act.AChainIndex + 1 + 2 * tempRandom], actionChain[act.AChain[0]][act.AChainIndex + 2 + 2 * tempRandom]);
                            act.AChainIndex += 9;
                            return;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -12) {
                            // -12 takes the first pair when not jumping and the second while
                            // jumping.
                            if (!Player.isJump(act)) {
                                setAction(act, actionChain[act.AChain[0]][act.AChainIndex + 1], actionChain[act.AChain[0]][act.AChainIndex + 2]);
                            } else {
                                setAction(act, actionChain[act.AChain[0]][act.AChainIndex + 3], actionChain[act.AChain[0]][act.AChainIndex + 4]);
                            }
                            act.AChainIndex += 5;
                            return;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -13) {
                            // -13 to -18 are conditional jumps: when the test holds they switch to
                            // the chain in the next byte, otherwise they skip that byte.
                            if (!Player.isJump(act)) {//角色没有跳跃
                                setAChain(act, actionChain[act.AChain[0]][act.AChainIndex + 1]);
                            } else {
                                act.AChainIndex += 2;
                            }
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -14) {
                            if (Player.isDead(act)) {
                                setAChain(act, actionChain[act.AChain[0]][act.AChainIndex + 1]);
                            } else {
                                act.AChainIndex += 2;
                            }
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -15) {
                            if (Player.isAttack(act)) {
                                setAChain(act, actionChain[act.AChain[0]][act.AChainIndex + 1]);
                            } else {
                                act.AChainIndex += 2;
                            }
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -16) {
                            if (Player.isDef(act) && !Player.isJump(act)) {
                                setAChain(act, actionChain[act.AChain[0]][act.AChainIndex + 1]);
                            } else {
                                act.AChainIndex += 2;
                            }
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -17) {//力量满且可瞬移时，跳转动作链
                            if (Player.usePowerFull(act) && Player.isTeleport(act)) {
                                setAChain(act, actionChain[act.AChain[0]][act.AChainIndex + 1]);
                            } else {
                                act.AChainIndex += 2;
                            }
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -18) {
                            if (Player.isMove(act)) {//角色移动中
                                setAChain(act, actionChain[act.AChain[0]][act.AChainIndex + 1]);
                            } else {
                                act.AChainIndex += 2;
                            }
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -19) {
                            // -19 clears the released-attack state and does nothing else.
                            Player.resetReleaseAtt(act);
                            act.AChainIndex++;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -20) {
                            // -20 has two target chains. With attack held, it jumps to operand 1
                            // if the attack was released and to operand 2 if not. Without attack,
                            // it jumps to operand 1 if released, otherwise it skips both operands.
                            // The release state is cleared in every case.
                            if (Player.isAttack(act)) {
                                if (Player.isReleaseAtt(act)) {
                                    setAChain(act, actionChain[act.AChain[0]][act.AChainIndex + 1]);
                                } else {
                                    setAChain(act, actionChain[act.AChain[0]][act.AChainIndex + 2]);
                                }
                            } else {
                                if (Player.isReleaseAtt(act)) {
                                    setAChain(act, actionChain[act.AChain[0]][act.AChainIndex + 1]);
                                } else {
                                    act.AChainIndex += 3;
                                }
                            }
                            Player.resetReleaseAtt(act);//重置释放攻击状态
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -26) {
                            // -26 waits while defending; -27 waits while Player.isPowerLast holds.
                            if (Player.isDef(act)) {
                                return;
                            }
                            act.AChainIndex++;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -27) {
                            if (Player.isPowerLast(act)) {
                                return;
                            }
                            act.AChainIndex++;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -28) {
                            // -28 sets facing from its operand: 0 and 1 compare x with act0, 2 and
                            // 3 fix the facing, and 5 reverses it. Operand 4 or any other value
                            // leaves it unchanged. Face values 1 and 2 are the only ones assigned
                            // here.
                            switch (actionChain[act.AChain[0]][act.AChainIndex + 1]) {
                                case 0:
                                    // Example: act.x 100 and act0.x 60 give face 2 in mode 0 and
                                    // face 1 in mode 1.
                                    act.face = (act.x >= act0.x ? (byte) 2 : (byte) 1);
                                    break;
                                case 1:
                                    act.face = (act.x < act0.x ? (byte) 2 : (byte) 1);
                                    break;
                                case 2:
                                    act.face = 2;
                                    break;
                                case 3:
                                    act.face = 1;
                                    break;
                                case 5:
                                    act.face = (act.face == 1 ? (byte) 2 : (byte) 1);
                                    break;
                            }
                            act.AChainIndex += 2;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -29) {//设置移动步长
                            // Operand -127 takes the step from the boss state for types 20, 22, 24
                            // and 26; for other types it leaves step[0] unchanged.
                            if (actionChain[act.AChain[0]][act.AChainIndex + 1] == -127) {
                                if (act.type == 20 || act.type == 24 || act.type == 22 || act.type == 26) {
                                    act.step[0] = XUtils.getNumberChangeSize(((Enemy) act).bossState[2] + 4);//boss
                                }
                            } else {
                                act.step[0] = XUtils.getNumberChangeSize(actionChain[act.AChain[0]][act.AChainIndex + 1]);
                            }
                            act.AChainIndex += 2;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -30) {//等待移动停止
                            if (act.move != 0) {
                                return;
                            }
                            act.AChainIndex++;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -31) {
                            // -31 starts a move. Operand 1 is the mode, operand 2 the frame count,
                            // and operands 3 and 4 are offsets multiplied by 10 and then scaled.
                            // Modes 0 and 1 are relative to the actor, 2 and 3 to act0, and 4 and
                            // 5 to the point saved by -34. Odd modes mirror the x offset by facing
                            // and by the sign of step[0].
                            int arriveX = 0;
                            int arriveY = 0;
                            switch (actionChain[act.AChain[0]][act.AChainIndex + 1]) {
                                case 0:
                                    // Example: mode 0 with offsets 3 and -2 aims at x +
                                    // getNumberChangeSize(30) and y + getNumberChangeSize(-20).
                                    arriveX = act.x + XUtils.getNumberChangeSize(actionChain[act.AChain[0]][act.AChainIndex + 3] * 10);
                                    arriveY = act.y + XUtils.getNumberChangeSize(actionChain[act.AChain[0]][act.AChainIndex + 4] * 10);
                                    break;
                                case 1:
                                    arriveX = act.x + XUtils.modulus[act.face] * XUtils.modulus[act.step[0] >= 0 ? 1 : 2] * XUtils.getNumberChangeSize(actionChain[act.AChain[0]][act.AChainIndex + 3] * 10);
                                    arriveY = act.y + XUtils.getNumberChangeSize(actionChain[act.AChain[0]][act.AChainIndex + 4] * 10);
                                    break;
                                case 2:
                                    arriveX = act0.x + XUtils.getNumberChangeSize(actionChain[act.AChain[0]][act.AChainIndex + 3] * 10);
                                    arriveY = act0.y + XUtils.getNumberChangeSize(actionChain[act.AChain[0]][act.AChainIndex + 4] * 10);
                                    break;
                                case 3:
                                    arriveX = act0.x + XUtils.modulus[act0.face] * XUtils.modulus[act.step[0] >= 0 ? 1 : 2] * XUtils.getNumberChangeSize(actionChain[act.AChain[0]][act.AChainIndex + 3] * 10);
                                    arriveY = act0.y + XUtils.getNumberChangeSize(actionChain[act.AChain[0]][act.AChainIndex + 4] * 10);
                                    break;
                                case 4:
                                    arriveX = GameData.shortData[18] + XUtils.getNumberChangeSize(actionChain[act.AChain[0]][act.AChainIndex + 3] * 10);
                                    arriveY = GameData.shortData[19] + XUtils.getNumberChangeSize(actionChain[act.AChain[0]][act.AChainIndex + 4] * 10);
                                    break;
                                case 5:
                                    arriveX = GameData.shortData[18] + XUtils.modulus[GameData.shortData[20]] * XUtils.modulus[act.step[0] >= 0 ? 1 : 2] * XUtils.getNumberChangeSize(actionChain[act.AChain[0]][act.AChainIndex + 3] * 10);
                                    arriveY = GameData.shortData[19] + XUtils.getNumberChangeSize(actionChain[act.AChain[0]][act.AChainIndex + 4] * 10);
                                    break;
                            }
                            // The start goes in slots 0 and 1 and the target in slots 2 and 3,
                            // which are the only slots moveActorLine reads as the goal.
                            setRange(act.movingRect, act.x, act.y, arriveX, arriveY);
                            // Except in mode 1, the actor turns toward the target: face 2 when the
                            // target has a smaller x, face 1 otherwise.
                            if (actionChain[act.AChain[0]][act.AChainIndex + 1] != 1) {
                                if (act.x > arriveX) {
                                    act.face = 2;
                                } else {
                                    act.face = 1;
                                }
                            }
                            // From here on, updateActorMove moves the actor each tick until
                            // moveActorLine sets isMoveEnd.
                            act.isMoveEnd = false;
                            // Operand values -2, -3 and -4 give one, two or three times the boss
                            // delay. Any other value becomes the frame count directly, and -1
                            // makes moveActorLine walk by step with no target.
                            if (actionChain[act.AChain[0]][act.AChainIndex + 2] == -2) {//boss行动间隔不同
                                act.actFrame = (short) Enemy.getBossDelay(act);
                            } else if (actionChain[act.AChain[0]][act.AChainIndex + 2] == -3) {
                                act.actFrame = (short) (Enemy.getBossDelay(act) * 2);
                            } else if (actionChain[act.AChain[0]][act.AChainIndex + 2] == -4) {
                                act.actFrame = (short) (Enemy.getBossDelay(act) * 3);
                            } else {
                                act.actFrame = actionChain[act.AChain[0]][act.AChainIndex + 2];
                            }
                            act.AChainIndex += 5;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -32) {
                            // -32 stops the actor: speed and both move axes are cleared.
                            resetSpeed(act);
                            resetMoveH(act);
                            resetMoveV(act);
                            act.AChainIndex++;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -33) {
                            // -33 sets a delay and ends this call. Example: operand -2 with a boss
                            // delay of 5 waits 10 calls; operand 4 waits 4.
                            if (actionChain[act.AChain[0]][act.AChainIndex + 1] < 0) {
                                act.AChainDelay = Enemy.getBossDelay(act) * XUtils.getAbs(actionChain[act.AChain[0]][act.AChainIndex + 1]);
                            } else {
                                act.AChainDelay = actionChain[act.AChain[0]][act.AChainIndex + 1];
                            }
                            act.AChainIndex += 2;
                            return;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -34) {
                            // -34 saves act0's position and facing in shortData 18 to 20 for later
                            // -31 moves in modes 4 and 5.
                            GameData.shortData[18] = (short) (act0.x);
                            GameData.shortData[19] = (short) (act0.y);
                            GameData.shortData[20] = (short) (act0.face);
                            act.AChainIndex++;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -36) {
                            // -36 and -37 pass one operand each to Enemy helpers.
                            Enemy.setBossAttackPercent(act, actionChain[act.AChain[0]][act.AChainIndex + 1]);
                            act.AChainIndex += 2;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -37) {
                            Enemy.setDyingFrame(act, actionChain[act.AChain[0]][act.AChainIndex + 1], act0);
                            act.AChainIndex += 2;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -39) {
                            // -39 waits until the frame or the move ends. It then reverses facing
                            // and moves AChainIndex back 9 entries before returning, so the chain
                            // replays from there with the new facing.
                            if (!act.isFrameEnd && !act.isMoveEnd) {
                                return;
                            }
                            act.face = act.face == 1 ? (byte) 2 : (byte) 1;
                            act.AChainIndex -= 9;
                            return;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -41) {
                            Player player = (Player) act;
                            // -41 clears and -42 sets the static Player.isControl; the local
                            // variable exists only through the cast.
                            Player.isControl = false;
                            act.AChainIndex++;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -42) {
                            Player player = (Player) act;
                            Player.isControl = true;
                            act.AChainIndex++;
                        } else if (actionChain[act.AChain[0]][act.AChainIndex] == -43) {
                            // -43 sets x and y independently. A value of -2 picks a random spot in
                            // legalRect, 0 or more is an absolute coordinate, and any other
                            // negative value leaves that axis alone.
                            if (actionChain[act.AChain[0]][act.AChainIndex + 1] == -2) {
                                act.x = act.legalRect[0] + XUtils.getRandomAbs(act.legalRect[2]);
                            } else if (actionChain[act.AChain[0]][act.AChainIndex + 1] >= 0) {
                                act.x = actionChain[act.AChain[0]][act.AChainIndex + 1];
                            }
                            if (actionChain[act.AChain[0]][act.AChainIndex + 2] == -2) {
                                act.y = act.legalRect[1] + XUtils.getRandomAbs(act.legalRect[3]);
                            } else if (actionChain[act.AChain[0]][act.AChainIndex + 2] >= 0) {
                                act.y = actionChain[act.AChain[0]][act.AChainIndex + 2];
                            }
                            act.AChainIndex += 3;
                        }
                        // After any opcode, the entry now current decides what happens; if it is
                        // an action, that action is started and the call ends.
                        if (actionChain[act.AChain[0]][act.AChainIndex] >= 0) {
                            setAction(act, actionChain[act.AChain[0]][act.AChainIndex], actionChain[act.AChain[0]][act.AChainIndex + 1]);//执行动作
                            act.AChainIndex += 2;
                            return;
                        }
                        if (actionChain[act.AChain[0]][act.AChainIndex] == -2) {
                            act.AChainIndex = -1;
                            return;
                        }
                        // Another opcode is handled in the same call, while -1 ends the call
                        // without advancing.
                        if (actionChain[act.AChain[0]][act.AChainIndex] < -2) {
                            continue;
                        }
                        return;

                    }
                }

                return;
            } else {
                return;
            }
        }
    }

    /**
     * 设置子弹
     *
     * @param role
     * @param player
     * @param x
     * @param y
     * @param bulletType 子弹的类型
     * @param m
     */
    protected static void setBullet(Actor role, Player player, int x, int y, int bulletType, Map m) {
        // Does nothing for actors without a bullet pool.
        if ((role == null) || (role.bulletOrder == null) || (role.bullets == null)) {
            return;
        }
        // bulletIndexBegin is the first pool slot of the type's group, and the group spans column
        // 0 slots from there. Example: type 18 starts at 3 with count 9, so it uses slots 3..11
        // and fires at most 3 per call (column 1).
        int bulletIndexBegin = -1;
        int bulletNum = 0;
        switch (bulletType) {
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
            case 10:
            case 13:
            case 14:
            case 17:
            case 23:
            case 24:
            case 27:
            case 31:
                bulletIndexBegin = 0;
                break;
            case 2:
            case 9:
            case 12:
            case 16:
                bulletIndexBegin = 6;
                break;
            case 8:
            case 11:
            case 15:
            case 18:
            case 30:
            case 32:
                bulletIndexBegin = 3;
                break;
            case 19:
            case 33:
                bulletIndexBegin = 12;
                break;
            case 20:
            case 34:
                bulletIndexBegin = 27;
                break;
            case 21:
                bulletIndexBegin = 30;
                break;
            case 22:
                bulletIndexBegin = 39;
                break;
            case 25:
            case 28:
                bulletIndexBegin = 1;
                break;
            case 26:
                bulletIndexBegin = 4;
                break;
            case 29:
                bulletIndexBegin = 2;
                break;
            default:
                break;
        }
        short[] bulletOrder = role.bulletOrder;
        // This is the shared table row, not a copy, so the speed writes below change it for every
        // bullet of this type.
        byte[] tempBulletManager = bulletManager[bulletType];
        loop:
        for (int i = bulletIndexBegin; i < tempBulletManager[0] + bulletIndexBegin; i++) {
            for (int j = 0; j < bulletOrder.length; j++) { //检索子弹存放位置
                // A free order entry (-1) receives slot i, and the bullet row is then reset and
                // filled.
                if (bulletOrder[j] == -1) { //找到空的子弹存放位置
                    if (!XUtils.addShortList(bulletOrder, i, false)) {//空的放进去
                        break;
                    }
                    bulletNum++;
                    short[] bullet = role.bullets[i];
                    bullet[0] = (short) bulletType;//子弹类型
                    bullet[1] = 0;//当前帧
                    bullet[2] = 0;//帧计时
                    bullet[3] = 0;//循环次数
                    // Type 2 is placed on a point of Player.bulletShiCoord chosen from its slot
                    // offset and the rotating counter shortData[21], which updateBullet advances
                    // for the player.
                    if (bulletType == 2) {
                        int bulletIndex = XUtils.getAreaNum(0, Player.bulletShiCoord.length >> 1, (i - bulletIndexBegin) * 3 + GameData.shortData[21]);
                        bullet[4] = (short) (role.x + XUtils.getNumberChangeSize(Player.bulletShiCoord[bulletIndex * 2]));
                        bullet[5] = (short) (role.y + XUtils.getNumberChangeSize(Player.bulletShiCoord[bulletIndex * 2 + 1]));
                    } else if (bulletType == 26) {
                        // Type 26 spreads its bullets 40 units apart around x, centred on half the
                        // per-call count.
                        bullet[4] = (short) ((i - bulletIndexBegin - tempBulletManager[1] / 2) * 2 * 20 + x);
                        bullet[5] = (short) y;
                    } else {
                        // Column 9 picks the frame of reference: 0 adds the camera, 1 adds the
                        // actor's position, and 2 uses x and y as given. drawBullet reads the same
                        // column.
                        if (tempBulletManager[9] == 0) {//画布坐标系
                            bullet[4] = (short) (Map.getMapCameraX(m) + x);
                            bullet[5] = (short) (Map.getMapCameraY(m) + y);
                        } else if (tempBulletManager[9] == 1) {//角色坐标系
                            bullet[4] = (short) (role.x + x);
                            bullet[5] = (short) (role.y + y);
                        } else if (tempBulletManager[9] == 2) {//屏幕坐标系
                            bullet[4] = (short) x;
                            bullet[5] = (short) y;
                        }
                    }
                    bullet[6] = role.face;     //面向

                    bullet[7] = role.type;     //子弹所属的角色

                    //弹道方向
                    switch (bulletType) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            bullet[8] = 0;
                            break;
                        case 4:
                            // Type 4 aims, through getAngle, at the centre of the player's
                            // collision rect.
                            bullet[8] = (short) getAngle(bullet[4], bullet[5], player.collRect[0] + player.collRect[2] / 2, player.collRect[1] - player.collRect[3] / 2);
                            break;
                        case 5:
                            if (role.face == 1) {
                                bullet[8] = 21;
                            } else {
                                bullet[8] = 15;
                            }
                            break;
                        case 6:
                            if (role.face == 1) {
                                bullet[8] = 0;
                            } else {
                                bullet[8] = 12;
                            }
                            break;
                        case 7:
                            // Types 7 to 9 set the horizontal speed from the distance to the
                            // player. Example: type 7 with 400 units between them gives
                            // 400*125/2000 = 25 before scaling.
                            tempBulletManager[2] = (byte) XUtils.getNumberChangeSize(XUtils.getAbs(role.x - player.x) * 125 / 2000);
                            bullet[8] = 0;
                            break;
                        case 8:
                            tempBulletManager[2] = (byte) XUtils.getNumberChangeSize(XUtils.getAbs(role.x - player.x) * 125 / 1500);
                            bullet[8] = 0;
                            break;
                        case 9:
                            tempBulletManager[2] = (byte) XUtils.getNumberChangeSize(XUtils.getAbs(role.x - player.x) * 125 / 2500);
                            bullet[8] = 0;
                            break;
                        case 10:
                        case 11:
                        case 12:
                            // Types 10 to 12 divide the distance by the number of playable frames
                            // in the bullet's action, so the bullet covers it in about one run.
                            // Example: 9 rows give frameNum 8, and 300 units give (300+7)*125/800
                            // = 47 before scaling.
                            int frameNum = resData[(tempBulletManager[5] >= 0 ? tempBulletManager[5] : role.type)].actionData[tempBulletManager[6]].length - 1;
                            tempBulletManager[2] = (byte) XUtils.getNumberChangeSize((XUtils.getAbs(role.x - player.x) + frameNum - 1) * 125 / (frameNum * 100));
                            bullet[8] = 0;
                            break;
                        case 13:
                            bullet[8] = 18;
                            break;
                        case 14:
                        case 15:
                        case 16:
                            tempBulletManager[2] = (byte) XUtils.getNumberChangeSize(XUtils.getRandom(15));
                            bullet[8] = 0;
                            break;
                        case 17:
                        case 18:
                        case 19:
                            // Types 17 to 22 use speed 4 or 7 on both axes depending on
                            // bossState[1], so their owner must be an Enemy.
                            tempBulletManager[2] = (byte) XUtils.getNumberChangeSize(((Enemy) role).bossState[1] == 0 ? 4 : 7);
                            tempBulletManager[3] = (byte) XUtils.getNumberChangeSize(((Enemy) role).bossState[1] == 0 ? 4 : 7);
                            // Bullets fan out 2 direction steps apart around index 6. Example:
                            // type 18 fires 3, so offsets 0, 1 and 2 give directions 4, 6 and 8.
                            bullet[8] = (short) ((i - bulletIndexBegin - tempBulletManager[1] / 2) * 2 + 6);
                            break;
                        case 20:
                        case 21:
                        case 22:
                            tempBulletManager[2] = (byte) XUtils.getNumberChangeSize(((Enemy) role).bossState[1] == 0 ? 4 : 7);
                            tempBulletManager[3] = (byte) XUtils.getNumberChangeSize(((Enemy) role).bossState[1] == 0 ? 4 : 7);
                            // Types 20 to 22 aim at the player only when facing the player;
                            // otherwise they use direction 0 or 12 by facing.
                            if ((role.face == 1 && role.x < player.x) || (role.face == 2 && role.x > player.x)) {
                                bullet[8] = (short) (getAngle(bullet[4], bullet[5], player.collRect[0] + player.collRect[2] / 2, player.collRect[1] - player.collRect[3] / 2) + (i - bulletIndexBegin - tempBulletManager[1] / 2) * 2);
                            } else {
                                if (role.face == 1) {
                                    bullet[8] = 0;
                                } else {
                                    bullet[8] = 12;
                                }
                            }
                            break;
                        case 25:
                        case 26:
                            // Types 25 and 26 copy column 3 into bullet[11] as a starting vertical
                            // speed, which updateBullet reduces by column 10 each tick.
                            bullet[11] = tempBulletManager[3];
                            break;
                        case 29:
                            // Type 29 also starts an effect on the owner.
                            setEffect(role.effData, role.effOrder, 5, role.type, 19, 0, 0, 1, 0, 3);
                            break;
                        case 31:
                        case 32:
                        case 33:
                            bullet[8] = (short) (getAngle(bullet[4], bullet[5], player.collRect[0] + player.collRect[2] / 2, player.collRect[1] - player.collRect[3] / 2) + (i - bulletIndexBegin - tempBulletManager[1] / 2) * 2);
                            break;
                    }
                    // Keeps the direction inside angleData; a -1 from getAngle wraps to the last
                    // entry.
                    if (bullet[8] < 0) {
                        bullet[8] += XUtils.angleData.length;
                    }
                    if (bullet[8] >= XUtils.angleData.length) {
                        bullet[8] -= XUtils.angleData.length;
                    }
                    bullet[9] = 0;
                    // The group's first slot is stored so updateBullet can recover the bullet's
                    // offset within its group.
                    bullet[10] = (short) bulletIndexBegin;
                    // Once the per-call limit in column 1 is reached, both loops end even if free
                    // entries remain.
                    if (bulletNum >= tempBulletManager[1]) {//达到一次行动发出的最大子弹数
                        break loop;
                    }
                }
            }
        }

    }

    /**
     * 是否拥有指定类型的子弹
     *
     * @param actor      角色
     * @param bulletType 子弹类型
     * @return 是否拥有
     */
    public static boolean isHaveBullet(Actor actor, int bulletType) {
        // Scans every order entry rather than stopping at the first -1, and skips negative ones.
        boolean have = false;
        //对象不存在；子弹数组不存在；子弹数组的长度为零
        if ((actor == null) || (actor.bulletOrder == null) || (actor.bulletOrder.length == 0)) {
            return have;
        }
        //检索对象中现有的子弹，进行判断
        for (int i = 0; i < actor.bulletOrder.length; i++) {
            if (actor.bulletOrder[i] >= 0) {
                if (actor.bullets[actor.bulletOrder[i]][0] == bulletType) {//找到判断类型相同的子弹
                    have = true;
                    break;
                }
            }
        }
        return have;
    }

    /**
     * Maps the direction from the begin point to the end point onto a row of XUtils.angleData by
     * comparing a scaled h/d with column 1. Targets at or to the right of the start search rows 0
     * to 23, and targets to the left search rows 6 to 18. A row matches when the value equals its
     * entry or lies between it and the next row; with no match the method returns -1.
     */
    private static int getAngle(int beginX, int beginY, int endX, int endY) {
        int dis, sin, w, h, d;
        if (endX >= beginX) {
            dis = 0;
        } else {
            dis = 1;
        }
        w = endX - beginX;//宽
        h = endY - beginY;//高
        d = XUtils.sqrt(w * w + h * h);//求直线距离
        sin = XUtils.getnx(2, 16) * h / d;
        int[][] angleData = XUtils.angleData;
        if (dis == 0) {//插值计算
            for (int i = 0; i < 24; i++) {
                if ((sin == angleData[i][1]) || ((sin > angleData[i][1]) && (sin < angleData[i + 1][1]))) {
                    return i;
                }
            }
        } else if (dis == 1) {
            for (int i = 6; i <= 18; i++) {
                if ((sin == angleData[i][1]) || ((sin < angleData[i][1]) && (sin > angleData[i + 1][1]))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Advances every live bullet one tick: frame timing, loop count and removal come first, then
     * movement by type.
     */
    protected static void updateBullet(Actor role) {
        if ((role == null) || (role.bulletOrder == null) || (role.bullets == null)) {
            return;
        }
        short[] bulletOrder = role.bulletOrder;
        int[][] angleData = XUtils.angleData;

        // For the player, shortData[21] cycles through 0..23, one step per call, and drives the
        // type 2 positions.
        if (role.type == 0) {
            GameData.shortData[21] = (++GameData.shortData[21] >= 24 ? 0 : GameData.shortData[21]);
        }

        for (int i = 0; i < bulletOrder.length; i++) {
            // Stops at the first free entry, relying on live entries coming first.
            if (bulletOrder[i] < 0) {
                break;
            }
            short[] bullet = role.bullets[bulletOrder[i]];
            byte[] tempBulletManager = bulletManager[bullet[0]];
            short[][] actionData = resData[(tempBulletManager[5] >= 0 ? tempBulletManager[5] : role.type)].actionData[tempBulletManager[6]];
            bullet[2]++;
            // actionData rows hold a frame's duration in column 0 and its image in column 1. The
            // last row is never played, because the frame wraps to 0 once it passes length - 2.
            if (bullet[2] >= actionData[bullet[1]][0]) {
                bullet[1]++;
                if (bullet[1] > actionData.length - 2) {//如果子弹动作已结束
                    bullet[1] = 0;
                    // Column 7 counts full runs. When the count is reached, delBullet removes or
                    // replaces the bullet; a value of 0 or less loops forever.
                    if (tempBulletManager[7] > 0) {//子弹有循环次数限制
                        bullet[3]++;
                        if (bullet[3] >= tempBulletManager[7]) {
                            bullet[3] = 0;
                            // After a removal the same i is examined again, and the loop ends if
                            // the pool is empty.
                            if (delBullet(role, bulletOrder[i])) {
                                if (bulletOrder[0] == -1) {//若已经没有子弹
                                    break;
                                }
                                i--;
                                continue;
                            }
                        }
                    } else {
                        bullet[1] = 0;//帧重置
                    }
                }
                bullet[2] = 0;
            }
            // Read again because delBullet may have changed bullet[0] to the replacement type.
            tempBulletManager = bulletManager[bullet[0]];
            switch (bullet[0]) {
                case 0:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 14:
                case 15:
                case 16:
                case 23:
                case 24:
                    // Straight movers add column 2 times the facing factor from XUtils.modulus to
                    // x, and column 3 to y.
                    bullet[4] += tempBulletManager[2] * XUtils.modulus[bullet[6]];
                    bullet[5] += tempBulletManager[3];
                    break;
                case 2:
                    // Type 2 is not moved but placed again each tick around the owner, on the
                    // point chosen by its slot offset and the shared counter.
                    int bulletIndex = XUtils.getAreaNum(0, Player.bulletShiCoord.length >> 1, (bulletOrder[i] - bullet[10]) * 3 + GameData.shortData[21]);
                    bullet[4] = (short) (role.x + XUtils.getNumberChangeSize(Player.bulletShiCoord[bulletIndex * 2]));
                    bullet[5] = (short) (role.y + XUtils.getNumberChangeSize(Player.bulletShiCoord[bulletIndex * 2 + 1]));
                    break;
                case 4:
                case 5:
                case 6:
                case 13:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 31:
                case 32:
                case 33:
                    // Angled movers multiply each speed by the direction's table entry and shift
                    // the product right 16, so the table values carry 16 fractional bits.
                    bullet[4] += tempBulletManager[2] * angleData[bullet[8]][0] >> 16;
                    bullet[5] += tempBulletManager[3] * angleData[bullet[8]][1] >> 16;
                    break;
                case 25:
                case 26:
                    // Ballistic types subtract column 10 from their vertical speed each tick
                    // before applying it.
                    bullet[11] -= tempBulletManager[10];
                    bullet[5] += bullet[11];
                    break;
                case 34:
                    // Type 34 shakes the screen on the frame whose column 0 is -2.
                    if (resData[(tempBulletManager[5] >= 0 ? tempBulletManager[5] : role.type)].actionData[tempBulletManager[6]][bullet[1]][0] == -2) {
                        GameLogic.setShake(0, 2, 2);
                    }
                    break;
            }
        }
    }

    /**
     * 删除子弹
     *
     * @param role
     * @param bulletId
     * @return 是否删除子弹
     */
    protected static boolean delBullet(Actor role, int bulletId) {
        short[] bullet;
        byte[] tempBulletManager;
        if ((role == null) || (role.bulletOrder == null) || (role.bullets == null)) {
            return false;
        }
        bullet = role.bullets[bulletId];
        tempBulletManager = bulletManager[bullet[0]];
        short[] bulletOrder = role.bulletOrder;
        // Column 8 decides the end. At -1 the slot is removed from bulletOrder, and true is
        // returned only when that removal succeeded. Otherwise the bullet becomes the replacement
        // type and restarts from frame 0, and false is returned so the caller keeps it.
        if (tempBulletManager[8] == -1) {//结束时直接删除
            if (XUtils.delShortListValue(bulletOrder, bulletId)) {
                return true;
            }
        } else {
            bullet[0] = tempBulletManager[8];//替换为下一个子弹类型
            bullet[1] = 0;
            bullet[2] = 0;
            bullet[3] = 0;
        }
        return false;
    }

    /**
     * 绘制子弹
     *
     * @param role
     * @param beginIndex
     * @param length     绘制的子弹索引范围
     * @param screen_x
     * @param screen_y
     * @param g
     */
    protected static void drawBullet(Actor role, int beginIndex, int length, int screen_x, int screen_y, Graphics g) {
        int roleType;
        short[] imgIndex;
        short[][] actionData;
        byte[] tempBulletManager;

        if ((role == null) || !role.visible || (role.bulletOrder == null) || (role.bullets == null)) {
            return;
        }
        short[] bulletOrder = role.bulletOrder;
        Image[] imgRole = ResData.imageRole;
        if (bulletOrder.length > 0) {
            for (int i = 0; i < bulletOrder.length; i++) {
                // Only slots from beginIndex to beginIndex + length inclusive are drawn, so
                // callers can paint groups in separate passes. Free entries (-1) fall outside
                // whenever beginIndex is 0 or more.
                if (bulletOrder[i] < beginIndex || bulletOrder[i] > beginIndex + length) {
                    continue;
                }
                short[] bullet = role.bullets[bulletOrder[i]];

                tempBulletManager = bulletManager[bullet[0]];
                roleType = (tempBulletManager[5] >= 0 ? tempBulletManager[5] : role.type);
                actionData = resData[roleType].actionData[tempBulletManager[6]];
                imgIndex = ResData.roleImageIndex[roleType];
                // Actions with a single row have no playable frame and are skipped.
                if (actionData.length > 1) {
                    switch (tempBulletManager[9]) {
                        case 0:
                            // Column 9 chooses the placement. Mode 0 flips y against the 360-high
                            // view (360 - y) and adds the screen offset, mode 1 adds the owner's
                            // position, and mode 2 uses the stored position; all three draw inside
                            // a 640 by 360 clip.
                            drawOneFrame(roleType, bullet[6], imgRole, imgIndex, actionData[bullet[1]][1], bullet[4] + screen_x, 360 - bullet[5] + screen_y, screen_x, screen_y, g, 0, 0, 640, 360);
                            break;
                        case 1:
                            drawOneFrame(roleType, bullet[6], imgRole, imgIndex, actionData[bullet[1]][1], bullet[4] + role.x, bullet[5] + role.y, screen_x, screen_y, g, 0, 0, 640, 360);
                            break;
                        case 2:
                            drawOneFrame(roleType, bullet[6], imgRole, imgIndex, actionData[bullet[1]][1], bullet[4], bullet[5], screen_x, screen_y, g, 0, 0, 640, 360);
                            break;
                    }
                }
            }

        }
    }

    /**
     * Type 0 returns attValue scaled by defValue percent: 200 and 50 give 100. Other types divide
     * attValue + 10 by defValue with integer division first, then scale by (100 + r)/100, with r
     * from XUtils.getRandom(11). So 90 and 20 give 5 * (100 + r) / 100.
     */
    protected static int getDamage(int attValue, int defValue, int type) {
        int damage;
        if (type == 0) {
            damage = attValue * defValue / 100;
        } else {
            damage = (attValue + 10) / defValue * (XUtils.getRandom(11) + 100) / 100;
        }
        return damage;
    }

    /**
     * 获得数字极限
     *
     * @param damage 伤害值
     * @return 实际伤害值
     */
    protected static int getNumLimit(int damage) {
        // Clamps to 1..9999: 0 or a negative value becomes 1, and 12345 becomes 9999.
        int tempDam = damage;
        if (tempDam < 1) {
            tempDam = 1;
        }
        if (tempDam > 9999) {
            tempDam = 9999;
        }
        return tempDam;
    }

    /**
     * Fills area with x, y, width and height of the bullet's collision box for its current frame,
     * using the type named in column 5 or else the owner's type. For face 1 the box starts
     * coord[0] from x; other faces mirror it to start at -coord[2]. Example: coord {5, -40, 25, 0}
     * at x 100 gives left 105 or 75, width 20, top y + 40 and height 40.
     */
    public static void updateBulletCollRect(short[] bullet, int[] area, Actor role) {
        int type, frame, baseX;
        short[] coord;
        if (bulletManager[bullet[0]][5] >= 0) {
            type = bulletManager[bullet[0]][5];
        } else {
            type = role.type;
        }
        // Reads the image index of the current frame, then that image's box.
        frame = resData[type].actionData[bulletManager[bullet[0]][6]][bullet[1]][1];
        coord = resData[type].collCoordData[frame];
        baseX = bullet[4];
        area[0] = baseX + (bullet[6] == 1 ? coord[0] : -coord[2]);
        area[1] = bullet[5] - coord[1];
        area[2] = coord[2] - coord[0];
        area[3] = coord[3] - coord[1];
    }

    /**
     * Same steps as updateBulletCollRect but reads attackCoordData, giving the area the bullet can
     * hit.
     */
    public static void updateBulletAttRect(short[] bullet, int[] area, Actor role) {
        int type, frame, baseX;
        short[] coord;
        if (bulletManager[bullet[0]][5] >= 0) {
            type = bulletManager[bullet[0]][5];
        } else {
            type = role.type;
        }
        frame = resData[type].actionData[bulletManager[bullet[0]][6]][bullet[1]][1];
        coord = resData[type].attackCoordData[frame];
        baseX = bullet[4];
        area[0] = baseX + (bullet[6] == 1 ? coord[0] : -coord[2]);
        area[1] = bullet[5] - coord[1];
        area[2] = coord[2] - coord[0];
        area[3] = coord[3] - coord[1];
    }

    /**
     * 获取角色动作链
     *
     * @param role
     * @return
     */
    public static byte[][] getAchain(Actor role) {
        // Indexed by the current chain id AChain[0]. Type 0 is not served here but by
        // Player.getPlayerAchain.
        return resData[role.type].achainData;
    }

    /**
     * Draws each NPC and then all of its effects; every element must be non-null and have an
     * effOrder array, since there is no per-element check.
     */
    public static void drawNpc(Actor[] role, Map m, Player player, int cameraX, int cameraY, Graphics g) {
        if ((role == null) || (role.length == 0)) {
            return;
        }
        for (int i = 0; i < role.length; i++) {
            drawActor(role[i], m, 0, 0, 640, 360, g);
            drawEffect(role[i], player, 0, role[i].effOrder.length, cameraX, cameraY, true, g);
        }
    }

    public static void drawNpcName(Actor[] role, Map m, int screen_x, int screen_y, int paintX, int paintY, int paintW, int paintH, Graphics g) {
        // shortData[94] selects which NPC's name is shown; a negative or out-of-range index shows
        // none.
        if ((role == null) || (role.length == 0) || (GameData.shortData[94] < 0) || (role.length <= GameData.shortData[94])) {
            return;
        }
        g.setClip(paintX, paintY, paintW, paintH);

        // The attack rect is refreshed first because the label's y is placed from its top plus a
        // scaled 16.
        updateAttRect(role[GameData.shortData[94]], role[GameData.shortData[94]].type, role[GameData.shortData[94]].attRect);
        // Names are looked up by scene id and by type minus 28.
        XUtils.drawStringX(Ui.npcName[Map.getSceneId(m)][role[GameData.shortData[94]].type - 28], getScreenX(role[GameData.shortData[94]].x, screen_x, paintX), getScreenY(role[GameData.shortData[94]].attRect[1] + XUtils.getNumberChangeSize(16), screen_y, paintY, paintH), 17, g, XUtils.fonts[0], 0xffffff, 0x4d2801, 2);
    }

    /**
     * npc赋值
     *
     * @param role
     * @param face
     * @param x
     * @param y
     * @param m
     */
    public static void setNpc(Actor role, int face, int x, int y, Map m) {
        role.face = (byte) face;
        role.x = x;
        role.y = y;
        // Chain 0 is started with forceAction set, so it runs on the first update.
        setAChain(role, 0);
        // Fresh arrays are allocated on each call, and effOrder is filled with -1 so no effect is
        // live.
        role.legalRect = new short[4];
        role.collRect = new int[4];
        role.attRect = new int[4];
        role.effData = new short[2][10];
        role.effOrder = new short[2];
        XUtils.clearData(role.effOrder, (short) (-1));
        role.shortDataActor = new short[1];
        // The legal range begins 20 inside the room and ends 20 inside its far side. The height
        // of 0 holds y fixed.
        setRange(role.legalRect, m.roomRect[0] + 20, role.y, m.roomRect[2] - 40, 0);
    }


    /**
     * Advances animation for visible NPCs only; updateNpc handles AI, chains and rects.
     */
    public static void updateNpcPlayFrames(Actor[] npc, Player player) {
        if ((npc == null) || (npc.length == 0)) {
            return;
        }
        for (int i = 0; i < npc.length; i++) {
            if ((npc[i] == null) || !npc[i].visible) {
                continue;
            }
            playFrames(npc[i]);
        }
    }

    public static void updateNpc(Actor[] npc, Player player) {
        if ((npc == null) || (npc.length == 0)) {
            return;
        }
        // The player's rect is refreshed before the loop, so every NPC's chain step sees its
        // current position.
        updateCollRect(player, player.collRect);
        for (int i = 0; i < npc.length; i++) {
            if (npc[i] != null && npc[i].visible && npc[i].alive) {
                updateNpcAi(npc[i]);
                // During an event the chain is frozen, but movement already started still runs
                // through updateNpcAi.
                if (Event.eventId == -1) { //不在事件中
                    controlActionChainPlay(npc[i], player);
                }
                updateEffect(npc[i]);
                updateCollRect(npc[i], npc[i].collRect);
                updateAttRect(npc[i], npc[i].type, npc[i].attRect);
            }
        }
    }

    /**
     * Type 46 returns to action 0 once action 1 has finished. Otherwise, an NPC whose chain has
     * ended (AChainIndex -1) starts a chain chosen by XUtils.getRandomAbs(2). Movement runs on
     * every call either way.
     */
    private static void updateNpcAi(Actor role) {
        if ((role.type == 46) && (role.action[0] == 1) && role.isFrameEnd) {
            setAction(role, 0, 0);
        } else if (role.AChainIndex == -1) {
            setAChain(role, XUtils.getRandomAbs(2));
        }

        updateActorMove(role);
    }

    /**
     * actor执行逐帧移动命令
     *
     * @param role
     */
    public static void updateActorMove(Actor role) {
        //逐帧移动改变角色位置
        if (!role.isMoveEnd) {
            // actFrame counts down the move's duration, and reaching 0 marks the frame as ended,
            // which -9 and -39 wait on. Values of -1 and 0 skip the countdown.
            if (role.actFrame > 0) {
                role.actFrame--;
                if (role.actFrame == 0) {
                    role.isFrameEnd = true;
                }
            }
            moveActorLine(role);
        }
    }

    /**
     * 角色移动
     *
     * @param act
     */
    public static void moveActorLine(Actor act) {
        int x0 = act.x;
        int y0 = act.y;
        int x1 = act.movingRect[2];
        int y1 = act.movingRect[3];
        // The shared scratch must be zeroed before each use, because getStraightLineDisplacement
        // writes the arrival flag only when the actor arrives.
        coord[0] = 0;
        coord[1] = 0;
        coord[2] = 0;
        // actFrame -1 means walk by step[0] along the facing with no target; every other value
        // takes the line path.
        if (act.actFrame == -1) {
            act.x += act.step[0] * XUtils.modulus[act.face];
        } else {
            // The speed is the size of step[0]; its sign matters only for the facing math in -31.
            getStraightLineDisplacement(x1 - x0, y1 - y0, XUtils.getAbs(act.step[0]), coord);
            if (coord[2] != 1) {//尚未到达目标
                act.x += coord[0];
                act.y += coord[1];
            } else {//移动到指定位置
                // When the remaining distance is no more than one step, the actor snaps onto the
                // target.
                act.x = x1;
                act.y = y1;
            }
        }

        // The move also ends when moveEnd reports a clamp to legalRect. That check runs only for
        // alive actors and, during an event, only for types outside 4..26 or those with
        // allowEventChain. Because of short-circuiting, an arrival skips moveEnd and its clamp
        // entirely.
        if (coord[2] == 1 || ((Event.eventId == -1 || (Event.eventId != -1 && (act.type >= 4 && act.type <= 26 && act.allowEventChain || act.type < 4 || act.type > 26))) && act.alive && moveEnd(act))) {
            coord[2] = 1;
            act.isMoveEnd = true;
        }
    }

    /**
     * 获得在给定速度下直线位移
     *
     * @param Kx        到目标的x距离
     * @param Ky        到目标的y距离
     * @param lineSpeed 速度
     * @param coord     得到的数据
     */
    private static void getStraightLineDisplacement(long Kx, long Ky, long lineSpeed, int[] coord) {
        // Splits lineSpeed along the vector. Example: Kx 30, Ky 40 and speed 10 give length 50 and
        // steps 6 and 8. At length 0, or when the target is within one step, only the arrival flag
        // is set.
        int length = XUtils.sqrt(Kx * Kx + Ky * Ky);
        if (length == 0 || length <= lineSpeed) {
            coord[2] = 1;
            return;
        }
        // Both general formulas are guarded, so an axis with zero distance is handled by the cases
        // below instead.
        if (Ky != 0) {
            coord[0] = (int) (lineSpeed * Kx / length);
        }
        if (Kx != 0) {
            coord[1] = (int) (lineSpeed * Ky / length);
        }
        //X不动
        if (Kx == 0) {
            // With one axis at zero, the other moves the full speed with the sign of its distance.
            // The mask and shift yield -1 for a negative long and 0 otherwise, so speed +
            // 2*speed*(-1) = -speed. Example: Ky -25 with speed 5 gives -5.
            coord[0] = 0;
            //使Y坐标移动指定像素
            coord[1] = (int) (lineSpeed + (lineSpeed << 1) * ((Ky & 0x80000000) >> 31));
        }
        //Y不动
        if (Ky == 0) {
            coord[1] = 0;
            //使X坐标移动指定像素
            coord[0] = (int) (lineSpeed + (lineSpeed << 1) * ((Kx & 0x80000000) >> 31));
        }
    }

    /**
     * 移动是否结束
     *
     * @param act
     * @return
     */
    public static boolean moveEnd(Actor act) {
        // Clamps the position into legalRect and reports whether it did. The checks form an
        // else-if chain, so only one bound is corrected per call, x before y. Example: with
        // legalRect {120, 200, 760, 0}, x 900 becomes 880 on one call and y 210 becomes 200 on the
        // next.
        boolean isEnd = false;
        if (act.x < act.legalRect[0]) {
            act.x = act.legalRect[0];
            isEnd = true;
        } else if (act.x > act.legalRect[0] + act.legalRect[2]) {
            act.x = act.legalRect[0] + act.legalRect[2];
            isEnd = true;
        } else if (act.y < act.legalRect[1] - act.legalRect[3]) {
            act.y = act.legalRect[1] - act.legalRect[3];
            isEnd = true;
        } else if (act.y > act.legalRect[1]) {
            act.y = act.legalRect[1];
            isEnd = true;
        }
        return isEnd;
    }

    /**
     * 完全释放actor资源
     */
    public static void releaseActor(Origin[] actor) {
        if ((actor == null) || (actor.length == 0)) {
            return;
        }
        for (int i = 0; i < actor.length; i++) {
            if (actor[i] == null) {
                continue;
            }
            // Releases the images and the resData entry of the actor's type, which every other
            // actor of that type also uses, then clears the array slot.
            ResData.releaseImageRole(actor[i].type);
            Origin.resData[actor[i].type] = null;
            actor[i] = null;
        }
    }

    private static void releaseActor(Origin actor) {

    }

    /**
     * 与地图垂直碰撞
     *
     * @param prop
     * @param m
     */
    public static void controlEnemyPropCollisionV(Actor prop, Map m) {
        // checkCollisionV moves prop.y as it probes, so this call applies the vertical motion as
        // well as testing it.
        boolean collided = (checkCollisionV(prop, m) != 3000);
        if (collided) {
            //碰撞且不再上升时，解除动作停止
            if (prop.v <= 0) {
                prop.actionStop = false;
            }
        }
    }

    /**
     * Effects advance for every prop, but animation frames only for visible ones.
     */
    public static void updateProp(Actor[] prop, Map m) {
        if ((prop == null) || (prop.length == 0)) {
            return;
        }
        for (int i = 0; i < prop.length; i++) {
            if (prop[i] == null) {
                continue;
            }
            updateEffect(prop[i]);
            if (prop[i].visible) {
                playFrames(prop[i]);
            }
        }
    }

    /**
     * For each prop, drawEffect runs with the range 0..1 before drawActor and with 1..2 after it,
     * so what the first call paints lies under the prop and the second over it.
     */
    public static void drawProp(Actor[] prop, Player player, Map m, int screen_x, int screen_y, Graphics g) {
        if ((prop == null) || (prop.length == 0)) {
            return;
        }
        for (int j = 0; j < prop.length; j++) {
            drawEffect(prop[j], player, 0, 1, screen_x, screen_y, true, g);
            drawActor(prop[j], m, 0, 0, 640, 360, g);
            drawEffect(prop[j], player, 1, 2, screen_x, screen_y, true, g);
        }
    }

}
