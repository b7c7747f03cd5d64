/*
 * Extends a property with its XML tag constants. For a column Title, XML_STARTTAG_TITLE holds
 * "<title>" and XML_ENDTAG_TITLE holds "</title>", and getXMLDeclarationStatement renders both as
 * declarations.
 */
package com.pelvonix.toolbox.entitybeanmaker.util;

public class ITRProperty extends Property{
	String xmlStartDeclarationName = "";
	String xmlEndDeclarationName = "";

	String xmlStartTag = "";
	String xmlEndTag = "";

	public ITRProperty(String name, String type) {
		super(name, type);
		xmlStartDeclarationName = "XML_STARTTAG_" + name.toUpperCase();
		xmlEndDeclarationName = "XML_ENDTAG_" + name.toUpperCase();

		// The tags keep their surrounding quotes so they can be pasted into generated source as
		// string literals.
		xmlStartTag = "\"<" + name.toLowerCase() + ">\"";
		xmlEndTag = "\"</" + name.toLowerCase() + ">\"";
	}

	public String getXMLDeclarationStatement() {
		StringBuffer sb = new StringBuffer();
		sb.append("   public static final String ");
		sb.append(xmlStartDeclarationName + " = " + xmlStartTag+";");
		sb.append("\n");
		sb.append("   public static final String ");
		sb.append(xmlEndDeclarationName + " = " + xmlEndTag+";\n");
		return sb.toString();
	}
}
