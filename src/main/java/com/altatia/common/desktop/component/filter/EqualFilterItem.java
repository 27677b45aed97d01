/*
 * Supplies the fixed text, title and value icon for an "equal" condition by overriding
 * ValueFilterItem hooks; any item colour comes from the superclass.
 */
package com.altatia.common.desktop.component.filter;

import com.altatia.common.desktop.DesktopHelper;

import javax.swing.ImageIcon;

/**
 * 过滤框条件项之 等于
 * 
 * 
 */
public class EqualFilterItem extends ValueFilterItem{
	/**
	 * 获取标签文本
	 */
	protected String getLabel(){
		return "equal";
	}
	/**
	 * 获取标签图标
	 */
	protected ImageIcon getValueIcon(){
		// This overrides getValueIcon, where the "and" item overrides getItemIcon instead.
		return DesktopHelper.getImageIcon("component/filter/equal.gif");
	}
	/**
	 * 获取标签标题
	 */
	protected String getItemTitle(){
		return "equal";
	}
}
