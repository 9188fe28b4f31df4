package app.vote.reminder

/**
 * One meeting the user may vote on, as the reminder reads it from the 22264 answer.
 */
class VoteItem {
    var name: String? = null
    var code: String? = null
    var title: String = ""
    var tip: String? = null
    var startDateText: String = ""
    var date: String? = null
    var endTime: String = ""
}
