/*
 * Supplies a host TV guide application with one channel group, its channel list and programme data
 * fetched from a web service through a data handler, plus channel logos downloaded as a zip
 * archive. The host is expected to set the working directory first and then call loadSettings,
 * which stores the shared static properties, runs init to fill the logo map and rebuilds channels
 * from saved keys; storeSettings writes those same keys back. checkForAvailableChannels replaces
 * the channel list from the server. updateTvData downloads data files into the working directory,
 * hands them to the handler day by day and channel by channel, then deletes them. A static
 * initializer adds the class's own code location to the system class loader when the class loads.
 */
package zaltelix;

import com.syvaTo.xmg.tvData.ws.ChannelEntity;
import com.syvaTo.xmg.tvData.ws.SparteEntity;
import com.syvaTo.xmg.tvData.ws.WstvDataInfo;

import devplugin.AbstractTvDataService;
import devplugin.Channel;
import devplugin.ChannelGroup;
import devplugin.Date;
import devplugin.PluginInfo;
import devplugin.ProgressMonitor;
import devplugin.Version;

import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import tvdataservice.SettingsPanel;
import tvdataservice.TvDataUpdateManager;

import util.exc.TvBrowserException;

public class ZalteLix extends AbstractTvDataService {
  private CleverEPGChannelGroup mChannelGroup=new CleverEPGChannelGroup();
  private CleverEPGDataHandler mDataHandler=new CleverEPGDataHandler();
  private ArrayList<Channel>   mChannels;
  /**
   * These are static, so properties and the data directory set through any instance are shared by
   * all instances and by the settings panel, which is handed the same properties object.
   */
  public static Properties     mProperties;
  public static File           mDataDir;
  
  /**
   * Logo images keyed by zip entry or file name; filled only by init, so channels built before it
   * runs get a null icon from getIcon.
   */
  private Map<String, ImageIcon> icons = new HashMap<String, ImageIcon>();
  
  /**
   * Major and minor parts returned by getVersion, here 3.0.
   */
  private static final int[]         VERSION          = new int[] {3,0};
  
  /**
   * German terms of use, passed into the plugin info shown to the user.
   */
  private static final String  licence =
    "Nutzungsbestimmungen\n"+
    "====================\n"+
    "\n"+
    "Die mit CleverEPG (http://www.epg-provider.example/cleverepg) verf\u00fcgbaren TV/Radio-Programmdaten und Senderlogos sind"+
    " durch Urheberrechtsgesetze gesch\u00fctzt und ausschlie\u00dflich zur Nutzung innerhalb von TV-Browser oder der, vom "+
    "Anbieter von CleverEPG (http://www.epg-provider.example) autorisierten Applikationen zug\u00e4nglich gemacht und d\u00fcrfen"+
    " nur zur Programmvorschau der verf\u00fcgbaren Sender verwendet werden.\n"+
    "Jegliche andere Nutzung, Reproduktion, Archivierung oder Weitergabe der TV/Radio-Programmdaten verst\u00f6\u00dft"+
    " ausdr\u00fccklich gegen das Gesetz und kann zivil- und strafrechtliche Folgen nach sich ziehen.\n"+
    "\n"+
    "Wenn Sie die TV/Radio-Programmdaten herunterladen, erkl\u00e4ren Sie sich mit den Bedingungen der Nutzungsvereinbarung"+
    " einverstanden.\n"+
    "\n"+
    "Bei Fragen zu den Nutzungsbedingungen wenden Sie sich bitte per E-Mail an info@epg-provider.example";
  
  /** The plugin info object */
  private static final PluginInfo pluginInfo = new PluginInfo(
      ZalteLix.class,
      "CleverEPG",
      "CleverEPG TV-Daten Service <br> Registrieren Sie sich auf der Seite http://www.epg-provider.example/",
      "EPG Provider",
      licence,
      "http://www.epg-provider.example/");
  
  /* Adds the plugin jar to the system class loader */
  static {
    // Runs once when the class is loaded, before any instance exists; failures are only printed,
    // so loading continues.
    registerClasses();
  }
  
  public ChannelGroup[] checkForAvailableChannelGroups(ProgressMonitor monitor)
      throws TvBrowserException {
    return new ChannelGroup[] {mChannelGroup};
  }

  public Channel[] checkForAvailableChannels(ChannelGroup group,
      ProgressMonitor monitor) throws TvBrowserException {
    ArrayList<Channel> channels = new ArrayList<Channel>();
    
    try 
    {
      monitor.setMessage("Lade Sender vom Server");
      // Channels arrive grouped by category; the loop below flattens all groups into one list in
      // the order received.
      List<SparteEntity> sparten=mDataHandler.readChannels(mProperties);
      ArrayList<ChannelEntity> channelList=new ArrayList<ChannelEntity>();
      for(SparteEntity sparteEntity : sparten)
        channelList.addAll(sparteEntity.getChannel());
      String[] chName;
      for(int i=0;i<channelList.size();i++)
      {
        // Only the text before the first comma becomes the channel name, e.g. "Sender A,SA" gives
        // "Sender A". The EPG name is the channel id and, with .tv.gif appended, the logo key.
        // GMT+1:00 is a fixed offset with no daylight saving shift.
        chName=channelList.get(i).getBoxName().split(",");
        monitor.setMessage("F\u00fcge Sender "+chName[0]+" hinzu");
        channels.add(new Channel(this, 
                                  chName[0], 
                                  channelList.get(i).getEPGName(),
                                  TimeZone.getTimeZone("GMT+1:00"),
                                  "de",
                                  "(c)EPG Provider/TVI",
                                  "http://www.epg-provider.example",
                                  mChannelGroup,
                                  getIcon(channelList.get(i).getEPGName()+".tv.gif"),
                                  1));
      }
    }
    catch (Exception e) { throw new TvBrowserException("Die Senderliste konnte nicht geladen werden.", e); }
    // Only a complete list replaces the known channels.
    mChannels = channels;
    return mChannels.toArray(new Channel[mChannels.size()]);
  }

  public Channel[] getAvailableChannels(ChannelGroup group) {       
    // Returns the list from the last successful server load or from loadSettings; the group
    // argument is ignored because only one group exists.
    return mChannels.toArray(new Channel[mChannels.size()]);
  }

  public ChannelGroup[] getAvailableGroups() {
    return new ChannelGroup[] {mChannelGroup};
  }

  public boolean supportsDynamicChannelGroups() {
    return true;    
  }
  
  public SettingsPanel getSettingsPanel() { return new CleverEPGSettingsPanel(mProperties); }
  public boolean hasSettingsPanel() { return true; }
  
  public Properties storeSettings() 
  {
    // Builds a fresh set with only the four known keys found in mProperties plus the channel list,
    // so any other keys in mProperties are not written back.
    Properties prop=new Properties();
    if(mProperties.containsKey("username"))
    	prop.setProperty("username", mProperties.getProperty("username"));
    if(mProperties.containsKey("password"))
    	prop.setProperty("password", mProperties.getProperty("password"));
    if(mProperties.containsKey("logosDate"))
    	prop.setProperty("logosDate", mProperties.getProperty("logosDate"));
    if(mProperties.containsKey("showChannelText"))
        prop.setProperty("showChannelText", mProperties.getProperty("showChannelText"));
    if (mChannels != null) 
    {
      // Numbered keys match what loadSettings reads: two channels give NumberOfChannels=2,
      // ChannelId-0, ChannelTitle-0, ChannelId-1 and ChannelTitle-1.
      prop.setProperty("NumberOfChannels", Integer.toString(mChannels.size()));      
      int max = mChannels.size();
      for (int i = 0; i < max; i++) 
      {
        Channel ch = mChannels.get(i);
        prop.setProperty("ChannelId-" + i, ch.getId());
        prop.setProperty("ChannelTitle-" + i, ch.getName());          
      }    
    }
    return prop;
  }
  
  public PluginInfo getInfo() { return pluginInfo; }
  
  public void setWorkingDirectory(File dataDir) {
    mDataDir = dataDir;
  }
  
  public static Version getVersion() { return new Version(VERSION[0],VERSION[1]); }
  
  public boolean supportsDynamicChannelList() { return true;}
  
  public void updateTvData(TvDataUpdateManager updateManager, Channel[] channelArray, Date startDate, int dateCount, ProgressMonitor monitor)
      throws TvBrowserException 
  {    
    try 
    {
      monitor.setMessage("Starte CleverEPG Datendienst");
      List<WstvDataInfo> tvData=mDataHandler.readTVInfoData(channelArray, mProperties);      
      // An empty list is treated as the daily update limit being reached: the user sees a dialog
      // and nothing is downloaded or read.
      if(tvData.size()==0)
      {
        JOptionPane.showMessageDialog(null, "TV-Daten k\u00f6nnen nur 2x pro Tag aktualisiert werden.\nAktualisierung erst am n\u00e4chsten Tag wieder m\u00f6glich.");
        monitor.setMessage("");
        return;
      }
      monitor.setMaximum(tvData.size());
      monitor.setMessage("Lade CleverEPG Daten");
      for(int i=0;i<tvData.size();i++)    
      {        
        // Entries without a URL are skipped but still advance the progress bar, so it ends at the
        // list size.
        if(tvData.get(i).getUrl()!=null && tvData.get(i).getUrl().length()>0)
          mDataHandler.loadAndStoreTVData(tvData.get(i).getUrl(), mDataDir);
        monitor.setValue(i+1);                
      }
      monitor.setMessage("Initialisiere CleverEPG Daten");      
      // Post-decrement runs the body dateCount times, e.g. 3 handles startDate and the two
      // following days; zero or a negative count reads nothing.
      while(dateCount-->0)
      {
        for (Channel channel : channelArray) 
          mDataHandler.readFromFile(updateManager,channel,startDate, mDataDir,startDate,mProperties);

        startDate=startDate.addDays(1);
      }      
      // Deleting only plain files removes the downloaded data but keeps the chanelLogos
      // subdirectory cached for the next init.
      File[] dataFiles=mDataDir.listFiles();
      for(File file : dataFiles)
      {
        if(file.isFile())
          file.delete();
      }
      monitor.setMessage("");
    }
    catch (Exception e) { throw new TvBrowserException("Die TV-Daten konnten nicht geladen werden.", e); }
  }
    
  public void loadSettings(Properties properties) 
  {
    mProperties=properties;             
    // init needs mProperties set just above and mDataDir set by setWorkingDirectory; a logo
    // download error is only printed, so loading continues.
    init();    
    int numChannels, i;

    // A missing count means zero channels; a non-numeric value throws NumberFormatException out of
    // this method.
    numChannels = Integer.parseInt(properties.getProperty("NumberOfChannels",
        "0"));

    mChannels = new ArrayList<Channel>();
    TimeZone timeZone = TimeZone.getTimeZone("GMT+1:00");

    for (i = 0; i < numChannels; i++) 
    {
      String id = properties.getProperty("ChannelId-" + i, "");

      // Title and id go in the same argument positions as on a server load, and the icon lookup
      // depends on init above having filled the map.
      Channel ch = new Channel(this, properties
          .getProperty("ChannelTitle-" + i, ""), id, timeZone, "de",
          "(c)EPG Provider/TVI", "http://www.epg-provider.example", mChannelGroup, getIcon(id+".tv.gif"), 1);

      mChannels.add(ch);
    }
  }
  
  public void init() 
  {    
    try 
    {
      URL url = new URL("http://www.epg-provider.example/files/chanelLogos.zip");
      URLConnection con = url.openConnection();
      // getLastModified gives 0 when the server sends no date, so with no stored date either, the
      // cached logos are reused while the directory exists.
      long modified = con.getLastModified();
      File logosDir=new File(mDataDir.getAbsolutePath()+File.separator+"chanelLogos");
      long oldMod=0;
      // A missing or unparsable stored date counts as 0, which forces a download whenever the
      // server reports a date.
      try{oldMod=Long.parseLong(mProperties.getProperty("logosDate", "0"));}catch(NumberFormatException ne){}
      if (modified != oldMod || !logosDir.exists()) 
      {
        final int BUFFER = 2048;
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(con
            .getInputStream()));
        try (zis)
        {
          ZipEntry entry;
          logosDir.mkdir();
          // The trailing separator keeps a sibling such as chanelLogosX from passing the prefix
          // check below.
          String logosPath = logosDir.getCanonicalPath() + File.separator;
          while ((entry = zis.getNextEntry()) != null) 
          {
            int count;
            byte data[] = new byte[BUFFER];
            File iconFile = new File(logosDir, entry.getName());
            // skip entries that would be written outside the logo directory
            if (!iconFile.getCanonicalPath().startsWith(logosPath))
              continue;
            try (BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(iconFile), BUFFER))
            {
              // Copies the current entry in chunks of at most 2048 bytes until read returns -1 at
              // its end.
              while ((count = zis.read(data, 0, BUFFER)) != -1) 
              {
                dest.write(data, 0, count);
              }
            }
            // The entry name is the key, so channels find a logo only if its file is named after
            // their EPG name plus .tv.gif.
            icons.put(entry.getName(), new ImageIcon(Toolkit.getDefaultToolkit()
                .createImage(iconFile.getAbsolutePath())));
          }
        }
        // The date is stored only once all logos are written, so a broken download is repeated.
        mProperties.put("logosDate", Long.toString(modified));
      }
      else
      {
        // Cache path: icons are keyed by file name, matching the entry names used on download.
        File[] logos=logosDir.listFiles();
        for(File file:logos)
        {
          icons.put(file.getName(), new ImageIcon(Toolkit.getDefaultToolkit()
                  .createImage(file.getAbsolutePath())));
        }
      }
    } catch (IOException e) { e.printStackTrace(); }
  }

  public ImageIcon getIcon(String iconId) {    
    return icons.get(iconId);
  }
    
  static void registerClasses() 
  {
    try
    { 
      // Location of the jar or directory this class was loaded from.
      URL urlJar = ZalteLix.class.getProtectionDomain().getCodeSource().getLocation();
      addURL(urlJar);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  static void addURL(URL u) throws IOException
  {
    // A failing cast here is thrown before the try and reaches the catch in registerClasses; a
    // failure of the reflective call to the protected addURL is printed and rethrown as an
    // IOException.
    URLClassLoader sysloader = (URLClassLoader)ClassLoader.getSystemClassLoader();
    try
    {
      Method method = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
      method.setAccessible(true);
      method.invoke(sysloader, u);
    }
    catch(Throwable t)
    {
      t.printStackTrace();
      throw new IOException("Error, could not add URL to system classloader");
      }
    }
}
