package com.FenteTec.SIA.CustomClass;

import android.content.Context;
import android.content.Intent;

import com.FenteTec.SIA.Activities.SplashActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reopens the splash screen with the stack trace of an uncaught exception, so that the next start
 * reports it, then ends the crashed process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;

    public CrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        Intent intent = new Intent(context, SplashActivity.class);
        // The splash screen reads "is_error" and "error" to know that a trace is waiting to be
        // reported.
        intent.putExtra("is_error", true);
        intent.putExtra("error", trace.toString());
        // NEW_TASK is needed because the context need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // The process is killed after the start request, so the splash comes up in a fresh
        // process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
