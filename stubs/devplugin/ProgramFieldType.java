// Stand-in for the host program's plugin API (the host can't be had here): only what the plug-in
// and the example host use.
package devplugin;

/** The fields of a programme beside its start time; END_TIME holds minutes after midnight. */
public enum ProgramFieldType {
  END_TIME, TITLE, EPISODE, GENRE, DESCRIPTION, ACTOR_LIST, CREW
}
