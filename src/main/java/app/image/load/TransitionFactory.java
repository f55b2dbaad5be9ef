/*
 * Chooses the ImageCallback to use for a data-source code.
 */
package app.image.load;

public interface TransitionFactory {
     ImageCallback getTransition(int dataSource);
}
