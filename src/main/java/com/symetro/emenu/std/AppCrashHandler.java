/*
 * Installs a singleton as the process-wide uncaught exception handler; on a crash it turns the
 * error into a text report, hands it to AppErrorService and then ends the process. init must run
 * first: it stores the Context used for the package lookup and for starting the service, and keeps
 * the earlier default handler. buildErrorReport fills the shared infoMap with the app version and
 * android.os.Build fields, writes them as "key : value" lines, and then appends the stack traces.
 */
package com.symetro.emenu.std;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class AppCrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static AppCrashHandler instance = null;
    /**
     * Shared across reports, so entries from earlier crashes stay and a key written again replaces
     * its old value; HashMap iteration decides the line order in the report.
     */
    private Map<String, String> infoMap = new HashMap();

    private AppCrashHandler() {
    }

    /**
     * Creates the single instance lazily on the first call.
     */
    public static AppCrashHandler getInstance() {
        if (instance == null) {
            instance = new AppCrashHandler();
        }
        return instance;
    }

    private String buildErrorReport(Throwable error) {
        Context context = this.context;
        try {
            // If the package lookup throws, the version keys are simply left out of the report.
            PackageInfo pakinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 1);
            if (pakinfo != null) {
                String versionName = pakinfo.versionName == null ? "null" : pakinfo.versionName;
                infoMap.put("versionName", versionName);
                infoMap.put("versionCode", "" + pakinfo.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Reads every Build field by reflection; a field whose value is null throws on toString
        // and is skipped, as is any field that cannot be read statically.
        for (Field field : Build.class.getDeclaredFields()) {
            try {
                field.setAccessible(true);
                infoMap.put(field.getName(), field.get(null).toString());
            } catch (Exception e2) {
            }
        }
        StringBuffer sb = new StringBuffer();
        Set<Map.Entry<String, String>> entrySet = infoMap.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String key = entry.getKey();
            String value = entry.getValue();
            // TIME holds milliseconds, so it is formatted as a date; if parsing fails the raw text
            // is written instead.
            if (key.equals("TIME")) {
                try {
                    sb.append(key + " : " + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss:ms").format(new Date(Long.parseLong(value))) + "\n");
                } catch (Exception e3) {
                    sb.append(key + " : " + value + "\n");
                }
            } else {
                sb.append(key + " : " + value + "\n");
            }
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        error.printStackTrace(printWriter);
        // Each cause in the chain gets its own full trace printed after the top-level one.
        for (Throwable cause = error.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }
        printWriter.close();
        String errorReport = writer.toString();
        sb.append(errorReport);
        return sb.toString();
    }

    public void init(Context context) {
        this.context = context;
        // The earlier handler is kept so that uncaughtException can pass errors on to it.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public void uncaughtException(Thread thread, Throwable error) {
        error.printStackTrace();
        boolean isSent = false;
        if (error != null) {
            isSent = true;
            String errMsg = buildErrorReport(error);
            Intent sendErrLogIntent = new Intent();
            sendErrLogIntent.setClass(this.context, AppErrorService.class);
            sendErrLogIntent.putExtra("error", errMsg);
            this.context.startService(sendErrLogIntent);
        }
        // isSent is true for every non-null error, so the saved handler is reached only when no
        // report was made and init saved one; otherwise the service request gets 3 seconds before
        // the process is killed.
        if (isSent || this.defaultHandler == null) {
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                Log.e("AppErrorCatchHandler", "error : ", e);
            }
            Process.killProcess(Process.myPid());
            System.exit(1);
            return;
        }
        this.defaultHandler.uncaughtException(thread, error);
    }
}
