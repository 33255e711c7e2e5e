// Stand-in for the host program (the TV guide program that loads data-service plug-ins), which
// can't be had here: starts the plug-in as the host does and runs the commands given to it:
//   java -cp target/classes host.ExampleHost DIR [settings] [channels] [update N] ...
package host;

import devplugin.AbstractTvDataService;
import devplugin.Channel;
import devplugin.ChannelGroup;
import devplugin.Date;
import devplugin.ProgramFieldType;
import devplugin.ProgressMonitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;

import tvdataservice.MutableChannelDayProgram;
import tvdataservice.MutableProgram;
import tvdataservice.SettingsPanel;

import zaltelix.ZalteLix;

public class ExampleHost {
  public static void main(String[] args) throws Exception {
    File dataDir = new File(args[0], "data");
    File settingsFile = new File(args[0], "settings.properties");
    dataDir.mkdirs();
    Properties settings = new Properties();
    if (settingsFile.exists()) {
      try (InputStream in = new FileInputStream(settingsFile)) {
        settings.load(in);
      }
    }
    AbstractTvDataService service = new ZalteLix();
    service.setWorkingDirectory(dataDir);
    service.loadSettings(settings);
    ProgressMonitor monitor = new ProgressMonitor() {
      public void setMessage(String message) {
        if (!message.isEmpty())
          System.out.println("[" + message + "]");
      }

      public void setMaximum(int maximum) {
      }

      public void setValue(int value) {
      }
    };
    for (int i = 1; i < args.length; i++) {
      if (args[i].equals("settings")) {
        SettingsPanel panel = service.getSettingsPanel();
        if (JOptionPane.showConfirmDialog(null, panel, "Einstellungen", JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
          panel.ok();
      } else if (args[i].equals("channels")) {
        for (ChannelGroup group : service.checkForAvailableChannelGroups(monitor)) {
          System.out.println("Group " + group.getName() + ":");
          for (Channel channel : service.checkForAvailableChannels(group, monitor))
            System.out.println("  " + channel.getName() + "\t" + channel.getId() + "\t"
                + (channel.getIcon() == null ? "no icon" : "icon"));
        }
      } else if (args[i].equals("update")) {
        Channel[] channels = service.getAvailableChannels(service.getAvailableGroups()[0]);
        service.updateTvData(ExampleHost::print, channels, new Date(), Integer.parseInt(args[++i]), monitor);
      } else {
        System.err.println("Unknown command: " + args[i]);
      }
    }
    try (OutputStream out = new FileOutputStream(settingsFile)) {
      service.storeSettings().store(out, "Settings of the data service");
    }
    System.exit(0);
  }

  private static void print(MutableChannelDayProgram dayProgram) {
    System.out.println(dayProgram.getChannel().getName() + " (" + dayProgram.getChannel().getId() + "), "
        + dayProgram.getDate() + ":");
    for (MutableProgram program : dayProgram.getPrograms()) {
      System.out.printf("  %02d:%02d %s%n", program.getHours(), program.getMinutes(),
          program.getTextField(ProgramFieldType.TITLE));
      for (Map.Entry<ProgramFieldType, Object> field : program.getFields().entrySet()) {
        Object value = field.getValue();
        if (field.getKey() == ProgramFieldType.END_TIME)
          value = String.format("%02d:%02d", (Integer) value / 60, (Integer) value % 60);
        if (field.getKey() != ProgramFieldType.TITLE)
          System.out.println("    " + field.getKey() + ": " + value);
      }
    }
  }
}
