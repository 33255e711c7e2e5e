// Stand-in for the host program's plugin API (the host can't be had here): only what the plug-in
// and the example host use.
package util.exc;

/** A failure that a plug-in reports to the host. */
public class TvBrowserException extends Exception {
  private static final long serialVersionUID = 1L;

  public TvBrowserException(String message, Throwable cause) {
    super(message, cause);
  }
}
