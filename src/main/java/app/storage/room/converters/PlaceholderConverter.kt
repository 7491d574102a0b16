/*
 * An empty class with no members, no state and no Room type converters.
 */
package app.storage.room.converters

class PlaceholderConverter
