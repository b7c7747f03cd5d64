/*
 * Holds the generation settings as plain get and set pairs with no checks. ITRDocument reads the
 * class name, parameter name and table name from it into generated method signatures and SQL.
 */
package com.pelvonix.toolbox.entitybeanmaker.util;

public class SettingBean {
	int iD;
	String author;
	String className;
	/**
	 * Used as the parameter name of the generated add and update methods and as the receiver of
	 * their getter calls.
	 */
	String parameterClassName;
	String packageName;
	String documentClass;
	String tableName;
	String urlToDatabase;
	String driverClass;

	public int getID() {
		return iD;
	}

	public void setID(int id) {
		this.iD = id;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getParameterClassName() {
		return parameterClassName;
	}

	public void setParameterClassName(String para) {
		this.parameterClassName = para;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDocumentClass() {
		return documentClass;
	}

	public void setDocumentClass(String documentString) {
		this.documentClass = documentString;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getUrlToDatabase() {
		return urlToDatabase;
	}

	public void setUrlToDatabase(String url) {
		this.urlToDatabase = url;
	}

	public String getDriverClass() {
		return driverClass;
	}

	public void setDriverClass(String driver) {
		this.driverClass = driver;
	}

	/**
	 * Lists seven of the nine settings and leaves out the ID and the parameter class name. Each
	 * value except the author is enclosed in pipes so leading or trailing spaces show, and the
	 * author is only followed by one. An unset field prints as null.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Author = " + getAuthor()+"|\n");
		sb.append("getDocumentClass = " + "|" + getDocumentClass()+"|\n");
		sb.append("getClassName = " + "|" + getClassName()+"|\n");
		sb.append("getDriverClass = " + "|" + getDriverClass()+"|\n");
		sb.append("getPackageName = " + "|" + getPackageName()+"|\n");
		sb.append("getTableName = " + "|" + getTableName()+"|\n");
		sb.append("getUrlToDatabase = " + "|" + getUrlToDatabase()+"|\n");

		return sb.toString();
	}
}
