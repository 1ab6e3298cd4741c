/*
 * Holds the game's shared state as static fields: the map and actors, UI screens, input buffers,
 * state bytes, sound handles, timers and scores. Nothing is computed here; other classes read and
 * write these fields directly.
 */
package com.telrivel;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameData
  implements GameCons
{
  /**
   * Fixed-size tables; shortData and shortDataRms have different lengths (110 and 70), so their
   * indices do not line up.
   */
  public static short[] shortData = new short[110];
  public static int[] shortDataRms = new int[70];

  public static int[] gameScore = new int[20];
  public static int[] colorChange = new int[6];
  public static int[] times = new int[3];

  /**
   * Its third entry starts at 1000, while the first two start at zero.
   */
  public static int[] gameTime = { 0, 0, 1000 };

  protected static Map map = null;
  protected static Player player = null;

  protected static Ui uiState = null;

  protected static Ui uiSms = null;

  protected static SmsSender sms = null;

  protected static Ui ui = null;

  protected static Origin cover = null;
  protected static Origin beginMovie = null;
  public static Origin progressBar = null;

  public static boolean eventPause = false;
  public static boolean gamePause = false;
  public static boolean eventAllowControl = false;
  public static byte isHaveRms = -1;
  public static byte gameDifficultCur = 0;
  public static byte gameDifficultMax = 0;

  public static int[] count = new int[2];

  protected static int key = 0;

  /**
   * Key input is split into press and release buffers plus a delay counter, separate from the
   * current key.
   */
  protected static int keyPressBuff = 0;
  protected static int keyReleaseBuff = 0;
  protected static int keyDelay = 0;

  public static byte[] gameState = new byte[2];

  public static byte[] menuState = new byte[2];
  public static byte gamePauseStateBack = 0;

  /**
   * Up to ten sound objects; sndHistory keeps two rows of three ints.
   */
  protected static MediaControl mc = new MediaControl();
  protected static Object[] snd = new Object[10];
  protected static int[][] sndHistory = new int[2][3];
  protected static int playSound = -1;
  protected static int soundLaiDian = -1;

  public static byte[] gameMainButtonState = new byte[1];

  protected static Ui[] uiMenu = new Ui[25];

  /**
   * The actor, enemy, prop and organ arrays start null and must be assigned before they are
   * indexed.
   */
  protected static Actor[] npc = null;

  protected static Enemy[] enemy = null;
  protected static Actor[] prop = null;
  protected static Origin[] organ = null;
  protected static Origin gameEffect = null;

  protected static Event[] event = new Event[10];
  protected static Image imageShadow = null;
  protected static Graphics gShadow = null;
  protected static Image bantouming = null;
  protected static Origin[] sceneAni = null;
  protected static Origin[] rainAni = null;

  public static int[] randomNum = new int[2];
  /**
   * The second entry starts at 60.
   */
  public static int[] reviveTime = { 0, 60 };
  public static int roomWidth = 0;

  /**
   * No instance state; the class is only a holder for statics.
   */
  public GameData()
  {
  }

}
