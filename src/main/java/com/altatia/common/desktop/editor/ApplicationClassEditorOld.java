/*
 * Shows a Swing window that edits an ApplicationClass in place, with General, Models and Actions
 * tabs. The General tab's six text fields copy their text into the matching application property
 * on every document change. The Models tab shows one bordered Model panel per model class, and
 * each lists one Property row per property name. The editor, its Model panels and their Property
 * rows all hold the same ApplicationClass and ModelClass objects and change them directly, so each
 * edit takes effect at once. Model panels reach back into the editor's modelsPanel and
 * modelsPanelViewport fields, which init sets before any panel can be created.
 */
package com.altatia.common.desktop.editor;

import com.altatia.common.desktop.layout.flow.ColumnFlowLayout;
import com.altatia.common.desktop.layout.flow.RowFlowLayout;
import com.altatia.common.desktop.layout.relative.RelativePanel;
import com.altatia.common.desktop.meta.ApplicationClass;
import com.altatia.common.desktop.meta.model.ModelClass;
import com.altatia.common.generator.UIDGenerator;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ApplicationClassEditorOld extends JFrame {
	
	/**
	 * The object under edit; every listener in this class writes into it directly rather than into
	 * a copy.
	 */
	ApplicationClass applicationClass;
	
	private JTabbedPane mainTabbedPane;
	
	private RelativePanel generalPanel;
	
	/**
	 * Package-private so a Model's remove button can take its own panel out of
	 * modelsPanelViewport, the column inside the scroll pane, and re-lay out modelsPanel.
	 */
	JPanel modelsPanel;
	JPanel modelsPanelViewport;
	
	private RelativePanel actionsPanel;
	
	public ApplicationClassEditorOld(ApplicationClass applicationClass) {
		super("Application Class Editor");
		this.applicationClass = applicationClass;
		// init runs after the field is assigned because every tab builder reads applicationClass
		// for its initial values.
		init();
	}
	
	private void init() {
		setSize(400, 400);
		mainTabbedPane = new JTabbedPane();
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainTabbedPane, BorderLayout.CENTER);
		
		// Tabs appear in the order they are added, so this call order fixes General, Models,
		// Actions left to right.
		initGeneralTab();
		initModelsTab();
		initActionsTab();
	}
	
	private void initGeneralTab() {
		generalPanel = new RelativePanel();
		mainTabbedPane.addTab("General", generalPanel);
		
		// name
		JLabel nameLabel = new JLabel("Name:");
		// The field starts with the current name, and the listener is registered afterwards, so
		// the seeding text does not fire the setter; each of the three callbacks copies the whole
		// text, so after any insert, delete or attribute change the model equals the field.
		JTextField nameField = new JTextField(applicationClass.getApplicationName());
		nameField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				applicationClass.setApplicationName(nameField.getText());
			}
			public void removeUpdate(DocumentEvent e) {
				applicationClass.setApplicationName(nameField.getText());
			}
			public void changedUpdate(DocumentEvent e) {
				applicationClass.setApplicationName(nameField.getText());
			}
		});
		// These string keys are how RelativePanel refers to components in the constraint calls
		// below, so they must match exactly, including the ones listed in the comma-separated
		// strings.
		generalPanel.add(nameLabel, "name.label");
		generalPanel.add(nameField, "name.field");
		// Label 10 px from the left edge; the field's right edge sits 10 px inside the right edge,
		// hence the negative offset.
		generalPanel.snapToLeft().attachLeft("name.label", 10);
		generalPanel.snapToRight().attachRight("name.field", -10);
		// Each field starts 10 px after the rightmost of all six labels, so every field begins in
		// one column lined up behind the widest label.
		generalPanel.
			snapToRight("name.label,logo.label,version.label,build.label,vendor.label,vendor-logo.label").
			attachLeft("name.field", 10);
		generalPanel.snapToTop().attachTop("name.label", 10);
		generalPanel.snapToTop().attachTop("name.field", 10);
		
		// logo
		JLabel logoLabel = new JLabel("Logo:");
		JTextField logoField = new JTextField(applicationClass.getApplicationLogo());
		logoField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				applicationClass.setApplicationLogo(logoField.getText());
			}
			public void removeUpdate(DocumentEvent e) {
				applicationClass.setApplicationLogo(logoField.getText());
			}
			public void changedUpdate(DocumentEvent e) {
				applicationClass.setApplicationLogo(logoField.getText());
			}
		});
		generalPanel.add(logoLabel, "logo.label");
		generalPanel.add(logoField, "logo.field");
		generalPanel.snapToLeft().attachLeft("logo.label", 10);
		generalPanel.snapToRight().attachRight("logo.field", -10);
		generalPanel.
			snapToRight("name.label,logo.label,version.label,build.label,vendor.label,vendor-logo.label").
			attachLeft("logo.field", 10);
		// Each row is placed 10 px below the lower of the previous row's label and field; for
		// example, if the name row ends at y=30, the logo label and field both start at y=40,
		// keeping them level.
		generalPanel.snapToBottom("name.label,name.field").attachTop("logo.label", 10);
		generalPanel.snapToBottom("name.label,name.field").attachTop("logo.field", 10);
		
		// version
		JLabel versionLabel = new JLabel("Version:");
		JTextField versionField = new JTextField(applicationClass.getApplicationVersion());
		versionField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				applicationClass.setApplicationVersion(versionField.getText());
			}
			public void removeUpdate(DocumentEvent e) {
				applicationClass.setApplicationVersion(versionField.getText());
			}
			public void changedUpdate(DocumentEvent e) {
				applicationClass.setApplicationVersion(versionField.getText());
			}
		});
		generalPanel.add(versionLabel, "version.label");
		generalPanel.add(versionField, "version.field");
		generalPanel.snapToLeft().attachLeft("version.label", 10);
		generalPanel.snapToRight().attachRight("version.field", -10);
		generalPanel.
				snapToRight("name.label,logo.label,version.label,build.label,vendor.label,vendor-logo.label").
				attachLeft("version.field", 10);
		// Same chaining as the logo row: version hangs 10 px below the logo row.
		generalPanel.snapToBottom("logo.label,logo.field").attachTop("version.label", 10);
		generalPanel.snapToBottom("logo.label,logo.field").attachTop("version.field", 10);
		
		// build
		JLabel buildLabel = new JLabel("Build:");
		JTextField buildField = new JTextField(applicationClass.getApplicationBuild());
		buildField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				applicationClass.setApplicationBuild(buildField.getText());
			}
			public void removeUpdate(DocumentEvent e) {
				applicationClass.setApplicationBuild(buildField.getText());
			}
			public void changedUpdate(DocumentEvent e) {
				applicationClass.setApplicationBuild(buildField.getText());
			}
		});
		generalPanel.add(buildLabel, "build.label");
		generalPanel.add(buildField, "build.field");
		generalPanel.snapToLeft().attachLeft("build.label", 10);
		generalPanel.snapToRight().attachRight("build.field", -10);
		generalPanel.
				snapToRight("name.label,logo.label,version.label,build.label,vendor.label,vendor-logo.label").
				attachLeft("build.field", 10);
		generalPanel.snapToBottom("version.label,version.field").attachTop("build.label", 10);
		generalPanel.snapToBottom("version.label,version.field").attachTop("build.field", 10);
		
		// vendor
		JLabel vendorLabel = new JLabel("Vendor:");
		JTextField vendorField = new JTextField(applicationClass.getApplicationVendor());
		vendorField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				applicationClass.setApplicationVendor(vendorField.getText());
			}
			public void removeUpdate(DocumentEvent e) {
				applicationClass.setApplicationVendor(vendorField.getText());
			}
			public void changedUpdate(DocumentEvent e) {
				applicationClass.setApplicationVendor(vendorField.getText());
			}
		});
		generalPanel.add(vendorLabel, "vendor.label");
		generalPanel.add(vendorField, "vendor.field");
		generalPanel.snapToLeft().attachLeft("vendor.label", 10);
		generalPanel.snapToRight().attachRight("vendor.field", -10);
		generalPanel.
				snapToRight("name.label,logo.label,version.label,build.label,vendor.label,vendor-logo.label").
				attachLeft("vendor.field", 10);
		generalPanel.snapToBottom("build.label,build.field").attachTop("vendor.label", 10);
		generalPanel.snapToBottom("build.label,build.field").attachTop("vendor.field", 10);
		
		// vendor logo
		JLabel vendorLogoLabel = new JLabel("Vendor logo:");
		JTextField vendorLogoField = new JTextField(applicationClass.getApplicationVendorLogo());
		vendorLogoField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				applicationClass.setApplicationVendorLogo(vendorLogoField.getText());
			}
			public void removeUpdate(DocumentEvent e) {
				applicationClass.setApplicationVendorLogo(vendorLogoField.getText());
			}
			public void changedUpdate(DocumentEvent e) {
				applicationClass.setApplicationVendorLogo(vendorLogoField.getText());
			}
		});
		generalPanel.add(vendorLogoLabel, "vendor-logo.label");
		generalPanel.add(vendorLogoField, "vendor-logo.field");
		generalPanel.snapToLeft().attachLeft("vendor-logo.label", 10);
		generalPanel.snapToRight().attachRight("vendor-logo.field", -10);
		generalPanel.
				snapToRight("name.label,logo.label,version.label,build.label,vendor.label,vendor-logo.label").
				attachLeft("vendor-logo.field", 10);
		// Last row of the chain; no row is attached to the panel's bottom, so any extra height
		// stays empty below it.
		generalPanel.snapToBottom("vendor.label,vendor.field").attachTop("vendor-logo.label", 10);
		generalPanel.snapToBottom("vendor.label,vendor.field").attachTop("vendor-logo.field", 10);
	}
	
	private void initModelsTab() {
		// The viewport's scroll pane fills the centre and the button row sits in the south, with 5
		// px gaps.
		modelsPanel = new JPanel(new BorderLayout(5, 5));
		mainTabbedPane.addTab("Models", modelsPanel);
		
		// Model panels are stacked in this viewport, which is wrapped in a scroll pane so a long
		// list of models scrolls instead of being cut off.
		modelsPanelViewport = new JPanel(new ColumnFlowLayout(1, 2, 2, true));
		modelsPanel.add(new JScrollPane(modelsPanelViewport), BorderLayout.CENTER);
		
		// One Model panel per existing model class, in index order.
		for (int c = 0; c < applicationClass.getModelClassesCount(); c++) {
			modelsPanelViewport.add(new Model(this, applicationClass.getModelClass(c)));
		}
		
		JPanel buttonPanel = new JPanel(new RowFlowLayout(3, 2, 2));
		modelsPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		JButton add = new JButton("+");
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A UID suffix gives each new model class a distinct default name without asking
				// the user.
				String modelName = "model_" + UIDGenerator.createUID();
				ModelClass modelClass = new ModelClass(modelName);
				// The model is updated before the panel is added, so the Model panel's remove
				// button and property rows act on a class already registered with the application.
				applicationClass.addModelClass(modelClass);
				modelsPanelViewport.add(new Model(ApplicationClassEditorOld.this, modelClass));
				// Adding a child after the window is laid out needs revalidate, otherwise the new
				// panel would not be placed until something else triggers a layout.
				modelsPanelViewport.revalidate();
			}
		});
		buttonPanel.add(add);
	}
	
	/**
	 * One model class's panel: its property rows in the centre and +/- buttons at the bottom; the
	 * border title is taken from the class name once, at construction.
	 */
	static class Model extends JPanel {
		final ApplicationClassEditorOld editor;
		ModelClass modelClass;
		JPanel buttonPanel;
		
		Model(ApplicationClassEditorOld editor, ModelClass modelClass) {
			super(new BorderLayout());
			this.editor = editor;
			this.modelClass = modelClass;
			
			setBorder(BorderFactory.createTitledBorder(modelClass.getClassName()));
			
			JPanel propertiesPanel = new JPanel(new ColumnFlowLayout(1, 2, 2, true));
			add(propertiesPanel, BorderLayout.CENTER);
			
			for (int c = 0; c < modelClass.getPropertiesCount(); c++) {
				// propertiesPanel is handed to each row so the row's own remove button can take
				// itself out of it.
				propertiesPanel.add(new Property(this, modelClass.getPropertyName(c), propertiesPanel));
			}
			
			JPanel buttonPanel = new JPanel(new RowFlowLayout(3, 2, 2));
			add(buttonPanel, BorderLayout.SOUTH);
			
			JButton add = new JButton("+");
			add.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String propertyName = "property_" + UIDGenerator.createUID();
					// The property is added to the model before its row exists, because the row's
					// name listener looks the property up by name.
					modelClass.addProperty(propertyName);
					propertiesPanel.add(new Property(Model.this, propertyName, propertiesPanel));
					propertiesPanel.revalidate();
				}
			});
			buttonPanel.add(add);
			
			JButton remove = new JButton("-");
			remove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Model state first, then UI: the class is removed from the application, then
					// this panel from the viewport; revalidate closes the gap and repaint clears
					// the pixels the removed panel left behind.
					editor.applicationClass.removeModelClass(modelClass);
					editor.modelsPanelViewport.remove(Model.this);
					editor.modelsPanel.revalidate();
					editor.modelsPanel.repaint();
				}
			});
			buttonPanel.add(remove);
		}
		
		/**
		 * One property row: an editable name, a type choice and a remove button, laid out with
		 * relative constraints.
		 */
		static class Property extends RelativePanel {
			final Model model;
			
			/**
			 * Holds the name currently stored in the model; it is the lookup key for renames and
			 * removal, so it must follow every edit.
			 */
			String propertyName;
			
			JTextField nameField;
			JComboBox<String> typeCombo;
			JButton removeButton;
			
			Property(Model model, String name, JPanel propertiesPanel) {
				this.model = model;
				propertyName = name;
				
				nameField = new JTextField(propertyName);
				nameField.getDocument().addDocumentListener(new DocumentListener() {
					public void insertUpdate(DocumentEvent e) {
						// The index is found under the old name before propertyName is
						// overwritten; renaming "a" to "ab" looks up "a", gets its index, then
						// stores "ab" at that index. Swapping the two lines would search for the
						// new name.
						int index = model.modelClass.getPropertyIndex(propertyName);
						propertyName = nameField.getText();
						model.modelClass.setPropertyName(index, propertyName);
					}
					public void removeUpdate(DocumentEvent e) {
						int index = model.modelClass.getPropertyIndex(propertyName);
						propertyName = nameField.getText();
						model.modelClass.setPropertyName(index, propertyName);
					}
					public void changedUpdate(DocumentEvent e) {
						int index = model.modelClass.getPropertyIndex(propertyName);
						propertyName = nameField.getText();
						model.modelClass.setPropertyName(index, propertyName);
					}
				});
				
				// Offers three fixed choices, with the first shown initially.
				typeCombo = new JComboBox<>(new String[] {"transient", "session", "persistence"});
				
				removeButton = new JButton("-");
				// Kept in a local so the anonymous listener, where this means the listener, can
				// remove the row.
				final Property property = this; 
				removeButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// the name may have been edited since creation
						model.modelClass.removeProperty(propertyName);
						propertiesPanel.remove(property);
						// Revalidate makes the remaining rows move up after the removal.
						propertiesPanel.revalidate();
					}
				});
				
				add(nameField, "name");
				add(typeCombo, "type");
				add(removeButton, "button");
				
				// The button is pinned to the right edge, the type combo ends 2 px before the
				// button, and the name field ends 2 px before the combo while starting at the left
				// edge, so the name field takes whatever width is left.
				snapToLeft().attachLeft("name");
				snapToRight().attachRight("button");
				snapToLeft("button").attachRight("type", -2);
				// All three components are centred vertically at half the row height.
				snapToHeight().attachVerticalPosition("name", 0.5);
				snapToHeight().attachVerticalPosition("type", 0.5);
				snapToHeight().attachVerticalPosition("button", 0.5);
				snapToLeft("type").attachRight("name", -2);
			}
		}
	}
	
	/**
	 * The Actions tab holds only an empty RelativePanel; no controls are added to it.
	 */
	private void initActionsTab() {
		actionsPanel = new RelativePanel();
		mainTabbedPane.addTab("Actions", actionsPanel);
	}
	
	public static void main(String[] args) {
		
	}
}
