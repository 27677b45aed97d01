/*
 * A runtime exception whose message is looked up rather than stored. Each instance holds a
 * message-template id as its type and a WMap of named string properties, and getMessage fills that
 * template from the shared message resource. The resource is registered from the classpath and
 * fetched once, in a static block, when the class loads. Instances are built through the static
 * create...Error factories, each passing one id constant and setting the property names its
 * template uses.
 */
package com.altatia.common.container;

import com.altatia.common.message.WMessageResource;
import com.altatia.common.message.WMessageResourceManager;

public class WContainerError extends RuntimeException
{
	/**
	 * The id passed to getResource in the static block, right after the message file is
	 * registered.
	 */
	protected static final String MESSAGE_RESOURCE_ID = "altatia.container.messages";
	protected static WMessageResource messages;
	/**
	 * Template parameters by name; setting the same name again replaces the earlier value, since
	 * WMap.set replaces keyed entries in place.
	 */
	private WMap properties = new WMap();
	/**
	 * Template id, one of the constants below, fixed at construction.
	 */
	private String type;

	/**
	 * Template ids used as type; getMessage looks each one up in the registered message resource.
	 */
	protected static final String ELEMENT_NAME_IS_NULL_ERROR = "element.name.is.null.error";
	protected static final String INCORRECT_INSERT_POSITION_ERROR = "incorrect.insert.position.error";
	protected static final String INDEX_OF_BOUND_ERROR = "index.of.bound.error.error";
	protected static final String NOT_UNIQUE_INSERT_ERROR = "not.unique.insert.error";

	protected static final String ALIAS_DOESNT_EXISTS_ERROR = "alias.doesnt.exists.error";
	protected static final String RESULT_DOESNT_EXISTS_ERROR = "result.doesnt.exists.error";
	protected static final String DUPLICATE_ALIAS_ERROR = "duplicate.alias.error";
	protected static final String MULTIPLY_ALIAS_FOR_CONTENT_ERROR = "multiple.alias.for.content.error";
	protected static final String ALIAS_FORMAT_ERROR_ERROR = "alias.format.error.error";
	protected static final String ALIAS_NOT_FOUND_ERROR = "alias.not.found.error";
	protected static final String VALUE_CONVERTION_ERROR_ERROR = "value.convertion.error";
	protected static final String INCORRECT_CONDITION_FORMAT_ERROR = "incorrect.condition.format.error";
	protected static final String INCORRECT_OPERATION_FORMAT_ERROR = "incorrect.operation.format.error";

	/**
	 * Registration comes first so that the lookup by id runs after the file has been handed to the
	 * manager.
	 */
	static
	{
		WMessageResourceManager.registerResource("cp:///com/altatia/common/container/altatia.container.messages.xml");
		messages = WMessageResourceManager.getResource(MESSAGE_RESOURCE_ID);
	}

	protected WContainerError(String type)
	{
		this.type = type;
	}

	protected void setProperty(String name, String value)
	{
		this.properties.set(name, value);
	}

	/**
	 * Builds the text on every call from the template and the current properties, so properties
	 * set after construction still appear; no message is passed to the RuntimeException
	 * constructor.
	 */
	public String getMessage()
	{
		return messages.getMessageFromTemplate(this.type, this.properties);
	}

	/**
	 * Same as getMessage, but asks the resource for the template of the named locale.
	 */
	public String getMessage(String localeName)
	{
		return messages.getMessageFromTemplate(this.type, this.properties, localeName);
	}

	public static WContainerError createElementNameIsNullError()
	{
		WContainerError result = new WContainerError(WContainerError.ELEMENT_NAME_IS_NULL_ERROR);
		
		return result;
	}

	/**
	 * size is stored under the name max_index, the same property name that the bound error uses.
	 */
	public static WContainerError createIncorrectInsertPositionError(int index, int size)
	{
		WContainerError result = new WContainerError(WContainerError.INCORRECT_INSERT_POSITION_ERROR);

		result.setProperty("index", Integer.toString(index));
		result.setProperty("max_index", Integer.toString(size));

		return result;
	}

	public static WContainerError createIndexOfBoundError(int index, int max_index)
	{
		WContainerError result = new WContainerError(WContainerError.INDEX_OF_BOUND_ERROR);

		result.setProperty("index", Integer.toString(index));
		result.setProperty("max_index", Integer.toString(max_index));

		return result;
	}

	/**
	 * Both positions are stored as decimal strings, like every numeric property here.
	 */
	public static WContainerError createNotUniqueInsertError(int position, int duplicate_position)
	{
		WContainerError result = new WContainerError(WContainerError.NOT_UNIQUE_INSERT_ERROR);

		result.setProperty("position", Integer.toString(position));
		result.setProperty("duplicate_position", Integer.toString(duplicate_position));
		
		return result;
	}

	public static WContainerError createAliasDoesntExistsError(String alias)
	{
		WContainerError result = new WContainerError(WContainerError.ALIAS_DOESNT_EXISTS_ERROR);

		result.setProperty("alias", alias);

		return result;
	}

	public static WContainerError createDuplicateAliasError(String alias)
	{
		WContainerError result = new WContainerError(WContainerError.DUPLICATE_ALIAS_ERROR);

		result.setProperty("alias", alias);

		return result;
	}

	public static WContainerError createAliasNotFoundError(String alias)
	{
		WContainerError result = new WContainerError(WContainerError.ALIAS_NOT_FOUND_ERROR);

		result.setProperty("alias", alias);

		return result;
	}

	public static WContainerError createAliasFormatError()
	{
		WContainerError result = new WContainerError(WContainerError.ALIAS_FORMAT_ERROR_ERROR);

		return result;
	}

	public static WContainerError createValueConvertionError(String value, String type)
	{
		WContainerError result = new WContainerError(WContainerError.VALUE_CONVERTION_ERROR_ERROR);

		result.setProperty("value", value);
		result.setProperty("type", type);

		return result;
	}

	public static WContainerError createIncorrectConditionFormatError()
	{
		WContainerError result = new WContainerError(WContainerError.INCORRECT_CONDITION_FORMAT_ERROR);

		return result;
	}

	public static WContainerError createIncorrectOperationFormatError(String operation, String format)
	{
		WContainerError result = new WContainerError(WContainerError.INCORRECT_OPERATION_FORMAT_ERROR);

		result.setProperty("operation", operation);
		result.setProperty("format", format);

		return result;
	}

	public static WContainerError createMultiplyAliasForContentError()
	{
		WContainerError result = new WContainerError(WContainerError.MULTIPLY_ALIAS_FOR_CONTENT_ERROR);

		return result;
	}

	public static WContainerError createResultDoesntExistsError()
	{
		WContainerError result = new WContainerError(WContainerError.RESULT_DOESNT_EXISTS_ERROR);

		return result;
	}
}
