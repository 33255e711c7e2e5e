// Stand-in for the host program's plugin API (the host can't be had here): only what the plug-in
// and the example host use.
package devplugin;

/** A plug-in's version; the example host does not read it. */
public class Version {
  public Version(int major, int minor) {
  }
}
