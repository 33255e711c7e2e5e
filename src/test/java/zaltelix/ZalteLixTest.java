/*
 * Tests the plug-in end to end against the provider server started on a free port, with fresh
 * temporary folders for each test. Before each test, the setup writes the server's users,
 * channels, programmes and logos. It then routes the JVM's HTTP proxy to that server, so the
 * plug-in's requests to its fixed service URL reach it. Each test builds the plug-in through
 * start(), which sets the working directory and a login before anything else is called. The tests
 * cover the channel list and its logos, a wrong password, the daily update with its limit and
 * failure, and saving the settings.
 */
package zaltelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import devplugin.Channel;
import devplugin.Date;
import devplugin.ProgramFieldType;
import devplugin.ProgressMonitor;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import provider.ProviderServer;
import tvdataservice.MutableChannelDayProgram;
import tvdataservice.MutableProgram;
import tvdataservice.SettingsPanel;

import util.exc.TvBrowserException;

/** Runs the plug-in as the host does, against the provider's server stand-in on a free port. */
public class ZalteLixTest {
  /**
   * TemporaryFolder gives each test a new root and deletes it afterwards, so server data and the
   * plug-in's data directory never carry over between tests.
   */
  @Rule
  public TemporaryFolder mFolder = new TemporaryFolder();
  private File mServerDir;
  private HttpServer mServer;
  /**
   * Progress calls are accepted and ignored; the tests check only results and exceptions.
   */
  private final ProgressMonitor mMonitor = new ProgressMonitor() {
    public void setMessage(String message) {
    }

    public void setMaximum(int maximum) {
    }

    public void setValue(int value) {
    }
  };

  @Before
  public void startServer() throws Exception {
    mServerDir = mFolder.newFolder("server");
    // This is the only login the server accepts, and start() always logs in with this user, so
    // only the password decides success.
    write("users", "anna=geheim\n");
    // The first box name holds two names split by a comma, and channelListWithLogos expects only
    // "Kanal Eins" to be shown; k3 sits in a second category.
    write("channels", "Haupt\tKanal Eins, K1\tk1\nHaupt\tKanal Zwei\tk2\nDritte\tKanal Drei\tk3\n");
    String today = day(0), tomorrow = day(1);
    // Today has two programmes on k1 and one each on k2 and k3; tomorrow and the day after have
    // one on k1 each. A two-day update of k1 and k2 must therefore skip k3 and the day after
    // tomorrow.
    write("programmes",
        "k1\t" + today + "\t20:15\t21:45\tKrimi\tFolge 1\tSpannung\tEin Fall.\tNeu.\tA. Darsteller/Kommissar; B. Darsteller/Opfer\tRegie/C. Regisseur\n"
        + "k2\t" + today + "\t19:00\t19:20\tNachrichten\t\t\tMeldungen.\t\t\t\n"
        + "k1\t" + today + "\t22:00\t22:30\tSpät\t\t\t\t\t\t\n"
        + "k3\t" + today + "\t18:00\t18:30\tRegional\t\t\t\t\t\t\n"
        + "k1\t" + tomorrow + "\t06:00\t06:30\tFrüh\t\t\t\t\t\t\n"
        + "k1\t" + day(2) + "\t06:00\t06:30\tÜbermorgen\t\t\t\t\t\t\n");
    new File(mServerDir, "logos").mkdir();
    for (String id : new String[] {"k1", "k2", "k3"})
      ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "gif", logo(id));
    mServer = ProviderServer.start(0, mServerDir);
    // The proxy settings are JVM-wide system properties and point every plain HTTP request of the
    // test run at this server.
    System.setProperty("http.proxyHost", "localhost");
    System.setProperty("http.proxyPort", Integer.toString(mServer.getAddress().getPort()));
  }

  @After
  public void stopServer() {
    mServer.stop(0);
  }

  @Test
  public void channelListWithLogos() throws Exception {
    ZalteLix service = start("geheim");
    Channel[] channels = service.checkForAvailableChannels(service.getAvailableGroups()[0], mMonitor);
    assertEquals(List.of("Kanal Eins k1", "Kanal Zwei k2", "Kanal Drei k3"), describe(channels));
    for (Channel channel : channels)
      assertEquals(2, channel.getIcon().getIconWidth());
    File localLogo = new File(mFolder.getRoot(), "data/chanelLogos/k1.tv.gif");

    // Logos are loaded again only when the server's are newer than the stored date
    Files.write(localLogo.toPath(), new byte[] {1});
    Properties stored = service.storeSettings();
    new ZalteLix().loadSettings(stored);
    assertEquals(1, localLogo.length());
    // Moving the server logo's modification time 10 seconds later makes the server's logo date
    // newer than the stored one, so the next loadSettings must replace the one-byte file with the
    // full logo.
    logo("k1").setLastModified(logo("k1").lastModified() + 10000);
    new ZalteLix().loadSettings(stored);
    assertEquals(logo("k1").length(), localLogo.length());
  }

  @Test
  public void wrongPasswordKeepsKnownChannels() throws Exception {
    ZalteLix service = start("geheim");
    service.checkForAvailableChannels(service.getAvailableGroups()[0], mMonitor);
    // mProperties is static, so this change reaches the running instance; the server then answers
    // 403 and the channel check must throw.
    ZalteLix.mProperties.setProperty("password", "falsch");
    assertThrows(TvBrowserException.class,
        () -> service.checkForAvailableChannels(service.getAvailableGroups()[0], mMonitor));
    // The three channels fetched with the right password must survive the failed check.
    assertEquals("3", service.storeSettings().getProperty("NumberOfChannels"));
  }

  @Test
  public void updateTvData() throws Exception {
    ZalteLix service = start("geheim");
    Channel[] all = service.checkForAvailableChannels(service.getAvailableGroups()[0], mMonitor);
    // Only k1 and k2 are subscribed, so k3's programme must not appear.
    Channel[] subscribed = {all[0], all[1]};
    List<MutableChannelDayProgram> received = new ArrayList<MutableChannelDayProgram>();
    // received::add stands in for the update manager; with a date count of 2, the update covers
    // today and tomorrow.
    service.updateTvData(received::add, subscribed, new Date(), 2, mMonitor);

    List<String> got = new ArrayList<String>();
    for (MutableChannelDayProgram dayProgram : received) {
      StringBuilder titles = new StringBuilder(dayProgram.getChannel().getId() + " " + dayProgram.getDate() + ":");
      for (MutableProgram program : dayProgram.getPrograms())
        titles.append(' ').append(program.getTextField(ProgramFieldType.TITLE));
      got.add(titles.toString());
    }
    assertEquals(List.of("k1 " + LocalDate.now() + ": Krimi Spät", "k2 " + LocalDate.now() + ": Nachrichten",
        "k1 " + LocalDate.now().plusDays(1) + ": Früh"), got);
    MutableProgram krimi = received.get(0).getPrograms().get(0);
    // The start time 20:15 is checked as 20 × 60 + 15 = 1215 minutes.
    assertEquals(20 * 60 + 15, krimi.getHours() * 60 + krimi.getMinutes());
    assertEquals(21 * 60 + 45, krimi.getFields().get(ProgramFieldType.END_TIME));
    assertEquals("Folge 1", krimi.getTextField(ProgramFieldType.EPISODE));
    assertEquals("Spannung", krimi.getTextField(ProgramFieldType.GENRE));
    // showChannelText is not set yet, so the description holds only the content text, without
    // "Neu.".
    assertEquals("Ein Fall.", krimi.getTextField(ProgramFieldType.DESCRIPTION));
    assertEquals("A. Darsteller (Kommissar), B. Darsteller (Opfer)", krimi.getTextField(ProgramFieldType.ACTOR_LIST));
    assertEquals("Regie: C. Regisseur", krimi.getTextField(ProgramFieldType.CREW));
    // "Spät" has an empty cast column, so it must have no ACTOR_LIST field.
    assertNull(received.get(0).getPrograms().get(1).getTextField(ProgramFieldType.ACTOR_LIST));
    // After an update, only the logo folder may remain in the data directory.
    assertArrayEquals(new String[] {"chanelLogos"}, new File(mFolder.getRoot(), "data").list());

    ZalteLix.mProperties.setProperty("showChannelText", "true");
    received.clear();
    // This is the second update of the day, still within the server's limit of two.
    service.updateTvData(received::add, subscribed, new Date(), 1, mMonitor);
    assertEquals("Ein Fall.\nNeu.", received.get(0).getPrograms().get(0).getTextField(ProgramFieldType.DESCRIPTION));

    // The server allows two updates a day; the message that tells so needs a display
    received.clear();
    TvBrowserException limit = assertThrows(TvBrowserException.class,
        () -> service.updateTvData(received::add, subscribed, new Date(), 1, mMonitor));
    // On a headless test JVM, the limit message cannot be shown, and its HeadlessException must
    // arrive as the cause of the reported exception.
    assertEquals(HeadlessException.class, limit.getCause().getClass());
    assertEquals(0, received.size());

    // A failed update is reported to the host
    mServer.stop(0);
    // With the server stopped, the connection fails and must surface as a TvBrowserException.
    assertThrows(TvBrowserException.class, () -> service.updateTvData(received::add, subscribed, new Date(), 1, mMonitor));
  }

  @Test
  public void settingsPanelIsSaved() throws Exception {
    // The empty password means the channel check below succeeds only if ok() stored the password
    // typed into the panel.
    ZalteLix service = start("");
    SettingsPanel panel = service.getSettingsPanel();
    for (Component component : panel.getComponents()) {
      // JPasswordField is a subclass of JTextField, so it has to be tested first, or the password
      // field would receive the username.
      if (component instanceof JPasswordField)
        ((JPasswordField) component).setText("geheim");
      else if (component instanceof JTextField)
        ((JTextField) component).setText("anna");
      else if (component instanceof JCheckBox)
        ((JCheckBox) component).setSelected(true);
    }
    panel.ok();
    Channel[] channels = service.checkForAvailableChannels(service.getAvailableGroups()[0], mMonitor);
    Properties stored = service.storeSettings();
    assertEquals("anna", stored.getProperty("username"));
    assertEquals("geheim", stored.getProperty("password"));
    assertEquals("true", stored.getProperty("showChannelText"));

    ZalteLix restarted = new ZalteLix();
    restarted.loadSettings(stored);
    // The restarted plug-in has no working directory set; its channels come from the stored
    // settings and must match the fetched ones in name, id and order.
    Channel[] loaded = restarted.getAvailableChannels(restarted.getAvailableGroups()[0]);
    assertEquals(3, loaded.length);
    assertEquals(describe(channels), describe(loaded));
  }

  /** A plug-in as the host starts it, logged in as anna with this password. */
  private ZalteLix start(String password) {
    ZalteLix service = new ZalteLix();
    File dataDir = new File(mFolder.getRoot(), "data");
    // mkdir simply returns false when the directory already exists, so calling start() twice in
    // one test is harmless.
    dataDir.mkdir();
    service.setWorkingDirectory(dataDir);
    Properties settings = new Properties();
    settings.setProperty("username", "anna");
    settings.setProperty("password", password);
    service.loadSettings(settings);
    return service;
  }

  private File logo(String id) {
    return new File(mServerDir, "logos/" + id + ".tv.gif");
  }

  private void write(String file, String text) throws Exception {
    Files.write(new File(mServerDir, file).toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  private static String day(int offset) {
    // BASIC_ISO_DATE writes yyyyMMdd, the day form that the programmes file and the handler's day
    // number both use.
    return LocalDate.now().plusDays(offset).format(DateTimeFormatter.BASIC_ISO_DATE);
  }

  /** Each channel's name and id. */
  private static List<String> describe(Channel[] channels) {
    List<String> described = new ArrayList<String>();
    for (Channel channel : channels)
      described.add(channel.getName() + " " + channel.getId());
    return described;
  }
}
