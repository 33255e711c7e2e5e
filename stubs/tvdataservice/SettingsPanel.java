// Stand-in for the host program's plugin API (the host can't be had here): only what the plug-in
// and the example host use.
package tvdataservice;

import javax.swing.JPanel;

/** A data service's page in the host's settings; the host calls ok() when they are confirmed. */
public abstract class SettingsPanel extends JPanel {
  public abstract void ok();
}
