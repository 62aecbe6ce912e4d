/*
 * Application entry point that, on process start, configures the shared Universal Image Loader
 * singleton and then starts other startup work. onCreate runs initImageLoader first, so the global
 * ImageLoader is initialized before the adapters in this program call displayImage. It then calls
 * Loader.load with a listener and launches a background init thread.
 */
package com.brivelia.children.activitys;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.brivelia.children.R;
import com.brivelia.dev.common.base.BaseApplication;
import com.brivelia.loader.Loader;

public class App extends BaseApplication {
    /**
     * Builds the defaults and global settings: a 5 * 1024 * 1024 = 5,242,880-byte LRU memory
     * cache, 100 MB on disk and three loader threads. LIFO order means the most recently requested
     * images load first.
     */
    private void initImageLoader(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()//创建ImageLoader的配置项
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.ic_children_moren)
                .showImageOnFail(R.drawable.ic_children_moren)
                .showImageOnLoading(R.drawable.ic_children_moren)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)//颜色模式
                .build();
        //全局配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new LruMemoryCache(5 * 1024 * 1024))
                .diskCacheSize(100 * 1024 * 1024)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);//初始化

    }

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());

        Loader.load(getApplicationContext(), new StartBackupOnLoadListener(this));
        // Runs after the image loader setup, off the main thread.
        new AppInitThread(this).start();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
