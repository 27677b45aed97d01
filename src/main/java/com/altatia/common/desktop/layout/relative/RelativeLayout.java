/*
 * Places each child added under a String name by rules tied to other named children or to the
 * container. addConstraint records at most two rules per axis for each name; each pass, resolve
 * seeds the container's inner box, and bounds works out each child's start and size per axis,
 * evaluating its rules, recursing into the anchors they name and caching results in resolved. A
 * marker stored while a name is being computed turns a circular chain of rules into an exception,
 * and resolved is dropped after every pass.
 */
package com.altatia.common.desktop.layout.relative;

import com.altatia.common.container.WMap;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * Lays out named components by rules that tie their edges to the edges of
 * other components or of the container (named "_container").
 *
 * Each child needs one or two rules on each axis; an edge without a rule
 * follows from the other rule of its axis and the child's preferred size.
 * The rules are resolved in dependency order when the container is laid out.
 */
public class RelativeLayout implements LayoutManager2
{
	private static final String CONTAINER = "_container";

	private static final RelativeAttributeType[] HORIZONTAL = { RelativeAttributeType.LEFT, RelativeAttributeType.RIGHT, RelativeAttributeType.HORIZONTAL_CENTER };
	private static final RelativeAttributeType[] VERTICAL = { RelativeAttributeType.TOP, RelativeAttributeType.BOTTOM, RelativeAttributeType.VERTICAL_CENTER };

	private WMap components = new WMap();
	private WMap specifications = new WMap();

	/** Resolved [start, size] of each name and axis during one layout pass */
	private WMap resolved;
	private Container container;

	public RelativeLayout()
	{
	}

	public void addConstraint(String name, RelativeAttributeType type, Object constraint)
	{
		ComponentSpecifications specification = getComponentSpecifications(name);
		// A second rule for the same edge is refused instead of replacing the first.
		if( specification.hasConstraint(type) )
			throw new RuntimeException(name + ": " + type + " is already constrained");
		RelativeAttributeType[] axis = isHorizontal(type) ? HORIZONTAL : VERTICAL;
		int count = 0;
		for( int counter = 0; counter < axis.length; counter++ )
			if( specification.hasConstraint(axis[counter]) )
				count++;
		// Two rules on an axis already fix both start and size, so a third one is refused.
		if( count == 2 )
			throw new RuntimeException(name + ": over-constrained, " + type + " would be a third rule on its axis");
		specification.constraints.set(type, constraint);
	}

	ComponentSpecifications getComponentSpecifications(String name)
	{
		// Creates an empty entry on first lookup, so bounds on a name without rules gets one too
		// and then fails with the no-rule message.
		ComponentSpecifications result = (ComponentSpecifications)specifications.value(name);
		if( result == null )
		{
			result = new ComponentSpecifications();
			specifications.set(name, result);
		}
		return result;
	}

	// ---- LayoutManager2

	public void addLayoutComponent(Component component, Object constraints)
	{
		// Only String constraints register a child; a child added without a name is never moved by
		// layoutContainer.
		if( constraints instanceof String )
			components.set(constraints, component);
	}

	public void addLayoutComponent(String name, Component component)
	{
		addLayoutComponent(component, name);
	}

	public void removeLayoutComponent(Component component)
	{
		int index = components.indexOfValue(component);
		// Only the name-to-component mapping is removed; the name's rules stay in specifications.
		if( index != -1 )
			components.removeByIndex(index);
	}

	public float getLayoutAlignmentX(Container target)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container target)
	{
	}

	public Dimension maximumLayoutSize(Container target)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public Dimension minimumLayoutSize(Container target)
	{
		return preferredLayoutSize(target);
	}

	public Dimension preferredLayoutSize(Container target)
	{
		synchronized( target.getTreeLock() )
		{
			// Rules tied to _container are resolved against the container's current size, which
			// may still be zero.
			resolve(target);
			Insets insets = target.getInsets();
			Dimension result = new Dimension(0, 0);
			for( int counter = 0; counter < components.size(); counter++ )
			{
				String name = (String)components.key(counter);
				Dimension preferred = ((Component)components.value(counter)).getPreferredSize();
				int[] x = bounds(name, true);
				int[] y = bounds(name, false);
				// Each child counts with the larger of its resolved and preferred size; x[0]
				// already includes the left inset, so only the right inset is added.
				result.width = Math.max(result.width, x[0] + Math.max(x[1], preferred.width));
				result.height = Math.max(result.height, y[0] + Math.max(y[1], preferred.height));
			}
			result.width += insets.right;
			result.height += insets.bottom;
			// Dropping the cache makes the next pass recompute every rule, so nothing is kept
			// between passes.
			resolved = null;
			return result;
		}
	}

	public void layoutContainer(Container target)
	{
		synchronized( target.getTreeLock() )
		{
			resolve(target);
			for( int counter = 0; counter < components.size(); counter++ )
			{
				String name = (String)components.key(counter);
				int[] x = bounds(name, true);
				int[] y = bounds(name, false);
				((Component)components.value(counter)).setBounds(x[0], y[0], Math.max(x[1], 0), Math.max(y[1], 0));
			}
			resolved = null;
		}
	}

	// ---- resolution

	private void resolve(Container target)
	{
		container = target;
		resolved = new WMap();
		Insets insets = target.getInsets();
		// Keys have the form name|axis, for example _container|true for the horizontal pair of
		// left inset and inner width.
		resolved.set(CONTAINER + "|true", new int[] { insets.left, target.getWidth() - insets.left - insets.right });
		resolved.set(CONTAINER + "|false", new int[] { insets.top, target.getHeight() - insets.top - insets.bottom });
	}

	/** The [start, size] of the named component on an axis */
	private int[] bounds(String name, boolean horizontal)
	{
		String key = name + "|" + horizontal;
		Object value = resolved.value(key);
		// FALSE marks a name still being computed on this axis; meeting it again means the rules
		// loop.
		if( value == Boolean.FALSE )
			throw new RuntimeException("Cycle in the rules of '" + name + "'");
		if( value != null )
			return (int[])value;

		Component component = (Component)components.value(name);
		if( component == null )
			throw new RuntimeException("No component named '" + name + "' in " + container.getClass().getName());
		// The marker is set before the rules are evaluated, so a rule that leads back to this name
		// is caught by the check above.
		resolved.set(key, Boolean.FALSE);

		ComponentSpecifications specification = getComponentSpecifications(name);
		RelativeAttributeType[] axis = horizontal ? HORIZONTAL : VERTICAL;
		Double start = evaluate(specification.getConstraint(axis[0]), horizontal);
		Double end = evaluate(specification.getConstraint(axis[1]), horizontal);
		Double center = evaluate(specification.getConstraint(axis[2]), horizontal);
		Dimension preferred = component.getPreferredSize();
		double size = horizontal ? preferred.width : preferred.height;

		double first;
		// Two rules fix both start and size and override the preferred size. Example: start 10 and
		// centre 50 give size 80; end 100 and centre 70 give size 60 and start 40. With a single
		// rule the preferred size is kept.
		if( start != null && end != null )
		{
			first = start.doubleValue();
			size = end.doubleValue() - first;
		}
		else if( start != null && center != null )
		{
			first = start.doubleValue();
			size = 2 * (center.doubleValue() - first);
		}
		else if( end != null && center != null )
		{
			size = 2 * (end.doubleValue() - center.doubleValue());
			first = end.doubleValue() - size;
		}
		else if( start != null )
			first = start.doubleValue();
		else if( end != null )
			first = end.doubleValue() - size;
		else if( center != null )
			first = center.doubleValue() - size / 2;
		else
			throw new RuntimeException("'" + name + "' has no " + (horizontal ? "horizontal" : "vertical") + " rule");

		int[] result = new int[] { (int)Math.round(first), (int)Math.round(size) };
		resolved.set(key, result);
		return result;
	}

	private Double evaluate(Object constraint, boolean horizontal)
	{
		if( constraint instanceof RelativeAxisConstraint )
		{
			RelativeAxisConstraint axis = (RelativeAxisConstraint)constraint;
			// Example: an anchor at start 20 with size 100 and a fraction of 0.25 gives 45.
			int[] anchor = bounds(axis.getAnchor().trim(), axis.getAxis() == RelativeAttributeAxis.HORIZONTAL);
			return Double.valueOf(anchor[0] + axis.getFraction() * anchor[1]);
		}
		if( constraint == null )
			return null;

		RelativeAttributeConstraint rule = (RelativeAttributeConstraint)constraint;
		RelativeAttributeType type = rule.getAttribute();
		String[] anchors = rule.getAnchorList().split(",");
		double result = 0;
		for( int counter = 0; counter < anchors.length; counter++ )
		{
			// The anchors are read on the axis of the attribute in the rule, not the axis of the
			// edge that the rule sets.
			int[] anchor = bounds(anchors[counter].trim(), isHorizontal(type));
			double value;
			if( type == RelativeAttributeType.LEFT || type == RelativeAttributeType.TOP )
				value = anchor[0];
			else if( type == RelativeAttributeType.RIGHT || type == RelativeAttributeType.BOTTOM )
				value = anchor[0] + anchor[1];
			else if( type == RelativeAttributeType.WIDTH || type == RelativeAttributeType.HEIGHT )
				value = anchor[1];
			else
				value = anchor[0] + anchor[1] / 2.0;

			// Across several anchors, LEFT and TOP take the smallest value, RIGHT and BOTTOM the
			// largest, and centres and extents are summed and averaged below. Example: RIGHT of
			// a,b with a at 0 size 50 and b at 10 size 60 gives max(50, 70) = 70, plus the offset.
			if( counter == 0 )
				result = value;
			else if( type == RelativeAttributeType.LEFT || type == RelativeAttributeType.TOP )
				result = Math.min(result, value);
			else if( type == RelativeAttributeType.RIGHT || type == RelativeAttributeType.BOTTOM )
				result = Math.max(result, value);
			else
				result += value;
		}
		if( type == RelativeAttributeType.HORIZONTAL_CENTER || type == RelativeAttributeType.VERTICAL_CENTER
			|| type == RelativeAttributeType.WIDTH || type == RelativeAttributeType.HEIGHT )
			result = result / anchors.length;
		return Double.valueOf(result + rule.getOffset());
	}

	private static boolean isHorizontal(RelativeAttributeType type)
	{
		return type == RelativeAttributeType.LEFT || type == RelativeAttributeType.RIGHT
			|| type == RelativeAttributeType.HORIZONTAL_CENTER || type == RelativeAttributeType.WIDTH;
	}

	/**
	 * The rules of one component, by the edge they set.
	 */
	static class ComponentSpecifications
	{
		/**
		 * Maps an edge type to its rule, a RelativeAttributeConstraint or a
		 * RelativeAxisConstraint.
		 */
		private WMap constraints = new WMap();

		boolean hasConstraint(RelativeAttributeType type)
		{
			return constraints.containsKey(type);
		}

		Object getConstraint(RelativeAttributeType type)
		{
			return constraints.value(type);
		}
	}
}
