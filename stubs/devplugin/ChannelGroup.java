// Stand-in for the host program's plugin API (the host can't be had here): only what the plug-in
// and the example host use.
package devplugin;

/** A group of channels of one data service. */
public interface ChannelGroup {
  String getName();
}
