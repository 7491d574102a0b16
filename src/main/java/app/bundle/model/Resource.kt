package app.bundle.model

// State of a loaded resource: success with data, loading with partial data, or failure.
sealed class Resource<out T> {
  data class Success<out T>(override val data: T) : Resource<T>()
  data class Loading<out T>(val partialData: T? = null) : Resource<T>()
  data class Failure<out T>(val throwable: Throwable? = null) : Resource<T>()

  /**
   * Success gives data, Loading its partial data (maybe null), Failure always null.
   */
  open val data: T?
    get() = dataOrNull()

  fun dataOrNull(): T? {
    return when (this) {
      is Success -> data
      is Loading -> partialData
      is Failure -> null
    }
  }
}
