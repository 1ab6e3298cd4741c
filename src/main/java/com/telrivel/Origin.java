/*
 * Base sprite for the game: each object holds a world position, a facing and the state of a frame
 * animation, whose data comes from a per-type ResData cache shared by all objects. playFrames
 * moves the current action through its frames by ticks and cycles and keeps collFrame in step, so
 * updateCollRect and updateAttRect read the box for the frame being shown. drawOneFrame turns
 * world coordinates, where y grows upward, into screen coordinates and draws each module of a
 * frame, mirroring it when the face is 2. Effects are short animations stored as rows of effData
 * and listed by slot index in effOrder: setEffect starts one, updateEffect advances and retires
 * them, and drawEffect places them under one of five position modes. The damage and reward helpers
 * build numbers from one effect per digit.
 */
package com.telrivel;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Origin implements GameCons {
    protected int x;
    protected int y;

    protected int xSpeed;
    protected int ySpeed;

    protected boolean visible = true;
    protected boolean alive = true;

    protected boolean allowEventChain = false;

    /**
     * Index into resData and ResData.roleImageIndex; -1 means unset, and playFrames skips such
     * objects.
     */
    protected byte type = -1;

    /**
     * actionT counts completed plays of the current action and is capped at actionTimeNum; an
     * actionTimeNum of 0 makes the action loop for as long as it runs.
     */
    protected short actionT = 0;
    protected short actionTimeNum = 0;
    /**
     * Row index into the collision and attack box tables for the frame being shown, refreshed by
     * playFrames and setAction.
     */
    protected short collFrame = 0;
    /**
     * Set once a limited action has finished its last play; setAction clears it when the action
     * changes.
     */
    protected boolean isFrameEnd = false;
    /**
     * Makes the next setAction restart the animation even if the action is unchanged; that call
     * also clears the flag.
     */
    protected boolean forceAction = false;

    /**
     * [0] is the current action and [1] the previous one; setAction shifts them.
     */
    protected short[] action = new short[2];
    /**
     * frame is the row of the current action's data being shown, and cycles counts how many tick
     * cycles that row has been shown so far.
     */
    protected short frame = 0;
    protected short actFrame = 0;
    protected byte cycles = 0;
    /**
     * [0] counts ticks and [1] is the number of ticks per cycle; when [1] is 0, every update
     * counts as a cycle.
     */
    protected byte[] freq = new byte[2];

    /**
     * A value of 1 draws the frame as stored and 2 mirrors it horizontally; the collision box code
     * treats any value other than 1 as mirrored.
     */
    protected byte face = 1;

    protected int[] collRect = null;
    protected int[] attRect = null;
    protected int[] beHitRect = null;

    protected short[][] effData = null;
    protected short[] effOrder = null;

    protected int v = 0;
    protected int jIndex = 0;
    protected int jFrame = 0;
    protected int[] step = { 4, 4 };

    /**
     * Scratch digits for the number effects, shared by all objects and sized for four digits.
     */
    private static int[] bitValue = new int[4];

    /**
     * Animation and box data cached per role type, shared by all objects and filled on demand by
     * loadRes.
     */
    public static ResData[] resData = new ResData[80];

    public Origin() {
    }

    public Origin(int type) {
        initOrigin(this, type);
    }

    private static void initOrigin(Origin role, int type) {
        role.type = (byte) type;

        loadRes(type);
    }

    /**
     * Places the object, starts the action and allocates fresh collision and attack boxes. The
     * type's resData must already be loaded, because setAction reads it.
     */
    public static void setOrigin(Origin role, int x, int y, int action,
            int actionTimeNum) {
        setCoord(role, x, y);

        setAction(role, action, actionTimeNum);

        role.collRect = new int[4];
        role.attRect = new int[4];
    }

    public static void setCoord(Origin role, int x, int y) {
        role.x = x;
        role.y = y;
    }

    public static void resetCoord(Origin role) {
        role.xSpeed = 0;
        role.ySpeed = 0;
    }

    /**
     * Boxes are stored as two corner offsets (x0, y0, x1, y1) from the object's position and
     * written out as x, y, width, height. For coord {-10, 5, 20, 40} at x 100, y 50 and facing 1,
     * the result is 90, 45, 30, 35; facing 2 mirrors the left edge to 100 - 20 = 80.
     */
    public static void updateCollRect(Origin role, int[] x_y_w_h) {
        short[] coord = resData[role.type].collCoordData[role.collFrame];
        int x = role.x;

        x_y_w_h[0] = (role.face == 1 ? (int) coord[0] : -coord[2]) + x;
        x_y_w_h[1] = role.y - coord[1];
        x_y_w_h[2] = coord[2] - coord[0];
        x_y_w_h[3] = coord[3] - coord[1];
    }

    /**
     * Same computation as updateCollRect, but the box table comes from the rectType entry of
     * resData instead of the object's own type, while the row still follows the object's
     * collFrame.
     */
    public static void updateAttRect(Origin role, int rectType, int[] x_y_w_h) {
        short[] coord = resData[rectType].attackCoordData[role.collFrame];
        int x = role.x;

        x_y_w_h[0] = (role.face == 1 ? (int) coord[0] : -coord[2]) + x;

        x_y_w_h[1] = role.y - coord[1];
        x_y_w_h[2] = coord[2] - coord[0];
        x_y_w_h[3] = coord[3] - coord[1];
    }

    public static int getActorX(Origin role) {
        return role.x;
    }

    public static int getActorY(Origin role) {
        return role.y;
    }

    public static int getActorXSpeed(Origin role) {
        return role.xSpeed;
    }

    public static int getActorYSpeed(Origin role) {
        return role.ySpeed;
    }

    public static void setActorX(Origin role, int num) {
        role.x = num;
    }

    public static void setActorY(Origin role, int num) {
        role.y = num;
    }

    public static void addActorX(Origin role, int num) {
        role.x += num;
    }

    public static void addActorY(Origin role, int num) {
        role.y += num;
    }

    public static void setActorXSpeed(Origin role, int num) {
        role.xSpeed = num;
    }

    public static void setActorYSpeed(Origin role, int num) {
        role.ySpeed = num;
    }

    public static byte getFace(Origin role) {
        return role.face;
    }

    /**
     * Draws the shown frame of the current action using camera offsets from the map, or a camera
     * at 0, 0 when no map is given. Actions whose data has a single row draw nothing.
     */
    public static void drawActor(Origin role, Map m, int paintX, int paintY,
            int paintW, int paintH, Graphics g) {
        if (role != null && role.visible) {
            int screen_x, screen_y, frame;
            Image[] imgRole = ResData.imageRole;
            short[] imgIndex = ResData.roleImageIndex[role.type];

            screen_x = (m == null) ? 0 : Map.getMapCameraX(m);
            screen_y = (m == null) ? 0 : Map.getMapCameraY(m);

            if (resData[role.type].actionData[role.action[0]].length > 1) {
                frame = resData[role.type].actionData[role.action[0]][role.frame][1];
                drawOneFrame(role.type, role.face, imgRole, imgIndex, frame,
                        role.x, role.y, screen_x, screen_y, g, paintX, paintY,
                        paintW, paintH);
            }
        }
    }

    /**
     * Converts a box to screen space against a fixed height of 360 and outlines it through
     * MainCanvas.drawRect.
     */
    private static void drawActorRect(int screen_x, int screen_y, int[] coord) {
        int x = coord[0] - screen_x + 0;
        int y = 360 - (coord[1] - screen_y) + 0;

        MainCanvas.drawRect(x, y, coord[2], coord[3], 0xff00);
    }

    /**
     * Each frameData row is module, x offset, y offset and transform, and each moduleData row is
     * image slot, source x, source y, width and height. The clip is set first, and parts that fall
     * outside the paint area are skipped.
     */
    public static void drawOneFrame(int roleType, int roleFace,
            Image[] imgRole, short[] imgIndex, int frame, int rX, int rY,
            int screen_x, int screen_y, Graphics g, int paintX, int paintY,
            int paintW, int paintH) {
        int imgX, imgY, imgW, imgH;
        short[][] frameData = resData[roleType].frameData[frame];
        short[][] moduleData = resData[roleType].moduleData;

        int j, face = roleFace, transForm;
        g.setClip(paintX, paintY, paintW, paintH);

        for (j = 0; j < frameData.length; j++) {
            // When mirrored, the transform is remapped through XUtils.leftTrans, and the part's x
            // offset is measured to its right edge instead of its left.
            transForm = (face == 2) ? XUtils.leftTrans[frameData[j][3]]
                    : frameData[j][3];

            // only these transforms keep the module's width and height
            if (transForm == 0 || transForm == 2 || transForm == 4
                    || transForm == 6) {
                imgW = moduleData[frameData[j][0]][3];
                imgH = moduleData[frameData[j][0]][4];
            } else {
                imgW = moduleData[frameData[j][0]][4];
                imgH = moduleData[frameData[j][0]][3];
            }

            imgX = (face == 2) ? -(frameData[j][1] + imgW) + rX - screen_x
                    + paintX : frameData[j][1] + rX - screen_x + paintX;
            // World y grows upward, so it is flipped against the paint height: rY 100, a y offset
            // of 10 and camera 0 in a 360-high area give screen y 270.
            imgY = paintH - (rY - frameData[j][2] - screen_y) + paintY;

            if (XUtils.collision(imgX, imgY, imgW, imgH, paintX, paintY, paintW, paintH)) {
                XUtils.drawRegionImage(g,
                        imgRole[imgIndex[moduleData[frameData[j][0]][0]]],
                        imgX, imgY, 20, transForm,
                        moduleData[frameData[j][0]][1],
                        moduleData[frameData[j][0]][2],
                        moduleData[frameData[j][0]][3],
                        moduleData[frameData[j][0]][4]);
            }
        }
    }

    protected static int getScreenX(int x, int screen_x, int paintX) {
        return x - screen_x + paintX;
    }

    /**
     * Flips a world y into screen space the same way drawOneFrame does; y 100 with camera 0 and
     * height 360 gives 260.
     */
    protected static int getScreenY(int y, int screen_y, int paintY, int paintH) {
        return paintH - (y - screen_y) + paintY;
    }

    /**
     * Advances the animation by one tick. framesLen is the highest frame index the animation
     * reaches, and each frame is shown for actionData[frame][0] cycles before moving on.
     */
    protected static void playFrames(Origin role) {
        if (role != null && role.visible && role.type != -1) {
            int roleType = role.type;
            short[][] actionData = resData[roleType].actionData[role.action[0]];
            int framesLen = actionData.length - 2;

            if (role.freq[0] < role.freq[1]) {
                role.freq[0]++;
            }

            if (role.freq[0] >= role.freq[1]) {
                role.freq[0] = 0;
                role.cycles++;
                if (role.cycles >= actionData[role.frame][0]) {
                    if (role.frame < framesLen) {
                        role.frame++;
                        role.cycles = 0;
                    }
                    // This holds only when the last frame was already showing before this tick,
                    // because stepping onto it resets cycles to 0. With actionTimeNum 2, the first
                    // pass rewinds to frame 0, and the second sets isFrameEnd and stays on the
                    // last frame.
                    if (role.frame + 0 >= framesLen
                            && role.cycles >= actionData[role.frame][0]
                            && role.cycles != 0) {
                        role.cycles = 0;
                        if (role.actionTimeNum == 0) {
                            role.frame = 0;
                        } else {
                            if (role.actionT < role.actionTimeNum) {
                                role.actionT++;
                            }

                            if (role.actionT >= role.actionTimeNum) {
                                role.actionT = role.actionTimeNum;
                                role.isFrameEnd = true;
                            } else {
                                role.frame = 0;
                            }
                        }
                    }
                }
            }

            // Keeps collFrame on the shown frame so box updates match what is drawn.
            if (resData[roleType].actionData[role.action[0]].length > 1) {
                role.collFrame = resData[roleType].actionData[role.action[0]][role.frame][1];
            }
        }
    }

    public static void updateActor(Origin role) {
        playFrames(role);

        updateEffect(role);
    }

    /**
     * Updates every object in the array; a null or empty array is ignored.
     */
    public static void updateOrgan(Origin[] role) {
        if (role == null || role.length == 0) {
            return;
        }

        for (int i = 0; i < role.length; i++) {
            updateActor(role[i]);
        }
    }

    /**
     * Draws only objects whose type lies in [begin, begin + length), over a fixed 640 by 360 area.
     */
    public static void drawOrgan(Origin[] role, Map m, int begin, int length,
            Graphics g) {
        if (role == null || role.length == 0) {
            return;
        }

        for (int i = 0; i < role.length; i++) {
            if (role[i].type >= begin && role[i].type < begin + length) {
                drawActor(role[i], m, 0, 0, 640, 360, g);
            }
        }
    }

    /**
     * Calling with the action already running keeps its progress, so this can be repeated each
     * frame. Only a change of action or a set forceAction restarts the animation, while
     * actionTimeNum is replaced on every call.
     */
    protected static void setAction(Origin role, int action, int actionTimeNum) {
        role.action[1] = role.action[0];
        role.action[0] = (short) action;
        if (role.action[1] != role.action[0] || role.forceAction) {
            role.isFrameEnd = false;
            role.frame = 0;
            role.actionT = 0;
            role.cycles = 0;
            role.forceAction = false;
        }

        role.actionTimeNum = (short) actionTimeNum;

        if (resData[role.type].actionData[role.action[0]].length > 1) {
            role.collFrame = resData[role.type].actionData[role.action[0]][role.frame][1];
        }
    }

    /**
     * Builds a type's ResData only the first time it is needed, while ResData.loadRoleImages runs
     * on every call. Type 0 also fills slot 1 with ResData(-1) when that slot is empty.
     */
    protected static void loadRes(int type) {
        if (type == 0 && resData[1] == null) {
            resData[1] = new ResData(-1);
        }

        if (resData[type] == null) {
            resData[type] = new ResData(type);
        }

        ResData.loadRoleImages(type);
    }

    // effect slot: [0]role type [1]action [2]frame [3]cycle [4]repeat count
    // [5]x [6]y [7]face [8]times [9]position mode
    public static void setEffect(short[][] effectData, short[] effectOrder,
            int effectType, int roleType, int action, int offsetX,
            int offsetY, int face, int actionTimeNum,
            int effectType_AsXY_IfRole) {
        // A new effect starts at frame 0, cycle 0 and no repeats, overwriting whatever occupied
        // the slot before.
        effectData[effectType][0] = (short) roleType;
        effectData[effectType][1] = (short) action;
        effectData[effectType][2] = 0;
        effectData[effectType][3] = 0;
        effectData[effectType][4] = 0;

        effectData[effectType][5] = (short) offsetX;
        effectData[effectType][6] = (short) offsetY;

        effectData[effectType][7] = (short) face;

        effectData[effectType][8] = (short) actionTimeNum;
        effectData[effectType][9] = (short) effectType_AsXY_IfRole;

        // Registers the slot in the order list through XUtils.addShortList so that updateEffect
        // and drawEffect visit it.
        XUtils.addShortList(effectOrder, effectType, false);
    }

    /**
     * Advances each listed effect by one cycle; a negative entry in effOrder ends the list.
     */
    protected static void updateEffect(Origin actor) {
        if (actor != null && actor.effData != null && actor.effOrder != null) {
            short[] effectOrder = actor.effOrder;

            if (effectOrder.length > 0) {
                for (int i = 0; i < effectOrder.length; i++) {
                    if (effectOrder[i] < 0)
                        break;

                    short[] effect = actor.effData[effectOrder[i]];
                    short[][] actionData = resData[effect[0]].actionData[effect[1]];

                    effect[3]++;
                    if (effect[3] >= actionData[effect[2]][0]) {
                        effect[2]++;
                        // Once the frame passes actionData.length - 2, an effect whose times value
                        // is above 0 counts a repeat and is removed from effOrder when the count
                        // reaches times; times 0 loops while the slot stays listed. For a
                        // three-row action with times 1, frames 0 and 1 are shown, and then the
                        // slot is removed.
                        if (effect[2] > actionData.length - 2) {
                            if (effect[8] > 0) {
                                effect[4]++;
                                effect[2] = 0;
                                if (effect[4] >= effect[8]) {
                                    effect[4] = 0;

                                    if (XUtils.delShortListValue(effectOrder,
                                            effectOrder[i])) {
                                        if (effectOrder.length == 0) {
                                            break;
                                        } else {
                                            // After a removal, the same position is checked again
                                            // instead of moving on.
                                            i--;
                                            continue;
                                        }
                                    }
                                }
                            } else {
                                effect[2] = 0;
                            }
                        }
                        effect[3] = 0;
                    }
                }
            }
        }
    }

    /**
     * Draws listed effects whose slot index lies in [beginIndex, beginIndex + length) over a 640
     * by 360 area; effData[9] selects how the stored offsets are placed.
     */
    public static void drawEffect(Origin actor, Player player, int beginIndex,
            int length, int screen_x, int screen_y, boolean isGame, Graphics g) {
        if (actor == null || actor.effData == null || actor.effOrder == null) {
            return;
        }

        short[] effectOrder = actor.effOrder;
        Image[] imgRole = ResData.imageRole;
        short[] imgIndex;
        short[] effect;
        short[][] actionData;

        int effectType;

        int paintX = 0;
        int paintY = 0;
        int paintW = 640;
        int paintH = 360;

        if (isGame) {
            paintX = 0;
            paintY = 0;
            paintW = 640;
            paintH = 360;
        }

        if (effectOrder.length > 0) {
            for (int i = 0; i < effectOrder.length; i++) {
                if (effectOrder[i] < 0)
                    continue;

                if (effectOrder[i] < beginIndex
                        || effectOrder[i] >= beginIndex + length)
                    continue;

                effect = actor.effData[effectOrder[i]];
                actionData = resData[effect[0]].actionData[effect[1]];
                imgIndex = ResData.roleImageIndex[effect[0]];
                effectType = effect[9];

                if (actionData.length > 1) {
                    switch (effectType) {
                    // Mode 0 treats the offsets as screen coordinates, because adding the camera
                    // and flipping y against 360 cancel the conversion done in drawOneFrame.
                    case 0:
                        drawOneFrame(effect[0], effect[7], imgRole, imgIndex,
                                actionData[effect[2]][1], effect[5] + screen_x,
                                360 - effect[6] + screen_y, screen_x, screen_y,
                                g, paintX, paintY, paintW, paintH);

                        break;
                    // Mode 1 is relative to the given player's x and y, mode 2 uses the offsets as
                    // world coordinates, and mode 3 is relative to this actor.
                    case 1:
                        drawOneFrame(effect[0], effect[7], imgRole, imgIndex,
                                actionData[effect[2]][1], effect[5]
                                        + player.x, effect[6] + player.y,
                                screen_x, screen_y, g, paintX, paintY, paintW,
                                paintH);

                        break;
                    case 2:
                        drawOneFrame(effect[0], effect[7], imgRole, imgIndex,
                                actionData[effect[2]][1], effect[5], effect[6],
                                screen_x, screen_y, g, paintX, paintY, paintW,
                                paintH);

                        break;
                    case 3:
                        drawOneFrame(effect[0], effect[7], imgRole, imgIndex,
                                actionData[effect[2]][1], effect[5] + actor.x,
                                effect[6] + actor.y, screen_x, screen_y, g,
                                paintX, paintY, paintW, paintH);

                        break;
                    // Mode 4 places the effect at the horizontal centre of the actor's freshly
                    // computed collision box, at that box's y value. Any mode outside 0 to 4 draws
                    // nothing.
                    case 4: {
                        updateCollRect(actor, actor.collRect);

                        drawOneFrame(effect[0], effect[7], imgRole, imgIndex,
                                actionData[effect[2]][1], effect[5]
                                        + actor.collRect[0]
                                        + (actor.collRect[2] >> 1), effect[6]
                                        + actor.collRect[1], screen_x,
                                screen_y, g, paintX, paintY, paintW, paintH);

                        break;
                    }
                    }

                }
            }
        }
    }

    protected static void updateAllAttack(Actor role) {
        if (role == null || !role.visible) {
            return;
        }

        byte type = role.type;
    }

    protected static boolean makeOneAttack(Origin attRole, Origin beHitRole,
            short[][] attData, short[][] beHitData) {
        if (attRole == null || beHitRole == null) {
            return false;
        }

        return false;
    }

    /**
     * Removes only the first entry equal to value from the actor's effect order; the effData row
     * itself is left unchanged.
     */
    protected static void delEffect(Origin role, int value) {
        if (role == null || role.effData == null || role.effOrder == null) {
            return;
        }

        for (int i = 0; i < role.effOrder.length; i++) {
            if (role.effOrder[i] == value) {
                XUtils.delShortListValue(role.effOrder, role.effOrder[i]);
                return;
            }
        }
    }

    /**
     * Shows a damage number as one effect per digit. Each digit uses role type 27 resources in
     * world-coordinate mode and plays once.
     */
    protected static void setActorLostBlood(Origin role, int roleType,
            int loseBlood, int x, int y) {
        // Chooses the base slot through XUtils.getEffectFirstIndex and keeps it in
        // GameData.shortData[4]. The four slots from there are cleared first, matching the four
        // entries of bitValue.
        GameData.shortData[4] = (short) XUtils
                .getEffectFirstIndex(
                        GameData.shortData[4], 4, 0,
                        20);

        delEffect(role, GameData.shortData[4]);
        delEffect(role, GameData.shortData[4] + 1);
        delEffect(role, GameData.shortData[4] + 2);
        delEffect(role, GameData.shortData[4] + 3);
        int w0 = 0, w1 = 0;
        int begin = 0;
        int i;
        int w = 0;
        int bitW;
        // Each roleType sets the width of a digit other than 1 (w0), the width of the digit 1 (w1)
        // and the first action used for digits. Any other roleType leaves all three at 0.
        switch (roleType) {
        case 0:
            w0 = 12;
            w1 = 7;
            begin = 8;
            break;
        case 1:
            w0 = 27;
            w1 = 19;
            begin = 18;
            break;
        case 2:
            w0 = 15;
            w1 = 10;
            begin = 18;
            break;
        case 3:
            w0 = 8;
            w1 = 8;
            begin = 80;
            break;
        }

        // Splits the number into digits with XUtils.getIntDigit and getLeastInt, summing their
        // widths so the row can be centred.
        int bit = XUtils.getIntDigit(loseBlood);
        for (i = 0; i < bit; i++) {
            bitValue[i] = loseBlood % XUtils.getLeastInt(bit + 1 - i)
                    / XUtils.getLeastInt(bit - i);
            bitW = (bitValue[i] != 1) ? w0 : w1;
            w += bitW;
        }

        // Centres the digits on x with a 2-pixel shift; for roleType 0, two digits other than 1
        // give w 24 and leftX = x - 10.
        int leftX = x - (w >> 1) + 2;

        for (i = 0; i < bit; i++) {
            bitW = (bitValue[i] != 1) ? w0 : w1;

            // Each digit uses action begin + digit and is placed at leftX, which then moves right
            // by that digit's width.
            setEffect(role.effData, role.effOrder,
                    GameData.shortData[4] + i,
                    27, begin + bitValue[i], leftX, y, 1, 1,
                    2);

            leftX += bitW;
        }
    }

    /**
     * Shows a reward as a leading label image followed by digits, using five slots from the base
     * kept in GameData.shortData[11].
     */
    protected static void setActorGetMoneyAndExp(Origin role, int roleType,
            int getMoneyOrExp, int x, int y) {

        GameData.shortData[11] = (short) XUtils
                .getEffectFirstIndex(
                        GameData.shortData[11],
                        5, 14,
                        15);

        delEffect(role, GameData.shortData[11]);
        delEffect(role,
                GameData.shortData[11] + 1);
        delEffect(role,
                GameData.shortData[11] + 2);
        delEffect(role,
                GameData.shortData[11] + 3);
        delEffect(role,
                GameData.shortData[11] + 4);
        // The label is 40 wide and each digit 8 wide. Only roleType 0 and 1 choose an image set;
        // any other roleType keeps imgBegin at 0.
        int w0 = 40, w1 = 8;
        int imgBegin = 0;
        int i;
        int w = 0;
        switch (roleType) {
        case 0:
            imgBegin = 47;
            break;
        case 1:
            imgBegin = 58;
            break;
        }

        w += w0;
        int bit = XUtils.getIntDigit(getMoneyOrExp);
        for (i = 0; i < bit; i++) {
            bitValue[i] = getMoneyOrExp % XUtils.getLeastInt(bit + 1 - i)
                    / XUtils.getLeastInt(bit - i);
            w += w1;
        }

        // Centres the label and digits on x with a 4-pixel shift: three digits give w 64, so the
        // label starts at x - 28 and the digits at x + 12, x + 20 and x + 28.
        int leftX = x - (w >> 1) + 4;

        // The label takes the last of the five slots, base + 4, and the action just before
        // imgBegin; the digits fill base + 0 onward.
        setEffect(
                role.effData,
                role.effOrder,
                GameData.shortData[11]
                        + 4, 27,
                imgBegin - 1, leftX, y, 1, 1, 2);

        leftX += w0;

        for (i = 0; i < bit; i++) {
            setEffect(role.effData, role.effOrder,
                    GameData.shortData[11] + i,
                    27, imgBegin + bitValue[i], leftX, y, 1, 1,
                    2);

            leftX += w1;
        }
    }

    /**
     * Returns true at the first non-null object of the given type; null entries are skipped.
     */
    public static boolean isHaveRoleType(Origin[] role, int type) {
        if (role == null || role.length == 0) {
            return false;
        }

        boolean have = false;

        for (int i = 0; i < role.length; i++) {
            if (role[i] != null && role[i].type == type) {
                have = true;
                break;
            }
        }

        return have;
    }
}
