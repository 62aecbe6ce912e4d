package com.brivelia.children.activitys;

import android.content.Context;
import android.graphics.Bitmap;

import com.a.a.b.a.j;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;
import com.a.a.b.g;
import com.a.a.b.h;
import com.brivelia.children.R;
import com.brivelia.dev.common.base.BaseApplication;
import com.brivelia.loader.Loader;

public class App extends BaseApplication {
    private void initImageLoader(Context mContext) {
        d_2 defaultOptions = new e_2()//创建ImageLoader的配置项
                .a(false)
                .b(true)
                .b(R.drawable.ic_children_moren)
                .c(R.drawable.ic_children_moren)
                .a(R.drawable.ic_children_moren)
                .c(true)
                .a(Bitmap.Config.ARGB_8888)//颜色模式
                .a();
        //全局配置
        g config = new h(mContext)
                .a(defaultOptions)
                .a(new com.a.a.a.b.a.d(5 * 1024 * 1024))
                .b(100 * 1024 * 1024)
                .a(3)
                .a()
                .a(j.LIFO)
                .b()
                .c();
        f_2.a().a(config);//初始化

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before Loader.load and AppInitThread start, so this setup is finished before either
        // runs.
        initImageLoader(getApplicationContext());

        Loader.load(getApplicationContext(), new StartBackupOnLoadListener(this));
        new AppInitThread(this).start();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
