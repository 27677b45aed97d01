package com.altatia.common.parser.model.query;

import com.altatia.common.container.WNode;
import com.altatia.common.container.WNodeModel;

/**
 * A parsed query: the selection pattern (the child of the selection model)
 * and the condition tree of its WHERE part (null without WHERE).
 */
public class WModelQueryContainer
{
	private WNodeModel selectionModel;
	private WNode conditionModel;

	/**
	 * The pattern is the only child of selectionModel. conditionModel is null when the query has
	 * no WHERE part.
	 */
	public WModelQueryContainer(WNodeModel selectionModel, WNode conditionModel)
	{
		this.selectionModel = selectionModel;
		this.conditionModel = conditionModel;
	}

	public WNodeModel getSelectionModel()
	{
		return selectionModel;
	}

	public WNode getConditionModel()
	{
		return conditionModel;
	}
}
