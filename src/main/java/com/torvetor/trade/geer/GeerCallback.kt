package com.torvetor.trade.geer

/**
 * Geer相关封装
 */
interface GeerCallback
