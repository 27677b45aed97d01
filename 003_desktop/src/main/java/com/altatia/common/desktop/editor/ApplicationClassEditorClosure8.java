package com.altatia.common.desktop.editor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

class ApplicationClassEditorClosure8 implements FocusListener {
	private final ApplicationClassEditor.ApplicationProperties properties;
	private final JTextField nameField;
	
	ApplicationClassEditorClosure8(ApplicationClassEditor.ApplicationProperties properties, JTextField nameField) {
		this.properties = properties;
		this.nameField = nameField;
	}
	@Override
	public void focusGained(FocusEvent e) {
		nameField.selectAll();
	}
	@Override
	public void focusLost(FocusEvent e) {
	}
}
