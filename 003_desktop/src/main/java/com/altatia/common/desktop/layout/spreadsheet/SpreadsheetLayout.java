package com.altatia.common.desktop.layout.spreadsheet;

import info.clearthought.layout.TableLayout;

/**
 * A grid of columns and rows of given sizes; components are placed by
 * "col,row" constraints. The work is done by Clearthought's TableLayout.
 */
public class SpreadsheetLayout extends TableLayout implements SpreadsheetLayoutConstants
{
	public SpreadsheetLayout(double[][] size)
	{
		super(size);
	}
}
