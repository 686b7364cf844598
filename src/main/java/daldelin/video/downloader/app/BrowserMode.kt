/*
 * Enum with the two browsing modes, Normal and Incognito.
 */
package daldelin.video.downloader.app

enum class BrowserMode {
    Normal,
    Incognito
}
