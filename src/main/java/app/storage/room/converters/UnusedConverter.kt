/*
 * An empty class declaration without members, state or converter methods.
 */
package app.storage.room.converters

class UnusedConverter
