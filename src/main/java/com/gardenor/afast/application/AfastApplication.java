/*
 * Application entry point that, on process start, keeps a static reference to itself, configures
 * the shared image loader, and registers a LogCat-printing logger with the static Logger registry.
 * The same logger instance is kept in a field so onTerminate can remove it.
 */
package com.gardenor.afast.application;

import android.app.Application;

import com.gardenor.afast.log.ILogger;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.log.PrintToLogCatLogger;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AfastApplication extends Application {

	private ILogger fileLogger;
	/**
	 * Set in onCreate, so getApplication returns null before that runs.
	 */
	private static AfastApplication application;
	
	@Override
	public void onCreate() {
		super.onCreate();
		application=this;
		// Runs before any image loading, since the shared loader singleton must be initialized
		// first.
		this.initImageLoader();
		fileLogger = this.getLogger();
		Logger.addLogger(fileLogger);
	}
	
	protected void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
		.threadPoolSize(3)
		.threadPriority(3)
		.memoryCacheSize(15 * 1024 * 1024)
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.memoryCache(new WeakMemoryCache())
		.build();
		ImageLoader.getInstance().init(config);
	}
	
	public static AfastApplication getApplication(){
		return application;
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		Logger.removeLogger(fileLogger);
	}
	
	/**
	 * Subclasses can override this to supply a different logger; onCreate registers whatever it
	 * returns.
	 */
	public ILogger getLogger() {
		return new PrintToLogCatLogger();
	}
}
