/*
 * Generates the source text of a database entity bean. It turns JDBC result-set metadata into a
 * list of typed properties, then renders XML tag constants into the header and the toXML, load,
 * save, add and update methods into the body. createTheProperties must run before getHeader or
 * getBody, since both walk the inherited properties vector. Class, parameter and table names come
 * from the inherited settingBean.
 */
package com.pelvonix.toolbox.entitybeanmaker.util;

import java.sql.ResultSetMetaData;

public class ITRDocument extends Document{
	public ITRDocument() {
		super();
	}

	/**
	 * Returns the import lines the generated class needs for the logging, database, recordset and
	 * XMLBuilderException types used by the rendered methods, one per line.
	 */
	protected String getImports() {
		StringBuffer sb = new StringBuffer();
		sb.append("import com.pelvonix.itr.util.xml.XMLBuilderException;\n");
		sb.append("import com.pelvonix.toolbox.log.PelvonixLog;\n");
		sb.append("import com.pelvonix.itr.db.*;\n");
		sb.append("import com.pelvonix.itr.util.StringRecordset;\n");
		return sb.toString();
	}

	/**
	 * Appends one ITRProperty per result column, named by the column and typed by
	 * ConfigData.getDataType of the column's SQL type name. JDBC numbers columns from 1, so the
	 * loop runs 1..columnCnt inclusive. The list is only appended to, so a second call adds every
	 * column again. Any exception ends the loop and is only printed to standard output, and the
	 * properties added so far stay in the list.
	 */
	public void createTheProperties(ResultSetMetaData rsMeta) {
		try {
			int columnCnt = rsMeta.getColumnCount();
			for (int i = 1;i <= columnCnt;i++) {
				ITRProperty prop = new ITRProperty(rsMeta.getColumnName(i),ConfigData.getDataType(rsMeta.getColumnTypeName(i)));
				properties.add(prop);
			}
		} catch (Exception ex) {
			System.out.println("error inside makeJavaBeanFile. error:" + ex.getMessage());
		}
	}

	/**
	 * Extends the inherited header with a pair of public static final tag constants per property,
	 * in column order. The toXML body refers to these constants by name, and the cast below needs
	 * every element to be an ITRProperty, which holds when createTheProperties filled the list.
	 */
	public String getHeader() {
		StringBuffer retVal = new StringBuffer(super.getHeader());

		for (int i = 0;i<properties.size();i++) {
			ITRProperty prop = (ITRProperty)properties.elementAt(i);
			retVal.append(prop.getXMLDeclarationStatement());
		}
		return retVal.toString();
	}

	/**
	 * Appends the toXML, load, save, add and update methods after the inherited body, in that
	 * order, each followed by two newlines.
	 */
	public String getBody() {
		StringBuffer retVal = new StringBuffer(super.getBody());
		retVal.append("\n\n");
		retVal.append(getToXML() + "\n\n");
		retVal.append(getLoad() + "\n\n");
		retVal.append(getSave() + "\n\n");
		retVal.append(getSQLInsert() + "\n\n");
		retVal.append(getSQLUpdate() + "\n\n");
		return retVal.toString();
	}

	/**
	 * Renders load(String id). When the recordset is not at EOF, it calls one setter per property
	 * with the column read by its original name, and then sets success. Any exception is logged as
	 * critical and rethrown as XMLBuilderException, so a false result only means no row was found.
	 */
	protected String getLoad() {
		StringBuffer retVal = new StringBuffer();
		retVal.append("public boolean load(String id) throws XMLBuilderException {\n");
		retVal.append("   if(PelvonixLog.d()) PelvonixLog.detail(getClass(), getClass().getName() + \".load(): Entering\");\n");
		retVal.append("   DBQueries query = new DBQueries();\n");
		retVal.append("   boolean success = false;\n");
		retVal.append("   try	{\n");
		retVal.append("      StringRecordset rs = null;//query.load(id);\n");
		retVal.append("      if(!rs.getEOF()) {\n");

		for (int j = 0;j < properties.size();j++) {
			Property prop = (Property)properties.elementAt(j);
			retVal.append("         set" + prop.nameUpperCase+"(");
			// The reader is picked by the first matching type flag: boolean uses getBoolean,
			// String uses getField, int uses getInt and date uses getDate. Any other type falls
			// back to getField. A String column named title emits setTitle(rs.getField("title"));
			if(prop.isBoolean()) {
				retVal.append("rs.getBoolean(\"" + prop.originalName +"\"));\n");
			} else if(prop.isString()) {
				retVal.append("rs.getField(\"" + prop.originalName +"\"));\n");
			} else if(prop.isInt()) {
				retVal.append("rs.getInt(\"" + prop.originalName +"\"));\n");
			} else if(prop.isDate()) {
				retVal.append("rs.getDate(\"" + prop.originalName +"\"));\n");
			} else {
				retVal.append("rs.getField(\"" + prop.originalName +"\"));\n");
			}
		}
		retVal.append("         success = true;\n");
		retVal.append("      }\n");
		retVal.append("      rs.close();\n");
		retVal.append("   }\n");
    retVal.append("   catch(Exception e) {\n");
    retVal.append("      if(PelvonixLog.ce()) PelvonixLog.criticalError(getClass(), getClass().getName() + \".load(): ERROR FROM DATABASE, exception = \"+e.getMessage());\n");
    retVal.append("      throw new XMLBuilderException(getClass().getName() + \".load(): \"+e.getMessage());\n");
    retVal.append("   }\n");
		retVal.append("   if(PelvonixLog.d()) PelvonixLog.detail(getClass(), getClass().getName() + \".load(): Leaving\");\n");
		retVal.append("   return success;\n");
		retVal.append("}\n");
		return retVal.toString();
	}

	/**
	 * Renders save(). A non-zero getId() takes the update branch. An id of 0 takes the create
	 * branch, which sets the id from the maxId column when the returned recordset is not empty.
	 * Both branches log failures as critical and rethrow the message as XMLBuilderException.
	 */
	protected String getSave() {
		StringBuffer retVal = new StringBuffer();
		retVal.append("public void save() throws XMLBuilderException {\n");
		retVal.append("   if(PelvonixLog.d()) PelvonixLog.detail(getClass(), getClass().getName() + \".save(): Entering\");\n");
		retVal.append("   if(getId() != 0) {\n");
		retVal.append("      if(PelvonixLog.d()) PelvonixLog.detail(getClass(), getClass().getName() + \".save(): updating\");\n");
		retVal.append("      try	{\n");
		retVal.append("         DBExecute dbExecute = new DBExecute();\n");
		retVal.append("         //dbExecute.update" + settingBean.getClassName()+"(this);\n");
		retVal.append("      }\n");
		retVal.append("      catch(Exception e) {\n");
		retVal.append("         if(PelvonixLog.ce()) PelvonixLog.criticalError(getClass(), getClass().getName() + \".save(): ERROR FROM DATABASE, exception = \" + e.getMessage());\n");
		retVal.append("         throw new XMLBuilderException(e.getMessage());\n");
		retVal.append("      }\n");
		retVal.append("   }\n");
		retVal.append("   else {\n");
		retVal.append("      if(PelvonixLog.d()) PelvonixLog.detail(getClass(), getClass().getName() + \".save(): creating new\");\n");
		retVal.append("      try {\n");
		retVal.append("         DBQueries dbQuery = new DBQueries();\n");
		retVal.append("         StringRecordset rs = null;//dbQuery.makeNew" + settingBean.getClassName()+"AndFetchId(this);\n");
		retVal.append("         if(!rs.getEOF()) {\n");
		retVal.append("            setId(rs.getInt(\"maxId\"));\n");
		retVal.append("         }\n");
		retVal.append("      }\n");
		retVal.append("      catch(Exception e) {\n");
		retVal.append("         if(PelvonixLog.ce()) PelvonixLog.criticalError(getClass(), getClass().getName() + \".save(): ERROR FROM DATABASE, exception = \" + e.getMessage());\n");
		retVal.append("         throw new XMLBuilderException(e.getMessage());\n");
		retVal.append("      }\n");
		retVal.append("   }\n");
		retVal.append("}\n");
		return retVal.toString();
	}

	/**
	 * Renders add<ClassName>, which builds an INSERT from the table name, the column list and one
	 * value per property in the same order. It then passes the statement to
	 * DBConnect.executeUpdate and returns its result.
	 */
	protected String getSQLInsert() {
		StringBuffer retVal = new StringBuffer();
		retVal.append("boolean add" + settingBean.getClassName()+"(" + settingBean.getClassName()+" " + settingBean.getParameterClassName()+") throws Exception {\n");
		retVal.append("   if(PelvonixLog.d()) PelvonixLog.detail(getClass(), getClass().getName()+\".add" + settingBean.getClassName()+"(" + settingBean.getClassName()+" " + settingBean.getParameterClassName()+") : Entering\");\n");
		retVal.append("   //Create sql query\n" ) ;
		retVal.append("   StringBuffer sb = new StringBuffer();\n" ) ;
		retVal.append("   sb.append(\"INSERT INTO \");\n") ;
		retVal.append("   sb.append(\"" + settingBean.getTableName()+"\");\n" ) ;
		retVal.append("   sb.append(\" ( \");\n" ) ;
		for (int j = 0;j < properties.size();j++) {
			Property prop = (Property)properties.elementAt(j);
			// Every column but the last is followed by a comma, so the columns id, name and age
			// give the list id, name, age.
			retVal.append("     sb.append(\"" + prop.originalName + (j < properties.size() - 1 ? ", " : " ") + "\");\n") ;
		}
		retVal.append("   sb.append(\" ) \");\n" ) ;
		retVal.append("   sb.append(\" VALUES \");\n" ) ;
		retVal.append("   sb.append(\" ( \");\n" ) ;

		for (int j = 0;j < properties.size();j++) {
			Property prop = (Property)properties.elementAt(j);
			String comma = j < properties.size() - 1 ? " ," : "";
			// Values are formatted by type: dates become #...# around getCalendarInStoreFormat(),
			// strings are put in single quotes, and others use the getter's plain value. The comma
			// rule matches the column list, so the number of values equals the number of columns.
			if(prop.isDate()) {
				retVal.append("     sb.append(\"#\" + " +settingBean.getParameterClassName() +".get" + prop.nameUpperCase + "().getCalendarInStoreFormat() + \"#" + comma + "\");\n") ;
			} else if(prop.isString()) {
				retVal.append("     sb.append(\"'\" + " +settingBean.getParameterClassName() +".get" + prop.nameUpperCase + "() + \"'" + comma + " \");\n") ;
			} else {
				retVal.append("     sb.append(" +settingBean.getParameterClassName() +".get" + prop.nameUpperCase + "() + \"" + comma + " \");\n") ;
			}
		}

		retVal.append("   sb.append(\" ) \");\n" ) ;
		retVal.append("   DBConnect access = new DBConnect();\n" ) ;
		retVal.append("   boolean retval = access.executeUpdate(sb);\n" ) ;
		retVal.append("   return retval;\n" ) ;
		retVal.append("}\n" ) ;
		return retVal.toString();
	}

	/**
	 * Renders update<ClassName>, which builds UPDATE table SET col = value for every property,
	 * separated by commas, followed by WHERE id = the parameter's getId(). Values are quoted per
	 * type as in the insert.
	 */
	protected String getSQLUpdate() {
		StringBuffer retVal = new StringBuffer();
		retVal.append("public boolean update" + settingBean.getClassName()+"(" + settingBean.getClassName()+" " + settingBean.getParameterClassName()+") throws Exception {\n");
		retVal.append("   if(PelvonixLog.d()) PelvonixLog.detail(getClass(), getClass().getName()+\".update" + settingBean.getClassName()+"(" + settingBean.getClassName()+" " + settingBean.getParameterClassName()+") : Entering\");\n");
		retVal.append("   //Create sql query\n" ) ;
		retVal.append("   StringBuffer sb = new StringBuffer();\n" ) ;
		retVal.append("   sb.append(\"UPDATE \");\n") ;
		retVal.append("   sb.append(\"" + settingBean.getTableName()+"\");\n" ) ;
		retVal.append("   sb.append(\" SET \");\n" ) ;

		for (int j = 0;j < properties.size();j++) {
			Property prop = (Property)properties.elementAt(j);
			String comma = j < properties.size() - 1 ? " ," : "";
			retVal.append("     sb.append(\"" + prop.originalName + " = \");\n") ;
			if(prop.isDate()) {
				retVal.append("     sb.append(\" #\" + " +settingBean.getParameterClassName() +".get" + prop.nameUpperCase + "().getCalendarInStoreFormat() + \"#" + comma + "\");\n") ;
			} else if(prop.isString()) {
				retVal.append("     sb.append(\" '\" + " +settingBean.getParameterClassName() +".get" + prop.nameUpperCase + "() + \"'" + comma + " \");\n") ;
			} else {
				retVal.append("     sb.append(\" \" + " +settingBean.getParameterClassName() +".get" + prop.nameUpperCase + "() + \"" + comma + " \");\n") ;
			}
		}
		retVal.append("   sb.append(\" WHERE \");\n" ) ;
		retVal.append("   sb.append(\" id = \" + " +settingBean.getParameterClassName() +".getId());\n" ) ;
		retVal.append("   DBConnect access = new DBConnect();\n" ) ;
		retVal.append("   boolean retval = access.executeUpdate(sb);\n" ) ;
		retVal.append("   return retval;\n" ) ;
		retVal.append("}\n" ) ;

		return retVal.toString();
	}

	/**
	 * Renders toXML(StringBuffer), which appends for each property the start-tag constant, the
	 * getter's value and the end-tag constant, using the constants that getHeader declares.
	 */
	protected String getToXML() {
		StringBuffer retVal = new StringBuffer();
		retVal.append("   public void toXML(StringBuffer xmlDoc){\n");
		retVal.append("   if(PelvonixLog.d()) PelvonixLog.detail(getClass(), getClass().getName() + \".toXML(StringBuffer xmlDoc): Entering\");\n");

		for (int j = 0;j < properties.size();j++) {
			ITRProperty prop = (ITRProperty)properties.elementAt(j);
			retVal.append("     xmlDoc.append(" +prop.xmlStartDeclarationName + ");\n");
			retVal.append("     xmlDoc.append(get" + prop.nameUpperCase+"());\n");
			retVal.append("     xmlDoc.append(" +prop.xmlEndDeclarationName + ");\n");
		}
		retVal.append("}\n");

		return retVal.toString();
	}
}
