package com.altatia.common.desktop.editor;

import com.altatia.common.container.WNode;
import com.altatia.common.container.WNodeQuery;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class ApplicationClassEditorClosure3 extends JButton {
	final ApplicationClassEditor editor;
	
	ApplicationClassEditorClosure3(ApplicationClassEditor editor) {
		this.editor = editor;
		setText("Models");
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				editor.contents.removeAll();
				final WNodeQuery query = new WNodeQuery(editor.getApplicationClassModel(), "SELECT <application><models as $models/></application>");
				query.select();
				query.next();
				final WNode modelNode = query.getNode("models");
				editor.contents.add(editor.new ApplicationModels(modelNode), BorderLayout.CENTER);
				if(query.next()) {
					throw new RuntimeException("Duplicate 'models' elements");
				}
				editor.contents.revalidate();
			}
		});
	}
}
