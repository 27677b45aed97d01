package com.altatia.common.desktop.editor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ApplicationClassEditorClosure21 implements DocumentListener {
	private final ApplicationClassEditor.ApplicationModels.ApplicationModel model;
	
	ApplicationClassEditorClosure21(ApplicationClassEditor.ApplicationModels.ApplicationModel model) {
		this.model = model;
	}
	
	@Override
	public void insertUpdate(DocumentEvent e) {
		model.modelNode.set("name", model.nameField.getText());
	}
	
	@Override
	public void removeUpdate(DocumentEvent e) {
		model.modelNode.set("name", model.nameField.getText());
	}
	
	@Override
	public void changedUpdate(DocumentEvent e) {
		model.modelNode.set("name", model.nameField.getText());
	}
}
