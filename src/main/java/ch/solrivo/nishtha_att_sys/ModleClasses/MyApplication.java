/*
 * Application subclass that keeps a static reference to itself once created, for code that needs a
 * context without one passed in, and hands out single-thread scheduled executors.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

import androidx.multidex.MultiDexApplication;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class MyApplication extends MultiDexApplication {

    private static MyApplication mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        CursorWindowFixer.fix();
    }

    /**
     * Each call creates a new executor with one core thread; the caller owns it and must shut it
     * down.
     */
    public ScheduledThreadPoolExecutor getExec() {

        ScheduledThreadPoolExecutor exec = new ScheduledThreadPoolExecutor(1);

        return exec;
    }
    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getContext()
    {
        return mContext;
    }
}
