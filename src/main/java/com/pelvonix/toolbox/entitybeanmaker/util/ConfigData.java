/*
 * Maps a database column type name to the Java type name used for the generated field.
 */
package com.pelvonix.toolbox.entitybeanmaker.util;

public class ConfigData
{
  public ConfigData()
  {
  }

  //convert from databasetype to java-type
  public static String getDataType(String dbDataType)
  {
    // Each comparison is case-sensitive after trimming, so "integer" gives the literal "Unknown
    // datatype", and a null argument throws.
    if (dbDataType.trim().equals("INTEGER"))
    return "int";
    else if (dbDataType.trim().equals("VARCHAR"))
    return "String";
    else if (dbDataType.trim().equals("DATETIME"))
    return "ITRCalendar";
    else if (dbDataType.trim().equals("COUNTER"))
    return "int";
    else if (dbDataType.trim().equals("BIT"))
    return "boolean";
    else
    return "Unknown datatype";
  }
}
