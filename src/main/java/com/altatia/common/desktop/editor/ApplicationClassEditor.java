/*
 * Builds a Swing window for editing an application class model held as a WNode tree: a column of
 * section buttons (General, Models, Actions) on the left and a scrollable contents area on the
 * right. Each section click empties the contents area, queries the model for one element and
 * builds a panel over that node. Every field writes its full text into the node on each document
 * event, which keeps the tree in step with the screen. Add and remove buttons change the tree and
 * the panels together, so there is one panel per child node. setupApplicationClass must run before
 * any section is opened, because the handlers read the model only when clicked.
 */
package com.altatia.common.desktop.editor;

import com.altatia.common.container.WElementNode;
import com.altatia.common.container.WModelHelper;
import com.altatia.common.container.WNode;
import com.altatia.common.container.WNodeModel;
import com.altatia.common.container.WNodeQuery;
import com.altatia.common.converter.StringConverter;
import com.altatia.common.desktop.DesktopHelper;
import com.altatia.common.desktop.component.keymap.KeymapComponent;
import com.altatia.common.desktop.layout.flow.ColumnFlowLayout;
import com.altatia.common.desktop.layout.flow.RowFlowLayout;
import com.altatia.common.desktop.layout.relative.RelativePanel;
import com.altatia.common.generator.UIDGenerator;
import com.altatia.common.protocol.ProtocolManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * This <CODE>ApplicationClassEditor</CODE> is the UI for editing
 * XML application class model files.
 */
public class ApplicationClassEditor extends JFrame {

   private ImageIcon addIcon = DesktopHelper.getImageIcon("cp:///com/altatia/common/desktop/editor/add.gif");
   private ImageIcon removeIcon = DesktopHelper.getImageIcon("cp:///com/altatia/common/desktop/editor/remove.gif");
   
   /**
    * Root of the tree being edited. It is null until setupApplicationClass sets it and is read
    * afresh by each section handler, so a new model takes effect on the next section click.
    */
   private WNodeModel applicationClassModel;
   
   /**
    * Root layout. It places the sections scroller and the contents scroller by the string names
    * they are added under, so renaming one means changing every snap and attach call that names
    * it.
    */
   private RelativePanel mainPanel;
   private JScrollPane sectionsScroller;
   private JPanel sections;
   /**
    * Holds the panel of the section opened last. The section handlers empty it and add a single
    * panel at BorderLayout.CENTER on each click, so only one section is shown at a time.
    */
   JPanel contents;
   private JScrollPane contentsScroller;
   /**
    * Creates a new <CODE>ApplicationClassEditor</CODE> object.
    */
   public ApplicationClassEditor() {
      
      // With DISPOSE_ON_CLOSE the close box calls dispose(), which here also exits the JVM.
      setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      setSize(640, 480);
      
      create();
      
   }
   
   /**
    * Returns the model last given to setupApplicationClass, or null before that call.
    */
   public WNodeModel getApplicationClassModel() {
      return(applicationClassModel);
   }
   
   /*
    * @see Window#dispose()
    */
   public void dispose() {
      // Disposing the editor ends the whole process, and any other windows in the same JVM close
      // with it.
      super.dispose();
      System.exit(0);
      
   }
   
   /**
    * Only stores the model and rebuilds nothing. A section already open keeps showing nodes of the
    * previous model until a section button is clicked again.
    */
   public void setupApplicationClass(WNodeModel applicationClassModel) {
      this.applicationClassModel = applicationClassModel;
   }
   
   private void create() {
      mainPanel = new RelativePanel();
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(mainPanel, BorderLayout.CENTER);
      
      
      // Column of section buttons. The General button is an anonymous subclass whose initializer
      // block sets its text and listener, while Models and Actions use named button classes that
      // do the same job.
      sections = new JPanel(new ColumnFlowLayout(1, 5, 5, true));
      sections.add(new JButton() {
         { 
            setText("General"); 
            addActionListener(new GeneralSectionListener(ApplicationClassEditor.this)); 
         }
      });
      sections.add(new ModelsSectionButton(this));
      sections.add(new ActionsSectionButton(this));
      sectionsScroller = new JScrollPane(sections, 
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      // The sections column is fixed at 120 pixels wide and sits 5 pixels in from the left and
      // top. It has a -5 offset from the bottom edge.
      mainPanel.add(sectionsScroller, "main_sections");
      mainPanel.snapToLeft().attachLeft("main_sections", 5);
      mainPanel.setWidth("main_sections", 120);
      
      mainPanel.snapToTop().attachTop("main_sections", 5);
      mainPanel.snapToBottom().attachBottom("main_sections", -5);
      
      // BorderLayout lets the one section panel placed at CENTER fill the contents panel inside
      // its scroller.
      contents = new JPanel(new BorderLayout());
      contentsScroller = new JScrollPane(contents, 
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      mainPanel.add(contentsScroller, "main_contents");
      // The contents scroller takes its top and bottom from the sections column rather than from
      // the panel, so both span the same height. Horizontally it runs from 5 past the sections'
      // right edge to the -5 offset at the panel's right.
      mainPanel.snapToTop("main_sections").attachTop("main_contents");
      mainPanel.snapToBottom("main_sections").attachBottom("main_contents");
      mainPanel.snapToRight().attachRight("main_contents", -5);
      mainPanel.snapToRight("main_sections").attachLeft("main_contents", 5);

   }
   
   
   public static void main(String[] args) throws Exception {
      ProtocolManager.registerProtocols();
      ApplicationClassEditor applicationClassEditor = new ApplicationClassEditor();
      // The model is installed before show(), so the first section click already has a tree to
      // query.
      applicationClassEditor.setupApplicationClass(WModelHelper.getModel("cp:///com/altatia/common/desktop/ApplicationClass.xml"));
      applicationClassEditor.show();
   }
   
   /**
    * Form for the attributes of the application element: six label-and-field rows, each seeded
    * from the node and writing back to it. The name and logo rows use the named writer and
    * selector classes further down, and the rest use inline listeners. Both kinds write the whole
    * field text under the same attribute key.
    */
   class ApplicationProperties extends RelativePanel {
      WNode node;
      
      ApplicationProperties(WNode node) {
         this.node = node;
         create();
      }
      
      private void create() {
         JLabel nameLabel = new JLabel("Name:");
         // The text goes in through the constructor before the document listener is attached, so
         // loading the value does not write back into the node.
         final JTextField nameField = new JTextField(StringConverter.convert(node.value("name"))); 
         nameField.getDocument().addDocumentListener(new ApplicationNameWriter(this, nameField));
         // Selecting all text on focus lets a typed value replace the old one; focusLost does
         // nothing.
         nameField.addFocusListener(new ApplicationNameSelector(this, nameField));
         add(nameLabel, "name_label");
         add(nameField, "name_field");
         snapToLeft().attachLeft("name_label", 10);
         snapToRight().attachRight("name_field", -10);
         // The field's left edge is tied to the right edge of all six labels listed, including
         // ones added further down in this method. This puts every field in the same column, 10
         // pixels past the widest label.
         snapToRight("name_label,logo_label,version_label,build_label,vendor_label,vendor-logo_label").attachLeft("name_field", 10);
         snapToTop().attachTop("name_label", 10);
         snapToTop().attachTop("name_field", 10);
         JLabel logoLabel = new JLabel("Logo:");
         final JTextField logoField = new JTextField(StringConverter.convert(node.value("logo"))); 
         logoField.getDocument().addDocumentListener(new ApplicationLogoWriter(this, logoField));
         logoField.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e) {
               
            }
            public void focusGained(FocusEvent e) {
               logoField.selectAll();
            }
         });
         add(logoLabel, "logo_label");
         add(logoField, "logo_field");
         snapToLeft().attachLeft("logo_label", 10);
         snapToRight().attachRight("logo_field", -10);
         snapToRight("name_label,logo_label,version_label,build_label,vendor_label,vendor-logo_label").attachLeft("logo_field", 10);
         // Each later row hangs 10 pixels below the bottom of the row above, measured over both
         // its label and its field.
         snapToBottom("name_label,name_field").attachTop("logo_label", 10);
         snapToBottom("name_label,name_field").attachTop("logo_field", 10);
         JLabel versionLabel = new JLabel("Version:");
         final JTextField versionField = new JTextField(StringConverter.convert(node.value("version"))); 
         // Each event writes the field's full text rather than the change. After any insert or
         // removal, the attribute equals what is shown.
         versionField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
               node.set("version", versionField.getText());
            }
            public void removeUpdate(DocumentEvent e) {
               node.set("version", versionField.getText());
            }
            public void changedUpdate(DocumentEvent e) {
               node.set("version", versionField.getText());
            }
         });
         versionField.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e) {
               
            }
            public void focusGained(FocusEvent e) {
               versionField.selectAll();
            }
         });
         add(versionLabel, "version_label");
         add(versionField, "version_field");
         snapToLeft().attachLeft("version_label", 10);
         snapToRight().attachRight("version_field", -10);
         snapToRight("name_label,logo_label,version_label,build_label,vendor_label,vendor-logo_label").attachLeft("version_field", 10);
         snapToBottom("logo_label,logo_field").attachTop("version_label", 10);
         snapToBottom("logo_label,logo_field").attachTop("version_field", 10);
         JLabel buildLabel = new JLabel("Build:");
         final JTextField buildField = new JTextField(StringConverter.convert(node.value("build"))); 
         buildField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
               node.set("build", buildField.getText());
            }
            public void removeUpdate(DocumentEvent e) {
               node.set("build", buildField.getText());
            }
            public void changedUpdate(DocumentEvent e) {
               node.set("build", buildField.getText());
            }
         });
         buildField.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e) {
               
            }
            public void focusGained(FocusEvent e) {
               buildField.selectAll();
            }
         });
         add(buildLabel, "build_label");
         add(buildField, "build_field");
         snapToLeft().attachLeft("build_label", 10);
         snapToRight().attachRight("build_field", -10);
         snapToRight("name_label,logo_label,version_label,build_label,vendor_label,vendor-logo_label").attachLeft("build_field", 10);
         snapToBottom("version_label,version_field").attachTop("build_label", 10);
         snapToBottom("version_label,version_field").attachTop("build_field", 10);
         JLabel vendorLabel = new JLabel("Vendor:");
         final JTextField vendorField = new JTextField(StringConverter.convert(node.value("vendor"))); 
         vendorField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
               node.set("vendor", vendorField.getText());
            }
            public void removeUpdate(DocumentEvent e) {
               node.set("vendor", vendorField.getText());
            }
            public void changedUpdate(DocumentEvent e) {
               node.set("vendor", vendorField.getText());
            }
         });
         vendorField.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e) {
               
            }
            public void focusGained(FocusEvent e) {
               vendorField.selectAll();
            }
         });
         add(vendorLabel, "vendor_label");
         add(vendorField, "vendor_field");
         snapToLeft().attachLeft("vendor_label", 10);
         snapToRight().attachRight("vendor_field", -10);
         snapToRight("name_label,logo_label,version_label,build_label,vendor_label,vendor-logo_label").attachLeft("vendor_field", 10);
         snapToBottom("build_label,build_field").attachTop("vendor_label", 10);
         snapToBottom("build_label,build_field").attachTop("vendor_field", 10);
         JLabel vendorLogoLabel = new JLabel("Vendor logo:");
         final JTextField vendorLogoField = new JTextField(StringConverter.convert(node.value("vendor-logo"))); 
         vendorLogoField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
               node.set("vendor-logo", vendorLogoField.getText());
            }
            public void removeUpdate(DocumentEvent e) {
               node.set("vendor-logo", vendorLogoField.getText());
            }
            public void changedUpdate(DocumentEvent e) {
               node.set("vendor-logo", vendorLogoField.getText());
            }
         });
         vendorLogoField.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e) {
               
            }
            public void focusGained(FocusEvent e) {
               vendorLogoField.selectAll();
            }
         });
         add(vendorLogoLabel, "vendor-logo_label");
         add(vendorLogoField, "vendor-logo_field");
         snapToLeft().attachLeft("vendor-logo_label", 10);
         snapToRight().attachRight("vendor-logo_field", -10);
         snapToRight("name_label,logo_label,version_label,build_label,vendor_label,vendor-logo_label").attachLeft("vendor-logo_field", 10);
         snapToBottom("vendor_label,vendor_field").attachTop("vendor-logo_label", 10);
         snapToBottom("vendor_label,vendor_field").attachTop("vendor-logo_field", 10);
      }
   }
   
   /**
    * Lists the model elements under the models node as ApplicationModel panels below a row that
    * holds the add button. It keeps that list and the node's children in step when models are
    * added or removed.
    */
   class ApplicationModels extends JPanel {
      private WNode applicationModelNode;
      
      ApplicationModels(WNode node) {
         applicationModelNode = node;
         setLayout(new ColumnFlowLayout(1, 5, 5, true));
         // Matches each model child of models. Panels are added in the order the query returns the
         // nodes bound to $model.
         WNodeQuery query = new WNodeQuery(getApplicationModelNode(), "SELECT <models><model as $model/></models>");
         query.select();
         JPanel buttonsPanel = new JPanel(new RowFlowLayout(7, 1, 1, true));
         add(buttonsPanel);
         buttonsPanel.add(new AddModelButton(this, addIcon, ApplicationClassEditor.this));
         // The add-button row was added first, so it stays at the top and each model panel goes
         // beneath it.
         while (query.next()) {
            WNode modelNode = query.getNode("model");
            add(new ApplicationModel(modelNode));
         }
         // revalidate and repaint make the freshly built rows appear if the panel is already on
         // screen.
         revalidate();
         repaint();
      }
      
      public WNode getApplicationModelNode() {
         return(applicationModelNode);
      }
      
      public void addApplicationModel() {
         // New models get a generated name, MODEL_ followed by UIDGenerator.createUID(). The node
         // is attached to the tree before its panel is built, so the panel edits a node that is
         // already in the tree.
         WElementNode child = new WElementNode("model");
         child.set("name", "MODEL_"+UIDGenerator.createUID());
         getApplicationModelNode().addChild(child);
         add(new ApplicationModel(child));
         revalidate();
         repaint();
      }
      
      /**
       * Removes the node first, then the first panel whose node is the very same instance
       * (compared with ==, not equals). If no panel matches, only the tree changes. The break
       * stops the scan right after removal, because the index would otherwise advance past the
       * component that slides into its place.
       */
      public void removeApplicationModel(WNode applicationModel) {
         getApplicationModelNode().removeChild(applicationModel);
         for (int c=0; c < getComponentCount(); c++) {
            if (getComponent(c) instanceof ApplicationModel) {
               if (((ApplicationModel)getComponent(c)).getModelNode() == applicationModel) {
                  remove(getComponent(c));
                  break;
               }
            }
         }
         revalidate();
         repaint();
      }
   
      /**
       * Bordered box for one model: a header row with the name field and its remove and
       * add-property buttons, a separator, then one row per property element of the model.
       */
      class ApplicationModel extends JPanel {
         WNode modelNode;
         JTextField nameField;
         
         ApplicationModel(WNode node) {
            modelNode = node;
            setLayout(new ColumnFlowLayout(1, 2, 2, true));
            setBorder(BorderFactory.createEtchedBorder());
            RelativePanel buttonsPanel = new RelativePanel();
            nameField = new JTextField(20);
            // The cast expects the name value to be a String. The text is set before
            // ModelNameWriter is attached, so loading it does not write back.
            nameField.setText((String)node.value("name"));
            nameField.getDocument().addDocumentListener(new ModelNameWriter(this));
            nameField.addFocusListener(new ModelNameSelector(this));
            nameField.setOpaque(true);
            buttonsPanel.add(nameField, "name.field");
            buttonsPanel.add(new RemoveModelButton(this, removeIcon, ApplicationModels.this), "remove.button");
            buttonsPanel.add(new AddPropertyButton(this, addIcon, ApplicationModels.this), "add.button");
            // Header layout, from right to left: the add button is 20 wide at the right edge, the
            // remove button is 20 wide with a -2 offset from the add button's left, and the name
            // field fills the rest from 1 pixel in on the left. All three are tied to the header's
            // top and bottom.
            buttonsPanel.snapToRight().attachRight("add.button", -1);
            buttonsPanel.snapToTop().attachTop("add.button");
            buttonsPanel.snapToBottom().attachBottom("add.button");
            buttonsPanel.setWidth("add.button", 20);
            buttonsPanel.snapToLeft("add.button").attachRight("remove.button", -2);
            buttonsPanel.snapToTop().attachTop("remove.button");
            buttonsPanel.snapToBottom().attachBottom("remove.button");
            buttonsPanel.setWidth("remove.button", 20);
            buttonsPanel.snapToLeft().attachLeft("name.field", 1);
            buttonsPanel.snapToTop().attachTop("name.field");
            buttonsPanel.snapToBottom().attachBottom("name.field");
            buttonsPanel.snapToLeft("remove.button").attachRight("name.field", -2);
            // The header's preferred size is fixed at 20 by 20 instead of being derived from the
            // field and buttons it holds.
            buttonsPanel.setPreferredSize(new Dimension(20, 20));
            add(buttonsPanel);
            WNodeQuery query = new WNodeQuery(getModelNode(), "SELECT <model><property as $property/></model>");
            query.select();
            // The separator goes between the header and the property rows, and properties added
            // later are appended below it.
            add(new JSeparator());
            while (query.next()) {
               add(new ApplicationModelProperty(query.getNode("property")));
            }
            revalidate();
         }
         
         /**
          * Follows the same pattern as adding a model. A property element named PROPERTY_ plus a
          * generated UID is added to the model node first, and then its row is appended at the
          * bottom of this box.
          */
         public void addApplicationModelProperty() {
            WElementNode child = new WElementNode("property");
            child.set("name", "PROPERTY_"+UIDGenerator.createUID());
            getModelNode().addChild(child);
            add(new ApplicationModelProperty(child));
            revalidate();
            repaint();
         }
         
         /**
          * The row lookup compares nodes by identity and stops at the first hit. Removing while
          * the index keeps advancing would skip the component that shifts into the freed slot.
          */
         public void removeApplicationModelProperty(WNode node) {
            getModelNode().removeChild(node);
            for (int c=0; c < getComponentCount(); c++) {
               if (getComponent(c) instanceof ApplicationModelProperty) {
                  if (((ApplicationModelProperty)getComponent(c)).getPropertyNode() == node) {
                     remove(getComponent(c));
                     break;
                  }
               }
            }   
            revalidate();
            repaint();
         }
         
         public WNode getModelNode() {
            return(modelNode);
         }
         
         /**
          * One row per property: the name field fills the width up to a 20-pixel remove button on
          * the right. The field's right edge is tied to remove.button before that button is added.
          */
         class ApplicationModelProperty extends RelativePanel {
            WNode propertyNode;
            JTextField nameField;
            
            ApplicationModelProperty(WNode node) {
               propertyNode = node;
               nameField = new JTextField(20);
               nameField.setText((String)node.value("name"));
               nameField.getDocument().addDocumentListener(new PropertyNameWriter(this));
               nameField.addFocusListener(new PropertyNameSelector(this));
               nameField.setOpaque(true);
               add(nameField, "name.field");
               snapToTop().attachTop("name.field");
               snapToBottom().attachBottom("name.field", -1);
               snapToLeft().attachLeft("name.field", 1);
               snapToLeft("remove.button").attachRight("name.field", -1);
               add(new RemovePropertyButton(this, removeIcon, ApplicationModel.this), "remove.button");
               snapToTop().attachTop("remove.button");
               snapToBottom().attachBottom("remove.button", -1);
               snapToRight().attachRight("remove.button", -1);
               setWidth("remove.button", 20);
               // The row takes the text field's preferred size, so its height follows the field,
               // and the button, tied to top and bottom, matches it.
               setPreferredSize(nameField.getPreferredSize());
            }
            
            public WNode getPropertyNode() {
               return(propertyNode);
            }
         }
      }
   }
   
   /**
    * Lists the action elements under the actions node below a row with the add button, building
    * one ApplicationAction form per element.
    */
   class ApplicationActions extends JPanel {
      private WNode actionsNode;
      
      ApplicationActions(WNode node) {
         actionsNode = node;
         setLayout(new ColumnFlowLayout(1, 5, 5, true));
         // Matches each action child of actions. Forms follow in the order the query returns them.
         WNodeQuery query = new WNodeQuery(getActionsNode(), "SELECT <actions><action as $action/></actions>");
         query.select();
         JPanel buttonPanel = new JPanel(new RowFlowLayout(7, 1, 1, true));
         buttonPanel.add(new AddActionButton(this, addIcon, ApplicationClassEditor.this));
         add(buttonPanel);
         while (query.next()) {
            WNode actionNode = query.getNode("action");
            add(new ApplicationAction(actionNode));
         }
         revalidate();
         repaint();
      }
      
      public WNode getActionsNode() {
         return(actionsNode);
      }
      
      public void addApplicationAction() {
         WElementNode child = new WElementNode("action");
         // Actions are keyed by an id attribute rather than a name, so the generated value ACTION_
         // plus a UID is stored under id.
         child.set("id", "ACTION_"+UIDGenerator.createUID());
         getActionsNode().addChild(child);
         add(new ApplicationAction(child));
         revalidate();
         repaint();
      }
      
      /**
       * Writes the text of a field into an attribute of the action node on each edit.
       */
      private class AttributeWriter implements DocumentListener {
         private WNode node;
         private JTextComponent field;
         private String attribute;
         
         AttributeWriter(WNode node, JTextComponent field, String attribute) {
            this.node = node;
            this.field = field;
            this.attribute = attribute;
         }
         
         /**
          * Insert and remove both defer to changedUpdate, so all three event kinds write the same
          * way: the field's whole current text replaces the attribute.
          */
         public void insertUpdate(DocumentEvent e) {
            changedUpdate(e);
         }
         
         public void removeUpdate(DocumentEvent e) {
            changedUpdate(e);
         }
         
         public void changedUpdate(DocumentEvent e) {
            node.set(attribute, field.getText());
         }
      }
      
      /**
       * Form for one action: six label-and-control rows stacked through addRow. Five text controls
       * are bound by AttributeWriter, and the accelerator picker is bound by a change listener.
       */
      private class ApplicationAction extends RelativePanel {
         WNode actionNode;
         JLabel idLabel;
         JTextField idField;
         JLabel categoryLabel;
         JTextField categoryField;
         JLabel nameLabel;
         JTextField nameField;
         JLabel descriptionLabel;
         JTextArea descriptionField;
         JLabel iconLabel;
         JTextField iconField;
         JLabel acceleratorLabel;
         KeymapComponent acceleratorComponent;
         
         ApplicationAction(WNode node) {
            actionNode = node;
            setBorder(BorderFactory.createEtchedBorder());
            // All six label names are passed to every addRow, so each control lines up past the
            // widest label of this form.
            String labels = "id_label,category_label,name_label,description_label,icon_label,accelerator_label";
            idLabel = new JLabel("Id:");
            idField = new JTextField(StringConverter.convert(node.value("id")));
            idField.getDocument().addDocumentListener(new AttributeWriter(node, idField, "id"));
            addRow(idLabel, idField, "id", null, labels);
            categoryLabel = new JLabel("Category:");
            categoryField = new JTextField(StringConverter.convert(node.value("category")));
            categoryField.getDocument().addDocumentListener(new AttributeWriter(node, categoryField, "category"));
            // Each row names the row above it, giving the chain id, category, name, description,
            // icon, accelerator. Inserting a row means changing the above argument of the row that
            // follows it.
            addRow(categoryLabel, categoryField, "category", "id", labels);
            nameLabel = new JLabel("Name:");
            nameField = new JTextField(StringConverter.convert(node.value("name")));
            nameField.getDocument().addDocumentListener(new AttributeWriter(node, nameField, "name"));
            addRow(nameLabel, nameField, "name", "category", labels);
            descriptionLabel = new JLabel("Description:");
            // A text area of 3 rows by 20 columns. AttributeWriter accepts any JTextComponent, so
            // it binds this control the same way as the single-line fields.
            descriptionField = new JTextArea(StringConverter.convert(node.value("description")), 3, 20);
            descriptionField.setBorder(BorderFactory.createEtchedBorder());
            descriptionField.getDocument().addDocumentListener(new AttributeWriter(node, descriptionField, "description"));
            addRow(descriptionLabel, descriptionField, "description", "name", labels);
            iconLabel = new JLabel("Icon:");
            // The Icon row reads and writes the small-icon attribute. The row name icon is only
            // its layout key.
            iconField = new JTextField(StringConverter.convert(node.value("small-icon")));
            iconField.getDocument().addDocumentListener(new AttributeWriter(node, iconField, "small-icon"));
            addRow(iconLabel, iconField, "icon", "description", labels);
            acceleratorLabel = new JLabel("Accelerator:");
            acceleratorComponent = new KeymapComponent();
            // The stored keystroke is set before the change listener is attached, so loading it
            // does not write back. After that, each change stores getKeyStroke() under
            // accelerator.
            acceleratorComponent.setKeyStroke(StringConverter.convert(node.value("accelerator")));
            acceleratorComponent.addChangeListener(new ChangeListener() {
               public void stateChanged(ChangeEvent e) {
                  actionNode.set("accelerator", acceleratorComponent.getKeyStroke());
               }
            });
            addRow(acceleratorLabel, acceleratorComponent, "accelerator", "icon", labels);
         }
         
         /**
          * Places a label and its field in a row below the row named above
          * (or at the top), the fields lined up right of the longest label.
          */
         private void addRow(JLabel label, JComponent field, String name, String above, String labels) {
            add(label, name + "_label");
            add(field, name + "_field");
            snapToLeft().attachLeft(name + "_label", 10);
            snapToRight().attachRight(name + "_field", -10);
            snapToRight(labels).attachLeft(name + "_field", 10);
            // A null above marks the first row, which is placed 10 pixels from the top. Every
            // other row starts 10 pixels below the bottom of the named row's label and field.
            if (above == null) {
               snapToTop().attachTop(name + "_label", 10);
               snapToTop().attachTop(name + "_field", 10);
            } else {
               snapToBottom(above + "_label," + above + "_field").attachTop(name + "_label", 10);
               snapToBottom(above + "_label," + above + "_field").attachTop(name + "_field", 10);
            }
         }
         
         public WNode getActionNode() {
            return(actionNode);
         }
         
      }
   }
   
   /**
    * Handler of the General button: it replaces the contents with an ApplicationProperties form
    * for the application element. Being static with an explicit editor, it creates the inner form
    * through editor.new.
    */
   static class GeneralSectionListener implements ActionListener {
      private final ApplicationClassEditor editor;

      GeneralSectionListener(ApplicationClassEditor editor) {
         this.editor = editor;
      }
      @Override
      public void actionPerformed(ActionEvent e) {
         editor.contents.removeAll();
         // Expects exactly one application element. The first match is shown, and a second match
         // makes the handler throw RuntimeException after the form is already in place.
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

   /**
    * Models button. It follows the same flow as General but queries the models element inside
    * application and shows an ApplicationModels list for it. A second models element raises
    * RuntimeException.
    */
   static class ModelsSectionButton extends JButton {
      final ApplicationClassEditor editor;

      ModelsSectionButton(ApplicationClassEditor editor) {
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

   /**
    * Actions button. It queries the actions element inside application and shows an
    * ApplicationActions list for it. A second actions element raises RuntimeException.
    */
   static class ActionsSectionButton extends JButton {
      final ApplicationClassEditor editor;

      ActionsSectionButton(ApplicationClassEditor editor) {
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

   /**
    * Keeps the application's name attribute equal to the name field. Every insert, removal or
    * attribute change writes the full text again through properties.node, which is read at event
    * time.
    */
   static class ApplicationNameWriter implements DocumentListener {
      private final ApplicationProperties properties;
      private final JTextField nameField;

      ApplicationNameWriter(ApplicationProperties properties, JTextField nameField) {
         this.properties = properties;
         this.nameField = nameField;
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
         properties.node.set("name", nameField.getText());
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
         properties.node.set("name", nameField.getText());
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
         properties.node.set("name", nameField.getText());
      }
   }

   /**
    * On focus the name field selects all its text, so typing replaces the old name.
    */
   static class ApplicationNameSelector implements FocusListener {
      private final ApplicationProperties properties;
      private final JTextField nameField;

      ApplicationNameSelector(ApplicationProperties properties, JTextField nameField) {
         this.properties = properties;
         this.nameField = nameField;
      }
      @Override
      public void focusGained(FocusEvent e) {
         nameField.selectAll();
      }
      @Override
      public void focusLost(FocusEvent e) {
      }
   }

   /**
    * Works like ApplicationNameWriter, but for the logo attribute and the logo field.
    */
   static class ApplicationLogoWriter implements DocumentListener {
      private final ApplicationProperties properties;
      private final JTextField logoField;

      ApplicationLogoWriter(ApplicationProperties properties, JTextField logoField) {
         this.properties = properties;
         this.logoField = logoField;
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
         properties.node.set("logo", logoField.getText());
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
         properties.node.set("logo", logoField.getText());
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
         properties.node.set("logo", logoField.getText());
      }
   }

   /**
    * A 20 by 20 icon button that appends a new model to the list it was built for.
    */
   static class AddModelButton extends JButton {
      private final ApplicationClassEditor editor;
      final ApplicationModels models;

      AddModelButton(ApplicationModels models, Icon icon, ApplicationClassEditor editor) {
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

   /**
    * Writes a model's name field into its node's name attribute on every document event, reading
    * both through the ApplicationModel it was given.
    */
   static class ModelNameWriter implements DocumentListener {
      private final ApplicationModels.ApplicationModel model;

      ModelNameWriter(ApplicationModels.ApplicationModel model) {
         this.model = model;
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
         model.modelNode.set("name", model.nameField.getText());
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
         model.modelNode.set("name", model.nameField.getText());
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
         model.modelNode.set("name", model.nameField.getText());
      }
   }

   /**
    * Selects the whole model name when the field gains focus.
    */
   static class ModelNameSelector implements FocusListener {
      private final ApplicationModels.ApplicationModel model;

      ModelNameSelector(ApplicationModels.ApplicationModel model) {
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

   /**
    * Removes its model from both the models node and the list panel by passing the model's node to
    * removeApplicationModel.
    */
   static class RemoveModelButton extends JButton {
      private final ApplicationModels models;
      final ApplicationModels.ApplicationModel model;

      RemoveModelButton(ApplicationModels.ApplicationModel model, Icon icon, ApplicationModels models) {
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

   /**
    * Appends a new property to the model this button belongs to; the click goes to that model, not
    * to the models list.
    */
   static class AddPropertyButton extends JButton {
      private final ApplicationModels models;
      final ApplicationModels.ApplicationModel model;

      AddPropertyButton(ApplicationModels.ApplicationModel model, Icon icon, ApplicationModels models) {
         super(icon);
         this.model = model;
         this.models = models;
         addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               model.addApplicationModelProperty();
            }
         });
         setPreferredSize(new Dimension(20, 20));
      }
   }

   /**
    * Mirrors a property row's name field into the property node's name attribute on every edit.
    */
   static class PropertyNameWriter implements DocumentListener {
      private final ApplicationModels.ApplicationModel.ApplicationModelProperty property;

      PropertyNameWriter(ApplicationModels.ApplicationModel.ApplicationModelProperty property) {
         this.property = property;
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
         property.propertyNode.set("name", property.nameField.getText());
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
         property.propertyNode.set("name", property.nameField.getText());
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
         property.propertyNode.set("name", property.nameField.getText());
      }
   }

   /**
    * Selects the whole property name when the field gains focus.
    */
   static class PropertyNameSelector implements FocusListener {
      private final ApplicationModels.ApplicationModel.ApplicationModelProperty property;

      PropertyNameSelector(ApplicationModels.ApplicationModel.ApplicationModelProperty property) {
         this.property = property;
      }
      @Override
      public void focusGained(FocusEvent e) {
         property.nameField.selectAll();
      }
      @Override
      public void focusLost(FocusEvent e) {
      }
   }

   /**
    * Deletes its property row and node. Unlike the other icon buttons it sets no preferred size;
    * its width comes from the 20 that the property row sets for remove.button.
    */
   static class RemovePropertyButton extends JButton {
      private final ApplicationModels.ApplicationModel model;
      final ApplicationModels.ApplicationModel.ApplicationModelProperty property;

      RemovePropertyButton(ApplicationModels.ApplicationModel.ApplicationModelProperty property, Icon icon, ApplicationModels.ApplicationModel model) {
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

   /**
    * A 20 by 20 icon button that appends a new action, with a generated id, to the actions list it
    * was built for.
    */
   static class AddActionButton extends JButton {
      private final ApplicationClassEditor editor;
      final ApplicationActions actions;

      AddActionButton(ApplicationActions actions, Icon icon, ApplicationClassEditor editor) {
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
}
