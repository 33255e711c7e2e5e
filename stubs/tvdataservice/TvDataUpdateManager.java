// Stand-in for the host program's plugin API (the host can't be had here): only what the plug-in
// and the example host use.
package tvdataservice;

/** Takes the day programs that a data service loads; handed in by the host. */
public interface TvDataUpdateManager {
  void updateDayProgram(MutableChannelDayProgram program);
}
