package com.syvaTo.xmg.tvData.ws;

import java.io.Serializable;
import java.util.List;

/**
 * One category of the provider's channel list with its channels.
 */
public class SparteEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The category carries no name of its own; its channels keep the order the server sent them
	 * in.
	 */
	private List<ChannelEntity> channel;

	public List<ChannelEntity> getChannel() {
		return channel;
	}

	public void setChannel(List<ChannelEntity> channel) {
		this.channel = channel;
	}

}
