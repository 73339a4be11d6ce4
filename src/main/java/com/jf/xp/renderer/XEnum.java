package com.jf.xp.renderer;

/**
 * 图表用到的枚举
 */
public class XEnum {
	public enum ChartType {
		ROSE
	}

	// 标签位置
	public enum SliceLabelStyle {
		OUTSIDE
	}

	// 天体显示为图标、英文名或中文名
	public enum GalaxyDisplayType {
		IMG, EN, ZH
	}

	// 相位: 合, 对分, 刑, 六合, 三相
	public enum AspectType {
		CJN, OPP, SQR, SXT, TRI
	}
}
