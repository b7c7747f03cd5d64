package com.pelvonix.toolbox.db;

import com.pelvonix.toolbox.entitybeanmaker.util.SettingBean;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

/**
 * Runs SQL on the database that a SettingBean names by its driver class and URL.
 */
public class DBConnect {
	/**
	 * Must be set before executeQuery, which reads the driver class and URL from it.
	 */
	SettingBean settingBean = null;

	public void setSettingBean(SettingBean settingBean) {
		this.settingBean = settingBean;
	}

	/**
	 * The connection is left open, since the result set is read after this returns.
	 */
	public ResultSet executeQuery(StringBuffer sql) throws Exception {
		// Loads the driver by name so DriverManager can find it for the URL below.
		Class.forName(settingBean.getDriverClass());
		Connection connection = DriverManager.getConnection(settingBean.getUrlToDatabase());
		return connection.createStatement().executeQuery(sql.toString());
	}
}
