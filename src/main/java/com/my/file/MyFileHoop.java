/*
 * Static helpers for slash-separated path strings, whole-file text and binary I/O, and a small
 * key=value settings format stored with CRLF line breaks. The settings readers and writer parse
 * text from readFile and save through writeFile, which creates missing parent folders and retries
 * failed writes. Text is encoded and decoded with the platform default charset. Failures are
 * logged through Log rather than thrown, so callers get empty, zero or null results instead.
 */
package com.my.file;

import com.my.tool.log.Log;
import com.zaldetec.Util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFileHoop {
    /**
     * 文件路径==>文件夹路径
     * @param FilePath 文件路径
     * @return 文件夹路径
     */
    public static String filePathToFolderPath(String FilePath) {
        // Only '/' is treated as a separator. For example, "dir/a.txt" gives "dir", while "/a.txt"
        // (index 0) and "a.txt" (index -1) both give "".
        int index=FilePath.lastIndexOf("/");

        if (index == -1||index==0) return "";
        else return FilePath.substring(0,index);
    }
    /**
     * 文件路径==>文件名
     * @param FilePath 文件路径
     * @return 文件名
     */
    public static String filePathToFileName(String FilePath){
        // With no '/' the whole string is the name. For example, "dir/a.txt" gives "a.txt".
        int index=FilePath.lastIndexOf("/");

        if (index == -1) return FilePath;
        else return FilePath.substring(index+1) ;
    }
    /**
     * 文件路径==>文件取名
     * @param FilePath 文件路径
     * @return 文件取名(不含扩展名)
     */
    public static String filePathToName(String FilePath){
        String s;
        int index=FilePath.lastIndexOf("/");

        if (index == -1) s=FilePath;
        else s= FilePath.substring(index+1);

        // The cut is at the last dot, so "dir/a.b.txt" gives "a.b", and ".cfg" gives "".
        if(s.indexOf(".")!=-1){
            s=s.substring(0, s.lastIndexOf("."));
        }

        return s;
    }
    /**
     * 读取指定文件到字符串
     * @param FilePath 文件路径
     * @return 文件内容字符串
     */
    public static String readFile(String FilePath){
        File file = new File(FilePath);
        String str = "";

        // A missing or zero-length file returns "" without opening a stream.
        if (!file.exists()||file.length() < 1) {
            return str;
        }

        // The buffer is sized to the whole file, which is read with a single read call and then
        // decoded in one step.
        int length=(int)file.length();

        byte[] b=new byte[length];

        try (FileInputStream in = new FileInputStream(file)) {
            in.read(b, 0,length);
            in.close();
        } catch (IOException e) {
            Log.writeError("com.my.file_readFile_Err");
            return str;
        }

        str=new String(b);

        return str;
    }
    /**
     * 写入文本到文件
     * @param FilePath 文件路径
     * @param text 要写入的文本
     * @param xuXie true继续写入,加在后面;false重新写入,覆盖文件
     */
    public static void writeFile(String FilePath,String text,boolean xuXie)
    {
        // A null text writes nothing and leaves any existing file untouched.
        if(text==null){
            return;
        }

        File file = new File(FilePath);

        //没有文件,创建文件
        if (!file.isFile()) {
            // Parent folders are created only when the target is not an existing file. The folder
            // path comes from filePathToFolderPath, so it depends on '/' separators.
            File folder = new File(filePathToFolderPath(FilePath));
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }
        }

        try (FileOutputStream out = new FileOutputStream(file,xuXie)) {
            out.write(text.getBytes(), 0, text.getBytes().length);
            out.flush();
            out.close();
        } catch (IOException e) {
            System.out.println("写入文件出现异常,等待10毫秒,再次尝试写入.");

            // After a failed write, up to five retries run through writeFileA, sleeping 10, 20,
            // 30, 40 and 50 ms (150 ms in total). The loop returns on the first success. An
            // interrupt stops the retries, and the final error is logged only when no retry
            // succeeded.
            for(int i=0;i<5;i++){
                try {
                    Thread.sleep(i*10+10);//等待时间逐次递增10毫秒
                    if(writeFileA(FilePath,text,xuXie)){
                        return;
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    break;
                }
            }

            Log.writeError("com.my.file_writeFile_Err");
        }
    }
    /**
     * 写入文本到文件
     * @param FilePath 文件路径
     * @param text 要写入的文本
     * @param xuXie true继续写入,加在后面;false重新写入,覆盖文件
     */
    private static boolean writeFileA(String FilePath,String text,boolean xuXie)
    {
        // Performs the same single write as writeFile but reports success as a boolean instead of
        // retrying. It logs every failed attempt, so a fully failed writeFile logs once per retry
        // plus once more.
        File file = new File(FilePath);
        boolean b=false;

        //没有文件,创建文件
        if (!file.isFile()) {
            File folder = new File(filePathToFolderPath(FilePath));
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }
        }

        try (FileOutputStream out = new FileOutputStream(file,xuXie)) {
            out.write(text.getBytes(), 0, text.getBytes().length);
            out.close();
            b=true;
        } catch (IOException e) {
            System.out.println("写入文件出现异常,等待10毫秒,再次尝试写入.");
            Log.writeError("com.my.file_writeFile_Err");
        }

        return b;
    }

    /**
     * 将整数按4字节(低位在前)写入文件
     * @param FilePath 文件路径
     * @param value 要存储的整形
     */
    public static void writeBin(String FilePath,int value)
    {
        byte bs[]=new byte[4];

        //高在后
        bs[0]=(byte)(value&0xFF);
        bs[1]=(byte)((value&0xFF00)>>8);
        bs[2]=(byte)((value&0xFF0000)>>16);
        bs[3]=(byte)((value&0xFF000000)>>24);

        File f=new File(FilePath);

        //没有文件,创建文件
        if (!f.isFile()) {
            File folder = new File(filePathToFolderPath(FilePath));
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }
        }

        try {
            // The file is opened without the append flag, so it always ends up holding exactly
            // these 4 bytes.
            FileOutputStream out = new FileOutputStream(f);
            out.write(bs, 0, 4);
            out.close();
        } catch (IOException e) {
            Log.writeError("com.my.file_writeBin_Err");
        }
    }

    /**
     * 读取Long型文件
     * @param FilePath 文件路径
     * @return 读取到的值
     */
    public static long readLong(String FilePath){
        String t;

        t=readFile(FilePath);

        // Any content that is empty or rejected by Util.isAllNum is read as 0, so a missing file
        // also yields 0.
        if(!Util.isAllNum(t)||t.length()<1){
            t="0";
        }

        return Long.parseLong(t);
    }

    /**
     * 变量一号=值一号
     * 变量二号=值二号
     * @param FilePath 文件路径
     * @param objName 变量名
     * @param objValue 变量值
     */
    public static void saveObject(String FilePath,String objName,String objValue){
        // A missing or empty file splits into a single "" entry, so the rewritten text then begins
        // with an empty line before the new entry.
        String temp[]=readFile(FilePath).split("\r\n");
        boolean isIn=false;
        String writeText="";

        for(int i=0;i< temp.length;i++){
            String gCanCe=temp[i];
            String gCanCe1[]=gCanCe.split("=");
            // A line matches only when it splits into exactly two parts. A value containing '=' or
            // an empty value ("k=") is never matched, so saving that key again appends a duplicate
            // line.
            if(gCanCe1.length==2&&gCanCe1[0].equals(objName)){
                gCanCe=objName+"="+objValue;
                isIn=true;
            }
            writeText+=gCanCe+"\r\n";
        }

        if(!isIn){
            writeText+=objName+"="+objValue;
        }

        // The trailing CRLF is stripped so the file does not grow by a blank line on each save.
        // For example, "a=1\r\nb=2" saved with b=3 becomes "a=1\r\nb=3", and saving c=5 instead
        // gives "a=1\r\nb=2\r\nc=5".
        if(writeText.endsWith("\r\n")){
            writeText=writeText.substring(0, writeText.length()-2);
        }

        writeFile(FilePath, writeText, false);
    }

    /**
     * 读取配置格式文件，格式如下：
     * 变量一号=值一号
     * 变量二号=值二号
     * @param objName 变量名(读不到则返回null)
     * @return 返回变量名对应的值
     */
    public static String readObject(String FilePath,String objName){
        String temp[]=readFile(FilePath).split("\r\n");

        for(int i=0;i< temp.length;i++){
            String gCanCe=temp[i];
            String gCanCe1[]=gCanCe.split("=");
            // The first matching line wins. Keys are compared case-sensitively, and null means no
            // line with exactly one '=' has this key.
            if(gCanCe1.length==2&&gCanCe1[0].equals(objName)){
                return gCanCe1[1];
            }
        }

        return null;
    }

    /**
     * 读取配置数量
     * 读取配置格式文件保存的变量数量
     * @param FilePath 文件路径
     * @return 采用保存的变量数量
     */
    public static int getObjectNum(String FilePath){
        int num=0;

        String temp[]=readFile(FilePath).split("\r\n");

        for(int i=0;i< temp.length;i++){
            String gCanCe=temp[i];
            String gCanCe1[]=gCanCe.split("=");
            // Uses the same exactly-two-parts rule as readObject, so lines with extra '=' or empty
            // values are not counted. Duplicate keys are counted once per line.
            if(gCanCe1.length==2){
                num+=1;
            }
        }

        return num;
    }

    /**
     * 读取配置名
     * 读取配置格式文件保存的变量名
     * @param FilePath 文件路径
     * @return 按顺序采用保存的变量名
     */
    public static List<String> getObjectNames(String FilePath){
        List<String> list=new ArrayList<String>();

        String temp[]=readFile(FilePath).split("\r\n");

        for(int i=0;i< temp.length;i++){
            String gCanCe=temp[i];
            String gCanCe1[]=gCanCe.split("=");
            // Names are returned in file order, and duplicates are kept.
            if(gCanCe1.length==2){
                list.add(gCanCe1[0]);
            }
        }

        return list;
    }

    /**
     * 删除文件
     * @param FilePath 文件路径
     */
    public static void delFile(String FilePath){
        // Deletion is delegated to a new delFile instance's deleteFile, and its result is not
        // checked here.
        delFile df=new delFile();
        df.deleteFile(FilePath);
    }

    /**
     * 删除文件夹
     * @param FolderPath 文件夹路径
     */
    public static void delFolder(String FolderPath){
        delFile df=new delFile();
        df.DeleteFolder(FolderPath);
    }

    /**
     * 复制文件
     * @param oldPath 旧路径
     * @param newPath 新路径
     */
    public static void copyFile(String oldPath, String newPath){
        // Copying is delegated to a new copyFile instance's CopyFile method.
        copyFile cf=new copyFile();
        cf.CopyFile(oldPath, newPath);
    }

    /**
     * 复制文件夹
     * @param oldPath 旧路径
     * @param newPath 新路径
     */
    public static void copyFolder(String oldPath, String newPath){
        copyFile cf=new copyFile();
        cf.copyFolder(oldPath, newPath);
    }

    /**
     * 是否存在
     * @param path 路径
     * @return 是否存在
     */
    public static boolean isExists(String path){
        File file = new File(path);
        return file.exists();
    }

    /**
     * 是否是文件
     * @param filePath 路径
     * @return 是否是文件
     */
    public static boolean isFile(String filePath){
        File file = new File(filePath);
        return file.isFile();
    }

    /**
     * 文件重命名,等于移动文件
     * @param oldPath 旧文件路径
     * @param newPath 新文件路径
     */
    public static void fileRename(String oldPath,String newPath){
        File file = new File(oldPath);
        File newFile = new File(newPath);
        // The boolean result of renameTo is ignored, and no destination folders are created.
        file.renameTo(newFile);
    }

    /**
     * 建文件夹
     * @param path 新文件夹路径
     */
    public static void createFolder(String path){
        File f=new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /**
     * 写入字符串数组到文件
     * @param FilePath 文件路径
     * @param ss 字符串数组
     */
    public static void writeFile(String FilePath,String[] ss)
    {
        String s="";
        for(int i=0;i< ss.length;i++){
            // Every element, including the last, gets a trailing CRLF. readObject still parses the
            // result, because split drops trailing empty strings.
            s=s+ss[i]+"\r\n";
        }
        writeFile(FilePath,s,false);
    }

    /**
     * 读取到内存(跳过54字节的bmp文件头)
     * @param bmpData 输出bmp数据
     * @param bmpFilePath 输入bmp文件路径
     */
    public static void readBmpFile(byte[] bmpData,String bmpFilePath) {
        if(bmpData==null){
            return;
        }
        File file = new File(bmpFilePath);
        // Files shorter than 58 bytes are skipped, which requires at least 4 data bytes after the
        // 54-byte header.
        if (!file.exists() || file.length() < 58) {
            return;
        }

        int length=(int)file.length();
        int t;

        try {
            FileInputStream in = new FileInputStream(file);
            byte b[]=new byte[54];
            in.read(b,0,54);
            // Copies at most min(file length - 54, bmpData.length) bytes. For example, a 1078-byte
            // file with a 512-byte buffer logs a warning and fills all 512 bytes, dropping the
            // rest.
            t=length-54;
            if(bmpData.length<t){
                t=bmpData.length;
                Log.writeWarning("----读取bmp文件时,bmpData空间小于bmp数据空间:"+bmpData.length);
            }
            in.read(bmpData,0,t);
            in.close();
        } catch (IOException e) {
            Log.writeError("com.my.file_readFile_Err");
        }
    }

    /**
     * 获取文件夹下文件列表
     * @param folderPath 文件夹路径
     * @param suffix 后缀名（.jpg）空则不检查
     * @return 文件名列表
     */
    public static List<String> getFiles(String folderPath,String suffix){
        List<String>files=new ArrayList<String>();

        File f=new File(folderPath);
        if(!f.isDirectory()){
            return files;
        }
        File fs[]=f.listFiles();
        for(int i=0;i<fs.length;i++){
            if(fs[i].isFile()){
                // An empty suffix accepts every file. Matching is a case-sensitive endsWith on the
                // bare name, so ".jpg" does not match "A.JPG".
                if(suffix.equals("")||fs[i].getName().endsWith(suffix)){
                    files.add(fs[i].getName());
                }
            }
        }
        // Only names without folder paths are returned, sorted in natural String order.
        Collections.sort(files);
        return files;
    }

    /**
     * 获取文件夹下文件夹列表
     * @param folderPath 文件夹路径
     * @return 文件夹名列表
     */
    public static List<String> getFolders(String folderPath){
        List<String>files=new ArrayList<String>();

        File f=new File(folderPath);
        if(!f.isDirectory()){
            return files;
        }
        File fs[]=f.listFiles();
        for(int i=0;i<fs.length;i++){
            if(fs[i].isDirectory()){
                files.add(fs[i].getName());
            }
        }
        Collections.sort(files);
        return files;
    }

    /**
     * 获取文件大小
     * @param filePath 文件路径
     * @return 文件大小（字节）
     */
    public static long getFileSize(String filePath){
        File f=new File(filePath);

        // Returns 0 for a directory or a missing path, so it cannot distinguish these from an
        // empty file.
        return f.isFile()?f.length():0;
    }

    /**
     * 获取文件最后编辑、修改时间
     * @param filePath 文件路径
     * @return 最后修改时间（豪秒，时间戳）
     */
    public static long getFileEndTime(String filePath){
        File f=new File(filePath);

        // Returns milliseconds since the epoch, or 0 when the path is not a regular file.
        return f.isFile()?f.lastModified():0;
    }
}
