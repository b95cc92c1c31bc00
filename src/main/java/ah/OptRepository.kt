package ah

/**
 * The app's repository of the operations server (resolved through Koin). TrafficFetchService
 * keeps a lazy handle on it but sends its uploads through ApiService directly, so no member is
 * called yet.
 */
class OptRepository
