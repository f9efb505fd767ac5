/*
 * Starts Bugly crash reporting for the process right after the Flutter application has finished
 * its own setup.
 */
package com.tormetia.yj;

import com.tencent.bugly.crashreport.CrashReport;

import io.flutter.app.FlutterApplication;

public class SljfApp extends FlutterApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(),  "YOUR_BUGLY_APP_ID", true);

    }
}
