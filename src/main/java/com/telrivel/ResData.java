/*
 * Loads and frees game resources: per-role animation and AI tables held in ResData instances, and
 * a static image cache shared by roles and scenes. Role and scene ids map through the static index
 * tables to image ids, and image ids map to files under /data/image. Loaders fill only empty cache
 * slots, and the release methods null them again while sparing images listed for roles 0, 27 and
 * 2. Building a ResData with a non-negative role id reads that role's act file, and for some ids
 * its AI file, through XUtils; the role-to-file maps let several role ids share one file.
 */
package com.telrivel;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class ResData implements GameCons {
    // Role id -> id of the role's AI file
    private static final byte[] indexRoleAct_achain = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 19, 20, 21, 22, 27, 28, 28, 28, 31, 28, 28, 28, 28, 31, 38, 38, 28, 38, 31, 31, 31, 28, 28, 28, 47, 48, 48, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73};

    // Role id -> id of the role's animation file
    private static final byte[] indexRoleAct_module = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 19, 20, 21, 22, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73};
    /**
     * The first five arrays are read together from one act file in the order module, frame,
     * collision, attack, action; attackCoordData can also be filled on its own from an _att file,
     * and achainData comes from an AI file.
     */
    public short[][][] actionData;
    public byte[][] achainData;
    public short[][] attackCoordData;
    public short[][] collCoordData;
    public short[][][] frameData;
    public short[][] moduleData;
    /**
     * Image cache indexed by image id, where null means not loaded; every id in the index tables
     * must stay below 701 to fit this array.
     */
    public static Image[] imageRole = new Image[701];
    /**
     * Scene id to image ids; the -1 entries are skipped by both the loader and the releaser.
     * Scenes 2 and 4, and scenes 6 and 10, list the same images.
     */
    public static short[][] sceneImageIndex = {new short[]{-1, -1, -1, -1, 486, 513, 519}, new short[]{-1, -1, -1, -1, 65, 66, 92}, new short[]{-1, -1, -1, -1, 519, 563, 564, 589, 593, 640, 641}, new short[]{-1, -1, -1, -1, 539, 540, 589, 605, 636, 637}, new short[]{-1, -1, -1, -1, 519, 563, 564, 589, 593, 640, 641}, new short[]{-1, -1, -1, -1, 297, 298, 316}, new short[]{-1, -1, -1, -1, 316, 374, 375, 395}, new short[]{-1, -1, -1, -1, 513, 514, 519, 564}, new short[]{-1, -1, -1, -1, 539, 540, 514, 636, 637}, new short[]{-1, -1, -1, -1, 589, 593, 640, 514}, new short[]{-1, -1, -1, -1, 316, 374, 375, 395}};
    public static short weaponIndex[] = new short[]{53, 54, 63, 64, 230, 0};
    /**
     * Role id to image ids. Empty lists, such as role 1, make loading and releasing that role do
     * nothing.
     */
    public static short[][] roleImageIndex = {new short[]{0, 1, 2, 9, 11, 53, 54, 63, 64, 177, 179, 180, 332, 230}, new short[0], new short[]{35, 36, 37, 38, 39, 40, 42, 43, 45, 47, 49, 50, 51, 52, 41, 2, 11, 53, 54, 63, 64, 294, 654, 660, 661, 662}, new short[]{294, 295, 296, 46, 48, 330, 331, 213, 644, 45, 654, 660, 661, 662}, new short[]{99}, new short[]{108, 118}, new short[]{265, 118}, new short[]{269, 118}, new short[]{217}, new short[]{223, 233}, new short[]{134, 135}, new short[]{119, 135}, new short[]{234, 236, 242}, new short[]{234, 249}, new short[]{231, 233}, new short[]{273, 233}, new short[]{279}, new short[]{234, 256, 242}, new short[]{460, 479, 485, 198}, new short[]{422, 423, 440, 198, 479, 229}, new short[]{352, 354}, new short[]{393, 400, 418, 198, 369}, new short[]{366, 369}, new short[]{422, 423, 440, 198, 479, 229}, new short[]{352, 354}, new short[]{393, 400, 418, 198, 369}, new short[]{366, 369}, new short[]{181, 182, 183, 187, 197, 198, 202, 210, 209}, new short[]{151}, new short[]{151}, new short[]{151}, new short[]{151}, new short[]{151}, new short[]{151}, new short[]{151}, new short[]{151}, new short[]{151}, new short[]{151}, new short[]{151}, new short[]{151}, new short[]{151}, new short[]{151, 169}, new short[]{151}, new short[]{151}, new short[]{345}, new short[]{332, 334}, new short[]{335}, new short[]{338, 341}, new short[]{96}, new short[]{620}, new short[]{339, 118}, new short[]{91}, new short[]{98, 92}, new short[]{98, 92}, new short[]{98, 92}, new short[]{98, 92}, new short[]{93}, new short[]{93}, new short[]{93}, new short[]{93}, new short[]{95}, new short[]{340}, new short[0], new short[0], new short[0], new short[0], new short[]{42, 51, 329, 644, 215}, new short[]{342, 343, 35, 39, 37, 654, 660, 661, 662}, new short[]{646, 647, 649, 650, 651, 652}, new short[]{648}, new short[]{0, 2, 9, 53, 54, 63, 64, 180, 197, 198, 653}, new short[]{3}, new short[]{651}, new short[]{4}};

    public static void clearBuff() {

    }

    private static void releaseImageRole(Map m, int index) {
    }

    private static void releaseImageScene(Map m, int index) {
    }

    // Images also used by roles 0, 27 and 2 are kept loaded
    public static void releaseImageRole(int index) {
        // A negative index returns early, but an index at or beyond the table length throws.
        if (index < 0 || roleImageIndex[index].length <= 0) {
            return;
        }
        for (int i = 0; i < roleImageIndex[index].length; i++) {
            // For example, releasing role 3 keeps image 294 because role 2 also lists it, while
            // releasing role 4 nulls image 99 if it is loaded. An id counts as absent from a list
            // when isShortInArray returns -1.
            if (roleImageIndex[index][i] >= 0 && imageRole[roleImageIndex[index][i]] != null && XUtils.isShortInArray(roleImageIndex[index][i], roleImageIndex[0]) == -1 && XUtils.isShortInArray(roleImageIndex[index][i], roleImageIndex[27]) == -1 && XUtils.isShortInArray(roleImageIndex[index][i], roleImageIndex[2]) == -1) {
                imageRole[roleImageIndex[index][i]] = null;
            }

        }
    }

    // Images also used by roles 0, 27 and 2 are kept loaded
    public static void releaseImageScene(int index) {
        if (index < 0 || sceneImageIndex[index].length <= 0) {
            return;
        }
        for (int i = 0; i < sceneImageIndex[index].length; i++) {
            // For example, releasing scene 0 nulls 486, 513 and 519 if they are loaded, since no
            // protected role lists them.
            if (sceneImageIndex[index][i] >= 0 && imageRole[sceneImageIndex[index][i]] != null && XUtils.isShortInArray(sceneImageIndex[index][i], roleImageIndex[0]) == -1 && XUtils.isShortInArray(sceneImageIndex[index][i], roleImageIndex[27]) == -1 && XUtils.isShortInArray(sceneImageIndex[index][i], roleImageIndex[2]) == -1) {
                imageRole[sceneImageIndex[index][i]] = null;
            }

        }
    }

    public static void loadSceneImages(int index) {
        // Unlike the releasers, there is no negative-index check here, so the index must be valid.
        if (sceneImageIndex[index].length > 0) {
            for (int i = 0; i < sceneImageIndex[index].length; i++) {
                // Only empty slots are read, so images already loaded by a role or an earlier
                // scene are reused rather than read again.
                if (sceneImageIndex[index][i] >= 0 && ResData.imageRole[sceneImageIndex[index][i]] == null) {
                    ResData.imageRole[sceneImageIndex[index][i]] = XUtils.readPngData("/data/image/image_" + ((int) sceneImageIndex[index][i]) + ".mid");
                }
            }
        }
    }

    public static void loadRoleImages(int index) {
        if (roleImageIndex[index].length > 0) {
            for (int i = 0; i < roleImageIndex[index].length; i++) {
                if (roleImageIndex[index][i] >= 0 && ResData.imageRole[roleImageIndex[index][i]] == null) {
                    ResData.imageRole[roleImageIndex[index][i]] = XUtils.readPngData("/data/image/image_" + ((int) roleImageIndex[index][i]) + ".mid");
                }
            }
        }
    }

    public static void loadRoleDataAttackCoord(ResData rd, int index) {
        // The file name uses the role id directly, with no mapping, and the data is read only
        // while the field is still null.
        if (rd.attackCoordData == null) {
            try {
                InputStream is = XUtils.getInputStream("/data/animate/role_" + index + "_att.mid");
                rd.attackCoordData = XUtils.getShort2DArray(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadRoleData(ResData rd, int index) {
        try {
            if (rd.moduleData == null) {
                InputStream is;
                // Several role ids share one act file; for example, role 23 reads role_19_act.mid,
                // and roles 24 to 26 likewise reuse the files of 20 to 22.
                byte[] indexRoleACT = indexRoleAct_module;
                is = XUtils.getInputStream("/data/animate/role_" + indexRoleACT[index] + "_act.mid");
                rd.moduleData = XUtils.getShort2DArray(is);
                // All five tables come from the same stream in sequence, so this read order must
                // match the file layout.
                rd.frameData = XUtils.getShort3DArray(is);
                rd.collCoordData = XUtils.getShort2DArray(is);
                rd.attackCoordData = XUtils.getShort2DArray(is);
                rd.actionData = XUtils.getShort3DArray(is);
                is.close();
                // Loading role 0 also fills the attack coordinates of the ResData at
                // Origin.resData[1] from role_1_att.mid, if that object has none yet.
                if (index == 0) {
                    loadRoleDataAttackCoord(Origin.resData[1], 1);
                }
            }
            // Only role ids 4 to 26 and 28 to 46 get an AI file, so achainData stays null for
            // other roles. The mapping merges ids, for example 29 and 30 both read role_28_ai.mid.
            if ((rd.achainData == null && index >= 4 && index <= 26) || (index >= 28 && index <= 46)) {
                InputStream is = XUtils.getInputStream("/data/ai/role_" + indexRoleAct_achain[index] + "_ai.mid");

                rd.achainData = XUtils.getByte2DArray(is);
                is.close();
            }

        } catch (IOException e) {
            // The error is printed, not rethrown, so the caller keeps whichever fields were
            // assigned before the failure.
            e.printStackTrace();
        }
    }

    /**
     * A negative index skips loading and leaves all six tables null; loadRoleData and
     * loadRoleDataAttackCoord can fill them later, because they read only into null fields.
     */
    public ResData(int index) {
        this.moduleData = null;
        this.actionData = null;
        this.frameData = null;
        this.collCoordData = null;
        this.attackCoordData = null;
        this.achainData = null;
        if (index >= 0) {
            initResData(this, index);
        }
    }

    private static void initResData(ResData rd, int index) {
        loadRoleData(rd, index);
    }

}
