package app.effect.filter;

/**
 * The colour filter a clip of the play-sing composition is drawn with. PlayConfig only carries it
 * from one config to its copy; no filter is set in this app's compositions.
 */
public class FilterConfig {
}
