/*
 * Event data class carrying the mutable string id of one news item.
 */
package app.event

data class NewsReadEvent(
    var newsId: String
)
