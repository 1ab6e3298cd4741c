/*
 * Keeps per-channel sound settings (sound effects, music, vibration, volume level) in the static
 * mediaData table, saves and restores the current-state row through a record store, and wraps
 * media players for loading, playing, stopping and closing clips. Each player call is guarded by
 * isSupportClass, so the class still runs where the media API is absent. A channel's current value
 * is both an on/off flag and a volume index: 0 mutes it, and soundPlay turns a nonzero value into
 * a level through volumeLevel. Creating an instance loads the saved state, and writeMediaState
 * must be called to persist changes made by mediaSwitch, setMute or setDefaultVolume.
 */
package com.telrivel;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class MediaControl {
    public static final byte MEDIA_SFX = 0;
    public static final byte MEDIA_BGM = 1;
    public static final byte MEDIA_VIB = 2;
    public static final byte MEDIA_LEVEL = 3;
    public static final byte FM_TONE = 0;
    public static final byte FM_MIDI = 1;
    public static final byte FM_WAVE = 2;

    /**
     * Maps a channel state to a VolumeControl level from 0 to 100. A state of 2 plays at 40 and
     * the top state 4 plays at 100, which is why the music maximum is volumeLevel.length - 1.
     */
    private static byte[] volumeLevel = { 0, 20, 40, 80, 100 };

    /******************************************************************************************
     * 第一维：[0]当前状态[1]最大值[2]缺省值 第二维：[0]音效[1]背景音乐[2]振动[3]音量级别
     ******************************************************************************************/
    public static byte[][] mediaData = new byte[][] {
            { 2, 2, 0, 0 },
            { (byte) (volumeLevel.length - 1), (byte) (volumeLevel.length - 1),
                    1, 2 }, { 2, 2, 0, 0 } };

    /**
     * Content types indexed by the FM_ constants, so format 1 opens MIDI and format 2 opens WAV.
     */
    private static final String[] mFormat = { "audio/x-tone-seq",
            "audio/midi", "audio/x-wav", };

    private static String rmsName = "media_state";
    /**
     * Holds the volume control of whichever player setVolume handled last; each call overwrites
     * it.
     */
    private static Object volumeControl = null;

    /**
     * Creating an instance replaces the current-state row with the saved one, if there is one.
     */
    public MediaControl() {
        MediaControl.readMediaState();
    }

    public static final void setLoop(Object sound, int t) {
        if (isSupportClass("javax.microedition.media.Player")) {
            ((Player) sound).setLoopCount(t);
        }
    }

    /**
     * Only the MIDI and WAV formats create a player. Format 0 and any other value fall through to
     * null. A failed load also returns null, and its exception is printed rather than thrown.
     */
    public final Object soundInitial(String sound_name, int format) {
        switch (format) {
        case 2:
        case 1:
            try {
                if (isSupportClass("javax.microedition.media.Player")) {
                    return Manager.createPlayer(XUtils.getInputStream(sound_name), mFormat[format]);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Any exception here, such as a failed prefetch or an out-of-range mediaType, is swallowed, so
     * a sound problem never reaches the caller.
     */
    public void soundPlay(Object player, int format, int mediaType, int times, int reset) {
        try {
            if (player != null) {
                // A channel state of 0 means muted, so nothing plays; the same state is the index
                // into volumeLevel below.
                if (MediaControl.mediaData[0][mediaType] != 0) {
                    switch (format) {
                    case 2:
                    case 1:
                        if (isSupportClass("javax.microedition.media.Player")) {
                            ((Player) player).prefetch();
                            // A player that is already started stays STARTED after prefetch, so
                            // this check skips it and a playing clip is not restarted or
                            // re-looped.
                            if (((Player) player).getState() == Player.PREFETCHED) {
                                ((Player) player).setLoopCount(times);
                                // Only reset == 1 rewinds to the start; any other value resumes
                                // from the current media time.
                                if (reset == 1) {
                                    ((Player) player).setMediaTime(0);
                                }

                                setVolume(player,
                                        volumeLevel[MediaControl.mediaData[0][mediaType]]);
                                ((Player) player).start();
                            }
                        }

                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    public static void setMute(int mediaType) {
        MediaControl.mediaData[0][mediaType] = 0;
    }

    /**
     * Restores the channel from the defaults row, mediaData[2]; the change stays in memory until
     * writeMediaState runs.
     */
    public void setDefaultVolume(int mediaType) {
        MediaControl.mediaData[0][mediaType] = MediaControl.mediaData[2][mediaType];
    }

    public void soundStop(Object player, int format) {
        if (player != null) {
            switch (format) {
            case 2:
            case 1:
                try {
                    if (isSupportClass("javax.microedition.media.Player")) {
                        ((Player) player).stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks up the volume control on every call; a non-Player argument makes the cast throw, which
     * soundPlay catches.
     */
    private static final void setVolume(Object player, int level) {
        if (isSupportClass("javax.microedition.media.control.VolumeControl")) {
            volumeControl = ((Player) player)
                    .getControl("javax.microedition.media.control.VolumeControl");
            ((VolumeControl) volumeControl).setLevel(level);
        }
    }

    /**
     * Releases the player's resources before closing it; null players and format 0 are ignored.
     */
    public static void soundClose(Object player, int format) {
        if (player != null) {
            switch (format) {
            case 2:
            case 1:
                if (isSupportClass("javax.microedition.media.Player")) {
                    ((Player) player).deallocate();
                    ((Player) player).close();
                }
            }
        }
    }

    public static void writeMediaState() {
        try {
            RecordEnumeration recordEnu;
            RecordStore rs = RecordStore.openRecordStore(rmsName, true);
            int recordNum = rs.getNumRecords();
            // An empty store first gets a one-byte record, so there is a record id for setRecord
            // to overwrite below.
            if (recordNum == 0) {
                rs.addRecord(MediaControl.mediaData[0], 0, 1);
            }

            recordEnu = rs.enumerateRecords(null, null, false);
            recordEnu.reset();
            // Overwrites the first enumerated record with all four bytes of the current-state row.
            rs.setRecord(recordEnu.nextRecordId(), MediaControl.mediaData[0], 0,
                    MediaControl.mediaData[0].length);
            rs.closeRecordStore();
            recordEnu.destroy();
        } catch (Exception ex) {
        }
    }

    /**
     * Loads the saved state into mediaData[0] in place; any RMS failure leaves the in-memory
     * values as they were.
     */
    public static void readMediaState() {
        try {
            RecordStore rs = RecordStore.openRecordStore(rmsName, true);
            RecordEnumeration recordEnu = rs.enumerateRecords(null, null, false);
            int recordNum = rs.getNumRecords();
            // On first run, the built-in current values become the initial record and stay in
            // memory unchanged.
            if (recordNum == 0) {
                rs.addRecord(MediaControl.mediaData[0], 0,
                        MediaControl.mediaData[0].length);
            } else {
                recordEnu.destroy();
                recordEnu = rs.enumerateRecords(null, null, false);
                recordEnu.reset();
                // Copies the record bytes over mediaData[0] from index 0, so the saved bytes
                // refill the row in channel order.
                rs.getRecord(recordEnu.nextRecordId(), MediaControl.mediaData[0],
                        0);
            }

            rs.closeRecordStore();
            recordEnu.destroy();
        } catch (Exception e) {
        }
    }

    /**
     * Returns true when the named class can be loaded; a ClassNotFoundException or any other
     * exception counts as unsupported.
     */
    public static boolean isSupportClass(String fullNameofClass) {
        try {
            if (Class.forName(fullNameofClass) != null) {
                return true;
            }
        } catch (Exception ex) {
        }

        return false;
    }

    public static byte mediaState(byte mediaType) {
        return MediaControl.mediaData[0][mediaType];
    }

    public static boolean isMediaOff(byte mediaType) {
        return MediaControl.mediaData[0][mediaType] == 0;
    }

    /**
     * Prefetches the player and returns true when it ends up PREFETCHED, that is, loaded but not
     * started. A started player, a failed prefetch or a missing media API gives false.
     */
    public static boolean isStoped(Object player) {
        try {
            if (isSupportClass("javax.microedition.media.Player")) {
                ((Player) player).prefetch();
                if (((Player) player).getState() == Player.PREFETCHED) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }

        return false;
    }

    /**
     * Steps a channel's state by one and clamps it between 0 and its maximum in mediaData[1]. For
     * example, music at 4 going up becomes 5 and is pulled back to 4, and vibration at 0 going
     * down stays at 0.
     */
    public static void mediaSwitch(byte mediaType, boolean increase) {
        if (increase) {
            MediaControl.mediaData[0][mediaType] = (byte) (MediaControl.mediaData[0][mediaType] + 1);
            if (MediaControl.mediaData[0][mediaType] > MediaControl.mediaData[1][mediaType]) {
                MediaControl.mediaData[0][mediaType] = MediaControl.mediaData[1][mediaType];
            }
        } else {
            MediaControl.mediaData[0][mediaType] = (byte) (MediaControl.mediaData[0][mediaType] - 1);
            if (MediaControl.mediaData[0][mediaType] < 0) {
                MediaControl.mediaData[0][mediaType] = 0;
            }
        }
    }

    /**
     * Picks the display name from MyString.s by the current level state, which mediaSwitch keeps
     * between 0 and 2.
     */
    public String getLevelName() {
        return MyString.s[MediaControl.mediaData[0][MEDIA_LEVEL]];
    }

    public static int getMediaLevel(byte mediaType) {
        return MediaControl.mediaData[0][mediaType];
    }
}
