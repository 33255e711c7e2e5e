/*
 * Serializable value object holding an int id, two free strings and a link back to a
 * SendungEntity. Its natural order sorts instances by id from highest to lowest.
 */
package com.syvaTo.xmg.tvData.entity;

import java.io.Serializable;

public class BewertungEntity implements Serializable, Comparable<BewertungEntity> {

	private static final long serialVersionUID = 1L;

	private int Id;

	private String Typ;

	private String Wertung;

	private SendungEntity sendung;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getTyp() {
		return Typ;
	}

	public void setTyp(String typ) {
		Typ = typ;
	}

	public String getWertung() {
		return Wertung;
	}

	public void setWertung(String wertung) {
		Wertung = wertung;
	}

	public SendungEntity getSendung() {
		return sendung;
	}

	public void setSendung(SendungEntity sendung) {
		this.sendung = sendung;
	}

	// Orders by descending id
	@Override
	public int compareTo(BewertungEntity o) {
		// Example: this id 3 and o id 7 gives 1, so 3 sorts after 7. Equal ids give 0, which a
		// sorted set treats as the same element.
		if (o.getId() < getId())
			return -1;
		else if (o.getId() > getId())
			return 1;
		else
			return 0;
	}

}
