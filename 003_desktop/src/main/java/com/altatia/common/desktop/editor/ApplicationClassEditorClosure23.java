package com.altatia.common.desktop.editor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

class ApplicationClassEditorClosure23 extends JButton {
	private final ApplicationClassEditor.ApplicationModels models;
	final ApplicationClassEditor.ApplicationModels.ApplicationModel model;
	
	ApplicationClassEditorClosure23(ApplicationClassEditor.ApplicationModels.ApplicationModel model, Icon icon, ApplicationClassEditor.ApplicationModels models) {
		super(icon);
		this.model = model;
		this.models = models;
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				models.removeApplicationModel(model.getModelNode());
			}
		});
		setPreferredSize(new Dimension(20, 20));
	}
}
