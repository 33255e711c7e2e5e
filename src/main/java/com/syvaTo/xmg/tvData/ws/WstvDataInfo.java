package com.syvaTo.xmg.tvData.ws;

import java.io.Serializable;

/**
 * Names one data file that an update loads from the provider's server.
 */
public class WstvDataInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Java serialization matches fields by name, so renaming this one leaves it null when the
	 * server's objects are read.
	 */
	private String Url;

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

}
