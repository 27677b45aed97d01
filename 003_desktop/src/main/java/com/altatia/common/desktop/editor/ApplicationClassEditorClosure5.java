package com.altatia.common.desktop.editor;

import com.altatia.common.container.WNode;
import com.altatia.common.container.WNodeQuery;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class ApplicationClassEditorClosure5 extends JButton {
	final ApplicationClassEditor editor;
	
	ApplicationClassEditorClosure5(ApplicationClassEditor editor) {
		this.editor = editor;
		setText("Actions");
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				editor.contents.removeAll();
				final WNodeQuery query = new WNodeQuery(editor.getApplicationClassModel(), "SELECT <application><actions as $actions/></application>");
				query.select();
				query.next();
				final WNode modelNode = query.getNode("actions");
				editor.contents.add(editor.new ApplicationActions(modelNode), BorderLayout.CENTER);
				if(query.next()) {
					throw new RuntimeException("Duplicate 'actions' elements");
				}
				editor.contents.revalidate();
			}
		});
	}
}
