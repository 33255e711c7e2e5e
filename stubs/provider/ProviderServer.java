// Stand-in for the provider's server (www.epg-provider.example), which can't be had here: serves
// the channel list, the channel logos and the TV data files from a data folder. Start it as
//   java -cp target/classes provider.ProviderServer PORT DATADIR
// and point the plug-in at it with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT.
// DATADIR holds, read anew at each request:
//   users       user=password lines
//   channels    a channel a line: category TAB box name TAB EPG name
//   programmes  a programme a line: EPG name TAB day (yyyyMMdd) TAB start TAB end (HH:mm) TAB title
//               TAB episode title TAB genre TAB description TAB sender text
//               TAB cast (name/role; ...) TAB crew (function/name; ...)
//   logos/      <EPG name>.tv.gif
package provider;

import com.syvaTo.xmg.tvData.entity.DarstellerEntity;
import com.syvaTo.xmg.tvData.entity.SendungEntity;
import com.syvaTo.xmg.tvData.entity.StabEntity;
import com.syvaTo.xmg.tvData.entity.TexteEntity;
import com.syvaTo.xmg.tvData.ws.ChannelEntity;
import com.syvaTo.xmg.tvData.ws.SparteEntity;
import com.syvaTo.xmg.tvData.ws.WstvDataInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ProviderServer {
  private static final int UPDATES_A_DAY = 2;
  private final File mDataDir;
  /** Updates asked for, by user and day. */
  private final Map<String, Integer> mUpdates = new HashMap<String, Integer>();

  private ProviderServer(File dataDir) {
    mDataDir = dataDir;
  }

  public static void main(String[] args) throws IOException {
    HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
    System.out.println("Provider stand-in listening on localhost:" + server.getAddress().getPort());
  }

  /** Starts serving DATADIR on the port (0: a free one). */
  public static HttpServer start(int port, File dataDir) throws IOException {
    ProviderServer provider = new ProviderServer(dataDir);
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/", provider::handle);
    server.start();
    return server;
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.getRequestURI().getPath();
      Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
      if (path.equals("/files/chanelLogos.zip")) {
        exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
            .format(Instant.ofEpochMilli(newestLogo()).atZone(ZoneOffset.UTC)));
        send(exchange, 200, zipLogos());
      } else if (path.startsWith("/files/tvdata/") && path.endsWith(".dat")) {
        send(exchange, 200, serialize(programmes(path.substring(14, path.length() - 4))));
      } else if (!loggedIn(query)) {
        send(exchange, 403, "Benutzername oder Passwort falsch".getBytes(StandardCharsets.UTF_8));
      } else if (path.equals("/cleverepg/channels")) {
        send(exchange, 200, serialize(channels()));
      } else if (path.equals("/cleverepg/tvdata")) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        send(exchange, 200, serialize(dataInfo(query.get("username").get(0), query.get("channel"), host)));
      } else {
        send(exchange, 404, new byte[0]);
      }
    } catch (RuntimeException | IOException e) {
      e.printStackTrace();
      send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    }
  }

  private boolean loggedIn(Map<String, List<String>> query) throws IOException {
    Properties users = new Properties();
    try (Reader in = new FileReader(new File(mDataDir, "users"), StandardCharsets.UTF_8)) {
      users.load(in);
    }
    List<String> user = query.get("username");
    List<String> password = query.get("password");
    return user != null && password != null && password.get(0).equals(users.getProperty(user.get(0)));
  }

  private ArrayList<SparteEntity> channels() throws IOException {
    Map<String, List<ChannelEntity>> categories = new LinkedHashMap<String, List<ChannelEntity>>();
    for (String[] columns : lines("channels")) {
      ChannelEntity channel = new ChannelEntity();
      channel.setBoxName(columns[1]);
      channel.setEPGName(columns[2]);
      categories.computeIfAbsent(columns[0], c -> new ArrayList<ChannelEntity>()).add(channel);
    }
    ArrayList<SparteEntity> sparten = new ArrayList<SparteEntity>();
    for (List<ChannelEntity> channels : categories.values()) {
      SparteEntity sparte = new SparteEntity();
      sparte.setChannel(channels);
      sparten.add(sparte);
    }
    return sparten;
  }

  /** A data file for each asked channel with programmes; none after the day's updates. */
  private ArrayList<WstvDataInfo> dataInfo(String user, List<String> channels, String host) throws IOException {
    ArrayList<WstvDataInfo> infos = new ArrayList<WstvDataInfo>();
    if (mUpdates.merge(user + " " + LocalDate.now(), 1, Integer::sum) > UPDATES_A_DAY || channels == null)
      return infos;
    for (String channel : channels) {
      if (!programmes(channel).isEmpty()) {
        WstvDataInfo info = new WstvDataInfo();
        info.setUrl("http://" + host + "/files/tvdata/" + URLEncoder.encode(channel, StandardCharsets.UTF_8) + ".dat");
        infos.add(info);
      }
    }
    return infos;
  }

  private ArrayList<SendungEntity> programmes(String channel) throws IOException {
    ArrayList<SendungEntity> programmes = new ArrayList<SendungEntity>();
    for (String[] c : lines("programmes")) {
      if (!c[0].equals(channel))
        continue;
      SendungEntity sendung = new SendungEntity();
      sendung.setSender(c[0]);
      sendung.setTag(Long.parseLong(c[1].trim()));
      sendung.setStartzeit(c[2]);
      sendung.setEndezeit(c[3]);
      sendung.setTitel(c[4]);
      sendung.setFolgentitel(c[5]);
      sendung.setGenre(c[6]);
      TexteEntity texte = new TexteEntity();
      texte.setInhalt(c[7]);
      texte.setSenderText(c[8]);
      texte.setSendung(sendung);
      sendung.setTexte(texte);
      // The entities sort by descending id: the first of a list gets the highest
      TreeSet<DarstellerEntity> cast = new TreeSet<DarstellerEntity>();
      String[][] actors = pairs(c[9]);
      for (int i = 0; i < actors.length; i++) {
        DarstellerEntity darsteller = new DarstellerEntity();
        darsteller.setId(actors.length - i);
        darsteller.setDarstellername(actors[i][0]);
        darsteller.setRollenname(actors[i][1]);
        darsteller.setSendung(sendung);
        cast.add(darsteller);
      }
      sendung.setDarsteller(cast);
      TreeSet<StabEntity> crew = new TreeSet<StabEntity>();
      String[][] members = pairs(c[10]);
      for (int i = 0; i < members.length; i++) {
        StabEntity stab = new StabEntity();
        stab.setId(members.length - i);
        stab.setFunktion(members[i][0]);
        stab.setName(members[i][1]);
        stab.setSendung(sendung);
        crew.add(stab);
      }
      sendung.setStab(crew);
      programmes.add(sendung);
    }
    return programmes;
  }

  /** "a/b; c/d" as {{a, b}, {c, d}}; a missing second part is empty. */
  private static String[][] pairs(String list) {
    if (list == null || list.isBlank())
      return new String[0][];
    String[] entries = list.split(";");
    String[][] pairs = new String[entries.length][];
    for (int i = 0; i < entries.length; i++) {
      String[] pair = Arrays.copyOf(entries[i].split("/", 2), 2);
      pairs[i] = new String[] {pair[0].trim(), pair[1] == null ? "" : pair[1].trim()};
    }
    return pairs;
  }

  /** The non-empty lines of a file in DATADIR split at tabs, with at least 11 columns. */
  private List<String[]> lines(String file) throws IOException {
    List<String[]> lines = new ArrayList<String[]>();
    for (String line : Files.readAllLines(new File(mDataDir, file).toPath(), StandardCharsets.UTF_8)) {
      String[] columns = line.split("\t", -1);
      if (!line.isBlank())
        lines.add(Arrays.copyOf(columns, Math.max(11, columns.length)));
    }
    return lines;
  }

  private File[] logos() {
    File[] logos = new File(mDataDir, "logos").listFiles();
    return logos == null ? new File[0] : logos;
  }

  private long newestLogo() {
    long newest = 0;
    for (File logo : logos())
      newest = Math.max(newest, logo.lastModified());
    return newest;
  }

  private byte[] zipLogos() throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      for (File logo : logos()) {
        zip.putNextEntry(new ZipEntry(logo.getName()));
        zip.write(Files.readAllBytes(logo.toPath()));
        zip.closeEntry();
      }
    }
    return bytes.toByteArray();
  }

  private static byte[] serialize(Object object) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(object);
    }
    return bytes.toByteArray();
  }

  private static Map<String, List<String>> parseQuery(String query) {
    Map<String, List<String>> parameters = new HashMap<String, List<String>>();
    if (query != null) {
      for (String parameter : query.split("&")) {
        String[] nameValue = Arrays.copyOf(parameter.split("=", 2), 2);
        parameters.computeIfAbsent(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), n -> new ArrayList<String>())
            .add(nameValue[1] == null ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
      }
    }
    return parameters;
  }

  private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
