/*
 * Holds one column of a generated bean: its original name, its Java type name, capitalised and
 * uncapitalised forms of the name, and flags for the four types the generators tell apart. It
 * renders the field declaration, getter and setter source.
 */
package com.pelvonix.toolbox.entitybeanmaker.util;

public class Property {
	String nameLowerCase = "";
	String type = "";
	String nameUpperCase = "";
	String originalName = "";

	boolean isBoolean = false;
	boolean isString = false;
	boolean isInt = false;
	boolean isDate = false;

	/**
	 * The name must be at least one character long, or substring(0,1) throws. For userName,
	 * nameUpperCase is UserName and nameLowerCase is userName. Only int is matched ignoring case.
	 * String, ITRCalendar and boolean must match exactly, and any other type leaves all four flags
	 * false.
	 */
	public Property(String name, String type) {
		this.originalName = name;
		this.type = type;
		nameUpperCase = name.substring(0,1).toUpperCase() + name.substring(1);
		nameLowerCase = name.substring(0,1).toLowerCase() + name.substring(1);
		if(type.trim().equalsIgnoreCase("int"))
			isInt = true;
		else if(type.trim().equals("String"))
			isString = true;
		else if(type.trim().equals("ITRCalendar"))
			isDate = true;
		else if(type.trim().equals("boolean"))
			isBoolean = true;
	}

	public StringBuffer getFunctionGet() {
		StringBuffer sb = new StringBuffer();
		sb.append("    /**\n");
		sb.append("    * Getter function\n");
		sb.append("    * \n");
		sb.append("    * " + "return a " + type + " representing the property.\n");
		sb.append("    */\n");
		sb.append("    public " + type + " " + "get" + nameUpperCase + "() {\n");
		sb.append("        " + "return " + nameLowerCase + ";\n");
		sb.append("    }\n");
		sb.append("\n");
		return sb;
	}

	public StringBuffer getFunctionSet() {
		StringBuffer sb = new StringBuffer();
		sb.append("    /**\n");
		sb.append("    * Setter function\n");
		sb.append("    * \n");
		sb.append("    * " + "return void\n");
		sb.append("    */\n");
		sb.append("    public void " + "set" + nameUpperCase + "(" + type + " "+nameLowerCase+") {\n");
		sb.append("        " + "this." + nameLowerCase + " = " + nameLowerCase + ";\n");
		sb.append("    }\n");
		sb.append("\n");
		return sb;
	}

	public StringBuffer getDeclaration() {
		StringBuffer sb = new StringBuffer();
		sb.append("    " + type + " " + nameLowerCase + ";\n");
		return sb;
	}

	public boolean isString() {
		return isString;
	}

	public boolean isInt() {
		return isInt;
	}

	public boolean isDate() {
		return isDate;
	}

	public boolean isBoolean() {
		return isBoolean;
	}
}
