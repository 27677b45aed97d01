package com.altatia.common.desktop.editor;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ApplicationClassEditorClosure9 implements DocumentListener {
	private final ApplicationClassEditor.ApplicationProperties properties;
	private final JTextField logoField;
	
	ApplicationClassEditorClosure9(ApplicationClassEditor.ApplicationProperties properties, JTextField logoField) {
		this.properties = properties;
		this.logoField = logoField;
	}
	
	@Override
	public void insertUpdate(DocumentEvent e) {
		properties.node.set("logo", logoField.getText());
	}
	
	@Override
	public void removeUpdate(DocumentEvent e) {
		properties.node.set("logo", logoField.getText());
	}
	
	@Override
	public void changedUpdate(DocumentEvent e) {
		properties.node.set("logo", logoField.getText());
	}
}
