/*
 * Declares an empty class with no members, state or converter methods.
 */
package app.storage.room.converters

class EmptyConverter
