/*
 * Wraps one named MIDP RecordStore. Each public method forwards to rmsOptions with an operation
 * code, and rmsOptions opens the store lazily whenever it is needed. close and delete release the
 * handle, so a later call reopens the store, creating it if needed. Errors are printed and
 * swallowed, so callers get null or stale values instead of exceptions.
 */
package com.telrivel;

import javax.microedition.rms.RecordStore;

public class GameRms
{
  /**
   * Operation codes for rmsOptions; the value 5 is unused.
   */
  private final byte RMS_GET_NUMS = 0;
  private final byte RMS_ADD_RECORD = 1;
  private final byte RMS_REMOVE_RECORD = 2;
  private final byte RMS_GET_RECORD = 3;
  private final byte RMS_SET_RECORD = 4;
  private final byte RMS_CLOSE = 6;
  private final byte RMS_DELETE = 7;
  private final byte RMS_OPEN = 99;

  private String name = null;
  private int record_nums = 0;
  private RecordStore rms = null;

  public GameRms(String name)
  {
    this.name = name;
    // RMS_OPEN matches no switch case, so the call only opens the store or creates it.
    rmsOptions(0, null, 0, 0, RMS_OPEN);
  }

  public int getRecordNums()
  {
    rmsOptions(0, null, 0, 0, RMS_GET_NUMS);

    // If the query fails, this returns the count from the last successful query, 0 at first.
    return this.record_nums;
  }

  public void addRecord(byte[] br, int start, int length)
  {
    rmsOptions(0, br, start, length, RMS_ADD_RECORD);
  }

  public void removeRecord(int site)
  {
    rmsOptions(site, null, 0, 0, RMS_REMOVE_RECORD);
  }

  public void setRecord(int site, byte[] br, int start, int length)
  {
    rmsOptions(site, br, start, length, RMS_SET_RECORD);
  }

  public byte[] getRecord(int site)
  {
    return rmsOptions(site, null, 0, 0, RMS_GET_RECORD);
  }

  public void close()
  {
    rmsOptions(0, null, 0, 0, RMS_CLOSE);
  }

  public void delete()
  {
    rmsOptions(0, null, 0, 0, RMS_DELETE);
  }

  /**
   * Returns the record's bytes only for RMS_GET_RECORD; all other operations, and any failure,
   * return null.
   */
  private byte[] rmsOptions(int recordId, byte[] info, int start, int length, int flag)
  {
    byte[] br = null;
    try
    {
      // Closing comes before deleting because a store cannot be deleted while this handle keeps it
      // open.
      if ((flag == RMS_DELETE) || (flag == RMS_CLOSE)) {
        if (this.rms != null) {
          this.rms.closeRecordStore();
          this.rms = null;
        }
        if (flag == RMS_DELETE) RecordStore.deleteRecordStore(this.name);
      }
      else {
        // The second argument creates the store if it does not exist.
        if (this.rms == null) this.rms = RecordStore.openRecordStore(this.name, true);

        switch (flag) {
        case RMS_GET_NUMS: 
          this.record_nums = this.rms.getNumRecords(); break;
        case RMS_REMOVE_RECORD:
          this.rms.deleteRecord(recordId); break;
        case RMS_SET_RECORD:
          this.rms.setRecord(recordId, info, start, length); break;
        case RMS_ADD_RECORD:
          this.rms.addRecord(info, start, length); break;
        case RMS_GET_RECORD:
          br = this.rms.getRecord(recordId);
        }
      }
    }
    catch (Exception e)
    {
      // Exceptions are not rethrown, so a failed write is silent apart from the stack trace.
      e.printStackTrace();
    }
    return br;
  }
}
