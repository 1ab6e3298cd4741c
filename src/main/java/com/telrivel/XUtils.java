/*
 * Static helpers for a MIDP lcdui game. Readers turn length-prefixed DataInputStream resources
 * into byte, short, int and String arrays. A builder rebuilds full PNG bytes from a compact
 * resource and can patch palette colours. The rest are drawing, random, sorted-list and rectangle
 * or collision utilities. readPngToByte writes each chunk with a zero CRC placeholder and records
 * it in tempData, then fills the CRCs once the buffer is complete; replaceColor needs such
 * complete PNG bytes. getBytes returns a shared buffer and crc_table is built lazily, so callers
 * share that static state.
 */
package com.telrivel;

import com.android.Util.AndroidUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class XUtils implements GameCons{
	/**
	 * Null until update_crc first needs it; make_crc_table then builds it once and it is reused.
	 */
	private static int[] crc_table;//
	/**
	 * The middle entry passes STYLE_PLAIN in the size slot, whose value 0 equals SIZE_MEDIUM, so
	 * the three are small, medium and large system fonts.
	 */
	public static final Font[] fonts=new Font[]{
		Font.getFont(0, 0, Font.SIZE_SMALL),
		Font.getFont(0, 0, Font.STYLE_PLAIN),
		Font.getFont(0, 0,Font.SIZE_LARGE)
	};
	
	public static final byte[] modulus = {
			0,
			1,
			-1,};
	
	private static final Random random=new Random();
	/**
	 * Indexed by drawRegionImage's manipulation argument (0 to 7), so reordering entries changes
	 * what every caller's index draws.
	 */
	public static final int[] transforms={
		Sprite.TRANS_NONE,
		Sprite.TRANS_ROT90,
		Sprite.TRANS_ROT180,
		Sprite.TRANS_ROT270,
		Sprite.TRANS_MIRROR,
		Sprite.TRANS_MIRROR_ROT270,
		Sprite.TRANS_MIRROR_ROT180,
		Sprite.TRANS_MIRROR_ROT90,
	};
	/**
	 * Maps index i to (i + 4) % 8, pairing each plain entry of transforms with its mirrored
	 * counterpart.
	 */
	public static int[] leftTrans=new int[]{4,5,6,7,0,1,2,3};//由对称轴是X形左右手系变换成Y形左右手系
	/**
	 * Outline offsets for drawStringX as (dx, dy) pairs per type. Type 0 draws no outline, type 1
	 * offsets one pixel down and one right, and type 2 offsets in all four directions.
	 */
	private static int[][] pixel={
		new int[0],
		new int[]{
			0,+1,
			+1,0
		},
		new int[]{
			0,-1,
			-1,0,
			0,+1,
			+1,0
		},
	};
	/**
	 * getBytes的返回缓冲
	 */
	private static byte[] getBytesRtn=null;
	public static int[][] Matrix={
		{1,0,0,0,1,0},
		{0,-1,0,1,0,0},
		{-1,0,0,0,-1,0},
		{0,1,0,-1,0,0},
		{-1,0,0,0,1,0},
		{0,1,0,1,0,0},
		{1,0,0,0,-1,0},
		{0,-1,0,-1,0,0}
	};
	private static int[] clip=new int[4];
	/**
	 * Each row's pair has a length of about 65536 (46341² + 46341² ≈ 65536²), and the last row
	 * repeats the first.
	 */
	public static final int[][] angleData={
		{65536,0},
		{63303,16962},
		{56756,32768},
		{46341,46341},
		{32768,56756},
		{16962,63303},
		{0,65536},
		{-16962,63303},
		{-32768,56756},
		{-46341,46341},
		{-56756,32768},
		{-63303,16962},
		{-65536,0},
		{-63303,-16962},
		{-56756,-32768},
		{-46341,-46341},
		{-32768,-56756},
		{-16962,-63303},
		{0,-65536},
		{16962,-63303},
		{32768,-56756},
		{46341,-46341},
		{56756,-32768},
		{63303,-16962},
		{65536,0}
	};
	/**
	 * Rows of (chunk offset, data length) that readPngToByte fills and then walks to write CRCs.
	 * Each PNG build replaces it with a fresh 20×2 array, so its contents only hold until the next
	 * call.
	 */
	public static int[][] tempData=(int[][]) Array.newInstance(int.class, new int[]{20,2});
	/**
	 * Index 0 holds -1 and index n holds 1 << (n - 1), up to index 32, where 1 << 31 is
	 * Integer.MIN_VALUE.
	 */
	public static final int[] keyData={
		-1,1,2,4,8,16,32,64,128,256,512,1024,2048,4096,8192,16384,32768,65536,
		131072,262144,524288,1048576,2097152,4194304,8388608,16777216,33554432,67108864,134217728,
		268435456,536870912,1073741824,Integer.MIN_VALUE
	};
	public static int[][] keyFunValue={
		{53,-6,-5},{-7,-11},{-6,-7,53,-5},{-1,50},{-2,56},{-3,52},{-4,54},
		{53,-5},{-6},{-7},{49},{51},{55},{57},{48},{42},{35},{50},{52},{54},{56},{-5}
	};
	/**
	 * Writes corners as x,y pairs into coords, which needs length 8, in the order top-left,
	 * top-right, bottom-right, bottom-left, with y decreasing by height - 1. Example x=0, y=10,
	 * w=4, h=3 gives a right edge of 3 and a lower edge of 8, the layout that
	 * isInRect(int,int,int[]) reads.
	 */
	public static final void getCoords(int[] coords,int x,int y,int width,int height){
		coords[0]=x;
		coords[1]=y;

		coords[2]=x+width-1;
		coords[3]=y;

		coords[4]=x+width-1;
		coords[5]=y-height+1;

		coords[6]=x;
		coords[7]=y-height+1;
	}
	/**
	 * Bit-by-bit integer square root: k walks powers of four from 2^20 down to 1, and each bit is
	 * kept when the remainder can pay for it. Example i=10: nothing fits until k=4 (i becomes 6, j
	 * becomes 4); at k=1, l=5, j halves to 2, i becomes 1 and j becomes 3, so 3 is returned. The
	 * first trial bit is 2^20, so results top out at 2047 and only inputs below 2^22 get an exact
	 * floor root.
	 */
	public static final int sqrt(long i){
		int j=0;
		for(int k=1048576;k!=0;k>>=2){
			int l=j+k;
			j>>=1;
			if(l<=i){
				i-=l;
				j+=k;
			}
		}
		return j;
	}
	public static final int get2x(int x){
		return x*x;
	}
	/**
	 * Multiplies x in n times; an n of zero or less returns 1, and large results wrap as int.
	 */
	public static final int getnx(int x,int n){
		int num=1;
		for(int i=0;i<n;i++){
			num*=x;
		}
		return num;
	}
	/**
	 * Draws one border-colour copy per offset pair in pixel[type], then the main colour at (x, y)
	 * on top; type must be 0, 1 or 2.
	 */
	public static final void drawStringX(String s,int x,int y,int anchor,Graphics g,Font font,int color,int borderColor,int type){
		g.setFont(font);
		g.setColor(borderColor);
		if(pixel[type].length>0){
			for(int i=0;i<pixel[type].length;i+=2){
				g.drawString(s,pixel[type][i]+x,pixel[type][i+1]+y,anchor);
			}
		}
		g.setColor(color);
		g.drawString(s,x,y,anchor);
	}
	/**
	 * Using the diameter for both arc sizes makes the rounded rectangle a circle of radius r
	 * centred on (Ox, Oy).
	 */
	public static final void drawRound(int Ox,int Oy,int r,int color,Graphics g){
		g.setColor(color);
		g.drawRoundRect(Ox-r,Oy-r,r+r,r+r,r+r,r+r);
	}
	/**
	 * 将num转换为len个字节的一维数组
	 * @param num
	 * @param len */
	public static final byte[] getBytes(long num,int len){
		// The result is the shared getBytesRtn, reused whenever len matches, so the next call
		// overwrites it; use it at once or copy it, as readPngToByte does by writing it straight
		// to a stream. Bytes are big-endian: getBytes(0x0102,2) gives {1,2}.
		if(getBytesRtn==null||getBytesRtn.length!=len){
			getBytesRtn=new byte[len];
		}
		for(int i=len-1,j=0;i>=0;i--,j++){
			getBytesRtn[j]=(byte) ((num>>(i*8))&0xff);
		}
		return getBytesRtn;
	}
	/**
	 * The first byte is most significant. Each term is cast to the width implied by len, so with
	 * len 2 a leading byte of 0x80 contributes -32768. Example {0x01,0x02} gives 258. Lengths
	 * other than 1, 2, 4 or 8 yield 0, and a null array yields -0x7fffffff.
	 */
	public static final long getNumBigEndian(byte[] b){
		long rtn=0;
		if(b!=null){
			int len=b.length;
			for(int i=len-1,j=0;i>=0;i--,j++){
				switch(len){
				case 1:
					rtn+=(byte)((b[j]&0xff)<<(i*8));break;
				case 2:
					rtn+=(short)((b[j]&0xff)<<(i*8));break;
				case 4:
					rtn+=((b[j]&0xff)<<(i*8));break;
				case 8:
					rtn+=((b[j]&0xff)<<(i*8));break;
				default:break;
				}
			}
		}else{
			rtn=-0x7fffffff;
		}
		return rtn;
	}
	/**
	 * 将len个字节的一维数组转换为数值
	 */
	public static final long getNum(byte[] b){
		// Little-endian counterpart of getNumBigEndian: byte i is shifted by 8·i, so
		// {0x01,0x00,0x00,0x00} gives 1. Sums in an int before widening to long; lengths other
		// than 1, 2, 4 or 8 yield 0.
		int rtn=0;
		int len=b.length;
		for(int i=0;i<len;i++){
			switch(len){
			case 1:
				rtn+=(byte)((b[i]&0xff)<<(i*8));break;
			case 2:
				rtn+=(short)((b[i]&0xff)<<(i*8));break;
			case 4:
				rtn+=((b[i]&0xff)<<(i*8));break;
			case 8:
				rtn+=((b[i]&0xff)<<(i*8));break;
			default:break;
			}
		}
		return rtn;
	}
	/**
	 * Reads a signed 16-bit count followed by that many bytes; a count of 0 gives an empty array.
	 * A read failure is printed, and the array built so far, or null, is returned.
	 */
	public static final byte[] getByteArray(InputStream is){
		byte[] rtn=null;
		try{
			DataInputStream dis=new DataInputStream(is);
			int t=dis.readShort();
			if(t>=0) rtn=new byte[t];
			for(int j=0;j<rtn.length;j++){
				rtn[j]=dis.readByte();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return rtn;
	}
	/**
	 * Reads a 16-bit row count, then a 16-bit length and the bytes for each row. On a read error
	 * the partly filled array, or null, is returned after printing the trace.
	 */
	public static final byte[][] getByte2DArray(InputStream is){
		byte[][] rtn=null;
		DataInputStream dis;
		try {
			dis = new DataInputStream(is);
			int t=dis.readShort();
			if(t>=0) rtn=new byte[t][];
			for(int i=0;i<rtn.length;i++){
				rtn[i]=new byte[dis.readShort()];
				for(int j=0;j<rtn[i].length;j++){
					rtn[i][j]=dis.readByte();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtn;
	}
	/**
	 * Reads a 16-bit count, then that many big-endian ints. Unlike getByteArray, a count of 0
	 * leaves rtn null, so empty data returns null just as a null stream does.
	 */
	public static final int[] getIntArray(InputStream is){
		int[] rtn=null;
		if(is!=null){
			DataInputStream dis=new DataInputStream(is);
			try{
				int t=dis.readShort();
				if(t>0) rtn=new int[t];
				for(int i=0;i<rtn.length;i++){
					rtn[i]=dis.readInt();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rtn;
	}
	/**
	 * A failure is printed and null returned; getIntArray, getShort2DArray and getShort3DArray
	 * turn a null stream into a null result.
	 */
	public static final InputStream getInputStream(String fileName){
		InputStream is=null;
		try {
			is = AndroidUtil.getResourceAsStream(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}
	public static final short[][] getShort2DArray(InputStream is){
		short[][] rtn=null;
		if(is!=null){
			try{
				DataInputStream dis=new DataInputStream(is);
				int t=dis.readShort();
				if(t>=0) rtn=new short[t][];
				for(int i=0;i<rtn.length;i++){
					rtn[i]=new short[dis.readShort()];
					for(int j=0;j<rtn[i].length;j++){
						rtn[i][j]=dis.readShort();
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rtn;
	}
	/**
	 * Three levels: an outer count, then a row count per group, then a length and that many shorts
	 * per row; t is reused for each row length.
	 */
	public static short[][][] getShort3DArray(InputStream is){
		short[][][] rtn=null;
		if(is!=null){
			try{
				DataInputStream dis=new DataInputStream(is);
				int t=dis.readShort();
				if(t>=0) rtn=new short[t][][];
				for(int i=0;i<rtn.length;i++){
					rtn[i]=new short[dis.readShort()][];
					for(int j=0;j<rtn[i].length;j++){
						t=dis.readShort();
						rtn[i][j]=new short[t];
						for(int k=0;k<t;k++){
							rtn[i][j][k]=dis.readShort();
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rtn;
	}
	/**
	 * Same layout as getByte2DArray with 32-bit values; a null stream surfaces as a caught
	 * exception and a null result.
	 */
	public static final int[][] getInt2DArray(InputStream is){
		int[][] rtn=null;
		try {
			DataInputStream dis=new DataInputStream(is);
			int t=dis.readShort();
			if(t>=0) rtn=new int[t][];
			for(int i=0;i<rtn.length;i++){
				rtn[i]=new int[dis.readShort()];
				for(int j=0;j<rtn[i].length;j++){
					rtn[i][j]=dis.readInt();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtn;
	}
	/**
	 * 0-100转换成0-255 换成相应的rgb值 
	 * @param c 青色 Cyan
	 * @param m 品红 Magenta
	 * @param y 黄色 Yellow
	 * @param k 黑色 Key
	 */
	public static final int cmyk2rgb(int c,int m,int y,int k){
		// Percentages are scaled to 0..255 by integer division, then each channel is (255 -
		// ink)(255 - k)/255. Example c=m=y=0, k=50: k becomes 127 and each channel 255·128/255 =
		// 128, giving 0x808080.
		c=255*c/100;
		m=255*m/100;
		y=255*y/100;
		k=255*k/100;
		
		int r=(255-c)*(255-k)/255;
		int g=(255-m)*(255-k)/255;
		int b=(255-y)*(255-k)/255;
		
		return (r<<16)+(g<<8)+b;
	}
	/**
	 * 在path路径中读取png图片资源
	 * @param path
	 * @return ti 失败时为null
	 */
	public static final Image createImage(String path){
		// Any failure, such as a missing resource, is swallowed and null returned without a trace.
		Image ti=null;
		try {
			ti=Image.createImage(path);
		} catch (Exception e) {
		}
		return ti;
	}
	/**	 * 创建可编辑的图片
	 * @param width 需创建的图片的宽
	 * @param height 需创建的图片的高
	 */
	public static final Image createImage(int width,int height){
		// The two-argument Image.createImage gives a mutable image that can be drawn into; a
		// failure is printed and null returned.
		Image image=null;
		try {
			image=Image.createImage(width, height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}
	public static final int getIndexArray(int b,int[] array){
		int i=-1;
		for(i=0;i<array.length;i++){
			if(array[i]==b) return i;
		}
		return -1;
	}
	public static final int getIndexArray(int b,short[] array){
		int i=-1;
		for(i=0;i<array.length;i++){
			if(array[i]==b) return i;
		}
		return -1;
	}
	public static void drawRegionImage(Graphics g,Image image,
			int x,int y,int anchor,
			int manipulation,
			int resX,int resY,int w,int h){
		// The plain drawImage call is used when there is no transform and the region is the whole
		// image from its origin. Otherwise drawRegion crops (resX, resY, w, h) and applies
		// transforms[manipulation].
		int W=image.getWidth();
		int H=image.getHeight();
		if(manipulation==0&&w==W&&h==H&&resX==0&&resY==0){
			g.drawImage(image, x, y, anchor);
		}else{
			g.drawRegion(image, resX, resY, w, h, transforms[manipulation], x, y, anchor);
		}
	}
	/**
	 * 取得随机数 
	 */
	public static final int getRandom(int factor){
		// The remainder keeps the sign of nextInt, so results fall between -factor and factor
		// exclusive; factor must be non-zero.
		return random.nextInt()%factor;
	}
	public static final int getRandomAbs(int max){
		// Removes the sign of the random int before the remainder by max, which must be non-zero;
		// getRandomPoint and getRandomRate use it for offsets within a size.
		return Math.abs(random.nextInt())%max;
	}
	public static final int getAbs(int num){
		return Math.abs(num);
	}
	
	/**
	 * 返回于begin区域内
	 * 取值为begin->begin+length-1
	 * @param begin The firstIndex of cycle
	 * @param length The length of cycle
	 * @param num The current number
	 * @return The effected number
	 */
	public static int getAreaNum(int begin,int length,int num){
		// Steps num by whole lengths until it lands in [begin, begin+length); length must be
		// positive or the loop never ends. Example begin=2, length=3, num=7: 7 is not below 5, so
		// one step gives 4.
		int newNum=num;
		while(!(newNum>=begin&&newNum<begin+length)){
			if(newNum<begin){
				newNum=newNum+length;
			}
			else{
				newNum=newNum-length;
			}
		}
		return newNum;
	}
	/**
	 * 获取setp步的区间值 
	 * @param curNum 当前数
	 * @param step 步长
	 * @param firstIndex 循环开始数
	 * @param length 循环总长
	 */
	public static int getEffectFirstIndex(int curNum,int step,int firstIndex,int length){
		// Input outside the range restarts at firstIndex. Otherwise step is added, and any
		// overshoot resets to firstIndex instead of wrapping the remainder. Example firstIndex=0,
		// length=5, curNum=4, step=2 gives 0, whereas getAreaNum(0,5,6) gives 1.
		int newNum=curNum;
		if(!(newNum>=firstIndex&&newNum<firstIndex+length)){
			newNum=firstIndex;
		}else{
			newNum=newNum+step;
			if(newNum>=firstIndex+length){
				newNum=firstIndex;
			}
		}
		return newNum;
	}
	/**
	 * 获得字符串数组
	 * @param is
	 */
	public static final String[] getStrings(InputStream is){
		// Reads a 16-bit string count, then for each string a signed length byte and that many
		// 16-bit chars; a length byte above 127 reads as negative and yields an empty string. The
		// stream is closed only after every string is read; on failure the partly filled array is
		// returned.
		String[] rtn=null;
		StringBuffer strb=new StringBuffer();
		try {
			DataInputStream dis=new DataInputStream(is);
			rtn=new String[dis.readShort()];
			for(int j=0;j<rtn.length;j++){
				int num=dis.readByte();
				for(int k=0;k<num;k++){
					strb.append((char)dis.readShort());
				}
				rtn[j]=strb.toString();
				strb=new StringBuffer();
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtn;
	}
	public static final String[][] get2DStrings(InputStream is){
		String[][] rtn=null;
		try{
			DataInputStream dis=new DataInputStream(is);
			// Uses getStrings' per-string encoding under a 16-bit group count and a 16-bit count
			// per group. A zero group count returns null early, and the stream is left open.
			int t=dis.readShort();
			if(t==0) return rtn;
			if(t>0) rtn=new String[t][];
			for(int m=0;m<rtn.length;m++){
				rtn[m]=new String[dis.readShort()];
				for(int j=0;j<rtn[m].length;j++){
					int num=dis.readByte();
					StringBuffer strb=new StringBuffer();
					for(int k=0;k<num;k++){
						strb.append((char)dis.readShort());
					}
					rtn[m][j]=strb.toString();
					strb=new StringBuffer();
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return rtn;
	}
	public static final int getNumberChangeSize(int num){
		return num;
	}
	/**
	 * Builds the standard CRC-32 table used by PNG chunks, one entry per byte value, with the
	 * reflected polynomial 0xedb88320.
	 */
	private static final void make_crc_table(){
		crc_table=new int[256];
		for(int n=0;n<256;n++){
			int c=n;
			for(int k=0;k<8;k++){
				if ((c&1)==1){
					c=0xedb88320^(c>>>1);
				}else{
					c=c>>>1;
				}
			}
			crc_table[n]=c;
		}
	}
	private static final int update_crc(byte[] buf,int off,int len){
		// Starts from all ones and folds in buf[off..off+len-1] with one table lookup per byte;
		// checksum then inverts the result to give the final CRC-32.
		int c=0xffffffff;
		if(crc_table==null) make_crc_table();
		for(int n=off;n<len+off;n++){
			c=crc_table[(buf[n]^c)&0xff]^(c>>>8);
		}
		return c;
	}
	private static final int checksum(byte[] buf,int off,int len){
		return update_crc(buf,off,len)^0xffffffff;
	}
	private static final void CRCChecksum(byte[] imgData,int chunkOffset,int chunkLen){
		// A chunk at chunkOffset is length (4), type (4), data (chunkLen), CRC (4). The CRC covers
		// type plus data, hence the +4 start and the chunkLen+4 span, and is stored big-endian
		// after the data. Example chunkOffset=8, chunkLen=13: bytes 12..28 are summed and the CRC
		// is written at 29..32.
		int checksum=checksum(imgData,chunkOffset+4,chunkLen+4);
		imgData[chunkOffset+8+chunkLen]=(byte)((checksum>>24)&0xff);
		imgData[chunkOffset+8+chunkLen+1]=(byte)((checksum>>16)&0xff);
		imgData[chunkOffset+8+chunkLen+2]=(byte)((checksum>>8)&0xff);
		imgData[chunkOffset+8+chunkLen+3]=(byte)(checksum&0xff);
	}
	/**
	 * 读取strName的png文件内容并转化成可以兼容所有设备的Image格式
	 * @param strName 读取的资源图片名字
	 * 
	 */
	public static final Image readPngData(String strName){
		byte[] pngData=readPngToByte(strName);
		return Image.createImage(pngData, 0, pngData.length);
	}
	public static final byte[] readPngToByte(String strName){
		byte[] pngBuffer = null;
		try{
			int chunkLength=0;
			int offset=0;
			int CRCChecksumIndex=0;
			InputStream is=AndroidUtil.getResourceAsStream(strName);
			DataInputStream dis=new DataInputStream(is);
			ByteArrayOutputStream out=new ByteArrayOutputStream();
			// The resource holds width, height, bit depth and colour type but no signature. The
			// signature, the 13-byte header chunk's length and type, and its three zero
			// compression, filter and interlace bytes are written from constants.
			out.write(getBytes(0x89504e47,4));
			out.write(getBytes(0x0d0a1a0a,4));
			offset+=8;
			out.write(getBytes(13,4));
			out.write(getBytes(0x49484452,4));
			out.write(getBytes(dis.readInt(),4));
			out.write(getBytes(dis.readInt(),4));	
			out.write(dis.readByte());
			byte pngType=dis.readByte();//png颜色类型
			
			// Each row records where a chunk starts and its data length, so the CRC pass after
			// toByteArray can fill in the four-byte zero placeholders.
			tempData=(int[][]) Array.newInstance(int.class, new int[]{20,2});
			out.write(pngType);
			out.write(getBytes(0,3));
			out.write(getBytes(0,4));
			
			tempData[CRCChecksumIndex][0]=offset;
			tempData[CRCChecksumIndex][1]=13;
			// The next chunk starts after the 8-byte signature, the 13 header data bytes and 12
			// bytes of length, type and CRC: 8+13+12 = 33.
			offset=tempData[CRCChecksumIndex][1]+12+8;
			CRCChecksumIndex++;
			// Colour type 3 reads a length-prefixed palette, then an int that is either the tRNS
			// marker or already the image data length.
			if(pngType==3){//256色
				//添加色表
				chunkLength=dis.readInt();
				out.write(getBytes(chunkLength,4));
				out.write(getBytes(0x504c5445,4));//"PLTE"
				byte[] chunkData=new byte[chunkLength];
				int j=0;
				for(j=0;j<chunkData.length;j++){
					chunkData[j]=(byte) (dis.read()&0xff);
				}
				out.write(chunkData);
				out.write(getBytes(0,4));//校验值还未做处理
				tempData[CRCChecksumIndex][0]=offset;
				tempData[CRCChecksumIndex][1]=chunkLength;
				
				offset+=tempData[CRCChecksumIndex][1]+12;
				CRCChecksumIndex++;
				
				//添加透明色
				chunkLength=dis.readInt();
				// Expands a count byte (0 meaning 256) and one transparent index into a full alpha
				// table: 0 for that index and 255 for every other entry. Example count 4, index 2
				// writes FF FF 00 FF.
				if(chunkLength==0x74524e53){
					int colorLength=dis.read();
					if(colorLength==0) colorLength=256;
					out.write(getBytes(colorLength,4));
					out.write(getBytes(0x74524e53,4));//"tRNS";
					int lucencyIndex=dis.read();
					for(j=0;j<colorLength;j++){
						if(j==lucencyIndex){
							out.write(0x00);
						}else{
							out.write(0xff);
						}
					}
					out.write(getBytes(0,4));//校验值还未做处理
					tempData[CRCChecksumIndex][0]=offset;
					tempData[CRCChecksumIndex][1]=colorLength;
					
					offset+=tempData[CRCChecksumIndex][1]+12;
					CRCChecksumIndex++;
					
					chunkLength=dis.readInt();
				}else{
					// Without tRNS the int just read is the data length, and this row records it
					// at the data chunk's own offset. The data chunk's row below repeats it, so
					// that CRC is written twice with the same value.
					tempData[CRCChecksumIndex][0]=offset;
					tempData[CRCChecksumIndex][1]=chunkLength;
					CRCChecksumIndex++;
				}
			}else if(pngType==6){//带透明通道的真彩色
				chunkLength=dis.readInt();
			}
			out.write(getBytes(chunkLength,4));
			out.write(getBytes(0x49444154,4));//"IDAT"
			byte[] chunkData=new byte[chunkLength];
			for(int j=0;j<chunkData.length;j++){
				chunkData[j]=(byte) (dis.read()&0xff);
			}
			out.write(chunkData);
			out.write(getBytes(0,4));//校验值还未做处理
			tempData[CRCChecksumIndex][0]=offset;
			tempData[CRCChecksumIndex][1]=chunkLength;
			
			offset+=tempData[CRCChecksumIndex][1]+12;
			CRCChecksumIndex++;
			// The closing zero-length chunk is written with its CRC as a constant, so it gets no
			// tempData row.
			out.write(getBytes(0,4));
			out.write(getBytes(0x49454e44,4));
			out.write(getBytes(0xae426082,4));//结束
			
			pngBuffer=out.toByteArray();
			is.close();
			out.close();
			// CRCs can only be filled once the whole buffer exists, because the recorded offsets
			// are positions in pngBuffer; an exception before toByteArray leaves pngBuffer null.
			for(int i=0;i<CRCChecksumIndex;i++){
				CRCChecksum(pngBuffer,tempData[i][0],tempData[i][1]);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return pngBuffer;
	}
	/**
	 * 读取strName的png文件内容并转化成可以兼容所有设备的Image格式
	 * 并把色表中oldColor相应的att色替换为newColor.att
	 * @param strName
	 * @param oldColor
	 * @param newColor
	 */
	public static final Image readPngDataReplaceColor(String strName,int[] oldColor,int[] newColor){
		return replaceColor(readPngToByte(strName),oldColor,newColor);
	}
	/**
	 * 替换png byte色表中oldColor相应的att色替换为newColor.att
	 * @param imgData
	 * @param oldColor
	 * @param newColor
	 */
	public static Image replaceColor(byte[] imgData,int[] oldColor,int[] newColor){
		// Skips the 8-byte signature, then hops chunk by chunk (length + 12 bytes each) until the
		// palette type is found. With no palette the walk leaves the array, the exception is
		// printed, and the image is built from the unchanged bytes.
		int offset=8;//数据偏移量
		try{
			while(!(imgData[offset+4]==(int)'P'&&imgData[offset+5]==(int)'L'&&imgData[offset+6]==(int)'T'&&imgData[offset+7]==(int)'E')){
				offset+=(readInt(imgData,offset)+8+4);
			}
			//读数据块的大小
			int chunkLen=readInt(imgData,offset);
			// Each palette entry is 3 bytes of r, g, b, so a 48-byte chunk holds 16 colours.
			int paletteColors=chunkLen/3;//色表中有多少色
			int paletteOffset = offset+8;//色表偏移量

			// oldColor[j] and newColor[j] are paired 0xRRGGBB values, and newColor must be at
			// least as long as oldColor. Only the first palette entry matching each old colour is
			// replaced. Example oldColor 0xFF0000 matches bytes FF 00 00.
			for (int j = 0; j < oldColor.length; j++) {
				final byte rr = (byte) ((oldColor[j]>>16) & 0xff);
				final byte gg = (byte) ((oldColor[j]>>8) & 0xff);
				final byte bb = (byte) (oldColor[j] & 0xff);
				
				int temp=paletteOffset;
				for (int i = 0; i < paletteColors; i++) {
					if(rr==imgData[temp]
						&&gg==imgData[temp+1]
						&&bb==imgData[temp+2]){
						imgData[temp] = (byte) ((newColor[j]>>16)& 0xff);
						imgData[temp + 1] = (byte) ((newColor[j]>>8)& 0xff);
						imgData[temp + 2] = (byte) (newColor[j] & 0xff);
						break;
					}
					temp+=3;
				}
			}
			// The palette bytes changed, so its CRC is recomputed before decoding to keep the
			// chunk's checksum matching its data.
			CRCChecksum(imgData,offset,chunkLen);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return Image.createImage(imgData, 0, imgData.length);
	}
	private static int readInt(byte[] imgData,int offset){
		// Big-endian 32-bit read of the four bytes at offset, used for chunk lengths.
		return ((imgData[offset]&0xff)<<24)
		|((imgData[offset+1]&0xff)<<16)
		|((imgData[offset+2]&0xff)<<8)
		|(imgData[offset+3]&0xff);//读数据块的大小
	}
	
	/**
	 * Sets every cell to number; a null array is ignored, as in the overloads below.
	 */
	public static void clearData(short[][] d,short number){
		if(d!=null){
			for(int i=0;i<d.length;i++){
				for(int j=0;j<d[i].length;j++){
					d[i][j]=number;
				}
			}
		}
	}
	public static void clearData(short[] d,short number){
		if(d!=null){
			for(int i=0;i<d.length;i++){
				d[i]=number;
			}
		}
	}
	public static void clearData(int[] d,short number){
		if(d!=null){
			for(int i=0;i<d.length;i++){
				d[i]=number;
			}
		}
	}
	public static void clearData(byte[] d,byte number){
		if(d!=null){
			for(int i=0;i<d.length;i++){
				d[i]=number;
			}
		}
	}
	public static void clearData(byte[][] d,byte number){
		if(d!=null){
			for(int i=0;i<d.length;i++){
				for (int j = 0; j < d[i].length; j++) {
					d[i][j] =number;
				}
			}
		}
	}
	/**
	 * Keeps list ascending, with -1 in the unused slots after the filled prefix. id is placed
	 * before the first larger value and later entries shift right. Returns false when id belongs
	 * after the last entry of a full list, or equals an existing entry while addSame is false.
	 * Example {3,7,-1,-1} with 5 becomes {3,5,7,-1}.
	 */
	public static boolean addShortList(short[] list,int id,boolean addSame){
		if(list[0]!=-1){
			int insertIndex=-1;
			if(id>=list[0]){//目标id>=list[0]
				for(int i=0;i<list.length-1;i++){
					if(list[i+1]==-1){
						if(id==list[i]&&!addSame) return false;
						list[i+1]=(short) id;
						return true;
					}
					if(id>=list[i]&&id<list[i+1]){
						if(id==list[i]&&!addSame) return false;
						insertIndex=i+1;
						break;
					}
				}
				if(insertIndex==-1) return false;
			}
			else{//id<list[0]
				insertIndex=0;
			}
			// Copying from the end moves each value before its slot is overwritten; -1 slots are
			// not copied.
			for(int i=list.length-1;i>insertIndex;i--){
				if(list[i-1]!=-1) list[i]=list[i-1];
			}
			list[insertIndex]=(short) id;
		}else{
			list[0]=(short) id;
		}
		return true;
	}
	/**
	 * Removes the first occurrence of id and shifts later entries left, stopping once a -1 has
	 * been pulled in; the last slot is then set to -1. Returns false when id is absent. Example
	 * {3,5,7,-1} without 5 becomes {3,7,-1,-1}.
	 */
	public static boolean delShortListValue(short[] list,int id){
		int index=-1;
		for(int i=0;i<list.length;i++){
			if(list[i]==id){
				index=i;
				break;
			}
		}
		if(index==-1){
			return false;
		}else{
			if(index<list.length-1){
				for(int i=index;i<list.length-1;i++){
					list[i]=list[i+1];
					if(list[i+1]==-1) break;
				}
			}
			if(list[list.length-1]!=-1) list[list.length-1]=-1;
		}
		return true;
	}
	/**
	 * Shifts every entry after Index left by one and sets the last slot to -1; Index must lie
	 * within list.
	 */
	public static void delShortListIndex(short[] list,int Index){
		for(int i=Index;i<list.length-1;i++){
			list[i]=list[i+1];
		}
		list[list.length-1]=-1;
	}
	
	/**
	 * Boxes span [x, x+w) and [y, y+h); the strict comparisons mean boxes that only share an edge
	 * do not collide. Example a at x 0 width 10 and b at x 10: 0+10 > 10 fails.
	 */
	public static final boolean collision(int ax,int ay,int aw,int ah,int bx,int by,int bw,int bh){
		return (ax+aw>bx)&&(ay+ah>by)&&(bx+bw>ax)&&(by+bh>ay);
	}
	/**
	 * 左下对齐碰撞方式
	 */
	public static final boolean collisionLeftBottom(int ax,int ay,int aw,int ah,int bx,int by,int bw,int bh){
		// Each box spans x..x+w and y-h..y, so y is the larger edge; a box whose width and height
		// are both 0 never collides.
		return (aw!=0||ah!=0)&&(bw!=0||bh!=0)&&(ax+aw>bx)&&(ay-ah<by)&&(bx+bw>ax)&&(by-bh<ay);
	}
	/**
	 * 求解x1 y1 w1 h1形与x2 y2 w2 h2形的叠加形区域
	 * @param area 结果 x,y,w,h
	 */
	public static void getBiHitArea(int[] area,
			int x1,int y1,int w1,int h1,
			int x2,int y2,int w2,int h2){
		// Intersection in the same y-h..y convention: x is the larger left edge, y the smaller of
		// y1 and y2, width runs to the smaller right edge, and height runs down to the larger y-h.
		// Example (0,10,5,5) and (3,8,5,5) give {3,8,2,3}; a width or height of zero or less means
		// no overlap.
		area[0]=x1>x2?x1:x2;
		area[1]=y1<y2?y1:y2;
		int tempx2=x1+w1<x2+w2?x1+w1:x2+w2;
		int i=y1-h1>y2-h2?y1-h1:y2-h2;
		area[2]=tempx2-area[0];
		area[3]=area[1]-i;
	}
	/**
	 * 得到area区域内的一个随机点 
	 * @param point
	 * @param area
	 */
	public static void getRandomPoint(int[]point,int[]area){
		// x comes from [area[0], area[0]+area[2]) and y from (area[1]-area[3], area[1]], matching
		// getBiHitArea's layout; a width or height of zero or less pins that coordinate to the
		// edge.
		if(area[2]>0) point[0]=area[0]+getRandomAbs(area[2]);
		else point[0]=area[0];
		if(area[3]>0) point[1]=area[1]-getRandomAbs(area[3]);
		else point[1]=area[1];
	}
	public static void getPointHurtEffect(int[]point,int[] area,int face){
		if(face==1){
			point[0]=area[0]+area[2];
			if(area[3]>0) point[1]=area[1]-getRandomAbs(area[3]);
			else point[1]=area[1];
		}
		else{
			point[0]=area[0];
			if(area[3]>0) point[1]=area[1]-getRandomAbs(area[3]);
			else point[1]=area[1];
		}
		if(area[2]>0) point[0]=area[0]+getRandomAbs(area[2]);
		else point[0]=area[0];
		if(area[3]>0) point[1]=area[1]-getRandomAbs(area[3]);
		else point[1]=area[1];
	}
	/**
	 * 求得整数的位数 
	 * @param num 如1562
	 * @return 位数 如4
	 */
	public static int getIntDigit(int num){
		// Counts decimal digits by thresholds; 0 and every negative number give 1.
		int bit=0;
		if(num<10){//(<10 个位) -  1,
			bit=1;
		}else if(num<100){//(<100 十位) -  2,
			bit=2;
		}else if(num<1000){//(<1000 百位) - 3,
			bit=3;
		}else if(num<10000){//(<10000 千位) - 4,
			bit=4;
		}else if(num<100000){//(<100000 万位) - 5,
			bit=5;
		}else if(num<1000000){//(<1000000 十万位) - 6,
			bit=6;
		}else if(num<10000000){//(<10000000 百万位) - 7,
			bit=7;
		}else if(num<100000000){//(<100000000 千万位) - 8,
			bit=8;
		}else if(num<1000000000){//(<1000000000 亿位) - 9,
			bit=9;
		}else{//(>=1000000000 十亿位) - 10,
			bit=10;
		}
		return bit;
	}
	/**
	* @return bit位整数中最小的值 如bit为3时返回100
	*/
	public static int getLeastInt(int bit) {
		// Returns 10^(bit-1); a bit of 1 or less gives 1.
		int n=1;
		for(int i=0;i<bit-1;i++){
			n*=10;
		}
		return n;
	}
	/**
	 * 该点是否在矩形内
	 * @param x 点的x坐标
	 * @param y 点的y坐标
	 * @param coords 矩形的四角坐标
	 * @return 在内为true 不在为false
	 */
	public static boolean isInRect(int x,int y,int[] coords){
		// Reads getCoords' layout: coords[0] and coords[2] are the left and right x, coords[5] and
		// coords[3] the lower and upper y. All edges are inclusive.
		return (x>=coords[0])&&(x<=coords[2])&&(y>=coords[5])&&(y<=coords[3]);
	}
	/**
	 * 该点是否在矩形内
	 * @param x 点的x坐标
	 * @param y 点的y坐标
	 * @param x2 矩形的x坐标
	 * @param y2 矩形的y坐标
	 * @param w2 矩形的宽
	 * @param h2 矩形的高
	 * @return 在内为true 不在为false
	 */
	public static boolean isInRect(int x,int y,int x2,int y2,int w2,int h2){
		// Edges are inclusive, so this box is one unit wider and taller than the box getCoords
		// gives for the same width and height.
		return (x>=x2)&&(x<=(x2+w2))&&(y>=(y2-h2))&&(y<=y2);
	}
	/** 
	 * 获得随机比率 
	 * @param aiData 数据数组
	 * @param rateBegin 比率数据首索引
	 * @param rateLength 比率总共长度
	 * @param typeBegin 该比率对应的数值据首索引
	 * @return 如果总和为100 各比率数值之和则总有数值返回
	 */
	public static int getRandomRate(short[] aiData, int rateBegin,int rateLength,int typeBegin){
		// Draws 0..99 and walks the rates cumulatively, returning the value paired with the first
		// band holding the draw. Example rates {30,70} with values {5,9} and draw 45: 45 is not
		// below 30 but is below 100, so 9 is returned. If the rates sum below 100, draws past the
		// sum return -1.
		int chooser = -1;
		int rateValue=getRandomAbs(100);
		int tempNum=0;
		for(int i=0;i<rateLength;i++){
			if(rateValue<(tempNum+aiData[rateBegin+i])){
				chooser=aiData[typeBegin+i];
				break;
			}
			tempNum+=aiData[rateBegin+i];
		}
		return chooser;
	}
	/**
	 * 在数值序list中找寻value的索引号
	 */
	public static int getIndexInOrder(short[] order,int value){
		int index=-1;
		for(int i=0;i<order.length;i++){
			if(value==order[i]){
				index=i;
				break;
			}
		}
		return index;
	}
	/**
	 * 判断value是否在array数组内
	 * @param value
	 * @param array
	 * @return index (-1为不在)
	 */
	public static int isShortInArray(short value,short[] array){
		for (int i = 0; i < array.length; i++) {
			if (value == array[i]) {
				return i;
			}
		}
		return -1;
	}
	  /**
	   * get the specify index image data of data resource
	   * @param index
	   * @param path
	   * @return byte[]
	   */
	  public static byte[] loadResData(int index,String path) {
	        // The resource is a run of records, each a 32-bit length and then that many bytes. The
	        // first index records are skipped, so index 2 returns the third record.
	        InputStream is = getInputStream(path);
	        DataInputStream dis = new DataInputStream(is);
	        byte[] data = null;
	        try{
	            for( int i = 0; i < index; i++) {
	                dis.skipBytes( dis.readInt() );
	            }
	            data=new byte[dis.readInt()];
	            dis.readFully( data );
	            dis.close();
	            is.close();
	        }catch(Exception e){
	            e.printStackTrace();
	        }
	        return data;
	    }
	  /**
	   * Allocating form of getCoords(int[],...) that returns a new 8-element corner array with the
	   * same layout.
	   */
	  public static int[] getCoords(int x,int y,int width,int height){
		  int[] coords={x,y,
			  x+width-1,y,
			  x+width-1,y-height+1,
			  x,y-height+1
		  };
		  return coords;
	  }
}
