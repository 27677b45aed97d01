package com.altatia.common.desktop.editor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ApplicationClassEditorClosure28 implements FocusListener {
	private final ApplicationClassEditor.ApplicationModels.ApplicationModel.ApplicationModelProperty property;

	ApplicationClassEditorClosure28(ApplicationClassEditor.ApplicationModels.ApplicationModel.ApplicationModelProperty property) {
		this.property = property;
	}
	@Override
	public void focusGained(FocusEvent e) {
		property.nameField.selectAll();
	}
	@Override
	public void focusLost(FocusEvent e) {
	}
}
