/*
 * Empty generic interface; it declares no methods and carries only its type parameter.
 */
package app.model.profile;

public interface Marker<T> {
}
