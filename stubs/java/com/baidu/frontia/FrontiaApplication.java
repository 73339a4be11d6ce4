// Stand-in for the Baidu Frontia SDK's application base class, which no registry here serves:
// MyApplication extends it; it adds nothing to android.app.Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
