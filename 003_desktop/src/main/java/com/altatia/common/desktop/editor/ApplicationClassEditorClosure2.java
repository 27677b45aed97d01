package com.altatia.common.desktop.editor;

import com.altatia.common.container.WNode;
import com.altatia.common.container.WNodeQuery;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplicationClassEditorClosure2 implements ActionListener {
	private final ApplicationClassEditor$1 parent;
	
	ApplicationClassEditorClosure2(ApplicationClassEditor$1 parent) {
		this.parent = parent;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		parent.editor.contents.removeAll();
		final WNodeQuery query = new WNodeQuery(parent.editor.getApplicationClassModel(), "SELECT <application AS $application/>");
		query.select();
		query.next();
		final WNode applicationNode = query.getNode("application");
		parent.editor.contents.add(new ApplicationClassEditor.ApplicationProperties(parent.editor, applicationNode), BorderLayout.CENTER);
		if(query.next()) {
			throw new RuntimeException("Duplicate 'application' elements");
		}
		parent.editor.contents.revalidate();
	}
}
