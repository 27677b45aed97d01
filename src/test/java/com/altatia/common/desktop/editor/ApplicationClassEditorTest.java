/*
 * Drives the application class editor through its Swing component tree and checks that edits in
 * its fields and buttons are written straight into the node model it was set up with. Each test
 * opens an editor over a new model, either the class-path sample or an inline XML string, and
 * clicks a section button by its text. It then finds fields and buttons by a depth-first search
 * and compares the exported XML. Found components follow container order, so the fixed indexes in
 * the tests depend on how the editor lays out each section.
 */
package com.altatia.common.desktop.editor;

import static org.junit.jupiter.api.Assertions.*;

import com.altatia.common.container.WModelHelper;
import com.altatia.common.container.WNodeModel;
import com.altatia.common.desktop.component.keymap.KeymapComponent;
import com.altatia.common.desktop.meta.ApplicationClass;
import com.altatia.common.protocol.ProtocolManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ApplicationClassEditorTest
{
	/**
	 * The model built by the last open call; tests read its export to see what the editor wrote.
	 */
	private WNodeModel model;

	private ApplicationClassEditor open(String xml)
	{
		ProtocolManager.registerProtocols();
		ApplicationClassEditor editor = new ApplicationClassEditor();
		// A null string selects the class-path sample model; any other string is imported as the
		// model's XML.
		if( xml == null )
			model = WModelHelper.getModel("cp:///com/altatia/common/desktop/ApplicationClass.xml");
		else
		{
			model = new WNodeModel();
			model.importModel(xml);
		}
		// Binds the editor to this model object, so later edits reach it directly and the tests
		// inspect the model, not the editor.
		editor.setupApplicationClass(model);
		return editor;
	}

	/** The components of the class under the container, depth first */
	static java.util.List all(Container container, Class type)
	{
		java.util.List result = new java.util.ArrayList();
		for( int c = 0; c < container.getComponentCount(); c++ )
		{
			Component component = container.getComponent(c);
			// A matching container is both added and searched, so nested matches come right after
			// their parent, in pre-order.
			if( type.isInstance(component) )
				result.add(component);
			if( component instanceof Container )
				result.addAll(all((Container)component, type));
		}
		return result;
	}

	/**
	 * Returns the first button, in depth-first order, whose text equals the given text, or null,
	 * in which case the caller's doClick throws.
	 */
	static AbstractButton button(Container container, String text)
	{
		java.util.List buttons = all(container, AbstractButton.class);
		for( int c = 0; c < buttons.size(); c++ )
			if( text.equals(((AbstractButton)buttons.get(c)).getText()) )
				return (AbstractButton)buttons.get(c);
		return null;
	}

	@Test
	void generalFieldsEditTheApplicationNode()
	{
		ApplicationClassEditor editor = open(null);
		// Clicking a section button fills editor.contents with that section's form, so fields are
		// searched only after the click.
		button(editor.getContentPane(), "General").doClick();
		java.util.List fields = all(editor.contents, JTextField.class);
		// Six fields in container order; index 0 holds the application name and index 4 the vendor
		// value of the sample model.
		assertEquals(6, fields.size());
		assertEquals("Sample", ((JTextField)fields.get(0)).getText());
		assertEquals("Altatia", ((JTextField)fields.get(4)).getText());
		((JTextField)fields.get(0)).setText("Renamed");
		((JTextField)fields.get(5)).setText("cp:///vendor.gif");
		// Setting the text alone carries the change into the model, with no separate commit step.
		assertTrue(model.exportModel().contains("<application name=\"Renamed\""));
		assertTrue(model.exportModel().contains("vendor-logo=\"cp:///vendor.gif\""));
	}

	@Test
	void modelsAndPropertiesAreAddedRenamedAndRemoved()
	{
		ApplicationClassEditor editor = open(null);
		button(editor.getContentPane(), "Models").doClick();
		java.util.List adders = all(editor.contents, ApplicationClassEditor.AddModelButton.class);
		((AbstractButton)adders.get(0)).doClick();
		java.util.List models = all(editor.contents, ApplicationClassEditor.ApplicationModels.ApplicationModel.class);
		assertEquals(3, models.size());
		// The new model is the last of the three in container order.
		ApplicationClassEditor.ApplicationModels.ApplicationModel added = (ApplicationClassEditor.ApplicationModels.ApplicationModel)models.get(2);
		added.nameField.setText("view");
		((AbstractButton)all(added, ApplicationClassEditor.AddPropertyButton.class).get(0)).doClick();
		ApplicationClassEditor.ApplicationModels.ApplicationModel.ApplicationModelProperty property =
			(ApplicationClassEditor.ApplicationModels.ApplicationModel.ApplicationModelProperty)all(added, ApplicationClassEditor.ApplicationModels.ApplicationModel.ApplicationModelProperty.class).get(0);
		property.nameField.setText("zoom");
		// The expected string includes the exporter's line break and indentation, so a change in
		// export formatting fails here; the export is given as the failure message.
		assertTrue(model.exportModel().contains("<model name=\"view\">\n" + "         <property name=\"zoom\"/>"), model.exportModel());

		// The first model panel is the sample's document model; removing its first property drops
		// title from the export.
		ApplicationClassEditor.ApplicationModels.ApplicationModel document = (ApplicationClassEditor.ApplicationModels.ApplicationModel)models.get(0);
		((AbstractButton)all(document, ApplicationClassEditor.RemovePropertyButton.class).get(0)).doClick();
		assertFalse(model.exportModel().contains("\"title\""));
		((AbstractButton)all(document, ApplicationClassEditor.RemoveModelButton.class).get(0)).doClick();
		assertFalse(model.exportModel().contains("\"document\""));
		// Removing a model removes its panel too, leaving two.
		assertEquals(2, all(editor.contents, ApplicationClassEditor.ApplicationModels.ApplicationModel.class).size());

		// The older editor is checked as well: its + button adds a model class to the
		// ApplicationClass passed in, and its first panel holds that same object.
		ApplicationClass applicationClass = new ApplicationClass();
		ApplicationClassEditorOld old = new ApplicationClassEditorOld(applicationClass);
		button(old.getContentPane(), "+").doClick();
		assertEquals(1, applicationClass.getModelClassesCount());
		assertSame(applicationClass.getModelClass(0), ((ApplicationClassEditorOld.Model)old.modelsPanelViewport.getComponent(0)).modelClass);
	}

	@Test
	void actionsAreShownAddedAndEdited()
	{
		ApplicationClassEditor editor = open(null);
		button(editor.getContentPane(), "Actions").doClick();
		java.util.List fields = all(editor.contents, JTextField.class);
		assertEquals("exit", ((JTextField)fields.get(0)).getText());
		KeymapComponent accelerator = (KeymapComponent)all(editor.contents, KeymapComponent.class).get(0);
		// The key stroke is kept as modifier names joined by +, while the shown text has its
		// separator normalised before it is compared.
		assertEquals("CONTROL+Q", accelerator.getKeyStroke());
		assertEquals("Ctrl+Q", accelerator.getText().replace('-', '+'));

		((JTextArea)all(editor.contents, JTextArea.class).get(0)).setText("Quits");
		// A synthetic Ctrl+Shift+S press is handed to each key listener directly, so no focus or
		// event queue is needed.
		KeyEvent press = new KeyEvent(accelerator, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_S, 'S');
		for( int c = 0; c < accelerator.getKeyListeners().length; c++ )
			accelerator.getKeyListeners()[c].keyPressed(press);
		assertEquals("CONTROL+SHIFT+S", accelerator.getKeyStroke());
		assertTrue(model.exportModel().contains("description=\"Quits\""));
		assertTrue(model.exportModel().contains("accelerator=\"CONTROL+SHIFT+S\""));

		((AbstractButton)all(editor.contents, ApplicationClassEditor.AddActionButton.class).get(0)).doClick();
		assertEquals(2, all(editor.contents, KeymapComponent.class).size());
		// Index 7 is the new action's name field, because the first action's fields come before it
		// in container order.
		JTextField name = (JTextField)all(editor.contents, JTextField.class).get(7);
		name.setText("Save");
		assertTrue(model.exportModel().contains("name=\"Save\""), model.exportModel());
	}

	@Test
	void aDuplicateSectionIsAnError()
	{
		ApplicationClassEditor editor = open("<application name='A'><models/><models/><actions/></application>");
		// open does not reject the duplicate section; the error surfaces only when the Models
		// section is built on the click.
		RuntimeException error = assertThrows(RuntimeException.class, () -> button(editor.getContentPane(), "Models").doClick());
		assertEquals("Duplicate 'models' elements", error.getMessage());
	}
}
