/*
 * Static helpers for an Android app: they map the SIM operator code to a small type number, read a
 * bundled text resource, keep integer-keyed byte records in app-private properties files, and pack
 * byte arrays into length-prefixed binary forms. The record methods share the static Context set
 * by setContext and the static properties, fis and fos fields. Each call builds a fresh Properties
 * table and loads the file, and its finally block calls closeRecordStore to close the streams and
 * drop the table. Record values and data pages pass through a reversible byte scramble (jiami,
 * undone by jiemi) and ISO-8859-1 text, where each byte maps to one character, so byte values
 * survive the trip.
 */
package com.zy.ldys.android;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * 公用工具包
 * 
 */
public final class PublicTools
{
  /*---------------------------------------用于创建Android载体--------------------------------*/
  private static Context con = null;
  /**
   * Stores the Context that saveRecord, createRecord, checkRecordIdHas and loadRecord use to reach
   * app-private files. It must be set before any of them runs, or their first use of con throws a
   * NullPointerException that they catch. getPhoneNetworkType and script_File_Read take their own
   * Context instead.
   */
  protected static void setContext(Context cont)
  {
    con = null;
    con = cont;    
  }
  /*---------------------------------------Android系统判断当前SIM卡卡网络类型--------------------
   *  返回  中国移动   中国联通   中国电信*/
  /* 中国移动网络类型TYPE                            */
  protected static int CHINA_MOBILE_TYPE = 0;
  /* 中国联通网络类型TYPE                            */
  protected static int CHINA_UNICOM_TYPE = 1;
  /* 中国电信网络类型TYPE                            */
  protected static int CHINA_TELECOM_TYPE = 2;
  /* 没有插SIM卡类型TYPE                            */
  protected static int CHINA_NONE_SIM_CARD_TYPE = -1;
  /**
   * Maps the code from TelephonyManager.getSimOperator to one of the type constants above by exact
   * string match: "46000" and "46002" give CHINA_MOBILE_TYPE, "46001" gives CHINA_UNICOM_TYPE and
   * "46003" gives CHINA_TELECOM_TYPE. A null code, an empty code and any other code all give
   * CHINA_NONE_SIM_CARD_TYPE, so the result alone cannot tell a missing card from an unlisted
   * operator; only the printed text differs.
   */
  protected static int getPhoneNetworkType(Context con)
  {
    /* 获取电话服务                                   */
    TelephonyManager telephonyManager = 
      (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
    /* 获取移动设备的网络运营商                         */
    String operator = telephonyManager.getSimOperator();  
    if (operator != null) 
    {
      System.out.println("operator= " + operator);
      if (operator.equals("46000") || operator.equals("46002"))
      {
        System.out.println("中国移动");
        return CHINA_MOBILE_TYPE;
      }
      else if (operator.equals("46001")) 
      {
        System.out.println("中国联通");
        return CHINA_UNICOM_TYPE;
      } 
      else if (operator.equals("46003"))
      {
        System.out.println("中国电信");
        return CHINA_TELECOM_TYPE;
      } 
       else 
      {
         if (operator.equals("")){
            System.out.println("无法识别SIM卡");
            return CHINA_NONE_SIM_CARD_TYPE;
         } 
         System.out.println("都不是");
         return CHINA_NONE_SIM_CARD_TYPE;
      } 
    } 
    else 
    {
       System.out.println("无卡");
       return CHINA_NONE_SIM_CARD_TYPE;
    } 
  }
  /*----------------------------------------引入JAR包中的文件---------------------------------*/
  /**
   * 从jar中读取文本
   *
   * @param filename 文件名称
   * @return String 脚本数据
   */ 
  public static String script_File_Read(Context con,String filename){
     String str="";
     // Class.getResourceAsStream resolves filename against the package of the context's runtime
     // class unless the name begins with "/". It returns null when nothing is found, and in that
     // case the method returns the empty string.
     InputStream is = con.getClass().getResourceAsStream(filename);
     if (is != null) {
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         try
         {
            int c;
            while (true)
            {
               c = is.read();
               if (c == -1)
               {
                  break;
                }
               // Carriage returns and line feeds are dropped byte by byte, so all lines are joined
               // with no separator; "a\r\nb" becomes "ab". In UTF-8 these two byte values never
               // occur inside a multi-byte character, so no character is split.
               if( c!='\r'&&c!='\n')
               {
                  baos.write(c);
                }
             }
            byte[] data = baos.toByteArray();
            str = new String(data, "UTF-8");
            is.close();
            baos.close();
         }
         catch (Exception e)
         {
            // A failure before the bytes are decoded leaves str empty, so the caller sees the same
            // result as for a missing resource.
            e.printStackTrace();
         }
     }
     else {
         System.out.println("失败 InputStream == null");
     }
      return str;
   }

  
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  /*----------------------------------------Properties存---------------------------------*/
  private static Properties properties = null;
  /**
   * Lazily creates the shared table and returns that same table until closeRecordStore sets the
   * field back to null. Every record method does that in its finally block, so each call starts
   * from an empty table rather than from entries loaded for another file.
   */
  private static Properties getRecordStore()
  {
    if (properties == null)
    {
      try
      {
        properties = new Properties();
        return properties;
      }
      catch (Exception e)
      {
        closeRecordStore();
        e.printStackTrace();
        return null;
      }
    }
    else
    {
      return properties;
    }
  }
  /*----------------------------------------Properties取---------------------------------*/
  private static FileInputStream fis = null;
  /**
   * Errors from close are printed, not thrown, so closeRecordStore still goes on to closeFos.
   */
  private static void closeFis()
  {
    if (fis != null)
    {
      try
      {
        fis.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }
  /*----------------------------------------Properties写---------------------------------*/
  private static FileOutputStream fos = null;
  private static void closeFos()
  {
    if (fos != null)
    {
      try
      {
        fos.flush();
        fos.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }
  /**
   * 方法名:protected static void createRecordStore(String fileName)
   * 功能:要打开一扇宝盒子,必须先拿到这个盒子的钥匙
   *      这一步骤,实际上就是为你的程序拿一份钥匙...翻译:创建Properties
   *      初始化Properties,同时,还得确保这个properties存取过程
   *      要么是关着的,要么是开着的...翻译:创建Properties,
   *      在创建properties完成后,要把它关闭
   * @param fileName 蓝屏文件的名称
   */ 
  protected static void createRecordStore(String fileName)
  {
    /*获取properties                                */  
    getRecordStore();
    /*关闭properties                                */
    closeRecordStore();
  }
  /**
   * 方法名:private static void closeRecordStore()
   * 功能 :只要打开了一扇宝盒子,必须关闭这扇宝盒子
   *       只要创建了一个properties,必须要关闭这个properties
   *       关闭properties又分为这么几部分,要把流属性关闭
   *       然后,把FileInputStream关闭,FileOutputStream关闭......
   *       在整个类中的相关属性,设置为null
   */ 
  private static void closeRecordStore()
  {
    // Dropping the table and then closing both streams returns the shared fields to their idle
    // state; the next getRecordStore call builds a new Properties.
    System.out.println("closeRecordStore()");
    /*关闭Properties                                 */
    properties = null;
    /*关闭FileInputStream                           */
    closeFis(); 
    /*关闭FileOutputStream                          */
    closeFos();
  }
  /**
   * 方法名:private static String getStringByInt(int id)
   * 功能:这是一个大众接口
   * @param id 将一个数字,转化为字符串
   */ 
  private static String getStringByInt(int id)
  {
    // Keys are the decimal text of the id: 7 gives "7" and -5 gives "-5". checkRecordIdHas builds
    // the same text with String.valueOf, so both forms find the same entry.
    return ""+id;
  }
  /**
   * 方法名:protected static void saveRecord(String fileName, int id,byte[] value)
   * 功能:打开properties,如果存在,则覆盖这个id,把这个id对应的字节数组覆盖掉
   *      
   * @param fileName  properties文件的名称
   * @param id   要修改的id
   * @param value id对应的值
   */ 
  protected static void saveRecord(String fileName, int id,byte[] value)
  {
    /*创建Properties                                 */
    Properties rs=getRecordStore();
    // The existing file is loaded before openFileOutput runs because MODE_PRIVATE output truncates
    // the file; in the other order every other id would be lost. After loading, put replaces any
    // value under the same id, and store rewrites every entry.
    try
    {
      /*先加载文件中已有的记录                          */
      if (con.getFileStreamPath(fileName).exists())
      {
        fis = con.openFileInput(fileName);
        rs.load(fis);
      }
      // byteArrayToString unscrambles a copy with jiemi and reads it as ISO-8859-1, and loadRecord
      // reverses this with stringToByteArray. For example, bytes {1,2} are stored as the
      // characters of {65,64}, and jiami later turns {65,64} back into {1,2}.
      rs.put(getStringByInt(id),byteArrayToString(value));
      /*关联文件物理对象                              */
      fos = con.openFileOutput(fileName,Context.MODE_PRIVATE);//即便这个文件存在，也不影响
      /*保存操作                                      */
      rs.store(fos, "");
    }
    catch (Exception e)
    {
      // Any failure, including a null con or a null value, is printed and swallowed, so the caller
      // cannot tell whether the record was written.
      e.printStackTrace();
    }
    finally
    {
      closeRecordStore();
    }
  }
  /*----------------------------------------判断properties中是否有ID---------------------------*/
  /**
   * 方法名:protected static boolean checkRecordIdHas(String fileName, int id)
   * 功能:这个id能否在properties中找到
   * @param fileName 蓝屏文件名
   * @param id 需要查看这个id是否存在
   */ 
  protected static boolean checkRecordIdHas(String fileName, int id)
  { 
    /*创建Properties                                */
    Properties rs=getRecordStore();
    // A missing file makes openFileInput throw, and the empty catch turns that into false, the
    // same answer as for a file without the id. The finally block still resets the store when true
    // is returned.
    try
    {
      /*关联文件物理对象                              */
      fis = con.openFileInput(fileName);
      /*加载数据到属性表                              */
      rs.load(fis);
      /*判断ID是否存在                                */
      if (rs.containsKey(String.valueOf(id)))
      {
        System.out.println("有这个ID id= " + id);
        /*返回Ture                                    */
        return true;
      }
      else
      {
        System.out.println("没有这个ID id= " + id);
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      closeRecordStore();
    }
    return false;
  }
  /*----------------------------------------创建ID-----------------------------------*/
  /**
   * 方法名:protected static void createRecord(String fileName, int id,byte[] value)
   * 功能:创建这个id
   * @param fileName 蓝屏文件名
   * @param id 需要创建这个id
   * @param value 字节数组
   */ 
  protected static void createRecord(String fileName, int id,byte[] value)
  {
    /*创建Properties                                 */
    Properties rs=getRecordStore();
    // Uses the same load, put and rewrite steps as saveRecord, so creating an id that already
    // exists overwrites its value instead of failing.
    try
    {
      /*先加载文件中已有的记录                          */
      if (con.getFileStreamPath(fileName).exists())
      {
        fis = con.openFileInput(fileName);
        rs.load(fis);
      }
      /*要存入的keys,以及对应的values               */
      rs.put(getStringByInt(id),byteArrayToString(value));
      /*关联文件物理对象                              */
      fos = con.openFileOutput(fileName,Context.MODE_PRIVATE);//即便这个文件存在，也不影响
      /*保存操作                                      */
      rs.store(fos, "");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      closeRecordStore();
    }
    
  }
  /*----------------------------------------加载字节数组------------------------------------*/
  /**
   * 方法名:protected static byte[] loadRecord(String fileName, int id)
   * 功能:加载这个id对应的字节数组
   * @param fileName 蓝屏文件名
   * @param id 需要加载的id
   * @return 字节数组
   */ 
  protected static byte[] loadRecord(String fileName, int id)
  {
    Properties rs=getRecordStore();
    try
    {
      /*关联文件物理对象                              */
      fis = con.openFileInput(fileName);
      /*加载数据到属性表                              */
      rs.load(fis);
      // A missing id makes get return null, so toString throws. That case and a missing file both
      // end in the catch, and the method returns null.
      String strData=rs.get(getStringByInt(id)).toString();
      return stringToByteArray(strData);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      closeRecordStore();
    }
    return null;
  }
  /*----------------------------------------字节数相互转化,主要用了多个字节,转化为一个字节----*/
  /**
   * 方法名:protected static byte[] formatVectorToByteArray1(Vector vdata)
   * 功能:Vector转化为字节数组
   * ----------------------------------------
   * 每个元素前先写入它的长度,用于辨识元素边界
   * ----------------------------------------
   * 1.创建流对象
   * 2.将所有值,以写入的形式,写入数据流里
   * 3.刷新流
   * 4.以字节数组的形式读取数据流
   * 5.关闭流对象
   * 补充说明void flush():将所有缓冲的字节数据写入底层流
   * 补充说明byte[] toByteArray():以字节数组形式读出所有输出字节
   * @param vdata 存放字节数组的Vector
   * @return 字节数组,出错时为null
   */ 
  protected static byte[] formatVectorToByteArray1(Vector vdata)
  {
      /*创建了一个输入内容,输出内容的流                */
      ByteArrayOutputStream baos=new ByteArrayOutputStream();
      /*创建了数据的写出流                            */
      DataOutputStream dos=new DataOutputStream(baos);
      // Each element is written as a 4-byte big-endian length from DataOutputStream followed by
      // its bytes, with no leading element count. The output must therefore be read back with
      // formatByteArray1ToVector, which loops until the bytes run out, and not with
      // formatByteArray1ToByteArray2. Example: elements {7,8} and {} give 0,0,0,2,7,8,0,0,0,0.
      byte[] data;
      try
      {
      /*获得vData中的所有元素                         */
      Enumeration e=vdata.elements();
        while (e.hasMoreElements())
        {
           /*从V的对象中取出单个数组                   */
           byte[] oneData=(byte[])e.nextElement();
           //本行添加了记录长度
           dos.writeInt(oneData.length);
           System.out.println("oneData.length= "+oneData.length);
           /*将字节数组码流写入                        */
           dos.write(oneData);
        }
        /*刷新码流                                     */
        dos.flush();
        baos.flush();
        /*返回字节数据集合                             */
        data=baos.toByteArray();
      }
      catch (Exception e) 
      {
         // An element that is null or is not a byte[] throws inside the loop, and the whole result
         // becomes null rather than a partial array.
         data=null;
         e.printStackTrace();
      }
      finally
      {
         if(dos!=null)
         {
            try 
            {
               dos.close();
            } 
            catch (Exception e) 
            {
               e.printStackTrace();
            }
         }
             
         if(baos!=null)
         {
            try 
            {
               baos.close();
            } 
            catch (Exception e) 
            {
               e.printStackTrace();
            }
         }
            
      }
      return data;
  }
  /**
   * Writes the row count as a big-endian int, then each row as its length and its bytes. For
   * {{5},{6,7}} that gives 0,0,0,2, 0,0,0,1,5, 0,0,0,2,6,7, which is 15 bytes. A null field or a
   * null row throws, and the result is null; formatByteArray1ToByteArray2 reads this layout back.
   */
  protected static byte[] formatByteArray2ToByteArray1(byte[][] field)
  {
      /*创建了一个输入内容,输出内容的流                */
      ByteArrayOutputStream baos=new ByteArrayOutputStream();
      /*创建了数据的写出流                            */
      DataOutputStream dos=new DataOutputStream(baos);
      byte[] data=null;
      try
      {
        dos.writeInt(field.length);
        for(int i=0;i<field.length;i++)
        {
          dos.writeInt(field[i].length);
          dos.write(field[i], 0,field[i].length);
         }  
        dos.flush();
        baos.flush();
        data= baos.toByteArray();
      }
      catch (Exception e) 
      {
          data=null;
          e.printStackTrace();
      }
      finally
      {
          if(dos!=null)
          {
             try 
             {
                dos.close();
             } 
             catch (Exception e) 
             {
                 e.printStackTrace();
             }
          }  
            
          if(baos!=null)
          {
             try 
             {
                 baos.close();
              } 
              catch (Exception e) 
              {
                 e.printStackTrace();
              }
          }
            
        }
      return data;
  }
  /**
   * 方法名:protected static byte[][] formatByteArray1ToByteArray2(byte[] value)
   * 功能:一维字节数组,扩展为二维字节数组
   * @param value 需要扩展的一维字节数组
   * @return 二维字节数组堆
   */ 
  protected static byte[][] formatByteArray1ToByteArray2(byte[] value)
  {
      /*创建了一个输入内容,输出内容的流                */
      ByteArrayInputStream bais=new ByteArrayInputStream(value);
      /*创建了数据的读入流                            */
      DataInputStream dis=new DataInputStream(bais);
      /*定义最后的值                                  */
      byte[][] data;
      // Reads the count written by formatByteArray2ToByteArray1, then that many length-prefixed
      // rows. Input too short for a length throws EOFException, and a negative count or length
      // throws NegativeArraySizeException; both make the result null.
      try
      {
        int array2Length=dis.readInt();
        data= new byte[array2Length][];
        for(int i=0;i<data.length;i++)
        {
          int array1Length=dis.readInt();
          /*本行添加元素提取行为                        */
          System.out.println("array1Length= "+array1Length);
          data[i]= new byte[array1Length];
          dis.read(data[i]);
        }
      }
      catch (Exception e)
      {
        /*把他变成空                                   */
        data=null;
        e.printStackTrace();
      }
      finally
      {
        if(dis!=null)
        {
          try
          {
            dis.close();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
         }  
            
        if(bais!=null)
        {
          try
          {
            bais.close();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          
         }
        
            
      }
      return data;
  }
  /**
   * 方法名:protected static Vector formatByteArray1ToVector(byte[] value)
   * 功能:字节数组转化为Vector
   * @param value 一维字节数组
   * @return 存放字节数组的Vector
   */ 
  protected static Vector formatByteArray1ToVector(byte[] value)
  {
      /*创建VData                                     */
      Vector vData=new Vector();
      /*创建了一个输入内容,输出内容的流                */
      ByteArrayInputStream bais=new ByteArrayInputStream(value);
      /*创建了数据的读入流                            */
      DataInputStream dis=new DataInputStream(bais);
      // Reads length-prefixed elements until available() reports no bytes left, so an empty input
      // gives an empty Vector. On any error the Vector is emptied rather than set to null, so bad
      // input also yields an empty Vector.
      try
      {
        /*循环提取对象                                 */
        while(dis.available()>0)
        {
          /*本行添加元素提取行为                        */
          int dataLength=dis.readInt();
          System.out.println("dataLength= "+dataLength);
          byte[] data=new byte[dataLength];
          dis.read(data);
          vData.addElement(data);
        }
      }
      catch(Exception e)
      {
        /*如果有异常,则清空vData                       */
        vData.removeAllElements();
        e.printStackTrace();
      }
      finally
      {
        if(dis!=null)
        {
          try
          {
            dis.close();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
         }   
            
          if(bais!=null)
          {
             try
             {
                bais.close();
             }
             catch (Exception e)
             {
                e.printStackTrace();
             }
         }        
      }
      return vData;
  }
  /*---------------------------------------格式化数据页----------------------------------------------*/
  /* 数据页结尾标记                                    */
  private static byte[] marker = {-1, -32, 3, -3};
  /***
   * 方法名:private static byte[] formatValueToByteArrayDataPage(byte[] dataPart)
   * 功能:按照蓝屏系统的数据页,重新打包
   * @param dataPart 字节数组
   * @return 一个标准的地址空间
   */ 
  private static byte[] formatValueToByteArrayDataPage(byte[] dataPart)
  {
    // Builds a three-row page: the payload length as 4 little-endian bytes from intToByteArray,
    // the payload itself, and the fixed marker, packed by formatByteArray2ToByteArray1. For a
    // 2-byte payload the page is 4 + (4+4) + (4+2) + (4+4) = 26 bytes.
    byte[] dataPartLength=intToByteArray(dataPart.length);
    byte[][] array2={dataPartLength,dataPart,marker};
    return formatByteArray2ToByteArray1(array2);
  }
  /***
   * 方法名:protected static byte[] formatIntToByteArrayDataPage(int field)
   * 功能:按照蓝屏系统的数据页,重新打包
   * @param field 整数
   * 其中,按照蓝屏的要求,会把这个整数,转化为字符串,然后加密
   * @return 一个标准的地址空间
   */ 
  protected static byte[] formatIntToByteArrayDataPage(int field)
  {
       /*按照String的格式保存字节数据                  */
     byte[] dataPart=intToStringToByteArray(field);
     // Example: 12 becomes the text "12", which is bytes {49,50}; jiami swaps and shifts them to
     // {-13,-14}, and that pair becomes row 1 of the page.
     return formatValueToByteArrayDataPage(dataPart);
  }
  /***
   * 方法名:protected static byte[] formatStringToByteArrayDataPage(String object)
   * 功能:按照蓝屏系统的数据页,重新打包
   * @param object 字符串
   * @return 一个标准的地址空间
   */
  protected static byte[] formatStringToByteArrayDataPage(String object)
  {
     byte[] dataPart=stringToByteArray(object);
     return formatValueToByteArrayDataPage(dataPart);
  }
  /***
   * 方法名:protected static int formatByteArrayDataPageToInt(byte[] field)
   * 功能:标准地址空间转化为整数
   * @param field 标准的地址空间
   * 其中,会把数据部分解密,转化为字符串,再转化为整数
   */ 
  protected static int formatByteArrayDataPageToInt(byte[] field)
  {
     /*二维数组多出来的小尾巴舍弃了                   */
     byte[] data=formatByteArray1ToByteArray2(field)[1];
     // Only row 1, the payload, is used; the length row and the marker are not checked. Reverse
     // example: {-13,-14} unscrambles to {49,50}, which is "12" and then 12. A page that fails to
     // parse gives null, so indexing throws NullPointerException. Non-decimal payload text makes
     // parseInt throw NumberFormatException. Both reach the caller.
     return byteArrayToStringToInt(data);
  }
  /***
   * 方法名:protected static String formatByteArrayDataPageToString(byte[] field)
   * 功能:标准地址空间转化为字符串
   * @param field 标准的地址空间
   * 其中,会把数据部分解密,转化为字符串
   */ 
  protected static String formatByteArrayDataPageToString(byte[] field)
  {
     /*二维数组多出来的小尾巴舍弃了                   */
     byte[] data=formatByteArray1ToByteArray2(field)[1];
     // As for integers, row 1 is unscrambled with jiemi and read as ISO-8859-1 text, which undoes
     // formatStringToByteArrayDataPage.
     return byteArrayToString(data);
  }
  /**
   * 方法名:数据加密
   * 功能:保存一些重要的数据,加行转换
   */ 
  private static void jiami(byte[] data)
  {
    /*数据加载                                      */
    int dataLength;
    // Scrambles in place: each pair of bytes is swapped and 63 is subtracted from both, with
    // results wrapping within a byte, and an odd last byte is only shifted. Example: {65,66,67}
    // becomes {3,2,4}.
    if(data.length%2==0)
    {
      dataLength=data.length;
    }
    else
    {
      dataLength=data.length-1;
      data[dataLength]=(byte)((data[dataLength]-(byte)63)&(byte)0XFF);
    }
    for(int i=0;i<dataLength;i+=2)
    {
      /*后对前                                       */
      byte oneData=data[i];
      data[i]=(byte)((data[(i+1)]-(byte)63)&(byte)0XFF);
      data[(i+1)]=(byte)((oneData-(byte)63)&(byte)0XFF);
    }
  }
  /**
   * 方法名:数据解密
   * 功能:保存一些重要的数据,加行转换
   */ 
  private static void jiemi(byte[] data)
  {
    /*把加密的解密了                                 */
    /*数据加载                                      */
    int dataLength;
    // Undoes jiami: it swaps each pair back and adds 63, and adds 63 to an odd last byte, so
    // {3,2,4} returns to {65,66,67}. Wrapping cancels out as well; 10 becomes -53 and then 10
    // again.
    if(data.length%2==0)
    {
      dataLength=data.length;
    }
    else
    {
      dataLength=data.length-1;
      data[dataLength]=(byte)((data[dataLength]+(byte)63)&(byte)0XFF);
    }
    for(int i=0;i<dataLength;i+=2)
    {
      /*后对前                                       */
      byte oneData=data[i];
      data[i]=(byte)((data[(i+1)]+(byte)63)&(byte)0XFF);
      data[(i+1)]=(byte)((oneData+(byte)63)&(byte)0XFF);
    }
  }
  /*----------------------------------------编码转化--------------------------------*/
  /**
   * 方法名:private static final String ENCODE="iso-8859-1";
   * 功能:编码转化
   * 每个字符仅占1个字节
   */ 
  private static final String ENCODE="iso-8859-1";
  /**
   * 方法名:private static byte[] stringToByteArray
   * 功能:字符串数据-->字节数组
   * 1.创建字节数组
   * 2.将字符串转成字节数组
   * 3.在调用数据加密
   * 4.抛出字节数组
   * @return byte[]
   */ 
  private static byte[] stringToByteArray(String field)
  {
    // ISO-8859-1 turns each character up to U+00FF into one byte, while characters above that
    // range become the charset's replacement byte and do not come back unchanged. The bytes are
    // then scrambled, so this method and byteArrayToString form a matching pair.
    byte[] data=null;
    try
    {
      data=field.getBytes(ENCODE);
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    jiami(data);
    return data;
  }
  /**
   * 方法名:private static String byteArrayToString
   * 功能:字节数组-->字符串数据
   * 1.调用数据解密
   * 2.把数据变成字符串
   * 3.抛出字符串
   * @return 由字节数组转化成string(带有编码类型的)
   */ 
  private static String byteArrayToString(byte[] data)
  {
    // byteArrayToString decodes a copy, so the caller's array, such as the value saveRecord and
    // createRecord pass here, keeps its bytes.
    data=data.clone();
    // Because jiemi runs before decoding, every byte value from 0 to 255 maps to one ISO-8859-1
    // character, so stringToByteArray can restore exactly the same bytes.
    jiemi(data);
    String str=null;
    try
    {
      str=new String(data,ENCODE);
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    return str;
  }
  private static byte[] intToStringToByteArray(int value)
  {
    return stringToByteArray(String.valueOf(value));
    
  }
  private static int byteArrayToStringToInt(byte[] data)
  {
    String str= byteArrayToString(data);
    // parseInt throws NumberFormatException, which is not caught here, when the unscrambled text
    // is not a decimal int.
    return Integer.parseInt(str);
  }
  /*整形字节数转化为字节数组                           */
   protected static byte[] intToByteArray(int value) 
   {
     // Little-endian: byte i holds bits 8*i through 8*i+7, so 258 gives {2,1,0,0} and -1 gives
     // {-1,-1,-1,-1}. This order differs from the big-endian ints that DataOutputStream writes
     // elsewhere in this class.
     byte[] data=new byte[4];
     for (byte i = 0; i < data.length; i++)
     {
        /*将整数值右移,取出第i个字节                      */
        data[i] = (byte) (value >> 8 * i);
     }
     return data;
   }
    /*字节数组转化为整形字节数                           */
   protected static int byteArrayToInt(byte[] data)
   {
      // Reverses intToByteArray for 4-byte input: {2,1,0,0} gives 258, and the 0xFF mask turns
      // {-1,0,0,0} into 255 rather than -1. A shorter array leaves the upper bytes zero.
      int value = 0;
      /* 由低位到高位                                    */
      for (byte i = 0; i < data.length; i++)
      {
         /*先获得byte的底八位,避免11111111被成为整数-1   */
         value |= ((int)data[i] & 0xFF) << (8 * i);
      }
      return value;
   }
}
