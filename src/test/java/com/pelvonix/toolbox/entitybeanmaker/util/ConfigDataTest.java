/*
 * Checks ConfigData.getDataType's mapping from database column types to Java type names, including
 * that surrounding spaces are ignored and that an unknown type yields "Unknown datatype".
 */
package com.pelvonix.toolbox.entitybeanmaker.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ConfigDataTest {
  @Test
  void mapsEachDatabaseTypeToItsJavaType() {
    assertEquals("int", ConfigData.getDataType("INTEGER"));
    assertEquals("String", ConfigData.getDataType("VARCHAR"));
    assertEquals("ITRCalendar", ConfigData.getDataType("DATETIME"));
    assertEquals("int", ConfigData.getDataType("COUNTER"));
    assertEquals("boolean", ConfigData.getDataType(" BIT "));
    assertEquals("Unknown datatype", ConfigData.getDataType("BLOB"));
  }
}
