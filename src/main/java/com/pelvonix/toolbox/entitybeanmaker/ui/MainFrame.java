/*
 * Swing window that gathers settings for generating a Java bean from a database table and writes
 * the generated source file. The settings sit on three tabs: author and document class, then
 * driver, URL and table, then class and package name. Pressing the button copies every field into
 * a SettingBean and reads the column metadata with a "select *" query. It then creates the chosen
 * Document class by reflection, fills its properties from the metadata and writes its text to
 * "ClassName.java" in the working directory. Failures are printed to standard output rather than
 * shown in the window.
 */
package com.pelvonix.toolbox.entitybeanmaker.ui;

import com.pelvonix.toolbox.db.DBConnect;
import com.pelvonix.toolbox.entitybeanmaker.util.Document;
import com.pelvonix.toolbox.entitybeanmaker.util.SettingBean;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class MainFrame extends JFrame {
  /**
   * All components are built where they are declared; jbInit only sets their text and items and
   * arranges them, so it must run before the frame is packed.
   */
  JPanel backgroundPanel = new JPanel();
  JButton createBeanBtn = new JButton();
  JComboBox jComboBoxAuthor = new JComboBox();
  JLabel jLabelAuthor = new JLabel();
  JLabel jLabelClassName = new JLabel();
  JTextField jTextFieldClassName = new JTextField();
  JLabel jLabelPackageName = new JLabel();
  JComboBox jComboBoxPackageName = new JComboBox();
  JLabel jLabelDokumentClass = new JLabel();
  JComboBox jComboBoxDocumentClass = new JComboBox();
  JLabel jLabelTableName = new JLabel();
  JTextField jTextFieldTableName = new JTextField();
  JLabel jLabelURL = new JLabel();
  JTextField jTextFieldURL = new JTextField();
  JLabel jLabelDriverClass = new JLabel();
  JTextField jTextFieldDriver = new JTextField();

  JPanel jPanelAuthor = new JPanel();
  JPanel jPanelClassName = new JPanel();
  JPanel jPanelPackageName = new JPanel();
  JPanel jPanelDocumentClass = new JPanel();
  JPanel jPanelTableName = new JPanel();
  JPanel jPanelURL = new JPanel();
  JPanel jPanelDriver = new JPanel();

  JPanel jPanelFieldHolderGeneral = new JPanel();
  JPanel jPanelFieldHolderDatabase = new JPanel();
  JPanel jPanelFieldHolderOutput = new JPanel();

  JTabbedPane jTabbedPane1 = new JTabbedPane();

  //Construct the frame
  public MainFrame() {
    // Any exception from jbInit is printed and swallowed, so construction still succeeds and the
    // frame may be shown partly arranged.
    try  {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit() throws Exception  {
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e)
      {
        // Closing the window ends the whole process with status -1, even when nothing went wrong.
        System.exit(-1);
      }
      });
    createBeanBtn.setText("Create bean");
    createBeanBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        createBeanBtn_actionPerformed(e);
      }
    });
    jComboBoxAuthor.setMinimumSize(new Dimension(7, 21));
    jComboBoxAuthor.addItem("Anna Berg");
    jComboBoxAuthor.addItem("Erik Lund");
    jComboBoxAuthor.addItem("Maria Holm");
    jComboBoxAuthor.addItem("Johan Strand");
    // An editable combo box accepts typed text, and getSelectedItem then returns that text as a
    // String, which is what the button handler casts it to.
    jComboBoxAuthor.setEditable(true);
    jLabelAuthor.setText("Author");
    jLabelClassName.setText("Class name");
    jTextFieldClassName.setText("Activity");
    jLabelPackageName.setText("Package name");
    jComboBoxPackageName.addItem("com.pelvonix.itr.logic");
    jComboBoxPackageName.addItem("com.pelvonix.itr.ui");    
    jComboBoxPackageName.setEditable(true);
    jLabelDokumentClass.setText("Dokument class");
    jComboBoxDocumentClass.addItem("com.pelvonix.toolbox.entitybeanmaker.util.ITRDocument");
    jComboBoxDocumentClass.addItem("com.pelvonix.toolbox.entitybeanmaker.util.Document");
    jComboBoxDocumentClass.setEditable(true);
    jLabelTableName.setText("Table name");
    jTextFieldTableName.setText("ITR_ProjectCodes");
    jLabelURL.setText("URL to database");
    jTextFieldURL.setText("jdbc:odbc:ITR_DB");
    jLabelDriverClass.setText("Databasedriver class");
    jTextFieldDriver.setText("sun.jdbc.odbc.JdbcOdbcDriver");

    // Each holder stacks one labelled row per cell: two rows each for General and Output, three
    // for Database (driver, URL, table).
    jPanelFieldHolderGeneral.setLayout(new GridLayout(2, 1));
    jPanelFieldHolderOutput.setLayout(new GridLayout(2, 1));
    jPanelFieldHolderDatabase.setLayout(new GridLayout(3, 1));
    this.getContentPane().add(backgroundPanel,  BorderLayout.CENTER);
    backgroundPanel.add(jTabbedPane1, null);

    // Adding at index 0 puts the label before the combo box that is appended after it, so the row
    // reads label then input.
    jPanelDocumentClass.add(jLabelDokumentClass, 0);
    jPanelDocumentClass.add(jComboBoxDocumentClass, null);
    jPanelAuthor.add(jLabelAuthor, 0);
    jPanelAuthor.add(jComboBoxAuthor, null);
    jPanelFieldHolderGeneral.add(jPanelAuthor);
    jPanelFieldHolderGeneral.add(jPanelDocumentClass);
    jTabbedPane1.addTab("General", jPanelFieldHolderGeneral);
    jTabbedPane1.addTab("Database", jPanelFieldHolderDatabase);

    // Both adds here use index 0, so the label inserted second pushes the text field to index 1
    // and still ends up on the left.
    jPanelDriver.add(jTextFieldDriver, 0);
    jPanelDriver.add(jLabelDriverClass, 0);
    jPanelFieldHolderDatabase.add(jPanelDriver);
    jPanelFieldHolderDatabase.add(jPanelURL);
    jPanelURL.add(jTextFieldURL, 0);
    jPanelURL.add(jLabelURL, 0);
    jPanelFieldHolderDatabase.add(jPanelTableName);
    jPanelTableName.add(jTextFieldTableName, 0);
    jPanelTableName.add(jLabelTableName, 0);

    jPanelClassName.add(jLabelClassName, 0);
    jPanelClassName.add(jTextFieldClassName, null);

    jPanelPackageName.add(jLabelPackageName,0);
    jPanelPackageName.add(jComboBoxPackageName, null);


    jTabbedPane1.addTab("Output", jPanelFieldHolderOutput);
    jPanelFieldHolderOutput.add(jPanelClassName);
    jPanelFieldHolderOutput.add(jPanelPackageName);
    // The tabbed pane is already in backgroundPanel; adding it again removes it and reinserts it,
    // so the panel still holds a single copy.
    backgroundPanel.add(jTabbedPane1, BorderLayout.CENTER);
    this.getContentPane().add(backgroundPanel,  BorderLayout.CENTER);
    // The content pane's BorderLayout puts the tabs in the center and the button along the bottom
    // edge.
    this.getContentPane().add(createBeanBtn, BorderLayout.SOUTH);
  }

  void createBeanBtn_actionPerformed(ActionEvent e) {
    // A fresh SettingBean is filled on every click, so edits made between clicks apply to the next
    // generated file.
    SettingBean sb = new SettingBean();
    sb.setAuthor((String)jComboBoxAuthor.getSelectedItem());
    sb.setClassName(this.jTextFieldClassName.getText());
    sb.setDocumentClass((String)jComboBoxDocumentClass.getSelectedItem());
    sb.setDriverClass(this.jTextFieldDriver.getText());
    sb.setPackageName((String)jComboBoxPackageName.getSelectedItem());
    sb.setTableName(this.jTextFieldTableName.getText());
    sb.setUrlToDatabase(this.jTextFieldURL.getText());
    try
    {
      // class name with its first letter in lower case; an empty one throws, caught below
      sb.setParameterClassName(this.jTextFieldClassName.getText().substring(0,1).toLowerCase() + this.jTextFieldClassName.getText().substring(1));
      // getMetaData returns null if the connection or the query fails. createTheProperties then
      // catches the resulting exception itself, so a file with no fields is still written.
      ResultSetMetaData rsMeta = getMetaData(sb);
      // The class named in the combo box needs a public no-argument constructor and must be
      // Document or a subclass; otherwise the cast or the lookup throws and the catch below
      // reports it.
      Document doc = (Document)Class.forName(sb.getDocumentClass()).newInstance();
      doc.setSettingBean(sb);
      doc.createTheProperties(rsMeta);
      // The file name comes from the class name alone, so "Activity" gives Activity.java in the
      // current directory, and any existing file of that name is overwritten.
      Writer w = new OutputStreamWriter(new FileOutputStream(sb.getClassName()+".java"),"US-ASCII");
      w.write(doc.toString());
      w.close();
    }
    catch(Exception ex)
    {
      System.out.print("fel inuti main. error:" + ex.getMessage());
      ex.printStackTrace(System.out);
    }
  }

  /**
   * Runs "select *" on the table named in the bean so that the metadata lists every column, and
   * returns null after printing the error if anything throws.
   */
  protected ResultSetMetaData getMetaData(SettingBean bean)
  {
    ResultSetMetaData retVal = null;
    try
    {
      DBConnect db = new DBConnect();
      db.setSettingBean(bean);
      // The table name is placed into the SQL text exactly as typed, with no quoting.
      StringBuffer sql = new StringBuffer("select * from " + bean.getTableName());
      ResultSet rs = db.executeQuery(sql);
      retVal = rs.getMetaData();
    }
    catch(Exception e)
    {
      System.out.println("error inside getMetaData. error:"+e.getMessage());
      e.printStackTrace(System.out);
    }
    return retVal;
  }
  public static void main(String[] args) {

    MainFrame mf = new MainFrame();
    // pack sizes the frame to its components' preferred sizes before it is made visible.
    mf.pack();
    mf.show();
  }
}
