// Stand-in for the host program's plugin API (the host can't be had here): only what the plug-in
// and the example host use.
package devplugin;

/** What the host shows of a plug-in; the example host shows none of it. */
public class PluginInfo {
  public PluginInfo(Class<?> pluginClass, String name, String description, String author,
      String license, String helpUrl) {
  }
}
