/*
 * Serializable value object with an int id, three strings and a back-reference to a SendungEntity,
 * ordered by id from highest to lowest.
 */
package com.syvaTo.xmg.tvData.entity;

import java.io.Serializable;

public class DarstellerEntity  implements Serializable,Comparable<DarstellerEntity>{
	private static final long serialVersionUID = 1L;

	private int id;

	private String Funktion;

	private String Rollenname;

	private String Darstellername;

	/**
	 * Back-reference to the owner. Setting it does not add this object to that owner's darsteller
	 * set, so each side of the link is set separately.
	 */
	private SendungEntity sendung;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFunktion() {
		return Funktion;
	}

	public void setFunktion(String funktion) {
		Funktion = funktion;
	}

	public String getRollenname() {
		return Rollenname;
	}

	public void setRollenname(String rollenname) {
		Rollenname = rollenname;
	}

	public String getDarstellername() {
		return Darstellername;
	}

	public void setDarstellername(String darstellername) {
		Darstellername = darstellername;
	}

	public SendungEntity getSendung() {
		return sendung;
	}

	public void setSendung(SendungEntity sendung) {
		this.sendung = sendung;
	}

	// Orders by descending id
	@Override
	public int compareTo(DarstellerEntity o) {
		  // Ids 9 and 4: this=9 and o=4 returns -1, so 9 comes first; equal ids return 0.
		  if (o.getId()<getId())
		      return -1;
		  else if (o.getId()>getId())
		      return 1;
		  else
		      return 0;
	}
	
	
}
