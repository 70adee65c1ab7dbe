/*
 * Works out the current process name at init and caches it with a flag telling whether this is the
 * app's main process. The name comes from /proc/self/cmdline when readable, otherwise from
 * ActivityManager's running processes, then from the application info; init must run first for
 * those fallbacks to have a Context.
 */
package app.process.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class ProcessNameHelper {
	
	private static String processName = "";
    private static boolean mainProcess = false;
    private static Context appContext;
    
    public static void init(Context context){
		appContext = context;
		refreshProcessName();
	}
    
    public static String getProcessName(){
    	return processName;
    }
    
    private static String readProcessName() {  
		File file = new File("/proc/self/cmdline");
		String processName = null;
		if (file.exists() && !file.isDirectory()){
			BufferedReader localBufferedReader = null;
			try {
				localBufferedReader = new BufferedReader(new InputStreamReader(
						new FileInputStream(file)));
				String content = localBufferedReader.readLine();
				if (!TextUtils.isEmpty(content)) {
					// cmdline ends in NUL bytes; trim removes them, since it strips every char up
					// to U+0020.
					processName = content.trim();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				if (localBufferedReader != null) {
					try {
						localBufferedReader.close();
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			}
		} 
		if (processName == null){
			// Reached when the file is missing, unreadable or empty.
			processName = queryProcessName();
		}
		return processName;
	}  
	
	private static String queryProcessName() {  
		if (appContext == null){
			return "";
		}
        int pid = Process.myPid();  
        ActivityManager mActivityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);  
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager  
        .getRunningAppProcesses()){  
            if (pid == appProcess.pid){  
                return appProcess.processName;  
            }  
        }  
		return appContext.getApplicationInfo().processName;
    }

	public static void refreshProcessName(){
		String newProcessName = readProcessName();
		// A name without ':' such as "com.example.app" marks the main process, while
		// "com.example.app:push" does not; the flag is only ever set to true here.
		if (!newProcessName.contains(":")){
			mainProcess = true;
		}
		processName = newProcessName;
	}

	/**判断当前进程是否为主进程
	 */
	public static boolean isMainProcess() {
		// False until init or refreshProcessName has run.
		return mainProcess;
	}

	public static Context getAppContext() {
		return appContext;
	}


}
