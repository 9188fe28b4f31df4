package app.trade.function.v3

/**
 * All fields are display text; collectNum holds the count already converted to a string.
 */
data class PersonMessageCollectBean(
    val type: String, //type_phone, type_login_account, type_person_finance_message, ...
    val collectMessage: String, //消息
    val userScene: String,  //使用场景
    val userGoal: String,     //使用目的
    val collectNum: String   //被采集次数

)
