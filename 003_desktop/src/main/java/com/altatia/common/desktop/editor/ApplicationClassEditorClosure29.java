package com.altatia.common.desktop.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

class ApplicationClassEditorClosure29 extends JButton {
	private final ApplicationClassEditor.ApplicationModels.ApplicationModel model;
	final ApplicationClassEditor.ApplicationModels.ApplicationModel.ApplicationModelProperty property;

	ApplicationClassEditorClosure29(ApplicationClassEditor.ApplicationModels.ApplicationModel.ApplicationModelProperty property, Icon icon, ApplicationClassEditor.ApplicationModels.ApplicationModel model) {
		super(icon);
		this.property = property;
		this.model = model;
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// model is the ApplicationModel that owns this property
				model.removeApplicationModelProperty(property.getPropertyNode());
			}
		});
	}
}
