package app.base;

/**
 * RateDialog reads this through AnimationUtils.loadAnimation.
 */
public final class AnimIds {
    // Animation resource played on the rating bar
    public final static int RATING_BAR_ANIMATION = 2130771994;
}
