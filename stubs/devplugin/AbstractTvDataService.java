// Stand-in for the host program's plugin API (the host can't be had here): only what the plug-in
// and the example host use.
package devplugin;

import java.io.File;
import java.util.Properties;

import tvdataservice.SettingsPanel;
import tvdataservice.TvDataUpdateManager;

import util.exc.TvBrowserException;

/** A data service as the host sees it: the host calls these in this order of need. */
public abstract class AbstractTvDataService {
  public abstract void setWorkingDirectory(File dataDir);

  public abstract void loadSettings(Properties settings);

  public abstract Properties storeSettings();

  public abstract ChannelGroup[] checkForAvailableChannelGroups(ProgressMonitor monitor) throws TvBrowserException;

  public abstract Channel[] checkForAvailableChannels(ChannelGroup group, ProgressMonitor monitor) throws TvBrowserException;

  public abstract ChannelGroup[] getAvailableGroups();

  public abstract Channel[] getAvailableChannels(ChannelGroup group);

  public abstract void updateTvData(TvDataUpdateManager updateManager, Channel[] channels, Date startDate,
      int dateCount, ProgressMonitor monitor) throws TvBrowserException;

  public abstract SettingsPanel getSettingsPanel();
}
