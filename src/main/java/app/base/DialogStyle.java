package app.base;

/**
 * RateDialog reads this through AnimationUtils.loadAnimation.
 */
public final class DialogStyle {
    // Animation resource played on the rating bar
    public final static int DIALOG_STYLE;

    static {
        DIALOG_STYLE = 2130771994;
    }
}
