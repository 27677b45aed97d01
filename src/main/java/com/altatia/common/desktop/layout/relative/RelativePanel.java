package com.altatia.common.desktop.layout.relative;

import java.awt.Component;
import java.awt.LayoutManager;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * @class RelativePanel
 * @brief Define our class container
 */
public class RelativePanel extends JPanel {
	/**
	 * Anchor state shared by every snapTo call and read later by the wrapper's attach call. The
	 * wrapper copies nothing, so each attach must follow its own snapTo with no other snapTo in
	 * between, or it uses the later anchor.
	 */
	private String anchorNames;
	/**
	 * Set only by the edge and center snaps. The height and width snaps leave it as it was.
	 */
	private RelativeAttributeType anchorType;
	/**
	 * Set only by snapToHeight and snapToWidth, and read only by the position attachments.
	 */
	private RelativeAttributeAxis axisAnchorType;
	/**
	 * Keyed by the constraints object. Adding a second component with an equal constraints value
	 * replaces the first in this map, while the panel itself still holds both.
	 */
	private HashMap childs = new HashMap();
	/**
	 * Also the layout the panel installs. Every constraint call goes to this instance, so it must
	 * stay the panel's actual manager.
	 */
	private RelativeLayout layout = null;

	/**
	 * @method public RelativePanel()
	 * @return none
	 * @param none
	 * @brief Define our class constructor
	 */
	public RelativePanel() {
		super();
		// This goes through super because this class's own setLayout does nothing. The same
		// assignment sets the field, so the field and the installed manager are one object.
		super.setLayout(this.layout = new RelativeLayout());
	}

	/**
	 * @method public void setLayout(LayoutManager mgr)
	 * @return void
	 * @param LayoutManager mgr
	 * @brief Ignored; the panel always keeps its own RelativeLayout
	 */
	public void setLayout(LayoutManager mgr) {
		// Kept empty so no outside call can swap the manager away from the field used by the
		// constraint methods. It also ignores the setLayout call that JPanel's own constructor
		// makes before the RelativeLayout is installed.
		return;
	}

	/**
	 * @method public void add(Component comp, Object constraints)
	 * @return void
	 * @param Component comp
	 * @param Object constraints
	 * @brief Add a component
	 */
	public void add(Component comp, Object constraints) {
		// The map entry is written before the component joins the panel.
		this.childs.put(constraints, comp);
		super.add(comp, constraints);
		return;
	}

	/**
	 * @method public void setWidth(String componentName, int width)
	 * @return void
	 * @param String componentName
	 * @param int width
	 * @brief Set a component's width constraint
	 */
	public void setWidth(String componentName, int width) {
		// Precondition: exactly one horizontal edge is already attached. The missing edge is
		// derived from the present one and keeps the same anchor and attribute. For example, LEFT
		// at the anchor's RIGHT + 10 with width 100 gives RIGHT at the anchor's RIGHT + 110.
		if (((layout.getComponentSpecifications(componentName).hasConstraint(RelativeAttributeType.LEFT)) && (!layout.getComponentSpecifications(componentName).hasConstraint(RelativeAttributeType.RIGHT)))) {
			// Do we know where the component will end?
			RelativeAttributeConstraint con = (RelativeAttributeConstraint)layout.getComponentSpecifications(componentName).getConstraint(RelativeAttributeType.LEFT);
			// The derived RIGHT is computed from the LEFT offset as it is now. Changing LEFT later
			// does not move it.
			layout.addConstraint(componentName, RelativeAttributeType.RIGHT, new RelativeAttributeConstraint(con.getAnchorList(), con.getAttribute(), (con.getOffset() + width)));
		} else if (((layout.getComponentSpecifications(componentName).hasConstraint(RelativeAttributeType.RIGHT)) && (!layout.getComponentSpecifications(componentName).hasConstraint(RelativeAttributeType.LEFT)))) {
			// Do we know where the component will start?
			RelativeAttributeConstraint con = (RelativeAttributeConstraint)layout.getComponentSpecifications(componentName).getConstraint(RelativeAttributeType.RIGHT);
			// Here the width is subtracted. For example, RIGHT at the anchor's LEFT - 8 with width
			// 50 gives LEFT at the anchor's LEFT - 58.
			layout.addConstraint(componentName, RelativeAttributeType.LEFT, new RelativeAttributeConstraint(con.getAnchorList(), con.getAttribute(), (con.getOffset() - width)));
		} else {
			// This is reached only when no edge or both edges are set. Either case throws, so the
			// width must be set after attaching one edge and before attaching the other.
			if (((!layout.getComponentSpecifications(componentName).hasConstraint(RelativeAttributeType.RIGHT)) && (!layout.getComponentSpecifications(componentName).hasConstraint(RelativeAttributeType.LEFT)))) {
				// Do we know -either way-?
				throw new RuntimeException(componentName + ": no LEFT or RIGHT size attached");
			} else if (((layout.getComponentSpecifications(componentName).hasConstraint(RelativeAttributeType.RIGHT)) && (layout.getComponentSpecifications(componentName).hasConstraint(RelativeAttributeType.LEFT)))) {
				// Do we know -both ways-?
				throw new RuntimeException(componentName + ": components WIDTH already defined");
			}
		}
		return;
	}

	/**
	 * @method public void setHeighth(String componentName, int height)
	 * @return void
	 * @param String componentName
	 * @param int height
	 * @brief Set a component's height constraint
	 */
	public void setHeighth(String componentName, int height) {
		// Same rule as setWidth on the vertical axis. For example, TOP at the anchor's BOTTOM + 5
		// with height 30 gives BOTTOM at the anchor's BOTTOM + 35.
		if (((layout.getComponentSpecifications(componentName).hasConstraint(RelativeAttributeType.TOP)) && (!layout.getComponentSpecifications(componentName).hasConstraint(RelativeAttributeType.BOTTOM)))) {
			// Do we know where the component will end?
			RelativeAttributeConstraint con = (RelativeAttributeConstraint)layout.getComponentSpecifications(componentName).getConstraint(RelativeAttributeType.TOP);
			layout.addConstraint(componentName, RelativeAttributeType.BOTTOM, new RelativeAttributeConstraint(con.getAnchorList(), con.getAttribute(), (con.getOffset() + height)));
		} else if (((layout.getComponentSpecifications(componentName).hasConstraint(RelativeAttributeType.BOTTOM)) && (!layout.getComponentSpecifications(componentName).hasConstraint(RelativeAttributeType.TOP)))) {
			// Do we know where the component will start?
			RelativeAttributeConstraint con = (RelativeAttributeConstraint)layout.getComponentSpecifications(componentName).getConstraint(RelativeAttributeType.BOTTOM);
			// For example, BOTTOM at the anchor's TOP - 4 with height 20 gives TOP at the anchor's
			// TOP - 24.
			layout.addConstraint(componentName, RelativeAttributeType.TOP, new RelativeAttributeConstraint(con.getAnchorList(), con.getAttribute(), (con.getOffset() - height)));
		} else {
			// It throws when neither or both vertical edges are set. Nothing is added in either
			// case.
			if (((!layout.getComponentSpecifications(componentName).hasConstraint(RelativeAttributeType.BOTTOM)) && (!layout.getComponentSpecifications(componentName).hasConstraint(RelativeAttributeType.TOP)))) {
				// Do we know -either way-?
				throw new RuntimeException(componentName + ": no TOP or BOTTOM size attached");
			} else if (((layout.getComponentSpecifications(componentName).hasConstraint(RelativeAttributeType.BOTTOM)) && (layout.getComponentSpecifications(componentName).hasConstraint(RelativeAttributeType.TOP)))) {
				// Do we know -both ways-?
				throw new RuntimeException(componentName + ": components HEIGHT already defined");
			}
		}
		return;
	}

	/**
	 * @method public void setSize(String componentName, int width, int height)
	 * @return void
	 * @param String componentName
	 * @param int width
	 * @param int height
	 * @brief Set the width and height of the component
	 */
	public void setSize(String componentName, int width, int height) {
		// Width comes first. If it throws, the height is never applied.
		setWidth(componentName, width);
		setHeighth(componentName, height);
		return;
	}

	/**
	 * @method public RelativeAttachableToVertical snapToTop()
	 * @return RelativeAttachableToVertical
	 * @param none
	 * @brief Snap to the top of the parent
	 */
	public RelativeAttachableToVertical snapToTop() {
		// "_container" is the anchor name these no-argument snaps use for the parent panel.
		return (RelativePanel.this.snapToTop("_container"));
	}

	/**
	 * @method public RelativeAttachableToVertical snapToTop(String name)
	 * @return RelativeAttachableToVertical
	 * @param String name
	 * @brief Snap to the name's top
	 */
	public RelativeAttachableToVertical snapToTop(String name) {
		// This only records the anchor. The constraint is added when an attach method is called on
		// the returned wrapper.
		RelativePanel.this.anchorNames = name;
		RelativePanel.this.anchorType = RelativeAttributeType.TOP;
		return (RelativePanel.this.new RelativeAttachableToVerticalWrapper());
	}

	/**
	 * @method public RelativeAttachableToVertical snapToBottom()
	 * @return RelativeAttachableToVertical
	 * @param none
	 * @brief Snap to the parent bottom
	 */
	public RelativeAttachableToVertical snapToBottom() {
		return (RelativePanel.this.snapToBottom("_container"));
	}

	/**
	 * @method public RelativeAttachableToVertical snapToBottom(String name)
	 * @return RelativeAttachableToVertical
	 * @param String name
	 * @brief Snap to a named component's bottom
	 */
	public RelativeAttachableToVertical snapToBottom(String name) {
		RelativePanel.this.anchorNames = name;
		RelativePanel.this.anchorType = RelativeAttributeType.BOTTOM;
		return (RelativePanel.this.new RelativeAttachableToVerticalWrapper());
	}

	/**
	 * @method public RelativeAttachableToVertical snapToVerticalCenter()
	 * @return RelativeAttachableToVertical
	 * @param none
	 * @brief Snap our component to the vertical center of its parent
	 */
	public RelativeAttachableToVertical snapToVerticalCenter() {
		return (RelativePanel.this.snapToVerticalCenter("_container"));
	}

	/**
	 * @method public RelativeAttachableToVertical snapToVerticalCenter(String name)
	 * @return RelativeAttachableToVertical
	 * @param String name
	 * @brief Snap our component to the vertical center of a named component
	 */
	public RelativeAttachableToVertical snapToVerticalCenter(String name) {
		RelativePanel.this.anchorNames = name;
		RelativePanel.this.anchorType = RelativeAttributeType.VERTICAL_CENTER;
		return (RelativePanel.this.new RelativeAttachableToVerticalWrapper());
	}

	/**
	 * @method public RelativeAttachableToHeight snapToHeight()
	 * @return RelativeAttachableToHeight
	 * @param none
	 * @brief Snap our component height to the height of our parent
	 */
	public RelativeAttachableToHeight snapToHeight() {
		return (RelativePanel.this.snapToHeight("_container"));
	}

	/**
	 * @method public RelativeAttachableToHeight snapToHeight(String name)
	 * @return RelativeAttachableToHeight
	 * @param String name
	 * @brief Snap our height to the height of a named component
	 */
	public RelativeAttachableToHeight snapToHeight(String name) {
		RelativePanel.this.anchorNames = name;
		// The axis is recorded instead of an edge. attachVerticalPosition reads it, while
		// fillHeight ignores it and re-snaps to TOP and BOTTOM.
		RelativePanel.this.axisAnchorType = RelativeAttributeAxis.VERTICAL;
		return (RelativePanel.this.new RelativeAttachableToHeightWrapper());
	}

	/**
	 * @method public RelativeAttachableToHorizontal snapToLeft()
	 * @return RelativeAttachableToHorizontal
	 * @param none
	 * @brief Snap to the left of our parent
	 */
	public RelativeAttachableToHorizontal snapToLeft() {
		return (RelativePanel.this.snapToLeft("_container"));
	}

	/**
	 * @method public RelativeAttachableToHorizontal snapToLeft(String name)
	 * @return RelativeAttachableToHorizontal
	 * @param String name
	 * @brief Snap our component to a named component's left
	 */
	public RelativeAttachableToHorizontal snapToLeft(String name) {
		RelativePanel.this.anchorNames = name;
		RelativePanel.this.anchorType = RelativeAttributeType.LEFT;
		return (RelativePanel.this.new RelativeAttachableToHorizontalWrapper());
	}

	/**
	 * @method public RelativeAttachableToHorizontal snapToRight()
	 * @return RelativeAttachableToHorizontal
	 * @param none
	 * @brief Snap to our parent's right
	 */
	public RelativeAttachableToHorizontal snapToRight() {
		return (RelativePanel.this.snapToRight("_container"));
	}

	/**
	 * @method public RelativeAttachableToHorizontal snapToRight(String name)
	 * @return RelativeAttachableToHorizontal
	 * @param String name
	 * @brief Snap our component to a named component's right side
	 */
	public RelativeAttachableToHorizontal snapToRight(String name) {
		RelativePanel.this.anchorNames = name;
		RelativePanel.this.anchorType = RelativeAttributeType.RIGHT;
		return (RelativePanel.this.new RelativeAttachableToHorizontalWrapper());
	}

	/**
	 * @method public RelativeAttachableToHorizontal snapToHorizontalCenter()
	 * @return RelativeAttachableToHorizontal
	 * @param none
	 * @brief Snap our component to the horizontal center of our parent
	 */
	public RelativeAttachableToHorizontal snapToHorizontalCenter() {
		return (RelativePanel.this.snapToHorizontalCenter("_container"));
	}

	/**
	 * @method public RelativeAttachableToHorizontal snapToHorizontalCenter(String name)
	 * @return RelativeAttachableToHorizontal
	 * @param String name
	 * @brief Snap to the horizontal center of a named component
	 */
	public RelativeAttachableToHorizontal snapToHorizontalCenter(String name) {
		RelativePanel.this.anchorNames = name;
		RelativePanel.this.anchorType = RelativeAttributeType.HORIZONTAL_CENTER;
		return (RelativePanel.this.new RelativeAttachableToHorizontalWrapper());
	}

	/**
	 * @method public RelativeAttachableToWidth snapToWidth()
	 * @return RelativeAttachableToWidth
	 * @param none
	 * @brief Snap our component's width to our parent's
	 */
	public RelativeAttachableToWidth snapToWidth() {
		return (RelativePanel.this.snapToWidth("_container"));
	}

	/**
	 * @method public RelativeAttachableToWidth snapToWidth(String name)
	 * @return RelativeAttachableToWidth
	 * @param String name
	 * @brief Snap our component's width to a named object's width
	 */
	public RelativeAttachableToWidth snapToWidth(String name) {
		RelativePanel.this.anchorNames = name;
		// The axis is recorded instead of an edge. attachHorizontalPosition reads it, while
		// fillWidth ignores it and re-snaps to LEFT and RIGHT.
		RelativePanel.this.axisAnchorType = RelativeAttributeAxis.HORIZONTAL;
		return (RelativePanel.this.new RelativeAttachableToWidthWrapper());
	}

	/**
	 * @method private void _attachBottom(String compName)
	 * @return void
	 * @param String compName
	 * @brief Attach the component's bottom
	 */
	private void _attachBottom(String compName) {
		// With no offset, the edge sits exactly on the anchor's recorded attribute.
		_attachBottom(compName, 0);
		return;
	}

	/**
	 * @method private void _attachBottom(String compName, int offset)
	 * @return void
	 * @param String compName
	 * @param int offset
	 * @brief Attach the component's bottom plus a given offset
	 */
	private void _attachBottom(String compName, int offset) {
		// This reads the anchor fields at call time, not the values seen when the wrapper was
		// created.
		layout.addConstraint(compName, RelativeAttributeType.BOTTOM, new RelativeAttributeConstraint(RelativePanel.this.anchorNames, RelativePanel.this.anchorType, offset));
		return;
	}

	/**
	 * @method private void _attachTop(String compName)
	 * @return void
	 * @param String compName
	 * @brief Attach the component's top
	 */
	private void _attachTop(String compName) {
		_attachTop(compName, 0);
		return;
	}

	/**
	 * @method private void _attachTop(String compName, int offset)
	 * @return void
	 * @param String compName
	 * @param int offset
	 * @brief Attach the component's top plus a given offset
	 */
	private void _attachTop(String compName, int offset) {
		layout.addConstraint(compName, RelativeAttributeType.TOP, new RelativeAttributeConstraint(RelativePanel.this.anchorNames, RelativePanel.this.anchorType, offset));
		return;
	}

	/**
	 * @method private void _attachVerticalPosition(String compName, double position)
	 * @return void
	 * @param String compName
	 * @param double position
	 * @brief Attach the component's vertical position
	 */
	private void _attachVerticalPosition(String compName, double position) {
		// This is stored under VERTICAL_CENTER, the same attribute _attachVerticalCenter uses. The
		// value is a double position along the recorded axis rather than a pixel offset.
		layout.addConstraint(compName, RelativeAttributeType.VERTICAL_CENTER, new RelativeAxisConstraint(RelativePanel.this.anchorNames, RelativePanel.this.axisAnchorType, position));
		return;
	}

	/**
	 * @method private void _attachVerticalCenter(String compName)
	 * @return void
	 * @param String compName
	 * @brief Attach the component's vertical center
	 */
	private void _attachVerticalCenter(String compName) {
		_attachVerticalCenter(compName, 0);
		return;
	}

	/**
	 * @method private void _attachVerticalCenter(String compName, int offset)
	 * @return void
	 * @param String compName
	 * @param int offset
	 * @brief Attach the component's vertical center plus a given offset
	 */
	private void _attachVerticalCenter(String compName, int offset) {
		// The offset is an int pixel shift from the anchor's recorded attribute. Compare the
		// double position in _attachVerticalPosition.
		layout.addConstraint(compName, RelativeAttributeType.VERTICAL_CENTER, new RelativeAttributeConstraint(RelativePanel.this.anchorNames, RelativePanel.this.anchorType, offset));
		return;
	}

	/**
	 * @method private void _fillHeight(String compName, int topOffest, int bottomOffset)
	 * @return void
	 * @param String compName
	 * @param int topOffest
	 * @param int bottomOffset
	 * @brief Fill the component's height from the anchor's top plus the topOffest to the 
	 * anchor's bottom plus the bottomOffset.
	 */
	private void _fillHeight(String compName, int topOffest, int bottomOffset) {
		// The anchor name is captured once, before the two snaps below overwrite anchorType.
		String anchors = RelativePanel.this.anchorNames;
		// Each edge is attached right after its own snap, so each one picks up the matching anchor
		// edge.
		RelativePanel.this.snapToTop(anchors).attachTop(compName, topOffest);
		// The bottom offset is added to the anchor's bottom as given. For example,
		// fillHeight(name, 5, -5) places the top 5 below the anchor's top and the bottom 5 above
		// the anchor's bottom. anchorType is left at BOTTOM afterwards.
		RelativePanel.this.snapToBottom(anchors).attachBottom(compName, bottomOffset);
		return;
	}

	/**
	 * @method private void _attachLeft(String compName)
	 * @return void
	 * @param String compName
	 * @brief Attach the component's left
	 */
	private void _attachLeft(String compName) {
		_attachLeft(compName, 0);
		return;
	}

	/**
	 * @method private void _attachLeft(String compName, int offset)
	 * @return void
	 * @param String compName
	 * @param int offset
	 * @brief Attach the component's left plus the offset
	 */
	private void _attachLeft(String compName, int offset) {
		layout.addConstraint(compName, RelativeAttributeType.LEFT, new RelativeAttributeConstraint(RelativePanel.this.anchorNames, RelativePanel.this.anchorType, offset));
		return;
	}

	/**
	 * @method private void _attachRight(String compName)
	 * @return void
	 * @param String compName
	 * @brief Attach the component's right
	 */
	private void _attachRight(String compName) {
		_attachRight(compName, 0);
		return;
	}

	/**
	 * @method private void _attachRight(String compName, int offset)
	 * @return void
	 * @param String compName
	 * @param int offset
	 * @brief Attach the component's right plus the offset
	 */
	private void _attachRight(String compName, int offset) {
		layout.addConstraint(compName, RelativeAttributeType.RIGHT, new RelativeAttributeConstraint(RelativePanel.this.anchorNames, RelativePanel.this.anchorType, offset));
		return;
	}

	/**
	 * @method private void _attachHorizontalPosition(String compName, double position)
	 * @return void
	 * @param String compName
	 * @param double position
	 * @brief Attach the component's horizontal position
	 */
	private void _attachHorizontalPosition(String compName, double position) {
		// This is stored under HORIZONTAL_CENTER, the same attribute _attachHorizontalCenter uses.
		// The position is a double along the recorded axis.
		layout.addConstraint(compName, RelativeAttributeType.HORIZONTAL_CENTER, new RelativeAxisConstraint(RelativePanel.this.anchorNames, RelativePanel.this.axisAnchorType, position));
		return;
	}

	/**
	 * @method private void _attachHorizontalCenter(String compName)
	 * @return void
	 * @param String compName
	 * @brief Attach the component's horizontal center
	 */
	private void _attachHorizontalCenter(String compName) {
		_attachHorizontalCenter(compName, 0);
		return;
	}

	/**
	 * @method private void _attachHorizontalCenter(String compName, int offset)
	 * @return void
	 * @param String compName
	 * @param int offset
	 * @brief Attach the component's horizontal center plus the offset
	 */
	private void _attachHorizontalCenter(String compName, int offset) {
		layout.addConstraint(compName, RelativeAttributeType.HORIZONTAL_CENTER, new RelativeAttributeConstraint(RelativePanel.this.anchorNames, RelativePanel.this.anchorType, offset));
		return;
	}

	/**
	 * @method private void _fillWidth(String compName, int leftOffest, int rightOffset)
	 * @return void
	 * @param String compName
	 * @param int leftOffest
	 * @param int rightOffset
	 * @brief Fill the component's width from the anchor's left plus the left offset to the 
	 * anchor's right plus the right offset.
	 */
	private void _fillWidth(String compName, int leftOffest, int rightOffset) {
		// The anchor name is captured once, before the two snaps below overwrite anchorType.
		String anchors = RelativePanel.this.anchorNames;
		// Left is attached right after snapping to the anchor's LEFT, so it picks up that edge.
		RelativePanel.this.snapToLeft(anchors).attachLeft(compName, leftOffest);
		// The right offset is added to the anchor's right as given. For example, fillWidth(name,
		// 10, -10) insets both sides by 10. anchorType is left at RIGHT afterwards.
		RelativePanel.this.snapToRight(anchors).attachRight(compName, rightOffset);
		return;
	}

	/**
	 * @class RelativeAttachableToWidthWrapper
	 * @brief Wrapper interface for the container to hook up to the constraint 
	 * method calls.
	 */
	class RelativeAttachableToWidthWrapper implements RelativeAttachableToWidth {
		/**
		 * @method public void attachHorizontalPosition(String name, double position)
		 * @return void
		 * @param String name
		 * @param double position
		 * @brief Allows the container to gain access to the unencumbered constraint
		 * call.
		 */
		public void attachHorizontalPosition(String name, double position) {
			// The wrappers hold no state of their own. Each call forwards to the panel, which
			// reads the anchor fields as they are at that moment.
			RelativePanel.this._attachHorizontalPosition(name, position);
			return;
		}

		/**
		 * @method public void fillWidth(String name, int start, int end)
		 * @return void
		 * @param String name
		 * @param int start
		 * @param int end
		 * @brief Allows the container to gain access to the unencumbered constraint
		 * call.
		 */
		public void fillWidth(String name, int start, int end) {
			// start and end become the left and right offsets, in that order.
			RelativePanel.this._fillWidth(name, start, end);
			return;
		}
	}

	/**
	 * @class RelativeAttachableToHeightWrapper
	 * @brief Wrapper interface for the container to hook up to the constraint 
	 * method calls.
	 */
	class RelativeAttachableToHeightWrapper implements RelativeAttachableToHeight {
		/**
		 * @method public void attachVerticalPosition(String name, double position) 
		 * @return void
		 * @param String name
		 * @param double position
		 * @brief Allows the container to gain access to the unencumbered constraint
		 * call.
		 */
		public void attachVerticalPosition(String name, double position) {
			RelativePanel.this._attachVerticalPosition(name, position);
			return;
		}

		/**
		 * @method public void fillHeight(String name, int top, int bottom)
		 * @return void
		 * @param String name
		 * @param int top
		 * @param int bottom
		 * @brief Allows the container to gain access to the unencumbered constraint
		 * call.
		 */
		public void fillHeight(String name, int top, int bottom) {
			// top and bottom become the top and bottom offsets, in that order.
			RelativePanel.this._fillHeight(name, top, bottom);
			return;
		}
	 }

	/**
	 * @class RelativeAttachableToHorizontalWrapper
	 * @brief Wrapper interface for the container to hook up to the constraint 
	 * method calls.
	 */
	class RelativeAttachableToHorizontalWrapper implements RelativeAttachableToHorizontal {
		/**
		 * @method public void attachHorizontalCenter(String name)
		 * @return void
		 * @param String name
		 * @brief Allows the container to gain access to the unencumbered constraint
		 * call.
		 */
		public void attachHorizontalCenter(String name) {
			// The zero-offset form delegates to the offset form, which applies 0.
			RelativePanel.this._attachHorizontalCenter(name);
			return;
		}

		/**
		 * @method public void attachHorizontalCenter(String name, int offset)
		 * @return void
		 * @param String name
		 * @param int offset
		 * @brief Allows the container to gain access to the unencumbered constraint
		 * call.
		 */
		public void attachHorizontalCenter(String name, int offset) {
			RelativePanel.this._attachHorizontalCenter(name, offset);
			return;
		}

		/**
		 * @method public void attachLeft(String name)
		 * @return void
		 * @param String name
		 * @brief Allows the container to gain access to the unencumbered constraint
		 * call.
		 */
		public void attachLeft(String name) {
			RelativePanel.this._attachLeft(name);
			return;
		}

		/**
		 * @method public void attachLeft(String name, int offset)
		 * @return void
		 * @param String name
		 * @param int offset
		 * @brief Allows the container to gain access to the unencumbered constraint
		 * call.
		 */
		public void attachLeft(String name, int offset) {
			RelativePanel.this._attachLeft(name, offset);
			return;
		}

		/**
		 * @method  public void attachRight(String name)
		 * @return void
		 * @param String name
		 * @brief Allows the container to gain access to the unencumbered constraint
		 * call.
		 */
		public void attachRight(String name) {
			RelativePanel.this._attachRight(name);
			return;
		}

		/**
		 * @method public void attachRight(String name, int offset)
		 * @return void
		 * @param String name
		 * @param int offset
		 * @brief Allows the container to gain access to the unencumbered constraint
		 * call.
		 */
		public void attachRight(String name, int offset) {
			RelativePanel.this._attachRight(name, offset);
			return;
		}
	 }

	/**
	 * @class RelativeAttachableToVerticalWrapper
	 * @brief Wrapper interface for the container to hook up to the constraint 
	 * method calls.
	 */
	class RelativeAttachableToVerticalWrapper implements RelativeAttachableToVertical {
		/**
		 * @method public void attachBottom(String name)
		 * @return void
		 * @param String name
		 * @brief Allows the container to gain access to the unencumbered constraint
		 * call.
		 */
		public void attachBottom(String name) {
			// This attaches the named component's bottom to whatever edge or center the last
			// vertical snap recorded. It need not be the anchor's bottom.
			RelativePanel.this._attachBottom(name);
			return;
		}

		/**
		 * @method public void attachBottom(String name, int offset)
		 * @return void
		 * @param String name
		 * @param int offset
		 * @brief Allows the container to gain access to the unencumbered constraint
		 * call.
		 */
		public void attachBottom(String name, int offset) {
			RelativePanel.this._attachBottom(name, offset);
			return;
		}

		/**
		 * @method public void attachTop(String name)
		 * @return void
		 * @param String name
		 * @brief Allows the container to gain access to the unencumbered constraint
		 * call.
		 */
		public void attachTop(String name) {
			RelativePanel.this._attachTop(name);
			return;
		}

		/**
		 * @method public void attachTop(String name, int offset)
		 * @return void
		 * @param String name
		 * @param int offset
		 * @brief Allows the container to gain access to the unencumbered constraint
		 * call.
		 */
		public void attachTop(String name, int offset) {
			RelativePanel.this._attachTop(name, offset);
			return;
		}

		/**
		 * @method public void attachVerticalCenter(String name)
		 * @return void
		 * @param String name
		 * @brief Allows the container to gain access to the unencumbered constraint
		 * call.
		 */
		public void attachVerticalCenter(String name) {
			RelativePanel.this._attachVerticalCenter(name);
			return;
		}

		/**
		 * @method public void attachVerticalCenter(String name, int offset)
		 * @return void
		 * @param String name
		 * @param int offset
		 * @brief Allows the container to gain access to the unencumbered constraint
		 * call.
		 */
		public void attachVerticalCenter(String name, int offset) {
			RelativePanel.this._attachVerticalCenter(name, offset);
			return;
		}
	 }
}
