package app.widget.dialog;

/**
 * How an EffectDialog comes onto the screen.
 */
public enum EffectType {
    FadeIn
}
