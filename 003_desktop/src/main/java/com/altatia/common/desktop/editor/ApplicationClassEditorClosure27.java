package com.altatia.common.desktop.editor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ApplicationClassEditorClosure27 implements DocumentListener {
	private final ApplicationClassEditor.ApplicationModels.ApplicationModel.ApplicationModelProperty property;

	ApplicationClassEditorClosure27(ApplicationClassEditor.ApplicationModels.ApplicationModel.ApplicationModelProperty property) {
		this.property = property;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		property.propertyNode.set("name", property.nameField.getText());
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		property.propertyNode.set("name", property.nameField.getText());
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		property.propertyNode.set("name", property.nameField.getText());
	}
}
