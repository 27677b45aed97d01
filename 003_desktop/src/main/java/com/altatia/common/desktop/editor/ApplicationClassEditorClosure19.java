package com.altatia.common.desktop.editor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

class ApplicationClassEditorClosure19 extends JButton {
	private final ApplicationClassEditor editor;
	final ApplicationClassEditor.ApplicationModels models;
	
	ApplicationClassEditorClosure19(ApplicationClassEditor.ApplicationModels models, Icon icon, ApplicationClassEditor editor) {
		super(icon);
		this.models = models;
		this.editor = editor;
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				models.addApplicationModel();
			}
		});
		setPreferredSize(new Dimension(20, 20));
	}
}
