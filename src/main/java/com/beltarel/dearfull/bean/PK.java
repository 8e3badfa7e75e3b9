/*
 * Stored in table pk through ORMLite, which fills these private fields by reflection since the
 * class has no accessors.
 */
package com.beltarel.dearfull.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A challenge from userid to otherid (motion/addpk).
 */
@DatabaseTable(tableName = "pk")
public class PK implements Serializable {

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String userid;

	@DatabaseField
	private String otherid;
}
