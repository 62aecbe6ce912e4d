// Stand-in for the maker's application base class: a plain Application.
package com.brivelia.dev.common.base;

import android.app.Application;

public class BaseApplication extends Application {
}
