// Stand-in for the Baidu Mobile Statistics SDK's send strategies, which no registry here serves:
// the one SplashActivity names.
package com.baidu.mobstat;

public enum SendStrategyEnum {
	APP_START
}
