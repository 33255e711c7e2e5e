// Stand-in for the host program's plugin API (the host can't be had here): only what the plug-in
// and the example host use.
package devplugin;

/** Shows the progress of a data service's work; handed in by the host. */
public interface ProgressMonitor {
  void setMessage(String message);

  void setMaximum(int maximum);

  void setValue(int value);
}
