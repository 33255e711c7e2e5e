// Stand-in for the host program's plugin API (the host can't be had here): only what the plug-in
// and the example host use.
package tvdataservice;

import java.util.ArrayList;
import java.util.List;

import devplugin.Channel;
import devplugin.Date;

/** The programmes of one channel on one day. */
public class MutableChannelDayProgram {
  private final Date mDate;
  private final Channel mChannel;
  private final List<MutableProgram> mPrograms = new ArrayList<MutableProgram>();

  public MutableChannelDayProgram(Date date, Channel channel) {
    mDate = date;
    mChannel = channel;
  }

  public Date getDate() {
    return mDate;
  }

  public Channel getChannel() {
    return mChannel;
  }

  public void addProgram(MutableProgram program) {
    mPrograms.add(program);
  }

  public List<MutableProgram> getPrograms() {
    return mPrograms;
  }
}
