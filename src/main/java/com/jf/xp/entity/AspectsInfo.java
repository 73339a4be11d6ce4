/*
 * Serializable record of one aspect between two chart points. Every field starts null and is set
 * only through plain setters. The enum type drives drawing, and the cStart, cEnd and typeNameCH
 * strings carry display text.
 */
package com.jf.xp.entity;

import com.jf.xp.renderer.XEnum;

import java.io.Serializable;

/**
 * 相位: start/end/type 供星盘画线, cStart/cEnd/typeNameCH 供相位列表显示
 */
public class AspectsInfo implements Serializable {
	/**
	 * A fixed value keeps serialized objects readable after changes that leave the fields
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String start = null;
	private String end = null;
	/**
	 * One of CJN, OPP, SQR, SXT or TRI, or null until set.
	 */
	private XEnum.AspectType type = null;
	private String typeName = null;
	private String cStart = null;
	private String cEnd = null;
	private String typeNameCH = null;

	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public XEnum.AspectType getType() {
		return type;
	}
	public void setType(XEnum.AspectType type) {
		this.type = type;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getcStart() {
		return cStart;
	}
	public void setcStart(String cStart) {
		this.cStart = cStart;
	}
	public String getcEnd() {
		return cEnd;
	}
	public void setcEnd(String cEnd) {
		this.cEnd = cEnd;
	}
	public String getTypeNameCH() {
		return typeNameCH;
	}
	public void setTypeNameCH(String typeNameCH) {
		this.typeNameCH = typeNameCH;
	}
}
