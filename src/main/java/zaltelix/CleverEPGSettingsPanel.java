package zaltelix;

import java.awt.GridLayout;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import tvdataservice.SettingsPanel;

/** The plug-in's page in the host's settings: the login at the provider and the channel's own text. */
public class CleverEPGSettingsPanel extends SettingsPanel {
  private static final long serialVersionUID = 1L;
  private final Properties     mProperties;
  private final JTextField     mUsername;
  private final JPasswordField mPassword;
  private final JCheckBox      mShowChannelText;

  /** Shows the values of these settings; ok() writes the entered ones back into them. */
  public CleverEPGSettingsPanel(Properties properties)
  {
    // This is the caller's own Properties object, not a copy, so ok() changes the settings the
    // plug-in reads.
    mProperties = properties;
    mUsername = new JTextField(properties.getProperty("username", ""), 20);
    mPassword = new JPasswordField(properties.getProperty("password", ""), 20);
    // Ticked only for the exact value "true", matching how the data handler reads the setting.
    mShowChannelText = new JCheckBox("Text des Senders zur Sendung anzeigen",
        "true".equals(properties.getProperty("showChannelText")));
    // Two columns, each label beside its field. The check box fills the first cell of the last
    // row.
    setLayout(new GridLayout(0, 2, 5, 5));
    add(new JLabel("Benutzername:"));
    add(mUsername);
    add(new JLabel("Passwort:"));
    add(mPassword);
    add(mShowChannelText);
  }

  public void ok()
  {
    mProperties.setProperty("username", mUsername.getText());
    mProperties.setProperty("password", new String(mPassword.getPassword()));
    // Stored as "true" or "false", so an unticked box reads back as off.
    mProperties.setProperty("showChannelText", Boolean.toString(mShowChannelText.isSelected()));
  }
}
