package com.syvaTo.xmg.tvData.ws;

import java.io.Serializable;

/**
 * A channel in the provider's channel list. The box name may hold several names split by commas;
 * the EPG name is the channel's id and names its logo and its programmes.
 */
public class ChannelEntity implements Serializable {
	/**
	 * Server and plug-in must carry the same value here, or Java deserialization of the channel
	 * list fails.
	 */
	private static final long serialVersionUID = 1L;

	private String BoxName;

	private String EPGName;

	public String getBoxName() {
		return BoxName;
	}

	public void setBoxName(String boxName) {
		BoxName = boxName;
	}

	public String getEPGName() {
		return EPGName;
	}

	public void setEPGName(String ePGName) {
		EPGName = ePGName;
	}

}
