/*
 * Serializable container for one entry keyed by a string SID, with a long Tag, 32 more string
 * attributes, three sets of child objects and one TexteEntity. Each child type holds its own
 * reference back to a SendungEntity, so the object graph runs both ways. The setters here only
 * store the given reference and never touch the children's back-links, so callers wire both
 * directions themselves. Java serialization writes the whole reachable graph and restores shared
 * and cyclic references once each.
 */
package com.syvaTo.xmg.tvData.entity;

import java.io.Serializable;
import java.util.Set;

public class SendungEntity implements Serializable {
	/**
	 * Changing this value makes SendungEntity data serialized earlier fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Held as a String, not a number, and neither the field nor its setter checks it, so null or
	 * duplicate values are stored as given.
	 */
	private String SID;

	/**
	 * The only primitive instance field here. It defaults to 0 when never set, while every String
	 * field defaults to null.
	 */
	private long Tag;

	private String Startzeit;

	private String Endezeit;

	private String Sender;

	private String VPS;

	private String ShowView;

	private String VPSShowView;

	private String LaengeBrutto;

	/**
	 * This field and the ones after it are plain strings with no parsing, so any value, including
	 * null, is stored and returned unchanged.
	 */
	private String Breitbild;

	private String AudioDeskription;

	private String DolbyDigital;

	private String DolbySurround;

	private String TeilweiseSW;

	private String Live;

	private String hdtv;

	private String Stereo;

	private String Stummfilm;

	private String SW;

	private String Gehoerlosenuntertitel;

	private String Zweikanal;

	private String Titel;

	private String Region;

	private String Originaltitel;

	private String Untertitel;

	private String Folgentitel;

	private String Folgennummer;

	private String Sparte;

	private String Genre;

	private String Land;

	private String Jahr;

	private String Altersempfehlung;

	private String SendeformOrt;

	private String Romanvorlage;

	/**
	 * The three child collections are typed only as Set and may be any implementation the caller
	 * supplies. If one is a sorted set, the children's compareTo orders it by descending id and
	 * drops entries whose ids are equal.
	 */
	private Set<BewertungEntity> bewertung;

	private Set<DarstellerEntity> darsteller;

	private Set<StabEntity> stab;

	/**
	 * A single TexteEntity rather than a set, although TexteEntity is Comparable like the children
	 * held in sets.
	 */
	private TexteEntity texte;

	public String getSID() {
		return SID;
	}

	public void setSID(String sID) {
		SID = sID;
	}

	public long getTag() {
		return Tag;
	}

	public void setTag(long tag) {
		Tag = tag;
	}

	public String getStartzeit() {
		return Startzeit;
	}

	public void setStartzeit(String startzeit) {
		Startzeit = startzeit;
	}

	public String getEndezeit() {
		return Endezeit;
	}

	public void setEndezeit(String endezeit) {
		Endezeit = endezeit;
	}

	public String getSender() {
		return Sender;
	}

	public void setSender(String sender) {
		Sender = sender;
	}

	public String getVPS() {
		return VPS;
	}

	public void setVPS(String vPS) {
		VPS = vPS;
	}

	public String getShowView() {
		return ShowView;
	}

	public void setShowView(String showView) {
		ShowView = showView;
	}

	public String getVPSShowView() {
		return VPSShowView;
	}

	public void setVPSShowView(String vPSShowView) {
		VPSShowView = vPSShowView;
	}

	public String getLaengeBrutto() {
		return LaengeBrutto;
	}

	public void setLaengeBrutto(String laengeBrutto) {
		LaengeBrutto = laengeBrutto;
	}

	public String getBreitbild() {
		return Breitbild;
	}

	public void setBreitbild(String breitbild) {
		Breitbild = breitbild;
	}

	public String getAudioDeskription() {
		return AudioDeskription;
	}

	public void setAudioDeskription(String audioDeskription) {
		AudioDeskription = audioDeskription;
	}

	public String getDolbyDigital() {
		return DolbyDigital;
	}

	public void setDolbyDigital(String dolbyDigital) {
		DolbyDigital = dolbyDigital;
	}

	public String getDolbySurround() {
		return DolbySurround;
	}

	public void setDolbySurround(String dolbySurround) {
		DolbySurround = dolbySurround;
	}

	public String getTeilweiseSW() {
		return TeilweiseSW;
	}

	public void setTeilweiseSW(String teilweiseSW) {
		TeilweiseSW = teilweiseSW;
	}

	public String getLive() {
		return Live;
	}

	public void setLive(String live) {
		Live = live;
	}

	public String getHdtv() {
		return hdtv;
	}

	public void setHdtv(String hdtv) {
		this.hdtv = hdtv;
	}

	public String getStereo() {
		return Stereo;
	}

	public void setStereo(String stereo) {
		Stereo = stereo;
	}

	public String getStummfilm() {
		return Stummfilm;
	}

	public void setStummfilm(String stummfilm) {
		Stummfilm = stummfilm;
	}

	public String getSW() {
		return SW;
	}

	public void setSW(String sW) {
		SW = sW;
	}

	public String getGehoerlosenuntertitel() {
		return Gehoerlosenuntertitel;
	}

	public void setGehoerlosenuntertitel(String gehoerlosenuntertitel) {
		Gehoerlosenuntertitel = gehoerlosenuntertitel;
	}

	public String getZweikanal() {
		return Zweikanal;
	}

	public void setZweikanal(String zweikanal) {
		Zweikanal = zweikanal;
	}

	public String getTitel() {
		return Titel;
	}

	public void setTitel(String titel) {
		Titel = titel;
	}

	public String getOriginaltitel() {
		return Originaltitel;
	}

	public void setOriginaltitel(String originaltitel) {
		Originaltitel = originaltitel;
	}

	public String getUntertitel() {
		return Untertitel;
	}

	public void setUntertitel(String untertitel) {
		Untertitel = untertitel;
	}

	public String getFolgentitel() {
		return Folgentitel;
	}

	public void setFolgentitel(String folgentitel) {
		Folgentitel = folgentitel;
	}

	public String getFolgennummer() {
		return Folgennummer;
	}

	public void setFolgennummer(String folgennummer) {
		Folgennummer = folgennummer;
	}

	public String getSparte() {
		return Sparte;
	}

	public void setSparte(String sparte) {
		Sparte = sparte;
	}

	public String getGenre() {
		return Genre;
	}

	public void setGenre(String genre) {
		Genre = genre;
	}

	public String getLand() {
		return Land;
	}

	public void setLand(String land) {
		Land = land;
	}

	public String getJahr() {
		return Jahr;
	}

	public void setJahr(String jahr) {
		Jahr = jahr;
	}

	public String getAltersempfehlung() {
		return Altersempfehlung;
	}

	public void setAltersempfehlung(String altersempfehlung) {
		Altersempfehlung = altersempfehlung;
	}

	public String getSendeformOrt() {
		return SendeformOrt;
	}

	public void setSendeformOrt(String sendeformOrt) {
		SendeformOrt = sendeformOrt;
	}

	public String getRomanvorlage() {
		return Romanvorlage;
	}

	public void setRomanvorlage(String romanvorlage) {
		Romanvorlage = romanvorlage;
	}

	/**
	 * Returns the stored set itself, not a copy, so adding or removing through it changes this
	 * object. It is null until setBewertung is called.
	 */
	public Set<BewertungEntity> getBewertung() {
		return bewertung;
	}

	/**
	 * Stores the caller's set reference, so later changes the caller makes to that set show up
	 * here. The contained children's sendung fields are left as they are.
	 */
	public void setBewertung(Set<BewertungEntity> bewertung) {
		this.bewertung = bewertung;
	}

	public Set<DarstellerEntity> getDarsteller() {
		return darsteller;
	}

	public void setDarsteller(Set<DarstellerEntity> darsteller) {
		this.darsteller = darsteller;
	}

	public Set<StabEntity> getStab() {
		return stab;
	}

	public void setStab(Set<StabEntity> stab) {
		this.stab = stab;
	}

	public TexteEntity getTexte() {
		return texte;
	}

	/**
	 * Only replaces this side of the link. The given TexteEntity keeps whatever sendung it had,
	 * and the previous TexteEntity still points here.
	 */
	public void setTexte(TexteEntity texte) {
		this.texte = texte;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
	}

}
