/*
 * Installs LeakCanary when the application process starts.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;

public class LeakCanaryDemo extends Application {
	
	@Override
	public void onCreate() {
		LeakCanary.install(this);
	}
}
