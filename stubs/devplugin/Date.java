// Stand-in for the host program's plugin API (the host can't be had here): only what the plug-in
// and the example host use.
package devplugin;

import java.time.LocalDate;

/** A day, without a time. */
public class Date {
  private final LocalDate mDay;

  /** Today. */
  public Date() {
    this(LocalDate.now());
  }

  private Date(LocalDate day) {
    mDay = day;
  }

  public Date addDays(int days) {
    return new Date(mDay.plusDays(days));
  }

  public int getYear() {
    return mDay.getYear();
  }

  public int getMonth() {
    return mDay.getMonthValue();
  }

  public int getDayOfMonth() {
    return mDay.getDayOfMonth();
  }

  public String toString() {
    return mDay.toString();
  }
}
