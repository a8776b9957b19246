/*
 * Writes raw pixel buffers out as BMP files by prefixing a 54-byte header built in getBmpHead,
 * whose little-endian fields are filled by intToWriteBytes. The header lives in one static array
 * shared by every instance, so each getBmpHead call overwrites what an earlier call returned.
 * Cropping and image comparison are handed to guagua. Before comparing, imageThan rejects pairs
 * that are missing, shorter than 58 bytes or of unequal size. A helper also narrows 4-byte pixel
 * groups to 3 bytes.
 */
package com.zaldetec.bmpFile;

import android.annotation.SuppressLint;

import com.Mimevex.Ones;
import com.my.tool.log.Log;
import com.zaldetec.child.guagua;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("SdCardPath")
public class bmpFile {

   /**
    * Static, so all bmpFile objects and all calls share and overwrite this one buffer.
    */
   private static byte head[] = new byte[54]; // 用于保存位图公共头文件信息

   // 参数：
   //  filePath -  文件存储地址
   //  bmpData -  bmp内存地址
   //  bmpWidth -  宽度
   //  bmpHeight -   高度
   //  bmpPixelByte -    像素字节数
   public void saveBmp(String filePath, byte[] bmpData, int bmpWidth, int bmpHeight, int bmpPixelByte) {
      // A null buffer writes nothing and creates no file.
      if (bmpData == null) {
         return;
      }
      
      //文件全路径
      File file;
      // Paths already under the storage root or an sdcard prefix are used as given; anything else
      // is treated as relative to Ones.sdFilePath.
      if (filePath.startsWith(Ones.sdFilePath) || filePath.startsWith("/sdcard/") || filePath.startsWith("/mnt/sdcard/")) {
    	  file = new File(filePath);
      } else {
    	  // 使用 new File(parent,child)   parent为当前路径  child为文件名 
          file = new File(Ones.sdFilePath, filePath);
      }
      
      try (FileOutputStream out = new FileOutputStream(file)) {
         byte[] head = getBmpHead(bmpWidth, bmpHeight, bmpPixelByte);
         out.write(head);
         
         // Pixels are written in 1024-byte blocks with the last block trimmed, so 2500 bytes go
         // out as 1024, 1024 and 452. An empty array passes once through the loop with a
         // zero-length write.
         int bufByteSize = 1024;
         int offset = 0;
         do {
            if (offset + bufByteSize > bmpData.length) {
               bufByteSize = bmpData.length - offset;
            }
            out.write(bmpData, offset, bufByteSize);
            offset += bufByteSize;
         } while (offset < bmpData.length);
         
         out.close();
         
      } catch (FileNotFoundException e) {
         // Failures are logged and not rethrown, so the caller gets no signal and a partial file
         // may remain.
         e.printStackTrace();
         Log.writeError("111111:bmpFile-saveBmp-错误1:");
      } catch (IOException e) {
         e.printStackTrace();
         Log.writeError("111111:bmpFile-saveBmp-错误2:");
      }
   }

   public byte[] getBmpHead(int width, int height, int bmpPixelByte) {

	   // A size equal to the portrait screen size is swapped so the header records it as
	   // landscape; with a 720×1280 screen the header gets width 1280 and height 720.
	   if((width == Ones.screenWidth) && (height == Ones.screenHeight) &&( height > width)) {
		   int t = height;
		   height = width ;
		   width = t;
	   }
      
	   // Clears the shared buffer so no field from a previous call survives.
	   for (int i = 0; i < 54; i++) {
		   head[i] = 0;
	   }
	   
      head[0] = 'B'; // 文件头，2字节
      head[1] = 'M';
      
      // Total size is the pixel bytes plus the header, e.g. 1280×720×3+54 = 2764854.
      int nFileLen = width * height * bmpPixelByte + 54;
      intToWriteBytes(nFileLen, head, 2); // 文件总长度，4字节
      
      intToWriteBytes(54, head, 10); // 从文件头到实际位图数据的偏移字节数,4字节
      intToWriteBytes(40, head, 14); // information 头的长度，4字节
      intToWriteBytes(width, head, 18); // 位图宽度，4字节
      intToWriteBytes(height, head, 22); // 位图高度，4字节
      
      head[26] = 0x01; // 平面数，显然为1，2字节
      
      // Bits per pixel: 3 bytes gives 24, 4 gives 32.
      head[28] = (byte) (8*bmpPixelByte); // 每个像素的位数，2字节
      
      intToWriteBytes(width * height * bmpPixelByte, head, 34); // 位图数据的大小，4字节
      
      return head;
   }

   // 保存 int数字
   public void intToWriteBytes(int x, byte[] b, int index) {
      // Stores x low byte first, so 2764854 (0x2A3036) becomes 36 30 2A 00 at b[index] through
      // b[index+3].
      for (int i = 0; i < 4; i++) {
         b[index + i] = (byte) x;
         x = x >>> 8;
      }
   }
   
	//裁剪bmp图片
	public static void capBmpFile(String oldBmpPath,String newBmpPath,int x,int y,int w,int h){
		guagua gg = new guagua();
		gg.cutImage(oldBmpPath,newBmpPath,x,y,w,h);
	}
	
	public void bmp32Tobmp24(byte [] bytes32,byte []bytes24){
		// Copies the first three bytes of every 4-byte group and drops the fourth, so 8 input
		// bytes give 6; bytes32.length must be a multiple of 4 and bytes24 must hold three
		// quarters of it.
		int i = 0;
		int j = 0;
		int len = bytes32.length;
		for(i = 0;i < len;i += 4){
			bytes24[j] = bytes32[i];j++;
			bytes24[j] = bytes32[i+1];j++;
			bytes24[j] = bytes32[i+2];j++; 
		}
	}
	
	 //比较图片
    public static int imageThan(String imagePath1, String imagePath2){       
        // Returns 0 without calling guagua when either path is not a regular file, either file is
        // shorter than 58 bytes, or their lengths differ; otherwise it returns guagua's result.
        int ret = 0;
        File file1 = new File(imagePath1);
        File file2 = new File(imagePath2);
        if(file1.isFile() && file2.isFile())  {
            if (file1.length() < 58|| file2.length() < 58) {
            	//文件太小
            	Log.writeWarning("bmpFile-imageThan-2");
            	return ret;
            }
            if (file1.length() != file2.length()) {
            	//两个文件大小不同
            	Log.writeWarning("bmpFile-imageThan-3");
            	return ret;
            }
        } else {
            //文件不存在
        	Log.writeWarning("bmpFile-imageThan-1");
            return ret;
        }
          
    	guagua gg = new guagua();  	
        ret = gg.imageThan(imagePath1, imagePath2);
        
        return ret;
    }
}
