// Stand-in for the host program's plugin API (the host can't be had here): only what the plug-in
// and the example host use.
package tvdataservice;

import java.util.EnumMap;
import java.util.Map;

import devplugin.ProgramFieldType;

/** One programme: its start time and the fields that the data service fills. */
public class MutableProgram {
  private final int mHours;
  private final int mMinutes;
  private final Map<ProgramFieldType, Object> mFields = new EnumMap<ProgramFieldType, Object>(ProgramFieldType.class);

  public MutableProgram(int hours, int minutes) {
    mHours = hours;
    mMinutes = minutes;
  }

  public int getHours() {
    return mHours;
  }

  public int getMinutes() {
    return mMinutes;
  }

  public void setTextField(ProgramFieldType type, String value) {
    mFields.put(type, value);
  }

  public void setTimeField(ProgramFieldType type, int minutesAfterMidnight) {
    mFields.put(type, minutesAfterMidnight);
  }

  /** The fields that are set, in the order of ProgramFieldType. */
  public Map<ProgramFieldType, Object> getFields() {
    return mFields;
  }

  public String getTextField(ProgramFieldType type) {
    return (String) mFields.get(type);
  }
}
