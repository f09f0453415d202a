package com.gardenor.afast.application;

import android.app.Application;

import com.gardenor.afast.log.ILogger;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.log.PrintToLogCatLogger;

import z.d.a.a.a.b.c;
import z.d.a.a.b.a.h;
import z.d.a.b.ImageLoader;
import z.d.a.b.ImageLoaderConfiguration;

/**
 * Keeps a static reference to itself and registers a logger at start-up.
 */
public class AfastApplication extends Application {

	private ILogger fileLogger;
	private static AfastApplication application;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so getApplication returns this instance during the rest of start-up.
		application=this;
		this.initImageLoader();
		// Subclasses may override getLogger; the same instance is kept so onTerminate removes
		// exactly what was added.
		fileLogger = this.getLogger();
		Logger.addLogger(fileLogger);
	}
	
	protected void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
		.a(3)
		.b(3)
		.c(15 * 1024 * 1024)
		.a()
		.a(new c())
		.a(new h())
		.c();
		ImageLoader.a().a(config);
	}
	
	public static AfastApplication getApplication(){
		return application;
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		Logger.removeLogger(fileLogger);
	}
	
	public ILogger getLogger() {
		return new PrintToLogCatLogger();
	}
}
