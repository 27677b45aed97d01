package com.altatia.common.desktop.editor;

import com.altatia.common.container.WNode;
import com.altatia.common.container.WNodeQuery;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplicationClassEditorClosure2 implements ActionListener {
	private final ApplicationClassEditor editor;
	
	ApplicationClassEditorClosure2(ApplicationClassEditor editor) {
		this.editor = editor;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		editor.contents.removeAll();
		final WNodeQuery query = new WNodeQuery(editor.getApplicationClassModel(), "SELECT <application AS $application/>");
		query.select();
		query.next();
		final WNode applicationNode = query.getNode("application");
		editor.contents.add(editor.new ApplicationProperties(applicationNode), BorderLayout.CENTER);
		if(query.next()) {
			throw new RuntimeException("Duplicate 'application' elements");
		}
		editor.contents.revalidate();
	}
}
