/*
 * Fetches the provider's channel list and the list of data files from its server, stores each data
 * file in a directory, and turns the stored files into the host's day programmes. Every answer and
 * every stored file holds a single Java-serialized object, which readObject reads for http and
 * file URLs alike. The order of use is readTVInfoData for the URLs, then loadAndStoreTVData for
 * each URL, then readFromFile for each channel and date against that same directory. Both server
 * queries carry the login that login() builds from the username and password properties.
 */
package zaltelix;

import com.syvaTo.xmg.tvData.entity.DarstellerEntity;
import com.syvaTo.xmg.tvData.entity.SendungEntity;
import com.syvaTo.xmg.tvData.entity.StabEntity;
import com.syvaTo.xmg.tvData.entity.TexteEntity;
import com.syvaTo.xmg.tvData.ws.SparteEntity;
import com.syvaTo.xmg.tvData.ws.WstvDataInfo;

import devplugin.Channel;
import devplugin.Date;
import devplugin.ProgramFieldType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Properties;

import tvdataservice.MutableChannelDayProgram;
import tvdataservice.MutableProgram;
import tvdataservice.TvDataUpdateManager;

/**
 * Talks to the provider's server, which answers with Java-serialized objects, and turns the
 * downloaded data files into the host's day programs.
 */
public class CleverEPGDataHandler {
  private static final String SERVICE_URL = "http://www.epg-provider.example/cleverepg/";

  /** The channel list, one SparteEntity a category; the server refuses a wrong login. */
  @SuppressWarnings("unchecked")
  public List<SparteEntity> readChannels(Properties properties) throws IOException, ClassNotFoundException
  {
    // The query holds only the login, so the answer does not depend on any channel; the cast to
    // the list type is unchecked and only fails later, when an element is used.
    return (List<SparteEntity>) readObject(new URL(SERVICE_URL + "channels?" + login(properties)));
  }

  /** The data files to load for these channels; empty once the day's updates are used up. */
  @SuppressWarnings("unchecked")
  public List<WstvDataInfo> readTVInfoData(Channel[] channels, Properties properties)
      throws IOException, ClassNotFoundException
  {
    // An empty channel array sends the login alone; each further channel adds its own channel
    // parameter, so three channels give three repeated channel entries.
    StringBuilder query = new StringBuilder(login(properties));
    for (Channel channel : channels)
      query.append("&channel=").append(URLEncoder.encode(channel.getId(), StandardCharsets.UTF_8));
    // The server decides how many files come back; readFromFile later reads every file it finds in
    // the directory, so the files stored from this list must be the only ones there.
    return (List<WstvDataInfo>) readObject(new URL(SERVICE_URL + "tvdata?" + query));
  }

  /** Stores the file at the URL in the directory, under the last part of its path. */
  public void loadAndStoreTVData(String url, File dir) throws IOException
  {
    // The stream is closed by try-with-resources even when the copy fails part way.
    try (InputStream in = new URL(url).openStream())
    {
      // The file name is everything after the last slash, so ".../tvdata/k1.dat" is stored as
      // "k1.dat"; two URLs that end alike overwrite each other because of REPLACE_EXISTING.
      Files.copy(in, new File(dir, url.substring(url.lastIndexOf('/') + 1)).toPath(),
          StandardCopyOption.REPLACE_EXISTING);
    }
  }

  /**
   * Hands the update manager the channel's programmes of the date from every data file in the
   * directory; a day without programmes is not handed on. startDate is the update's first day.
   */
  @SuppressWarnings("unchecked")
  public void readFromFile(TvDataUpdateManager updateManager, Channel channel, Date date, File dir,
      Date startDate, Properties properties) throws IOException, ClassNotFoundException
  {
    // SendungEntity.Tag holds the day as the number yyyyMMdd
    long day = date.getYear() * 10000L + date.getMonth() * 100 + date.getDayOfMonth();
    // Any value other than the exact string "true" leaves the channel's own text out.
    boolean showChannelText = "true".equals(properties.getProperty("showChannelText"));
    MutableChannelDayProgram dayProgram = new MutableChannelDayProgram(date, channel);
    // Files are read in whatever order listFiles gives, and programmes are added in that order, so
    // the order of programmes within the day follows the file order and then the order inside each
    // file.
    for (File file : dir.listFiles())
    {
      if (!file.isFile())
        continue;
      // Each file must hold one serialized List of SendungEntity; any other content fails the cast
      // or the read.
      for (SendungEntity sendung : (List<SendungEntity>) readObject(file.toURI().toURL()))
      {
        // A programme is kept only when both its channel id and its yyyyMMdd day match; programmes
        // of other channels or days in the same file are passed over.
        if (channel.getId().equals(sendung.getSender()) && sendung.getTag() == day)
          dayProgram.addProgram(createProgram(sendung, showChannelText));
      }
    }
    // An empty day is dropped here, so the host never receives a day program without programmes.
    if (!dayProgram.getPrograms().isEmpty())
      updateManager.updateDayProgram(dayProgram);
  }

  private static MutableProgram createProgram(SendungEntity sendung, boolean showChannelText)
  {
    int start = minutesOf(sendung.getStartzeit());
    // A start of "20:15" gives 1215 minutes, split back into hour 20 and minute 15.
    MutableProgram program = new MutableProgram(start / 60, start % 60);
    if (!isEmpty(sendung.getEndezeit()))
      program.setTimeField(ProgramFieldType.END_TIME, minutesOf(sendung.getEndezeit()));
    setText(program, ProgramFieldType.TITLE, sendung.getTitel());
    setText(program, ProgramFieldType.EPISODE, sendung.getFolgentitel());
    setText(program, ProgramFieldType.GENRE, sendung.getGenre());
    TexteEntity texte = sendung.getTexte();
    if (texte != null)
    {
      String description = texte.getInhalt();
      // With the setting on, the channel's text is appended after a line break ("Ein Fall." and
      // "Neu." give "Ein Fall.\nNeu."); when the content text is empty, the channel's text stands
      // alone.
      if (showChannelText && !isEmpty(texte.getSenderText()))
        description = isEmpty(description) ? texte.getSenderText() : description + "\n" + texte.getSenderText();
      setText(program, ProgramFieldType.DESCRIPTION, description);
    }
    if (sendung.getDarsteller() != null)
    {
      // An empty cast leaves the builder empty, and setText then sets no ACTOR_LIST field at all.
      StringBuilder actors = new StringBuilder();
      for (DarstellerEntity darsteller : sendung.getDarsteller())
      {
        // Entries are joined in the collection's iteration order, and a role is shown in brackets
        // only when present, as in "A. Darsteller (Kommissar), B. Darsteller (Opfer)".
        actors.append(actors.length() > 0 ? ", " : "").append(darsteller.getDarstellername());
        if (!isEmpty(darsteller.getRollenname()))
          actors.append(" (").append(darsteller.getRollenname()).append(')');
      }
      setText(program, ProgramFieldType.ACTOR_LIST, actors.toString());
    }
    if (sendung.getStab() != null)
    {
      StringBuilder crew = new StringBuilder();
      // Each crew entry becomes "function: name", for example "Regie: C. Regisseur".
      for (StabEntity stab : sendung.getStab())
        crew.append(crew.length() > 0 ? ", " : "").append(stab.getFunktion()).append(": ").append(stab.getName());
      setText(program, ProgramFieldType.CREW, crew.toString());
    }
    return program;
  }

  /** "HH:mm" as minutes after midnight. */
  private static int minutesOf(String time)
  {
    // At least one colon is needed, or parts[1] throws; a third part such as seconds is ignored,
    // and both numbers are trimmed before parsing.
    String[] parts = time.split(":");
    return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
  }

  private static void setText(MutableProgram program, ProgramFieldType type, String value)
  {
    // Null and empty values leave the field unset instead of storing an empty text.
    if (!isEmpty(value))
      program.setTextField(type, value);
  }

  private static boolean isEmpty(String value)
  {
    return value == null || value.length() == 0;
  }

  private static String login(Properties properties)
  {
    // A missing username or password is sent as an empty value; the encoding keeps characters such
    // as "&" or "=" in a password from splitting the query.
    return "username=" + URLEncoder.encode(properties.getProperty("username", ""), StandardCharsets.UTF_8)
        + "&password=" + URLEncoder.encode(properties.getProperty("password", ""), StandardCharsets.UTF_8);
  }

  private static Object readObject(URL url) throws IOException, ClassNotFoundException
  {
    // Only the first object of the stream is read, and the stream is closed again before
    // returning.
    try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(url.openStream())))
    {
      return in.readObject();
    }
  }
}
