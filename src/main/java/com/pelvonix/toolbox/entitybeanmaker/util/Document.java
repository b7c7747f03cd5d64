/*
 * Builds the text of a Java bean class from table columns. createTheProperties turns each column
 * into a Property; toString then joins the header (doc comment, package line, import hook, class
 * line, field declarations), the body (getter and setter per property plus a generated toString)
 * and the closing brace. setSettingBean must be called before toString, because the header reads
 * the author, package and class name from it.
 */
package com.pelvonix.toolbox.entitybeanmaker.util;

import java.sql.ResultSetMetaData;
import java.util.Vector;

public class Document
{
  SettingBean settingBean = null;
  /**
   * Holds Property objects in column order; nothing clears this list, so each extra call to
   * createTheProperties appends every column again.
   */
  Vector properties = new Vector();
  public Document()
  {
  }

  public void setSettingBean(SettingBean settingBean)
  {
  this.settingBean = settingBean;
  }

  public void createTheProperties(ResultSetMetaData rsMeta)
  {
    try
    {
      int columnCnt = rsMeta.getColumnCount();
      // JDBC column indexes start at 1, so the loop runs from 1 to the column count inclusive.
      for (int i = 1; i <= columnCnt; i++)
      {
        Property prop = new Property(rsMeta.getColumnName(i),ConfigData.getDataType(rsMeta.getColumnTypeName(i)));
        properties.add(prop);
      }
    }
    catch (Exception ex)
    {
      // Properties added before the failure stay in the list, and the error is only printed, so
      // rendering still goes ahead with whatever was collected.
      System.out.println("error inside makeJavaBeanFile. error:" + ex.getMessage());
    }
  }
  public String toString()
  {
    StringBuffer retVal = new StringBuffer();
    retVal.append(getHeader());
    retVal.append(getBody());
    retVal.append(getFooter());
    return retVal.toString();
  }
  public String getBody(){
    StringBuffer retVal = new StringBuffer();
    retVal.append("\n");
    for (int j = 0; j < properties.size(); j++)
    {
      Property prop = (Property)properties.elementAt(j);
      retVal.append(prop.getFunctionGet());
      retVal.append(prop.getFunctionSet());
    }
    retVal.append(makeToString()+"\n");
    return retVal.toString();
  }


  /**
   * Returns no import lines, and getHeader places the result right after the package line.
   */
  protected String getImports(){
    return "";
  }

  public String getHeader(){
    StringBuffer retVal = new StringBuffer();
    retVal.append("/** \n");
    retVal.append("* Title:         \n");
    retVal.append("* Description:   \n");
    retVal.append("* Copyright:     Copyright (c) 2001\n");
    retVal.append("* Company:       Example Software Co\n");
    // Throws if setSettingBean was never called, since settingBean starts as null.
    retVal.append("* @author        "+settingBean.getAuthor() + "\n");
    retVal.append("* @version       1.0\n");
    retVal.append("*/\n");
    retVal.append("package "+settingBean.getPackageName()+";\n");
    retVal.append(getImports());
    retVal.append("\n");
    retVal.append("public class "+settingBean.getClassName() + " {\n");

    retVal.append("\n");

    // Field declarations follow the same order as the getters and setters in getBody.
    for (int i = 0; i < properties.size(); i++)
    {
      Property prop = (Property)properties.elementAt(i);
      retVal.append(prop.getDeclaration());
    }
    return retVal.toString();
  }

  protected String getFooter()
  {
    StringBuffer retVal = new StringBuffer();
    retVal.append("}\n");
    return retVal.toString();
  }
  protected String makeToString()
  {
    StringBuffer retVal = new StringBuffer();
    retVal.append("\n public String toString() {\n");
    retVal.append("    StringBuffer retval = new StringBuffer();\n");
    for (int j = 0; j < properties.size(); j++)
    {
      Property prop = (Property)properties.elementAt(j);
      // Each property yields one line that appends ", name = " and the value from its getter,
      // built from nameLowerCase and nameUpperCase, so the generated string starts with ", " even
      // before the first field.
      retVal.append("    retval.append(\", " +prop.nameLowerCase+ " = \"+" + "get"+prop.nameUpperCase + "());\n");
    }
    retVal.append("    return retval.toString();\n");
    retVal.append("}\n");

    return retVal.toString();
  }
}
