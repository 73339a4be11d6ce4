// Stand-in for the AndroidPicker library's county entity, which no registry here serves: {"areaName":"..."}.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
