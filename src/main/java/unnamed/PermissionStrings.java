/*
 * Holds the twelve texts of one language's background-permission sheet in final fields, which the
 * constructor sets once and nothing changes afterwards.
 */
package unnamed;

/** The texts of the background-permission sheet in one language. */
public final class PermissionStrings {
    public final String title;
    public final String subtitle;
    public final String notifTitle;
    public final String notifDesc;
    public final String batteryTitle;
    public final String batteryDesc;
    public final String enableText;
    public final String enabledText;
    public final String continueText;
    public final String startText;
    public final String ignoreText;
    public final String bothNeededText;

    /**
     * All twelve parameters are Strings taken in field order. Swapping two arguments, such as
     * enableText and enabledText, still compiles and silently shows the wrong text.
     */
    public PermissionStrings(String title, String subtitle, String notifTitle, String notifDesc, String batteryTitle,
            String batteryDesc, String enableText, String enabledText, String continueText, String startText,
            String ignoreText, String bothNeededText) {
        this.title = title;
        this.subtitle = subtitle;
        this.notifTitle = notifTitle;
        this.notifDesc = notifDesc;
        this.batteryTitle = batteryTitle;
        this.batteryDesc = batteryDesc;
        this.enableText = enableText;
        this.enabledText = enabledText;
        this.continueText = continueText;
        this.startText = startText;
        this.ignoreText = ignoreText;
        this.bothNeededText = bothNeededText;
    }
}
