/*
 * Declares a member-less class that holds no state and converts nothing.
 */
package app.storage.room.converters

class StubConverter
