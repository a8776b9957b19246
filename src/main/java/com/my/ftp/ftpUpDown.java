/*
 * Wraps Apache Commons Net FTPClient for one-shot FTP jobs: upload, download with or without
 * progress, delete, rename, make a directory, count entries and list a remote folder. Each public
 * method opens its own FTPClient, connects, logs in, checks the last reply code, switches to the
 * given remote directory, does one job and disconnects, so no connection is shared between calls.
 * Remote names are turned into GBK bytes carried in an ISO-8859-1 string, and listed names are
 * decoded the opposite way before comparing. The only shared state is mDownExist and mDownLanding,
 * which both download methods write for callers to read after a call returns.
 */
package com.my.ftp;

import android.annotation.SuppressLint;

import com.my.file.fileStruct;
import com.zaldetec.Util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Suppresses the Android lint warning for the locale-less SimpleDateFormat built in
 * getFtpFileList.
 */
@SuppressLint("SimpleDateFormat")
public class ftpUpDown {

    /**
     * Uploads prevPath/fileName into remote folder newPath under the name newfileName, so the
     * remote name can differ from the local one; returns true only when storeFile reports success.
     */
    public boolean ftpUpload(String ftpServer, int ftpPort, String usrname, String usrpass, String newPath, String newfileName, String prevPath, String fileName) {

        String prev = prevPath;

        // Joins folder and name with exactly one slash: "/sdcard/data" plus "a.txt" and
        // "/sdcard/data/" plus "a.txt" both give "/sdcard/data/a.txt".
        if (prev.endsWith("/")) {
        } else {
            prev += "/";
        }

        prev += fileName;

        File fx = new File(prev);
        boolean uploadFlag = false;
        // A missing local file returns false before any connection is opened, with a toast naming
        // the full path.
        if (fx.exists() == false) {
            Util.toastMsg("需要上传的文件不存在:" + prev);
            System.out.println("需要上传的文件不存在");
            return false;
        }

        FTPClient ftpClient = new FTPClient();
        try {
            ftpClient.connect(ftpServer, ftpPort);
            boolean loginflag = ftpClient.login(usrname, usrpass);

            if (loginflag != true) {
                System.out.println("ftp line err:" + loginflag);
            }

            // The reply code checked here is the one from the login exchange; the upload goes
            // ahead only if login returned true and that reply is a 2xx completion.
            int returnCode = ftpClient.getReplyCode();
            if (loginflag && FTPReply.isPositiveCompletion(returnCode)) {
                // The makeDirectory result is ignored, so an existing folder is fine; the later
                // change of directory is what makes the relative name passed to storeFile land
                // inside newPath.
                ftpClient.makeDirectory(newPath);
                ftpClient.changeWorkingDirectory(newPath);
                ftpClient.setBufferSize(1024);
                ftpClient.setControlEncoding("UTF-8");
                // Binary type and passive mode are set after login because they must be in force
                // before the data transfer that storeFile opens.
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                ftpClient.enterLocalPassiveMode();
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(prev);
                    // remote file names are sent as GBK bytes
                    uploadFlag = ftpClient.storeFile((new String(newfileName.getBytes("GBK"), "iso-8859-1")), fis);
                    if (uploadFlag == true) {
                        System.out.println(prev + "上传成功!");
                        uploadFlag = true;
                    } else {
                        System.out.println(prev + "上传失败!");
                        uploadFlag = false;
                    }
                } catch (IOException e) {
                    uploadFlag = false;
                    String msg = "登录ftp失败2:" + ftpServer + "," + usrname;
                    System.out.println(msg);
                    e.printStackTrace();
                } finally {
                    // Closes the local stream whether storeFile succeeded, failed or threw, before
                    // the outer finally disconnects.
                    if (fis != null) fis.close();
                }
            } else {
                uploadFlag = false;
                System.out.println("登录ftp失败1:" + ftpServer + "," + usrname);
            }
        } catch (IOException e) {
            uploadFlag = false;
            String msg = "登录ftp失败2:" + ftpServer + "," + usrname;
            System.out.println(msg);
            e.printStackTrace();
        } finally {
            try {
                // Runs on every path after the client is built, including when connect itself
                // threw, so the socket is released even on a failed login.
                ftpClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                String msg = "登录ftp失败4:" + ftpServer + "," + usrname;
                System.out.println(msg);
            }
        }
        return uploadFlag;
    }

    /**
     * Download result marker: -1 while a download call runs or if it stopped before the listing
     * finished, 1 when a listed name matched the wanted file, 0 when the listing finished with no
     * match.
     */
    public int mDownExist = -1;
    /**
     * Starts false; the shown code sets it only to true, at the end of each download method, so it
     * tells a caller that a download call has run to its end at least once.
     */
    public boolean mDownLanding = false;

    /**
     * Downloads ftpFilePathName from remote folder ftpFileFoldPath to localFilePath/localFileName,
     * but only if the listing of that folder contains the exact name; returns true only when
     * retrieveFile succeeds.
     */
    public boolean downFile(String ftpserver, int ftpport, String ftpuser, String ftppwd, String ftpFileFoldPath, String ftpFilePathName, String localFilePath, String localFileName) {
        mDownExist = -1;
        boolean flag = false;
        FTPClient ftp = new FTPClient();
        try {
            ftp.connect(ftpserver, ftpport);
            boolean dl = ftp.login(ftpuser, ftppwd);
            // A failed login returns false straight away, leaving mDownExist at -1 and
            // mDownLanding untouched; the finally block still disconnects.
            if (dl == false) {
                Util.toastMsg("登陆ftp失败!");
                return false;
            }
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            int reply = ftp.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply)){
                ftp.disconnect();
                System.out.println("连接ftp失败:" + ftpFileFoldPath + ftpFilePathName);
                return false;
            }
            ftp.enterLocalPassiveMode();

            ftp.changeWorkingDirectory(ftpFileFoldPath);
            FTPFile[] fs = ftp.listFiles();
            for (FTPFile ff : fs) {
            	
            	// Listed names come back as ISO-8859-1 text, the client's default control
            	// encoding, so the raw bytes are recovered and read as GBK to compare with the
            	// caller's name.
            	String fName = new String(ff.getName().getBytes("ISO-8859-1"), "GBK");

                // The match is an exact, case-sensitive string compare; a name that is not in the
                // listing causes no retrieve attempt at all.
                if (fName.equals(ftpFilePathName)) {
                    // The local file is opened, and truncated if it exists, only after a match, so
                    // no empty file is left behind when the remote file is absent.
                    File localFile = new File(localFilePath + "/" + localFileName);
                    OutputStream os = new FileOutputStream(localFile);
                    boolean retrieved = ftp.retrieveFile(new String(ftpFilePathName.getBytes("GBK"), "ISO-8859-1"), os);
                    if (retrieved) {
                        System.out.println(ftpFileFoldPath + ftpFilePathName + "下载成功!");
                        flag = true;
                    } else {
                        System.out.println(ftpFileFoldPath + ftpFilePathName + "下载失败!");
                        flag = false;
                    }
                    // Marked as found even when retrieveFile failed, so a caller can tell "missing
                    // on server" (0) from "present but transfer failed" (1 with a false return).
                    mDownExist = 1;
                    os.close();
                }
            }
            ftp.logout();
            // Reached only when the listing and logout finished without an exception; an
            // IOException before this leaves mDownExist at -1.
            if (mDownExist == -1) {
                mDownExist = 0;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ftp.isConnected()) {
                try {
                    ftp.disconnect();
                } catch (IOException ioe) {
                }
            }
        }
        // Set after both success and a caught IOException, but skipped by the early returns on
        // failed login or a bad reply code.
        mDownLanding = true;
        return flag;
    }

    /**
     * Same lookup as downFile, but copies the data stream by hand in 1024-byte reads so it can
     * toast whole-percent progress while downloading.
     */
    public boolean downFileProgress(String ftpserver, int ftpport, String ftpuser, String ftppwd, String ftpFileFoldPath, String ftpFilePathName, String localFilePath, String localFileName) {
        mDownExist = -1;
        boolean flag=false;
        FTPClient ftp = new FTPClient();
        try {
            ftp.connect(ftpserver, ftpport);
            boolean dl = ftp.login(ftpuser, ftppwd);
            if (dl == false){
            	Util.toastMsg("登陆ftp失败!", -3000);
            	return false;
            }
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            int reply = ftp.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply)){
            	ftp.disconnect();
            	System.out.println("连接ftp失败:" + ftpFileFoldPath + ftpFilePathName);
            	return false;
            }
            ftp.enterLocalPassiveMode();

            ftp.changeWorkingDirectory(ftpFileFoldPath);
            FTPFile[] fs = ftp.listFiles();
            for (FTPFile ff : fs) {
                String fName = new String(ff.getName().getBytes("ISO-8859-1"), "GBK");

                if (fName.equals(ftpFilePathName)){
                    File localFile = new File(localFilePath + "/" + localFileName);
                    OutputStream out = new FileOutputStream(localFile);
                    // retrieveFileStream only opens the data connection; the transfer is finished
                    // by reading to the end and then calling completePendingCommand.
                    InputStream in = ftp.retrieveFileStream(new String(ftpFilePathName.getBytes("GBK"), "ISO-8859-1"));
                    mDownExist = 1;
                    // A null stream means the server refused the transfer: the new local file is
                    // closed and the loop ends with flag still false and mDownExist already 1.
                    if (in == null) {
                        out.close();
                        break;
                    }
                    byte[] bytes = new byte[1024];
                    // bytes per percent of progress
                    long step = ff.getSize() / 100;
                    long process = 0;
                    long localSize = 0L;
                    while (true)
                    {
                    	int c = in.read(bytes);
                        if (c == -1) {
                            in.close();
                            out.close();
                            // completePendingCommand reads the server's final transfer reply, and
                            // its result becomes the return value; it must run before logout sends
                            // another command.
                            flag = ftp.completePendingCommand();
                            break;
                        }
                        out.write(bytes, 0, c);
                        localSize += c;
                        // Files under 100 bytes get step 0 and no progress toasts. For a
                        // 250000-byte file, after 1024 bytes 102400/250000 gives 0, so nothing is
                        // shown; after 3072 bytes 307200/250000 gives 1, so "1%" is shown once,
                        // and each higher whole percent is shown once.
                        if (step > 0) {
                            long nowProcess = localSize * 100 / ff.getSize();
                            if (nowProcess > process){
                            	process = nowProcess;
                            	Util.toastMsg("下载进度："+ process +"%", -10000);
                            }
                        }
                    }
                }
            }
            ftp.logout();
            if (mDownExist == -1){
            	mDownExist = 0;
            }
            
        } catch (IOException ioe1){
        	ioe1.printStackTrace();
        }finally{
        	
        	if (ftp.isConnected()){
					try{
						ftp.disconnect();
					}catch (IOException ioe){
					}
				}
        }
        mDownLanding = true;
        return flag;
    }

    /**
     * Deletes newfileName from remote folder newPath and returns the deleteFile result; false
     * after a failed login or an exception.
     */
    public boolean removeFile(String ftpServer, int ftpPort, String usrname, String usrpass, String newPath, String newfileName) {
        boolean flag = false;
        FTPClient ftpClient = new FTPClient();
        if (ftpClient != null) {
            try {
                ftpClient.connect(ftpServer, ftpPort);
                boolean loginflag = ftpClient.login(usrname, usrpass);

                if (loginflag != true) {
                    System.out.println("ftp line err:" + loginflag);
                }

                int returnCode = ftpClient.getReplyCode();
                if (loginflag && FTPReply.isPositiveCompletion(returnCode)) {
                    System.out.println("ftp_removeFile_login_ok");
                    // As in ftpUpload, the folder is created if absent and then entered, so the
                    // relative delete name resolves inside newPath.
                    ftpClient.makeDirectory(newPath);
                    ftpClient.changeWorkingDirectory(newPath);
                    ftpClient.setBufferSize(1024);
                    ftpClient.setControlEncoding("UTF-8");
                    ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                    ftpClient.enterLocalPassiveMode();
                    flag = ftpClient.deleteFile(new String(newfileName.getBytes("GBK"), "iso-8859-1"));
                            // Logout and disconnect happen only on this success path; the
                            // exception handlers do not close the client.
                            if (ftpClient.isConnected()) {
                                ftpClient.logout();
                                ftpClient.disconnect();
                            }
                }
            } catch (SocketException e1) {
                e1.printStackTrace();
                System.out.println("ftp_removeFile_1");
            } catch (IOException e1) {
                e1.printStackTrace();
                System.out.println("ftp_removeFile_2");
            }
        }
        return flag;
    }

    /**
     * Renames remoteOldFileName to remoteNewFileName inside remoteOldPath; both names are relative
     * to that folder, so the file stays in the same directory unless the new name holds a path.
     */
    public boolean renameFile(String ftpServer, int ftpPort, String usrname, String usrpass, String remoteOldPath, String remoteOldFileName, String remoteNewFileName) {
        boolean flag = false;
        FTPClient ftpClient = new FTPClient();
        if (ftpClient != null) {
            try {
                ftpClient.connect(ftpServer, ftpPort);
                boolean loginflag = ftpClient.login(usrname, usrpass);

                if (loginflag != true) {
                    System.out.println("ftp line err:" + loginflag);
                }

                int returnCode = ftpClient.getReplyCode();
                if (loginflag && FTPReply.isPositiveCompletion(returnCode)) {
                    ftpClient.makeDirectory(remoteOldPath);
                    ftpClient.changeWorkingDirectory(remoteOldPath);
                    ftpClient.setBufferSize(1024);
                    ftpClient.setControlEncoding("UTF-8");
                    ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                    ftpClient.enterLocalPassiveMode();
                    // Both names get the same GBK conversion used for uploads so that they match
                    // names stored by ftpUpload.
                    flag = ftpClient.rename(new String(remoteOldFileName.getBytes("GBK"), "iso-8859-1"), new String(remoteNewFileName.getBytes("GBK"), "iso-8859-1"));
                            if (ftpClient.isConnected()) {
                                ftpClient.logout();
                                ftpClient.disconnect();
                            }
                }
            } catch (SocketException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Makes sure remote folder ftpPath exists: returns true if it can already be entered,
     * otherwise returns the makeDirectory result; false after a failed login or an I/O exception.
     */
    public boolean createDir(String ftpServer, int ftpPort, String usrname, String usrpass, String ftpPath) {
        FTPClient ftpClient = new FTPClient();
        if (ftpClient != null) {
            try {
                ftpClient.connect(ftpServer, ftpPort);
                boolean loginflag = ftpClient.login(usrname, usrpass);

                if (loginflag != true) {
                    System.out.println("ftp line err:" + usrname);
                }

                int returnCode = ftpClient.getReplyCode();
                if (loginflag && FTPReply.isPositiveCompletion(returnCode)) {
                    boolean flag = true;
                    // Being able to change into the folder is taken as proof that it exists, so no
                    // make command is sent.
                    if (ftpClient.changeWorkingDirectory(ftpPath)) {
                        ftpClient.disconnect();
                        flag = true;
                    } else {
                        try {
                            // makeDirectory creates only the last path element, so a path whose
                            // parent is missing gives false here.
                            flag = ftpClient.makeDirectory(ftpPath);
                            if (flag) {
                                System.out.println("make Directory " + ftpPath + " succeed");
                            } else {
                                System.out.println("make Directory " + ftpPath + " false");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                                if (ftpClient.isConnected()) {
                                    ftpClient.logout();
                                    ftpClient.disconnect();
                                }
                    }
                    return flag;
                }

            } catch (SocketException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        return false;
    }
    
    /**
     * Returns how many entries the listing of ftpFileFoldPath holds, or -1 when login, the reply
     * check or the listing failed.
     */
    public int getFileNum(String ftpserver, int ftpport, String ftpuser, String ftppwd, String ftpFileFoldPath)
    {
    	int iFileNum=-1;
        FTPClient ftp = new FTPClient();
        try
        {
            ftp.connect(ftpserver, ftpport);
            boolean dl = ftp.login(ftpuser, ftppwd);
            if (dl == false)
            {
                Util.toastMsg("登陆ftp失败!");
                return iFileNum;
            }
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            int reply = ftp.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply))
            {
                ftp.disconnect();
                return iFileNum;
            }
            ftp.enterLocalPassiveMode();

            ftp.changeWorkingDirectory(ftpFileFoldPath);
            FTPFile[] fs = ftp.listFiles();
            // Counts every entry listFiles returned, whatever its type.
            iFileNum = fs.length;
            ftp.logout();
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            if (ftp.isConnected())
            {
                try
                {
                    ftp.disconnect();
                } catch (IOException ioe)
                {
                }
            }
        }
        return iFileNum;
    }
    
    /**
     * Lists remote folder ftpFileFoldPath as fileStruct records holding decoded name, formatted
     * time and size; returns an empty list for an empty folder and null on login failure, a bad
     * reply or an I/O error.
     */
    public List<fileStruct> getFtpFileList(String ftpserver, int ftpport, String ftpuser, String ftppwd, String ftpFileFoldPath)
    {
    	List<fileStruct> list = new ArrayList<fileStruct>();
    	
        FTPClient ftp = new FTPClient();
        try
        {
            ftp.connect(ftpserver, ftpport);
            boolean dl = ftp.login(ftpuser, ftppwd);
            if (dl == false)
            {
                Util.toastMsg("登陆ftp失败!");
                return null;
            }
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            int reply = ftp.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply))
            {
            	ftp.disconnect();
            	System.out.println("连接ftp失败:" + ftpFileFoldPath);
                return null;
            }
            ftp.enterLocalPassiveMode();

            ftp.changeWorkingDirectory(ftpFileFoldPath);
            
            FTPFile[] fs = ftp.listFiles();
            
            for (FTPFile ff : fs)
            {
                // Same ISO-8859-1 to GBK decoding as the download methods, so names here can be
                // passed back to downFile unchanged.
                String fName = new String(ff.getName().getBytes("ISO-8859-1"), "GBK");
                
                Date lastModifiedDate = ff.getTimestamp().getTime();
                Calendar cal = Calendar.getInstance();
                cal.setTime(lastModifiedDate);
                // shift the server timestamp by 8 hours
                cal.add(Calendar.HOUR_OF_DAY,8);
                // Builds a new formatter on every pass, giving "yyyy-MM-dd HH:mm:ss" text in the
                // device's default time zone after the shift above.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String lastTime = sdf.format(cal.getTime());
        
                fileStruct fmsg = new fileStruct();
                fmsg.fileName = fName;
                fmsg.lastTime = lastTime;
                // Size in bytes as reported by the server's listing line.
                fmsg.size = ff.getSize();
                list.add(fmsg);
            }
            ftp.logout();
        } catch (IOException e)
        {
            e.printStackTrace();
            // An exception part way through drops any entries already collected, so callers see
            // either the full listing or null.
            list = null;
        } finally
        {
            if (ftp.isConnected())
            {
                try
                {
                    ftp.disconnect();
                } catch (IOException ioe)
                {
                	// A failed disconnect also turns the result into null, even when the listing
                	// itself completed.
                	list = null;
                }
            }
        }
        return list;
    }
}
