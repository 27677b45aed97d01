package com.altatia.common.desktop.editor;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ApplicationClassEditorClosure7 implements DocumentListener {
	private final ApplicationClassEditor.ApplicationProperties properties;
	private final JTextField nameField;
	
	ApplicationClassEditorClosure7(ApplicationClassEditor.ApplicationProperties properties, JTextField nameField) {
		this.properties = properties;
		this.nameField = nameField;
	}
	
	@Override
	public void insertUpdate(DocumentEvent e) {
		properties.node.set("name", nameField.getText());
	}
	
	@Override
	public void removeUpdate(DocumentEvent e) {
		properties.node.set("name", nameField.getText());
	}
	
	@Override
	public void changedUpdate(DocumentEvent e) {
		properties.node.set("name", nameField.getText());
	}
}
