/*
 * Plays a staged entry animation over a ColorSwatchFragment2's swatch views once the animation
 * this listener is set on ends. mainSwatch fades in first, and then shade1 to shade7 each scale
 * from 0.4 to 1 and then fade from 0 to 1, one after another. Each step starts from the end
 * callback of the step before, so the fifteen animations never overlap, and a step whose end is
 * never reported stops all the steps after it. The fragment's view fields are read only at the
 * moment each step starts.
 */
package app.editor.filter;

import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;
import app.editor.core.animation.AnimationListener;

public class ViewAnimationSequence implements AnimationListener {
    /**
     * Source of mainSwatch and shade1 to shade7; it is read lazily, so if the fragment replaces a
     * view before that view's step starts, the new view is the one animated.
     */
    public final ColorSwatchFragment2 views;

    /**
     * Takes the fragment whose views the sequence animates; nothing moves until onAnimationEnd is
     * called.
     */
    public ViewAnimationSequence(ColorSwatchFragment2 v) {
        views = v;
    }

    /**
     * Entry point: the end of whatever animation this listener was set on starts the chain with
     * the main swatch fade.
     */
    @Override
    public void onAnimationEnd() {
        // Every fade in this chain uses 200 and 20 with alpha 0 to 1, and every scale uses 200 and
        // 15 with 0.4 to 1, so all shades enter the same way.
        ViewAnimator mainFade = new ViewAnimator(AnimationType.ALPHA, 200.0, 20.0, 0.0F, 1.0F);
        mainFade.start(views.mainSwatch);
        // Each listener is assigned right after start() on the animator it belongs to; the next
        // step runs only when that animator reports its end to this listener.
        mainFade.listener = new AnimationListener() {
            @Override
            public void onAnimationEnd() {
                // Shade steps come in pairs on the same view: a scale from 0.4 to full size, then
                // an alpha fade from 0 to 1.
                ViewAnimator shade1Scale = new ViewAnimator(AnimationType.SCALEXY, 200.0, 15.0, 0.4F, 1.0F);
                shade1Scale.start(views.shade1);
                // Runs once shade1 has reached full scale, so the shade grows first and only then
                // fades in.
                shade1Scale.listener = new AnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        ViewAnimator shade1Fade = new ViewAnimator(AnimationType.ALPHA, 200.0, 20.0, 0.0F, 1.0F);
                        shade1Fade.start(views.shade1);
                        // Only when shade1 has fully faded in does shade2 begin, so the shades
                        // appear strictly in numeric order.
                        shade1Fade.listener = new AnimationListener() {
                            @Override
                            public void onAnimationEnd() {
                                // Fourth of the fifteen steps: the same 0.4 to 1 scale as shade1,
                                // now on shade2.
                                ViewAnimator shade2Scale = new ViewAnimator(AnimationType.SCALEXY, 200.0, 15.0, 0.4F, 1.0F);
                                shade2Scale.start(views.shade2);
                                shade2Scale.listener = new AnimationListener() {
                                    @Override
                                    public void onAnimationEnd() {
                                        // Fifth step: fades shade2 in once its scale has ended.
                                        ViewAnimator shade2Fade = new ViewAnimator(AnimationType.ALPHA, 200.0, 20.0, 0.0F, 1.0F);
                                        shade2Fade.start(views.shade2);
                                        shade2Fade.listener = new AnimationListener() {
                                            @Override
                                            public void onAnimationEnd() {
                                                // Sixth step: shade3 grows from 0.4.
                                                ViewAnimator shade3Scale = new ViewAnimator(AnimationType.SCALEXY, 200.0, 15.0, 0.4F, 1.0F);
                                                shade3Scale.start(views.shade3);
                                                shade3Scale.listener = new AnimationListener() {
                                                    @Override
                                                    public void onAnimationEnd() {
                                                        // Seventh step: shade3's fade.
                                                        ViewAnimator shade3Fade = new ViewAnimator(AnimationType.ALPHA, 200.0, 20.0, 0.0F, 1.0F);
                                                        shade3Fade.start(views.shade3);
                                                        shade3Fade.listener = new AnimationListener() {
                                                            @Override
                                                            public void onAnimationEnd() {
                                                                // Eighth step, past the middle of the chain:
                                                                // shade4's scale.
                                                                ViewAnimator shade4Scale = new ViewAnimator(AnimationType.SCALEXY, 200.0, 15.0, 0.4F, 1.0F);
                                                                shade4Scale.start(views.shade4);
                                                                shade4Scale.listener = new AnimationListener() {
                                                                    @Override
                                                                    public void onAnimationEnd() {
                                                                        // Ninth step: fades shade4 in; as in every pair, the
                                                                        // scale before it used 15 where the fades use 20 in
                                                                        // the second argument.
                                                                        ViewAnimator shade4Fade = new ViewAnimator(AnimationType.ALPHA, 200.0, 20.0, 0.0F, 1.0F);
                                                                        shade4Fade.start(views.shade4);
                                                                        shade4Fade.listener = new AnimationListener() {
                                                                            @Override
                                                                            public void onAnimationEnd() {
                                                                                // Tenth step: shade5 starts scaling only after
                                                                                // shade4's fade has ended.
                                                                                ViewAnimator shade5Scale = new ViewAnimator(AnimationType.SCALEXY, 200.0, 15.0, 0.4F, 1.0F);
                                                                                shade5Scale.start(views.shade5);
                                                                                shade5Scale.listener = new AnimationListener() {
                                                                                    @Override
                                                                                    public void onAnimationEnd() {
                                                                                        // Eleventh step: shade5's fade.
                                                                                        ViewAnimator shade5Fade = new ViewAnimator(AnimationType.ALPHA, 200.0, 20.0, 0.0F, 1.0F);
                                                                                        shade5Fade.start(views.shade5);
                                                                                        shade5Fade.listener = new AnimationListener() {
                                                                                            @Override
                                                                                            public void onAnimationEnd() {
                                                                                                // Twelfth step: shade6's scale.
                                                                                                ViewAnimator shade6Scale = new ViewAnimator(AnimationType.SCALEXY, 200.0, 15.0, 0.4F, 1.0F);
                                                                                                shade6Scale.start(views.shade6);
                                                                                                shade6Scale.listener = new AnimationListener() {
                                                                                                    @Override
                                                                                                    public void onAnimationEnd() {
                                                                                                        // Thirteenth step: shade6's fade.
                                                                                                        ViewAnimator shade6Fade = new ViewAnimator(AnimationType.ALPHA, 200.0, 20.0, 0.0F, 1.0F);
                                                                                                        shade6Fade.start(views.shade6);
                                                                                                        shade6Fade.listener = new AnimationListener() {
                                                                                                            @Override
                                                                                                            public void onAnimationEnd() {
                                                                                                                // Fourteenth step: shade7's scale.
                                                                                                                ViewAnimator shade7Scale = new ViewAnimator(AnimationType.SCALEXY, 200.0, 15.0, 0.4F, 1.0F);
                                                                                                                shade7Scale.start(views.shade7);
                                                                                                                shade7Scale.listener = new AnimationListener() {
                                                                                                                    @Override
                                                                                                                    public void onAnimationEnd() {
                                                                                                                        // Fifteenth and last step; its listener does nothing
                                                                                                                        // on end, so the sequence stops once shade7 has
                                                                                                                        // faded in.
                                                                                                                        ViewAnimator shade7Fade = new ViewAnimator(AnimationType.ALPHA, 200.0, 20.0, 0.0F, 1.0F);
                                                                                                                        shade7Fade.start(views.shade7);
                                                                                                                        shade7Fade.listener = new AnimationListener() {
                                                                                                                            // Nothing follows shade7, so this end callback is
                                                                                                                            // empty; a step after shade7 would be started here.
                                                                                                                            @Override
                                                                                                                            public void onAnimationEnd() {

                                                                                                                            }

                                                                                                                            // Every start callback in this chain is empty; only
                                                                                                                            // end callbacks move the sequence forward.
                                                                                                                            @Override
                                                                                                                            public void onAnimationStart() {

                                                                                                                            }
                                                                                                                        };
                                                                                                                    }

                                                                                                                    // The start of shade7's scale needs no action; only
                                                                                                                    // its end matters.
                                                                                                                    @Override
                                                                                                                    public void onAnimationStart() {

                                                                                                                    }
                                                                                                                };
                                                                                                            }

                                                                                                            @Override
                                                                                                            public void onAnimationStart() {

                                                                                                            }
                                                                                                        };
                                                                                                    }

                                                                                                    // Ignored; shade6's scale is tracked only through
                                                                                                    // its end.
                                                                                                    @Override
                                                                                                    public void onAnimationStart() {

                                                                                                    }
                                                                                                };
                                                                                            }

                                                                                            @Override
                                                                                            public void onAnimationStart() {

                                                                                            }
                                                                                        };
                                                                                    }

                                                                                    // No action when shade5 starts scaling.
                                                                                    @Override
                                                                                    public void onAnimationStart() {

                                                                                    }
                                                                                };
                                                                            }

                                                                            @Override
                                                                            public void onAnimationStart() {

                                                                            }
                                                                        };
                                                                    }

                                                                    // No action when shade4 starts scaling; its end
                                                                    // starts shade4's fade.
                                                                    @Override
                                                                    public void onAnimationStart() {

                                                                    }
                                                                };
                                                            }

                                                            @Override
                                                            public void onAnimationStart() {

                                                            }
                                                        };
                                                    }

                                                    // No action when shade3 starts scaling.
                                                    @Override
                                                    public void onAnimationStart() {

                                                    }
                                                };
                                            }

                                            @Override
                                            public void onAnimationStart() {

                                            }
                                        };
                                    }

                                    // No action when shade2 starts scaling.
                                    @Override
                                    public void onAnimationStart() {

                                    }
                                };
                            }

                            @Override
                            public void onAnimationStart() {

                            }
                        };
                    }

                    // No action when shade1 starts scaling; its end starts shade1's fade.
                    @Override
                    public void onAnimationStart() {

                    }
                };
            }

            // The start of the main swatch fade is ignored; its end starts shade1's scale.
            @Override
            public void onAnimationStart() {

            }
        };
    }

    /**
     * Nothing happens when the animation this sequence is attached to starts; the chain waits for
     * its end.
     */
    @Override
    public void onAnimationStart() {

    }
}
