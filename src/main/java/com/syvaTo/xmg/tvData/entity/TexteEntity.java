/*
 * Serializable value object holding an int id, seven independent text strings and a back-reference
 * to a SendungEntity. SendungEntity keeps one such object rather than a set, yet the class is
 * still comparable by id from highest to lowest.
 */
package com.syvaTo.xmg.tvData.entity;

import java.io.Serializable;

public class TexteEntity implements Serializable, Comparable<TexteEntity> {
	private static final long serialVersionUID = 1L;

	private int Id;

	private String Inhalt;

	private String Hintergrund;

	private String Kritik;

	private String Themen;

	private String Sonstiges;

	private String ExtraText;

	private String SenderText;

	/**
	 * Back-reference to the owning SendungEntity. Calling setTexte on that object does not set
	 * this field, so both links must be set.
	 */
	private SendungEntity sendung;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getInhalt() {
		return Inhalt;
	}

	public void setInhalt(String inhalt) {
		Inhalt = inhalt;
	}

	public String getHintergrund() {
		return Hintergrund;
	}

	public void setHintergrund(String hintergrund) {
		Hintergrund = hintergrund;
	}

	public String getKritik() {
		return Kritik;
	}

	public void setKritik(String kritik) {
		Kritik = kritik;
	}

	public String getThemen() {
		return Themen;
	}

	public void setThemen(String themen) {
		Themen = themen;
	}

	public String getSonstiges() {
		return Sonstiges;
	}

	public void setSonstiges(String sonstiges) {
		Sonstiges = sonstiges;
	}

	public String getExtraText() {
		return ExtraText;
	}

	public void setExtraText(String extraText) {
		ExtraText = extraText;
	}

	public String getSenderText() {
		return SenderText;
	}

	public void setSenderText(String senderText) {
		SenderText = senderText;
	}

	public SendungEntity getSendung() {
		return sendung;
	}

	public void setSendung(SendungEntity sendung) {
		this.sendung = sendung;
	}

	// Orders by descending id
	@Override
	public int compareTo(TexteEntity o) {
		// Ids 2 and 5: this=2 and o=5 returns 1, placing 2 after 5.
		if (o.getId() < getId())
			return -1;
		else if (o.getId() > getId())
			return 1;
		else
			return 0;
	}

}
