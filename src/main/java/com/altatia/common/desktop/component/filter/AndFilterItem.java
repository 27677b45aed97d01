/*
 * Supplies the fixed text, title, icon and colour that mark a condition item as an "and" in the
 * filter editor, by overriding FilterItem hooks.
 */
package com.altatia.common.desktop.component.filter;

import com.altatia.common.desktop.DesktopHelper;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * 过滤框条件项之 And
 * 
 * 
 */
public class AndFilterItem extends FilterItem{
	/**
	 * 获取标签文本
	 */
	protected String getLabel(){
		return "and";
	}
	/**
	 * 获取标签图标
	 */
	protected ImageIcon getItemIcon(){
		// The icon is looked up through DesktopHelper by this relative resource path on each call.
		return DesktopHelper.getImageIcon("component/filter/and.gif");
	}
	/**
	 * 获取标签标题
	 */
	protected String getItemTitle(){
		return "and";
	}
	/**
	 * 获取标签颜色
	 */
	protected Color getItemColor(){
		// GREEN is not declared here, so it comes from FilterItem or one of its supertypes.
		return GREEN;
	}
}
