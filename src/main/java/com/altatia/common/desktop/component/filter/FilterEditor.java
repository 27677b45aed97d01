/*
 * A Swing panel that edits a filter as a tree of condition items, holding a single root FilterItem
 * as its child and laying children out with ColumnFlowLayout. A static block builds one grid tile
 * per class load. Each paint fills the whole panel with that tile before super.paint draws the
 * children, so the grid shows through the non-opaque panel. The editor starts with an unknown
 * condition from FilterItemFactory as its root, and keeps a list of attribute names for items to
 * choose from.
 */
package com.altatia.common.desktop.component.filter;

import com.altatia.common.container.WList;
import com.altatia.common.desktop.layout.flow.ColumnFlowLayout;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * 约束编辑器
 * 
 * 
 */
public class FilterEditor extends JPanel{
	/** 列表格纹理 */
	private static BufferedImage texture = null;
	/** 格纹边宽度 */
	private static int GRID_SIZE = 10;
	/** 根条件项 */
	private FilterItem root;
	/** 来源属性 */
	private WList attributes = new WList();
	/** 显示面板 */
	protected JPanel display;
	/** 格纹图 */
	private static TexturePaint texturePaint;
	/**
	 * 构造方法
	 */
	public FilterEditor(){
		// Running init here means the panel already holds an unknown-condition root before any
		// caller uses it.
		init();
	}
	static{
		/* 设置画笔 */
		Graphics2D graphics = null;
		/* 创建背景图 */
		texture = new BufferedImage(GRID_SIZE, GRID_SIZE, BufferedImage.TYPE_INT_ARGB);
		/* 获取背景图画笔 */
		graphics = texture.createGraphics();
		/* 绘制背景 */
		graphics.setColor(new Color(255, 255, 255));
		// The whole 10x10 tile is first made white, so only the grid lines differ from the
		// background.
		graphics.fillRect(0, 0, GRID_SIZE, GRID_SIZE);
		/* 绘制网格 */
		graphics.setColor(new Color(199, 214, 250));
		// Only the bottom row and right column are drawn in light blue. When tiled, neighbouring
		// tiles then share one line, giving a single-pixel grid line every 10 pixels rather than a
		// double line.
		graphics.drawLine(0, GRID_SIZE - 1, GRID_SIZE - 1, GRID_SIZE - 1);
		graphics.drawLine(GRID_SIZE - 1, GRID_SIZE - 1, GRID_SIZE - 1, 0);
		/* 设置纹理画笔 */
		texturePaint = new TexturePaint(texture, new Rectangle(0, 0, GRID_SIZE, GRID_SIZE));
	}
	/**
	 * 画
	 */
	public void paint(Graphics g){
		/* 获取画笔 */
		Graphics2D graphics = (Graphics2D)g;
		/* 设置画笔 */
		graphics.setPaint(texturePaint);
		/* 绘制像素背景 */
		graphics.fillRect(0, 0, getWidth(), getHeight());
		/* 设置绘制模式 */
		graphics.setPaintMode();
		/* 执行视图默认绘制 */
		super.paint(g);
	}
	/**
	 * 初始化
	 */
	private void init(){
		/* 设置布局 */
		this.setLayout(new ColumnFlowLayout(8));
		/* 设置透明 */
		this.setOpaque(false);
		/* 创建未知条件项 */
		FilterItem unknownFilterItem = FilterItemFactory.createUnknownFilterItem(this);
		/* 设置根项 */
		this.setRoot(unknownFilterItem);
	}
	/**
	 * 设置根条件项
	 * @param root 新根条件项
	 */
	protected void setRoot(FilterItem root){
		/* 清理原根项 */
		if(this.root != null){
			/* 清理原根项 */
			this.root.removeChild(this.root);
			/* 清理显示 */
			this.remove(this.root);
		}
		/* 设置根项 */
		this.root = root;
		/* 设置显示 */
		this.add(this.root);
		/* 调整布局 */
		this.revalidate();
		/* 重置视图 */
		this.repaint();
	}
	/**
	 * 添加属性
	 * @param name 属性名
	 */
	public void addAttribtue(String name){
		// The name is wrapped in a FilterItemAttribute because the WList stores untyped values,
		// which getAttribute later casts back.
		this.attributes.set(new FilterItemAttribute(name));
	}
	/**
	 * 获取属性个数
	 */
	public int getAttributeCount(){
		return this.attributes.size();
	}
	/**
	 * 获取属性
	 */
	public FilterItemAttribute getAttribute(int index){
		// The cast holds because the attributes list is private and only addAttribtue writes to
		// it, so every stored value is a FilterItemAttribute.
		return (FilterItemAttribute)this.attributes.value(index);
	}
	/**
	 * 条件项属性
	 * 
	 * 
	 */
	class FilterItemAttribute{
		/** 属性名 */
		public String name;
		/**
		 * Filter构造条件项属性
		 * @param name 属性名
		 */
		FilterItemAttribute(String name){
			// FilterItemAttribute is a non-static inner class, so each instance is bound to the
			// FilterEditor that created it.
			this.name = name;
		}
	}
}
