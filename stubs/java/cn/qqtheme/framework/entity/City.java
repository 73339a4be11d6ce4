// Stand-in for the AndroidPicker library's city entity, which no registry here serves: fastjson fills it
// from {"areaName":"北京"}.
package cn.qqtheme.framework.entity;

public class City extends Area {
}
