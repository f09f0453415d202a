/*
 * Sends numbered log messages to YCLog by integer severity, and reports free storage in whole
 * megabytes. Storage is read from external storage when it is mounted, and from the system root
 * partition otherwise.
 */
package com.zalsaza.live.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class YCLogProxy {

	/**
	 * Severity codes passed to LogText: trace is 0, below debug, and assert shares error's output.
	 */
	static final int kLogDebug = 1;
	static final int kLogTrace = 0;
	static final int kLogInfo = 2;
	static final int kLogWarning = 3;
	static final int kLogError = 4;
	static final int kLogAssert = 5;
    /**
     * Single shared instance, passed as the first argument of every YCLog call.
     */
    static YCLogProxy myInstance = new YCLogProxy();
    public static void LogText(int level, int logid, String text)
    {
        // A level outside 0 to 5 matches no case, so the message is dropped silently.
        switch (level)
        {
            case kLogDebug:
                YCLog.debug(myInstance, "[%d] DEBUG %s", logid, text);
                break;
            case kLogInfo:
                YCLog.info(myInstance, "[%d] INFO %s", logid, text);
                break;
            case kLogWarning:
                YCLog.warn(myInstance, "[%d] WARN %s", logid, text);
                break;
            case kLogError:
            case kLogAssert:
                YCLog.error(myInstance, "[%d] ERRO %s", logid, text);
                break;
            case kLogTrace:
                YCLog.verbose(myInstance, "[%d] VERB %s", logid, text);
                break;
        }
    }
    
    /** 
     * 得到手机可存储空间 
     * @return 手机可存储空间大小，单位为MB 
    */
    public static int getAvailableSize() 
    {
        // Bytes are cut to whole megabytes by integer division: 1000 blocks of 4096 bytes give
        // 4,096,000 bytes, then 4000 KB, then 3 MB.
        long available_size = 0;
        //判断是否有外部存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
        {
            //得到文件系统存储路径  
            File sd_file = Environment.getExternalStorageDirectory();  
            StatFs sf = new StatFs(sd_file.getPath());  
            //获取可用存储块的数目  
            long count = sf.getAvailableBlocks();    
            //获取单个数据块的大小  
            long size = sf.getBlockSize();    
            //空闲空间大小，单位为MB  
            available_size = (count * size) / 1024 / 1024;  
        } else {
            //得到文件系统存储路径  
            File sd_file = Environment.getRootDirectory();  
            StatFs sf = new StatFs(sd_file.getPath());  
            //获取单个数据块的大小  
            long size = sf.getBlockSize();
            //获取所有数据块数  
            sf.getBlockCount(); 
            //空闲空间大小  
            long free_size = sf.getAvailableBlocks() * size;  
            available_size = free_size / 1024 / 1024;
        }
        // The long megabyte count is narrowed to int for the caller.
        return (int)available_size; 
    }
 }
