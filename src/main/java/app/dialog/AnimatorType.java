/*
 * Lists the dialog entrance animations, each tied to an animator class that createAnimator builds
 * by reflection when asked.
 */
package app.dialog;

public enum AnimatorType {
    FadeIn(FadeInAnimator.class);

    private Class animatorClass;

    AnimatorType(Class animatorClazz) {
        this.animatorClass = animatorClazz;
    }

    public BaseAnimator createAnimator() {
        try {
            // The class needs a public no-argument constructor; any reflective failure is rethrown
            // as an Error.
            return (BaseAnimator) animatorClass.newInstance();
        } catch (Exception e) {
            throw new Error("Can not init animatorClazz instance");
        }
    }
}
