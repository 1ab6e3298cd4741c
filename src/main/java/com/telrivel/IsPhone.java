/*
 * Decides whether the program runs on a real device, using a '#'-separated list of strings read
 * from the bundled icon resource at a fixed byte offset. The list is loaded by the private
 * constructor (through the getPhone singleton) or on demand by the check. The check tries two
 * class names, then compares total runtime memory with a hex value from the list, then a system
 * property with an expected value, and each match clears the flag.
 */
package com.telrivel;

import com.android.Util.AndroidUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class IsPhone
{
  private static IsPhone isphone = null;
  private static boolean isPhone = false;
  private static String[] phone = null;

  private IsPhone() {
    // Fills the shared static list, so getPhoneStr works only after getPhone or getIsPhone has
    // run.
    phone = getString(2478);
  }

  public static String getPhoneStr(int m) {
    return phone[m];
  }

  public static IsPhone getPhone() {
    if (isphone == null)
      isphone = new IsPhone();
    return isphone;
  }

  private static void isPhone() {
    if (phone == null) {
      phone = getString(2478);
    }
    try {
      // Any of the four tests that matches sets the flag to false; only when all of them fail does
      // it stay true.
      Class.forName(phone[0]);
      isPhone = false;
    } catch (ClassNotFoundException e1) {
      isPhone = true;
      try {
        Class.forName(phone[1]);
        isPhone = false;
      }
      catch (ClassNotFoundException e2) {
        isPhone = true;
        // Entry 4 is parsed as hexadecimal and compared exactly with totalMemory.
        if (Runtime.getRuntime().totalMemory() == Integer.parseInt(phone[4], 16)) {
          isPhone = false;
        }
        else if (System.getProperty(phone[2]).equals(phone[3]))
          isPhone = false;
        else
          isPhone = true;
       
      }
    }
  }

  /**
   * Recomputes the result on every call instead of caching it.
   */
  public static boolean getIsPhone() {
	  isPhone();
    return isPhone;
  }

  private static String[] getString(int m)
  {
    InputStream in = AndroidUtil.getResourceAsStream("/icon.png");
    DataInputStream data = new DataInputStream(in);
    try
    {
      // Everything after the skipped bytes, up to what available reports, is decoded as UTF-8
      // text.
      data.skipBytes(m);
      byte[] buf = new byte[data.available()];
      data.read(buf);
      String str = new String(buf, "UTF-8");

      int num = 0;
      char ch = '#';
      char[] s2 = str.toCharArray();

      for (int i = 0; i < s2.length; i++) {
        if (s2[i] == ch) {
          num++;
        }
      }
      // Returns null when the text has no '#'; n separators yield n + 1 strings, so "a#b#c" gives
      // three, and a trailing '#' gives an empty last entry.
      if (num > 0) {
        String[] aString = new String[num + 1];

        num = 0;
        int k;
        while ((k = str.indexOf('#')) != -1) {
          aString[num] = str.substring(0, k);
          str = str.substring(k + 1);
          num++;
        }
        aString[num] = str;
        return aString;
      }
    } catch (IOException e) {
    } finally {
      try {
        data.close();
      }
      catch (IOException e)
      {
      }
    }
    // Reached on an I/O error as well as when there are no separators.
    return null;
  }
}
