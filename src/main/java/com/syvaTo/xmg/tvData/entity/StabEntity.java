/*
 * Serializable value object with an int id, two strings and a back-reference to a SendungEntity,
 * sorted by id from highest to lowest.
 */
package com.syvaTo.xmg.tvData.entity;

import java.io.Serializable;

public class StabEntity implements Serializable, Comparable<StabEntity> {
	private static final long serialVersionUID = 1L;

	private int Id;

	private String Funktion;
	
	private String Name;

	private SendungEntity sendung;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getFunktion() {
		return Funktion;
	}

	public void setFunktion(String funktion) {
		Funktion = funktion;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public SendungEntity getSendung() {
		return sendung;
	}

	public void setSendung(SendungEntity sendung) {
		this.sendung = sendung;
	}

	// Orders by descending id
	@Override
	public int compareTo(StabEntity o) {
		// Comparing ids directly rather than subtracting them cannot overflow. Equal ids return 0,
		// so a sorted set keeps only one of them.
		if (o.getId() < getId())
			return -1;
		else if (o.getId() > getId())
			return 1;
		else
			return 0;
	}

}
