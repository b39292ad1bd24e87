/*
 * Removes log files from common log directories at the root of external storage. deleteLogFiles
 * first checks that storage is mounted, then walks each candidate directory through
 * deleteRecursively, which deletes the plain files it finds.
 */
package app.toast;

import android.os.Environment;

import androidx.annotation.NonNull;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * 日志清理工具
 */
public class LogCleaner {
    private static final Logger logger = Logger.getLogger(LogCleaner.class);

    public static void deleteLogFiles(){
        //判断sd卡是否存在
        boolean hasSDCard = Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());
        if(hasSDCard){
            // Four spellings are tried because file systems may treat these names as distinct; a
            // directory that does not exist is skipped by the exists check.
            String[] pathArr = new String[]{"log","Log","logs","Logs"};
            for(String path:pathArr) {
                File logDir  = new File(Environment.getExternalStorageDirectory(),path);
                try {
                    deleteRecursively(logDir);
                }catch (Exception e){
                    e.printStackTrace();
                    logger.error(e);
                }
            }
        }
    }


    private static void deleteRecursively(@NonNull  File fileOrDirectory ) {
        if(fileOrDirectory == null || !fileOrDirectory.exists()){
            return;
        }
        if(!fileOrDirectory.isDirectory()){
            fileOrDirectory.delete();
            return;
        }
        File[] files = fileOrDirectory.listFiles();
        for(File file:files){
            deleteRecursively(file);
        }
    }
}
