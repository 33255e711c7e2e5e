package zaltelix;

import devplugin.ChannelGroup;

/** The plug-in's one channel group: all channels of the provider. */
public class CleverEPGChannelGroup implements ChannelGroup {
  /**
   * A fixed name, so every instance stands for the same single group.
   */
  public String getName() { return "CleverEPG"; }
}
