package com.altatia.common.desktop.editor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

class ApplicationClassEditorClosure31 extends JButton {
	private final ApplicationClassEditor editor;
	final ApplicationClassEditor.ApplicationActions actions;
	
	ApplicationClassEditorClosure31(ApplicationClassEditor.ApplicationActions actions, Icon icon, ApplicationClassEditor editor) {
		super(icon);
		this.actions = actions;
		this.editor = editor;
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actions.addApplicationAction();
			}
		});
		setPreferredSize(new Dimension(20, 20));
	}
}
