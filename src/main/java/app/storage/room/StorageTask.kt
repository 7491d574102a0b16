package app.storage.room

/**
 * One storage operation run on a Room DAO; [run] suspends until the database work is done.
 */
interface StorageTask<T> {
    suspend fun run(): T
}
