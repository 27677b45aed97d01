package com.altatia.common.desktop.editor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ApplicationClassEditorClosure22 implements FocusListener {
	private final ApplicationClassEditor.ApplicationModels.ApplicationModel model;
	
	ApplicationClassEditorClosure22(ApplicationClassEditor.ApplicationModels.ApplicationModel model) {
		this.model = model;
	}
	@Override
	public void focusGained(FocusEvent e) {
		model.nameField.selectAll();
	}
	@Override
	public void focusLost(FocusEvent e) {
	}
}
