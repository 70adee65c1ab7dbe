/*
 * Copies one file's full contents to another with IOUtils.copy, printing any exception instead of
 * passing it on, and closes both streams in finally whether or not the copy succeeded.
 */
package com.tortavio.songstudio.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class FileProcessUtil {
    public static void copyRecordFile(File sourceFile, File targetFile)
    {
        // 新建文件输入流
        FileInputStream input  = null;
        FileOutputStream output = null;
        try {
            input = new FileInputStream(sourceFile);

            // 新建文件输出流
            output = new FileOutputStream(targetFile);

            IOUtils.copy(input, output);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // 关闭流
            if(input != null)
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if(output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }
}
