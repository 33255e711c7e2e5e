// Stand-in for the host program's plugin API (the host can't be had here): only what the plug-in
// and the example host use.
package devplugin;

import java.util.TimeZone;

import javax.swing.Icon;

/** A channel that a data service offers. */
public class Channel {
  private final String mName;
  private final String mId;
  private final Icon mIcon;

  /** Time zone, country, copyright, web page, group and category are taken but not used here. */
  public Channel(AbstractTvDataService dataService, String name, String id, TimeZone timeZone,
      String country, String copyright, String webpage, ChannelGroup group, Icon icon, int category) {
    mName = name;
    mId = id;
    mIcon = icon;
  }

  public String getName() {
    return mName;
  }

  public String getId() {
    return mId;
  }

  public Icon getIcon() {
    return mIcon;
  }
}
