package com.android.dazhihui.ui.model.stock.bond

import app.net.packet.ResponsePacket
import app.util.BondDataHandler

/**
 * The bidding replies: 3372 the bidding detail, 3373 a page of bidding orders, 3374 the bidding
 * deals. Each gives null when the reply is not of that protocol or is empty.
 */
fun parse3372(response: ResponsePacket): Bond3372? = Bond3372.parse3372(response)

fun parse3373(response: ResponsePacket): Bond3373? =
    BondDataHandler.checkResponse(response, 3373)?.let { Bond3373.read(it, Bond3373()) }

fun parse3374(response: ResponsePacket): Bond3374? =
    BondDataHandler.checkResponse(response, 3374)?.let { Bond3373.read(it, Bond3374()) }
