/*
 * Hands out filter items of each kind from a per-kind WRecyclableStorage, with one static storage
 * field per concrete class. Every create method takes an item from its storage, casts it to
 * FilterItem, binds it to the given editor and then resets it, so the caller receives an item tied
 * to that editor in its starting state. The storages are anonymous subclasses whose
 * createRecyclable builds the matching concrete class and whose destroyRecyclable does nothing.
 * All create methods are static synchronized, so they share the class lock and at most one runs at
 * a time across every kind.
 */
package com.altatia.common.desktop.component.filter;

import com.altatia.common.recyclable.WRecyclable;
import com.altatia.common.recyclable.WRecyclableStorage;

public class FilterItemFactory
{
	/**
	 * Storage for plain FilterItem instances, the base type with no operator of its own; the other
	 * storages follow the same pattern with their own class.
	 */
	protected static WRecyclableStorage unknownStorage = new WRecyclableStorage()
	{
		public WRecyclable createRecyclable()
		{
			return new FilterItem();
		}

		// No cleanup runs here for items this storage discards.
		protected void destroyRecyclable(WRecyclable item)
		{

		}
	};

	/**
	 * The cast relies on createRecyclable above building a FilterItem; callers pass the editor the
	 * item will belong to.
	 */
	public static synchronized FilterItem createUnknownFilterItem(FilterEditor editor)
	{
		final FilterItem result = (FilterItem)unknownStorage.takeRecyclable();
		result.setEditor(editor);
		// setEditor comes first so reset runs on an item already bound to its editor; for
		// ValueFilterItem subclasses, reset sets both parameter labels to the unknown icon with no
		// text.
		result.reset();
		return result;
	}

	/**
	 * Storage for AndFilterItem; its create method below differs from createUnknownFilterItem only
	 * in the storage it uses.
	 */
	protected static WRecyclableStorage andStorage = new WRecyclableStorage()
	{
		public WRecyclable createRecyclable()
		{
			return new AndFilterItem();
		}

		protected void destroyRecyclable(WRecyclable item)
		{

		}
	};

	public static synchronized FilterItem createAndFilterItem(FilterEditor editor)
	{
		final FilterItem result = (FilterItem)andStorage.takeRecyclable();
		result.setEditor(editor);
		result.reset();
		return result;
	}

	protected static WRecyclableStorage orStorage = new WRecyclableStorage()
	{
		public WRecyclable createRecyclable()
		{
			return new OrFilterItem();
		}

		protected void destroyRecyclable(WRecyclable item)
		{

		}
	};

	public static synchronized FilterItem createOrFilterItem(FilterEditor editor)
	{
		final FilterItem result = (FilterItem)orStorage.takeRecyclable();
		result.setEditor(editor);
		result.reset();
		return result;
	}

	/**
	 * NotFilterItem derives from FilterItem rather than ValueFilterItem, so the items from this
	 * storage carry no parameter labels.
	 */
	protected static WRecyclableStorage notStorage = new WRecyclableStorage()
	{
		public WRecyclable createRecyclable()
		{
			return new NotFilterItem();
		}

		protected void destroyRecyclable(WRecyclable item)
		{

		}
	};

	public static synchronized FilterItem createNotFilterItem(FilterEditor editor)
	{
		final FilterItem result = (FilterItem)notStorage.takeRecyclable();
		result.setEditor(editor);
		result.reset();
		return result;
	}

	/**
	 * From here down, each storage yields a ValueFilterItem subclass, whose constructor already
	 * builds the parameter labels and the attribute dropdown, so that cost is paid inside
	 * createRecyclable.
	 */
	protected static WRecyclableStorage equalStorage = new WRecyclableStorage()
	{
		public WRecyclable createRecyclable()
		{
			return new EqualFilterItem();
		}

		protected void destroyRecyclable(WRecyclable item)
		{

		}
	};

	public static synchronized FilterItem createEqualFilterItem(FilterEditor editor)
	{
		final FilterItem result = (FilterItem)equalStorage.takeRecyclable();
		result.setEditor(editor);
		result.reset();
		return result;
	}

	protected static WRecyclableStorage notEqualStorage = new WRecyclableStorage()
	{
		public WRecyclable createRecyclable()
		{
			return new NotEqualFilterItem();
		}

		protected void destroyRecyclable(WRecyclable item)
		{

		}
	};

	public static synchronized FilterItem createNotEqualFilterItem(FilterEditor editor)
	{
		final FilterItem result = (FilterItem)notEqualStorage.takeRecyclable();
		result.setEditor(editor);
		result.reset();
		return result;
	}

	protected static WRecyclableStorage likeStorage = new WRecyclableStorage()
	{
		public WRecyclable createRecyclable()
		{
			return new LikeFilterItem();
		}

		protected void destroyRecyclable(WRecyclable item)
		{

		}
	};

	public static synchronized FilterItem createLikeFilterItem(FilterEditor editor)
	{
		final FilterItem result = (FilterItem)likeStorage.takeRecyclable();
		result.setEditor(editor);
		result.reset();
		return result;
	}

	protected static WRecyclableStorage notLikeStorage = new WRecyclableStorage()
	{
		public WRecyclable createRecyclable()
		{
			return new NotLikeFilterItem();
		}

		protected void destroyRecyclable(WRecyclable item)
		{

		}
	};

	public static synchronized FilterItem createNotLikeFilterItem(FilterEditor editor)
	{
		final FilterItem result = (FilterItem)notLikeStorage.takeRecyclable();
		result.setEditor(editor);
		result.reset();
		return result;
	}

	protected static WRecyclableStorage greaterStorage = new WRecyclableStorage()
	{
		public WRecyclable createRecyclable()
		{
			return new GreaterFilterItem();
		}

		protected void destroyRecyclable(WRecyclable item)
		{

		}
	};

	public static synchronized FilterItem createGreaterFilterItem(FilterEditor editor)
	{
		final FilterItem result = (FilterItem)greaterStorage.takeRecyclable();
		result.setEditor(editor);
		result.reset();
		return result;
	}

	protected static WRecyclableStorage greaterEqualStorage = new WRecyclableStorage()
	{
		public WRecyclable createRecyclable()
		{
			return new GreaterEqualFilterItem();
		}

		protected void destroyRecyclable(WRecyclable item)
		{

		}
	};

	public static synchronized FilterItem createGreaterEqualFilterItem(FilterEditor editor)
	{
		final FilterItem result = (FilterItem)greaterEqualStorage.takeRecyclable();
		result.setEditor(editor);
		result.reset();
		return result;
	}

	protected static WRecyclableStorage lessStorage = new WRecyclableStorage()
	{
		public WRecyclable createRecyclable()
		{
			return new LessFilterItem();
		}

		protected void destroyRecyclable(WRecyclable item)
		{

		}
	};

	public static synchronized FilterItem createLessFilterItem(FilterEditor editor)
	{
		final FilterItem result = (FilterItem)lessStorage.takeRecyclable();
		result.setEditor(editor);
		result.reset();
		return result;
	}

	protected static WRecyclableStorage lessEqualStorage = new WRecyclableStorage()
	{
		public WRecyclable createRecyclable()
		{
			return new LessEqualFilterItem();
		}

		protected void destroyRecyclable(WRecyclable item)
		{

		}
	};

	public static synchronized FilterItem createLessEqualFilterItem(FilterEditor editor)
	{
		final FilterItem result = (FilterItem)lessEqualStorage.takeRecyclable();
		result.setEditor(editor);
		result.reset();
		return result;
	}

	/**
	 * InFilterItem is the last kind; adding a kind means another storage field plus a synchronized
	 * create method that follows the same four steps.
	 */
	protected static WRecyclableStorage inStorage = new WRecyclableStorage()
	{
		public WRecyclable createRecyclable()
		{
			return new InFilterItem();
		}

		protected void destroyRecyclable(WRecyclable item)
		{

		}
	};

	public static synchronized FilterItem createInFilterItem(FilterEditor editor)
	{
		final FilterItem result = (FilterItem)inStorage.takeRecyclable();
		result.setEditor(editor);
		result.reset();
		return result;
	}
}
